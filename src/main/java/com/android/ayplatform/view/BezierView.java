/*
 * Draws a translucent white wave filled down to the bottom edge. While the animator runs, the wave
 * slides sideways by one view width every three seconds. The animator turns offset from 0 to 1 in
 * a loop, and onDraw turns offset into a horizontal shift. The path spans three wave periods, from
 * one width left of the view to two widths right, so every shift still covers the visible width.
 * cancel stops and drops the animator, and detaching from the window calls it.
 */
package com.android.ayplatform.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Background of the login page: a light wave drawn with bezier curves along the bottom, moving
 * sideways between start() and cancel().
 */
public class BezierView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private ValueAnimator animator;
    private float offset;

    public BezierView(Context context) {
        this(context, null);
    }

    public BezierView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0x33ffffff);
        paint.setStyle(Paint.Style.FILL);
    }

    public void start() {
        // Cancels any running animator first, so calling start twice does not leave two animators
        // redrawing.
        cancel();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(3000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void cancel() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Skips drawing before layout has given the view a size.
        if (width == 0 || height == 0) {
            return;
        }
        // The wave's centre line sits at 80% of the height with a 4% swing: at height 500 it runs
        // from 380 to 420 around 400.
        float waveY = height * 0.8f;
        float amplitude = height * 0.04f;
        float shift = offset * width;
        path.reset();
        path.moveTo(-width + shift, waveY);
        // Each period is an upward bump then a downward bump of half a width each; i from -1 to 1
        // gives three periods.
        for (int i = -1; i < 2; i++) {
            float x = i * width + shift;
            path.quadTo(x + width / 4f, waveY - amplitude, x + width / 2f, waveY);
            path.quadTo(x + width * 3 / 4f, waveY + amplitude, x + width, waveY);
        }
        // Drops to the bottom corners and closes back to the start point, so the area under the
        // wave is filled.
        path.lineTo(width, height);
        path.lineTo(0, height);
        path.close();
        canvas.drawPath(path, paint);
    }
}
