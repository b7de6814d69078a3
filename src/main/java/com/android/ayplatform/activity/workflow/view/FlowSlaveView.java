/*
 * Workflow-specific slave-table section: it loads the rows, shows at most five of them with a
 * "more" entry, and decides how new rows are added. Adding first validates and saves the node's
 * master fields, then asks InfoServiceImpl.importSlaves how many source rows exist. From that
 * answer it either opens single add directly or offers a menu of multiple import, batch generation
 * or single add. Child screens are started with startActivityForResult, and large objects travel
 * through SlaveBigDataCache keyed by request code. getAddType stores tableId, datasourceTable and
 * count, and batchGeneration reads them later, so batch generation depends on a prior getAddType
 * run.
 */
package com.android.ayplatform.activity.workflow.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.ayplatform.activity.info.InfoSlaveImportActivity;
import com.android.ayplatform.activity.info.utils.SlaveBigDataCache;
import com.android.ayplatform.activity.workflow.FlowSearchSlaveItemActivity;
import com.android.ayplatform.activity.workflow.FlowSlaveNewActivity;
import com.android.ayplatform.activity.workflow.core.models.Node;
import com.android.ayplatform.activity.workflow.core.models.Slave;
import com.android.ayplatform.activity.workflow.core.models.SlaveItem;
import com.android.ayplatform.activity.workflow.core.utils.FieldFilterUtil;
import com.android.ayplatform.activity.workflow.core.view.SlaveItemView;
import com.android.ayplatform.activity.workflow.core.view.SlaveView;
import com.android.ayplatform.entiy.core.IActivityObservable;
import com.android.ayplatform.proce.interfImpl.InfoServiceImpl;
import com.android.ayplatform.proce.interfImpl.WorkflowServiceImpl;
import com.altano.coreflow.util.BatchUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class FlowSlaveView extends SlaveView {


    public FlowSlaveView(Context context) {
        super(context);
    }

    public FlowSlaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public FlowSlaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FlowSlaveView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }



    @Override
    public void load() {
        super.load();

        // The fifth argument is the node id only when this is the current node, and "" otherwise.
        // The 0 and "" arguments are passed as fixed values.
        WorkflowServiceImpl.getSlaveItemList(node.workflow_id, node.instance_id,node.node_id,
                node.is_current_node?node.node_id:"", slave.slaveId, 0,"",new AyResponseCallback<Object[]>() {
                    @Override
                    public void onSuccess(Object[] data) {
                        // The callback delivers an array: [0] is the total, [1] is the item list
                        // and [2] is the slave's showFields. The casts require exactly these
                        // types.
                        int total = (int) data[0];
                        List<SlaveItem> items = (List<SlaveItem>) data[1];
                        slave.showFields = (List) data[2];
                        // A null or empty list clears the rows and hides the "more" entry.
                        if (items != null && items.size() > 0) {
                            // Example: 8 items show the "more" entry and keep items 0 to 4 through
                            // a subList view. 5 or fewer items hide the entry.
                            if (items.size() > 5) {
                                showMoreSlaveItem();
                                items = items.subList(0, 5);
                            } else {
                                hideMoreSlaveItem();
                            }

                            // Each row gets the slave's id, name and key column, so
                            // FlowSlaveItemView.getSlaveItemKey can build its
                            // "slaveKeyColumn_slaveId" schema key.
                            for (SlaveItem item : items) {
                                item.slaveId = slave.slaveId;
                                item.slaveName = slave.slaveName;
                                item.slaveKeyColumn = slave.slave_key;
                            }

                            slave.slaveItems = items;
                            update();
                        } else {
                            hideMoreSlaveItem();
                            slave.slaveItems = new ArrayList<>();
                            update();
                        }


                    }

                });


    }

    /**
     * Factory hook that makes the base SlaveView build workflow-aware row views.
     */
    @Override
    public SlaveItemView getSlaveItemView(Activity activity, Node node, Slave slave, SlaveItem slaveItem, IActivityObservable Listener) {
        return new FlowSlaveItemView(activity, node, slave, slaveItem, Listener);
    }

    @Override
    public void onMoreItem() {
        super.onMoreItem();
        Intent intent=new Intent();
        intent.setClass(activity, FlowSearchSlaveItemActivity.class);
        // The whole slave goes through the cache under the request code. The target activity
        // receives that code in the "getSlaveId" extra and uses it to fetch the slave.
        SlaveBigDataCache.getInstance().putSlave(REQ_CODE_SHOW_SLAVE_ITEMS, slave);
        intent.putExtra("getSlaveId", REQ_CODE_SHOW_SLAVE_ITEMS);
        intent.putExtra("workflow_id", node.workflow_id);
        intent.putExtra("instance_id", node.instance_id);
        intent.putExtra("node_id", node.node_id);
        intent.putExtra("is_current_node", node.is_current_node);
        // Node fields also travel through the cache instead of the intent.
        SlaveBigDataCache.getInstance().putNodeFields(node.fields);
        intent.putExtra("type","workflow");
        activity.startActivityForResult(intent,REQ_CODE_SHOW_SLAVE_ITEMS);
    }

    @Override
    public void onAddItem(View v, int addType) {
        super.onAddItem(v, addType);

        // A serialize() result of -2 counts as a validation failure: the node's error text is
        // shown and nothing is saved.
        if (node.serialize() == -2) {
            ToastUtil.getInstance().showToast(node.nodeError, ToastUtil.TOAST_TYPE.ERROR);
        } else {
            saveNode();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the add screen with continueAdd set opens a fresh add screen.
        // Every other result is left to the superclass.
        if(resultCode==Activity.RESULT_OK && requestCode==REQ_CODE_ADD_SLAVE && data!=null){
            boolean continueAdd = data.getBooleanExtra("continueAdd",false);
            if(continueAdd){
                addSingle();
            }
        }
    }

    @Override
    public String getType() {
        return "workflow";
    }

    /**
     * Persists the master fields, captures recordId for the add screens, and then works out how
     * rows may be added.
     */
    public void saveNode() {
        activity.showProgress();
        WorkflowServiceImpl.saveMasterField(node.workflow_id, node.instance_id, node.node_id,
                slave.slaveId, node.fields, new AyResponseCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        activity.hideProgress();
                        try {
                            recordId = JSON.parseObject(response).getString("recordId");
                        } catch (Exception e) {

                        }

                        // Runs even when recordId could not be parsed.
                        getAddType(node.instance_id);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        activity.hideProgress();
                        activity.showToast(e.message);

                    }
                });
    }


    private void getAddType(String instanceId){
        // The master table id comes from the first node field, or "" when there are no fields.
        String masterTableId="";
        if(node.fields != null && node.fields.size()>0){
            masterTableId=node.fields.get(0).getTable_id();
        }
        InfoServiceImpl.importSlaves(slave.slaveId, 0, 15, "", "",
                getType(), instanceId, node.node_id, node.instance_id, masterTableId, node.workflow_id,
                node.fields, new AyResponseCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        // Single add (1) is the default and stays in place when the response is
                        // empty.
                        int addType=1;
                        if(!FieldFilterUtil.isFieldEmpty(response)){
                            try{
                                JSONObject jsonObject = JSONObject.parseObject(response);
                                tableId = jsonObject.getString("tableId");
                                datasourceTable = jsonObject.getString("datasourceTable");
                                count = jsonObject.getString("count");
                                // Example: a count of "150" gives 3 and "350" gives 2. A
                                // non-numeric count throws, the exception is swallowed and addType
                                // stays 1, but tableId and datasourceTable are already set by
                                // then.
                                if(Integer.parseInt(count)<=200){
                                    addType=3;
                                }else{
                                    addType=2;
                                }
                            }catch(Exception e){

                            }
                        }
                        showAddOperator(addType);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        // On failure only a toast appears, and no add option is offered.
                        activity.showToast(e.message);
                    }
                });
    }

    /**
     * Type 1 opens single add directly. Types 2 and 3 are handed to BatchUtil's menu, whose own
     * click codes map 1 to multiple import, 2 to batch generation and 3 to single add. Any other
     * type does nothing.
     */
    private void showAddOperator(int type){
        switch (type){
            case 1:
                addSingle();
                break;
            case 2:
            case 3:
                BatchUtil.showBatch(activity, type, new BatchUtil.MenuClick() {
                    @Override
                    public void menuClick(int type) {
                        switch (type){
                            case 1:
                                addMultiple();
                                break;
                            case 2:
                                batchGeneration();
                                break;
                            case 3:
                                addSingle();
                                break;
                        }
                    }
                });
                break;
        }
    }

    /**
     * Passes the slave through the cache under REQ_CODE_ADD_SLAVE, together with the recordId from
     * the last save.
     */
    private void addSingle(){
        Intent intent= new Intent(getContext(), FlowSlaveNewActivity.class);
        SlaveBigDataCache.getInstance().putSlave(REQ_CODE_ADD_SLAVE,slave);
        intent.putExtra("getSlaveId",REQ_CODE_ADD_SLAVE);
        intent.putExtra("workflow_id",node.workflow_id);
        intent.putExtra("instance_id",node.instance_id);
        intent.putExtra("node_id",node.node_id);
        intent.putExtra("recordId",recordId);
        intent.putExtra("is_current_node",node.is_current_node);
        activity.startActivityForResult(intent,REQ_CODE_ADD_SLAVE);
    }

    /**
     * Opens the import screen with node fields passed through the cache and an empty
     * masterTableId.
     */
    private void addMultiple(){
        Intent intent=new Intent(getContext(), InfoSlaveImportActivity.class);
        intent.putExtra("type","workflow");
        SlaveBigDataCache.getInstance().putNodeFields(node.fields);
        intent.putExtra("appId",node.workflow_id);
        intent.putExtra("instanceId",node.instance_id);
        intent.putExtra("nodeId",node.node_id);
        intent.putExtra("slaveId",slave.slaveId);
        intent.putExtra("masterTableId","");
        intent.putExtra("title",slave.slaveName);
        activity.startActivityForResult(intent,REQ_CODE_ADD_SLAVES);
    }

    /**
     * Uses the tableId, datasourceTable and count stored by getAddType. The instance and node ids
     * are passed twice, in the positions the service expects.
     */
    private void batchGeneration(){
        activity.showProgress();
        InfoServiceImpl.batchGeneration(tableId,
                datasourceTable,
                count,
                "workflow",
                node.workflow_id,
                node.instance_id,
                node.node_id,
                node.instance_id,
                node.node_id,
                node.fields,
                new AyResponseCallback<Integer>() {
                        @Override
                        public void onSuccess(Integer response) {
                            activity.hideProgress();
                            // On success the change is announced with a null item and the list
                            // reloads, so the generated rows appear.
                            notifyModifySlaveItem(null);
                            load();
                    }

                    @Override
                    public void onFail(ApiException e) {
                        activity.hideProgress();
                        activity.showToast(e.message);
                    }
                });
    }

}
