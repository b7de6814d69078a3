package com.galveza.appcenter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The app center's grid of apps. It sits inside a scrolling page, so it measures all its rows instead of
 * scrolling by itself.
 */
public class AppCenterGridView extends GridView {

    public AppCenterGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
