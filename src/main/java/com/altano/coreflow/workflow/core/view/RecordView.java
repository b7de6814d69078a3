/*
 * Lays out one workflow node as a form: build stores the node and activity, then fills the content
 * container with grouped field widgets and the slave container with one view per displayed slave.
 * Each field gets an AbstractWorkUI from WorkFlowFactory, which is stored in dispatch with this
 * view set as its listener for data, math, relation, magnifier and user-info events. The listener
 * callbacks fan each event back out over dispatch to other field UIs. Some do this at once, two
 * after a server lookup of computed values, and one after a 300 ms delay on the activity handler.
 * build must run before any callback, since they read node and mActivity.
 */
package com.altano.coreflow.workflow.core.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.altano.appresource.BaseActivity;
import com.android.ayplatform.entiy.core.IActivityObservable;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.coreflow.R;
import com.altano.coreflow.info.listener.InfoStatusListener;
import com.altano.coreflow.info.model.InfoBlock;
import com.altano.coreflow.info.util.InfoDataUtils;
import com.altano.coreflow.info.view.InfoBlockView;
import com.altano.coreflow.info.view.InfoSlaveView;
import com.altano.coreflow.proce.interfImpl.WorkflowServiceImpl;
import com.altano.coreflow.util.PrimaryKeyUtils;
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
import com.altano.coreflow.workflow.core.provider.UserInfoUI;
import com.altano.coreflow.workflow.core.provider.WorkFlowFactory;
import com.altano.coreflow.workflow.core.utils.FieldMagnifierUtil;
import com.altano.coreflow.workflow.core.view.listener.SlaveChangeListener;
import com.altano.coreflow.workflow.models.FlowCache;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 统一布局
 *
 */
