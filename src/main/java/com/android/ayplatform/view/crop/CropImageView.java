/*
 * Draws a drawable scaled to cover a centred crop frame, shades everything outside the frame, and
 * lets a drag move the drawable while it keeps covering the frame. layoutFrame works out the frame
 * and picture rectangles whenever the drawable or the view size changes. onDraw and getCropImage
 * both draw the drawable into picture. getCropImage maps the frame onto a bitmap of cropWidth by
 * cropHeight.
 */
package com.android.ayplatform.view.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a picture under a crop frame of the given width and height (fitted into the view, ratio kept); the picture
 * is dragged under the frame, and getCropImage returns what the frame covers, at the frame's size.
 */
public class CropImageView extends View {

    private Drawable drawable;
    /**
     * Output size in pixels; it also sets the frame's aspect ratio.
     */
    private int cropWidth, cropHeight;
    /**
     * Crop frame in view coordinates.
     */
    private final Rect frame = new Rect();
    /**
     * Where the drawable is drawn, in view coordinates, sized by layoutFrame to cover the frame.
     */
    private final Rect picture = new Rect();
    private final Paint framePaint = new Paint();
    private final Paint shadePaint = new Paint();
    /**
     * Last touch point, so each move shifts the picture by the difference from the previous event.
     */
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2);
        shadePaint.setColor(0x99000000);
    }

    public void setDrawable(Drawable drawable, int cropWidth, int cropHeight) {
        this.drawable = drawable;
        this.cropWidth = cropWidth;
        this.cropHeight = cropHeight;
        // Lays out at once in case the view already has its size; otherwise onSizeChanged does it.
        layoutFrame();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutFrame();
    }

    /** The frame fills 80 % of the smaller side; the picture covers the frame and is centred on it. */
    private void layoutFrame() {
        // Without a drawable, a measured view or a positive crop size, nothing is laid out and the
        // rectangles keep their old values.
        if (drawable == null || getWidth() == 0 || getHeight() == 0 || cropWidth <= 0 || cropHeight <= 0) {
            return;
        }
        // For a 1000 by 800 view and a 400 by 300 crop, scale is min(800/400, 640/300) = 2, so the
        // frame is 800 by 600 at (100,100)-(900,700).
        float scale = Math.min(getWidth() * 0.8f / cropWidth, getHeight() * 0.8f / cropHeight);
        int fw = (int) (cropWidth * scale), fh = (int) (cropHeight * scale);
        frame.set((getWidth() - fw) / 2, (getHeight() - fh) / 2, (getWidth() + fw) / 2, (getHeight() + fh) / 2);
        // Drawables with no intrinsic size report -1, and are treated as 1 pixel so the ratios
        // stay finite and positive.
        int dw = Math.max(1, drawable.getIntrinsicWidth()), dh = Math.max(1, drawable.getIntrinsicHeight());
        // Cover scaling takes the larger ratio: a 2000 by 1000 drawable over an 800 by 600 frame
        // gets max(0.4, 0.6) = 0.6, so it becomes 1200 by 600.
        float cover = Math.max((float) fw / dw, (float) fh / dh);
        int pw = (int) (dw * cover), ph = (int) (dh * cover);
        // Right and bottom are left plus size, so the picture keeps exactly pw by ph even when
        // halving rounds down; the example gives (-100,100)-(1100,700).
        picture.set(frame.centerX() - pw / 2, frame.centerY() - ph / 2, frame.centerX() - pw / 2 + pw, frame.centerY() - ph / 2 + ph);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawable == null) {
            return;
        }
        drawable.setBounds(picture);
        drawable.draw(canvas);
        // Four bands around the frame are shaded, which leaves the frame itself clear over the
        // picture.
        canvas.drawRect(0, 0, getWidth(), frame.top, shadePaint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), shadePaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, shadePaint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, shadePaint);
        canvas.drawRect(frame, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                // Claiming the down event keeps the following move events coming to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                // The picture moves with the finger but always covers the frame.
                int dx = (int) (event.getX() - lastX), dy = (int) (event.getY() - lastY);
                // The shift is clamped so no picture edge crosses into the frame. With the
                // picture's left and right edges at -100 and 1100 and the frame's at 100 and 900,
                // dx is kept within -200 to 200.
                dx = Math.max(frame.right - picture.right, Math.min(frame.left - picture.left, dx));
                dy = Math.max(frame.bottom - picture.bottom, Math.min(frame.top - picture.top, dy));
                picture.offset(dx, dy);
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
        }
        // Other actions, such as up and cancel, fall back to the default handling.
        return super.onTouchEvent(event);
    }

    /** What the frame covers, as a bitmap of the crop size. */
    public Bitmap getCropImage() {
        // A new ARGB_8888 bitmap starts fully transparent, and that is what comes back when
        // nothing is laid out.
        Bitmap bitmap = Bitmap.createBitmap(cropWidth, cropHeight, Bitmap.Config.ARGB_8888);
        if (drawable == null || frame.isEmpty()) {
            return bitmap;
        }
        Canvas canvas = new Canvas(bitmap);
        // Scaling and then translating maps the frame's top-left corner to the bitmap's origin and
        // the frame's size to the crop size. For an 800 by 600 frame and a 400 by 300 crop, both
        // factors are 0.5.
        float scale = (float) cropWidth / frame.width();
        canvas.scale(scale, (float) cropHeight / frame.height());
        canvas.translate(-frame.left, -frame.top);
        // The drawable is drawn with its on-screen bounds, so the bitmap holds what the frame
        // shows.
        drawable.setBounds(picture);
        drawable.draw(canvas);
        return bitmap;
    }
}
