/*
 * Shows the filter fields in a ListView, one row per field with its title. Row views are recycled
 * through a holder kept in each view's tag.
 */
package com.android.ayplatform.activity.customfilter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.customfilter.models.FilterField;

import java.util.ArrayList;
import java.util.List;

public class FilterMoreFieldsAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The constructor replaces this with its argument, so the initial empty list is only a
     * default. getCount calls size on it, so a null list makes the count fail.
     */
    public List<FilterField> list = new ArrayList<>();

    public FilterMoreFieldsAdapter(Context context, List<FilterField> list) {
        mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public FilterField getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListViewHolder listViewHolder;

        // A row is inflated and bound only when no recycled view is offered; a recycled row brings
        // its holder back through the tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_custom_filter_list_layout, null);
            listViewHolder = new ListViewHolder(convertView);
            convertView.setTag(listViewHolder);
        } else {
            listViewHolder = (ListViewHolder) convertView.getTag();
        }

        listViewHolder.filter_more_field.setText(list.get(position).getTitle());

        return convertView;
    }

    public class ListViewHolder {
        /**
         * ButterKnife fills this from the inflated row inside the holder's constructor.
         */
        @BindView(R.id.filter_more_field)
        TextView filter_more_field;

        public ListViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
