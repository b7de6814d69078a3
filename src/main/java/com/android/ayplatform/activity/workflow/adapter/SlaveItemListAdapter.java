/*
 * Shows the rows of a Slave as SlaveItemView cells, one per SlaveItem in the list. The hosting
 * activity is passed in once and serves as the view's context, its observable and the listener for
 * item changes, while the type string picks the row layout when holders are created. Every bind
 * resets the reused view with the shared node and slave, then sets the fields, item, position and
 * listener before calling build.
 */
package com.android.ayplatform.activity.workflow.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.workflow.core.models.Node;
import com.android.ayplatform.activity.workflow.core.models.Slave;
import com.android.ayplatform.activity.workflow.core.models.SlaveItem;
import com.android.ayplatform.activity.workflow.core.view.SlaveItemView;
import com.android.ayplatform.entiy.core.IActivityObservable;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.List;

/**
 * The bound on T lets one object be handed to the view in all three roles.
 */
public class SlaveItemListAdapter<T extends Activity & IActivityObservable & SlaveItemView.SlaveItemChangeListener> extends BaseRecyclerAdapter<SlaveItemListAdapter.ViewHolder> {

    private T context;
    private Slave slave;
    private Node node;
    private List<SlaveItem> list;
    private String type;

    public SlaveItemListAdapter(T context, String type, Slave slave, Node node, List<SlaveItem> list) {
        this.context = context;
        this.type = type;
        this.slave = slave;
        this.node = node;
        this.list = list;
    }

    /**
     * Only the exact string workflow selects the flow layout; any other value gives the info
     * layout, and a null type throws.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 根据type加载不同的布局
        return type.equals("workflow")
                ? new ViewHolder(View.inflate(context, R.layout.item_slave_list_flow, null))
                : new ViewHolder(View.inflate(context, R.layout.item_slave_list_info, null));

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.view.reset(context, node, slave, null, (IActivityObservable) context);
        holder.view.setFieldList(slave.showFields);
        holder.view.slaveItem = list.get(position);
        holder.view.position = position;
        holder.view.setSlaveItemChangeListener((SlaveItemView.SlaveItemChangeListener) context);
        // build comes last, after everything the view displays has been set for this position.
        holder.view.build();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends BaseHolder {
        @BindView(R.id.item_slave_list_slaveItem)
        SlaveItemView view;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
