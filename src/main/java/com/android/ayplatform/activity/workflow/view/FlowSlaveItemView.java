/*
 * Workflow-specific row view for one slave-table item: it derives the item's key from a cached
 * schema, opens the detail screen to view or edit the row, and deletes the row after the user
 * confirms. Viewing copies the slave off the UI thread, puts the node fields into
 * SlaveBigDataCache and then starts FlowSlaveDetailActivity. Editing first saves the node's master
 * fields through WorkflowServiceImpl.saveMasterField so that a recordId exists, and only then
 * opens the same activity in modify mode. A confirmed delete that the server accepts is reported
 * to slaveItemChangeListener so the owning list can drop the row.
 */
package com.android.ayplatform.activity.workflow.view;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.android.ayplatform.activity.info.utils.PrimaryKeyUtils;
import com.android.ayplatform.activity.info.utils.SlaveBigDataCache;
import com.android.ayplatform.activity.workflow.FlowSlaveDetailActivity;
import com.android.ayplatform.activity.workflow.core.models.Field;
import com.android.ayplatform.activity.workflow.core.models.Node;
import com.android.ayplatform.activity.workflow.core.models.Schema;
import com.android.ayplatform.activity.workflow.core.models.Slave;
import com.android.ayplatform.activity.workflow.core.models.SlaveItem;
import com.android.ayplatform.activity.workflow.core.view.SlaveItemView;
import com.android.ayplatform.activity.workflow.models.FlowCache;
import com.android.ayplatform.entiy.core.IActivityObservable;
import com.android.ayplatform.proce.interfImpl.WorkflowServiceImpl;
import com.android.ayplatform.view.AlertDialog;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;

import java.util.ArrayList;

public class FlowSlaveItemView extends SlaveItemView implements View.OnClickListener {

    public FlowSlaveItemView(Context context) {
        super(context);
    }


    public FlowSlaveItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    public FlowSlaveItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public FlowSlaveItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public FlowSlaveItemView(final Activity activity, final Node node, final Slave slave,
                             SlaveItem slaveItem, final IActivityObservable activityObservable) {
        super(activity, node, slave, slaveItem, activityObservable);
    }


    public FlowSlaveItemView(final Activity activity, final Node node, final Slave slave,
                             final IActivityObservable activityObservable) {
        super(activity,node, slave,activityObservable);
    }


    @Override
    public String getSlaveItemKey(Field field) {
        // The schema is looked up under "slaveKeyColumn_slaveId", so column "code" and slave id
        // "12" give "code_12". The result is used without a null check, so the schema must already
        // be in FlowCache.
        Schema sa = FlowCache.getInstance().getSchema(slaveItem.slaveKeyColumn + "_" + slaveItem.slaveId);

        // Stays empty when the schema has no type, so callers get "" rather than a primary key.
        String key = "";
        if (!TextUtils.isEmpty(sa.getType())){
            key = sa.getType();
            // The schema type and the field's raw value go to getPrimaryKey, and filterArr
            // post-processes the result. field.getValue() must not be null here.
            key = PrimaryKeyUtils.filterArr(PrimaryKeyUtils.getPrimaryKey(key, field.getValue().getValue()));
        }
        return key;
    }


    @Override
    public void showSlaveItem(){
        super.showSlaveItem();

        //在后台复制从表数据，节点字段通过缓存传递给详情页
        new AsyncTask<Integer, Void, Slave>() {
            @Override
            protected Slave doInBackground(Integer... params) {
                // A new Slave with its own list is built, so the detail screen gets a separate
                // container. The SlaveItem objects are added by reference, not cloned.
                Slave tempSlave = new Slave();
                tempSlave.display = slave.display;
                tempSlave.required = slave.required;
                tempSlave.slaveId = slave.slaveId;
                tempSlave.slaveName = slave.slaveName;
                tempSlave.slave_key = slave.slave_key;
                tempSlave.needDisplay = slave.needDisplay;
                tempSlave.isAdd = slave.isAdd;
                tempSlave.slaveItems = new ArrayList<>();

                for (int i = 0; i < slave.slaveItems.size(); i++) {
                    tempSlave.slaveItems.add(slave.slaveItems.get(i));
                }

                return tempSlave;

            }

            @Override
            protected void onPostExecute(Slave slave) {
                super.onPostExecute(slave);
                // Must run before start() so the fields are in the cache when the detail activity
                // reads them.
                SlaveBigDataCache.getInstance().putNodeFields(node.fields);
                //传入新的fields和新的slave对象
                FlowSlaveDetailActivity.start(activity, REQ_CODE_SHOW_SLAVE_ITEM,node.workflow_id,
                        node.instance_id, node.node_id, node.is_current_node, slave, slaveItem,
                        recordId, false);
            }
        }.execute(position);
    }


    /**
     * Editing needs the node saved first. saveNode opens the detail screen only in its success
     * callback.
     */
    @Override
    public void modifySlaveItem()  {

        saveNode();
    }

    /**
     * Does nothing in this view; only the no-argument overload reacts to edits.
     */
    @Override
    public void modifySlaveItem(SlaveItem item) {

    }


    @Override
    public void deleteSlaveItem() {
        super.deleteSlaveItem();
        AlertDialog dialog = new AlertDialog(activity);
        dialog.setTipTextGravity(Gravity.CENTER);
        dialog.setMessage("确定要删除这条从表数据吗？");
        // The button labels are crossed on purpose: the positive button reads "cancel" and only
        // dismisses. The negative button reads "confirm" and performs the delete.
        dialog.setPositiveButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Progress is shown before the request, and both callbacks hide it again.
                activity.showProgress();
                WorkflowServiceImpl.deleteSlave(
                        node.workflow_id,  //模块id appId
                        node.instance_id, //流程实例id instanceId
                        node.node_id, //节点id  nodeId
                        slave.slaveId, //从表id slaveId
                        slaveItem.id, //从表数据id checkId
                        new AyResponseCallback<String>() {
                            @Override
                            public void onSuccess(String response) {
                                activity.hideProgress();
                                //删除成功后，更新数据
                                slaveItemChangeListener.notifyDeleteSlaveItem(slaveItem);
                            }

                            @Override
                            public void onFail(ApiException e) {
                                // On failure the row stays and no message is shown.
                                activity.hideProgress();
                            }
                        });
                // The dialog closes as soon as the request is sent, not when it completes.
                dialog.dismiss();

            }
        });
    }

    /**
     * Persists the node's master fields for this slave, records the returned recordId, and then
     * opens the detail screen in modify mode.
     */
    public void saveNode() {
        activity.showProgress();
        WorkflowServiceImpl.saveMasterField(node.workflow_id, node.instance_id, node.node_id,
                slave.slaveId, node.fields, new AyResponseCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        activity.hideProgress();
                        try {
                            // If the response cannot be parsed, the exception is swallowed and
                            // recordId keeps its previous value. The detail screen is opened
                            // either way.
                            recordId = JSON.parseObject(response).getString("recordId");
                        } catch (Exception e) {

                        }
                        FlowSlaveDetailActivity.start(activity, REQ_CODE_MODIFY_SLAVE_ITEM,
                                node.workflow_id, node.instance_id, node.node_id, node.is_current_node,
                                slave, slaveItem, recordId, true);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        activity.hideProgress();
                        // On failure the server's message is shown and no screen is opened.
                        activity.showToast(e.message);

                    }
                });


    }
}
