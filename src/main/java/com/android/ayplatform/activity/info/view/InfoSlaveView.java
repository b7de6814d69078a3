/*
 * Drives the slave-table section of an information form. On load it fetches either workflow
 * sub-app records, which are wrapped as SlaveItems, or slave table rows. It keeps at most five,
 * toggles the "more" link and calls update. Each row is rendered by InfoSlaveItemView. Adding
 * first validates the master node, then creates it with postInfoData or updates it with
 * putInfoData. After that it either jumps to a child detail screen when childAppId is set, or asks
 * importSlaves how to add rows and offers single, import or batch choices. Large objects go
 * through the SlaveBigDataCache singleton keyed by request code. getAddType stores tableId,
 * datasourceTable and count, which batchGeneration reads later.
 */
package com.android.ayplatform.activity.info.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.android.ayplatform.activity.info.InfoChildDetailActivity;
import com.android.ayplatform.activity.info.InfoSlaveImportActivity;
import com.android.ayplatform.activity.info.InfoSlaveNewActivity;
import com.android.ayplatform.activity.info.utils.SlaveBigDataCache;
import com.android.ayplatform.activity.workflow.FlowChildDetailActivity;
import com.android.ayplatform.activity.workflow.FlowSearchSlaveItemActivity;
import com.android.ayplatform.activity.workflow.core.models.Field;
import com.android.ayplatform.activity.workflow.core.models.Node;
import com.android.ayplatform.activity.workflow.core.models.Slave;
import com.android.ayplatform.activity.workflow.core.models.SlaveItem;
import com.android.ayplatform.activity.workflow.core.utils.FieldFilterUtil;
import com.android.ayplatform.activity.workflow.core.view.SlaveItemView;
import com.android.ayplatform.activity.workflow.core.view.SlaveView;
import com.android.ayplatform.activity.workflow.models.FlowData;
import com.android.ayplatform.entiy.core.IActivityObservable;
import com.android.ayplatform.proce.interfImpl.InfoServiceImpl;
import com.altano.coreflow.util.BatchUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class InfoSlaveView extends SlaveView {
    public InfoSlaveView(Context context) {
        super(context);
    }

    public InfoSlaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InfoSlaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public InfoSlaveView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void load() {
        // The base load runs first; the data source is then chosen by the slave's childType.
        super.load();
        //请求数据
        if("workflow".equals(slave.childType)){
            getWorkFlowSubApp();
        }else {
            getSlaveField();
        }
    }
    //子项
    @Override
    public SlaveItemView getSlaveItemView(Activity activity, Node node, Slave slave, SlaveItem slaveItem, IActivityObservable observable) {
        // Every row of this list is an InfoSlaveItemView, so its show, modify and delete rules
        // apply.
        return new InfoSlaveItemView(activity,node,slave,slaveItem,observable);
    }

    @Override
    public void onMoreItem() {
        super.onMoreItem();
        //点击更多后 跳转到item列表
        Intent intent = new Intent();
        intent.setClass(activity, FlowSearchSlaveItemActivity.class);
        SlaveBigDataCache.getInstance().putSlave(REQ_CODE_SHOW_SLAVE_ITEMS,slave);
        intent.putExtra("getSlaveId",REQ_CODE_SHOW_SLAVE_ITEMS);
        intent.putExtra("workflow_id",node.workflow_id);
        intent.putExtra("instance_id",node.instance_id);
        intent.putExtra("node_id",node.node_id);
        intent.putExtra("is_current_node",node.is_current_node);

        SlaveBigDataCache.getInstance().putNodeFields(node.fields);
        intent.putExtra("type","information");
        activity.startActivityForResult(intent, REQ_CODE_SHOW_SLAVE_ITEMS);
    }

    @Override
    public void onAddItem(View v, int action_type) {
        super.onAddItem(v, action_type);
        //点击添加从表时，首先需要对主表的数据进行保存，并获取instance_id...
        //首先校验主表数据的错误
        if(node.serialize()==-2){
            ToastUtil.getInstance().showToast(node.nodeError, ToastUtil.TOAST_TYPE.ERROR);
            return;
        }

        // An empty id, the text "null" or "-1" all count as an unsaved master, which is created
        // with POST; any other id is updated with PUT.
        if (TextUtils.isEmpty(node.instance_id)||"null".equals(node.instance_id)||"-1".equals(node.instance_id)) {
            //处理保存提交
            saveNode(node.node_id,node.fields);
        } else {
            modifierNode(node.node_id,node.fields);//修改node的节点
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);

        // Only OK results count. After an add, if the screen returned continueAdd set to true, the
        // single-add screen opens again right away.
        if (resultCode != Activity.RESULT_OK) return;
        if (requestCode == REQ_CODE_ADD_SLAVE) {
            if(data!=null) {
                boolean continueAdd = data.getBooleanExtra("continueAdd", false);
                if(continueAdd){
                    addSingle();
                }
            }
        }
    }

    //保存主表数据
    private void saveNode(String node_id, List<Field> fields) {
        activity.showProgress();
        InfoServiceImpl.postInfoData(node_id,node.workflow_id,"","",fields,new AyResponseCallback<String[]>() {
            @Override
            public void onSuccess(String[] data) {
                activity.hideProgress();
                // The first array element is the new instance id. It is stored on the node so that
                // later calls, and the re-check in onAddItem, treat the master as saved.
                String instanceId = data[0];//获取返回的instance_id
                node.instance_id = instanceId;
                // Success leads to the same two paths as modifierNode: a child screen when
                // childAppId is set, otherwise the add-type check.
                if (!TextUtils.isEmpty(slave.childAppId)) {
                    //有子应用才进行跳转
                    jumpToChildActivity();
                } else {
                    getAddType();//-- 判断是走多条还是单条
                }
            }
            @Override
            public void onFail(ApiException e) {
                activity.hideProgress();
                activity.showToast(e.message);
            }
        });
    }

    //已经保存过了,修改主表数据
    private void modifierNode(String node_id, List<Field> fields) {
        activity.showProgress();

        // Uses the node's stored instance and workflow ids; only the node id and fields come from
        // the parameters.
        InfoServiceImpl.putInfoData(node_id, this.node.instance_id, this.node.workflow_id,"","",fields,new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                activity.hideProgress();
                if (!TextUtils.isEmpty(slave.childAppId)) {
                    jumpToChildActivity();
                } else {
                    getAddType();
                }
            }

            @Override
            public void onFail(ApiException e) {
                activity.hideProgress();
                activity.showToast(e.message);
            }
        });
    }

    //判断是多条还是单条
    private void getAddType() {
        //多条  单条  批量生成
        InfoServiceImpl.importSlaves(slave.slaveId,0,15,"","",getType(),
                node.instance_id,null,node.instance_id,node.node_id,node.workflow_id,node.fields,new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Defaults to single add (1), which is kept when the result is empty or parsing
                // throws. A count of up to 200 gives 3 and more gives 2. For example, "150" gives
                // 3 and "500" gives 2.
                int type = 1;
                if (!FieldFilterUtil.isFieldEmpty(result)) {
                    try {
                        JSONObject jsonObject = JSONObject.parseObject(result);
                        // These fields are read later by batchGeneration, so they must be set here
                        // before the batch option runs.
                        tableId = jsonObject.getString("tableId");
                        datasourceTable = jsonObject.getString("datasourceTable");
                        count = jsonObject.getString("count");
                        if (Integer.parseInt(count) <= 200) {
                            type = 3;
                        } else {
                            type = 2;
                        }
                    } catch (Exception e) {

                    }
                }
                showAddOperator(type);
            }

            @Override
            public void onFail(ApiException e) {
                // On failure only a toast appears and no add screen opens.
                activity.showToast(e.message);
            }
        });
    }

    //根据主表，查询从表的字段...及从表数据
    private void getSlaveField() {
        // Fetches page 0 with size 15 of the slave rows for this master instance.
        InfoServiceImpl.slaveTableData(node.node_id, "0", "15", slave.slaveId, node.instance_id,
                node.workflow_id,"",slave.slaveName,slave.slave_key, new AyResponseCallback<Object[]>() {
            @Override
            public void onSuccess(Object[] result) {//包括从表的字段
                    int count = (int) result[0];
                    List<SlaveItem> slaveItems = (List<SlaveItem>) result[1];
                    // At most five rows are kept, as a subList view of the fetched list. For
                    // example, 12 fetched rows show the "more" link with the first 5; 5 or fewer
                    // hide it.
                    if(slaveItems.size()>5){
                        showMoreSlaveItem();
                        slave.slaveItems = slaveItems.subList(0,5);
                    }else{
                        hideMoreSlaveItem();
                        slave.slaveItems=slaveItems;
                    }
                    update();
                }

            });
    }

    //获取子流程对应的从表数据
    private void getWorkFlowSubApp() {
        InfoServiceImpl.getForSubApp(node.node_id, "0", "15", slave.wf_tables, node.instance_id, slave.childAppId, "information",node.workflow_id,"",new AyResponseCallback<Object[]>() {
            @Override
            public void onSuccess(Object[] result) {
                int count = (int) result[0];
                List<FlowData> flowDatas = (List<FlowData>) result[1];
                List<SlaveItem> slaveItems = new ArrayList<>();
                //将flowdata转换为slaveitem
                if(flowDatas!=null && flowDatas.size()>0){
                    for (int i=0;i<flowDatas.size();i++){
                        SlaveItem slaveItem = new SlaveItem();
                        slaveItem.slaveId = slave.slaveId;
                        slaveItem.slaveName = slave.slaveName;
                        slaveItem.flowData = flowDatas.get(i);
                        slaveItems.add(slaveItem);
                    }
                }
                if(slaveItems!=null) {
                    if (slaveItems.size() > 5) {
                        showMoreSlaveItem();
                        slave.slaveItems = slaveItems.subList(0, 5);
                    } else {
                        hideMoreSlaveItem();
                        slave.slaveItems = slaveItems;
                    }
                    update();
                }
            }
        });
    }

    @Override
    public String getType() {
        // Used by getAddType as the import type.
        return "dataflow";
    }

    //根据不同count执行不同的操作
    private void showAddOperator(int type) {
        // Type 1 opens the single-add screen directly. Types 2 and 3 show the BatchUtil menu,
        // where choice 1 imports multiple rows, choice 2 batch-generates and choice 3 adds one
        // row.
        switch (type) {
            case 1:
                addSingle();
                break;
            case 2:
            case 3:
                BatchUtil.showBatch(activity, type, new BatchUtil.MenuClick() {
                    @Override
                    public void menuClick(int operatorType) {
                        switch (operatorType) {
                            case 1:
                                addMultiple();
                                break;
                            case 2:
                                batchGeneration();
                                break;
                            case 3:
                                addSingle();
                        }
                    }
                });
                break;
        }
    }

    private void addSingle() {
        // The slave goes into the cache under REQ_CODE_ADD_SLAVE, and the same code is sent as
        // "getSlaveId"; onActivityResult reacts to this code.
        Intent intent = new Intent(getContext(), InfoSlaveNewActivity.class);
        SlaveBigDataCache.getInstance().putSlave(REQ_CODE_ADD_SLAVE,slave);
        intent.putExtra("getSlaveId",REQ_CODE_ADD_SLAVE);
        intent.putExtra("workflow_id", node.workflow_id);
        intent.putExtra("instance_id", node.instance_id);
        intent.putExtra("node_id", node.node_id);
        intent.putExtra("is_current_node", node.is_current_node);
        activity.startActivityForResult(intent, REQ_CODE_ADD_SLAVE);
    }

    //添加多条
    private void addMultiple() {
        // The node's workflow_id is passed as "appId", and the master fields go through the cache
        // instead of the intent.
        Intent intent = new Intent(getContext(), InfoSlaveImportActivity.class);
        intent.putExtra("type","dataflow");
        intent.putExtra("appId", node.workflow_id);
        intent.putExtra("instanceId", node.instance_id);
        intent.putExtra("nodeId",node.node_id);
        intent.putExtra("slaveId",slave.slaveId);
        intent.putExtra("masterTableId",node.node_id);
        intent.putExtra("title",slave.slaveName);

        SlaveBigDataCache.getInstance().putNodeFields(node.fields);
        activity.startActivityForResult(intent, REQ_CODE_ADD_SLAVES);
    }

    private void batchGeneration() {
        // Sends the tableId, datasourceTable and count saved by getAddType. On success it notifies
        // with a null item and reloads the list through load().
        activity.showProgress();

        InfoServiceImpl.batchGeneration(tableId, datasourceTable, count, "dataflow",node.workflow_id,
                node.instance_id,null,
                node.instance_id,node.node_id,node.fields,new AyResponseCallback<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                activity.hideProgress();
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

    /**
     * Both targets get action 1 and REQ_CODE_ADD_SLAVE. A workflow child is started from
     * childAppId as workflowId. An info child gets instanceId "-1", the same value onAddItem
     * treats as an unsaved record.
     */
    private void jumpToChildActivity() {//直接跳转到二级页面
        Intent intent;

        if("workflow".equals(slave.childType)){
            intent = new Intent(getContext(), FlowChildDetailActivity.class);
            intent.putExtra("getSlaveId", REQ_CODE_ADD_SLAVE);
            intent.putExtra("masterTableId", node.node_id);
            intent.putExtra("masterRecordId", node.instance_id);
            intent.putExtra("tableIds", slave.wf_tables);//准备数据
            intent.putExtra("workflowId", slave.childAppId);
            intent.putExtra("workTitle", slave.slaveName);//子表标题
            intent.putExtra("action", 1);
        }else{
            intent = new Intent(getContext(), InfoChildDetailActivity.class);
            intent.putExtra("getSlaveId", REQ_CODE_ADD_SLAVE);
            intent.putExtra("masterTableId", node.node_id);
            intent.putExtra("masterRecordId", node.instance_id);
            intent.putExtra("appId", slave.childAppId);
            intent.putExtra("tableId", slave.slaveId);
            intent.putExtra("instanceId", "-1");
            intent.putExtra("infoTitle", slave.slaveName);
            intent.putExtra("action", 1);
        }
        activity.startActivityForResult(intent, REQ_CODE_ADD_SLAVE);
    }

}
