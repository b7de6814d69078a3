/*
 * Screen for adding one new row to a sub-table (slave) in the information module. onCreate reads
 * the slave from SlaveBigDataCache using a key from the intent and builds a Node from the intent
 * extras. getInfoBlock then loads the block layout, getInfoSlaveField turns the table's cached
 * fields into fresh empty fields, and buildField creates one AbstractWorkUI per displayable field
 * and puts it into its block. The activity is the hub for those UIs, passing field, math,
 * relation, magnifier and user-info events through the dispatch map. Saving runs slave validation,
 * a date-time lock check and an identifier check before posting, then returns a continueAdd flag
 * to the caller and finishes.
 */
package com.altano.coreflow.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import com.android.ayplatform.activity.info.models.InfoBlock;
import com.android.ayplatform.activity.info.models.InfoSlave;
import com.android.ayplatform.activity.info.utils.InfoDataUtils;
import com.altano.coreflow.info.util.SlaveBigDataCache;
import com.altano.coreflow.info.view.InfoBlockView;
import com.altano.coreflow.inter.CoreInfomationCallback;
import com.altano.coreflow.inter.GetFieldListCallback;
import com.android.ayplatform.proce.interfImpl.InfoServiceImpl;
import com.android.ayplatform.proce.interfImpl.WorkflowServiceImpl;
import com.altano.coreflow.util.IdentifierCheckUtil;
import com.altano.coreflow.util.PrimaryKeyUtils;
import com.altano.coreflow.util.TimeLockUtil;
import com.android.ayplatform.activity.workflow.core.listener.FieldDataChangeListener;
import com.android.ayplatform.activity.workflow.core.listener.FieldMagnifierListener;
import com.android.ayplatform.activity.workflow.core.listener.FieldRelationChangeListener;
import com.android.ayplatform.activity.workflow.core.listener.MathDataChangeListener;
import com.android.ayplatform.activity.workflow.core.listener.UserInfoChangeListener;
import com.android.ayplatform.activity.workflow.core.models.Field;
import com.android.ayplatform.activity.workflow.core.models.Node;
import com.android.ayplatform.activity.workflow.core.models.Slave;
import com.android.ayplatform.activity.workflow.core.models.Value;
import com.android.ayplatform.activity.workflow.core.models.metadata.MetaDataMode;
import com.android.ayplatform.activity.workflow.core.provider.AbstractWorkUI;
import com.android.ayplatform.activity.workflow.core.provider.IFowCall;
import com.android.ayplatform.activity.workflow.core.provider.IWorkActivityObservable;
import com.android.ayplatform.activity.workflow.core.provider.UserInfoUI;
import com.android.ayplatform.activity.workflow.core.provider.WorkFlowFactory;
import com.android.ayplatform.activity.workflow.core.utils.FieldFilterUtil;
import com.android.ayplatform.activity.workflow.core.utils.FieldMagnifierUtil;
import com.android.ayplatform.activity.workflow.core.utils.MasterTableInfoUtil;
import com.android.ayplatform.activity.workflow.models.FlowCache;
import com.altano.coreflow.workflow.utils.FlowNodeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 *    desc   :信息管理 子表新建
 */

public class InfoSlaveNewActivity extends BaseActivity implements IWorkActivityObservable,IFowCall,FieldDataChangeListener,MathDataChangeListener,FieldRelationChangeListener,FieldMagnifierListener, UserInfoChangeListener,InfoStatusListener,CoreInfomationCallback,GetFieldListCallback {
    /**
     * Container that receives one InfoBlockView per block; bound by ButterKnife in onCreate.
     */
    @BindView(R.id.slave_new_layout)
    LinearLayout slaveNewLayout;

    /**
     * Shared by every block view added in buildField: full width, height wrapping its content.
     */
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    /**
     * SlaveBigDataCache 中的 key
     */
    int getSlaveId;
    /**
     * Taken from SlaveBigDataCache in readIntent; initView and the network calls read it, so it
     * must be set first.
     */
    public Slave slave;

    public Node node;
    /**
     * Created in getInfoSlaveField; buildField reads its slaveId and slaveName, so buildField must
     * not run before it is set.
     */
    public InfoSlave infoSlave;

