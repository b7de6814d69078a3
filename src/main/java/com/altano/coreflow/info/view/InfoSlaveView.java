/*
 * Shows one slave section of an information record and drives adding rows to it. load picks a
 * fetch by slave type: plain slave rows, associated-app records, or child-app records
 * (workflow-backed or not). Each result is trimmed to five rows, with a more link when longer.
 * Adding runs as a chain: node check, date-time lock check, identifier check, saving or updating
 * the master record, and only then a type-specific add screen. Large objects are parked in
 * SlaveBigDataCache under a request code that travels as the getSlaveId extra. tableId,
 * datasourceTable and count, set by getAddType, feed batchGeneration later.
 */
package com.altano.coreflow.info.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.info.InfoAssociateAppListActivity;
import com.altano.coreflow.info.InfoAssociateChooseActivity;
import com.altano.coreflow.info.InfoChildDetailActivity;
import com.altano.coreflow.info.InfoSlaveImportActivity;
import com.altano.coreflow.info.InfoSlaveNewActivity;
import com.android.ayplatform.activity.info.utils.InfoDataUtils;
import com.altano.coreflow.info.util.SlaveBigDataCache;
import com.altano.coreflow.info.view.slaveitem.InfoAssociateAppItemView;
import com.altano.coreflow.info.view.slaveitem.InfoSlaveItemView;
import com.altano.coreflow.info.view.slaveitem.InfoSubappItemView;
import com.android.ayplatform.proce.interfImpl.InfoServiceImpl;
import com.android.ayplatform.proce.interfImpl.WorkflowServiceImpl;
import com.altano.coreflow.util.BatchUtil;
import com.altano.coreflow.util.IdentifierCheckUtil;
import com.altano.coreflow.util.TimeLockUtil;
import com.android.ayplatform.activity.workflow.FlowChildDetailActivity;
import com.android.ayplatform.activity.workflow.FlowSearchSlaveItemActivity;
import com.android.ayplatform.activity.workflow.core.models.Field;
import com.android.ayplatform.activity.workflow.core.models.Node;
import com.android.ayplatform.activity.workflow.core.models.SlaveItem;
import com.android.ayplatform.activity.workflow.core.utils.FieldFilterUtil;
import com.android.ayplatform.activity.workflow.core.view.SlaveItemView;
import com.android.ayplatform.activity.workflow.core.view.SlaveView;
import com.android.ayplatform.activity.workflow.models.FlowData;
import com.altano.coreflow.workflow.utils.FlowNodeUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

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

    /**
     * Calls the inherited load first, then fetches rows. Any type other than slave or associate is
     * treated as a child app and split on childType, so only workflow children use the workflow
     * query.
     */
    @Override
    public void load() {
        super.load();
        if ("slave".equals(this.slave.slaveType)) {
            getSlaveField();
        } else if ("associate".equals(slave.slaveType)) {
            getAssociateApp();
        } else {
            if ("workflow".equals(slave.childType)) {
                getWorkFlowSubApp();
            } else {
                getSlaveField();
            }
        }
    }

    /**
     * Mirrors the split in load, except that workflow and non-workflow child apps share the
     * sub-app item view.
     */
    @Override
    public SlaveItemView getSlaveItemView(Activity activity) {
        if ("slave".equals(this.slave.slaveType)) {
            return new InfoSlaveItemView(activity);
        }
        if ("associate".equals(slave.slaveType)) {
            return new InfoAssociateAppItemView(activity);
        }
        return new InfoSubappItemView(activity);
    }

    /**
     * Both branches park the slave and the node fields in the cache under
     * REQ_CODE_SHOW_SLAVE_ITEMS and pass only that code, so the list screen reads the heavy data
     * from the cache rather than from the intent.
     */
    @Override
    public void onMoreItem() {
        if ("associate".equals(slave.slaveType)) {
            SlaveBigDataCache.getInstance().putSlave(REQ_CODE_SHOW_SLAVE_ITEMS, this.slave);
            SlaveBigDataCache.getInstance().putNodeFields(this.node.fields);
            // A fresh node is sent carrying only the ids and the current-node flag. Its fields
            // stay empty because they were cached just above.
            Node node = new Node();
            node.workflow_id = this.node.workflow_id;
            node.instance_id = this.node.instance_id;
            node.node_id = this.node.node_id;
            node.todoNodeId = this.node.todoNodeId;
            node.is_current_node = this.node.is_current_node;
            Intent intent = new Intent(activity, InfoAssociateAppListActivity.class);
            intent.putExtra("module", "information");
            intent.putExtra("appId", this.node.workflow_id);
            intent.putExtra("recordId", this.node.instance_id);
            intent.putExtra("instanceId", "");
            intent.putExtra("rAppId", this.slave.childAppId);
            intent.putExtra("node", node);
            intent.putExtra("getSlaveId", REQ_CODE_SHOW_SLAVE_ITEMS);
            activity.startActivityForResult(intent, REQ_CODE_SHOW_SLAVE_ITEMS);
        } else {
            SlaveBigDataCache.getInstance().putSlave(REQ_CODE_SHOW_SLAVE_ITEMS, this.slave);
            SlaveBigDataCache.getInstance().putNodeFields(this.node.fields);
            Intent intent = new Intent(activity, FlowSearchSlaveItemActivity.class);
            intent.putExtra("getSlaveId", REQ_CODE_SHOW_SLAVE_ITEMS);
            intent.putExtra("workflow_id", this.node.workflow_id);
            intent.putExtra("instance_id", this.node.instance_id);
            intent.putExtra("node_id", this.node.node_id);
            intent.putExtra("is_current_node", this.node.is_current_node);
            intent.putExtra("todoNodeId", this.node.todoNodeId);
            intent.putExtra("type", "information");
            activity.startActivityForResult(intent, REQ_CODE_SHOW_SLAVE_ITEMS);
        }
    }

    /**
     * Adds only after the node check passes. Each asynchronous step then calls the next on
     * success, so a lock message or a failed identifier check stops the chain before anything is
     * saved.
     */
    @Override
    public void onAddItem(View view, int position) {
        super.onAddItem(view, position);
        if (FlowNodeUtil.checkNode(this.node)) {
            checkDateTimeLock(node, new AyResponseCallback<Node>() {
                @Override
                public void onSuccess(Node node) {
                    // The list of fields to encrypt is not used here; success simply moves on to
                    // saving the master record.
                    IdentifierCheckUtil.checkIdentifier(activity, node.node_id, node.instance_id, node.fields, new IdentifierCheckUtil.CheckIdentifierCallback() {
                        @Override
                        public void checkSuccess(List<String> needEncryptFieldIds) {
                            submitNode();
                        }
                    }, new ProgressDialogCallBack() {
                        @Override
                        public void showProgressDialog() {
                            activity.showProgress();
                        }

                        @Override
                        public void hideProgressDialog() {
                            activity.hideProgress();
                        }
                    });
                }
            });


        }
    }

    /**
     * A successful return from the single-add screen with continueAdd set reopens that screen at
     * once, so rows can be entered back to back.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == REQ_CODE_ADD_SLAVE) {
            if (data != null) {
                boolean continueAdd = data.getBooleanExtra("continueAdd", false);
                if (continueAdd) {
                    addSingle();
                }
            }
        }
    }

    /**
     * Checks whether the node's values fall in a locked date-time range before adding. The table
     * id comes from the first field; with no fields or a blank id, the check is skipped and the
     * callback runs synchronously.
     */
    private void checkDateTimeLock(Node node, AyResponseCallback<Node> callback) {

        List<Field> fields = node.fields;
        String tableId = null;
        if (fields != null && !fields.isEmpty()) {
            tableId = fields.get(0).getTable_id();
        }

        if (TextUtils.isEmpty(tableId)) {
            callback.onSuccess(node);
            return;
        }

        // A record without an instance id is sent as -1.
        WorkflowServiceImpl.verifyDatetimeLock(InfoDataUtils.isEmptyInstanceId(node.instance_id) ? "-1" : node.instance_id, tableId, fields).subscribe(new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String lockMsg) {
                // A non-empty message means the range is locked. The message is shown and the
                // callback is never called, which ends the add flow.
                if (!TextUtils.isEmpty(lockMsg)) {
                    TimeLockUtil.showLockMsg(activity, lockMsg);
                } else {
                    callback.onSuccess(node);
                }
            }
        });

    }


    /**
     * A slave row needs a saved master record, so the node is stored first. The callback then
     * opens the add path for the slave type, following the same split as load.
     */
    private void submitNode() {
        AyResponseCallback callback = new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if ("slave".equals(slave.slaveType)) {
                    getAddType();
                } else if ("associate".equals(slave.slaveType)) {
                    addAssocaiteAppData();
                } else {
                    jumpToChildActivity();
                }
            }
        };

        // An empty instance id means the master record has never been saved, so it is created;
        // otherwise the existing record is updated.
        if (InfoDataUtils.isEmptyInstanceId(this.node.instance_id)) {
            saveNode(this.node.node_id, this.node.fields, callback);
        } else {
            modifierNode(this.node.node_id, this.node.fields, callback);
        }
    }

    /**
     * Creates the master record and writes the first returned id back into node.instance_id, so
     * the later add screens and queries refer to the new record.
     */
    private void saveNode(String nodeId, List<Field> fields, AyResponseCallback<String> afterSaveCallback) {
        activity.showProgress();
        InfoServiceImpl.postInfoData(nodeId, node.workflow_id, "", "", fields, new AyResponseCallback<String[]>() {
            @Override
            public void onSuccess(String[] instanceId) {
                activity.hideProgress();
                node.instance_id = instanceId[0];
                if (afterSaveCallback != null) {
                    afterSaveCallback.onSuccess("");
                }
            }

            // On failure, progress is cleared and the server message is shown; the after-save
            // callback does not run.
            @Override
            public void onFail(ApiException e) {
                activity.hideProgress();
                activity.showToast(e.message);
            }
        });
    }

    private void modifierNode(String nodeId, List<Field> fields, AyResponseCallback<String> afterSaveCallback) {
        activity.showProgress();
        InfoServiceImpl.putInfoData(nodeId, node.instance_id, node.workflow_id, "", "", fields, new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String s) {
                activity.hideProgress();
                if (afterSaveCallback != null) {
                    afterSaveCallback.onSuccess("");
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
     * Asks the server how many source rows can be imported for this slave, using the dataflow type
     * from getType, and picks the add menu from the answer.
     */
    private void getAddType() {
        InfoServiceImpl.importSlaves(
                slave.slaveId,
                0,
                15,
                "",
                "",
                getType(),
                this.node.instance_id,
                null,
                this.node.instance_id,
                this.node.node_id,
                this.node.workflow_id,
                this.node.fields,
                new AyResponseCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // Default 1 means single add. It is kept when the result is empty, or when
                        // the JSON or the count fails to parse.
                        int addType = 1;
                        if (!FieldFilterUtil.isFieldEmpty(result)) {
                            try {
                                JSONObject jsonObject = JSONObject.parseObject(result);
                                // Stored on the view because batchGeneration sends these same
                                // three values later.
                                tableId = jsonObject.getString("tableId");
                                datasourceTable = jsonObject.getString("datasourceTable");
                                count = jsonObject.getString("count");
                                addType = Integer.parseInt(count);
                                // Counts above 200 give mode 2 and all others give mode 3. For
                                // example, count 350 gives 2, while counts 40 and 0 both give 3.
                                addType = addType > 200 ? 2 : 3;
                            } catch (Exception ignored) {
                            }
                        }
                        showAddOperator(addType);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        activity.showToast(e.message);
                    }
                }
        );
    }

    /**
     * Requests the first page of 15 slave rows for this record.
     */
    private void getSlaveField() {

        InfoServiceImpl.slaveTableData(
                this.node.node_id,
                "0",
                "15",
                this.slave.slaveId,
                this.node.instance_id,
                this.node.workflow_id,
                "",
                this.slave.slaveName,
                this.slave.slave_key,
                new AyResponseCallback<Object[]>() {
                    @Override
                    public void onSuccess(Object[] response) {
                        int count = (int) response[0];
                        // Only five rows are shown inline. For 12 rows, the more link appears and
                        // items 0 to 4 are kept as a sublist view backed by the response list.
                        List<SlaveItem> items = (List<SlaveItem>) response[1];
                        // 判断从表下面是否显示更多
                        if (items.size() > 5) {
                            showMoreSlaveItem();
                            slave.slaveItems = items.subList(0, 5);
                        } else {
                            hideMoreSlaveItem();
                            slave.slaveItems = items;
                        }
                        update();
                    }
                });
    }

    /**
     * Loads records of a workflow child app linked to this record, passing the slave's wf_tables
     * and child app id.
     */
    private void getWorkFlowSubApp() {

        InfoServiceImpl.getForSubApp(
                this.node.node_id,
                "0",
                "15",
                this.slave.wf_tables,
                this.node.instance_id,
                this.slave.childAppId,
                "information",
                this.node.workflow_id,
                "",
                new AyResponseCallback<Object[]>() {
                    @Override
                    public void onSuccess(Object[] response) {
                        int count = (int) response[0];
                        List<FlowData> list = (List<FlowData>) response[1];
                        // Each FlowData is wrapped in a SlaveItem carrying the slave id and name,
                        // so the section holds the same item type as plain slaves. A null or empty
                        // list yields no rows.
                        List<SlaveItem> items = new ArrayList<>();
                        if (list != null && list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                SlaveItem slaveItem = new SlaveItem();
                                slaveItem.slaveId = slave.slaveId;
                                slaveItem.slaveName = slave.slaveName;
                                slaveItem.flowData = list.get(i);
                                items.add(slaveItem);
                            }
                        }
                        // 判断从表下面是否显示更多
                        if (items != null) {
                            if (items.size() > 5) {
                                showMoreSlaveItem();
                                slave.slaveItems = items.subList(0, 5);
                            } else {
                                hideMoreSlaveItem();
                                slave.slaveItems = items;
                            }
                            update();
                        }

                    }
                });
    }


    /**
     * Loads the first page of 15 associated-app records bound to this record.
     */
    private void getAssociateApp() {
        InfoServiceImpl.getBindAssociateAppData("information",
                node.workflow_id,
                node.instance_id,
                "",
                this.slave.childAppId,
                "",
                0,
                15)
                .map(new Function<Object[], Object[]>() {
                    // Tags every item with this slave's id and name before the result is handed to
                    // the main thread.
                    @Override
                    public Object[] apply(Object[] response) {
                        List<SlaveItem> items = (List<SlaveItem>) response[1];
                        for (SlaveItem item : items) {
                            item.slaveId = slave.slaveId;
                            item.slaveName = slave.slaveName;
                        }
                        return response;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AyResponseCallback<Object[]>() {
                    // Runs on the main thread because of observeOn, so the section's views can be
                    // changed here.
                    @Override
                    public void onSuccess(Object[] response) {
                        List<SlaveItem> items = (List<SlaveItem>) response[1];
                        if (items.size() > 5) {
                            showMoreSlaveItem();
                            slave.slaveItems = items.subList(0, 5);
                        } else {
                            hideMoreSlaveItem();
                            slave.slaveItems = items;
                        }
                        update();
                    }
                });
    }

    /**
     * Sent as the type to importSlaves. The import and batch requests below use the same literal.
     */
    @Override
    public String getType() {
        return "dataflow";
    }

    /**
     * Mode 1 opens the single-add screen straight away. Modes 2 and 3 show a BatchUtil menu built
     * from the mode, whose ids 1, 2 and 3 map to import, batch generation and single add. Any
     * other value does nothing.
     */
    private void showAddOperator(int addType) {
        switch (addType) {
            case 1:
                addSingle();
                break;
            case 2:
            case 3:
                BatchUtil.showBatch(activity, addType, new BatchUtil.MenuClick() {
                    @Override
                    public void menuClick(int menuId) {
                        switch (menuId) {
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
     * Caches the slave under REQ_CODE_ADD_SLAVE and passes that code as getSlaveId. The same
     * request code lets onActivityResult recognise the return.
     */
    private void addSingle() {
        Intent intent = new Intent(getContext(), InfoSlaveNewActivity.class);
        SlaveBigDataCache.getInstance().putSlave(REQ_CODE_ADD_SLAVE, slave);
        intent.putExtra("getSlaveId", REQ_CODE_ADD_SLAVE);
        intent.putExtra("workflow_id", node.workflow_id);
        intent.putExtra("instance_id", node.instance_id);
        intent.putExtra("node_id", node.node_id);
        intent.putExtra("is_current_node", node.is_current_node);
        activity.startActivityForResult(intent, REQ_CODE_ADD_SLAVE);
    }

    /**
     * Opens the import screen with REQ_CODE_ADD_SLAVES. The continueAdd check in onActivityResult
     * matches only REQ_CODE_ADD_SLAVE, so it does not apply to this result.
     */
    private void addMultiple() {
        Intent intent = new Intent(getContext(), InfoSlaveImportActivity.class);
        intent.putExtra("type", "dataflow");
        intent.putExtra("appId", this.node.workflow_id);
        intent.putExtra("instanceId", this.node.instance_id);
        intent.putExtra("nodeId", this.node.node_id);
        intent.putExtra("slaveId", this.slave.slaveId);
        // The master table id extra carries the node id, as in jumpToChildActivity.
        intent.putExtra("masterTableId", this.node.node_id);
        intent.putExtra("title", this.slave.slaveName);
        SlaveBigDataCache.getInstance().putNodeFields(this.node.fields);
        activity.startActivityForResult(intent, REQ_CODE_ADD_SLAVES);
    }

    /**
     * Relies on tableId, datasourceTable and count having been set by getAddType, the only path in
     * this class that leads to this menu item.
     */
    private void batchGeneration() {
        activity.showProgress();
        InfoServiceImpl.batchGeneration(
                this.tableId,
                this.datasourceTable,
                this.count,
                "dataflow",
                this.node.workflow_id,
                this.node.instance_id,
                null,
                this.node.instance_id,
                this.node.node_id,
                this.node.fields,
                new AyResponseCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer responseCount) {
                        activity.hideProgress();
                        // After generation, the change is reported and load refetches the section
                        // so the new rows appear.
                        notifyModifySlaveItem(null);
                        load();
                    }

                    @Override
                    public void onFail(ApiException e) {
                        activity.hideProgress();
                        activity.showToast(e.message);
                    }
                }
        );
    }

    /**
     * Workflow children open the flow detail screen with the child's tables and title. Other
     * children open the info detail screen with instance id -1, the same value checkDateTimeLock
     * sends for an unsaved record. Both pass action 1 and REQ_CODE_ADD_SLAVE.
     */
    private void jumpToChildActivity() {
        // jump to child
        Intent intent;
        if ("workflow".equals(slave.childType)) {
            intent = new Intent(getContext(), FlowChildDetailActivity.class);
            intent.putExtra("getSlaveId", REQ_CODE_ADD_SLAVE);
            intent.putExtra("masterTableId", this.node.node_id);
            intent.putExtra("masterRecordId", this.node.instance_id);
            intent.putExtra("tableIds", this.slave.wf_tables);
            intent.putExtra("workflowId", this.slave.childAppId);
            intent.putExtra("workTitle", this.slave.slaveName);
        } else {
            intent = new Intent(getContext(), InfoChildDetailActivity.class);
            intent.putExtra("getSlaveId", REQ_CODE_ADD_SLAVE);
            intent.putExtra("masterTableId", this.node.node_id);
            intent.putExtra("masterRecordId", this.node.instance_id);
            intent.putExtra("appId", this.slave.childAppId);
            intent.putExtra("instanceId", "-1");
        }
        intent.putExtra("action", 1);
        activity.startActivityForResult(intent, REQ_CODE_ADD_SLAVE);
    }

    /**
     * 跳转选择已有数据页面，添加关联应用数据
     */
    private void addAssocaiteAppData() {
        // 需要显示的字段列表
        ArrayList fields = new ArrayList<>();
        // Copied into a new ArrayList, which the intent extra accepts as a Serializable list.
        fields.addAll(slave.showFieldList);

        Intent intent = new Intent(getContext(), InfoAssociateChooseActivity.class);  //选择已有数据的跳转activity
        intent.putExtra("module", "information");
        intent.putExtra("appId", node.workflow_id);
        intent.putExtra("recordId", node.instance_id);
        intent.putExtra("instanceId", "");
        intent.putExtra("rAppId", this.slave.childAppId);
        intent.putExtra("title", slave.slaveName);
        intent.putExtra("showFields", fields);
        intent.putExtra("slaveId", slave.slaveId);

        // Shares REQ_CODE_ADD_SLAVE with single add, so a continueAdd flag returned from this
        // screen would also reopen the single-add screen.
        activity.startActivityForResult(intent, REQ_CODE_ADD_SLAVE);
    }

}
