/*
 * Lets the user edit one row of a slave table inside a workflow instance and submit it. The static
 * start method puts the Slave and SlaveItem into SlaveBigDataCache under an integer key, and
 * passes that key and the node ids in the Intent. onCreate reads them back, registers the item's
 * fields in FlowCache and creates a SlaveModifyDataCenter, then requests the layout blocks from
 * the server. When the blocks arrive, buildField creates a view for each block and places each
 * field's UI inside the block that lists it. Both save buttons run a required-field check, a
 * datetime-lock check and an identifier check before submitting, then write the item back to the
 * cache and finish with RESULT_OK.
 */
package com.altano.coreflow.info;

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
import com.altano.coreflow.datacenter.IDataCenter;
import com.altano.coreflow.datacenter.SlaveModifyDataCenter;
import com.altano.coreflow.info.listener.InfoStatusListener;
import com.android.ayplatform.activity.info.models.InfoBlock;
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
import com.android.ayplatform.activity.workflow.core.models.Field;
import com.android.ayplatform.activity.workflow.core.models.Node;
import com.android.ayplatform.activity.workflow.core.models.Slave;
import com.android.ayplatform.activity.workflow.core.models.SlaveItem;
import com.android.ayplatform.activity.workflow.core.models.metadata.MetaDataMode;
import com.android.ayplatform.activity.workflow.core.provider.AbstractWorkUI;
import com.android.ayplatform.activity.workflow.core.provider.IWorkActivityObservable;
import com.android.ayplatform.activity.workflow.core.provider.WorkFlowFactory;
import com.android.ayplatform.activity.workflow.core.utils.FieldMagnifierUtil;
import com.android.ayplatform.activity.workflow.core.utils.MasterTableInfoUtil;
import com.android.ayplatform.activity.workflow.models.FlowCache;
import com.altano.coreflow.workflow.utils.FlowNodeUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class InfoSlaveModifyActivity extends BaseActivity implements IWorkActivityObservable, InfoStatusListener,CoreInfomationCallback,GetFieldListCallback {

    /**
     * Copied from the launch Intent and read only after a "save and modify" submit, where it picks
     * the toast text and the "modifyNext" extra returned to the caller.
     */
    private boolean modifyNext = false;
    @BindView(R.id.info_slave_detail_layout)
    LinearLayout slaveDetailLayout;
    /**
     * Blocks that come from the server. They are filled only in getInfoBlock's success callback,
     * and buildField builds nothing while this list is empty.
     */
    private List<InfoBlock> blocks = new ArrayList<>();
    /**
     * Every field view built in buildField uses this as its data, math, relation, magnifier and
     * user-info listener, so it must exist before build runs.
     */
    private IDataCenter dataCenter;
    private Node node;
    private Slave slave;
    private SlaveItem item;
    /**
     * Key under which both the Slave and the SlaveItem sit in SlaveBigDataCache. start also uses
     * it as the request code, and submitSlave stores the edited item back under it.
     */
    private int getSlaveItemId;
    /**
     * Filled by addObserver. notifyAllObserver walks it by index from the bottom, so observers are
     * called in the order they registered, not in stack order.
     */
    private Stack<IActivityObserver> observers = new Stack<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slave_modify_info);
        ButterKnife.bind(this);
        // Must come first because initView, the FlowCache call and the data center all read item,
        // slave and node.
        initData();
        initView();
        // Puts this item's fields into the shared FlowCache under the slave id before any field
        // view is built.
        FlowCache.getInstance().putFieldList(item.fields, slave.slaveId);
        dataCenter = new SlaveModifyDataCenter(node, slave, item);
        // Field views are built later and asynchronously, only once the block request succeeds.
        getInfoBlock();
    }

    /**
     * Missing booleans default to false and a missing item key defaults to 0. The Slave and
     * SlaveItem are read from the cache that start filled, not from the Intent.
     */
    private void initData() {
        Intent intent = getIntent();
        String workflowId = intent.getStringExtra("workflow_id");
        String instanceId = intent.getStringExtra("instance_id");
        String nodeId = intent.getStringExtra("node_id");
        boolean isCurrentNode = intent.getBooleanExtra("is_current_node", false);
        getSlaveItemId = intent.getIntExtra("getSlaveItemId", 0);
        modifyNext = intent.getBooleanExtra("modifyNext", false);
        item = SlaveBigDataCache.getInstance().getSlaveItem(getSlaveItemId);
        slave = SlaveBigDataCache.getInstance().getSlave(getSlaveItemId);
        // The Node is built locally from the extras only, to carry the ids that the requests and
        // setDefaultValue need.
        node = new Node();
        node.workflow_id = workflowId;
        node.instance_id = instanceId;
        node.node_id = nodeId;
        node.is_current_node = isCurrentNode;
    }

    private void initView() {
        getTitleView().setText(item.slaveName);
        // The right-hand header holds a cancel button that calls Back without saving anything.
        View headRightView = LayoutInflater.from(this).inflate(R.layout.view_slave_right, null);
        headRightView.findViewById(R.id.view_slave_right_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击取消，则直接返回
                Back();
            }
        });
        setHeadRightView(headRightView);
    }

    private void build() {
        buildField(this, this, item, slaveDetailLayout);
    }

    /**
     * Returns without adding anything when there are no blocks or no fields. Each field first gets
     * its schema replaced from FlowCache, its table id and title set from the slave, and its
     * status reset to 0. The fields are then sorted by form index and passed through the magnifier
     * filter. Any exception is printed and swallowed, so a failure partway leaves the views that
     * were already added.
     */
    public void buildField(Activity activity, IActivityObservable activityObservable, SlaveItem item, LinearLayout layout) {
        try {
            if (blocks == null || blocks.size() == 0) {
                return;
            }
            if (item.fields == null || item.fields.size() == 0) {
                return;
            }

            for (Field field : item.fields) {
                // The key is "<schemaId>_<slaveId>". For example, schema id "f1" in slave "s9"
                // looks up "f1_s9".
                field.setSchema(FlowCache.getInstance().getSchema(field.getSchema().getId() + "_" + slave.slaveId));
                field.table_id = slave.slaveId;
                field.table_title = slave.slaveName;
                field.status = 0;
            }

            List<Field> fieldList = InfoDataUtils.sortByFormIndex(item.fields);

            FieldMagnifierUtil.magnifierControlFiter(fieldList);

            // isEditStatus always returns true here, so the block divider lines are always shown.
            boolean isShowLine = isEditStatus();

            // Maps a schema id, taken from each block field map's "field" entry, to the block view
            // that holds it. If a field appears in two blocks, the later put wins.
            Map<String, InfoBlockView> blockMap = new HashMap<>();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            for (InfoBlock block : blocks) {
                InfoBlockView blockView = new InfoBlockView(activity);
                blockView.buildBlock(block);
                blockView.setShowLine(isShowLine);

                List<Map> fieldList1 = block.getFields();
                // A block with no fields is still added to the layout, but with its top disabled.
                if (fieldList1 == null || fieldList1.size() <= 0) {
                    blockView.setBlockTopEnabled(false);
                } else {
                    blockView.setBlockTopEnabled(true);
                    for (Map map : fieldList1) {
                        blockMap.put(map.get("field").toString(), blockView);
                    }
                }
                // All block views are added before any field is built, so the on-screen order
                // follows the server's block order.
                layout.addView(blockView, params);
            }

            for (Field field : fieldList) {
                AbstractWorkUI view = WorkFlowFactory.createPosterUI(field);
                // Skips fields that have no UI, have no schema, or have a schema type of "system"
                // (compared after trimming).
                if (view == null || field.getSchema() == null || field.getSchema().getType().trim().equals("system")) {
                    continue;
                }
                view.setFieldDataChangeListener(dataCenter);
                view.setMathDataChangeListener(dataCenter);
                view.setFieldRelationChangeListener(dataCenter);
                view.setFieldMagnifierListener(dataCenter);
                view.setUserInfoChangeListener(dataCenter);
                // Registration and setDefaultValue happen before build, so build sees the
                // rewritten value and the read-only flag.
                dataCenter.add(field, view);
                setDefaultValue(field, view);
                View root = view.build(activity, activityObservable, layout, field);
                // A field not named in any block is built but is not attached to any block view
                // here.
                if(blockMap.containsKey(field.getSchema().getId())){
                    InfoBlockView blockView = blockMap.get(field.getSchema().getId());
                    view.setBlockDisplayListener(blockView);
                    blockView.buildField(root);
                }
            }

            // Runs only after every field is placed. Blocks without fields are not in the map, so
            // they get no onBlockDisplay call.
            for (InfoBlockView blockView : blockMap.values()){
                blockView.onBlockDisplay();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setDefaultValue(Field field, AbstractWorkUI view) {
        String datasource = field.getSchema().getDatasource();
        if(TextUtils.isEmpty(datasource) || !datasource.contains("_")){
            return;
        }
        String[] datas = datasource.split("_");
        if(datas != null && datas.length == 2){
            if(node.node_id.equals(datas[0])){
                Field targetField = FlowCache.getInstance().getField(datas[1]+"_"+datas[0]);
                if(targetField != null){
                    String value = PrimaryKeyUtils.valueFilter(targetField.getValue().getValue());
                    String newValue = "";
                    try {
                        if(!TextUtils.isEmpty(field.getSchema().getMetadata())){
                            MetaDataMode metaDataMode = JSON.parseObject(field.getSchema().getMetadata(),MetaDataMode.class);
                            // For a radio call type, filterArr is applied to the value before the
                            // "#@node_field_instance" suffix is added.
                            if("radio".equals(metaDataMode.getCallType())){
                                value = PrimaryKeyUtils.filterArr(value);
                                newValue = value+"#@"+datas[0]+"_"+datas[1]+"_"+node.instance_id;
                            }else if("multiple".equals(metaDataMode.getCallType())){
                                newValue = value+"#@"+datas[0]+"_"+datas[1]+"_"+node.instance_id;
                                // For a multiple call type, the result is wrapped as a JSON array
                                // when the value is not already one. For example, abc#@n1_f2_i7
                                // becomes ["abc#@n1_f2_i7"].
                                if(!value.startsWith("[")){
                                    newValue = "[\""+newValue+"\"]";
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Falls back to the plain suffix form when the metadata is empty or fails to
                    // parse, or when the call type is neither radio nor multiple.
                    if(TextUtils.isEmpty(newValue)){
                        newValue = value+"#@"+datas[0]+"_"+datas[1]+"_"+node.instance_id;
                    }
                    field.getValue().setValue(newValue);
                    // The view becomes read-only whenever a source field was found.
                    view.isOnlyRead = true;
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to every observer whatever the request code, so each observer
        // must filter for its own.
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
     * Shows progress while requesting the blocks for this workflow and slave. On success it
     * replaces the block list and builds the fields; on failure it shows a toast and builds
     * nothing.
     */
    private void getInfoBlock() {
        showProgress();
        InfoServiceImpl.getInfoBlock(node.workflow_id, slave.slaveId, new AyResponseCallback<List<InfoBlock>>() {
            @Override
            public void onSuccess(List<InfoBlock> infoBlocks) {
                hideProgress();
                blocks.clear();
                blocks.addAll(infoBlocks);
                build();
            }

            @Override
            public void onFail(ApiException e) {
                hideProgress();
                showToast(e.message);
            }
        });
    }

    /**
     * Both buttons run the same chain: ignore fast double clicks, run FlowNodeUtil.checkSlave,
     * then the datetime lock check, then the identifier check, and only then submitSlave. Any
     * other view id does nothing.
     */
    @OnClick({R.id.slave_modify_saveAndModify, R.id.slave_modify_save})
    public void onClick(View v) {
        if (FastClickUtil.isFastDoubleClick()) {
            return;
        }
        int i = v.getId();
        // Plain save path, which submits with next false.
        if (i != R.id.slave_modify_saveAndModify) {
            if (i == R.id.slave_modify_save) {
                //检测用户非空是否有没填写的
                if (!FlowNodeUtil.checkSlave(item.fields)) {
                    return;
                }
                checkDateTimeLock(item, new AyResponseCallback<SlaveItem>() {
                    @Override
                    public void onSuccess(SlaveItem slaveItem) {
                        IdentifierCheckUtil.checkIdentifier(InfoSlaveModifyActivity.this, slave.slaveId, slaveItem.id, slaveItem.fields, new IdentifierCheckUtil.CheckIdentifierCallback() {
                            @Override
                            public void checkSuccess(List<String> checkMessages) {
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
        } else {
            // Save-and-modify path, which submits with next true.
            if (!FlowNodeUtil.checkSlave(item.fields)) {
                return;
            }
            checkDateTimeLock(item, new AyResponseCallback<SlaveItem>() {
                @Override
                public void onSuccess(SlaveItem slaveItem) {
                    IdentifierCheckUtil.checkIdentifier(InfoSlaveModifyActivity.this, slave.slaveId, slaveItem.id, slaveItem.fields, new IdentifierCheckUtil.CheckIdentifierCallback() {
                        @Override
                        public void checkSuccess(List<String> checkMessages) {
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
        }
    }

    /**
     * Takes the table id from the first field. With no fields or an empty table id, it calls back
     * at once without a server check. Otherwise a non-empty server message shows the lock message
     * and stops the chain, and an empty message continues it.
     */
    private void checkDateTimeLock(SlaveItem item, AyResponseCallback<SlaveItem> callback) {
        List<Field> fieldList = item.fields;
        String tableId = null;
        if (fieldList != null && !fieldList.isEmpty())
            tableId = fieldList.get(0).getTable_id();

        if (TextUtils.isEmpty(tableId)) {
            callback.onSuccess(item);
        } else {
            WorkflowServiceImpl.verifyDatetimeLock(item.id, tableId, fieldList).subscribe(new AyResponseCallback<String>() {
                @Override
                public void onSuccess(String message) {
                    if (!TextUtils.isEmpty(message)) {
                        TimeLockUtil.showLockMsg(InfoSlaveModifyActivity.this, message);
                    } else {
                        callback.onSuccess(item);
                    }
                }
            });
        }
    }

    /**
     * Sends all of the item's fields. On success it stores the edited item back in
     * SlaveBigDataCache so the caller can read it, sets RESULT_OK and finishes. With next true,
     * the "modifyNext" extra echoes the launch flag; with next false, no extras are returned.
     */
    private void submitSlave(boolean next) {
        showProgress();
        InfoServiceImpl.putInfoData(slave.slaveId, item.id, node.workflow_id,
                node.instance_id, node.node_id, item.fields, new AyResponseCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        if (next) {
                            if (modifyNext) {
                                showToast("提交成功");
                                SlaveBigDataCache.getInstance().putSlaveItem(getSlaveItemId, item);
                                Intent i = new Intent();
                                i.putExtra("modifyNext", true);
                                setResult(RESULT_OK, i);
                                finish();
                            } else {
                                showToast("无数据可编辑");
                                SlaveBigDataCache.getInstance().putSlaveItem(getSlaveItemId, item);
                                Intent i = new Intent();
                                i.putExtra("modifyNext", false);
                                setResult(RESULT_OK, i);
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
                        hideProgress();
                        showToast(e.message);
                    }

                });
    }

    /**
     * The Slave and SlaveItem go through SlaveBigDataCache, not the Intent. Because getSlaveItemId
     * is also the request code, a negative key would start the activity without expecting a
     * result.
     */
    public static void start(Activity activity, int getSlaveItemId, String workflow_id, String instance_id, String node_id,
                             boolean is_current_node, Slave slave, SlaveItem item, boolean modifyNext) {
        SlaveBigDataCache.getInstance().putSlaveItem(getSlaveItemId, item);
        SlaveBigDataCache.getInstance().putSlave(getSlaveItemId, slave);
        Intent intent = new Intent(activity, InfoSlaveModifyActivity.class);
        intent.putExtra("getSlaveItemId", getSlaveItemId);
        intent.putExtra("workflow_id", workflow_id);
        intent.putExtra("instance_id", instance_id);
        intent.putExtra("node_id", node_id);
        intent.putExtra("is_current_node", is_current_node);
        intent.putExtra("modifyNext", modifyNext);
        activity.startActivityForResult(intent, getSlaveItemId);
    }

    @Override
    public HashMap<String, String> masterTableInfo() {
        // Uses the "information" mode with this node's instance and workflow ids.
        return MasterTableInfoUtil.masterInfo("information", node.instance_id, node.workflow_id);
    }


    @Override
    public Map<String, Object> getDefaultValueInfo() {
        return MasterTableInfoUtil.getDefaultValueInfo(node.workflow_id, node.instance_id, item.fields);
    }

    /**
     * Returns a new list, so callers can change it without changing item.fields. It is empty when
     * the fields are null.
     */
    @Override
    public List<Field> getCurrentFieldList() {
        ArrayList<Field> fields = new ArrayList<>();
        if (item.fields != null) {
            fields.addAll(item.fields);
        }

        return fields;
    }

    @Override
    public boolean isEditStatus() {
        return true;
    }

}
