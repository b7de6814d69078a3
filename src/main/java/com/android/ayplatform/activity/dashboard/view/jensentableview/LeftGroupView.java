/*
 * Draws the left group column of the table as one custom View. Each sort key gets a cell that
 * spans from the previous cumulative bottom Y to its own entry in the height list. The text in
 * each cell is wrapped to the cell and centered. setData stores the entity and heights and
 * requests a new layout. onMeasure sizes the view from the last cumulative height, and onDraw
 * paints the borders and text. On touch down, a toast shows the full group name when it does not
 * fit its cell.
 */
package com.android.ayplatform.activity.dashboard.view.jensentableview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.dashboard.models.DashBoardChartDetailsEntity;
import com.android.ayplatform.activity.dashboard.utils.DashBoardUtils;

import java.util.ArrayList;
import java.util.List;

public class LeftGroupView extends View {

    private DashBoardChartDetailsEntity entity;
    /**
     * Cumulative bottom Y per group, in pixels, in the same order as the entity's sort list.
     */
    private List<Float> leftGroupHeightList;
    private int perWidth, perHeight;
    private int width, height;
    private int interval;
    private float textSize;

    public LeftGroupView(Context context) {
        super(context);
    }

    public LeftGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeftGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * requestLayout makes onMeasure run again, so the view's height follows the new list.
     */
    public void setData(DashBoardChartDetailsEntity entity, List<Float> leftGroupHeightList){
        this.entity = entity;
        this.leftGroupHeightList = leftGroupHeightList;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Until setData has run, the view measures as a plain View.
        if(entity == null){
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }else{
            perWidth = DashBoardUtils.dip2px(getContext(), 100);
            perHeight = DashBoardUtils.dip2px(getContext(), 30);
            width = perWidth;
            // The height is the bottom of the last group; for example, a list of [75, 165] makes
            // the view 165 px tall. An empty list gives zero height.
            height = (int)(leftGroupHeightList.size() > 0 ? leftGroupHeightList.get(leftGroupHeightList.size() - 1) : 0);
            interval = DashBoardUtils.dip2px(getContext(), 2);

            setMeasuredDimension(width, height);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(entity != null){
            Paint p = new Paint();
            p.setColor(Color.parseColor("#808080"));
            p.setStrokeWidth(4);
            // Draws the left edge at x=0 and the right edge at x=perWidth.
            for(int i = 0; i < 2; i++){
                canvas.drawLine(perWidth * i, 0, perWidth * i, height, p);
            }
            List<String> sortList = entity.getSort();

            // Draws one separator at each group's bottom Y.
            for(int i = 0; i < leftGroupHeightList.size(); i++){
                canvas.drawLine(0, leftGroupHeightList.get(i), width, leftGroupHeightList.get(i), p);
            }

            canvas.drawLine(0, 0, width, 0, p);
            canvas.drawLine(0, height, width, height, p);

            Paint textPaint = new Paint();
            textPaint.setColor(Color.parseColor("#808080"));
            // textSize is stored here, and onTouchEvent reads it, so touch measurement relies on a
            // prior draw.
            textSize = DashBoardUtils.dip2px(getContext(), 15);
            textPaint.setTextSize(textSize);

            for(int i = 0; i < sortList.size(); i++) {
                List<String> tempList = new ArrayList<>();
                String text = sortList.get(i);
                // The cell spans from the previous group's bottom, or 0 for the first group, to
                // its own bottom. Entry i of sort is paired with entry i of the height list.
                float lastCellBottomLineY = i - 1 >= 0 ? leftGroupHeightList.get(i - 1) : 0;
                float cellHeight = leftGroupHeightList.get(i) - lastCellBottomLineY;
                float textHeight = DashBoardUtils.getTextHeight(text, textSize);
                tempList = DashBoardUtils.getDisplayText(tempList, text, textSize, width, cellHeight, textHeight, interval, 0);
                List<Float> baseLineList = DashBoardUtils.getTextBaseLineYList(text, textSize, cellHeight, interval, tempList.size());
                for (int j = 0; j < tempList.size(); j++) {
                    float currentTextWidth = DashBoardUtils.getTextWidth(tempList.get(j), textSize);
                    // A line narrower than the cell is centered horizontally, a wider one starts
                    // at x=0, and an empty line is drawn as "_". Baselines are relative to the
                    // cell, so the cell top is added.
                    canvas.drawText(tempList.get(j).equals("") ? "_" : tempList.get(j), currentTextWidth < width ? (width - currentTextWidth) / 2 : 0, baseLineList.get(j) + lastCellBottomLineY, textPaint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
                if(entity == null){
                    break;
                }
                // Maps the touch Y to a group index using the cumulative bottoms.
                int row = DashBoardUtils.getTouchRow(leftGroupHeightList, event.getY());
                String text = entity.getSort().get(row);
                boolean canDisplayAll = false;
                float lastCellBottomLineY = row - 1 >= 0 ? leftGroupHeightList.get(row - 1) : 0;
                float cellHeight = leftGroupHeightList.get(row) - lastCellBottomLineY;
                float textHeight = DashBoardUtils.getTextHeight(text, textSize);
                // Uses the same cell bounds as onDraw. A toast appears only when the text cannot
                // be shown in full within the cell.
                if(!DashBoardUtils.canDisplayAllText(canDisplayAll, text, textSize, perWidth, cellHeight, textHeight, interval, 0, 0)){
                    ((BaseActivity)getContext()).showToast(text);
                }
                break;
        }

        return super.onTouchEvent(event);
    }
}
