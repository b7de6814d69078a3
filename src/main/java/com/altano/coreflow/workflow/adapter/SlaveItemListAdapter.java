/*
 * Lists the items of one Slave in a RecyclerView, with each row drawn by a SlaveItemView. The host
 * activity T serves as context, observable and change listener at once, so one object is handed to
 * every row. The row layout is chosen from the adapter's type string and the slave's slaveType.
 * Because that choice never looks at the position, all rows of one adapter share a layout. Binding
 * resets the row view, gives it the slave's showFields, the item and its index, attaches the
 * listener, and then calls build.
 */
package com.altano.coreflow.workflow.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.ayplatform.entiy.core.IActivityObservable;
import com.altano.coreflow.R;
import com.altano.coreflow.workflow.core.models.Node;
import com.altano.coreflow.workflow.core.models.Slave;
import com.altano.coreflow.workflow.core.models.SlaveItem;
import com.altano.coreflow.workflow.core.view.SlaveItemView;
import com.altano.coreflow.workflow.core.view.listener.SlaveItemChangeListener;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.List;

public class SlaveItemListAdapter<T extends Activity & IActivityObservable & SlaveItemChangeListener> extends BaseRecyclerAdapter<SlaveItemListAdapter.ViewHolder> {
    private T context;
    /**
     * Compared only with "workflow" in getItemViewType; any other value, including null, falls
     * through to the slaveType check.
     */
    private String  type;
    private Slave slave;
    private Node node;
    private List<SlaveItem> list;
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder to pick
     * the row layout.
     */
    private static final int TYPE_INFO_SLAVE = 1;
    private static final int TYPE_INFO_SUBAPP = 2;
    private static final int TYPE_INFO_ASSOCIATE = 3;
    private static final int TYPE_FLOW_SLAVE = 4;


    public SlaveItemListAdapter(T context,String type,Slave slave,Node node, List<SlaveItem> list) {
        this.context = context;
        this.type = type;
        this.slave = slave;
        this.node = node;
        this.list = list;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with a type other than "workflow" and slaveType "associate", the result is 3. A
        // slaveType of null or any unmatched value keeps the default of 2. The slave must be
        // non-null whenever type is not "workflow", or this line throws.
        int slaveType = TYPE_INFO_SUBAPP;
        if("workflow".equals(type)){
            slaveType = TYPE_FLOW_SLAVE;
        }else{
            if("slave".equals(slave.slaveType)){
                slaveType = TYPE_INFO_SLAVE;
            }else if("associate".equals(slave.slaveType)){
                slaveType = TYPE_INFO_ASSOCIATE;
            }
        }
        return slaveType;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        switch (viewType){
            case TYPE_INFO_SLAVE://从表
                v = View.inflate(context,R.layout.item_slave_list_info_slave,null);
                break;
            case TYPE_INFO_SUBAPP://子应用
                v = View.inflate(context,R.layout.item_slave_list_info_subapp,null);
                break;
            case TYPE_INFO_ASSOCIATE://关联应用
                v = View.inflate(context,R.layout.item_slave_list_info_associate_app,null);
                break;
            // Type 4 and any unexpected code both get the flow layout.
            default:
                v = View.inflate(context,R.layout.item_slave_list_flow,null);
                break;
        }
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // reset runs before the new data is set, so a reused view starts fresh. The same activity
        // fills two of its arguments.
        holder.view.reset(context,node,slave,null,context);

        holder.view.setFieldList(slave.showFields);
        holder.view.slaveItem = list.get(position);
        holder.view.position = position;
        holder.view.setSlaveItemChangeListener(context);
        // build is called only after the field list, item, position and listener have all been set
        // on the view.
        holder.view.build();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * As a non-static inner class, each holder keeps a reference to its enclosing adapter.
     */
    class ViewHolder extends BaseHolder{
        @BindView(R.id.item_slave_list_slaveItem)
        SlaveItemView view;
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
