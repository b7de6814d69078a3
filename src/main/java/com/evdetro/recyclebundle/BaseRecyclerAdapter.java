package com.evdetro.recyclebundle;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base adapter of the list library: a row tap is reported to the item click listener with the
 * row's data position (headers and footers of a wrapping adapter not counted).
 */
public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(final VH holder, final int position) {
        if (onItemClickListener != null) {
            final int boundAdapterPosition = holder.getAdapterPosition();
            final int headerOffset = boundAdapterPosition == RecyclerView.NO_POSITION ? 0 : boundAdapterPosition - position;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row waiting for its rebind (after a data set change) has no current
                    // position yet; it keeps the position it was bound with.
                    int currentPosition = holder.getAdapterPosition();
                    onItemClickListener.onItemClick(v, currentPosition == RecyclerView.NO_POSITION ? position : currentPosition - headerOffset, holder);
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, RecyclerView.ViewHolder holder);
    }
}
