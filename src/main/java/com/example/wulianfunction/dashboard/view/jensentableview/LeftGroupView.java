/*
 * Draws a one-column table of group names, one cell for each entry of entity.getSort(), with cell
 * bottoms read from a list of cumulative pixel heights. setData stores both and requests a new
 * layout; onMeasure sizes the view to one 100dp column by the last bottom edge, and onDraw draws
 * the grid and wraps each name to fit its cell. A press is mapped to a row and checked for whether
 * its text fits. Until setData supplies an entity, the view measures with default behaviour and
 * draws nothing.
 */
package com.example.wulianfunction.dashboard.view.jensentableview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.example.wulianfunction.dashboard.models.DashBoardChartDetailsEntity;
import com.example.wulianfunction.dashboard.utils.DashBoardUtils;

import java.util.ArrayList;
import java.util.List;

public class LeftGroupView extends View {
    private DashBoardChartDetailsEntity entity;
    /**
     * Running bottom edges in pixels, indexed like entity.getSort(); the last entry is the view's
     * total height.
     */
    private List<Float> leftGroupHeightList;
    private float textSize;
    private int perWidth;
    /**
     * Assigned in onMeasure, so onDraw and onTouchEvent use the values from the last measure pass.
     */
    private int perHeight;
    private int interval;
    private int width;
    private int height;

    public LeftGroupView(Context context) {
        super(context);
    }

    public LeftGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeftGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(DashBoardChartDetailsEntity entity,List<Float> leftGroupHeightList) {
        this.entity = entity;
        this.leftGroupHeightList = leftGroupHeightList;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (entity == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }else {
            perWidth = DashBoardUtils.dip2px(getContext(),100);
            perHeight = DashBoardUtils.dip2px(getContext(),30);
            width = perWidth ;
            // An empty list gives a height of zero.
            height = (int) (leftGroupHeightList.size() > 0 ? leftGroupHeightList.get(leftGroupHeightList.size() - 1) : 0);
            interval = DashBoardUtils.dip2px(getContext(),2);
            setMeasuredDimension(width, height);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (entity == null) {
            return;
        }
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#808080"));
        paint.setStrokeWidth(4);
        // i = 0 and 1 draw the left and right borders at x = 0 and x = perWidth.
        for (int i = 0 ; i < 2 ; i++) {
            canvas.drawLine(perWidth * i, 0, perWidth * i, height,paint);
        }
        List<String> sortList = entity.getSort();
        for (int i = 0 ; i < leftGroupHeightList.size() ; i++) {
            canvas.drawLine(0, leftGroupHeightList.get(i), width,  leftGroupHeightList.get(i),paint);
        }
        canvas.drawLine(0, 0, width, 0,paint);
        canvas.drawLine(0, height, width, height,paint);

        Paint textPaint = new Paint();
        textPaint.setColor(Color.parseColor("#808080"));
        textSize = DashBoardUtils.dip2px(getContext(),15);
        textPaint.setTextSize(textSize);
        for (int i = 0 ; i < sortList.size() ; i++) {
            List<String> tempList = new ArrayList<>();
            String text = sortList.get(i);
            // With bottoms [75, 105], group 1 spans y 75 to 105, a 30px cell; its baselines are
            // computed relative to the cell and then shifted down by 75.
            float lastCellBottomLineY = i - 1 >= 0 ? leftGroupHeightList.get(i - 1) : 0;
            float cellHeight = (leftGroupHeightList.get(i) - lastCellBottomLineY);
            float textHeight = DashBoardUtils.getTextHeight(text,textSize);
            tempList = DashBoardUtils.getDisplayText(tempList, text,textSize,width,cellHeight,textHeight,interval, 0);
            List<Float> baseLineList = DashBoardUtils.getTextBaseLineYList(text,textSize,cellHeight,interval,tempList.size());
            for (int j = 0 ; j < tempList.size() ; j++) {
                float currentTextWidth = DashBoardUtils.getTextWidth(tempList.get(j),textSize);
                // Lines narrower than the column are centred and wider ones start at x = 0; empty
                // lines are drawn as "_".
                canvas.drawText(tempList.get(j).equals("") ? "_" : tempList.get(j), currentTextWidth < width ? (width - currentTextWidth) / 2 : (float) 0, baseLineList.get(j) + lastCellBottomLineY, textPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Nothing to look up until setData has supplied the entity and the height list.
                if (entity == null || leftGroupHeightList == null) {
                    break;
                }
                // getTouchRow maps the touch y to a group index using the bottom edges; the
                // textSize used below is whatever onDraw last set.
                int row = DashBoardUtils.getTouchRow(leftGroupHeightList,event.getY());
                String text = entity.getSort().get(row);
                float lastCellBottomLineY = row - 1 >= 0 ? leftGroupHeightList.get(row - 1) : 0;
                float cellHeight = (leftGroupHeightList.get(row) - lastCellBottomLineY);
                float textHeight = DashBoardUtils.getTextHeight(text,textSize);
                boolean canDisplayAll = false;
                if (!DashBoardUtils.canDisplayAllText(canDisplayAll,text,textSize,perWidth,cellHeight,textHeight,interval, 0,0)) {

                }
                break;
        }
        // The result always comes from the default View handling, whatever the branch above did.
        return super.onTouchEvent(event);
    }
}
