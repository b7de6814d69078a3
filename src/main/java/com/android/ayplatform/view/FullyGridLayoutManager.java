package com.android.ayplatform.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * A grid that sits inside a scrolling page: it lays out all its rows at full height and does not
 * scroll by itself.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        setAutoMeasureEnabled(true);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
