/*
 * Wraps the table's DetailsView body in an inflated layout and passes it the entity and row
 * heights. updateViewByData stores both and pushes them on. Each cell setter stores its value and
 * calls updateView, which forwards only the stored entity and row heights.
 */
package com.android.ayplatform.activity.dashboard.view.jensentableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.dashboard.models.DashBoardChartDetailsEntity;

import java.util.List;

public class JensenDetailsView extends LinearLayout{

    private DetailsView detailsView;

    private DashBoardChartDetailsEntity entity;

    private List<Float> rowsHeightList;

    private int cellWidth = 100;
    private int cellHeight = 30;
    private String cellColor = "#ffffff";
    private float cellTextSize = 15;
    private String cellTextColor = "#808080";
    private List<List<String>> detailList;

    public JensenDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(getContext(), R.layout.jensen_tableview_detailsview, this);
        init();
        register();
    }

    public void init(){
        // The cast requires the view with id jensen_tableview_details_layout in the inflated
        // layout to be a DetailsView.
        detailsView = (DetailsView) findViewById(R.id.jensen_tableview_details_layout);
    }

    public void register(){

    }

    public void updateViewByData(DashBoardChartDetailsEntity entity, List<Float> rowsHeightList){
        this.entity = entity;
        this.rowsHeightList = rowsHeightList;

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

    /**
     * If this runs before updateViewByData, DetailsView gets a null entity, falls back to its
     * default measure and draws nothing.
     */
    public void updateView(){
        detailsView.setData(entity, rowsHeightList);
    }


}
