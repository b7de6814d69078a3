package com.android.ayplatform.view.listview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a bar that widens by 30 px every 200 ms until it spans the view. Its own handler drives
 * the steps.
 */
public class LineStyle extends View implements Handler.Callback {

    int status = 0;
    Paint paint;
    float width = 40;
    Handler mHandler;

    public LineStyle(Context context) {
        super(context);
        init();
    }

    public LineStyle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LineStyle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public LineStyle(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        paint = new Paint();
        mHandler = new Handler(this);
    }

    /**
     * Status 0 restarts the bar at 20 px and status 2 jumps it to the full width. Other values
     * keep the current width.
     */
    public void setStatus(int status) {
        this.status = status;
        if (status == 0) {
            width = 20;
        }

        if (status == 2) {
            // getWidth() is 0 before layout, so this takes effect only once the view is measured.
            width = getWidth();
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Any status outside 0 to 2 draws nothing, which also stops scheduling further steps.
        if (status == 0 || status == 1 || status == 2) {
            canvas.drawColor(Color.parseColor("#00ccff"));
            paint.setColor(Color.parseColor("#0099ff"));
            paint.setStrokeWidth(15f);
            canvas.drawLine(0, 5, width, 5, paint);
            // Keep growing the line until it spans the full view width
            if (width < getWidth()) {
                mHandler.sendEmptyMessageDelayed(1000, 200);
            }

        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The last step is clamped to the view width. Example: a 95 px view starting at 40 draws 70;
        // the next step would be 100, so the bar is drawn at 95 and growth stops.
        width = Math.min(width + 30, getWidth());
        if (width <= getWidth()) {
            invalidate();
        }
        return false;
    }
}
