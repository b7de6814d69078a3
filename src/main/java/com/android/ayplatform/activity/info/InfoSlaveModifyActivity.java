/*
 * Edits one SlaveItem of a Slave through a form built from server-defined blocks. The launcher
 * puts the Slave and SlaveItem into SlaveBigDataCache under the request code and passes only that
 * key and the node ids in the Intent. onCreate reads them back, registers the item's fields in
 * FlowCache, fetches the block layout, and on success builds one AbstractWorkUI per field into the
 * block views. The dispatch map from Field to its UI is the shared state that every listener
 * callback walks to forward a change from one field to the others. Saving checks the displayed
 * fields, posts them, writes the item back into the cache under the same key and finishes with
 * RESULT_OK.
 */
package com.android.ayplatform.activity.info;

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
import com.android.ayplatform.activity.info.models.InfoBlock;
import com.android.ayplatform.activity.info.utils.InfoDataUtils;
import com.android.ayplatform.activity.info.utils.PrimaryKeyUtils;
import com.android.ayplatform.activity.info.utils.SlaveBigDataCache;
import com.android.ayplatform.activity.info.view.InfoBlockView;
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
import com.android.ayplatform.entiy.core.IActivityObservable;
import com.android.ayplatform.entiy.core.IActivityObserver;
import com.android.ayplatform.proce.interfImpl.InfoServiceImpl;
import com.android.ayplatform.proce.interfImpl.WorkflowServiceImpl;
import com.android.ayplatform.utils.Utils;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * Acts as the hub for its field UIs: each listener interface it implements is registered on every
 * UI in buildField, and each callback fans the event out to other entries of dispatch.
 */
