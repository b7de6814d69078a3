/*
 * Customizes one row of a slave-table list on an information form. The "more" action is disabled
 * and hidden when the child type is "workflow" or the node is not current. The row's key text is
 * built through PrimaryKeyUtils. Showing or editing a row with a childAppId opens a child detail
 * screen; for editing, the master record is saved with putInfoData first. Rows without a
 * childAppId open InfoSlaveDetailActivity in view or edit mode. Deletion asks for confirmation,
 * calls deleteInfoData and tells slaveItemChangeListener to drop the row only after the server
 * succeeds. All screens are started with startActivityForResult under inherited request codes.
 */
package com.android.ayplatform.activity.info.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.android.ayplatform.activity.info.InfoChildDetailActivity;
import com.android.ayplatform.activity.info.InfoSlaveDetailActivity;
import com.android.ayplatform.activity.info.utils.PrimaryKeyUtils;
import com.android.ayplatform.activity.workflow.FlowChildDetailActivity;
import com.android.ayplatform.activity.workflow.core.models.Field;
import com.android.ayplatform.activity.workflow.core.models.Node;
import com.android.ayplatform.activity.workflow.core.models.Schema;
import com.android.ayplatform.activity.workflow.core.models.Slave;
import com.android.ayplatform.activity.workflow.core.models.SlaveItem;
import com.android.ayplatform.activity.workflow.core.view.SlaveItemView;
import com.android.ayplatform.activity.workflow.models.FlowData;
import com.android.ayplatform.entiy.core.IActivityObservable;
import com.android.ayplatform.proce.interfImpl.InfoServiceImpl;
import com.android.ayplatform.view.AlertDialog;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

public class InfoSlaveItemView extends SlaveItemView {


    public InfoSlaveItemView(Context context) {
        super(context);

    }

    public InfoSlaveItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public InfoSlaveItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public InfoSlaveItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Builds the row for an existing slaveItem; the fields used below (node, slave, slaveItem,
     * activity) are inherited from SlaveItemView.
     */
    public InfoSlaveItemView(Activity context, Node node, Slave slave, SlaveItem slaveItem, IActivityObservable observable) {
        super(context, node, slave, slaveItem, observable);
    }
    public InfoSlaveItemView(Activity context, Node node, Slave slave, IActivityObservable observable) {
        super(context,node,slave,observable);
    }
    //流程子表或非当前节点下,不响应moreClick
    @Override
    public void moreClick(View v) {
        // The empty branch swallows the click, so only non-workflow children on the current node
        // reach the base handler.
        if("workflow".equals(slave.childType)||!node.is_current_node){

        }else{
            super.moreClick(v);
        }

    }
    //流程子表或非当前节点时，不展示更多信息
    @Override
    protected boolean shouldShowMore() {
        // Uses the same condition as moreClick, so the control is hidden exactly when its click
        // would be ignored.
        return "workflow".equals(slave.childType)||!node.is_current_node ? false : super.shouldShowMore();
    }

    //获取子表字段的主键显示值
    @Override
    public String getSlaveItemKey(Field field) {
        // Returns an empty string when the schema type is empty; otherwise the type and the
        // filtered field value are combined by getPrimaryKey, and the result is passed through
        // filterArr.
        Schema schema = field.getSchema();
        String key="";
        if(!TextUtils.isEmpty(schema.getType())){
            key = schema.getType();
            //filter key
            String value = field.getValue().getValue();
            value = PrimaryKeyUtils.valueFilter(value);
            key = PrimaryKeyUtils.getPrimaryKey(key, value) ;
            key = PrimaryKeyUtils.filterArr( key);
        }
        return key;
    }

    //流程过滤字段
    @Override
    public List<String> getSlaveItemFilterValue(List<String> key_column_value) {
        // Maps each value through getFlowPrimaryKey, keeping order and size. For example, three
        // raw values give three keys in the same positions. An empty list falls back to the base
        // behaviour.
        if(!key_column_value.isEmpty()){
            List<String>  filterval = new ArrayList<>();
            for (String val:key_column_value) {
                filterval.add(PrimaryKeyUtils.getFlowPrimaryKey(val));
            }
            return  filterval;
        }else{
            return super.getSlaveItemFilterValue(key_column_value);
        }
    }