public class RecordView extends LinearLayout implements IFowCall, FieldDataChangeListener, MathDataChangeListener,SlaveChangeListener,
        FieldRelationChangeListener, FieldMagnifierListener, UserInfoChangeListener {

    /**
     * Found once in init from the inflated layout; buildMaster fills the first with block views
     * and buildSlave fills the second with slave views.
     */
    LinearLayout infoNodeContentView;
    LinearLayout infoNodeSlaveView;

    /**
     * Full width and wrapped height, shared by every block and slave view added below.
     */
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

    public Node node;
    /**
     * Filled only in buildMaster, one entry per field that got a UI; every relay callback below
     * walks it, so only fields in this map ever receive events.
     */
    public Map<Field, AbstractWorkUI> dispatch = new HashMap<>();

    public RecordView(Context context) {
        super(context);
        init();
    }

    public RecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public RecordView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Each constructor calls this, so both containers exist before build is called.
     */
    private void init() {
        View.inflate(getContext(), R.layout.view_infonode, this);
        infoNodeContentView = (LinearLayout) findViewById(R.id.info_node_content_View);
        infoNodeSlaveView = (LinearLayout) findViewById(R.id.info_node_slave_View);
    }

    private BaseActivity mActivity;
    /**
     * The activity must be a BaseActivity or the cast throws; it is kept because
     * receiverFieldRelationChange posts to its handler.
     */
    public void build(Node node, Activity activity, IActivityObservable ativity) {
        this.node = node;
        mActivity = (BaseActivity) activity;
        buildMaster(activity, ativity, node, infoNodeContentView);
        buildSlave(activity, ativity, node, infoNodeSlaveView);
    }

    /**
     * With no cached blocks or no fields, the content area is emptied and nothing else is built.
     * Otherwise fields are sorted, block views are built or reused, and each non-system field gets
     * a UI that is placed into the block listing its schema id. Any exception outside the
     * per-field loop, including one from block building, aborts the rest and is only logged.
     */
    public void buildMaster(Activity activity, IActivityObservable ativity, Node node, LinearLayout infoNodeContentView) {
        try {
            List<InfoBlock> blocks = FlowCache.getInstance().getBlocks();
            if (blocks == null || blocks.size() == 0 || node.fields == null || node.fields.size() == 0) {
                infoNodeContentView.removeAllViews();
                return;
            }
            // Fields are built in form-index order, so widgets within a block appear in that
            // order.
            List<Field> fieldList = InfoDataUtils.sortByFormIndex(node.fields);

            FieldMagnifierUtil.magnifierControlFiter(fieldList);

            // Schema id to the block view that should hold that field, filled by buildBlockView
            // from each block's field list.
            Map<String, InfoBlockView> blockMap = new HashMap<String, InfoBlockView>();
            buildBlockView(infoNodeContentView, blocks, blockMap);

            for (Field field : fieldList) {
                // Caught per field, so one failing field is logged and the rest are still built.
                try {
                    AbstractWorkUI workUI = WorkFlowFactory.createPosterUI(field);
                    // Fields with no UI, no schema or schema type "system" (surrounding spaces
                    // ignored) get no widget and stay out of dispatch.
                    if (workUI != null && field.getSchema() != null && !field.getSchema().getType().trim().equals("system")) {
                        workUI.setFieldDataChangeListener(RecordView.this);
                        workUI.setMathDataChangeListener(this);
                        workUI.setFieldRelationChangeListener(this);
                        workUI.setFieldMagnifierListener(RecordView.this);
                        workUI.setUserInfoChangeListener(RecordView.this);
                        // Fields of a node that is not current are read-only; only the current
                        // node registers this view on the field and applies parent-supplied
                        // defaults, and those defaults can also make the field read-only.
                        if (!node.is_current_node) {
                            workUI.isOnlyRead =  true;
                        }
                        if (node.is_current_node) {
                            field.register(this);
                        }
                        if (node.is_current_node) {
                            setDefaultValue(field, workUI);
                        }

                        // Stored before the widget is built, so a field whose build throws still
                        // receives relayed events.
                        dispatch.put(field, workUI);
                        View userUIView = workUI.build(activity, ativity, infoNodeContentView, field);
                        // A field whose schema id no block lists is built but not placed into any
                        // block here.
                        if (blockMap.containsKey(field.getSchema().getId())) {
                            InfoBlockView infoBlockView = blockMap.get(field.getSchema().getId());
                            workUI.setBlockDisplayListener(infoBlockView);
                            infoBlockView.buildField(userUIView);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // 结束时，分组切换
            for (InfoBlockView infoBlockView : blockMap.values()) {
                // Runs once after all fields are placed, so each block decides its visibility with
                // its full set of widgets.
                infoBlockView.onBlockDisplay();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reuses existing children as block views and then adds or removes views so that the count
     * matches the block list. For example, 2 children and 4 blocks reuse children 0 and 1 and
     * create 2 and 3; 5 children and 3 blocks reuse 0 to 2 and remove 4, then 3. Every existing
     * child must be an InfoBlockView, or the cast throws.
     */
    private void buildBlockView(LinearLayout contentView, List<InfoBlock> blocks, Map<String, InfoBlockView> blockMap) {
        Context context = contentView.getContext();
        // The view's context must implement InfoStatusListener, or this cast throws and the master
        // build is aborted.
        boolean editStatus = ((InfoStatusListener) getContext()).isEditStatus();

        int contentViewCount = contentView.getChildCount();
        int blockSize = blocks.size();

        if (contentViewCount == 0) {
            for (int i = 0; i < blockSize; i++) {
                InfoBlockView infoBlockView = new InfoBlockView(context);
                buildBlock(infoBlockView, blocks.get(i), blockMap, editStatus);
                contentView.addView(infoBlockView, params);
            }
        } else if (contentViewCount <= blockSize) {
            for (int i = 0; i < contentViewCount; i++) {
                InfoBlockView infoBlockView = (InfoBlockView) contentView.getChildAt(i);
                buildBlock(infoBlockView, blocks.get(i), blockMap, editStatus);
            }
            if (contentViewCount != blockSize) {
                for (int i = contentViewCount; i < blockSize; i++) {
                    InfoBlockView infoBlockView = new InfoBlockView(context);
                    buildBlock(infoBlockView, blocks.get(i), blockMap, editStatus);
                    contentView.addView(infoBlockView, params);
                }
            }
        } else {
            for (int i = 0; i < blockSize; i++) {
                InfoBlockView infoBlockView = (InfoBlockView) contentView.getChildAt(i);
                buildBlock(infoBlockView, blocks.get(i), blockMap, editStatus);
            }
            // remove surplus block views from the end so indices stay valid
            for (int i = contentViewCount - 1; i >= blockSize; i--) {
                contentView.removeViewAt(i);
            }
        }
    }

    /**
     * Binds the block, shows its line only in edit status, and enables its top part only when it
     * lists fields. Each listed field id is then mapped to this block, so an id listed by two
     * blocks ends up in the later one.
     */
    private void buildBlock(InfoBlockView infoBlockView, InfoBlock block, Map<String, InfoBlockView> blockMap, boolean editStatus) {
        infoBlockView.buildBlock(block);
        infoBlockView.setShowLine(editStatus);

        List<Map> fields = block.getFields();
        if (fields != null && fields.size() > 0) {
            infoBlockView.setBlockTopEnabled(true);

            for (Map item : fields) {
                // A list entry without a "field" key throws here, which aborts the whole master
                // build.
                blockMap.put(item.get("field").toString(), infoBlockView);
            }
        } else {
            infoBlockView.setBlockTopEnabled(false);
        }
    }

    /**
     * The slave area is always cleared first, so a null or empty slave list leaves it empty;
     * slaves with display false are skipped.
     */
    public void buildSlave(Activity activity, IActivityObservable ativity, Node node, LinearLayout infoNodeSlaveView) {
        try {
            infoNodeSlaveView.removeAllViews();
            if (node.slaves != null) {
                if (node.slaves.size() == 0) {
                    return;
                }
                for (Slave slave : node.slaves) {
                    if (!slave.display) {
                        continue;
                    }
                    SlaveView slaveView = new InfoSlaveView(activity);
                    // Routes item changes from each slave view back to this view, for example
                    // receiverSlaveAddItem.
                    slaveView.setSlaveItemChangeListener(this);
                    slaveView.build(node, slave, activity, ativity);
                    // Called after build and before the view is added, for every displayed slave.
                    slaveView.buildFinish();
                    infoNodeSlaveView.addView(slaveView, params);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void receiveFieldChange(Field field) {
    }

    /**
     * Forwards the change to every field UI except the sender's, which is matched by schema id
     * rather than by object.
     */
    @Override
    public void sendFieldChange(Field field) {
        String send_field_id = field.getSchema().getId();
        for (Field dfield : dispatch.keySet()) {
            if (!dfield.getSchema().getId().equals(send_field_id)) {
                dispatch.get(dfield).receiveFieldChange(field);
            }
        }
    }

    // 子表明细
    @Override
    public void receiverSlaveAddItem(final Slave slave, SlaveItem item) {
        // Fetches computed values for the whole node, using its instance and node id. Each
        // returned key that matches a field's schema id is pushed to that field's UI with a null
        // source field.
        WorkflowServiceImpl.getFieldValueEx("", "", node.instance_id, node.node_id, new AyResponseCallback<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> data) {
                for (Field dest_field : dispatch.keySet()) {
                    if (data.containsKey(dest_field.getSchema().getId())) {
                        dispatch.get(dest_field).notifyMathChange(null, dest_field.getSchema().getId(), data.get(dest_field.getSchema().getId()));
                    }
                }
            }
        });
    }

    @Override
    public void receiverMathChange(final Field sField, Map<String, String> changeData) {
        // Fetches computed values for the source field's table and pushes each value whose key
        // matches a field's schema id to that UI, skipping the source field itself.
        WorkflowServiceImpl.getFieldValueEx("", "", node.instance_id, sField.table_id, new AyResponseCallback<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> data) {
                for (Field dest_field : dispatch.keySet()) {
                    if (!dest_field.getSchema().getId().equals(sField.getSchema().getId())) {
                        if (data.containsKey(dest_field.getSchema().getId())) {
                            dispatch.get(dest_field).notifyMathChange(sField, dest_field.getSchema().getId(), data.get(dest_field.getSchema().getId()));
                        }
                    }
                }
            }
        });
    }

    @Override
    public void notifySlaveChange(Field sField, Field dFiled) {

    }

    @Override
    public void notifyNextUserChange(Field sField, Field slave) {

    }

    @Override
    public void notifyNextUserChangeWithSlave(Slave slave) {

    }

    @Override
    public void receiverFieldRelationChange(final Field sField, final List<String> dFieldList) {
        // Waits 300 ms on the activity handler, then notifies each field in the source's table
        // whose id is in dFieldList; an id listed twice notifies that field twice.
        mActivity.mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (Field field : dispatch.keySet()) {
                    if (field.table_id.equals(sField.table_id)) {
                        for (String field_id : dFieldList) {
                            if (field.getSchema().getId().equals(field_id)) {
                                dispatch.get(field).notifyFieldRelationChange(sField);
                            }
                        }
                    }
                }
            }
        }, 300);
    }

    /**
     * Broadcasts to every field UI, including the one that raised the event.
     */
    @Override
    public void receiverFieldMagnifier(List<String> refresh_ids, List<String> hide_ids, List<String> read_ids) {
        for (Field key : dispatch.keySet()) {
            dispatch.get(key).notifyFieldMagnifier(refresh_ids, hide_ids, read_ids);
        }
    }

    /**
     * Only UserInfoUI widgets other than the source field receive the old and new values.
     */
    @Override
    public void receiverUserInfoChange(Field sField, String oldValue, String newValue) {
        for (Field key : dispatch.keySet()) {
            if (dispatch.get(key) instanceof UserInfoUI && !key.getSchema().getId().equals(sField.getSchema().getId())) {
                dispatch.get(key).notifyUserInfoChange(sField, oldValue, newValue);
            }
        }
    }

    /**
     * 字段默认值
     */
    private void setDefaultValue(Field field, AbstractWorkUI workUI) {
        List<Map<String, String>> parentDataSource = FlowCache.getInstance().getParentDataSource();
        if (parentDataSource == null || parentDataSource.size() == 0) {
            return;
        }
        for (Map<String, String> item : parentDataSource) {
            String key = item.get("key");
            if (TextUtils.isEmpty(key) || !key.contains("_")) {
                continue;
            }
            String[] keyArray = key.split("_");
            if (keyArray == null || keyArray.length != 2 || !node.node_id.equals(keyArray[0]) || !field.getSchema().getId().equals(keyArray[1])) {
                continue;
            }

            String defaultValue = item.get("value");
            try {
                if (!TextUtils.isEmpty(field.getSchema().getMetadata())) {
                    MetaDataMode metaDataMode = JSON.parseObject(field.getSchema().getMetadata(), MetaDataMode.class);
                    if ("radio".equals(metaDataMode.getCallType())) {
                        defaultValue = PrimaryKeyUtils.filterArr(defaultValue);
                    } else if ("multiple".equals(metaDataMode.getCallType())) {
                        if (!defaultValue.startsWith("[")) {
                            defaultValue = "[\"" + defaultValue + "\"]";
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            field.getValue().setValue(defaultValue);
            workUI.isOnlyRead = true;
            break;
        }
    }

}
