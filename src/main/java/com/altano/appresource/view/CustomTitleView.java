/*
 * Draws a title badge: a filled circle in backgroudColor with either a bitmap (bitmapFlag true,
 * the default) or bold sans-serif text centred on it. onMeasure sizes the view from mBound, filled
 * by measureContent, when the width or height is AT_MOST, and onDraw paints the circle and the
 * content. The setters only store values and call neither invalidate nor requestLayout, so changes
 * appear at the next measure or draw.
 */
package com.altano.appresource.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.altano.appresource.R;

/**
 * 自定义标题控件
 */
public class CustomTitleView extends View {

    /**
     * 1.bitmapFlag决定文字与图形切换功能
     * 2.bitmapId为当前选中的图片资源id
     * 3.bitmapSize为当前选中图片大小
     * 4.titleText为当前选中文字内容
     * 5.titleTextColor为当前控件选中文字的颜色
     * 6.titleTextSize为当前选中文字的字体大小，默认为40
     * 7.Rect用于直接获取文字的宽和高
     * 8.paint为画笔
     * 9.backgroudColor为背景颜色
     */

    private boolean bitmapFlag = true;
    /**
     * Default image, shown until setBitmapId is called.
     */
    private int bitmapId = R.drawable.qjsq;
    /**
     * In pixels; used as the measured square and as the size the bitmap is scaled to.
     */
    private int bitmapSize = 30;

    private String titleText = "";
    private int titleTextColor = 0xFFFFFFFF;
    /**
     * In pixels, since it goes straight to Paint.setTextSize.
     */
    private int titleTextSize = 40;

    /**
     * Filled in onMeasure from the current content, and refreshed in onDraw in text mode.
     */
    private Rect mBound = new Rect();
    private Paint paint;

    /**
     * Left at 0, a fully transparent colour, until setBackgroudColor is called, so the circle is
     * then invisible.
     */
    private int backgroudColor;

    /**
     * Reads no attributes, so every field keeps its default.
     */
    public CustomTitleView(Context context) {
        super(context);
    }

