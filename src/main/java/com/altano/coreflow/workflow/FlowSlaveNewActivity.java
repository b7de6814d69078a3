/*
 * Screen for entering one new row of a workflow sub-table. It reads the sub-table and node ids
 * from the launching Intent, loads the sub-table's fields from the server, fills in schemas and
 * identifier values, and then builds one UI per field into a vertical layout. The activity is the
 * hub for those field UIs: each is stored in dispatch under its Field, and change, calculation,
 * relation, magnifier and user-info events from one UI are routed out to the others. Saving runs
 * local slave checks, a date-time lock check and an identifier check in that order before
 * submitting, then finishes with RESULT_OK and a continueAdd flag. Field building relies on
 * flowSlave and fields having been set by the load chain first.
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
import com.altano.coreflow.info.listener.InfoStatusListener;
import com.altano.coreflow.info.util.InfoDataUtils;
import com.altano.coreflow.info.util.SlaveBigDataCache;
import com.altano.coreflow.inter.CoreInfomationCallback;
import com.altano.coreflow.inter.GetFieldListCallback;
import com.altano.coreflow.proce.interfImpl.InfoServiceImpl;
import com.altano.coreflow.proce.interfImpl.WorkflowServiceImpl;
import com.altano.coreflow.util.IdentifierCheckUtil;
import com.altano.coreflow.util.PrimaryKeyUtils;
import com.altano.coreflow.util.TimeLockUtil;
import com.altano.coreflow.workflow.core.listener.FieldDataChangeListener;
import com.altano.coreflow.workflow.core.listener.FieldMagnifierListener;
import com.altano.coreflow.workflow.core.listener.FieldRelationChangeListener;
import com.altano.coreflow.workflow.core.listener.MathDataChangeListener;
import com.altano.coreflow.workflow.core.listener.UserInfoChangeListener;
import com.altano.coreflow.workflow.core.models.Field;
import com.altano.coreflow.workflow.core.models.Node;
import com.altano.coreflow.workflow.core.models.Slave;
import com.altano.coreflow.workflow.core.models.SlaveItem;
import com.altano.coreflow.workflow.core.models.metadata.MetaDataMode;
import com.altano.coreflow.workflow.core.provider.AbstractWorkUI;
import com.altano.coreflow.workflow.core.provider.IFowCall;
import com.altano.coreflow.workflow.core.provider.IWorkActivityObservable;
import com.altano.coreflow.workflow.core.provider.UserInfoUI;
import com.altano.coreflow.workflow.core.provider.WorkFlowFactory;
import com.altano.coreflow.workflow.core.utils.FieldFilterUtil;
import com.altano.coreflow.workflow.core.utils.FieldMagnifierUtil;
import com.altano.coreflow.workflow.core.utils.MasterTableInfoUtil;
import com.altano.coreflow.workflow.models.FlowCache;
import com.altano.coreflow.workflow.models.FlowSlave;
import com.altano.coreflow.workflow.utils.FlowNodeUtil;
import com.galveza.util.ViewUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class FlowSlaveNewActivity extends BaseActivity implements IWorkActivityObservable , IFowCall , FieldDataChangeListener , MathDataChangeListener ,
        FieldRelationChangeListener , FieldMagnifierListener , UserInfoChangeListener , ProgressDialogCallBack , InfoStatusListener, CoreInfomationCallback, GetFieldListCallback {

    // 子表单
    int getSlaveId;
    /**
     * Sub-table descriptor taken from SlaveBigDataCache in onCreate. Its slaveId selects the
     * matching FlowSlave and is sent with every server call.
     */
    public Slave slave;
    /**
     * Workflow position built from Intent extras. Only its ids and is_current_node are set here.
     */
    public Node node;
    /**
     * Shared layout params for every field view: full width, with the height wrapping the content.
     */
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    @BindView(R.id.slave_new_layout)
    LinearLayout slaveNewLayout;
    /**
     * Appended to the default labels built in setDefaultValue.
     */
    String recordId = "";
    /**
     * Field list for the form. It starts as a synchronized list and is filled by the first load
     * step. The second step then replaces it with a different, filtered list object.
     */
    List<Field> fields = Collections.synchronizedList(new ArrayList<Field>());
    public FlowSlave flowSlave;
    /**
     * Receivers of onActivityResult forwarded from field UIs. Cleared in onDestroy.
     */
    Stack<IActivityObserver> observers = new Stack<>();

    /**
     * Maps each built Field to its UI. Only fields that got a UI appear here, and every
     * cross-field notification iterates over it in HashMap order.
     */
    Map<Field, AbstractWorkUI> dispatch = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        recordId = getIntent().getStringExtra("recordId");
        getSlaveId = getIntent().getIntExtra("getSlaveId", 0);
        // onCreate needs the cache to hold a slave under this key, because slave.slaveName is read
        // right after.
        slave = SlaveBigDataCache.getInstance().getSlave(getSlaveId);

        String workflow_id = getIntent().getStringExtra("workflow_id");
        String unique_id = getIntent().getStringExtra("instance_id");
        String node_id = getIntent().getStringExtra("node_id");
        // Defaults to false, which makes getFlowSlaveField send an empty node id.
        boolean isCurrentNode = getIntent().getBooleanExtra("is_current_node", false);

        node = new Node();
        node.workflow_id = workflow_id;
        node.instance_id = unique_id;
        node.node_id = node_id;
        node.is_current_node = isCurrentNode;

        // The content view must be set before ButterKnife.bind so that slave_new_layout exists
        // when it is looked up. initView and the load both use slaveNewLayout, so they must come
        // after bind.
        setContentView(R.layout.activity_slave_new, slave.slaveName);
        ButterKnife.bind(this);
        initView();
        // Starts the asynchronous load. The fields are built only after it and the identifier
        // lookup finish.
        getFlowSlaveField();
    }

    /**
     * Puts a cancel button that calls Back() in the header. It also shows the layout dividers,
     * because isEditStatus returns true.
     */
    private void initView() {
        View right = LayoutInflater.from(this).inflate(R.layout.view_slave_right, null);
        right.findViewById(R.id.view_slave_right_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlowSlaveNewActivity.this.Back();
            }
        });
        setHeadRightView(right);
        boolean isEdit = isEditStatus();
        ViewUtil.showOrHideDivider(slaveNewLayout, isEdit);
    }

    /**
     * Builds the field UIs into slaveNewLayout, with the activity as both context and observable.
     * It is called only after fields and flowSlave are loaded.
     */
    private void build() {
        buildField(this, this, fields, slaveNewLayout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the observer and field references when the screen goes away.
        observers.clear();
        fields.clear();
    }

    /**
     * Fields for which the factory returns no UI are skipped: they are not registered, not
     * dispatched to and not shown. An exception while building one field leaves only that field
     * off screen.
     */
    public void buildField(Activity context, IActivityObservable observable, List<Field> fields, LinearLayout layout) {
        try {
            for (final Field f : fields) {
                try {
                    AbstractWorkUI fUI = WorkFlowFactory.createPosterUI(f);
                    // 挂载对象
                    if (fUI == null) {
                        continue;
                    }
                    // Registration and the dispatch entry happen before build. A field whose build
                    // throws therefore stays in dispatch and keeps receiving notifications, even
                    // though it is not shown.
                    f.register(this);
                    fUI.setFieldDataChangeListener(this);
                    fUI.setMathDataChangeListener(this);
                    fUI.setFieldRelationChangeListener(this);
                    fUI.setFieldMagnifierListener(this);
                    fUI.setUserInfoChangeListener(this);
                    dispatch.put(f, fUI);

                    // The default value and the read-only flag are set before build so that the
                    // built view shows them.
                    setDefaultValue(f , fUI);

                    View v = fUI.build(context, observable, layout, f);
                    // A UI may build no view at all. Its field still stays in dispatch.
                    if (v != null) {
                        layout.addView(v, params);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every observer receives every result, whatever the request code.
        notifyAllObserver(requestCode, resultCode, data);
    }

    @Override
    public void addObserver(IActivityObserver observer) {
        observers.push(observer);
    }

    @Override
    public void notifyAllObserver(int requestCode, int resultCode, Intent data) {
        // Stack extends Vector, so get(i) walks from the oldest observer to the newest. Observers
        // are called in the order they were added, not in stack order.
        for (int i = 0; i < observers.size(); i++) {
            observers.get(i).onActivityResult(requestCode, resultCode, data);
        }
    }

    @OnClick({R.id.slave_new_save, R.id.slave_new_saveAndCreate})
    public void onClick(final View v) {
        // A tap that comes too soon after the previous one is ignored.
        if (FastClickUtil.isFastDoubleClick()) return;
        // Both buttons run the same checks. They differ only in the flag passed to submitSlave,
        // which becomes the continueAdd result.
        switch (v.getId()) {
            case R.id.slave_new_save: {
                // Local validation runs first, and nothing is sent when it fails.
                if (!FlowNodeUtil.checkSlave(fields)) {
                    return;
                }
                // The lock check calls onSuccess only when no lock message comes back. So the
                // identifier check and the submit run only after it passes.
                checkDateTimeLock(fields, new AyResponseCallback<List<Field>>() {

                    @Override
                    public void onSuccess(List<Field> result) {
                        // Runs the identifier check over the fields handed on by the lock check.
                        // The second callback drives the progress dialog while it runs, and the
                        // submit happens only from checkSuccess.
                        IdentifierCheckUtil.checkIdentifier(FlowSlaveNewActivity.this, slave.slaveId, "-1", result, new IdentifierCheckUtil.CheckIdentifierCallback() {
                            @Override
                            public void checkSuccess(List<String> errorFields) {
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
                break;
            }
            case R.id.slave_new_saveAndCreate: {
                if (!FlowNodeUtil.checkSlave(fields)) {
                    return;
                }
                checkDateTimeLock(fields, new AyResponseCallback<List<Field>>() {

                    @Override
                    public void onSuccess(List<Field> result) {
                        IdentifierCheckUtil.checkIdentifier(FlowSlaveNewActivity.this, slave.slaveId, "-1", result, new IdentifierCheckUtil.CheckIdentifierCallback() {
                            @Override
                            public void checkSuccess(List<String> errorFields) {
                                submitSlave(true);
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
                break;
            }
        }
    }

    // 通知其他字段改变
    @Override
    public void sendFieldChange(Field field) {
        // Fields are matched by schema id. The source, and any other field sharing its schema id,
        // is skipped; every other UI receives the change.
        String fid = field.getSchema().getId();
        for (Field f : dispatch.keySet()) {
            if (!f.getSchema().getId().equals(fid)) {
                dispatch.get(f).receiveFieldChange(field);
            }
        }
    }

    // 通知相同数据源字段改变
    @Override
    public void receiverMathChange(final Field sField, Map<String, String> mapping) {
        // Fetches this slave's field values for the instance from the server. Each UI other than
        // the source whose schema id is a key in the result gets that value. For example, result
        // {a:"3"} with source b calls notifyMathChange(b, "a", "3") on a, and skips b even if b is
        // a key.
        WorkflowServiceImpl.getFieldValueEx(node.instance_id, "", "-1", slave.slaveId, new AyResponseCallback<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> result) {
                for (Field f : dispatch.keySet()) {
                    if (!f.getSchema().getId().equals(sField.getSchema().getId())) {
                        if (result.containsKey(f.getSchema().getId())) {
                            dispatch.get(f).notifyMathChange(sField, f.getSchema().getId(), result.get(f.getSchema().getId()));
                        }
                    }
                }
            }
        });
    }

    // 通知字段过滤规则改变
    @Override
    public void receiverFieldRelationChange(final Field sField, final List<String> dFieldList) {
        // After a 500 ms delay on mHandler, notifies the fields in the source's table whose schema
        // id is in dFieldList. An id listed twice notifies that field twice.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (Field f : dispatch.keySet()) {
                    if (f.table_id.equals(sField.table_id)) { // 表单ID要相同
                        for (String dField : dFieldList) {
                            if (f.getSchema().getId().equals(dField)) {
                                dispatch.get(f).notifyFieldRelationChange(sField);
                            }
                        }
                    }
                }
            }
        }, 500);
    }

    private void setDefaultValue(Field field, AbstractWorkUI ui) {
        String datasource = field.getSchema().getDatasource();
        if (!TextUtils.isEmpty(datasource) && datasource.contains("_")) {
            String[] arr = datasource.split("_");
            // A datasource that does not split into exactly two parts, or whose first part is not
            // the master id, is left alone. This includes any datasource with more than one
            // underscore.
            if (arr != null && arr.length == 2 && arr[0].equals(flowSlave.masterId)) {
                Field f = FlowCache.getInstance().getField(arr[1] + "_" + arr[0]);
                if (f != null) {
                    String defaultVal = PrimaryKeyUtils.valueFilter(f.getValue().getValue());
                    String defaultLabel = "";
                    try {
                        String metadata = field.getSchema().getMetadata();
                        if (!TextUtils.isEmpty(metadata)) {
                            MetaDataMode metaDataMode = JSON.parseObject(metadata, MetaDataMode.class);
                            // For radio pickers, the value goes through filterArr before the label
                            // is built.
                            if ("radio".equals(metaDataMode.getCallType())) {// 选择弹框
                                defaultVal = PrimaryKeyUtils.filterArr(defaultVal);
                                defaultLabel = defaultVal + "#@" + arr[0] + "_" + arr[1] + "_" + recordId;
                            } else if ("multiple".equals(metaDataMode.getCallType())) {// 多选弹框
                                defaultLabel = defaultVal + "#@" + arr[0] + "_" + arr[1] + "_" + recordId;
                                // This tests the raw value, not the label. A value that does not
                                // start with "[" is wrapped as a one-element array such as
                                // ["v#@m1_f9_r5"]; one that does start with "[" keeps the plain
                                // label.
                                if (!defaultVal.startsWith("[")) {
                                    defaultLabel = "[\"" + defaultLabel + "\"]";
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Missing metadata, a parse failure or any other call type falls back to the
                    // plain label form.
                    if (TextUtils.isEmpty(defaultLabel)) {
                        defaultLabel = defaultVal + "#@" + arr[0] + "_" + arr[1] + "_" + recordId;
                    }
                    field.getValue().setValue(defaultLabel);
                    // Every field prefilled here becomes read-only, whatever its metadata says.
                    ui.isOnlyRead = true;
                }
            }
        }
    }

    public void getFlowSlaveField() {
        // The node id is sent only when this is the current node; otherwise it is empty.
        String current_node_id = node.is_current_node ? node.node_id : "";
        WorkflowServiceImpl.getSlaveFields(node.workflow_id, node.instance_id, current_node_id, slave.slaveId)
                .map(new Function<List<FlowSlave>, String>() {
                    @Override
                    public String apply(List<FlowSlave> flowSlaves) throws Exception {
                        // Picks the first FlowSlave whose slaveId matches. An empty result or no
                        // match throws an ApiException with an empty message, which reaches onFail
                        // and shows a toast.
                        if (flowSlaves != null && flowSlaves.size() > 0) {
                            FlowSlave f = null;
                            for (FlowSlave flowSlave : flowSlaves) {
                                if (slave.slaveId.equals(flowSlave.slaveId)) {
                                    f = flowSlave;
                                    break;
                                }
                            }
                            if (f != null) {
                                flowSlave = f;
                                fields.addAll(flowSlave.list);
                                // The full, unfiltered list is cached under the slave id before
                                // the filters run.
                                FlowCache.getInstance().putFieldList(fields, flowSlave.slaveId);
                                return "true";
                            }
                        }
                        throw new ApiException("");
                    }
                })
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        // 填充信息
                        for (Field f : fields) {
                            // Replaces each schema with the cached one keyed by schema id, "_" and
                            // slave id, such as "f9_s2". The table_id set here is what
                            // checkDateTimeLock and relation matching use later.
                            f.setSchema(FlowCache.getInstance().getSchema(f.getSchema().getId() + "_" + flowSlave.slaveId));
                            f.table_id = flowSlave.slaveId;
                            f.table_title = flowSlave.slaveName;
                            f.status = 1;
                        }
                        // 过滤字段
                        List<Field> filterFields = FieldFilterUtil.filterSystemField(fields);
                        FieldMagnifierUtil.magnifierControlFiter(filterFields);

                        fields = filterFields;
                        return s;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AyResponseCallback<String>(this) {
                    @Override
                    public void onSuccess(String result) {
                        // Identifier values are fetched next, and the form is built only after
                        // that.
                        getIdentifierValue();
                    }

                    @Override
                    public void onFail(ApiException e) {
                        showToast(e.message);
                    }
                });
    }

    /**
     * 获取标识码的值
     */
    private void getIdentifierValue() {
        // Holds the loaded list so that the callback fills the same object that build then reads.
        final List<Field> fields = this.fields;
        final String tableId = flowSlave.slaveId;
        InfoDataUtils.setFieldSchema(fields, tableId, 1);
        final List<String> fieldIds = FieldFilterUtil.filterIdentifierField(fields);
        // With no identifier fields, the form is built at once.
        if (!fieldIds.isEmpty()) {
            // The form is built on both success and failure. On failure, the identifier fields
            // keep the values they already had.
            InfoServiceImpl.getIdentifier(tableId, fieldIds, fields, new AyResponseCallback<Map<String, String>>() {

                @Override
                public void onSuccess(Map<String, String> result) {
                    hideProgress();
                    InfoDataUtils.setFieldValue(fields, result);
                    build();
                }

                @Override
                public void onFail(ApiException e) {
                    hideProgress();
                    showToast(e.message);
                    build();
                }
            });
        } else {
            hideProgress();
            build();
        }
    }

    /**
     * Goes straight to callback.onSuccess(fields) when there is no table id, which is taken from
     * the first field. A non-empty server result is shown as a lock message and the callback is
     * not called, so the save stops there. An empty result lets the save continue.
     */
    private void checkDateTimeLock(final List<Field> fields, final AyResponseCallback<List<Field>> callback) {
        String tableId = null;
        if (fields != null && !fields.isEmpty()) {
            tableId = fields.get(0).getTable_id();
        }
        if (TextUtils.isEmpty(tableId)) {
            callback.onSuccess(fields);
            return;
        }
        WorkflowServiceImpl.verifyDatetimeLock("-1", tableId, fields)
                .subscribe(new AyResponseCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        if (!TextUtils.isEmpty(result)) {
                            TimeLockUtil.showLockMsg(FlowSlaveNewActivity.this, result);
                        } else {
                            callback.onSuccess(fields);
                        }
                    }
                });
    }


    public void submitSlave(final boolean createAfterSave) {
        // Nothing is submitted unless the load found a matching FlowSlave.
        if (flowSlave == null) return;
        SlaveItem sSlaveItem = new SlaveItem();
        // The submitted row carries the current, filtered field list.
        sSlaveItem.fields = fields;
        sSlaveItem.slaveId = flowSlave.slaveId;
        sSlaveItem.slaveName = flowSlave.slaveName;
        sSlaveItem.slaveKeyColumn = flowSlave.slaveKeyColumn;
        WorkflowServiceImpl.submitSlave(sSlaveItem, node.workflow_id, node.instance_id, node.node_id, slave.slaveId, new AyResponseCallback<String>(this) {

            @Override
            public void onSuccess(String result) {
                // On success, the slave is written back to the cache under the key it was read
                // from.
                SlaveBigDataCache.getInstance().putSlave(getSlaveId, slave);
                afterSave(createAfterSave);
            }

            @Override
            public void onFail(ApiException e) {
                showToast(e.message);
            }
        });
    }

    @Override
    public void receiverFieldMagnifier(List<String> displayMagnifiers, List<String> showMagnifiers, List<String> hideMagnifiers) {
        // Unlike the other notifications, a magnifier change also goes back to the UI that raised
        // it.
        for (Field field : dispatch.keySet()) {
            dispatch.get(field).notifyFieldMagnifier(displayMagnifiers, showMagnifiers, hideMagnifiers);
        }
    }

    @Override
    public void receiverUserInfoChange(Field sField, String deptKey, String selectedDeptId) {
        for (Field f : dispatch.keySet()) {
            // Only UserInfoUI instances are notified, and never the one whose schema id matches
            // the source.
            if (dispatch.get(f) instanceof UserInfoUI) {
                if (!f.getSchema().getId().equals(sField.getSchema().getId())) {
                    dispatch.get(f).notifyUserInfoChange(sField, deptKey, selectedDeptId);
                }
            }
        }
    }

    @Override
    public void showProgressDialog() {
        showProgress();
    }

    @Override
    public void hideProgressDialog() {
        hideProgress();
    }

    private void afterSave(boolean createAfterSave) {
        Intent intent = new Intent();
        // Tells the caller whether the save-and-create button was the one used.
        intent.putExtra("continueAdd", createAfterSave);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public HashMap<String, String> masterTableInfo() {
        // Master info for this workflow instance under the "workflow" type.
        return MasterTableInfoUtil.masterInfo("workflow",node.instance_id,node.workflow_id);
    }

    @Override
    public Map<String, Object> getDefaultValueInfo() {
        return MasterTableInfoUtil.getDefaultValueInfo(node.workflow_id, node.instance_id, fields);
    }

    @Override
    public List<Field> getCurrentFieldList() {
        // Returns a copy, so callers can change it without touching fields. A null fields gives an
        // empty list.
        List<Field> fieldList = new ArrayList<>();
        if (fields != null){
            fieldList.addAll(fields) ;
        }
        return fieldList;
    }

    @Override
    public boolean isEditStatus() {
        // Always true, so initView shows the dividers.
        return true;
    }

    /**
     * This callback and the two below do nothing on this screen.
     */
    @Override
    public void receiveFieldChange(Field field) {

    }

    @Override
    public void notifySlaveChange(Field field, Field filterField) {

    }

    @Override
    public void notifyNextUserChange(Field field, Field filterField) {

    }
}
