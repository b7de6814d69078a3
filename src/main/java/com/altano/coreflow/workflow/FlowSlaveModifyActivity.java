/*
 * Shows one row of a workflow sub-table for editing and submits it. start passes the row and its
 * table through SlaveBigDataCache keyed by getSlaveItemId, which also serves as the request code,
 * and onCreate reads them back. getFlowSlaveField then loads field definitions and values from
 * WorkflowServiceImpl in an Rx chain, and build turns each Field into a UI bound to the
 * SlaveModifyDataCenter. The save buttons run validation, a datetime lock check and an identifier
 * check before submitSlave sends the row, writes it back to the cache and finishes with a result
 * for the caller.
 */
package com.altano.coreflow.workflow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.altano.appresource.BaseActivity;
import com.android.ayplatform.entiy.core.IActivityObservable;
import com.android.ayplatform.entiy.core.IActivityObserver;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.FastClickUtil;
import com.altano.coreflow.R;
import com.altano.coreflow.R2;
import com.altano.coreflow.datacenter.IDataCenter;
import com.altano.coreflow.datacenter.SlaveModifyDataCenter;
import com.altano.coreflow.info.listener.InfoStatusListener;
import com.altano.coreflow.info.util.SlaveBigDataCache;
import com.altano.coreflow.inter.CoreInfomationCallback;
import com.altano.coreflow.inter.GetFieldListCallback;
import com.altano.coreflow.proce.interfImpl.WorkflowServiceImpl;
import com.altano.coreflow.util.IdentifierCheckUtil;
import com.altano.coreflow.util.PrimaryKeyUtils;
import com.altano.coreflow.util.TimeLockUtil;
import com.altano.coreflow.workflow.core.models.Field;
import com.altano.coreflow.workflow.core.models.Node;
import com.altano.coreflow.workflow.core.models.Slave;
import com.altano.coreflow.workflow.core.models.SlaveItem;
import com.altano.coreflow.workflow.core.models.metadata.MetaDataMode;
import com.altano.coreflow.workflow.core.provider.AbstractWorkUI;
import com.altano.coreflow.workflow.core.provider.IWorkActivityObservable;
import com.altano.coreflow.workflow.core.provider.WorkFlowFactory;
import com.altano.coreflow.workflow.core.utils.FieldFilterUtil;
import com.altano.coreflow.workflow.core.utils.FieldMagnifierUtil;
import com.altano.coreflow.workflow.core.utils.MasterTableInfoUtil;
import com.altano.coreflow.workflow.models.FlowCache;
import com.altano.coreflow.workflow.models.FlowSlave;
import com.altano.coreflow.workflow.utils.FlowNodeUtil;
import com.galveza.util.ViewUtil;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * Acts as the IActivityObservable passed to each field UI in build. Through the implemented
 * interfaces it also supplies progress, master table info, default values and the current field
 * list.
 */
public class FlowSlaveModifyActivity extends BaseActivity implements IWorkActivityObservable, ProgressDialogCallBack, InfoStatusListener, CoreInfomationCallback, GetFieldListCallback {
    @BindView(R2.id.slave_detail_layout)
    LinearLayout slaveDetailLayout;
    private SlaveItem item;
    private Slave slave;
    private Node node;
    private String recordId = "";
    /**
     * Taken from the launching intent. When the user picks save-and-edit-next, it decides whether
     * the result tells the caller to continue (true) or reports that no row is left (false).
     */
    private boolean modifyNext = false;//是否编辑下一条数据
    /**
     * Key for the row and table in SlaveBigDataCache, and also the request code used by start.
     */
    private int getSlaveItemId;
    private IDataCenter dataCenter;
    /**
     * Starts as a synchronized list filled from the network thread. getFlowSlaveField later
     * replaces it with the filtered list, which is also assigned to item.fields.
     */
    private List<Field> fields = Collections.synchronizedList(new ArrayList<>());//字段列表
    /**
     * Set in the first step of getFlowSlaveField. setDefaultValue and the schema step read it, so
     * both depend on that step having run.
     */
    private FlowSlave flowSlave;//当前子表的字段信息

