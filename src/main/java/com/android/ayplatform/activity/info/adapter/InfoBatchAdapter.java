/*
 * Holds a list of Bean entries, each pairing an operation object with an icon string and a title,
 * and binds them to view_flowoperate_item rows in list order. The list starts empty and is swapped
 * whole through setData; getData hands back the same list, so a caller can read the operation
 * behind a tapped position from it.
 */
package com.android.ayplatform.activity.info.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.view.IconTextView;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The batch bar of a record list: the operations that can be run on the checked records, each an
 * icon plus a title.
 */
public class InfoBatchAdapter extends BaseRecyclerAdapter<InfoBatchAdapter.ViewHolder> {

    private Context context;
    /**
     * Starts empty, so getItemCount is 0 until setData is called.
     */
    private List<Bean> data = new ArrayList<>();

    public InfoBatchAdapter(Context context) {
        this.context = context;
    }

    public List<Bean> getData() {
        return data;
    }

    public void setData(List<Bean> data) {
        // Replaces the list reference only; the caller must refresh the adapter for the rows to
        // change.
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.view_flowoperate_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Row position maps straight to list index, so the list order is the order on screen.
        Bean bean = data.get(position);
        holder.icon.setText(bean.getIcon());
        holder.title.setText(bean.getTitle());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends BaseHolder {
        IconTextView icon;
        TextView title;

        public ViewHolder(View view) {
            super(view);
            icon = (IconTextView) view.findViewById(R.id.tv_icon);
            title = (TextView) view.findViewById(R.id.tv_title);
        }
    }

    /** One batch operation: what runs (an Operate), its icon and its title. */
    public static class Bean {
        /**
         * Typed as Object, so a reader casts it back to whatever operation type was put in.
         */
        private Object operatorBean;
        private String icon;
        private String title;

        public Bean(Object operatorBean, String icon, String title) {
            this.operatorBean = operatorBean;
            this.icon = icon;
            this.title = title;
        }

        public Object getOperatorBean() {
            return operatorBean;
        }

        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }
    }
}
