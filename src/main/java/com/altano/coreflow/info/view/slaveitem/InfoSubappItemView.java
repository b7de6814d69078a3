/*
 * Draws one sub-app child record as a row. The child is either an information record or, when
 * slave.childType is "workflow", a workflow ticket, and that type decides how values are read,
 * which screen opens and whether actions exist. Only non-workflow children get an actions popup.
 * Edit first runs checkDateTimeLock, then modifierNode saves the master node's fields and opens a
 * detail dialog activity for a result. Delete confirms, calls deleteInfoData and tells the change
 * listener only when it succeeds.
 */
package com.altano.coreflow.info.view.slaveitem;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.R;
import com.altano.coreflow.info.InfoChildDetailActivity;
import com.altano.coreflow.info.InfoChildDetailDialogActivity;
import com.android.ayplatform.activity.info.utils.InfoDataUtils;
import com.altano.coreflow.info.view.InfoCommonOperateView;
import com.android.ayplatform.proce.interfImpl.InfoServiceImpl;
import com.android.ayplatform.proce.interfImpl.WorkflowServiceImpl;
import com.altano.coreflow.util.PrimaryKeyUtils;
import com.altano.coreflow.util.TimeLockUtil;
import com.android.ayplatform.activity.workflow.FlowChildDetailActivity;
import com.android.ayplatform.activity.workflow.core.models.Field;
import com.android.ayplatform.activity.workflow.core.models.Node;
import com.android.ayplatform.activity.workflow.core.view.SlaveItemView;
import com.altano.coreflow.workflow.core.view.slaveitem.SlaveItemViewUtil;
import com.android.ayplatform.activity.workflow.models.FlowData;
import com.altano.coreflow.workflow.utils.FieldUtil;
import com.galveza.fontlib.FontIconUtil;
import com.galveza.view.AlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InfoSubappItemView extends SlaveItemView {

    public InfoSubappItemView(Context context) {
        super(context);
    }

    public InfoSubappItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public InfoSubappItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public InfoSubappItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void build() {
        SlaveItemViewUtil.canvasSlaveItemView(rootView, getFieldValueList(), showMore() ? FontIconUtil.getInstance().getIcon("直接编辑") : "", new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Workflow children have no actions, so the tap is ignored; showMore also returns
                // false for them, which leaves the icon empty.
                if ("workflow".equals(slave.childType)) {
                    return;
                }
                List<InfoCommonOperateView.Bean> list = new ArrayList<>();
                // The popup lists only the operations this item permits.
                if (hasEditOperate()) {
                    list.add(new InfoCommonOperateView.Bean("编辑", "编辑3"));
                }
                if (hasDeleteOperate()) {
                    list.add(new InfoCommonOperateView.Bean("删除", "DELETE"));
                }
                InfoCommonOperateView infoCommonOperateView = new InfoCommonOperateView(activity, list, new InfoCommonOperateView.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, Object object) {
                        InfoCommonOperateView.Bean bean = (InfoCommonOperateView.Bean) object;
                        // The switch matches on the bean's name, so these cases must use the same
                        // strings as the beans built above.
                        switch (bean.getName()) {
                            case "编辑":
                                modifySlaveItem();
                                break;
                            case "删除":
                                deleteSlaveItem();
                                break;
                            default:
                                break;
                        }
                    }
                }, false);
                infoCommonOperateView.showPopupWindow(view);
            }
        }, slave.childType, slave.childAppId, showMore());
    }

    @Override
    public boolean showMore() {
        // The workflow check comes first, so a workflow child never shows actions, even on the
        // current node.
        if ("workflow".equals(slave.childType)) {
            return false;
        }
        if (node.is_current_node) {
            return super.showMore();
        } else {
            return false;
        }
    }

    @Override
    public void showSlaveItem() {
        Intent intent;
        // For workflow children, all ticket extras come from slaveItem.flowData, and "labelName"
        // reuses the ticket type.
        if ("workflow".equals(slave.childType)) {
            intent = new Intent(getContext(), FlowChildDetailActivity.class);
            intent.putExtra("masterTableId", node.node_id);
            intent.putExtra("masterRecordId", node.instance_id);
            intent.putExtra("tableIds", slave.wf_tables);
            FlowData flowData = slaveItem.flowData;
            intent.putExtra("workflowId", flowData.getWorkflow_id());
            intent.putExtra("instanceId", flowData.getInstance_id());
            intent.putExtra("workTitle", PrimaryKeyUtils.getFlowPrimaryKey(flowData.getKey_column_value()));
            intent.putExtra("status", flowData.getStatus());
            intent.putExtra("type", flowData.getType());
            intent.putExtra("scId", flowData.getSc_id());
            intent.putExtra("labelName", flowData.getType());

            // The node extras are added only when the ticket has nodes: nodeId and nodeTitle come
            // from the first node, and nodeIds holds every node key in order.
            if (flowData.getNodes() != null && flowData.getNodes().size() > 0) {
                intent.putExtra("nodeId", flowData.getNodes().get(0).getNode_key());
                intent.putExtra("nodeTitle", flowData.getNodes().get(0).getNode_title());
                ArrayList<String> nodeIds = new ArrayList<>();
                for (FlowData.NodesEntity entity : flowData.getNodes()) {
                    nodeIds.add(entity.getNode_key());
                }
                intent.putExtra("nodeIds", nodeIds);
            }

            if (flowData.getMy_steps() != null && flowData.getMy_steps().size() > 0) {
                // The step id comes from the last of my_steps; with three steps that is index 2.
                int i = flowData.getMy_steps().size();
                intent.putExtra("stepid", flowData.getMy_steps().get(i - 1).getStep_id());
            }

        } else {
            intent = new Intent(getContext(), InfoChildDetailActivity.class);
            intent.putExtra("masterTableId", node.node_id);
            intent.putExtra("masterRecordId", node.instance_id);
            intent.putExtra("appId", slave.childAppId);
            intent.putExtra("instanceId", slaveItem.id);
            intent.putExtra("action", 2);
        }
        // Both branches start the activity for a result with REQ_CODE_SHOW_SLAVE_ITEM.
        activity.startActivityForResult(intent, REQ_CODE_SHOW_SLAVE_ITEM);
    }

    /**
     * modifierNode runs only when the lock check calls onSuccess; if a time lock is active, only
     * the lock message is shown.
     */
    private void modifySlaveItem() {
        // 检查是否可以编辑
        checkDateTimeLock(node, new AyResponseCallback<Node>() {
            @Override
            public void onSuccess(Node node) {
                modifierNode();
            }
        });
    }

    private void deleteSlaveItem() {
        AlertDialog dialog = new AlertDialog(activity);
        dialog.setTipTextGravity(Gravity.CENTER);
        // As in the associate-app row, only the negative button runs the delete, and the dialog
        // closes before the response comes back.
        dialog.setMessage("确定要删除这条从表数据吗？");
        dialog.setPositiveButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> instanceArray = new ArrayList<>();
                instanceArray.add(slaveItem.id);

                activity.showProgress();
                // Deletes by slave.slaveId along with the one-record id list, using a different
                // service call than the associate-app row.
                InfoServiceImpl.deleteInfoData("", slave.slaveId, instanceArray, new AyResponseCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        activity.hideProgress();
                        slaveItemChangeListener.notifyDeleteSlaveItem(slaveItem);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        activity.hideProgress();
                    }
                });
                dialog.dismiss();
            }
        });
    }

    /**
     * Takes the table id from the node's first field. With no fields or an empty table id, the
     * callback runs at once and nothing is sent to the server. Otherwise the server checks the
     * lock: a non-empty response is treated as an active lock, so its message is shown and the
     * callback is never called, while an empty response lets the edit go on.
     */
    private void checkDateTimeLock(Node node, AyResponseCallback<Node> nodeAyResponseCallback) {
        String tabId = null;
        List<Field> fields = node.fields;
        if (fields != null && !fields.isEmpty()) {
            tabId = fields.get(0).getTable_id();
        }

        if (TextUtils.isEmpty(tabId)) {
            nodeAyResponseCallback.onSuccess(node);
        } else {
            // When InfoDataUtils treats the node's instance id as empty, "-1" is sent in its
            // place.
            String _instanceId = InfoDataUtils.isEmptyInstanceId(node.instance_id) ? "-1" : node.instance_id;
            WorkflowServiceImpl.verifyDatetimeLock(_instanceId, tabId, fields).subscribe(new AyResponseCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    if (!TextUtils.isEmpty(response)) {
                        // 时间锁生效
                        TimeLockUtil.showLockMsg(activity, response);
                    } else {
                        nodeAyResponseCallback.onSuccess(node);
                    }
                }
            });
        }
    }

    /**
     * Saves the master node's fields with putInfoData, and only after a successful save opens
     * InfoChildDetailDialogActivity with the row's values and the delete permission; a failure
     * shows the error message as a toast.
     */
    private void modifierNode() {
        activity.showProgress();
        InfoServiceImpl.putInfoData(node.node_id, node.instance_id, node.workflow_id, "", "", node.fields,
                new AyResponseCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        activity.hideProgress();
                        // For workflow children the save still happens, but no dialog is opened.
                        if ("workflow".equals(slave.childType)) {

                            return;
                        }
                        // 打开弹窗并弹窗原有数据，大窗样式
                        ArrayList<String> fieldValueList = new ArrayList<>();
                        // The values are copied into an ArrayList because getFieldValueList may
                        // return a subList view, which is not a Serializable extra.
                        fieldValueList.addAll(getFieldValueList());
                        Intent intent = new Intent(getContext(), InfoChildDetailDialogActivity.class);
                        intent.putExtra("getSlaveItemId", REQ_CODE_MODIFY_SLAVE_ITEM);
                        intent.putExtra("masterTableId", node.node_id);
                        intent.putExtra("masterRecordId", node.instance_id);
                        intent.putExtra("appId", slave.childAppId);
                        intent.putExtra("instanceId", slaveItem.id);
                        // Action 0 is passed here, while opening the row for viewing passes 2.
                        intent.putExtra("action", 0);
                        intent.putExtra("slaveItemValueList", fieldValueList);
                        intent.putExtra("deleteBtnVisible", hasDeleteOperate());
                        activity.startActivityForResult(intent, REQ_CODE_MODIFY_SLAVE_ITEM);
                        activity.overridePendingTransition(R.anim.entry, 0);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        activity.hideProgress();
                        activity.showToast(e.message);
                    }
                });
    }

    /**
     * For workflow children, the ticket's subapp_list_value is parsed as JSON and each id in
     * fieldList is read as a string. Any exception stops the loop, values read before it are kept,
     * and the result then goes through getSlaveItemFilterValue. Non-workflow children use the same
     * schema-id lookup as InfoSlaveItemView: order follows fieldList, and an unmatched id gives
     * null.
     */
    protected List<String> getFieldValueList() {
        List<String> fieldValueList = new ArrayList<>();
        // 流程工单子应用
        if ("workflow".equals(slave.childType)) {
            try {
                JSONObject jsonObject = JSON.parseObject(slaveItem.flowData.getSubapp_list_value());
                for (String fieldId : fieldList) {
                    fieldValueList.add(jsonObject.getString(fieldId));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            fieldValueList = getSlaveItemFilterValue(fieldValueList);
        } else {
            List<Field> fields = slaveItem.fields;
            if (fields == null || fields.isEmpty() || fieldList == null) {
                return fieldValueList;
            }
            if (fieldList.isEmpty()) {
                return fieldValueList;
            }

            Map<String, Field> fieldIdMapField = new HashMap<>();
            for (Field field : fields) {
                fieldIdMapField.put(field.getSchema().getId(), field);
            }
            // sort by fieldList (struct fieldSchemaList)
            List<Field> showFieldList = new ArrayList<>();
            for (String fieldId : fieldList) {
                showFieldList.add(fieldIdMapField.get(fieldId));
            }
            List<String> showFieldValue = getFieldValue(showFieldList);
            fieldValueList.addAll(showFieldValue);
        }
        // Both branches cut the list to at most three values; the early returns above give empty
        // lists.
        return fieldValueList.size() > 3 ? fieldValueList.subList(0, 3) : fieldValueList;
    }

    /**
     * A null field or a field with no schema adds a null entry, so the output keeps the length of
     * showFields.
     */
    private List<String> getFieldValue(List<Field> showFields) {
        List<String> fieldValue = new ArrayList<>();
        for (int i = 0, size = showFields.size(); i < size; i++) {
            Field field = showFields.get(i);
            String value = null;
            if (field != null && field.getSchema() != null) {
                value = FieldUtil.getFieldValueForSlave(field, field.getSchema());
            }

            fieldValue.add(value);
        }
        return fieldValue;
    }

    /**
     * An empty input is returned as the same list. Otherwise a new list of the same length holds
     * each value passed through PrimaryKeyUtils.getFlowPrimaryKey, in order.
     */
    public List<String> getSlaveItemFilterValue(List<String> slaveItems) {
        List<String> list = slaveItems;
        if (!slaveItems.isEmpty()) {
            list = new ArrayList<>();
            for (String s : slaveItems) {
                list.add(PrimaryKeyUtils.getFlowPrimaryKey(s));
            }
        }
        return list;
    }

}
