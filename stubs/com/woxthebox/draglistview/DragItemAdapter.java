/*
 * Stand-in for the app's own variant of the drag-list library's DragItemAdapter (that variant is not
 * in the tree, and no served version has it): the served library's adapter API, which the library's
 * DragItemRecyclerView calls, plus the item click listener the board screen sets on its columns.
 */
package com.woxthebox.draglistview;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import java.util.Collections;
import java.util.List;

public abstract class DragItemAdapter<T, VH extends DragItemAdapter.ViewHolder> extends RecyclerView.Adapter<VH> {

    interface DragStartCallback {
        boolean startDrag(View itemView, long itemId);

        boolean isDragging();
    }

    private DragStartCallback mDragStartCallback;
    private ViewHolder.OnItemClickListener mOnItemClickListener;
    private long mDragItemId = RecyclerView.NO_ID;
    private long mDropTargetId = RecyclerView.NO_ID;
    protected List<T> mItemList;

    /** A stable id of the item at position. */
    public abstract long getUniqueItemId(int position);

    public DragItemAdapter() {
        setHasStableIds(true);
    }

    public void setOnItemClickListener(ViewHolder.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setItemList(List<T> itemList) {
        mItemList = itemList;
        notifyDataSetChanged();
    }

    public List<T> getItemList() {
        return mItemList;
    }

    public int getPositionForItem(T item) {
        return mItemList.indexOf(item);
    }

    public Object removeItem(int pos) {
        if (mItemList != null && mItemList.size() > pos && pos >= 0) {
            Object item = mItemList.remove(pos);
            notifyItemRemoved(pos);
            return item;
        }
        return null;
    }

    public void addItem(int pos, T item) {
        if (mItemList != null && mItemList.size() >= pos) {
            mItemList.add(pos, item);
            notifyItemInserted(pos);
        }
    }

    public void changeItemPosition(int fromPos, int toPos) {
        if (mItemList != null && mItemList.size() > fromPos && mItemList.size() > toPos) {
            T item = mItemList.remove(fromPos);
            mItemList.add(toPos, item);
            notifyItemMoved(fromPos, toPos);
        }
    }

    public void swapItems(int pos1, int pos2) {
        if (mItemList != null && mItemList.size() > pos1 && mItemList.size() > pos2) {
            Collections.swap(mItemList, pos1, pos2);
            notifyDataSetChanged();
        }
    }

    public int getPositionForItemId(long id) {
        for (int i = 0; i < getItemCount(); i++) {
            if (id == getItemId(i)) return i;
        }
        return RecyclerView.NO_POSITION;
    }

    @Override
    public final long getItemId(int position) {
        return getUniqueItemId(position);
    }

    @Override
    public int getItemCount() {
        return mItemList == null ? 0 : mItemList.size();
    }

    @Override
    public void onBindViewHolder(final VH holder, final int position) {
        long itemId = getItemId(position);
        holder.mItemId = itemId;
        // The dragged item's place stays empty while a drag item floats over the list.
        holder.itemView.setVisibility(mDragItemId == itemId ? View.INVISIBLE : View.VISIBLE);
        holder.setDragStartCallback(mDragStartCallback);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.onItemClicked(v);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, holder.getAdapterPosition(), holder);
                }
            }
        });
    }

    @Override
    public void onViewRecycled(VH holder) {
        super.onViewRecycled(holder);
        holder.setDragStartCallback(null);
    }

    void setDragStartedListener(DragStartCallback dragStartedListener) {
        mDragStartCallback = dragStartedListener;
    }

    void setDragItemId(long dragItemId) {
        mDragItemId = dragItemId;
    }

    void setDropTargetId(long dropTargetId) {
        mDropTargetId = dropTargetId;
    }

    public long getDropTargetId() {
        return mDropTargetId;
    }

    public static abstract class ViewHolder extends RecyclerView.ViewHolder {

        /** Told which item of a column was tapped. */
        public interface OnItemClickListener {
            void onItemClick(View view, int position, RecyclerView.ViewHolder holder);
        }

        public View mGrabView;
        public long mItemId;
        private DragStartCallback mDragStartCallback;

        /**
         * With long-press drag off, no touch listener is set, so a drag never starts and
         * onItemTouch is never called. The library's ViewHolder instead starts a drag when the
         * grab view is touched. Long clicks reach onItemLongClicked only when the grab view is the
         * item view itself, whereas the library also passes long clicks on the rest of the item to
         * it.
         */
        public ViewHolder(final View itemView, int handleResId, boolean dragOnLongPress) {
            super(itemView);
            mGrabView = itemView.findViewById(handleResId);
            if (mGrabView == null) mGrabView = itemView;
            if (dragOnLongPress) {
                mGrabView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if (mDragStartCallback != null && mDragStartCallback.startDrag(itemView, mItemId)) {
                            return true;
                        }
                        return itemView == mGrabView && onItemLongClicked(view);
                    }
                });
            }
        }

        public void setDragStartCallback(DragStartCallback dragStartedListener) {
            mDragStartCallback = dragStartedListener;
        }

        public void onItemClicked(View view) {
        }

        public boolean onItemLongClicked(View view) {
            return false;
        }

        public boolean onItemTouch(View view, MotionEvent event) {
            return false;
        }
    }
}
