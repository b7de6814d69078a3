package com.android.ayplatform.view.pullzoomview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * A scroll view with a header whose size the screen sets (setHeaderLayoutParams); the header is its zoom view.
 */
public class PullToZoomScrollViewEx extends ScrollView implements IPullToZoom<ScrollView> {

    private View headerView;

    public PullToZoomScrollViewEx(Context context) {
        super(context);
    }

    public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sizes the header, the first child of the scrolled content when the screen has not set one. */
    public void setHeaderLayoutParams(LinearLayout.LayoutParams params) {
        View header = getHeaderView();
        if (header != null) {
            header.setLayoutParams(params);
        }
    }

    @Override
    public View getHeaderView() {
        if (headerView == null && getChildCount() > 0 && getChildAt(0) instanceof LinearLayout
                && ((LinearLayout) getChildAt(0)).getChildCount() > 0) {
            headerView = ((LinearLayout) getChildAt(0)).getChildAt(0);
        }
        return headerView;
    }

    @Override
    public ScrollView getPullRootView() {
        return this;
    }

    @Override
    public View getZoomView() {
        return getHeaderView();
    }

    @Override
    public void handleStyledAttributes(TypedArray a) {
    }

    @Override
    public boolean isHideHeader() {
        return false;
    }

    @Override
    public boolean isParallax() {
        return false;
    }

    @Override
    public boolean isPullToZoomEnabled() {
        return false;
    }

    @Override
    public boolean isZooming() {
        return false;
    }
}
