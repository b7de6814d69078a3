/*
 * Lays out image cells in a grid. setAdapter replaces the children with the adapter's views and
 * wires each click to the listener with its index. onMeasure and onLayout share columns() and
 * cellSize(), which depend only on the current child count, so both passes agree on the grid
 * shape. The listener is read at click time, so it can be set before or after setAdapter.
 */
package com.galveza.work_world.view.ninegrid;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galveza.work_world.adapter.WorkworldGridImageAdapter;

/**
 * 九宫格图片: 1 张时占 2/3 宽, 4 张时 2 列, 其余 3 列, 格间距 3dp
 */
public class NineGridlayout extends ViewGroup {
    private WorkworldGridImageAdapter adapter;
    private OnItemClickListerner onItemClickListerner;
    private int gap;

    public NineGridlayout(Context context) {
        super(context);
        // Converts 3dp to pixels, truncated: 9 at density 3.0.
        gap = (int) (3 * context.getResources().getDisplayMetrics().density);
    }

    public void setAdapter(WorkworldGridImageAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Captures a final copy of i, so each click reports its own position.
            final int index = i;
            View child = adapter.getView(i);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListerner != null) {
                        onItemClickListerner.onItemClick(v, index);
                    }
                }
            });
            addView(child);
        }
        // Makes the new children get measured and placed.
        requestLayout();
    }

    public void setOnItemClickListerner(OnItemClickListerner onItemClickListerner) {
        this.onItemClickListerner = onItemClickListerner;
    }

    private int columns() {
        int n = getChildCount();
        // Examples: 1 child gives 1 column, 4 children give 2 columns (a 2x2 block), and 5
        // children give 3 columns.
        return n == 1 ? 1 : (n == 4 ? 2 : 3);
    }

    private int cellSize(int width) {
        // Example: width 300 and gap 9 give a single child 200 and other cells (300 - 18) / 3 =
        // 94. With four children in 2 columns the cells stay 94, so the block is 197 wide and does
        // not fill the width.
        return getChildCount() == 1 ? width * 2 / 3 : (width - 2 * gap) / 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int n = getChildCount();
        int size = cellSize(width);
        // Ceiling division: 5 children in 3 columns gives (5 + 2) / 3 = 2 rows. No children gives
        // 0 rows and height 0.
        int rows = n == 0 ? 0 : (n + columns() - 1) / columns();
        for (int i = 0; i < n; i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
        }
        // Height is the rows of cells plus the gaps between them: 2 rows of 94 with a gap of 9
        // give 197.
        setMeasuredDimension(width, rows == 0 ? 0 : rows * size + (rows - 1) * gap);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int size = cellSize(r - l);
        int columns = columns();
        for (int i = 0; i < getChildCount(); i++) {
            // Positions are relative to this view. Index 4 with 3 columns lands at column 1, row
            // 1, so both left and top are size + gap.
            int left = (i % columns) * (size + gap);
            int top = (i / columns) * (size + gap);
            getChildAt(i).layout(left, top, left + size, top + size);
        }
    }

    /**
     * Receives the clicked cell and its adapter index.
     */
    public interface OnItemClickListerner {
        void onItemClick(View view, int index);
    }
}
