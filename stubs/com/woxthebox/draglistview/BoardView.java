/*
 * Stand-in for the app's own variant of the drag-list library's BoardView (that variant is not in the
 * tree, and no served version has it): a horizontally scrolling row of columns, each a header, a
 * list of cards, an empty view and a footer. The board screen turns dragging off, so cards and
 * columns are not dragged here; the drag settings are kept and the listeners are never told of a drag.
 */
package com.woxthebox.draglistview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Scrolls a row of fixed-width columns with no dragging at all. The drag items, listener and
 * callback are stored but never used, so no BoardListener or BoardCallback method is ever called.
 * The library's BoardView does report item drags, column drags and focused-column changes to them.
 */
public class BoardView extends HorizontalScrollView {

    public interface BoardListener {
        void onItemDragStarted(int column, int row);

        void onItemDragEnded(int fromColumn, int fromRow, int toColumn, int toRow);

        void onItemChangedPosition(int oldColumn, int oldRow, int newColumn, int newRow);

        void onItemChangedColumn(int oldColumn, int newColumn);

        void onFocusedColumnChanged(int oldColumn, int newColumn);

        void onColumnDragStarted(int position);

        void onColumnDragChangedPosition(int oldPosition, int newPosition);

        void onColumnDragEnded(int position);
    }

    public interface BoardCallback {
        boolean canDragItemAtPosition(int column, int row);

        boolean canDropItemAtPosition(int oldColumn, int oldRow, int newColumn, int newRow);
    }

    public enum ColumnSnapPosition {
        LEFT, CENTER, RIGHT
    }

    private LinearLayout mColumnLayout;
    private final List<DragItemRecyclerView> mLists = new ArrayList<>();
    private final List<View> mEmptyViews = new ArrayList<>();
    private int mColumnWidth;
    private boolean mDragEnabled = true;
    private boolean mSnapToColumnsWhenScrolling = true;
    private boolean mSnapToColumnWhenDragging = true;
    private boolean mSnapToColumnInLandscape;
    private boolean mSnapDragItemToTouch = true;
    private ColumnSnapPosition mSnapPosition = ColumnSnapPosition.CENTER;
    private DragItem mDragItem;
    private DragItem mColumnDragItem;
    private BoardListener mBoardListener;
    private BoardCallback mBoardCallback;

    public BoardView(Context context) {
        this(context, null);
    }

    public BoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mColumnLayout = new LinearLayout(context);
        mColumnLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(mColumnLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mColumnWidth = (int) (getResources().getDisplayMetrics().widthPixels * 0.87);
    }

    /**
     * The snap settings are stored here and never read, so scrolling never snaps to a column as it
     * does in the library's BoardView.
     */
    public void setSnapToColumnsWhenScrolling(boolean snapToColumn) {
        mSnapToColumnsWhenScrolling = snapToColumn;
    }

    public void setSnapToColumnWhenDragging(boolean snapToColumn) {
        mSnapToColumnWhenDragging = snapToColumn;
    }

    public void setSnapToColumnInLandscape(boolean snapToColumnInLandscape) {
        mSnapToColumnInLandscape = snapToColumnInLandscape;
    }

    public void setColumnSnapPosition(ColumnSnapPosition snapPosition) {
        mSnapPosition = snapPosition;
    }

    public void setSnapDragItemToTouch(boolean snapToTouch) {
        mSnapDragItemToTouch = snapToTouch;
    }

    public void setCustomDragItem(DragItem dragItem) {
        mDragItem = dragItem;
    }

    public void setCustomColumnDragItem(DragItem dragItem) {
        mColumnDragItem = dragItem;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
        for (DragItemRecyclerView list : mLists) {
            list.setDragEnabled(enabled);
        }
    }

    public boolean isDragEnabled() {
        return mDragEnabled;
    }

    public void setBoardListener(BoardListener listener) {
        mBoardListener = listener;
    }

    public void setBoardCallback(BoardCallback callback) {
        mBoardCallback = callback;
    }

    public int getColumnCount() {
        return mLists.size();
    }

    /**
     * Adds a column: the header, the cards of the adapter, an empty view (hidden until the screen
     * shows it) and the footer. The column drag view is not used, since columns are not dragged.
     */
    public DragItemRecyclerView addColumn(DragItemAdapter adapter, View header, View footer, View columnDragView,
                                          boolean hasFixedItemSize) {
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        if (header != null) column.addView(header);
        FrameLayout body = new FrameLayout(getContext());
        DragItemRecyclerView list = new DragItemRecyclerView(getContext());
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setHasFixedSize(hasFixedItemSize);
        list.setDragEnabled(mDragEnabled);
        list.setAdapter(adapter);
        body.addView(list, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView empty = new TextView(getContext());
        empty.setText("暂无数据");
        empty.setGravity(Gravity.CENTER);
        empty.setVisibility(GONE);
        body.addView(empty, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        column.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        if (footer != null) {
            footer.setVisibility(GONE);
            column.addView(footer);
        }
        mColumnLayout.addView(column, new LinearLayout.LayoutParams(mColumnWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        mLists.add(list);
        mEmptyViews.add(empty);
        return list;
    }

    /** The empty view of the column whose card list is given, or null. */
    public View getEmptyView(DragItemRecyclerView list) {
        int index = mLists.indexOf(list);
        return index < 0 ? null : mEmptyViews.get(index);
    }

    /**
     * Brings the column's left edge to the view's left edge and ignores the snap position, where
     * the library's BoardView lines the column up by its snap position.
     */
    public void scrollToColumn(int column, boolean animate) {
        if (column < 0 || column >= mColumnLayout.getChildCount()) return;
        int x = mColumnLayout.getChildAt(column).getLeft();
        if (animate) {
            smoothScrollTo(x, 0);
        } else {
            scrollTo(x, 0);
        }
    }

    public void clearBoard() {
        mColumnLayout.removeAllViews();
        mLists.clear();
        mEmptyViews.clear();
    }
}
