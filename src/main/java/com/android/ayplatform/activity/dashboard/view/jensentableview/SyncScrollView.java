/*
 * Forwards each vertical scroll change of this view, one-way, to the view given to setAnotherView,
 * so rows of the two parts line up.
 */
package com.android.ayplatform.activity.dashboard.view.jensentableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A part of the table chart that scrolls vertically together with another part (setAnotherView).
 */
public class SyncScrollView extends ScrollView {
    private View another;

    public SyncScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnotherView(View another) {
        this.another = another;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (another != null) {
            // Only the vertical offset is passed on; the other view's x stays where it was.
            another.scrollTo(another.getScrollX(), t);
        }
    }
}
