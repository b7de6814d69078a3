/*
 * Draws one row of header cells, one 100 dp by 40 dp cell per title. When a touch lands on a title
 * wider than its cell, it shows the full title in a toast. setData stores the titles and requests
 * layout, onMeasure sizes the view and onDraw draws the grid and text. onTouchEvent relies on the
 * cell size and text size that those two passes set.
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
import com.android.ayplatform.activity.dashboard.utils.DashBoardUtils;

import java.util.List;

/**
 * 表头视图，点击被截断的标题时以提示显示完整文字
 */
public class HeadTitleView extends View{

    public HeadTitleView(Context context) {
        super(context);
    }

    public HeadTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private int width,height;
    private int perWidth;
    private int perHeight;
    private float textSize;

    private List<String> titleList;

    public void setData(List<String> titleList){
        this.titleList = titleList;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(titleList == null){
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        perWidth = DashBoardUtils.dip2px(getContext(), 100);
        perHeight = DashBoardUtils.dip2px(getContext(), 40);
        width = perWidth * titleList.size();
        height = perHeight;

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(titleList == null){
            return;
        }

        Paint p = new Paint();
        p.setColor(Color.parseColor("#808080"));
        p.setStrokeWidth(4);

        for (int i = 0; i < titleList.size()+ 1; i++) {
            canvas.drawLine(i * perWidth, 0, i * perWidth, height, p);
        }

        // Only two horizontal lines are needed, the top and bottom borders of the single header
        // row.
        for (int i = 0; i < 2; i++) {
            canvas.drawLine(0, i * perHeight, width, i * perHeight, p);
        }

        // 绘制文字
        Paint textPaint = new Paint();
        textPaint.setColor(Color.parseColor("#000000"));

        // 文字大小
        textSize = DashBoardUtils.dip2px(getContext(), 15);
        textPaint.setTextSize(textSize);

        for (int i = 0; i < titleList.size(); i++) {
            String text = titleList.get(i);
            // 文字的宽度，算出左边距
            float currentTextWidth = DashBoardUtils.getTextWidth(text, textSize);
            // The shown text comes from DashBoardUtils.getDisplayText for the cell width and is
            // centred when it fits; an empty result is drawn as "_".
            canvas.drawText(DashBoardUtils.getDisplayText(text, textSize, perWidth).equals("") ? "_" : DashBoardUtils.getDisplayText(text, textSize, perWidth), currentTextWidth < perWidth ? perWidth * i + (perWidth - currentTextWidth) / 2 : perWidth * i, DashBoardUtils.getTextBaseLineY(text, textSize, perHeight), textPaint);
        }


    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Before the first measure perWidth is still 0, so the touch cannot be mapped to a
                // column.
                if(titleList == null || perWidth == 0){
                    break;
                }
                int[] rowAndColumn = DashBoardUtils.getTouchRowAndColumn(perWidth, perHeight, event.getX(), event.getY());
                // Index 1 of the result is used as the column, since the header has only one row.
                String text = titleList.get(rowAndColumn[1]);
                // textSize is set only in onDraw, so this width test uses the size from the last
                // draw.
                float currentTextWidth = DashBoardUtils.getTextWidth(text, textSize);
                // Only titles at least as wide as their cell get a toast. The cast requires the
                // context to be a BaseActivity.
                if(currentTextWidth >= perWidth){
                    ((BaseActivity) (getContext())).showToast(text);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        return super.onTouchEvent(event);
    }
}
