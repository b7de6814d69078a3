/*
 * Draws the body of a table as a grid of 100 dp columns, each row taking its height from a list
 * supplied by the caller, with each cell's text centred. setData stores the entity and row heights
 * and requests layout. onMeasure flattens the entity's form rows into detailList and sizes the
 * view, and onDraw uses that list.
 */
package com.android.ayplatform.activity.dashboard.view.jensentableview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.android.ayplatform.activity.dashboard.models.DashBoardChartDetailsEntity;
import com.android.ayplatform.activity.dashboard.utils.DashBoardUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 表格明细区域，按行高绘制网格与单元格文字
 */
public class DetailsView extends View {

    private int width,height;
    private int perWidth;
    private int perHeight;
    private float textSize;
    private int interval;

    private List<Float> rowsHeightList;

    private DashBoardChartDetailsEntity entity;
    private List<List<String>> detailList;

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
     * rowsHeightList must hold at least one pixel height per row of detailList, because onDraw
     * looks it up by row number.
     */
    public void setData(DashBoardChartDetailsEntity entity, List<Float> rowsHeightList){
        this.entity = entity;
        this.rowsHeightList = rowsHeightList;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(entity == null){
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // Rows are gathered group by group in getSort order, and a sort key that is missing from
        // getFormMap adds nothing. For sort [a, b], with a holding two rows and b one, detailList
        // has three rows.
        detailList = new ArrayList<List<String>>();
        for (int i = 0; i < entity.getSort().size(); i++) {
            String key = entity.getSort().get(i);
            if(entity.getFormMap().get(key) != null){
                List<List<String>> tempList = entity.getFormMap().get(key);
                for (int j = 0; j < tempList.size(); j++) {
                    detailList.add(tempList.get(j));
                }
            }
        }

        perWidth = DashBoardUtils.dip2px(getContext(), 100);
        perHeight = DashBoardUtils.dip2px(getContext(), 30);
        // The column count comes from the first row only; with no rows the width is 0.
        width = perWidth * (detailList.size()>0 ? detailList.get(0).size() : 0);
        textSize = DashBoardUtils.dip2px(getContext(), 15);
        interval = DashBoardUtils.dip2px(getContext(), 2);

        // The height is the sum of the row heights, not rows × perHeight, so heights of 30, 45 and
        // 30 px give 105.
        height = 0;
        for (int i = 0; i < rowsHeightList.size(); i++) {
            height += rowsHeightList.get(i);
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(entity == null){
            return;
        }

        Paint p = new Paint();
        p.setColor(Color.parseColor("#808080"));
        p.setStrokeWidth(4);

        // Columns + 1 vertical lines, so the right border is included. With no rows in detailList
        // only the left border is drawn.
        for (int i = 0; i < (detailList.size() > 0 ? detailList.get(0).size() : 0) + 1; i++) {
            canvas.drawLine(i * perWidth, 0, i * perWidth, height, p);
        }

        // 每行的Y坐标，下边界
        List<Float> rowsYList = new ArrayList<Float>();
        // Running sums give each row's bottom edge, so heights of 30, 45 and 30 become 30, 75 and
        // 105.
        float tempY = 0;
        for (int i = 0; i < rowsHeightList.size(); i++) {
            tempY+=rowsHeightList.get(i);
            rowsYList.add(tempY);
        }

        for (int i = 0; i < rowsYList.size(); i++) {
            canvas.drawLine(0, rowsYList.get(i), width, rowsYList.get(i), p);
        }

        // The top border is drawn on its own because rowsYList holds only bottom edges; the bottom
        // line repeats the last of them.
        canvas.drawLine(0, 0, width, 0, p);
        canvas.drawLine(0, height, width, height, p);


        // 绘制文字
        Paint textPaint = new Paint();
        textPaint.setColor(Color.parseColor("#808080"));

        // 文字大小
        textSize = DashBoardUtils.dip2px(getContext(), 15);
        textPaint.setTextSize(textSize);


        for (int i = 0; i < detailList.size(); i++) {
            List<String> tempList = detailList.get(i);
            for (int j = 0; j < tempList.size(); j++) {
                List<String> tempTextsList = new ArrayList<String>();
                String text = tempList.get(j);

                // 该字段所在单元格的上边界
                float lastCellBottomLineY = (i - 1 >= 0 ? rowsYList.get(i - 1) : 0);
                // 该单元格的高度
                float cellHeight = rowsHeightList.get(i);

                float textHeight = DashBoardUtils.getTextHeight(text, textSize);

                // 得到可显示的文字集合
                tempTextsList = DashBoardUtils.getDisplayText(tempTextsList, text, textSize, perWidth, cellHeight, textHeight, interval, 0);
                // 文字基线
                List<Float> baseLineList = DashBoardUtils.getTextBaseLineYList(text, textSize, cellHeight, interval, tempTextsList.size());

                for (int k = 0; k < tempTextsList.size(); k++) {
                    // 文字的宽度，算出左边距
                    float currentTextWidth = DashBoardUtils.getTextWidth(tempTextsList.get(k), textSize);
                    // Text narrower than the column is centred: with a 300 px column and 120 px of
                    // text in column j, x = 300·j + 90. Wider text starts at the column's left
                    // edge. An empty line is drawn as "_".
                    canvas.drawText(tempTextsList.get(k).equals("") ? "_" : tempTextsList.get(k), currentTextWidth < perWidth ? perWidth * j + (perWidth - currentTextWidth) / 2 : perWidth * j, baseLineList.get(k) + lastCellBottomLineY, textPaint);
                }
            }
        }

    }
}
