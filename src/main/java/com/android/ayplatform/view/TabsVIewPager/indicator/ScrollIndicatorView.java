/*
 * Scrolls a horizontal LinearLayout of item views that an IndicatorAdapter provides. setAdapter
 * moves the one observer from the old adapter to the new one, then rebuilds. Every data change
 * rebuilds through updateItems: it removes all children and asks the adapter for each position
 * again, passing the old child at that position for reuse.
 */
package com.android.ayplatform.view.TabsVIewPager.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A horizontally scrolling row of the adapter's item views, rebuilt when the adapter's data
 * changes; views already shown are handed back to the adapter for reuse.
 */
public class ScrollIndicatorView extends HorizontalScrollView implements Indicator {

    private final LinearLayout container;
    private IndicatorAdapter adapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChange() {
            updateItems();
        }
    };

    public ScrollIndicatorView(Context context) {
        this(context, null);
    }

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setAdapter(IndicatorAdapter adapter) {
        // Unregistering keeps changes in an adapter that was replaced from rebuilding this view.
        if (this.adapter != null) {
            this.adapter.unRegistDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registDataSetObserver(observer);
        }
        updateItems();
    }

    private void updateItems() {
        int oldCount = container.getChildCount();
        // The old children are saved before removeAllViews, because after removal they can no
        // longer be read from the container.
        View[] old = new View[oldCount];
        for (int i = 0; i < oldCount; i++) {
            old[i] = container.getChildAt(i);
        }
        container.removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // Reuse goes by position: with 3 old views and 5 items, positions 0 to 2 get an old
            // view and 3 and 4 get null.
            container.addView(adapter.getView(i, i < oldCount ? old[i] : null, container));
        }
    }
}
