/*
 * Draws the body of a table as a grid of text cells. onMeasure flattens the entity's form rows in
 * the order of its sort keys, then sizes the view from a fixed 100dp column width and the sum of
 * the supplied row heights. onDraw draws gray grid lines and each cell's text, split into lines by
 * DashBoardUtils and centered when narrower than the column. onDraw reuses detailList and the
 * sizes set in onMeasure, so a measure pass must follow setData before anything is drawn; with a
 * null entity the view measures by default and draws nothing.
 */
package com.example.wulianfunction.dashboard.view.jensentableview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.example.wulianfunction.dashboard.models.DashBoardChartDetailsEntity;
import com.example.wulianfunction.dashboard.utils.DashBoardUtils;

import java.util.ArrayList;
import java.util.List;

public class DetailsView extends View{
    private DashBoardChartDetailsEntity entity;
    /**
     * Flattened rows, each a list of cell strings; rebuilt on every measure with data.
     */
    private List<List<String>> detailList;

    private int perWidth,perHeight;

    //绘制细节view宽与高
    private int width,height;

    private float textSize;
    private int interval;

    /**
     * Pixel height of each flattened row, supplied by the caller. onDraw reads it by row index, so
     * it needs an entry for every row in detailList.
     */
    private List<Float> rowsHeightList;

    public DetailsView(Context context) {
        super(context);
    }

    public DetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Stores both references and requests layout so the next measure rebuilds detailList and the
     * view size.
     */
    public void setData(DashBoardChartDetailsEntity entity,
                        List<Float> rowHeightList){
        this.entity = entity;
        this.rowsHeightList = rowHeightList;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(entity == null){
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        else{
            // Appends every row of formMap.get(key) for each key in sort order and skips keys with
            // no entry. Example: sort [a, b], a has 2 rows and b has none, giving 2 rows.
            detailList = new ArrayList<List<String>>();
            for(int i=0;i<entity.getSort().size();i++){
                String key = entity.getSort().get(i);
                if(entity.getFormMap().get(key) != null) {
                    List<List<String>> tempList = entity.getFormMap().get(key);
                    for (int j = 0; j < tempList.size(); j++) {
                        detailList.add(tempList.get(j));
                    }
                }
            }
            //获得每一个格子的宽与高
            perWidth = DashBoardUtils.dip2px(getContext(),100);
            perHeight = DashBoardUtils.dip2px(getContext(),30);
            //获得控件的宽与高
            //宽等于格子的宽度乘以行列的列数
            width = perWidth * (detailList.size()>0?detailList.get(0).size():0);

            textSize = DashBoardUtils.dip2px(getContext(),15);//单位转换
            interval = DashBoardUtils.dip2px(getContext(),2);//单位转换

            // height is an int, so each float is truncated as it is added. Example: 30.5 and 30.5
            // give 30, then (int)(30 + 30.5) = 60.
            height = 0;
            for(int i=0;i<rowsHeightList.size();i++){
                height += rowsHeightList.get(i);
            }

            // Ignores the measure specs and uses the computed size as is.
            setMeasuredDimension(width,height);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(entity != null){
            Paint p = new Paint();
            p.setColor(Color.parseColor("#808080"));
            p.setStrokeWidth(4);
            // The column count comes from the first row only, so rows are expected to have equal
            // length. n columns need n+1 vertical lines; with no rows only the left border is drawn.
            for(int i=0;i<((detailList.size()>0?detailList.get(0).size():0)+1);i++){
                canvas.drawLine((float)i*perWidth,0,
                        (float)i*perWidth,(float)height,p);
            }

            // Running bottom y of each row. Example: heights 60 and 90 give [60, 150]. Each entry
            // is both a horizontal line and the top of the next row.
            List<Float> rowsYList = new ArrayList<Float>();
            float tempY = 0;
            for(int i=0;i<rowsHeightList.size();i++){
                tempY += rowsHeightList.get(i);
                rowsYList.add(tempY);
            }

            for(int i=0;i<rowsYList.size();i++){
                canvas.drawLine(0,rowsYList.get(i),
                        (float)width,rowsYList.get(i),p);
            }

            // Top border at y = 0, plus a bottom border at the measured height.
            canvas.drawLine(0,0,(float)width,0,p);
            canvas.drawLine(0,(float)height,(float)width,
                    (float)height,p);

            Paint textPaint = new Paint();
            textPaint.setColor(Color.parseColor("#808080"));
            textSize = DashBoardUtils.dip2px(getContext(),15);//单位转换
            textPaint.setTextSize(textSize);
            for(int i=0;i<detailList.size();i++){
                List<String> tempList = detailList.get(i);
                for(int j=0;j<tempList.size();j++){
                    List<String> tempTextsList = new ArrayList<String>();
                    String text = tempList.get(j);
                    //计算上一行底边对应的y轴
                    float lastCellBottomLineY = (i-1)>=0?rowsYList.get(i-1):0;
                    float cellHeight = rowsHeightList.get(i);
                    float textHeight = DashBoardUtils.getTextHeight(text,textSize);
                    // DashBoardUtils gives the lines to draw for this cell from the column width,
                    // cell height, text height and interval. baseLineList then gives one baseline
                    // per line, measured from the cell's top.
                    tempTextsList = DashBoardUtils.getDisplayText(tempTextsList,text,
                            textSize,perWidth, cellHeight,textHeight,interval,0);
                    List<Float> baseLineList = DashBoardUtils.
                            getTextBaseLineYList(text,textSize,cellHeight,interval,tempTextsList.size());
                    for(int k=0;k<tempTextsList.size();k++) {
                        float currentTextWidth = DashBoardUtils.getTextWidth(tempTextsList.get(k), textSize);
                        // An empty line is drawn as "_". A line narrower than the column is
                        // centered. Example: column 1, width 200, text 80 gives x = 60 + 200 =
                        // 260. Wider lines start at the column's left edge.
                        canvas.drawText(tempTextsList.get(k).equals("") ? "_" : tempTextsList.get(k),
                                currentTextWidth < perWidth ?
                                        (perWidth - currentTextWidth) / 2 + (float) perWidth * j : (float) perWidth * j,
                                lastCellBottomLineY + baseLineList.get(k), textPaint);
                    }
                }
            }
        }
    }
}
