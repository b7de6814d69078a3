/*
 * Static helpers that forward header, footer and empty-view calls to the RecyclerView's adapter
 * only when adapterOf finds a HeaderAndFooterRecyclerViewAdapter; with any other adapter, or none,
 * each call does nothing.
 */
package com.evdetro.recyclebundle;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Header, footer and empty view of a RecyclerView whose adapter is a HeaderAndFooterRecyclerViewAdapter.
 */
public class RecyclerViewUtils {

    public static void setHeaderView(RecyclerView recyclerView, View view) {
        HeaderAndFooterRecyclerViewAdapter adapter = adapterOf(recyclerView);
        if (adapter != null) {
            adapter.setHeaderView(view);
        }
    }

    public static void removeFooterView(RecyclerView recyclerView) {
        HeaderAndFooterRecyclerViewAdapter adapter = adapterOf(recyclerView);
        if (adapter != null) {
            adapter.removeFooterView();
        }
    }

    public static void setEmptyView(RecyclerView recyclerView, View view) {
        HeaderAndFooterRecyclerViewAdapter adapter = adapterOf(recyclerView);
        if (adapter != null) {
            adapter.setEmptyView(view);
        }
    }

    public static void removeEmptyView(RecyclerView recyclerView) {
        HeaderAndFooterRecyclerViewAdapter adapter = adapterOf(recyclerView);
        if (adapter != null) {
            adapter.removeEmptyView();
        }
    }

    /**
     * Package-private so RecyclerViewStateUtils can share it. instanceof is false for null, so a
     * RecyclerView with no adapter also yields null, but a null RecyclerView throws
     * NullPointerException.
     */
    static HeaderAndFooterRecyclerViewAdapter adapterOf(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        return adapter instanceof HeaderAndFooterRecyclerViewAdapter ? (HeaderAndFooterRecyclerViewAdapter) adapter : null;
    }
}
