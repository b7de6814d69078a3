/*
 * Draws a one-row header strip with one fixed-width cell per title, a gray grid, and black titles
 * centered in their cells. setData stores the titles and requests layout. onMeasure sets the cell
 * size to 100dp by 40dp and the width to one cell per title, and onDraw uses those stored sizes.
 * On touch-down the point is mapped to a cell through DashBoardUtils.
 */
package com.example.wulianfunction.dashboard.view.jensentableview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.example.wulianfunction.dashboard.utils.DashBoardUtils;

import java.util.List;

public class HeadTitleView extends View{

    /**
     * One title per column; null keeps default measuring and a blank view.
     */
    private List<String> titleList;

    private int perWidth,perHeight;

    //绘制标题view宽与高
    private int width,height;

    private float textSize;

    public HeadTitleView(Context context) {
        super(context);
    }

    public HeadTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(List<String> titleList){
        this.titleList = titleList;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(titleList == null){
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        else{
            //获得每一个格子的宽与高
            perWidth = DashBoardUtils.dip2px(getContext(),100);
            perHeight = DashBoardUtils.dip2px(getContext(),40);
            // Example: 4 titles at 200px per cell give 800px.
            width = perWidth * titleList.size();
            height = perHeight;

            setMeasuredDimension(width,height);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(titleList != null){
            Paint p = new Paint();
            p.setColor(Color.parseColor("#808080"));
            p.setStrokeWidth(4);
            // n titles need n + 1 vertical lines, including both outer borders.
            for(int i=0;i<(titleList.size()+1);i++){
                canvas.drawLine((float)i*perWidth,0,
                        (float)i*perWidth,(float)perHeight,p);
            }
            // Two horizontal lines: the top edge at 0 and the bottom edge at perHeight.
            for(int i=0;i<2;i++){
                canvas.drawLine(0,(float)i*perHeight,
                        (float)width,(float)i*perHeight,p);
            }
            Paint textPaint = new Paint();
            textPaint.setColor(Color.parseColor("#000000"));
            textSize = DashBoardUtils.dip2px(getContext(),15);//单位转换
            textPaint.setTextSize(textSize);
            for(int i=0;i<titleList.size();i++){
                String text = titleList.get(i);
                float textWidth = DashBoardUtils.getTextWidth(text,textSize);
                float textBaseLine = DashBoardUtils.getTextBaseLineY(text,textSize,perHeight);
                // An empty display text is drawn as "_". A title narrower than the cell is
                // centered. Example: column 2, width 200, text 120 gives 400 + 40 = 440. Otherwise
                // it starts at the cell's left edge.
                canvas.drawText(
                        DashBoardUtils.getDisplayText(text,textSize,perWidth).equals("") ?
                        "_":DashBoardUtils.getDisplayText(text,textSize,perWidth),
                        perWidth>textWidth?(float)perWidth*i+(perWidth-textWidth)/2:(float)perWidth*i,
                        textBaseLine,textPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                // perWidth stays 0 until onMeasure has run with titles, so touches before that are
                // ignored.
                if(titleList == null || perWidth == 0){
                    break;
                }
                int[] rowAndColumn = DashBoardUtils.getTouchRowAndColumn(perWidth,perHeight,event.getX(),event.getY());
                // Index 1 of the result is used as the column, which selects the title.
                String text = titleList.get(rowAndColumn[1]);
                if(DashBoardUtils.getTextWidth(text,textSize) >= perWidth){
                }
                break;

            default:

                break;
        }
        // Always returns View's default handling, whatever branch was taken.
        return super.onTouchEvent(event);
    }
}