    /**
     * Observers are pushed and never removed, and notifyAllObserver walks them starting from the
     * oldest.
     */
    private Stack<IActivityObserver> observers = new Stack<>();//用来回调

    /**
     * The row and table objects go through SlaveBigDataCache rather than the intent. Only the id,
     * a Node built from the ids, recordId and modifyNext are put as extras, and getSlaveItemId
     * doubles as the request code, so the caller's onActivityResult gets it back.
     */
    public static void start(Activity activity, int getSlaveItemId, String workflowId, String flowInstanceId, String nodeId, boolean isCurrentNode, Slave slave, SlaveItem slaveItem, String recordId, boolean modifyNext) {
        SlaveBigDataCache.getInstance().putSlaveItem(getSlaveItemId, slaveItem);
        SlaveBigDataCache.getInstance().putSlave(getSlaveItemId, slave);
        Node node = new Node();
        node.workflow_id = workflowId;
        node.instance_id = flowInstanceId;
        node.node_id = nodeId;
        node.is_current_node = isCurrentNode;

        Intent intent = new Intent(activity, FlowSlaveModifyActivity.class);
        intent.putExtra("getSlaveItemId", getSlaveItemId);
        intent.putExtra("node", node);
        intent.putExtra("recordId", recordId);
        intent.putExtra("modifyNext", modifyNext);
        activity.startActivityForResult(intent, getSlaveItemId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slave_modify);
        ButterKnife.bind(this);

        // initData must run first: initView reads slave.slaveName, and getFlowSlaveField reads
        // node, slave and item.
        initData();
        initView();
        // Loads asynchronously; the field views appear only when the load succeeds.
        getFlowSlaveField();
    }

    private void initData() {
        Intent intent = getIntent();
        node = intent.getParcelableExtra("node");
        // Defaults to 0 when the extra is missing, and the cache lookups below then use key 0.
        getSlaveItemId = intent.getIntExtra("getSlaveItemId", 0);
        item = SlaveBigDataCache.getInstance().getSlaveItem(getSlaveItemId);
        slave = SlaveBigDataCache.getInstance().getSlave(getSlaveItemId);
        recordId = intent.getStringExtra("recordId");
        modifyNext = intent.getBooleanExtra("modifyNext", false);

        // The data center gets the same node, slave and item, and is later attached as every
        // listener of each field UI.
        dataCenter = new SlaveModifyDataCenter(node, slave, item);
    }

