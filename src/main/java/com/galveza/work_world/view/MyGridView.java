/*
 * GridView that measures itself tall enough to show all of its rows, so a surrounding list or
 * scroll view scrolls instead of it.
 */
package com.galveza.work_world.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滚动、按内容撑开全部行的 GridView(放在列表或滚动视图中用)
 */
public class MyGridView extends GridView {

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a huge size lets GridView measure its full content height instead of a
        // single row. Shifting right by 2 keeps the value within the bits a MeasureSpec can hold,
        // since the top two bits store the mode.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
