/*
 * Binds the caller's list of board beans to item_board_view rows, one row per bean in list order;
 * the list is kept by reference, so its contents show only after the caller tells the adapter they
 * changed.
 */
package com.android.ayplatform.activity.info.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.info.models.BoardViewBean;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.List;

/**
 * The boards of a label: each row shows a board's title and how many records it holds.
 */
public class BoardViewAdapter extends BaseRecyclerAdapter<BoardViewAdapter.ViewHolder> {

    private Context context;
    /**
     * Held as given, not copied; getItemCount and binding both read this same list.
     */
    private List<BoardViewBean> data;

    public BoardViewAdapter(Context context, List<BoardViewBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_board_view, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        BoardViewBean bean = data.get(position);
        holder.title.setText(bean.getTitle());
        // String.valueOf makes the count show as digits; a bare int passed to setText would be
        // taken as a string resource id.
        holder.count.setText(String.valueOf(bean.getCount()));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the two text views once per inflated row, so binding does not search the view tree
     * again.
     */
    public class ViewHolder extends BaseHolder {
        TextView title;
        TextView count;

        public ViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.item_board_view_title);
            count = (TextView) view.findViewById(R.id.item_board_view_count);
        }
    }
}