    @Override
    public void showSlaveItem() {
        // The base call runs first; navigation below depends on whether the slave has a child app.
        super.showSlaveItem();
        if(!TextUtils.isEmpty(slave.childAppId)) {
            Intent intent ;

            // Workflow children read everything from slaveItem.flowData, so that object must be
            // set; InfoSlaveView fills it when it converts FlowData rows into items.
            if("workflow".equals(slave.childType)){//走工作流
                intent = new Intent(getContext(), FlowChildDetailActivity.class);
                intent.putExtra("masterTableId",node.node_id);
                intent.putExtra("masterRecordId",node.instance_id);
                intent.putExtra("tableIds",slave.wf_tables);
                final FlowData flowData = slaveItem.flowData;
                intent.putExtra("workflowId", flowData.getWorkflow_id());
                intent.putExtra("instanceId", flowData.getInstance_id());
                intent.putExtra("workTitle", PrimaryKeyUtils.getFlowPrimaryKey(flowData.getKey_column_value()));

                intent.putExtra("status",flowData.getStatus());
                intent.putExtra("type",flowData.getType());
                intent.putExtra("scId",flowData.getSc_id());
                intent.putExtra("labelName",flowData.getType());

                // Only the first node is passed on, and only if the list is non-empty; otherwise
                // nodeId and nodeTitle are left out of the intent.
                if(flowData.getNodes()!=null && flowData.getNodes().size()>0)  {
                    intent.putExtra("nodeId",flowData.getNodes().get(0).getNode_key());
                    intent.putExtra("nodeTitle",flowData.getNodes().get(0).getNode_title());
                }
                // Takes the last element of my_steps. For example, with three steps the size is 3
                // and the index used is 2.
                if(flowData.getMy_steps() != null && flowData.getMy_steps().size()>0) {//相当于是最后一个stepid
                    int step = flowData.getMy_steps().size();
                    intent.putExtra("stepid",flowData.getMy_steps().get( step -1).getStep_id());
                }
            }else{
                // Non-workflow children open in view mode (action 2). The edit and delete buttons
                // follow the row's permissions, so slaveItemPermission must be non-null here.
                intent = new Intent(getContext(), InfoChildDetailActivity.class);
                intent.putExtra("masterTableId",node.node_id);
                intent.putExtra("masterRecordId",node.instance_id);
                intent.putExtra("appId",slave.childAppId);
                intent.putExtra("instanceId", slaveItem.id);
                intent.putExtra("tableId", slave.slaveId);
                intent.putExtra("infoTitle",slave.slaveName);
                intent.putExtra("action",2);
                intent.putExtra("editBtnVisible",slaveItem.slaveItemPermission.access_edit);
                intent.putExtra("deleteBtnVisible",slaveItem.slaveItemPermission.access_delete);
            }
            // The result comes back to the hosting activity under REQ_CODE_SHOW_SLAVE_ITEM.
            activity.startActivityForResult(intent, REQ_CODE_SHOW_SLAVE_ITEM);
        }else{
            //查看从表数据
            InfoSlaveDetailActivity.start(activity, REQ_CODE_SHOW_SLAVE_ITEM, node.workflow_id, node.instance_id,
                    node.node_id, node.is_current_node, this.slave, this.slaveItem, false);
        }
    }

    @Override
    public void modifySlaveItem() {
        // Delegates to the overload with this row's own item.
        modifySlaveItem(slaveItem);
    }

    @Override
    public void modifySlaveItem(SlaveItem slaveItem) {
        // With a child app, the master record is written to the server before the child screen
        // opens, so that the child screen sees the current master data.
        if(!TextUtils.isEmpty(slave.childAppId)){
            //先保存主表数据，再跳转到子表单详情
            modifierNode(slaveItem);
        }else{
            //编辑从表数据
            InfoSlaveDetailActivity.start(activity, REQ_CODE_SHOW_SLAVE_ITEM, node.workflow_id, node.instance_id,
                    node.node_id, node.is_current_node, this.slave, slaveItem, true);
        }
    }