public class InfoSlaveModifyActivity extends BaseActivity implements IWorkActivityObservable, FieldDataChangeListener,
        MathDataChangeListener, FieldRelationChangeListener, FieldMagnifierListener, FieldDataFromFormListener, UserInfoChangeListener, InfoStatusListener, MasterTableInfoCallback {

    /**
     * The Slave and SlaveItem travel through the singleton cache, not the Intent, keyed by
     * requestCode; the same number goes in as "getSlaveItemId" so the new activity can look them
     * up. Two launches with the same requestCode share one cache slot, so the later one overwrites
     * the earlier.
     */
    public static void start(Activity activity, int requestCode, String workflow_id, String instance_id, String node_id, boolean is_current_node, Slave slave, SlaveItem slaveItem, boolean hasModifyNext) {
        SlaveBigDataCache.getInstance().putSlaveItem(requestCode, slaveItem);
        SlaveBigDataCache.getInstance().putSlave(requestCode, slave);
        Intent intent = new Intent(activity, InfoSlaveModifyActivity.class);
        intent.putExtra("getSlaveItemId", requestCode);
        intent.putExtra("workflow_id", workflow_id);
        intent.putExtra("instance_id", instance_id);
        intent.putExtra("node_id", node_id);
        intent.putExtra("is_current_node", is_current_node);
        intent.putExtra("modifyNext", hasModifyNext);
        // Using requestCode as the result code too lets the caller match the result to the cache
        // key and read the saved item back from SlaveBigDataCache.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Container that receives one InfoBlockView per block, in server order.
     */
    @BindView(R.id.info_slave_detail_layout)
    LinearLayout slaveDetailLayout;
    /**
     * Used as an ordered list: notifyAllObserver walks it from index 0, so observers run in the
     * order they registered, not in pop order.
     */
    Stack<IActivityObserver> observers = new Stack<>();
    /**
     * Filled only by buildField, so callbacks that arrive before the blocks have loaded reach no
     * field; being a HashMap, its iteration order is not the form order.
     */
    Map<Field, AbstractWorkUI> dispatch = new HashMap<>();

    private Node node;
    private SlaveItem item;
    private Slave slave;
    /**
     * Stays empty until getInfoBlock succeeds; buildField returns at once while it is empty.
     */
    private List<InfoBlock> blocks = new ArrayList<>();

    /**
     * Key into SlaveBigDataCache for this screen's Slave and SlaveItem, reused when the saved item
     * is written back.
     */
    private int getSlaveItemId;
    private boolean modifyNext = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initData must fill item and slave before initView reads
        // item.slaveName and before the fields go into FlowCache, and getInfoBlock comes last
        // because its callback builds the form from all of these.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slave_modify_info);
        ButterKnife.bind(this);
        initData();
        initView();
        FlowCache.getInstance().putFieldList(item.fields, slave.slaveId);
        getInfoBlock();
    }

    private void initData() {
        Intent intent = getIntent();
        String workflow_id = intent.getStringExtra("workflow_id");
        String instance_id = intent.getStringExtra("instance_id");
        String node_id = intent.getStringExtra("node_id");
        boolean is_current_node = intent.getBooleanExtra("is_current_node", false);
        // Falls back to key 0 when the extra is missing, so the cache lookup then uses slot 0.
        getSlaveItemId = intent.getIntExtra("getSlaveItemId", 0);
        modifyNext = intent.getBooleanExtra("modifyNext", false);
        this.item = SlaveBigDataCache.getInstance().getSlaveItem(getSlaveItemId);
        this.slave = SlaveBigDataCache.getInstance().getSlave(getSlaveItemId);
        // A local Node only carries the ids; setDefaultValue compares against node_id and the
        // service calls use the workflow and instance ids.
        this.node = new Node();
        node.workflow_id = workflow_id;
        node.instance_id = instance_id;
        node.node_id = node_id;
        node.is_current_node = is_current_node;
    }


    private void initView() {
        getTitleView().setText(item.slaveName);
        // The right-hand header view holds a cancel control that runs Back() instead of saving.
        View v = LayoutInflater.from(this).inflate(R.layout.view_slave_right, null);
        v.findViewById(R.id.view_slave_right_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InfoSlaveModifyActivity.this.Back();
            }
        });
        setHeadRightView(v);
    }

    private void build() {
        // Passes this activity both as the Activity and as the IActivityObservable, so UIs
        // register their observers here and receive results through notifyAllObserver.
        buildField(this, this, item, slaveDetailLayout);
    }


    /**
     * 构造字段界面
     */
    public void buildField(Activity activity, IActivityObservable observable, SlaveItem item, LinearLayout parent) {
        // Any exception is only logged, so the form can be left half built with the views added so
        // far.
        try {
            if (blocks == null || blocks.size() == 0 || item.fields == null || item.fields.size() == 0) {
                return;
            }
            // Each field takes the schema FlowCache holds under "<schemaId>_<slaveId>", e.g.
            // schema "f1" in slave "s9" gives key "f1_s9"; table_id set here is what
            // receiverFieldRelationChange later matches on.
            for (Field field : item.fields) {
                field.setSchema(FlowCache.getInstance().getSchema(field.getSchema().getId() + "_" + slave.slaveId));
                field.table_id = slave.slaveId;
                field.table_title = slave.slaveName;
                field.status = 0;
            }
            // Fields are built in this sorted order, so within each block they appear by form
            // index.
            List<Field> list = InfoDataUtils.sortByFormIndex(item.fields);
            FieldMagnifierUtil.magnifierControlFiter(list);

            boolean isInfoEdit = isEditStatus();
            // Maps each field id a block lists under "field" to that block's view; if two blocks
            // list the same id, the later block wins.
            Map<String, InfoBlockView> blockFieldMap = new HashMap<>();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            //先吧block渲染出来
            for (InfoBlock block : blocks) {
                // All block views are added to parent before any field, so blocks keep server
                // order and fields are slotted into them afterwards.
                InfoBlockView blockView = new InfoBlockView(activity);
                blockView.buildBlock(block);
                blockView.setShowLine(isInfoEdit);
                List<Map> fields = block.getFields();
                if (fields != null && fields.size() > 0) {
                    // Only blocks that list fields get their top area enabled and go into
                    // blockFieldMap.
                    blockView.setBlockTopEnabled(true);
                    for (Map map : fields) {
                        blockFieldMap.put(map.get("field").toString(), blockView);
                    }
                } else {
                    blockView.setBlockTopEnabled(false);
                }
                parent.addView(blockView, params);
            }
            for (Field field : list) {
                AbstractWorkUI ui = WorkFlowFactory.createPosterUI(field);
                // Fields with no UI type, no schema, or schema type "system" are skipped entirely:
                // they get no view and no dispatch entry, so they take part in no change
                // forwarding.
                if (ui == null || field.getSchema() == null || field.getSchema().getType().trim().equals("system")) {
                    continue;
                }
                ui.setFieldDataChangeListener(this);
                ui.setMathDataChangeListener(this);
                ui.setFieldRelationChangeListener(this);
                ui.setFieldMagnifierListener(this);
                ui.setFieldDataFromFormListener(this);
                ui.setUserInfoChangeListener(this);
                dispatch.put(field, ui);
                // Runs before build so a value taken from another node's field, and the read-only
                // flag, are already set when the UI renders.
                setDefaultValue(field, ui);
                View view = ui.build(activity, observable, parent, field);
                // The built view goes to a block view only when that block lists the field's
                // schema id; that block then also listens for the field's display changes.
                if (blockFieldMap.containsKey(field.getSchema().getId())) {
                    InfoBlockView blockview = blockFieldMap.get(field.getSchema().getId());
                    ui.setBlockDisplayListener(blockview);
                    blockview.buildField(view);
                }
            }
            // Runs after every field is attached; one block listed by several fields appears
            // several times in the values, so its onBlockDisplay can run more than once.
            Collection<InfoBlockView> blockViews = blockFieldMap.values();
            for (InfoBlockView blockView : blockViews) {
                blockView.onBlockDisplay();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setDefaultValue(Field field, AbstractWorkUI ui) {
        String data = field.getSchema().getDatasource();
        if (!TextUtils.isEmpty(data) && data.contains("_")) {
            String[] str = data.split("_");
            if (str != null && str.length == 2 && node.node_id.equals(str[0])) {
                Field tempField = FlowCache.getInstance().getField(str[1] + "_" + str[0]);
                if (tempField != null) {
                    String datasourceValue = PrimaryKeyUtils.valueFilter(tempField.getValue().getValue());
                    String value = "";
                    try {
                        if (!TextUtils.isEmpty(field.getSchema().getMetadata())) {
                            MetaDataMode metadata = JSON.parseObject(field.getSchema().getMetadata(), MetaDataMode.class);
                            // For "radio", filterArr is applied to the source value before the
                            // suffix is added.
                            if ("radio".equals(metadata.getCallType())) {
                                datasourceValue = PrimaryKeyUtils.filterArr(datasourceValue);
                                value = datasourceValue + "#@" + str[0] + "_" + str[1] + "_" + node.instance_id;
                            } else if ("multiple".equals(metadata.getCallType())) {
                                value = datasourceValue + "#@" + str[0] + "_" + str[1] + "_" + node.instance_id;
                                // For "multiple", the result is wrapped as a one-element JSON
                                // array ["..."] unless the source value already starts with "[".
                                if (!datasourceValue.startsWith("[")) {
                                    value = "[\"" + value + "\"]";
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Missing metadata, another callType or a parse failure leaves value empty, so
                    // the plain "<value>#@<node>_<field>_<instance>" form is used.
                    if (TextUtils.isEmpty(value)) {
                        value = datasourceValue + "#@" + str[0] + "_" + str[1] + "_" + node.instance_id;
                    }
                    field.getValue().setValue(value);
                    // A prefilled field becomes read-only so the copied value is kept.
                    ui.isOnlyRead = true;
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to every observer whatever the request code, so each observer
        // must check the code itself.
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


    @Override
    public void receiverFieldChange(final Field sField, String dFieldId) {
        // Waits 500 ms on mHandler, then notifies every UI whose schema id differs from the source
        // field's.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Iterator<Field> iterator = dispatch.keySet().iterator();
                while (iterator.hasNext()) {
                    Field field = iterator.next();
                    if (!field.getSchema().getId().equals(sField.getSchema().getId())) {
                        dispatch.get(field).notifyFieldChange(sField);
                    }
                }
            }
        }, 500);
    }

    @Override
    public void receiverMathChange(final Field sField, Map<String, String> values) {
        // The new numbers come from WorkflowServiceImpl.getFieldValueEx keyed by schema id: a
        // response {"f2":"10"} reaches only the UI of field f2, never the source field, and ids
        // absent from the response are left alone.
        WorkflowServiceImpl.getFieldValueEx(node.instance_id, "", item.id, slave.slaveId, new AyResponseCallback<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> response) {
                Iterator<Field> iterator = dispatch.keySet().iterator();
                while (iterator.hasNext()) {
                    Field field = iterator.next();
                    if (!field.getSchema().getId().equals(sField.getSchema().getId()) && response.containsKey(field.getSchema().getId())) {
                        dispatch.get(field).notifyMathChange(sField, field.getSchema().getId(), response.get(field.getSchema().getId()));
                    }
                }
            }
        });
    }


    @Override
    public void receiverFieldRelationChange(final Field sField, final List<String> dFieldList) {
        // After 500 ms, notifies only fields of the same table_id whose schema id is in
        // dFieldList; an id listed twice notifies that field twice.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Iterator<Field> iterator = dispatch.keySet().iterator();
                while (iterator.hasNext()) {
                    Field field = iterator.next();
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

    private void getInfoBlock() {
        showProgress();
        // Success replaces blocks and builds the form; failure only shows the message, leaving the
        // form with no fields.
        InfoServiceImpl.getInfoBlock(node.workflow_id, slave.slaveId, new AyResponseCallback<List<InfoBlock>>() {
            @Override
            public void onSuccess(List<InfoBlock> response) {
                hideProgress();
                blocks.clear();
                blocks.addAll(response);
                build();
            }

            @Override
            public void onFail(ApiException e) {
                hideProgress();
                showToast(e.message);
            }
        });
    }

    @Override
    public boolean isEditStatus() {
        // Always editing here, so block views show their divider lines.
        return true;
    }

    @OnClick({R.id.slave_modify_save, R.id.slave_modify_saveAndModify})
    public void onClick(View view) {
        // Clicks that isFastDoubleClick reports as too quick are dropped, guarding against a
        // double submit.
        if (!Utils.isFastDoubleClick())
            switch (view.getId()) {
                case R.id.slave_modify_saveAndModify:
                    submitSlave(true);
                    break;
                case R.id.slave_modify_save:
                    submitSlave(false);
                    break;
            }
    }

    @Override
    public HashMap<String, String> masterTableInfo() {
        // Gives field UIs the "information" context with this instance and workflow id for lookups
        // against the master table.
        return MasterTableInfoUtil.masterInfo("information", node.instance_id, node.workflow_id);
    }

    /**
     * 放大镜回调需要实现的关联接口
     */
    @Override
    public void receiverFieldMagnifier(List<String> fields, List<String> values, List<String> valueStrList) {

        // Sent to every UI, the source included; each UI decides whether the listed fields concern
        // it.
        Iterator<Field> iterator = dispatch.keySet().iterator();
        while (iterator.hasNext()) {
            Field field = iterator.next();
            dispatch.get(field).notifyFieldMagnifier(fields, values, valueStrList);
        }

    }

    /**
     * form表单跳转时字段之间对接
     */
    @Override
    public void receiverFormFieldChange(final Field sField, String value) {
        Iterator<Field> iterator = dispatch.keySet().iterator();
        while (iterator.hasNext()) {
            Field field = iterator.next();
            // Only string, number and date-time UIs take values passed back from a form, and never
            // the source field itself.
            if (dispatch.get(field) instanceof StringUI
                    || dispatch.get(field) instanceof NumberUI || dispatch.get(field) instanceof DateTimeUI) {
                if (!field.getSchema().getId().equals(sField.getSchema().getId())) {
                    dispatch.get(field).notifyFormFieldChange(sField, value);
                }
            }
        }
    }

    @Override
    public void receiverUserInfoChange(Field sField, String value, String id) {
        Iterator<Field> iterator = dispatch.keySet().iterator();
        while (iterator.hasNext()) {
            Field field = iterator.next();
            // Only user-info UIs other than the source receive the selected user's value and id.
            if (dispatch.get(field) instanceof UserInfoUI) {
                if (!field.getSchema().getId().equals(sField.getSchema().getId())) {
                    dispatch.get(field).notifyUserInfoChange(sField, value, id);
                }
            }
        }
    }




    /**
     * Validation stops at the first field that is displayed but not checked and shows its
     * errorMessage; hidden fields never block a save. code -2 is only a local flag for that case.
     */
    private void submitSlave(final boolean continueModify) {
        int code = 0;
        String errorMsg = "";
        for (Field field : item.fields) {
            if (field.isDisplay && !field.isCheck) {
                code = -2;
                errorMsg = field.errorMessage;
                break;
            }
        }
        if (code == -2) {
            showToast(errorMsg);
        } else {
            showProgress();
            // The whole field list is sent, hidden fields included.
            InfoServiceImpl.putInfoData(slave.slaveId, item.id, node.workflow_id, node.instance_id, node.node_id, item.fields, new AyResponseCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    // With continueModify, the result carries "modifyNext" equal to the flag given
                    // at launch; when it is false the toast reports "无数据可编辑" instead of success.
                    // Each success path writes the item back to the cache under getSlaveItemId
                    // before finishing.
                    if (continueModify) {
                        // 提交成功
                        if (InfoSlaveModifyActivity.this.modifyNext) {
                            InfoSlaveModifyActivity.this.showToast("提交成功");
                            SlaveBigDataCache.getInstance().putSlaveItem(getSlaveItemId, item);
                            Intent intent = new Intent();
                            intent.putExtra("modifyNext", true);
                            InfoSlaveModifyActivity.this.setResult(Activity.RESULT_OK, intent);
                            InfoSlaveModifyActivity.this.finish();
                        } else {
                            InfoSlaveModifyActivity.this.showToast("无数据可编辑");
                            SlaveBigDataCache.getInstance().putSlaveItem(getSlaveItemId, item);
                            Intent intent = new Intent();
                            intent.putExtra("modifyNext", false);
                            InfoSlaveModifyActivity.this.setResult(Activity.RESULT_OK,intent);
                            InfoSlaveModifyActivity.this.finish();
                        }

                    } else {
                        InfoSlaveModifyActivity.this.showToast("提交成功");
                        SlaveBigDataCache.getInstance().putSlaveItem(getSlaveItemId, item);
                        // A plain save returns RESULT_OK with no extras.
                        InfoSlaveModifyActivity.this.setResult(Activity.RESULT_OK);
                        InfoSlaveModifyActivity.this.finish();
                    }
                }

                @Override
                public void onFail(ApiException e) {
                    // On failure the screen stays open with the edits intact, so the user can
                    // retry.
                    hideProgress();
                    showToast(e.message);
                }

            });
        }
    }

}
