/*
 * Wraps an inner DetailsView inflated from a layout and forwards the entity and row heights to it.
 * updateViewByData stores both and pushes them through updateView. Each cell setter stores its
 * value and also calls updateView, which resends the stored entity and heights. Only the
 * constructor with attributes is defined.
 */
package com.example.wulianfunction.dashboard.view.jensentableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.example.wulianfunction.R;
import com.example.wulianfunction.dashboard.models.DashBoardChartDetailsEntity;

import java.util.List;

public class JensenDetailsView extends LinearLayout {

    private DashBoardChartDetailsEntity entity;

    private int cellWidth = 100;
    private int cellHeight = 30;
    private String cellColor = "#ffffff";

    private float cellTextSize = 15;
    private String cellTextColor = "#808080";

    private DetailsView detailsView;

    private List<List<String>> detailList;

    private List<Float> rowsHeightList;

    public JensenDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation must come first because init looks up the inner view in the inflated
        // hierarchy.
        View.inflate(getContext(), R.layout.jensen_tableview_wulian_detailsview,this);
        init();
        register();
    }

    public void init(){
        detailsView = findViewById(R.id.jensen_tableview_details_layout);
    }

    public void register(){

    }

    public void updateViewByData(DashBoardChartDetailsEntity entity,
                                 List<Float> rowsHeightList){
        // The entity and heights are kept so later setter calls can resend them.
        this.entity = entity;
        this.rowsHeightList = rowsHeightList;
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
     * Passes only the entity and heights. Before updateViewByData both are null, and DetailsView
     * then keeps default measuring and draws nothing.
     */
    public void updateView(){
        detailsView.setData(entity, rowsHeightList);
    }
}
