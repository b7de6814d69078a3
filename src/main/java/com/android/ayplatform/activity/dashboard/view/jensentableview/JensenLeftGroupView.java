/*
 * Wraps the table's LeftGroupView in an inflated layout and passes it the chart entity and the
 * group heights. updateViewByData stores both, copies the entity's sort keys into leftGroupList
 * and calls updateView. Each cell setter stores its value and calls updateView again.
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

public class JensenLeftGroupView extends LinearLayout{

    private LeftGroupView leftGroupView;

    private List<String> leftGroupList;

    private DashBoardChartDetailsEntity entity;

    private List<Float> leftGroupHeightList;

    private int cellWidth = 100;
    private int cellHeight = 30;
    private String cellColor = "#ffffff";
    private float cellTextSize = 15;
    private String cellTextColor = "#000000";

    public JensenLeftGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(getContext(), R.layout.jensen_tableview_left_groupview, this);
        init();
    }

    public void init(){
        // The cast requires the view with id jensen_tableview_left_group_layout in the inflated
        // layout to be a LeftGroupView.
        leftGroupView = (LeftGroupView)findViewById(R.id.jensen_tableview_left_group_layout);
    }

    /**
     * The heights list is kept by reference, so changes the caller makes to it later reach the
     * next updateView.
     */
    public void updateViewByData(DashBoardChartDetailsEntity entity, List<Float> leftGroupHeightList){
        this.entity = entity;
        this.leftGroupHeightList = leftGroupHeightList;

        leftGroupList = new ArrayList<String>();
        // A null sort list leaves leftGroupList empty rather than failing.
        if(entity.getSort() != null){
            leftGroupList.addAll(entity.getSort());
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
        // If this runs before updateViewByData, the entity and heights passed on are still null.
        leftGroupView.setData(entity, leftGroupHeightList);
    }


}
