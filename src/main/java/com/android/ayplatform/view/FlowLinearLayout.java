/*
 * Lays children out left to right and wraps to a new row when the next child would pass the width.
 * onMeasure pads each child and measures it unconstrained, counts rows, and narrows any over-wide
 * TextView. When maxLines is set, it stops at the first row past the limit and reports this
 * through OnMoreInfoListener. onLayout then repeats the same wrapping with the measured sizes to
 * place each child. All sizes and margins are raw pixels.
 */
package com.android.ayplatform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class FlowLinearLayout extends ViewGroup {
    private static final int SIDE_MARGIN = 5;
    private static final int PADDING_VERTICAL = 5;
    private static final int PADDING_HOR = 10;
    private static final int TEXT_MARGIN = 5;
    /**
     * 0 means no row limit.
     */
    int maxLines = 0;
    OnMoreInfoListener onMoreInfoListener;

    public FlowLinearLayout(Context context) {
        super(context);
    }

    public FlowLinearLayout(Context context, int maxLines, OnMoreInfoListener onMoreInfoListener) {
        super(context);
        this.maxLines = maxLines;
        this.onMoreInfoListener = onMoreInfoListener;
    }

    public FlowLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FlowLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = 0;
        int y = 0;

        int childNum = getChildCount();
        int autualWidth = r - l;

        for (int i = 0; i < childNum; i++) {
            View v = getChildAt(i);
            int txtWidth = v.getMeasuredWidth();
            int txtHeight = v.getMeasuredHeight();
            // x is the current child's right edge plus SIDE_MARGIN. A child that pushes it past
            // the width starts a new row at x = its width + SIDE_MARGIN.
            x = x + txtWidth + SIDE_MARGIN;
            if (x > autualWidth) {
                x = txtWidth + SIDE_MARGIN;
                y = y + txtHeight;
            }
            // The first child resets y so the first row's top sits TEXT_MARGIN below the view's
            // top.
            if (i == 0) {
                y = txtHeight + TEXT_MARGIN;
                // Example with 40 x 20 children in 100 px: child 0 gets (0, 5, 40, 25), child 1
                // gets (45, 5, 85, 25), and child 2 wraps to (0, 25, 40, 45).
                v.layout(x - txtWidth - SIDE_MARGIN,
                        y - txtHeight,
                        x - SIDE_MARGIN,
                        y);
            } else
                v.layout(x - txtWidth - SIDE_MARGIN,
                        y - txtHeight,
                        x - SIDE_MARGIN,
                        y);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both specs equal to 0 means UNSPECIFIED with no size, and the default measurement is
        // used then.
        if (widthMeasureSpec == 0 && heightMeasureSpec == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int x = 0;
            int y = 0;
            int row = 0;
            int specWidth = MeasureSpec.getSize(widthMeasureSpec);
            // The measured width is this value, so the view ends PADDING_HOR px narrower than it
            // was offered.
            int autualWidth = specWidth - PADDING_HOR;
            int childNum = getChildCount();
            for (int index = 0; index < childNum; index++) {
                View child = getChildAt(index);
                // Padding is rewritten on every child in each pass, overriding any padding the
                // child had.
                child.setPadding(0, SIDE_MARGIN, PADDING_HOR, SIDE_MARGIN);
                // measure(0, 0) passes UNSPECIFIED specs, so each child reports its natural size.
                child.measure(0, 0);
                int txtWidth = child.getMeasuredWidth();
                int txtHeight = child.getMeasuredHeight();
                x = x + txtWidth + SIDE_MARGIN;
                if (x > autualWidth) {
                    x = txtWidth + SIDE_MARGIN;
                    int childRow = 1;

                    if (txtWidth > autualWidth) {
                        // Rounded up. A 250 px child in a 100 px row counts as 3 rows, and a
                        // TextView is narrowed to the row and capped to the lines left.
                        childRow = (txtWidth + autualWidth - 1) / autualWidth;
                        if (child instanceof TextView) {
                            ((TextView) child).setWidth(autualWidth);
                            if (maxLines != 0 && childRow + row > maxLines) {
                                ((TextView) child).setMaxLines(maxLines - row);
                            }
                        }
                    }
                    row += childRow;
                    // The autualWidth > 0 test keeps the row limit from cutting everything before
                    // a real width is known.
                    if (autualWidth > 0 && maxLines != 0 && row > maxLines) {
                        // report the index of the last child that still fits
                        if (onMoreInfoListener != null) {
                            onMoreInfoListener.onHasMore(index - 1);
                        }
                        break;
                    }
                    y = y + txtHeight * childRow + SIDE_MARGIN;
                }

                // y is still 0 only while no row has been opened, so the first child that fits
                // starts row 1 with its height plus TEXT_MARGIN.
                if (y == 0) {
                    row = 1;
                    y = txtHeight + TEXT_MARGIN;
                }
            }
            // Worked example with 40 x 20 children and a spec width of 110, so autualWidth is 100:
            // child 0 sets y to 25, child 1 ends at x 90, and child 2 wraps so y becomes 25 + 20 +
            // 5 = 50, giving 100 x 50.
            setMeasuredDimension(autualWidth, y);

        }
    }

    /**
     * The value passed in is a child index, not a row count.
     */
    public interface OnMoreInfoListener {
        void onHasMore(int row);
    }

}