    @Override
    public void deleteSlaveItem() {
        // The base call runs before the confirmation dialog is built and shown.
        super.deleteSlaveItem();

        final AlertDialog dialog = new AlertDialog(activity);
        dialog.setTipTextGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        dialog.setMessage("确定要删除这条从表数据吗？");
        // The positive button only closes the dialog; deletion is wired to the negative button
        // below.
        dialog.setPositiveButton("取消", new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setNegativeButton("确定", new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes just this row, sent as a one-element id list against the slave table.
                List<String> ids = new ArrayList<String>();
                ids.add(slaveItem.id);

                activity.showProgress();
                InfoServiceImpl.deleteInfoData("", slave.slaveId, ids, new AyResponseCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        activity.hideProgress();
                        // The listener is notified only on success; a failure hides progress and
                        // leaves the row in place without any message.
                        slaveItemChangeListener.notifyDeleteSlaveItem(slaveItem);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        activity.hideProgress();
                    }
                });
                // The dialog closes right after the request is sent, without waiting for the
                // response.
                dialog.dismiss();
            }

        });


    }

    /**
     * Saves all master node fields, then opens InfoChildDetailActivity in edit mode (action 0,
     * isModified true) for non-workflow children only. For a workflow child, a successful save
     * opens nothing. A failure shows the server message.
     */
    private void modifierNode(final SlaveItem slaveItem) {
        activity.showProgress();

        InfoServiceImpl.putInfoData(node.node_id, node.instance_id, node.workflow_id, "", "",node.fields, new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                activity.hideProgress();
                if (!"workflow".equals(slave.childType)) {
                    Intent intent = new Intent(getContext(), InfoChildDetailActivity.class);
                    // The request code is also passed as "getSlaveItemId", alongside being used as
                    // the startActivityForResult code.
                    intent.putExtra("getSlaveItemId", REQ_CODE_MODIFY_SLAVE_ITEM);
                    intent.putExtra("masterTableId", node.node_id);
                    intent.putExtra("masterRecordId", node.instance_id);
                    intent.putExtra("appId", slave.childAppId);
                    intent.putExtra("instanceId", slaveItem.id);
                    intent.putExtra("tableId", slave.slaveId);
                    intent.putExtra("infoTitle", slave.slaveName);
                    intent.putExtra("action", 0);
                    intent.putExtra("isModified", true);
                    intent.putExtra("deleteBtnVisible", slaveItem.slaveItemPermission.access_delete);
                    activity.startActivityForResult(intent, REQ_CODE_MODIFY_SLAVE_ITEM);
                }
            }

            @Override
            public void onFail(ApiException e) {
                activity.hideProgress();
                activity.showToast(e.message);
            }
        });
    }

    /**
     * 更新完从表数据中的一项后，获取后续的项是否有可编辑的
     */
    private boolean hasNextModifySlaveItem(boolean is_current_node, SlaveItem targetSlaveItem) {
        // Returns false for a missing or empty list.
        List<SlaveItem> slaveItems = slave.slaveItems;
        if (slaveItems == null || slaveItems.isEmpty()) {
            return false;
        }
        // The scan finds the target by id and then returns true at the first later item with edit
        // permission. For example, with items A, B and C, target A, B lacking edit and C having
        // it, the result is true. If the target is absent, the result is false.
        int curSlaveItemPos = -1;
        for (int i = 0, len = slaveItems.size(); i < len; i++) {
            if (curSlaveItemPos == -1) {
                if (targetSlaveItem.id.equals(slaveItems.get(i).id)) {
                    curSlaveItemPos = i;
                }
            } else {
                if (hasEditPermission(is_current_node, slaveItems.get(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean hasEditPermission(boolean is_current_node, SlaveItem slaveItem) {
        // A null permission object counts as no edit right, and nothing is editable off the
        // current node.
        return is_current_node && slaveItem.slaveItemPermission != null && slaveItem.slaveItemPermission.access_edit;
    }

}
