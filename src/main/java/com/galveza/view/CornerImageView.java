/*
 * Reuses one Path and one RectF across draws and rebuilds both in each onDraw from the current
 * width and height, so a resized view stays rounded.
 */
package com.galveza.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 圆角图片：按控件大小裁出 4dp 圆角后绘制。
 */
public class CornerImageView extends AppCompatImageView {

    private final Path path = new Path();
    private final RectF rect = new RectF();

    public CornerImageView(Context context) {
        super(context);
    }

    public CornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Converts 4dp to pixels; at a density of 3 the radius is 12px.
        float radius = 4 * getResources().getDisplayMetrics().density;
        rect.set(0, 0, getWidth(), getHeight());
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // Clips before super.onDraw so that the image itself is drawn inside the rounded shape.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
