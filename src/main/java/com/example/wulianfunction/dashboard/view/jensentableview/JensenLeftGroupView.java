/*
 * Wraps an inner LeftGroupView inflated from a layout and forwards the entity and group heights to
 * it. updateViewByData stores both, copies the entity's sort keys into leftGroupList, and calls
 * updateView. Each cell setter stores its value and calls updateView again with the stored entity
 * and heights. Only the constructor with attributes is defined.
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

public class JensenLeftGroupView extends LinearLayout{

    private DashBoardChartDetailsEntity entity;
    private List<String> leftGroupList;

    private int cellWidth = 100;
    private int cellHeight = 30;
    private String cellColor = "#ffffff";

    private float cellTextSize = 15;
    private String cellTextColor = "#000000";

    private LeftGroupView leftGroupView;

    private List<Float> leftGroupHeightList;

    public JensenLeftGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation must come before init so the inner LeftGroupView can be found by id.
        View.inflate(getContext(),R.layout.jensen_tableview_wulian_left_groupview,this);
        init();
    }

    public void init(){
        leftGroupView = findViewById(R.id.jensen_wulian_tableview_left_group_layout);
    }

    /**
     * entity must not be null because getSort is called on it directly.
     */
    public void updateViewByData(DashBoardChartDetailsEntity entity,List<Float> leftGroupHeightList){
        this.entity = entity;
        this.leftGroupHeightList = leftGroupHeightList;
        leftGroupList = new ArrayList<String>();
        // The copy holds the sort keys in order; a null sort list leaves it empty.
        if(entity.getSort() != null) {
            leftGroupList.addAll(entity.getSort());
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
     * Sends the stored entity and heights, not leftGroupList. Before updateViewByData both are
     * null.
     */
    public void updateView(){
        leftGroupView.setData(entity, leftGroupHeightList);
    }
}
