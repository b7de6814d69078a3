/*
 * Shows the inner adapter's rows after an optional header, followed by an optional empty view and
 * an optional footer. View types, holders and binding for inner positions go to the inner adapter
 * with the header offset removed. The three extra views use reserved view types and are never
 * bound. While the adapter is attached to at least one RecyclerView, an observer forwards the
 * inner adapter's change notices with positions shifted by the header count.
 */
package com.evdetro.recyclebundle;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps an adapter and shows a header view before its rows and an empty view and a footer view
 * after them. Changes of the wrapped adapter are passed on.
 */
public class HeaderAndFooterRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Reserved view types at the bottom of the int range. An inner view type equal to one of them
     * would be treated as a header, empty or footer row.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_EMPTY = Integer.MIN_VALUE + 1;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 2;

    private final RecyclerView.Adapter innerAdapter;
    private View headerView;
    private View emptyView;
    private View footerView;
    private final RecyclerView.AdapterDataObserver innerObserver;
    /**
     * Number of RecyclerViews this adapter is attached to; the observer is registered on the first
     * attach and removed on the last detach.
     */
    private int attachedCount;

    public HeaderAndFooterRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        this.innerAdapter = innerAdapter;
        innerObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // A full change of the inner data refreshes the extra views too.
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // Inner positions are shifted by the header, so with a header inner row 0 is
                // wrapper position 1.
                notifyItemRangeChanged(positionStart + getHeaderViewsCount(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + getHeaderViewsCount(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + getHeaderViewsCount(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + getHeaderViewsCount(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // A moved range is reported as a full change rather than translated.
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        if (attachedCount++ == 0) {
            innerAdapter.registerAdapterDataObserver(innerObserver);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        if (--attachedCount == 0) {
            innerAdapter.unregisterAdapterDataObserver(innerObserver);
        }
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return innerAdapter;
    }

    public void setHeaderView(View view) {
        headerView = view;
        // Adding or removing a view shifts positions, so the whole list is refreshed.
        notifyDataSetChanged();
    }

    public void setEmptyView(View view) {
        emptyView = view;
        notifyDataSetChanged();
    }

    public void removeEmptyView() {
        setEmptyView(null);
    }

    public void setFooterView(View view) {
        footerView = view;
        notifyDataSetChanged();
    }

    public void removeFooterView() {
        setFooterView(null);
    }

    public View getFooterView() {
        return footerView;
    }

    public int getHeaderViewsCount() {
        return headerView == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // A header, 3 inner rows, an empty view and a footer give 1 + 3 + 1 + 1 = 6 positions.
        return getHeaderViewsCount() + innerAdapter.getItemCount() + (emptyView == null ? 0 : 1)
                + (footerView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        int inner = innerAdapter.getItemCount();
        // In that example position 0 is the header, 1 to 3 are inner rows 0 to 2, 4 is the empty
        // view and 5 is the footer.
        if (position < getHeaderViewsCount()) {
            return TYPE_HEADER;
        }
        position -= getHeaderViewsCount();
        if (position < inner) {
            return innerAdapter.getItemViewType(position);
        }
        if (position == inner && emptyView != null) {
            return TYPE_EMPTY;
        }
        // Anything past the inner rows and the empty view is the footer.
        return TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new ViewHolder(headerView);
        } else if (viewType == TYPE_EMPTY) {
            return new ViewHolder(emptyView);
        } else if (viewType == TYPE_FOOTER) {
            return new ViewHolder(footerView);
        }
        // Any other type belongs to the inner adapter, which creates its own holder.
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int p = position - getHeaderViewsCount();
        // Only inner rows are bound; header, empty and footer views are shown as they were given.
        if (p >= 0 && p < innerAdapter.getItemCount()) {
            innerAdapter.onBindViewHolder(holder, p);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View view) {
            super(view);
            // Views without layout params get full width and wrapped height, so RecyclerView can
            // lay them out.
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }
}
