/*
 * Wraps a RecyclerView in a SwipeRefreshLayout and adds a header, a load-more footer and a
 * separate empty layout. The caller's adapter is wrapped in HeaderAndFooterRecyclerViewAdapter.
 * Scrolling down near the end calls loadNext only while the mode allows it, hasMore is true, and
 * neither a next-page request nor a refresh is running. onFinishRequest clears those flags, stores
 * hasMore, and sets the footer and the empty layout from the inner adapter's row count. The mode,
 * head view and item click listener may be set before setAdapter, which then applies them.
 */
package com.evdetro.recyclebundle;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdetro.ayswiperefresh.R;

/**
 * Pull-to-refresh list: pulling down asks the listener for the first page, scrolling to the end
 * asks it for the next one while the last request said there is more. The caller ends each
 * request with onFinishRequest. An empty list shows the empty view.
 */
public class AYSwipeRecyclerView extends SwipeRefreshLayout {

    /**
     * BOTH and ONLY_START allow pull-to-refresh; BOTH and ONLY_END allow load-more; DISABLE allows
     * neither.
     */
    public enum SwipeType {
        BOTH, ONLY_START, ONLY_END, DISABLE
    }

    private final RecyclerView recyclerView;
    private final ViewGroup emptyLayout;
    private final FloatLoadingFooter footer;
    private View emptyView;
    private View headView;
    private HeaderAndFooterRecyclerViewAdapter wrapAdapter;
    private BaseRecyclerAdapter.OnItemClickListener onItemClickListener;
    private OnRefreshLoadListener onRefreshLoadListener;
    private OnScrollerListener onScrollerListener;
    private SwipeType mode = SwipeType.BOTH;
    /**
     * Starts true, so the first scroll to the end may ask for a page before any request has ended.
     */
    private boolean hasMore = true;
    /**
     * Set while a next-page request runs, so further scrolls do not ask again until
     * onFinishRequest.
     */
    private boolean loadingNext;
    private boolean showEmpty = true;
    /**
     * Rows before the end at which load-more starts; 0 waits for the last position of the wrapped
     * adapter.
     */
    private int showBottomOffset;

    public AYSwipeRecyclerView(Context context) {
        this(context, null);
    }

