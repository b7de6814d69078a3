/*
 * Shows a form for adding one new row to a child table of an information record, inside the
 * context of a parent workflow node passed in the intent. onCreate loads the table description
 * from SlaveBigDataCache and rebuilds the node from intent extras. It then asks the server for the
 * table's display blocks; only when they arrive does getInfoSlaveField create blank fields and
 * buildField turn them into field UIs placed inside block views. Each UI is kept in dispatch so
 * the listener callbacks can pass one field's changes on to the others. Saving checks every
 * displayed field, posts the row, and closes with a continueAdd flag.
 */
package com.android.ayplatform.activity.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.info.listener.InfoStatusListener;
import com.android.ayplatform.activity.info.models.InfoBlock;
import com.android.ayplatform.activity.info.models.InfoSlave;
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
import com.android.ayplatform.activity.workflow.core.models.Value;
import com.android.ayplatform.activity.workflow.core.models.metadata.MetaDataMode;
import com.android.ayplatform.activity.workflow.core.models.metadata.SlaveItemPermission;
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
import com.android.ayplatform.entiy.core.IActivityObservable;
import com.android.ayplatform.entiy.core.IActivityObserver;
import com.android.ayplatform.proce.interfImpl.InfoServiceImpl;
import com.android.ayplatform.proce.interfImpl.WorkflowServiceImpl;
import com.android.ayplatform.utils.Utils;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.json.JSONObject;

