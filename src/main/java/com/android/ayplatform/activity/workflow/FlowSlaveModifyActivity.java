/*
 * Edits one row of a workflow's slave (child) table. The caller stores the row and its table in
 * SlaveBigDataCache under the request code given to start. This activity reads them back, fetches
 * the table's field definitions from the server and pairs them with the row's values. It then
 * builds one widget per field into slaveDetailLayout. Widgets report edits through the listener
 * methods, which fan each event out to the other widgets held in dispatch. Saving checks the
 * displayed fields, posts the row, writes it back to the cache and finishes with a result telling
 * the caller whether to open the next row.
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

/**
 * Acts as the observable for widget activity results and as every field listener, so each widget
 * built here reports back to this single screen.
 */
public class FlowSlaveModifyActivity extends BaseActivity implements IWorkActivityObservable, FieldDataChangeListener,
        MathDataChangeListener, FieldRelationChangeListener, FieldMagnifierListener, FieldDataFromFormListener, UserInfoChangeListener, ProgressDialogCallBack, InfoStatusListener, MasterTableInfoCallback {
    @BindView(R.id.slave_detail_layout)
    LinearLayout slaveDetailLayout;

    /**
     * Shared by every field view added to slaveDetailLayout: full width, height wrapping the
     * widget.
     */
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    //注册观察者
    Stack<IActivityObserver> observers = new Stack<>();

    /**
     * Only fields that actually received a widget are put here, so system-type fields and fields
     * the factory cannot render never receive fan-out events.
     */
    Map<Field, AbstractWorkUI> dispatch = new HashMap<Field, AbstractWorkUI>();
    private Node node;
    private Slave slave;
    private SlaveItem item;
    private FlowSlave flowSlave;
    /**
     * Field definitions of the slave table from the latest getSlaveFields response; cleared and
     * refilled there before building.
     */
    private List<Field> fields = Collections.synchronizedList(new ArrayList<Field>());
    /**
     * Becomes the trailing part of the read-only default value composed in setDefaultValue.
     */
    private String recordId = "";
    /**
     * Decides which extra the save-and-modify button returns to the caller.
     */
    private boolean modifyNext = false;
    /**
     * The request code from start, reused as the cache key both for reading the row here and for
     * writing it back after a successful save.
     */
    private int getSlaveItemId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slave_modify);
        ButterKnife.bind(this);
        // initData must run first because initView reads slave.slaveName and getFlowSlaveField
        // reads node and slave.
        initData();
        initView();
        getFlowSlaveField();
    }

    private void initData() {
        Intent intent = getIntent();
        node = new Node();
        node.workflow_id = intent.getStringExtra("workflow_id");
        node.instance_id = intent.getStringExtra("instance_id");
        node.node_id = intent.getStringExtra("node_id");
        node.is_current_node = intent.getBooleanExtra("is_current_node", false);
        // Defaults to 0 when the extra is missing, in which case cache key 0 is read.
        getSlaveItemId = intent.getIntExtra("getSlaveItemId", 0);
        item = SlaveBigDataCache.getInstance().getSlaveItem(getSlaveItemId);
        slave = SlaveBigDataCache.getInstance().getSlave(getSlaveItemId);
        recordId = intent.getStringExtra("recordId");
        modifyNext = intent.getBooleanExtra("modifyNext", false);

    }

    private void initView() {
        // slave comes from the cache; a cache miss leaves it null and this line throws.
        getTitleView().setText(slave.slaveName);
        View v = LayoutInflater.from(this).inflate(R.layout.view_slave_right, null);
        v.findViewById(R.id.view_slave_right_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Back();
            }
        });
        setHeadRightView(v);
        // isEditStatus always returns true here, so the divider is shown in its edit state.
        FieldDividerUtil.showOrHideDivider(slaveDetailLayout, isEditStatus());
    }

    private void build(List<Field> fields) {
        buildField(this, this, item, fields, slaveDetailLayout);
    }

    /**
     * Runs only after flowSlave is assigned in getFlowSlaveField, since both loops read
     * flowSlave.slaveId and the default value reads its masterId.
     */
    private void buildField(Activity activity, IActivityObservable observable, SlaveItem item, List<Field> fields, LinearLayout parent) {
        try {
            // A row with no values produces no widgets at all, even when the table defines fields.
            if (item.fields == null || item.fields.size() == 0)
                return;
            // Contains only table fields that also appear in the row, in the row's order, each now
            // carrying the row's value object.
            List<Field> list = getFieldList(item.fields, fields);
            for (Field field : list) {
                // Swaps in the cached schema keyed by schema id plus slave id, e.g. id "f1" in
                // slave "s9" gives key "f1_s9".
                field.setSchema(FlowCache.getInstance().getSchema(field.getSchema().getId() + '_' + flowSlave.slaveId));
                field.table_id = flowSlave.slaveId;
                field.table_title = flowSlave.slaveName;
                field.status = 1;
            }

            FieldMagnifierUtil.magnifierControlFiter(list);

            for (Field field : list) {
                AbstractWorkUI ui = WorkFlowFactory.createPosterUI(field);
                // The type check runs after the null check, so a field without a schema is skipped
                // instead of throwing.
                if (ui == null || field.getSchema() == null || field.getSchema().getType().trim().equals("system")) {
                    continue;
                }
                ui.setFieldDataChangeListener(this);
                ui.setMathDataChangeListener(this);
                ui.setFieldRelationChangeListener(this);
                ui.setFieldMagnifierListener(this);
                ui.setFieldDataFromFormListener(this);
                ui.setUserInfoChangeListener(this);
                // Registration happens before build so the widget is reachable for events as soon
                // as it exists.
                dispatch.put(field, ui);
                // Must precede ui.build, because it may set isOnlyRead, which has to be in place
                // before the widget is built.
                setDefaultValue(field, ui);
                View view = ui.build(activity, observable, parent, field);
                if (view != null) {
                    parent.addView(view, params);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to all observers; each widget decides whether the request code is its
        // own.
        notifyAllObserver(requestCode, resultCode, data);
    }

    @Override
    public void addObserver(IActivityObserver observer) {
        observers.push(observer);
    }

    @Override
    public void notifyAllObserver(int requestCode, int resultCode, Intent data) {
        // Index order walks the stack from bottom to top, so observers are notified in
        // registration order, not last-in-first-out.
        for (int i = 0; i < observers.size(); i++) {
            observers.get(i).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void receiverFieldChange(final Field sField, String dFieldId) {
        // Waits 500 ms on the base class handler, then notifies every widget except those sharing
        // the source field's schema id.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (Field field : dispatch.keySet()) {
                    if (!field.getSchema().getId().equals(sField.getSchema().getId())) {
                        dispatch.get(field).notifyFieldChange(sField);
                    }
                }
            }
        }, 500);

    }

    @Override
    public void receiverMathChange(final Field sField, Map<String, String> values) {

        // Asks the server for the row's computed values; only widgets whose schema id is a key of
        // the returned map are updated, and the source field is excluded.
        WorkflowServiceImpl.getFieldValueEx(node.instance_id, "", item.id, slave.slaveId, new AyResponseCallback<Map<String, String>>() {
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
        // After 500 ms, notifies the widgets in the same table whose schema id is listed in
        // dFieldList; an id listed twice notifies that widget twice.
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


    private void setDefaultValue(Field field, AbstractWorkUI ui) {
        String data = field.getSchema().getDatasource();
        if (!TextUtils.isEmpty(data) && data.contains("_")) {
            String[] str = data.split("_");

            // A datasource with more than one underscore splits into more than two parts and is
            // ignored.
            if (str != null && str.length == 2 && str[0].equals(flowSlave.masterId)) {
                Field tempField = FlowCache.getInstance().getField(str[1] + "_" + str[0]);
                if (tempField != null) {
                    String datasourceValue = PrimaryKeyUtils.valueFilter(tempField.getValue().getValue());
                    String value = "";
                    try {
                        if (!TextUtils.isEmpty(field.getSchema().getMetadata())) {
                            MetaDataMode metadata = JSON.parseObject(field.getSchema().getMetadata(), MetaDataMode.class);
                            if ("radio".equals(metadata.getCallType())) {
                                // Radio fields run the master value through filterArr before
                                // composing.
                                datasourceValue = PrimaryKeyUtils.filterArr(datasourceValue);
                                value = datasourceValue + "#@" + str[0] + "_" + str[1] + "_" + recordId;
                            } else if ("multiple".equals(metadata.getCallType())) {
                                value = datasourceValue + "#@" + str[0] + "_" + str[1] + "_" + recordId;

                                // Multiple-choice values are wrapped as a one-element JSON array
                                // unless the master value already starts with "[".
                                if (!datasourceValue.startsWith("["))
                                    value = "[\"" + value + "\"]";
                            }

                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // Reached when metadata is empty, fails to parse, or names another call type;
                    // the plain composed form is used.
                    if (TextUtils.isEmpty(value)) {
                        value = datasourceValue + "#@" + str[0] + "_" + str[1] + "_" + recordId;
                    }

                    field.getValue().setValue(value);
                    // The widget becomes read-only because the value is derived from the master
                    // record.
                    ui.isOnlyRead = true;
                }

            }
        }

    }

    /**
     * Nested scan costs rows times fields. It mutates dlist's elements by sharing each row value
     * object with the matching table field. An id repeated in dlist adds each copy.
     */
    private List<Field> getFieldList(List<Field> slist, List<Field> dlist) {
        List<Field> temp = new ArrayList<>();
        for (Field mField : slist) {
            for (Field field : dlist) {
                if (mField.getSchema().getId().equals(field.getSchema().getId())) {
                    field.setValue(mField.getValue());
                    temp.add(field);
                }
            }
        }
        return temp;
    }


    public void getFlowSlaveField() {
        // The node id is sent only for the current node; otherwise an empty string is sent.
        String nodeId = "";
        if (node.is_current_node) {
            nodeId = node.node_id;
        }
        WorkflowServiceImpl.getSlaveFields(node.workflow_id, node.instance_id, nodeId, slave.slaveId, new AyResponseCallback<List<FlowSlave>>(this) {

            @Override
            public void onSuccess(List<FlowSlave> response) {
                // An empty response leaves the screen without fields and shows no message.
                if (response == null || response.size() <= 0)
                    return;

                for (FlowSlave flowSlave : response) {
                    // Only the first entry whose id matches this slave is used.
                    if (slave.slaveId.equals(flowSlave.slaveId)) {
                        FlowSlaveModifyActivity.this.flowSlave = flowSlave;
                        fields.clear();
                        fields.addAll(flowSlave.list);
                        // The list is cached under the slave id before build runs.
                        FlowCache.getInstance().putFieldList(fields, flowSlave.slaveId);
                        build(fields);
                        break;
                    }

                }

            }

            @Override
            public void onFail(ApiException e) {
                showToast(e.message);
            }
        });
    }

    @OnClick({R.id.slave_modify_saveAndModify, R.id.slave_modify_save})
    public void onClick(View view) {
        // Ignores rapid repeat taps so the row is not submitted twice.
        if (Utils.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.slave_modify_saveAndModify:
                submitSlave(true);
                break;
            case R.id.slave_modify_save:
                submitSlave(false);
                break;
        }
    }

    private void submitSlave(final boolean continueModify) {
        int code = 0;
        String error = "";
        // Guarantees a list for getFieldList; an empty row then passes validation trivially.
        if (item.fields == null) {
            item.fields = new ArrayList<Field>();
        }
        // Re-links row values to table fields so the check below sees the current state.
        List<Field> list = getFieldList(item.fields, fields);


        for (Field field : list) {
            // The first displayed field that failed its check stops the scan; its errorMessage is
            // shown and nothing is sent.
            if (field.isDisplay && !field.isCheck) {
                error = field.errorMessage;
                code = -2;
                break;
            }
        }

        if (code == -2) {
            showToast(error);
        } else {
            // item is sent as it stands, holding the value objects the widgets were built with.
            WorkflowServiceImpl.modifySlaveItem(item, node.workflow_id, node.instance_id, node.node_id, slave.slaveId, new AyResponseCallback<String>(FlowSlaveModifyActivity.this) {

                @Override
                public void onSuccess(String response) {
                    // Save-and-modify returns the modifyNext flag as an extra so the caller knows
                    // whether another row follows; the toast reads "submitted" or "no data to
                    // edit" accordingly.
                    if (continueModify) {
                        if (modifyNext) {
                            showToast("提交成功");
                            // The row is written back under the same key so the caller reads the
                            // saved version.
                            SlaveBigDataCache.getInstance().putSlaveItem(getSlaveItemId, item);
                            Intent intent = new Intent();
                            intent.putExtra("modifyNext", true);
                            FlowSlaveModifyActivity.this.setResult(RESULT_OK, intent);
                            FlowSlaveModifyActivity.this.finish();
                        } else {
                            showToast("无数据可编辑");
                            SlaveBigDataCache.getInstance().putSlaveItem(getSlaveItemId, item);
                            Intent intent = new Intent();
                            intent.putExtra("modifyNext", false);
                            FlowSlaveModifyActivity.this.setResult(RESULT_OK, intent);
                            FlowSlaveModifyActivity.this.finish();
                        }

                    } else {
                        // Plain save shows "submitted" and returns RESULT_OK without extras.
                        showToast("提交成功");
                        SlaveBigDataCache.getInstance().putSlaveItem(getSlaveItemId, item);
                        setResult(RESULT_OK);
                        FlowSlaveModifyActivity.this.finish();
                    }
                }

                @Override
                public void onFail(ApiException e) {
                    showToast(e.message);
                }
            });
        }

    }


    @Override
    public void receiverFieldMagnifier(List<String> fields, List<String> values, List<String> valueStrList) {
        // Unlike the other fan-outs, every widget is notified, including the source.
        for (Field field : dispatch.keySet()) {
            dispatch.get(field).notifyFieldMagnifier(fields, values, valueStrList);

        }
    }

    @Override
    public void receiverFormFieldChange(Field sField, String value) {
        for (Field field : dispatch.keySet()) {
            // Only string, number and date-time widgets receive form-field changes, and the source
            // field is skipped.
            if ((dispatch.get(field) instanceof StringUI) || (dispatch.get(field) instanceof NumberUI) || (dispatch.get(field) instanceof DateTimeUI)) {
                if (!field.getSchema().getId().equals(sField.getSchema().getId()))
                    dispatch.get(field).notifyFormFieldChange(sField, value);
            }
        }
    }

    @Override
    public void receiverUserInfoChange(Field sField, String value, String id) {
        for (Field field : dispatch.keySet()) {
            // Only user-info widgets, other than the source, receive user-info changes.
            if (dispatch.get(field) instanceof UserInfoUI&&!field.getSchema().getId().equals(sField.getSchema().getId()))
                dispatch.get(field).notifyUserInfoChange(sField,value,id);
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

    /**
     * The request code doubles as the cache key for the row and the table, so two screens opened
     * with the same code share entries.
     */
    public static void start(Activity activity, int requestCode, String workflow_id, String instance_id, String node_id, boolean is_current_node, Slave slave, SlaveItem slaveItem, String recordId, boolean hasModifyNext) {
        SlaveBigDataCache.getInstance().putSlaveItem(requestCode, slaveItem);
        SlaveBigDataCache.getInstance().putSlave(requestCode, slave);
        Intent intent = new Intent(activity, FlowSlaveModifyActivity.class);
        intent.putExtra("getSlaveItemId", requestCode);
        intent.putExtra("workflow_id", workflow_id);
        intent.putExtra("instance_id", instance_id);
        intent.putExtra("node_id", node_id);
        intent.putExtra("is_current_node", is_current_node);
        intent.putExtra("recordId", recordId);
        intent.putExtra("modifyNext", hasModifyNext);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public boolean isEditStatus() {
        return true;
    }

    @Override
    public HashMap<String, String> masterTableInfo() {
        // Supplies master table details to widgets, using the workflow tag with this instance and
        // workflow id.
        return MasterTableInfoUtil.masterInfo("workflow",node.instance_id,node.workflow_id);
    }
}