    public AYSwipeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.swipe_recycle_view, this, true);
        recyclerView = (RecyclerView) findViewById(R.id.recycle_list);
        emptyLayout = (ViewGroup) findViewById(R.id.empty_layout);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Puts a default empty view in place; setEmptyView can replace it.
        setEmptyView(LayoutInflater.from(context).inflate(R.layout.recycle_empty_ay, emptyLayout, false));
        footer = new FloatLoadingFooter(context);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the error footer retries. hasMore is forced to true because the failed
                // request may have reported false.
                if (footer.getState() == FloatLoadingFooter.State.ERROR) {
                    hasMore = true;
                    loadNext();
                }
            }
        });
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (onRefreshLoadListener != null) {
                    onRefreshLoadListener.loadFirst();
                } else {
                    // Without a listener the spinner is stopped at once, since no onFinishRequest
                    // would follow.
                    setRefreshing(false);
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (onScrollerListener != null) {
                    onScrollerListener.onScrolling(view.computeVerticalScrollOffset(), dy);
                }
                // Only downward scrolls can trigger load-more; loadNext applies the remaining
                // checks.
                if (dy > 0 && isAtEnd()) {
                    loadNext();
                }
            }
        });
        // Enables pull-to-refresh for the default mode; the footer is attached later, by
        // setAdapter.
        setMode(SwipeType.BOTH);
    }

    public void setMode(SwipeType mode) {
        this.mode = mode;
        // Disabling the layout turns off pull-to-refresh.
        setEnabled(mode == SwipeType.BOTH || mode == SwipeType.ONLY_START);
        if (wrapAdapter != null) {
            // The footer is attached only in the load-more modes; before setAdapter the mode is
            // only stored.
            wrapAdapter.setFooterView(canLoadMore() ? footer : null);
        }
    }

    private boolean canLoadMore() {
        return mode == SwipeType.BOTH || mode == SwipeType.ONLY_END;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        wrapAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        wrapAdapter.setHeaderView(headView);
        // Applies the stored mode again so the new wrapper gets the footer, and the stored
        // listener so the new inner adapter reports taps.
        setMode(mode);
        setOnItemClickListener(onItemClickListener);
        recyclerView.setAdapter(wrapAdapter);
    }

    /**
     * Row taps of a BaseRecyclerAdapter go to this listener.
     */
    public void setOnItemClickListener(BaseRecyclerAdapter.OnItemClickListener listener) {
        onItemClickListener = listener;
        // The listener is kept even when it cannot be passed on yet, so a later setAdapter applies
        // it.
        if (listener != null && wrapAdapter != null && wrapAdapter.getInnerAdapter() instanceof BaseRecyclerAdapter) {
            ((BaseRecyclerAdapter) wrapAdapter.getInnerAdapter()).setOnItemClickListener(listener);
        }
    }

    public void setHeadView(View view) {
        // Stored so that a later setAdapter adds it as the header.
        headView = view;
        if (wrapAdapter != null) {
            wrapAdapter.setHeaderView(view);
        }
    }

    public void notifyDataSetChanged() {
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public void setOnRefreshLoadLister(OnRefreshLoadListener listener) {
        onRefreshLoadListener = listener;
    }

    public void setOnScrollListener(OnScrollerListener listener) {
        onScrollerListener = listener;
    }

    public void setEmptyView(View view) {
        // Replaces any previous empty view, so the layout holds only one.
        emptyLayout.removeAllViews();
        emptyView = view;
        emptyLayout.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public View getEmptyView() {
        return emptyView;
    }

    public void setShowEmpty(boolean showEmpty) {
        this.showEmpty = showEmpty;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setEndText(String text) {
        footer.setEndText(text);
    }

    /**
     * The next page is asked for once the last visible row is within this many rows of the end.
     */
    public void setShowBottomOffset(int offset) {
        showBottomOffset = offset;
    }

    /**
     * Shows the refresh indicator without asking for data.
     */
    public void showLoading() {
        setRefreshing(true);
    }

    /**
     * Shows the refresh indicator and asks the listener for the first page.
     */
    public void startLoadFirst() {
        setRefreshing(true);
        if (onRefreshLoadListener != null) {
            onRefreshLoadListener.loadFirst();
        }
    }

    /**
     * Ends the running request: shows the rows the caller's list now holds, hides the refresh
     * indicator, sets the footer from the result and shows the empty view when the list holds no rows.
     */
    public void onFinishRequest(boolean isError, boolean hasMore) {
        // The adapter is notified first, so the row count read below reflects the caller's new
        // data.
        notifyDataSetChanged();
        setRefreshing(false);
        // Ends the load-more guard, so the next scroll to the end may request again.
        loadingNext = false;
        this.hasMore = hasMore;
        // Counts only the caller's rows, not the header or the footer.
        int count = wrapAdapter == null ? 0 : wrapAdapter.getInnerAdapter().getItemCount();
        if (isError) {
            // A failed request shows the error footer only when there are rows; with none the
            // state is ERROR but the footer stays hidden.
            footer.setState(FloatLoadingFooter.State.ERROR, count > 0);
        } else if (hasMore || count == 0) {
            // While more pages exist, the footer stays hidden until loadNext shows it loading. An
            // empty list never shows the end line.
            footer.setState(FloatLoadingFooter.State.UN_SHOW);
        } else {
            footer.setState(FloatLoadingFooter.State.END);
        }
        // The empty layout appears only when showEmpty is on and the request left no rows.
        emptyLayout.setVisibility(showEmpty && count == 0 ? VISIBLE : GONE);
    }

    private boolean isAtEnd() {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (!(manager instanceof LinearLayoutManager) || wrapAdapter == null) {
            return false;
        }
        int last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        // With a header, 10 rows and the footer, the wrapper holds 12 positions; with an offset of
        // 2, load-more starts once position 9 is visible.
        return last >= wrapAdapter.getItemCount() - 1 - showBottomOffset;
    }

    private void loadNext() {
        // A running refresh also blocks load-more, so first-page and next-page requests do not
        // overlap.
        if (!canLoadMore() || !hasMore || loadingNext || isRefreshing() || onRefreshLoadListener == null) {
            return;
        }
        loadingNext = true;
        footer.setState(FloatLoadingFooter.State.Loading);
        onRefreshLoadListener.loadNext();
    }

    @Override
    public boolean canChildScrollUp() {
        // Pull-to-refresh can start only when the list cannot scroll further up, that is, when it
        // is at the top.
        return recyclerView.canScrollVertically(-1);
    }

    /**
     * Called from the hosting fragment's onHiddenChanged: a hidden list drops its refresh animation.
     */
    public void onFragmentHiddenChanged(boolean hidden) {
        if (hidden) {
            clearAnimation();
        }
    }

    /**
     * Called from the hosting fragment's onDestroyView: stops the refresh indicator.
     */
    public void onDestroyView() {
        // Stops the spinner so it does not keep running after the fragment's view is gone.
        setRefreshing(false);
        clearAnimation();
    }

    public interface OnRefreshLoadListener {
        void loadFirst();

        void loadNext();
    }

    public interface OnScrollerListener {
        void onScrolling(int scrollY, int dy);
    }
}