    public CustomTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        /** 获取我们自定义的属性 */
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomTitleView,
                defStyleAttr, 0);

        // Only attributes set in XML are visited, so a missing attribute keeps the field default,
        // not the BLACK or 16sp fallback below.
        int n = a.getIndexCount();

        for (int i = 0; i < n; i++)
        {
            int attr = a.getIndex(i);
            if (attr == R.styleable.CustomTitleView_customTitleText)
            {
                titleText = a.getString(attr);
            } else if (attr == R.styleable.CustomTitleView_customTitleTextColor)
            {
                // 默认颜色
                titleTextColor = a.getColor(attr, Color.BLACK);
            } else if (attr == R.styleable.CustomTitleView_customTitleTextSize)
            {
                // 默认设置为16sp，TypeValue也可用于dp转PX
                titleTextSize = a.getDimensionPixelSize(attr, (int) TypedValue
                        .applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources()
                                .getDisplayMetrics()));
            }
        }

        a.recycle();

    }

    public boolean isBitmapFlag() {
        return bitmapFlag;
    }

    public void setBitmapFlag(boolean bitmapFlag) {
        this.bitmapFlag = bitmapFlag;
    }

    public int getBitmapId() {
        return bitmapId;
    }

    public void setBitmapId(int bitmapId) {
        this.bitmapId = bitmapId;
    }

    public int getBitmapSize() {
        return bitmapSize;
    }

    public void setBitmapSize(int bitmapSize) {
        this.bitmapSize = bitmapSize;
    }

    public String getTitleText() {
        return titleText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public int getTitleTextColor() {
        return titleTextColor;
    }

    public void setTitleTextColor(int titleTextColor) {
        this.titleTextColor = titleTextColor;
    }

    public int getTitleTextSize() {
        return titleTextSize;
    }

    public void setTitleTextSize(int titleTextSize) {
        this.titleTextSize = titleTextSize;
    }

    public int getBackgroudColor() {
        return backgroudColor;
    }

    public void setBackgroudColor(int backgroudColor) {
        this.backgroudColor = backgroudColor;
    }

    /**
     * Text mode measures with the same bold sans-serif face and size that onDraw uses, so the
     * measured size fits what is drawn.
     */
    private void measureContent() {
        if (bitmapFlag) {
            mBound.set(0, 0, bitmapSize, bitmapSize);
        } else {
            Paint p = new Paint();
            p.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
            p.setTextSize(titleTextSize);
            p.getTextBounds(titleText, 0, titleText.length(), mBound);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        /**
         * 设置宽度
         */
        measureContent();
        int specModeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int specSizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int resultWidth = 0;// 最终的参考值

        // UNSPECIFIED has no case, so the width stays 0; AT_MOST with padding 4 and 4 around a
        // 30px bitmap gives 38.
        switch (specModeWidth)
        {
            // 模式为最大值时，取文字宽度加内边距
            case MeasureSpec.AT_MOST:
                resultWidth = getPaddingLeft() + getPaddingRight() + mBound.width();
                break;
            // 如果填充具体值或者相等，直接吧具体值赋值
            case MeasureSpec.EXACTLY:
                // The exact size is used as given, padding included.
                resultWidth = specSizeWidth;
                break;
        }

        /**
         * 设置高度
         */
        int specModeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int specSizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int resultHeight = 0;// 最终的参考值

        // The height follows the same rules as the width, so UNSPECIFIED also gives 0.
        switch (specModeHeight)
        {
            // 模式为最大值时，取文字高度加内边距
            case MeasureSpec.AT_MOST:
                resultHeight = getPaddingTop() + getPaddingBottom() + mBound.height();
                break;
            // 如果填充具体值或者相等，直接吧具体值赋值
            case MeasureSpec.EXACTLY:
                resultHeight = specSizeHeight;
                break;
        }
        // 设置自定义View最终的宽度和高度
        setMeasuredDimension(resultWidth, resultHeight);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 初始化画笔
        paint = new Paint();
        paint.setAntiAlias(true);// 抗锯齿
        paint.setStrokeWidth(1);
        // 加粗
        Typeface font = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
        paint.setTypeface(font);

        paint.setColor(backgroudColor);
        // 抗锯齿及位图过滤
        PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.setDrawFilter(pfd);
        // The circle is centred at half the height with that radius, so it fills the left square
        // of the view; a wider view leaves the right side bare.
        canvas.drawCircle(getMeasuredHeight() / 2, getMeasuredHeight() / 2,
                getMeasuredHeight() / 2, paint);
        if (bitmapFlag == false)
        {
            // 计算文本所在的矩形
            mBound = new Rect();
            // Bounds are taken after the text size is applied.
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(titleTextSize);
            paint.getTextBounds(titleText, 0, titleText.length(), mBound);
            paint.setColor(titleTextColor);

            Paint.FontMetrics fm = paint.getFontMetrics();
            float textSum = fm.bottom - fm.top;
            // For a height of 80 with top -40 and bottom 10, textSum is 50 and the baseline is 80
            // - 15 - 10 = 55, which centres the line box vertically.
            float y = getMeasuredHeight() - (getMeasuredHeight() - textSum) / 2 - fm.bottom;

            // The x is also half the height, so the text centres on the circle, not on the
            // measured width.
            canvas.drawText(titleText, getMeasuredHeight() / 2, y, paint); // x为文字中心，y为基线
        } else
        {
            Bitmap bm = null;
            // The resource is decoded and scaled on every draw.
            bm = BitmapFactory.decodeResource(this.getResources(), bitmapId);

            // 图片压缩
            Bitmap newBitmap = Bitmap.createScaledBitmap(bm, bitmapSize, bitmapSize, true);
            int centerw = this.getMeasuredWidth() / 2;
            // The bitmap is centred on the measured width and height. For example, an 80x80 view
            // places a 30px bitmap at (25,25).
            int centerh = this.getMeasuredHeight() / 2;

            canvas.drawBitmap(newBitmap, centerw - bitmapSize / 2, centerh - bitmapSize / 2, paint);
        }

    }

}
