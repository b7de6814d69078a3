/*
 * Draws filled circles that grow and fade, centred slightly below the middle of the view, as a
 * voice-input animation. currentRadius holds the ring radii in pixels, newest first. Each onDraw
 * paints the rings still below maxRadius and grows each by one pixel. While listening, it adds a
 * fresh ring at minRadius once the newest ring crosses a third of the range. It reposts an
 * invalidate 10 ms later until no rings remain. startListening seeds the first ring and starts
 * this loop, and stopListener stops new rings and can drop the existing ones.
 */
package com.android.ayplatform.smartai.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 语音转入动画
 */
public class RippleView extends View {

    /**
     * Kept as a long and cast to int in onDraw, which keeps the low 32 bits as the ARGB color.
     */
    private long circleColor;

    private float minRadius;
    private float maxRadius;

    /**
     * Raw list of Float radii in pixels, with the newest (smallest) ring at index 0.
     */
    private ArrayList currentRadius;
    private boolean isListening;



    public static final float MIN_RADIUS_DP = 18.0F;

    public static final float MAX_RADIUS_DP = 60.0F;

    public RippleView(Context context) {
        super(context);
        this.circleColor = -13146625L;
        this.currentRadius = new ArrayList();
        this.isListening = false;
        this.minRadius = 0.0F;
        this.maxRadius = 0.0F;

        this.initData(context);
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.circleColor = -13146625L;
        this.currentRadius = new ArrayList();
        this.isListening = false;
        this.minRadius = 0.0F;
        this.maxRadius = 0.0F;
        this.initData(context);
    }

    public RippleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.circleColor = -13146625L;
        this.currentRadius = new ArrayList();
        this.isListening = false;
        this.minRadius = 0.0F;
        this.maxRadius = 0.0F;
        this.initData(context);
    }

    /**
     * Converts the dp limits to pixels using display density, e.g. at density 2.0 they become 36
     * px and 120 px.
     */
    private final void initData(Context context) {
        this.minRadius = dpToPx(context, MIN_RADIUS_DP);
        this.maxRadius = dpToPx(context, MAX_RADIUS_DP);
    }




    /**
     * Puts a ring at minRadius at the front and invalidates, and the resulting onDraw starts the
     * self-reposting frame loop.
     */
    public final void startListening() {
        this.isListening = true;
        this.currentRadius.add(0, this.minRadius);
        this.invalidate();

    }

    /**
     * Without clear, the existing rings keep growing until all pass maxRadius. With clear, the
     * next scheduled onDraw finds no rings and posts no further frame.
     */
    public final void stopListener(boolean clear) {
        this.isListening = false;
        if (clear) {
            this.currentRadius.clear();
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (canvas != null) {
            // Opaque white repaints the whole view each frame.
            canvas.drawColor(Color.WHITE);
        }

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor((int) this.circleColor);
        paint.setStyle(Paint.Style.FILL);
        ArrayList nextRadius = new ArrayList();
        Iterator iterator = this.currentRadius.iterator();

        while (iterator.hasNext()) {
            Float radius = (Float) iterator.next();
            if (radius < this.maxRadius) {
                // Fade out as the ring grows from min to max radius
                paint.setAlpha((int) (255.0F - (radius - this.minRadius) / (this.maxRadius - this.minRadius) * 255.0F));
                if (canvas != null) {
                    // The centre sits 9 dp below the vertical middle of the view.
                    canvas.drawCircle((float) (this.getWidth() / 2),
                            (float) (this.getHeight() / 2) + dpToPx(this.getContext(), 9.0F), radius, paint);
                }

                // Rings at or past maxRadius are not copied over, which is how they drop out.
                nextRadius.add(radius + 1.0F);
            }
        }

        // An empty result means every ring has expired, so no redraw is posted and the loop ends.
        if (nextRadius.size() != 0) {
            // Spawn a new ring once the newest one (kept first) reaches a third of the way out
            float firstRadius = ((Float) this.currentRadius.get(0)).floatValue();
            float spawnRadius = this.minRadius + (this.maxRadius - this.minRadius) / 3.0F;
            // True in exactly one frame, the one where the newest ring crosses spawnRadius, e.g.
            // min 36, max 120 gives spawnRadius 64, matched when firstRadius is 64.
            if (firstRadius <= spawnRadius && firstRadius + 1.0F > spawnRadius &&
                    this.isListening) {
                nextRadius.add(0, this.minRadius);
            }

            this.currentRadius.clear();
            this.currentRadius.addAll(nextRadius);

            // Each frame grows the rings by 1 px after a 10 ms delay, so an 84 px range takes at
            // least about 84 frames.
            this.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    RippleView.this.invalidate();
                }
            }, 10L);
        }

    }

    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources()
                .getDisplayMetrics());
    }


}