    private void initView() {
        getTitleView().setText(slave.slaveName);

        View rightView = LayoutInflater.from(this).inflate(R.layout.view_slave_right, null);
        rightView.findViewById(R.id.view_slave_right_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only calls Back and submits nothing.
                Back();
            }
        });
        setHeadRightView(rightView);

        // isEditStatus always returns true, so the divider is handled in edit mode.
        ViewUtil.showOrHideDivider(slaveDetailLayout, isEditStatus());
    }

    @Override
    public boolean isEditStatus() {
        return true;
    }

    private void build() {
        buildField(this, this, fields, slaveDetailLayout);
    }

    /**
     * For each field, creates a UI from WorkFlowFactory and skips fields it returns null for. It
     * then registers the data center for every change listener and with dataCenter.add, applies a
     * master-linked default, and appends the built view at full width. The try wraps the whole
     * loop, so an exception in one field stops the remaining fields from being added.
     */
    private void buildField(Activity context, IActivityObservable observable, List<Field> fields, LinearLayout layout) {
        LinearLayout.LayoutParams layoutLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        try {
            for (Field field : fields) {
                AbstractWorkUI ui = WorkFlowFactory.createPosterUI(field);
                if (ui == null) continue;
                ui.setFieldDataChangeListener(dataCenter);
                ui.setMathDataChangeListener(dataCenter);
                ui.setFieldRelationChangeListener(dataCenter);
                ui.setFieldMagnifierListener(dataCenter);
                ui.setUserInfoChangeListener(dataCenter);

                dataCenter.add(field, ui);
                // Runs before ui.build, so any value and read-only flag set here are already in
                // place when the view is built.
                setDefaultValue(field, ui);

                View fieldView = ui.build(context, observable, layout, field);
                if (fieldView != null) {
                    layout.addView(fieldView, layoutLp);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result, whatever its request code, to each registered observer.
        notifyAllObserver(requestCode, resultCode, data);
    }

    @Override
    public void addObserver(IActivityObserver observer) {
        observers.push(observer);
    }

    @Override
    public void notifyAllObserver(int requestCode, int resultCode, Intent data) {
        for (int i = 0; i < observers.size(); i++) {
            IActivityObserver observer = observers.get(i);
            observer.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 设置子表默认值
     */
    private void setDefaultValue(Field field, AbstractWorkUI ui) {
        // Only a datasource with exactly two parts split on "_", whose first part equals
        // flowSlave.masterId, qualifies, and the master field is looked up in FlowCache with the
        // parts swapped. For example, datasource "m1_f2" with masterId "m1" reads key "f2_m1", and
        // a value "v" becomes "v#@m1_f2_" plus recordId. The field is then made read-only.
        String dataSource = field.getSchema().getDatasource();
        if (!TextUtils.isEmpty(dataSource) && dataSource.contains("_")) {
            String[] obj = dataSource.split("_");
            if (obj != null && obj.length == 2) {
                if (obj[0].equals(flowSlave.masterId)) {
                    String masterFieldId = obj[1];
                    String slaveFieldId = obj[0];
                    Field masterField = FlowCache.getInstance().getField(masterFieldId + "_" + slaveFieldId);
                    if (masterField != null) {
                        String defaultValue = PrimaryKeyUtils.valueFilter(masterField.getValue().getValue());
                        String primaryKey = "";
                        try {
                            if (!TextUtils.isEmpty(field.getSchema().getMetadata())) {
                                MetaDataMode metaDataMode = JSON.parseObject(field.getSchema().getMetadata(), MetaDataMode.class);
                                // For radio, the value is first passed through
                                // PrimaryKeyUtils.filterArr before the key suffix is appended.
                                if ("radio".equals(metaDataMode.getCallType())) {
                                    defaultValue = PrimaryKeyUtils.filterArr(defaultValue);
                                    primaryKey = defaultValue + "#@" + slaveFieldId + "_" + masterFieldId + "_" + recordId;

                                } else if ("multiple".equals(metaDataMode.getCallType())) {
                                    primaryKey = defaultValue + "#@" + slaveFieldId + "_" + masterFieldId + "_" + recordId;
                                    // For multiple, a value that does not start with "[" is
                                    // wrapped as a one-element array, so "v" gives ["v#@m1_f2_r"]
                                    // when recordId is "r".
                                    if (!defaultValue.startsWith("[")) {
                                        primaryKey = "[\"" + primaryKey + "\"]";
                                    }
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Covers missing metadata, a parse failure and any other call type: the
                        // plain value#@ key form is used.
                        if (TextUtils.isEmpty(primaryKey)) {
                            primaryKey = defaultValue + "#@" + slaveFieldId + "_" + masterFieldId + "_" + recordId;
                        }

                        field.getValue().setValue(primaryKey);
                        ui.isOnlyRead = true;
                    }
                }
            }
        }
    }


    public void getFlowSlaveField() {
        // Outside the current node, an empty node id is sent to both requests.
        final String nodeId = node.is_current_node ? node.node_id : "";
        WorkflowServiceImpl.getSlaveFields(node.workflow_id, node.instance_id, nodeId, slave.slaveId)
                .map(new Function<List<FlowSlave>, String>() {
                    @Override
                    public String apply(List<FlowSlave> flowSlaveList) throws Exception {
                        FlowSlave flowSlave = null;
                        // An empty list, or one without this slave's id, fails the chain with an
                        // empty ApiException that reaches onFail.
                        if (flowSlaveList == null || flowSlaveList.size() <= 0) {
                            throw new ApiException("");
                        }
                        for (FlowSlave flowSlave1 : flowSlaveList) {
                            if (slave.slaveId.equals(flowSlave1.slaveId)) {
                                flowSlave = flowSlave1;
                                break;
                            }
                        }
                        if (flowSlave != null) {
                            FlowSlaveModifyActivity.this.flowSlave = flowSlave;
                            fields.addAll(FlowSlaveModifyActivity.this.flowSlave.list);
                            // The fields are cached in FlowCache under the slave id before their
                            // values are loaded.
                            FlowCache.getInstance().putFieldList(fields, FlowSlaveModifyActivity.this.flowSlave.slaveId);
                        } else {
                            throw new ApiException("");
                        }
                        return "true";
                    }
                }).flatMap(new Function<String, ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(String fieldListNode) throws Exception {
                // Runs only after the field list is set. It fetches the values of this row
                // (item.id) and copies each one onto the field whose schema id matches, leaving
                // fields without a value untouched.
                return WorkflowServiceImpl
                        .getFlowSlaveFieldValue(node.workflow_id, node.instance_id, nodeId, slave.slaveId, item.id)
                        .map(new Function<Map<String, String>, String>() {
                            @Override
                            public String apply(Map<String, String> flowFieldValueMap) throws Exception {
                                for (Field field : fields) {
                                    if (flowFieldValueMap.containsKey(field.getSchema().getId())) {
                                        field.getValue().setValue(flowFieldValueMap.get(field.getSchema().getId()));
                                    }
                                }
                                return "true";
                            }
                        });
            }
        }).map(new Function<String, String>() {
            @Override
            public String apply(String s) throws Exception {
                // Each field's schema is replaced by the one cached under its schema id plus "_"
                // plus the slave id. The field is then tagged with the slave table's id and name
                // and with status 0.
                for (Field field : fields) {
                    field.setSchema(FlowCache.getInstance().getSchema(field.getSchema().getId() + "_" + flowSlave.slaveId));
                    field.table_id = flowSlave.slaveId;
                    field.table_title = flowSlave.slaveName;
                    field.status = 0;
                }

                // System fields are dropped and magnifier controls applied. The result replaces
                // fields and becomes item.fields, which the save checks and the submission read.
                List<Field> fieldsList = FieldFilterUtil.filterSystemField(fields);
                FieldMagnifierUtil.magnifierControlFiter(fieldsList);
                fields = fieldsList;
                item.fields = fields;
                return s;
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AyResponseCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        // build runs on the main thread, only after all three steps have finished.
                        build();
                    }

                    @Override
                    public void onFail(ApiException e) {
                        showToast(e.message);
                    }
                });
    }

    @OnClick({R2.id.slave_modify_save, R2.id.slave_modify_saveAndModify})
    public void onClick(View view) {
        // Both buttons follow the same path (slave check, datetime lock check, identifier check)
        // and differ only in the flag given to submitSlave. A failing step stops before
        // submission.
        if (!FastClickUtil.isFastDoubleClick()) {
            int i = view.getId();
            if (i == R.id.slave_modify_saveAndModify) {
                if (!FlowNodeUtil.checkSlave(item.fields)) {
                    return;
                }
                checkDateTimeLock(item, new AyResponseCallback<SlaveItem>() {
                    @Override
                    public void onSuccess(SlaveItem slaveItem) {
                        IdentifierCheckUtil.checkIdentifier(FlowSlaveModifyActivity.this, slave.slaveId, slaveItem.id, slaveItem.fields, new IdentifierCheckUtil.CheckIdentifierCallback() {
                            @Override
                            public void checkSuccess(List<String> flowIds) {
                                submitSlave(true);
                            }
                        }, new ProgressDialogCallBack() {
                            @Override
                            public void showProgressDialog() {
                                // Identifier check progress is shown with this activity's own
                                // progress dialog.
                                showProgress();
                            }

                            @Override
                            public void hideProgressDialog() {
                                hideProgress();
                            }
                        });
                    }
                });
            } else if (i == R.id.slave_modify_save) {
                if (!FlowNodeUtil.checkSlave(item.fields)) {
                    return;
                }
                checkDateTimeLock(item, new AyResponseCallback<SlaveItem>() {
                    @Override
                    public void onSuccess(SlaveItem slaveItem) {
                        IdentifierCheckUtil.checkIdentifier(FlowSlaveModifyActivity.this, slave.slaveId, slaveItem.id, slaveItem.fields, new IdentifierCheckUtil.CheckIdentifierCallback() {
                            @Override
                            public void checkSuccess(List<String> flowIds) {
                                submitSlave(false);
                            }
                        }, new ProgressDialogCallBack() {
                            @Override
                            public void showProgressDialog() {
                                showProgress();
                            }

                            @Override
                            public void hideProgressDialog() {
                                hideProgress();
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Uses the table id of the first field. With no fields or an empty table id, the callback runs
     * at once. Otherwise the server check runs: a non-empty message is shown as a lock notice and
     * ends the save, while an empty message lets it continue.
     */
    private void checkDateTimeLock(SlaveItem slaveItem, AyResponseCallback<SlaveItem> callback) {
        List<Field> fieldList = slaveItem.fields;
        String tableId = null;
        if (fieldList != null && !fieldList.isEmpty()) {
            tableId = fieldList.get(0).getTable_id();
        }

        if (TextUtils.isEmpty(tableId)) {
            callback.onSuccess(slaveItem);
            return;
        }

        WorkflowServiceImpl.verifyDatetimeLock(slaveItem.id, tableId, fieldList)
                .subscribe(new AyResponseCallback<String>() {
                    @Override
                    public void onSuccess(String msg) {
                        if (!TextUtils.isEmpty(msg)) {
                            TimeLockUtil.showLockMsg(FlowSlaveModifyActivity.this, msg);
                        } else {
                            callback.onSuccess(slaveItem);
                        }
                    }
                });
    }

    /**
     * @param modifyNext 保存并编辑下一条
     */
    private void submitSlave(boolean modifyNext) {
        // The parameter shadows the field of the same name. Parameter true with field true returns
        // modifyNext=true; parameter true with field false shows the no-data toast and returns
        // modifyNext=false; parameter false returns a plain RESULT_OK. Every success path puts
        // item back in SlaveBigDataCache under getSlaveItemId before finishing, so the caller can
        // read the edited row.
        WorkflowServiceImpl.modifySlaveItem(item, node.workflow_id, node.instance_id, node.node_id, slave.slaveId,
                new AyResponseCallback<String>(this) {
                    @Override
                    public void onSuccess(String s) {
                        if (modifyNext) {
                            if (FlowSlaveModifyActivity.this.modifyNext) {
                                showToast("提交成功");
                                SlaveBigDataCache.getInstance().putSlaveItem(getSlaveItemId, item);
                                Intent intent = new Intent();
                                intent.putExtra("modifyNext", true);
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                showToast("无数据可编辑");
                                SlaveBigDataCache.getInstance().putSlaveItem(getSlaveItemId, item);
                                Intent intent = new Intent();
                                intent.putExtra("modifyNext", false);
                                setResult(RESULT_OK, intent);
                                finish();
                            }

                        } else {

                            showToast("提交成功");
                            SlaveBigDataCache.getInstance().putSlaveItem(getSlaveItemId, item);
                            setResult(RESULT_OK);
                            finish();
                        }
                    }

                    @Override
                    public void onFail(ApiException e) {
                        // On failure the activity stays open and shows the message.
                        showToast(e.message);
                    }
                });
    }

    @Override
    public void showProgressDialog() {
        showProgress();
    }

    @Override
    public void hideProgressDialog() {
        hideProgress();
    }

    @Override
    public HashMap<String, String> masterTableInfo() {
        // Master info is requested for type "workflow" with this node's instance and workflow ids.
        return MasterTableInfoUtil.masterInfo("workflow", node.instance_id, node.workflow_id);
    }

    @Override
    public Map<String, Object> getDefaultValueInfo() {
        return MasterTableInfoUtil.getDefaultValueInfo(node.workflow_id, node.instance_id, item.fields);
    }

    @Override
    public List<Field> getCurrentFieldList() {
        // Returns a new list, empty when item.fields is null, so adding to or removing from it
        // leaves item.fields unchanged.
        List<Field> fields = new ArrayList<>();
        if (item.fields != null) {
            fields.addAll(item.fields);
        }
        return fields;
    }
}
