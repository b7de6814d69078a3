/*
 * Builds header titles from the entity's axis lists and hands them to an inner HeadTitleView
 * inflated from a layout. updateViewByData builds the list and then calls updateView. Each cell
 * setter stores its value and calls updateView again, which resends the current titles. Only the
 * constructor with attributes is defined.
 */
package com.example.wulianfunction.dashboard.view.jensentableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.example.wulianfunction.R;
import com.example.wulianfunction.dashboard.models.DashBoardChartDetailsEntity;

import java.util.ArrayList;
import java.util.List;

public class JensenHeadTitleView extends LinearLayout{

    private List<String> titleList;

    private int cellWidth = 100;
    private int cellHeight = 40;
    private String cellColor = "#4680ff";

    private float cellTextSize = 15;
    private String cellTextColor = "#000000";

    private HeadTitleView leftGroupView;

    public JensenHeadTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation must come before init so the inner HeadTitleView can be found.
        View.inflate(getContext(),R.layout.jensen_tableview_wulian_head_titleview,this);
        init();
    }

    public void init(){
        leftGroupView = findViewById(R.id.jensen_tableview_wulian_head_title_layout);
    }

    /**
     * Titles are the x-axis entries followed by the y-axis entries, skipping null lists and
     * dropping the first entry. Example: x [A, B] and y [C] give [B, C]. entity must not be null.
     */
    public void updateViewByData(DashBoardChartDetailsEntity entity){
        titleList = new ArrayList<String>();
        if(entity.getXaxis() != null) {
            titleList.addAll(entity.getXaxis());
        }
        if(entity.getYaxis() != null){
            titleList.addAll(entity.getYaxis());
        }
        if(titleList.size()>0){
            titleList.remove(0);
        }
        updateView();
    }

    public void setCellWidth(int cellWidth){
        this.cellWidth = cellWidth;
        updateView();
    }

    public void setCellHeight(int cellHeight){
        this.cellHeight = cellHeight;
        updateView();
    }

    public void setCellColor(String cellColor){
        this.cellColor = cellColor;
        updateView();
    }

    public void setCellTextSize(float cellTextSize){
        this.cellTextSize = cellTextSize;
        updateView();
    }

    public void setCellTextColor(String cellTextColor){
        this.cellTextColor = cellTextColor;
        updateView();
    }

    /**
     * Before updateViewByData, titleList is null, so HeadTitleView keeps default measuring and
     * draws nothing.
     */
    public void updateView(){
        leftGroupView.setData(titleList);
    }
}
