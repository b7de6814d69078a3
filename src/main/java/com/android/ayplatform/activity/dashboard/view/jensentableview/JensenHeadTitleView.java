/*
 * Builds the list of header titles from a chart entity and hands it to the inner HeadTitleView for
 * drawing. updateViewByData rebuilds the list on every call, while the cell setters only store
 * their values and push the current list again.
 */
package com.android.ayplatform.activity.dashboard.view.jensentableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.dashboard.models.DashBoardChartDetailsEntity;

import java.util.ArrayList;
import java.util.List;

public class JensenHeadTitleView extends LinearLayout{

    private HeadTitleView leftGroupView;

    private List<String> titleList;

    private int cellWidth = 100;
    private int cellHeight = 40;
    private String cellColor = "#4680ff";
    private float cellTextSize = 15;
    private String cellTextColor = "#000000";

    public JensenHeadTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(getContext(), R.layout.jensen_tableview_head_titleview, this);
        init();
    }

    public void init(){
        leftGroupView = (HeadTitleView)findViewById(R.id.jensen_tableview_head_title_layout);
    }

    public void updateViewByData(DashBoardChartDetailsEntity entity){
        // The titles are the x-axis names followed by the y-axis names, with the first one
        // dropped, so x [a, b] and y [c] give [b, c]. With no x-axis names, the first y-axis name
        // is the one dropped. An empty list is passed on unchanged.
        titleList = new ArrayList<String>();
        if(entity.getXaxis() != null){
            titleList.addAll(entity.getXaxis());
        }

        if (entity.getYaxis() != null){
            titleList.addAll(entity.getYaxis());
        }

        if(titleList.size() > 0){
            titleList.remove(0);
        }

        updateView();
    }

    public void setCellWidth(int cellWidth) {
        this.cellWidth = cellWidth;

        updateView();
    }

    public void setCellHeight(int cellHeight) {
        this.cellHeight = cellHeight;

        updateView();
    }

    public void setCellColor(String cellColor) {
        this.cellColor = cellColor;

        updateView();
    }

    public void setCellTextSize(float cellTextSize) {
        this.cellTextSize = cellTextSize;

        updateView();
    }

    public void setCellTextColor(String cellTextColor) {
        this.cellTextColor = cellTextColor;

        updateView();
    }

    public void updateView(){
        // Before any data arrives titleList is null, so HeadTitleView keeps its default measure
        // and draws nothing.
        leftGroupView.setData(titleList);
    }


}
