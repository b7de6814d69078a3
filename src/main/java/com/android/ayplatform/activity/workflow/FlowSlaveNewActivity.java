/*
 * Shows a form for adding one new record to a workflow slave table. onCreate loads the slave from
 * SlaveBigDataCache, builds a Node from the intent extras and requests the slave's fields. The
 * matching FlowSlave's fields are cached and turned into widgets in slave_new_layout, and each
 * widget is kept in dispatch. Change callbacks from any widget are passed through dispatch to the
 * other widgets. Saving checks the displayed fields, submits a SlaveItem, then finishes with
 * RESULT_OK and a "continueAdd" flag.
 */
package com.android.ayplatform.activity.workflow;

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
import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.info.listener.InfoStatusListener;
import com.android.ayplatform.activity.info.utils.PrimaryKeyUtils;
import com.android.ayplatform.activity.info.utils.SlaveBigDataCache;
import com.android.ayplatform.activity.workflow.core.callback.MasterTableInfoCallback;
import com.android.ayplatform.activity.workflow.core.listener.FieldDataChangeListener;
import com.android.ayplatform.activity.workflow.core.listener.FieldDataFromFormListener;
import com.android.ayplatform.activity.workflow.core.listener.FieldMagnifierListener;
import com.android.ayplatform.activity.workflow.core.listener.FieldRelationChangeListener;
import com.android.ayplatform.activity.workflow.core.listener.MathDataChangeListener;
import com.android.ayplatform.activity.workflow.core.listener.UserInfoChangeListener;
import com.android.ayplatform.activity.workflow.core.models.Field;
import com.android.ayplatform.activity.workflow.core.models.Node;
import com.android.ayplatform.activity.workflow.core.models.Slave;
import com.android.ayplatform.activity.workflow.core.models.SlaveItem;
import com.android.ayplatform.activity.workflow.core.models.metadata.MetaDataMode;
import com.android.ayplatform.activity.workflow.core.provider.AbstractWorkUI;
import com.android.ayplatform.activity.workflow.core.provider.DateTimeUI;
import com.android.ayplatform.activity.workflow.core.provider.IFowCall;
import com.android.ayplatform.activity.workflow.core.provider.IWorkActivityObservable;
import com.android.ayplatform.activity.workflow.core.provider.NumberUI;
import com.android.ayplatform.activity.workflow.core.provider.StringUI;
import com.android.ayplatform.activity.workflow.core.provider.UserInfoUI;
import com.android.ayplatform.activity.workflow.core.provider.WorkFlowFactory;
import com.android.ayplatform.activity.workflow.core.utils.FieldMagnifierUtil;
import com.android.ayplatform.activity.workflow.core.utils.MasterTableInfoUtil;
import com.android.ayplatform.activity.workflow.models.FlowCache;
import com.android.ayplatform.activity.workflow.models.FlowSlave;
import com.android.ayplatform.activity.workflow.util.FieldDividerUtil;
import com.android.ayplatform.entiy.core.IActivityObservable;
import com.android.ayplatform.entiy.core.IActivityObserver;
import com.android.ayplatform.proce.interfImpl.WorkflowServiceImpl;
import com.android.ayplatform.utils.Utils;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class FlowSlaveNewActivity extends BaseActivity implements IWorkActivityObservable, IFowCall, FieldDataChangeListener,
        MathDataChangeListener, FieldRelationChangeListener, FieldMagnifierListener, FieldDataFromFormListener
        , UserInfoChangeListener, ProgressDialogCallBack, InfoStatusListener, MasterTableInfoCallback {
    @BindView(R.id.slave_new_layout)
    LinearLayout slaveNewLayout;
    /**
     * Shared by every widget view added in buildField, so each one spans the full width and wraps
     * its height.
     */
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    String recordId = "";
    /**
     * Filled only when getFlowSlaveField finds the matching slave. submitSlave then validates it
     * and submits it. It also keeps fields that got no widget.
     */
    List<Field> fields = Collections.synchronizedList(new ArrayList<Field>());
    /**
     * Widgets register here through addObserver. Stack extends Vector, so index order in
     * notifyAllObserver equals push order, oldest first.
     */
    Stack<IActivityObserver> observers = new Stack<>();
    public Slave slave;
    public Node node;
    public FlowSlave flowSlave;
    /**
     * Key into SlaveBigDataCache for both the read in onCreate and the write-back after a
     * successful save; defaults to 0 when the extra is absent.
     */
    int getSlaveId;
    /**
     * Holds only fields that received a widget: non-null UI, non-null schema and type other than
     * "system". HashMap iteration gives the fan-out methods no fixed order.
     */
    Map<Field, AbstractWorkUI> dispatch = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recordId = getIntent().getStringExtra("recordId");
        getSlaveId = getIntent().getIntExtra("getSlaveId", 0);
        // The cache must hold a slave under this id, because slave.slaveName is read for the title
        // below and slave.slaveId is read by the requests.
        slave = SlaveBigDataCache.getInstance().getSlave(getSlaveId);
        String workflow_id = getIntent().getStringExtra("workflow_id");
        String instance_id = getIntent().getStringExtra("instance_id");
        String node_id = getIntent().getStringExtra("node_id");
        boolean is_current_node = getIntent().getBooleanExtra("is_current_node", false);

        node = new Node();
        node.workflow_id = workflow_id;
        node.instance_id = instance_id;
        node.node_id = node_id;
        node.is_current_node = is_current_node;

        setContentView(R.layout.activity_slave_new, slave.slaveName);
        ButterKnife.bind(this);
        initView();
        // Runs after ButterKnife.bind, because the response builds widgets into slaveNewLayout.
        getFlowSlaveField();
    }


    private void initView() {
        View v = LayoutInflater.from(this).inflate(R.layout.view_slave_right, null);
        v.findViewById(R.id.view_slave_right_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Back();
            }
        });
        setHeadRightView(v);
        // isEditStatus always returns true here, so the divider is shown or hidden for edit mode.
        FieldDividerUtil.showOrHideDivider(slaveNewLayout,isEditStatus());
    }

    private void build(List<Field> list) {
        buildField(this, this, list, slaveNewLayout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        observers.clear();
        fields.clear();
    }


    /**
     * Must run only after flowSlave is set, because each field's schema and table id come from it.
     * An exception while preparing the fields stops the build; an exception while building one
     * field's widget leaves only that field off screen.
     */
    public void buildField(Activity activity, IActivityObservable observable, List<Field> list, LinearLayout parent) {
        try {
            for (Field f : list) {
                // Each field's schema is replaced by the cached one keyed "<schemaId>_<slaveId>",
                // for example "f1" and "s2" give "f1_s2". A field left with a null schema is
                // skipped in the loop below.
                f.setSchema(FlowCache.getInstance()
                        .getSchema(f.getSchema().getId() + "_" + flowSlave.slaveId));
                f.table_id = flowSlave.slaveId;
                f.table_title = flowSlave.slaveName;
                f.status = 1;
            }
            // Runs once over the whole prepared list before any widget is created.
            FieldMagnifierUtil.magnifierControlFiter(list);
            for (Field field : list) {
                try {
                    AbstractWorkUI ui = WorkFlowFactory.createPosterUI(field);
                    // Skipped fields get no widget and no notifications, but they stay in fields
                    // and are still checked and submitted.
                    if (ui != null && field.getSchema() != null && !field.getSchema().getType().trim().equals("system")) {
                        field.register(this);
                        ui.setFieldDataChangeListener(this);
                        ui.setMathDataChangeListener(this);
                        ui.setFieldRelationChangeListener(this);
                        ui.setFieldMagnifierListener(this);
                        ui.setFieldDataFromFormListener(this);
                        ui.setUserInfoChangeListener(this);
                        // The entry is stored before build, so a field whose build throws stays in
                        // dispatch without a view.
                        dispatch.put(field, ui);
                        // Runs before build, so the widget is built with the prefilled value and
                        // the read-only flag already set.
                        setDefaultValue(field, ui);
                        View view = ui.build(activity, observable, parent, field);
                        if (view != null) {
                            parent.addView(view, params);
                        }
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
        // Every result goes to all observers whatever its request code, so each observer must
        // filter its own requests.
        notifyAllObserver(requestCode, resultCode, data);
    }

    @Override
    public void addObserver(IActivityObserver observer) {
        observers.push(observer);
    }

    @Override
    public void notifyAllObserver(int requestCode, int resultCode, Intent data) {
        for (int i = 0; i < observers.size(); i++) {
            observers.get(i).onActivityResult(requestCode, resultCode, data);
        }
    }

    @OnClick({R.id.slave_new_save, R.id.slave_new_saveAndCreate})
    public void onClick(View view) {
        // Rapid repeat taps are ignored, so one tap cannot submit twice.
        if (Utils.isFastDoubleClick()) return;
        switch (view.getId()) {
            case R.id.slave_new_saveAndCreate:
                // Passes true, so the result intent later carries continueAdd = true.
                submitSlave(true);
                break;
            case R.id.slave_new_save:
                submitSlave(false);
                break;
        }
    }

    @Override
    public void receiverFieldChange(Field sField, String dFieldId) {
        for (Field field : dispatch.keySet()) {
            // The source field is identified by schema id and is never notified of its own change.
            if (!field.getSchema().getId().equals(sField.getSchema().getId())) {
                dispatch.get(field).notifyFieldChange(sField);
            }
        }
    }


    @Override
    public void receiverMathChange(final Field sField, Map<String, String> values) {
        // Computed values are fetched again from the server for this instance and slave. After the
        // reply, each other widget whose schema id is a key in the reply gets its value.
        WorkflowServiceImpl.getFieldValueEx(node.instance_id, "", "-1",
                slave.slaveId,
                new AyResponseCallback<Map<String, String>>() {
                    @Override
                    public void onSuccess(Map<String, String> map) {
                        for (Field field : dispatch.keySet()) {
                            if (!field.getSchema().getId().equals(sField.getSchema().getId())) {
                                if (map.containsKey(field.getSchema().getId()))
                                    dispatch.get(field).notifyMathChange(sField, field.getSchema().getId(), map.get(field.getSchema().getId()));
                            }
                        }
                    }
                });
    }

    @Override
    public void receiverFieldRelationChange(final Field sField, final List<String> dFieldList) {
        // Runs on mHandler after 500 ms, not at once. Only widgets in the same table as the source
        // whose schema id is listed in dFieldList are notified.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (Field field : dispatch.keySet()) {
                    if (field.table_id.equals(sField.table_id)) {
                        for (String mFieldId : dFieldList) {
                            if (field.getSchema().getId().equals(mFieldId)) {
                                dispatch.get(field).notifyFieldRelationChange(sField);
                            }
                        }
                    }
                }

            }
        }, 500);
    }

    // Prefills a field whose datasource points at a master table field and makes it read-only.
    private void setDefaultValue(Field field, AbstractWorkUI ui) {
        String data = field.getSchema().getDatasource();
        // The datasource must split into exactly two parts "<masterId>_<fieldId>". For example,
        // "m1_f5" with masterId "m1" reads the cached field "f5_m1". A value with more underscores
        // is ignored.
        if (!TextUtils.isEmpty(data) && data.contains("_")) {
            String[] str = data.split("_");
            if (str != null && str.length == 2 && str[0].equals(flowSlave.masterId)) {
                Field tempField = FlowCache.getInstance().getField(str[1] + "_" + str[0]);
                if (tempField != null) {
                    String datasourceValue = PrimaryKeyUtils.valueFilter(tempField.getValue().getValue());
                    String value = "";
                    try {
                        if (!TextUtils.isEmpty(field.getSchema().getMetadata())) {
                            MetaDataMode metadata = JSON.parseObject(field.getSchema().getMetadata(), MetaDataMode.class);
                            // For radio, filterArr is applied to the value and then the suffix is
                            // added. For multiple, a value like "abc" with recordId "r9" becomes
                            // ["abc#@m1_f5_r9"], unless the value already starts with "[".
                            if ("radio".equals(metadata.getCallType())) {
                                datasourceValue = PrimaryKeyUtils.filterArr(datasourceValue);
                                value = datasourceValue + "#@" + str[0] + "_" + str[1] + "_" + recordId;
                            } else if ("multiple".equals(metadata.getCallType())) {
                                value = datasourceValue + "#@" + str[0] + "_" + str[1] + "_" + recordId;
                                if (!datasourceValue.startsWith("["))
                                    value = "[\"" + value + "\"]";
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (TextUtils.isEmpty(value))
                        value = datasourceValue + "#@" + str[0] + "_" + str[1] + "_" + recordId;

                    field.getValue().setValue(value);
                    // Locks the widget, so a value taken from the master record cannot be edited.
                    ui.isOnlyRead = true;
                }
            }
        }
    }

    public void getFlowSlaveField() {
        String nodeId = "";
        // The node id is sent only for the current node; otherwise an empty string is sent.
        if (node.is_current_node)
            nodeId = node.node_id;
        WorkflowServiceImpl.getSlaveFields(node.workflow_id, node.instance_id, nodeId, slave.slaveId, new AyResponseCallback<List<FlowSlave>>(this) {
            @Override
            public void onSuccess(List<FlowSlave> response) {
                // Only the first FlowSlave whose id matches is used. If none matches, flowSlave
                // stays null, no widgets are built, and submitSlave returns without submitting.
                if (response != null && response.size() > 0) {
                    for (FlowSlave flowSlave : response) {
                        if (slave.slaveId.equals(flowSlave.slaveId)) {
                            FlowSlaveNewActivity.this.flowSlave = flowSlave;
                            fields.clear();
                            fields.addAll(flowSlave.list);
                            // The fields are cached under the slave id before build runs.
                            FlowCache.getInstance().putFieldList(fields, flowSlave.slaveId);
                            build(fields);
                            break;
                        }
                    }
                }
            }

            @Override
            public void onFail(ApiException e) {
                showToast(e.message);
            }
        });

    }

    public void submitSlave(final boolean createAfterSave) {
        String errorMsg = "";
        int code = 0;
        for (Field f : fields) {
            // Only displayed fields are checked. The first one with isCheck false stops the loop,
            // and its errorMessage is shown as a toast.
            if (f.isDisplay && !f.isCheck) {
                code = -2;
                errorMsg = f.errorMessage;
                break;
            }
        }
        if (code == -2) {
            showToast(errorMsg);
            return;
        }
        // Validation runs before this check, so errors are still shown when no slave was loaded.
        if (flowSlave == null) return;
        SlaveItem slaveItem = new SlaveItem();
        // Submits the whole field list, including hidden fields and fields that got no widget.
        slaveItem.fields = fields;
        slaveItem.slaveId = flowSlave.slaveId;
        slaveItem.slaveName = flowSlave.slaveName;
        slaveItem.slaveKeyColumn = flowSlave.slaveKeyColumn;

        WorkflowServiceImpl.submitSlave(slaveItem, node.workflow_id, node.instance_id, node.node_id, slave.slaveId, new AyResponseCallback<String>(this) {
            @Override
            public void onSuccess(String response) {
                // After success, the slave is written back to the cache under the same id it was
                // read from.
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
    public void notifySlaveChange(Field sfield, Field dfield) {

    }

    @Override
    public void receiverFieldMagnifier(List<String> fields, List<String> values, List<String> valueStrList) {
        for (Field field : dispatch.keySet()) {
            dispatch.get(field).notifyFieldMagnifier(fields, values, valueStrList);
        }
    }

    @Override
    public void receiverFormFieldChange(Field sField, String value) {
        for (Field field : dispatch.keySet()) {
            // Only string, number and date-time widgets receive form-field changes, and never the
            // source field.
            if ((dispatch.get(field) instanceof StringUI || dispatch.get(field) instanceof NumberUI || dispatch.get(field) instanceof DateTimeUI) && !field.getSchema().getId().equals(sField.getSchema().getId())) {
                dispatch.get(field).notifyFormFieldChange(sField, value);
            }
        }
    }

    @Override
    public void receiverUserInfoChange(Field sField, String value, String id) {
        for (Field field : dispatch.keySet()) {
            // Only user-info widgets, other than the source, receive the change.
            if (dispatch.get(field) instanceof UserInfoUI && !field.getSchema().getId().equals(sField.getSchema().getId())) {
                dispatch.get(field).notifyUserInfoChange(sField, value, id);
            }
        }
    }

    @Override
    public void notifyNextUserChange(Field sfield, Field dfield) {

    }


    @Override
    public void showProgressDialog() {
        this.showProgress();
    }

    @Override
    public void hideProgressDialog() {
        this.hideProgress();
    }


    private void afterSave(boolean createAfterSave) {
        Intent intent = new Intent();
        // Tells the caller whether the user chose save-and-create.
        intent.putExtra("continueAdd", createAfterSave);
        this.setResult(RESULT_OK, intent);
        this.finish();
    }

    @Override
    public boolean isEditStatus() {
        // This screen is always in edit mode.
        return true;
    }

    @Override
    public HashMap<String, String> masterTableInfo() {
        // Master info is built for the "workflow" kind from this node's instance and workflow ids.
        return MasterTableInfoUtil.masterInfo("workflow", node.instance_id, node.workflow_id);
    }


}