    /**
     * The editable fields of the new row: filled by getInfoSlaveField, validated and posted on
     * save, cleared in onDestroy.
     */
    List<Field> fields = Collections.synchronizedList(new ArrayList<Field>());
    Stack<IActivityObserver> observers = new Stack<>();
    /**
     * Only fields that got a UI and whose schema type is not "system" are entered here; every
     * change event is routed through this map, in HashMap order.
     */
    Map<Field, AbstractWorkUI> dispatch = new HashMap<>();
    /**
     * Filled from the server in getInfoBlock; while it is empty, buildField builds nothing.
     */
    List<InfoBlock> blocks = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_slave_new);
        ButterKnife.bind(this);
        // readIntent must come before initView, which reads slave.slaveName, and before
        // getInfoBlock, which needs node.workflow_id and slave.slaveId.
        readIntent();
        initView();
        getInfoBlock();
    }

    private void initView() {
        // The cancel view goes in the title bar's right slot, and its click calls Back().
        View view = LayoutInflater.from(this).inflate(R.layout.view_slave_right, null);
        view.findViewById(R.id.view_slave_right_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Back();
            }
        });
        setHeadRightView(view);
        getTitleView().setText(slave.slaveName);
    }

    private void readIntent() {
        Intent intent = getIntent();
        // A missing extra gives key 0, which is looked up in the cache like any other key.
        getSlaveId = intent.getIntExtra("getSlaveId",0);
        slave = SlaveBigDataCache.getInstance().getSlave(getSlaveId);
        // The Node is built only from extras; is_current_node is false when the extra is absent.
        node = new Node();
        node.workflow_id = intent.getStringExtra("workflow_id");
        node.instance_id = intent.getStringExtra("instance_id");
        node.node_id = intent.getStringExtra("node_id");
        node.is_current_node = intent.getBooleanExtra("is_current_node", false);
    }

    private void build(List<Field> fields) {
        // The activity is passed both as the hosting Activity and as the observable that field UIs
        // register with.
        buildField(InfoSlaveNewActivity.this, InfoSlaveNewActivity.this, fields, slaveNewLayout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        observers.clear();
        fields.clear();
    }

    /**
     * Places the block views first and then each field's view inside the block that lists it. Any
     * exception is printed and stops the build part-way.
     */
    public void buildField(Activity activity, IActivityObservable obser, List<Field> fields,
                           LinearLayout layout) {
        try {
            if (blocks == null || blocks.size() == 0) {
                return;
            }
            for (Field field : fields) {
                // The schema is swapped for the cached one under "<schemaId>_<slaveId>", e.g.
                // schema "f1" in slave "s9" is read from key "f1_s9".
                field.setSchema(FlowCache.getInstance().getSchema(field.getSchema().getId() + "_" + this.infoSlave.slaveId));
                field.table_id = this.infoSlave.slaveId;
                field.table_title = this.infoSlave.slaveName;
                field.status = 1;
            }
            // The sorted list sets the order in which field UIs are created and added to their
            // blocks.
            List<Field> sortedFields = InfoDataUtils.sortByFormIndex(fields);
            FieldMagnifierUtil.magnifierControlFiter(fields);
            // Field id to block view; if two blocks list the same field id, the later block wins.
            Map<String, InfoBlockView> fieldBlock = new HashMap<>();
            boolean isEditStatus = isEditStatus();
            for (InfoBlock block : blocks) {
                InfoBlockView blockView = new InfoBlockView(activity);
                blockView.buildBlock(block);
                blockView.setShowLine(isEditStatus);
                List<Map> hasFieldList = block.getFields();
                if (hasFieldList != null && hasFieldList.size() > 0) {
                    blockView.setBlockTopEnabled(true);
                    for (Map map : hasFieldList) {
                        // An entry without a "field" key throws here, and the outer catch ends the
                        // whole build.
                        fieldBlock.put(map.get("field").toString(), blockView);
                    }
                } else {
                    blockView.setBlockTopEnabled(false);
                }
                // Blocks are added even when they list no fields; their header is then disabled.
                layout.addView(blockView, params);
            }

            for (Field field : sortedFields) {
                AbstractWorkUI ui = WorkFlowFactory.createPosterUI(field);
                if (ui != null && field.getSchema() != null && !field.getSchema().getType().trim().equals("system")) {
                    field.register(this);
                    ui.setFieldDataChangeListener(this);
                    ui.setMathDataChangeListener(this);
                    ui.setFieldRelationChangeListener(this);
                    ui.setFieldMagnifierListener(this);
                    ui.setUserInfoChangeListener(this);
                    dispatch.put(field, ui);
                    // Runs before ui.build so the UI is built with the preset value and read-only
                    // flag in place.
                    setDefaultValue(field,ui);


                    View view = ui.build(activity, obser, layout, field);

                    // The built view is placed into a block only when some block lists this
                    // field's id.
                    if (fieldBlock.containsKey(field.getSchema().getId())) {
                        InfoBlockView blockView = fieldBlock.get(field.getSchema().getId());
                        ui.setBlockDisplayListener(blockView);
                        blockView.buildField(view);
                    }
                }
            }
            // Runs only after all fields are placed, so each block decides its visibility with its
            // full set of fields.
            for (InfoBlockView blockView : fieldBlock.values()) {
                blockView.onBlockDisplay();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setDefaultValue(Field field, AbstractWorkUI ui) {
        String verify = field.getSchema().getDatasource();
        if (!TextUtils.isEmpty(verify) && verify.contains("_")) {
            String[] verifys = verify.split("_");
            if (verifys != null && verifys.length == 2 && node.node_id.equals(verifys[0])) {
                Field verifyField = FlowCache.getInstance().getField(verifys[1] + "_" + verifys[0]);
                if (verifyField != null) {
                    String v = verifyField.getValue().getValue();
                    v = PrimaryKeyUtils.valueFilter(v);
                    String newValue = "";
                    try {
                        //如果是直接显示该数据，取主键及表名保存便可
                        if (!TextUtils.isEmpty(field.getSchema().getMetadata())) {
                            MetaDataMode metaDataMode = JSON.parseObject(field.getSchema().getMetadata(), MetaDataMode.class);
                            // For radio, filterArr is applied to v first; for multiple, a v not
                            // starting with "[" is wrapped as ["v#@..."].
                            if ("radio".equals(metaDataMode.getCallType())) {
                                v = PrimaryKeyUtils.filterArr(v);
                                newValue = v + "#@" + verifys[0] + "_" + verifys[1] + "_" + node.instance_id;
                            } else if ("multiple".equals(metaDataMode.getCallType())) {
                                newValue = v + "#@" + verifys[0] + "_" + verifys[1] + "_" + node.instance_id;
                                if (!v.startsWith("[")) {
                                    newValue = "[\"" + newValue + "\"]";
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Covers missing metadata, a parse failure and any other call type with the
                    // plain "value#@node_field_instance" form.
                    if (TextUtils.isEmpty(newValue)) {
                        newValue = v + "#@" + verifys[0] + "_" + verifys[1] + "_" + node.instance_id;
                    }
                    field.getValue().setValue(newValue);
                    ui.isOnlyRead = true;
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every registered observer gets each result; they must check requestCode themselves.
        notifyAllObserver(requestCode, resultCode, data);
    }



    @Override
    public void addObserver(IActivityObserver observer) {
        observers.push(observer);
    }

    @Override
    public void notifyAllObserver(int requestCode, int resultCode, Intent data) {
        // Indexing a Stack goes from the bottom, so observers are called in the order they
        // registered.
        for (int i = 0; i < observers.size(); i++) {
            observers.get(i).onActivityResult(requestCode, resultCode, data);
        }
    }

    @OnClick({R.id.slave_new_save, R.id.slave_new_saveAndCreate})
    public void onClick(View view) {
        // Drops a second tap that comes too soon, so the row is not posted twice.
        if (FastClickUtil.isFastDoubleClick()) {
            return;
        }

        AyResponseCallback<List<Field>> ayResponseCallback;

        // Both buttons follow the same chain, checkSlave, then checkDateTimeLock, then
        // checkIdentifier with row id "-1", then submitSlave; only the continueAdd flag differs.
        switch (view.getId()) {
            // 提交并继续添加
            case R.id.slave_new_saveAndCreate:
                if (!FlowNodeUtil.checkSlave(fields)) {
                    return;
                }
                ayResponseCallback = new AyResponseCallback<List<Field>>() {
                    @Override
                    public void onSuccess(List<Field> fields) {
                        IdentifierCheckUtil.checkIdentifier(InfoSlaveNewActivity.this, slave.slaveId, "-1", fields, new IdentifierCheckUtil.CheckIdentifierCallback() {
                            @Override
                            public void checkSuccess(List<String> msgs) {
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
                };
                break;
            case R.id.slave_new_save:
                if (!FlowNodeUtil.checkSlave(fields)) {
                    return;
                }
                ayResponseCallback = new AyResponseCallback<List<Field>>() {
                    @Override
                    public void onSuccess(List<Field> fields) {
                        IdentifierCheckUtil.checkIdentifier(InfoSlaveNewActivity.this, slave.slaveId, "-1", fields, new IdentifierCheckUtil.CheckIdentifierCallback() {
                            @Override
                            public void checkSuccess(List<String> msgs) {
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
                };
                break;
            default:
                // Returning here means checkDateTimeLock never gets an unset callback.
                return;
        }
        checkDateTimeLock(fields,ayResponseCallback);
    }

    @Override
    public void sendFieldChange(Field field) {
        // Fields are matched by schema id, so the field that raised the change never receives it
        // back.
        String fId = field.getSchema().getId();
        for (Field dField : dispatch.keySet()) {
            if (!dField.getSchema().getId().equals(fId)) {
                AbstractWorkUI workUI = dispatch.get(dField);
                workUI.receiveFieldChange(field);
            }
        }
    }

    @Override
    public void notifySlaveChange(Field sField, Field dField) {

    }

    @Override
    public void notifyNextUserChange(Field sField, Field dField) {

    }

    @Override
    public void receiverMathChange(final Field sField, Map<String, String> dFIeldList) {
        // Asks the server for computed values of the unsaved row ("-1") in this slave table, then
        // sends each returned value to the matching field UI.
        WorkflowServiceImpl.getFieldValueEx(node.instance_id, "", "-1", slave.slaveId, new AyResponseCallback<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> stringStringMap) {
                for (Field dField : dispatch.keySet()) {
                    //如果接收到的字段不是来源字段本身
                    if (!dField.getSchema().getId().equals(sField.getSchema().getId())) {
                        //判断返回字段如果是携带该字段。
                        if (stringStringMap.containsKey(dField.getSchema().getId())) {
                            AbstractWorkUI workUI = dispatch.get(dField);
                            workUI.notifyMathChange(sField, dField.getSchema().getId(), stringStringMap.get(dField.getSchema().getId()));
                        }
                    }
                }
            }
        });
    }

    @Override
    public void receiverFieldRelationChange(final Field sField, final List<String> dFIeldList) {
        // The 500 ms delay runs the relation update on the handler, after the current event has
        // finished.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (Field dField : dispatch.keySet()) {
                    // buildField gives every field this slave's id as table_id, so this check
                    // passes for all fields built there; the target ids in dFIeldList then pick
                    // the UIs to notify.
                    if (dField.table_id.equals(sField.table_id)) {
                        for (String id : dFIeldList) {
                            if (dField.getSchema().getId().equals(id)) {
                                AbstractWorkUI workUI = dispatch.get(dField);
                                workUI.notifyFieldRelationChange(sField);
                            }
                        }
                    }
                }
            }
        }, 500);
    }

    /**
     * Each new Field gets an empty value but keeps the cached field's read, change and delete
     * access and its schema, so the row starts blank with the table's permissions.
     */
    public void getInfoSlaveField() {
        infoSlave = new InfoSlave();
        infoSlave.slaveId = slave.slaveId;
        infoSlave.slaveKeyColumn = slave.slave_key;
        infoSlave.slaveName = slave.slaveName;
        // Clearing first keeps a repeated call from adding duplicate fields.
        fields.clear();
        List<Field> fi = FlowCache.getInstance().getTableFields(infoSlave.slaveId);
        if (fi != null && fi.size() > 0) {
            for (Field f : fi) {
                Field field = new Field();
                Value value = new Value();
                value.setValue("");
                value.setAccess_readable(f.getValue().isAccess_readable());
                value.setAccess_changeable(f.getValue().isAccess_changeable());
                value.setAccess_deleteable(f.getValue().isAccess_deleteable());
                field.setValue(value);
                field.setSchema(f.getSchema());
                fields.add(field);
            }
        }

        InfoDataUtils.setFieldSchema(fields, infoSlave.slaveId, 1);
        //获取标识符字段
        final List<String> identifiers = FieldFilterUtil.filterIdentifierField(fields);
        //需要先从信息管理接口中获取标识符字段ID才进行创建
        if (!identifiers.isEmpty()) {
            // When identifier fields exist, their values must come from the server before the form
            // is built; on failure only the progress is hidden and no form appears.
            showProgress();
            InfoServiceImpl.getIdentifier(infoSlave.slaveId, identifiers, fields, new AyResponseCallback<Map<String, String>>() {
                @Override
                public void onSuccess(Map<String, String> map) {
                    hideProgress();
                    //重新赋值
                    InfoDataUtils.setFieldValue(fields, map);
                    // The field list is cached under the slave id before building, so lookups made
                    // during the build can find it.
                    FlowCache.getInstance().putFieldList(fields, infoSlave.slaveId);
                    build(fields);
                }

                @Override
                public void onFail(ApiException e) {
                    hideProgress();
                }
            });
        } else {
            FlowCache.getInstance().putFieldList(fields, infoSlave.slaveId);
            build(fields);
        }
    }

    private void getInfoBlock() {
        showProgress();
        // On success the blocks are replaced and fields are loaded; on failure a toast is shown
        // and nothing is built.
        InfoServiceImpl.getInfoBlock(node.workflow_id,slave.slaveId,new AyResponseCallback<List<InfoBlock>>() {
            @Override
            public void onSuccess(List<InfoBlock> data) {
                hideProgress();
                blocks.clear();
                blocks.addAll(data);
                getInfoSlaveField();
            }

            @Override
            public void onFail(ApiException e) {
                hideProgress();
                showToast(e.message);
            }
        });
    }

    @Override
    public void receiverFieldMagnifier(List<String> secondControl, List<String> hideLabel, List<String> newHideLabel) {
        // Unlike the other events, this one also goes to the source field's own UI.
        for (Field field : dispatch.keySet()) {
            AbstractWorkUI workUI = dispatch.get(field);
            workUI.notifyFieldMagnifier(secondControl, hideLabel, newHideLabel);
        }
    }

    @Override
    public void receiverUserInfoChange(Field sField, String value, String data) {
        for (Field dField : dispatch.keySet()) {
            //判断照成改变的字段不是其本身
            if (dispatch.get(dField) instanceof UserInfoUI && !dField.getSchema().getId().equals(sField.getSchema().getId())) {
                //读取用户信息 ，影响——>UI
                dispatch.get(dField).notifyUserInfoChange(sField, value, data);
            }
        }
    }

    /**
     * Takes the table id from the first field. An empty list or empty id skips the check and
     * continues at once. Otherwise a non-empty server reply is a lock message: it is shown and the
     * save stops there.
     */
    private void checkDateTimeLock(final List<Field> data, final AyResponseCallback<List<Field>> callback){
        String tableId = null;
        if (data != null && !data.isEmpty()) {
            tableId = data.get(0).getTable_id();
        }
        if (TextUtils.isEmpty(tableId)) {
            callback.onSuccess(data);
        } else {
            WorkflowServiceImpl.verifyDatetimeLock("-1", tableId, data).subscribe(new AyResponseCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    if (!TextUtils.isEmpty(s)) {
                        TimeLockUtil.showLockMsg(InfoSlaveNewActivity.this, s);
                    } else {
                        callback.onSuccess(data);
                    }
                }
            });
        }
    }

    public void submitSlave(final boolean saveAndCreate) {
        showProgress();
        // Posts the whole field list with the slave, workflow, instance and node ids; on failure
        // the server message is shown and the screen stays open.
        InfoServiceImpl.postInfoData(slave.slaveId, node.workflow_id, node.instance_id, node.node_id, fields, new AyResponseCallback<String[]>() {
            @Override
            public void onSuccess(String[] strings) {
                hideProgress();
                showToast("提交成功");
                afterSave(saveAndCreate);
            }

            @Override
            public void onFail(ApiException e) {
                hideProgress();
                showToast(e.message);
            }
        });
    }

    private void afterSave(boolean saveAndCreate){
        // The slave goes back into the cache under the same key, so the caller can read it after
        // this screen closes.
        SlaveBigDataCache.getInstance().putSlave(getSlaveId,slave);
        Intent intent = new Intent();
        // The caller reads continueAdd to tell "save" from "save and add another".
        intent.putExtra("continueAdd",saveAndCreate);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public boolean isEditStatus() {
        return true;
    }

    @Override
    public void receiveFieldChange(Field sField) {

    }
    @Override
    public HashMap<String, String> masterTableInfo() {
        //子表中会使用主表相关的数据，特殊的获取方式
        return MasterTableInfoUtil.masterInfo("information",node.instance_id,node.workflow_id);
    }

    @Override
    public Map<String, Object> getDefaultValueInfo() {
        return MasterTableInfoUtil.getDefaultValueInfo(node.workflow_id,node.instance_id,this.fields);
    }

    @Override
    public List<Field> getCurrentFieldList() {
        // A new list is returned so callers cannot add or remove the activity's fields; the Field
        // objects are still shared.
        List<Field> fieldList = new ArrayList<>();
        if (this.fields != null) {
            fieldList.addAll(this.fields);
        }
        return fieldList;
    }
}
