package com.android.ayplatform.activity.workflow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list view that shows all its rows (for a list inside a scrolling form): it measures at its full height.
 */
public class MyListView extends ListView {

    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