public class InfoSlaveNewActivity extends BaseActivity implements IWorkActivityObservable, IFowCall, FieldDataChangeListener,
        MathDataChangeListener, FieldRelationChangeListener,FieldMagnifierListener, FieldDataFromFormListener, UserInfoChangeListener, InfoStatusListener,MasterTableInfoCallback {

    /**
     * Key into SlaveBigDataCache, taken from the intent (0 when absent); submitSlave uses the same
     * key to store the slave back after a save.
     */
    int getSlaveId;
    /**
     * Stays null until getInfoSlaveField runs after the block request succeeds; buildField and the
     * save callback both read it.
     */
    public InfoSlave infoSlave;
    public Slave slave;
    /**
     * Parent form context (workflow, instance, node ids) built from intent extras; server calls
     * and setDefaultValue depend on it.
     */
    public Node node;

    @BindView(R.id.slave_new_layout)
    LinearLayout slaveNewLayout;


    /**
     * One shared params object, applied to every block view added in buildField.
     */
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

    /**
     * Rows for the new record: refilled by getInfoSlaveField, checked and posted by submitSlave,
     * and emptied in onDestroy.
     */
    List<Field> fields = Collections.synchronizedList(new ArrayList<Field>());
    /**
     * Used as a plain list: notifyAllObserver walks it from index 0 upward, so observers are
     * called oldest first even though addObserver pushes.
     */
    Stack<IActivityObserver> observers = new Stack<IActivityObserver>();
    /**
     * Maps each field to its UI; only fields that got a non-system UI in buildField are added.
     * Every receiver method iterates it, and as a HashMap its order is unspecified.
     */
    Map<Field, AbstractWorkUI> dispatch = new HashMap<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before any content is set, so it comes ahead of
        // setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSlaveId = getIntent().getIntExtra("getSlaveId", 0);
        // The slave must be loaded here because its name is passed to setContentView a few lines
        // below.
        slave = SlaveBigDataCache.getInstance().getSlave(getSlaveId);

        //注入父表单徐训环境
        String workflow_id = getIntent().getStringExtra("workflow_id");
        String instance_id = getIntent().getStringExtra("instance_id");
        String node_id = getIntent().getStringExtra("node_id");
        boolean is_current_node = getIntent().getBooleanExtra("is_current_node", false);
        // is_current_node falls back to false when the extra is missing.
        node = new Node();
        node.workflow_id = workflow_id;
        node.instance_id = instance_id;
        node.node_id = node_id;
        node.is_current_node = is_current_node;

        setContentView(R.layout.activity_slave_new, slave.slaveName);
        // Binding must follow setContentView so slaveNewLayout resolves before buildField adds
        // views to it.
        ButterKnife.bind(this);
        initView();

        // Fields are not built here; the block request's success callback starts that chain.
        getInfoBlock();

    }

    /**
     * Filled by getInfoBlock; while it is empty, buildField returns without creating any field UI.
     */
    List<InfoBlock> blocks = new ArrayList<>();


    private void initView() {

        // Header right view whose cancel button calls Back.
        View v = LayoutInflater.from(this).inflate(R.layout.view_slave_right, null);
        v.findViewById(R.id.view_slave_right_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Back();
            }
        });

        setHeadRightView(v);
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
     * Builds the screen in three passes: it first adds one view per block to parent, in block
     * order, then creates a UI for each field in form-index order, and finally lets every block
     * refresh its display. Any exception stops the build at that point, and whatever was already
     * added stays on screen.
     */
    public void buildField(Activity activity, IActivityObservable observable, List<Field> list, LinearLayout parent) {

        try {
            // With no blocks nothing is shown at all, including fields.
            if (null == blocks || blocks.size() == 0)
                return;


            // Replaces each schema with the cached one keyed "schemaId_slaveId" (e.g. field f12 in
            // table 7 gives "f12_7") and tags the field with this table's id and title.
            for (Field field : list) {
                field.setSchema(FlowCache.getInstance().getSchema(field.getSchema().getId() + "_" + infoSlave.slaveId));
                field.table_id = infoSlave.slaveId;
                field.table_title = infoSlave.slaveName;
                field.status = 1;
            }


            // Sorting decides the order in which UIs are built; the magnifier filter runs on the
            // unsorted list.
            List<Field> sortList = InfoDataUtils.sortByFormIndex(list);

            FieldMagnifierUtil.magnifierControlFiter(list);

            boolean isInfoEdit = isEditStatus();

            // Field id to the block view that lists it; if two blocks list the same id, the later
            // block wins.
            final Map<String, InfoBlockView> blockFieldMap = new HashMap<>();
            for (InfoBlock block : blocks) {
                InfoBlockView blockView = new InfoBlockView(activity);
                blockView.buildBlock(block);

                blockView.setShowLine(isInfoEdit);

                final List<Map> fields = block.getFields();

                // Blocks that list no fields have their top part disabled.
                if (fields != null && fields.size() > 0) {
                    blockView.setBlockTopEnabled(true);
                    for (Map map : fields) {
                        blockFieldMap.put(map.get("field").toString(), blockView);
                    }
                } else {
                    blockView.setBlockTopEnabled(false);
                }

                parent.addView(blockView, this.params);
            }


            for (Field field : sortList) {

                AbstractWorkUI ui = WorkFlowFactory.createPosterUI(field);
                // Skipped: fields with no UI from the factory, with no schema, or whose trimmed
                // schema type is "system". Skipped fields never enter dispatch.
                if (ui != null && field.getSchema() != null && !field.getSchema().getType().trim().equals("system")) {

                    // Listeners are wired and the field is stored in dispatch before build, so the
                    // UI can report changes as soon as it exists.
                    field.register(this);
                    ui.setFieldDataChangeListener(this);
                    ui.setMathDataChangeListener(this);
                    ui.setFieldRelationChangeListener(this);
                    ui.setFieldMagnifierListener(this);
                    ui.setFieldDataFromFormListener(this);
                    ui.setUserInfoChangeListener(this);


                    dispatch.put(field, ui);

                    // Must run before ui.build, because it may fill the value and set isOnlyRead,
                    // and build renders both.
                    setDefaultValue(field, ui);
                    View view = ui.build(activity, observable, parent, field);


                    // Only fields listed in a block get their view placed in that block's view;
                    // the block also listens to that UI's display changes.
                    if (blockFieldMap.containsKey(field.getSchema().getId())) {
                        InfoBlockView blockView = blockFieldMap.get(field.getSchema().getId());
                        ui.setBlockDisplayListener(blockView);
                        blockView.buildField(view);
                    }

                }
            }

            // values() has one entry per mapped field id, so a block listing three fields gets
            // onBlockDisplay three times.
            Collection<InfoBlockView> blockViews = blockFieldMap.values();
            for (InfoBlockView blockView : blockViews) {
                blockView.onBlockDisplay();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Pre-fills a field from another field's cached value when its datasource has the form
     * "nodeId_fieldId" and nodeId is the current node. The filled field becomes read-only.
     */
    private void setDefaultValue(Field field, AbstractWorkUI ui) {


        String data = field.getSchema().getDatasource();

        if (!TextUtils.isEmpty(data) && data.contains("_")) {


            String[] str = data.split("_");

            // E.g. datasource "n3_f8" on node n3 splits into ["n3","f8"] and looks up cache key
            // "f8_n3"; a third part or a different node leaves the field unchanged.
            if (str != null && str.length == 2 && node.node_id.equals(str[0])) {

                Field tempField = FlowCache.getInstance().getField(str[1] + "_" + str[0]);

                if (tempField != null) {


                    String datasourceValue = PrimaryKeyUtils.valueFilter(tempField.getValue().getValue());

                    String value = "";

                    try {
                        if (!TextUtils.isEmpty(field.getSchema().getMetadata())) {
                            // The call type decides the format: radio strips the array from the
                            // source first; multiple wraps the value in a JSON array unless the
                            // source already starts with "[". For example, source abc with
                            // instance i1 gives ["abc#@n3_f8_i1"].
                            MetaDataMode metadata = JSON.parseObject(field.getSchema().getMetadata(), MetaDataMode.class);
                            if ("radio".equals(metadata.getCallType())) {
                                datasourceValue = PrimaryKeyUtils.filterArr(datasourceValue);
                                value = datasourceValue + "#@" + str[0] + "_" + str[1] + "_" + node.instance_id;
                            } else if ("multiple".equals(metadata.getCallType())) {
                                value = datasourceValue + "#@" + str[0] + "_" + str[1] + "_" + node.instance_id;
                                if (!datasourceValue.startsWith("[")) {
                                    value = "[\"" + value + "\"]";
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Used when metadata is empty or fails to parse, or the call type is neither
                    // radio nor multiple; the result is the plain "value#@node_field_instance"
                    // form.
                    if (TextUtils.isEmpty(value)) {
                        value = datasourceValue + "#@" + str[0] + "_" + str[1] + "_" + node.instance_id;
                    }

                    field.getValue().setValue(value);


                    ui.isOnlyRead = true;
                }

            }

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Sends each result to every registered observer in registration order.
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


    /**
     * Does nothing on this screen.
     */
    @Override
    public void notifyNextUserChange(Field sfield, Field dfield) {

    }

    /**
     * Does nothing on this screen.
     */
    @Override
    public void notifySlaveChange(Field sfield, Field dfield) {

    }

    @Override
    public boolean isEditStatus() {
        // Always editable here; buildField uses this to turn on block lines.
        return true;
    }

    @Override
    public HashMap<String, String> masterTableInfo() {
        // Master info is requested under the "information" type for the parent instance and
        // workflow.
        return MasterTableInfoUtil.masterInfo("information", node.instance_id, node.workflow_id);
    }

    @OnClick({R.id.slave_new_saveAndCreate, R.id.slave_new_save})
    public void onClick(View view) {

        // Repeated fast taps are ignored so the same row cannot be posted twice.
        if (Utils.isFastDoubleClick()) {
            return;
        }

        switch (view.getId()) {

            // The save-and-create button passes true, which afterSave returns to the caller as
            // continueAdd.
            case R.id.slave_new_saveAndCreate:
                submitSlave(true);
                break;
            case R.id.slave_new_save:
                submitSlave(false);
                break;
        }
    }

    @Override
    public void receiverFieldChange(Field sField, String dFieldId) {

        Iterator<Field> iterator = dispatch.keySet().iterator();
        while (iterator.hasNext()) {
            Field field = iterator.next();
            if (!field.getSchema().getId().equals(sField.getSchema().getId())) {
                dispatch.get(field).notifyFieldChange(sField);
            }
        }
    }

    @Override
    public void receiverMathChange(final Field sField, Map<String, String> values) {
        WorkflowServiceImpl.getFieldValueEx(node.instance_id, "", "-1", slave.slaveId, new AyResponseCallback<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> map) {
                Iterator<Field> iterator = dispatch.keySet().iterator();

                while (iterator.hasNext()) {

                    Field field = iterator.next();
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


        // After a 500 ms delay, notifies only UIs in the source's table whose field id appears in
        // dFieldList.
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

    /**
     * Builds infoSlave from the cached slave and creates one fresh Field per cached table field.
     * Each has an empty value and copies the access flags, while its schema object is reused as
     * is. When the table has no cached fields, nothing is built.
     */
    public void getInfoSlaveField() {

        infoSlave = new InfoSlave();
        infoSlave.slaveId = slave.slaveId;
        infoSlave.slaveKeyColumn = slave.slave_key;
        infoSlave.slaveName = slave.slaveName;

        // Clearing first stops a second call from adding duplicate rows.
        fields.clear();
        List<Field> tableFields = FlowCache.getInstance().getTableFields(this.infoSlave.slaveId);

        if (null != tableFields && tableFields.size() > 0) {
            for (Field field : tableFields) {
                Field f = new Field();
                Value valueItem = new Value();
                valueItem.setValue("");
                valueItem.setAccess_readable(field.getValue().isAccess_readable());
                valueItem.setAccess_changeable(field.getValue().isAccess_changeable());
                valueItem.setAccess_deleteable(field.getValue().isAccess_deleteable());
                f.setValue(valueItem);
                f.setSchema(field.getSchema());
                fields.add(f);
            }

            // The blank list is put in FlowCache under the slave id before the UIs are built from
            // it.
            FlowCache.getInstance().putFieldList(fields, this.infoSlave.slaveId);

            build(fields);

        }

    }


    @Override
    public void receiverFieldMagnifier(List<String> _tempMagnifierList, List<String> tableList, List<String> filedList) {

        Iterator<Field> iterator = dispatch.keySet().iterator();
        while (iterator.hasNext()) {
            Field field = iterator.next();
            dispatch.get(field).notifyFieldMagnifier(_tempMagnifierList, tableList, filedList);
        }
    }

    @Override
    public void receiverFormFieldChange(Field sField, String limit) {

        Iterator<Field> iterator = dispatch.keySet().iterator();
        while (iterator.hasNext()) {
            Field field = iterator.next();
            if (dispatch.get(field) instanceof StringUI || dispatch.get(field) instanceof NumberUI || dispatch.get(field) instanceof DateTimeUI) {
                if (!field.getSchema().getId().equals(sField.getSchema().getId()))
                    dispatch.get(field).notifyFormFieldChange(sField, limit);
            }
        }
    }

    @Override
    public void receiverUserInfoChange(Field sField, String rowId, String tableId) {

        Iterator<Field> iterator = dispatch.keySet().iterator();
        while (iterator.hasNext()) {
            Field field = iterator.next();
            if (dispatch.get(field) instanceof UserInfoUI) {
                if (!field.getSchema().getId().equals(sField.getSchema().getId()))
                    dispatch.get(field).notifyUserInfoChange(sField, rowId, tableId);
            }
        }
    }

    /**
     * Shows progress while block layouts are loaded. On success the list is replaced and field
     * building starts; on failure the message is shown and the form stays empty.
     */
    private void getInfoBlock() {
        showProgress();
        InfoServiceImpl.getInfoBlock(this.node.workflow_id, this.slave.slaveId, new AyResponseCallback<List<InfoBlock>>() {
            @Override
            public void onSuccess(List<InfoBlock> response) {
                hideProgress();
                blocks.clear();
                blocks.addAll(response);
                getInfoSlaveField();
            }

            @Override
            public void onFail(ApiException e) {
                hideProgress();
                showToast(e.message);
            }
        });
    }

    public void submitSlave(final boolean createAfterSave) {
        // One-element arrays hold the check result; -2 marks that a field failed.
        final int[] checkSuccess = {0};
        final String[] errorMsg = {""};
        for (Field field : fields) {
            // The first displayed field that has not passed its check stops the save, and its own
            // error message is shown; hidden fields are not checked.
            if (field.isDisplay && !field.isCheck) {
                checkSuccess[0] = -2;
                errorMsg[0] = field.errorMessage;
                break;
            }
        }

        if (checkSuccess[0] == -2) {
            showToast(errorMsg[0]);
        } else {
            //提交
            showProgress();
            InfoServiceImpl.postInfoData(slave.slaveId, node.workflow_id, node.instance_id, node.node_id, fields, new AyResponseCallback<String[]>() {
                @Override
                public void onSuccess(String[] response) {
                    hideProgress();
                    showToast("提交成功");
                    SlaveItem item = new SlaveItem();
                    item.fields = fields;
                    item.slaveId = infoSlave.slaveId;
                    item.slaveName = infoSlave.slaveName;
                    item.slaveKeyColumn = infoSlave.slaveKeyColumn;
                    // response[0] is taken as the new row id, and response[1], if not empty, as a
                    // JSON object of permissions.
                    item.id = response[0];


                    if (!TextUtils.isEmpty(response[1])) {

                        try {

                            final JSONObject object = new JSONObject(response[1]);
                            SlaveItemPermission itemPermission = new SlaveItemPermission();

                            // View is always granted; delete comes from access_deleteable. Edit is
                            // denied only when access_changeable is exactly "[]", and a missing
                            // key gives "" and therefore allows editing.
                            itemPermission.access_view = true;
                            itemPermission.access_delete = object.getBoolean("access_deleteable");
                            itemPermission.access_edit = (!"[]".equals(object.optString("access_changeable")));

                            item.slaveItemPermission = itemPermission;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    // Stores the slave back under the same key it was read from.
                    SlaveBigDataCache.getInstance().putSlave(getSlaveId, slave);

                    afterSave(createAfterSave);
                }

                @Override
                public void onFail(ApiException e) {
                    hideProgress();
                    showToast(e.message);
                }
            });
        }
    }

    /**
     * Returns RESULT_OK with continueAdd to the caller, then closes the screen.
     */
    private void afterSave(boolean createAfterSave) {
        Intent intent = new Intent();
        intent.putExtra("continueAdd", createAfterSave);
        setResult(RESULT_OK, intent);
        finish();

    }
}
