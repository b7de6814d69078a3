/*
 * Mirrors this view's horizontal scroll offset onto the view given to setAnotherView, so two parts
 * of the table chart move sideways in step; the link is one-way, and with no view set it scrolls
 * alone.
 */
package com.android.ayplatform.activity.dashboard.view.jensentableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * A part of the table chart that scrolls horizontally together with another part (setAnotherView).
 */
public class SyncHorizontalScrollView extends HorizontalScrollView {
    private View another;

    public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnotherView(View another) {
        this.another = another;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (another != null) {
            // Only x is copied; the other view keeps its own y, so its vertical position is
            // untouched.
            another.scrollTo(l, another.getScrollY());
        }
    }
}
