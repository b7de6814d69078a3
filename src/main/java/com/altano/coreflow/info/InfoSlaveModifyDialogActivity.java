/*
 * Shows one slave-table row as a bottom-anchored dialog in which the row can be edited and saved,
 * or deleted. onCreate reads the row and its slave from SlaveBigDataCache by the id passed in the
 * intent and draws a summary line. It then creates a SlaveModifyDataCenter and requests the info
 * blocks from the server. When the blocks arrive, build() creates one UI per field, registers each
 * UI with the data center and places it inside its block view. Commit runs a chain of checks
 * (required slave fields, date-time locks, identifiers) before putInfoData; delete and a
 * successful save both finish the dialog with RESULT_OK. Activity results are forwarded to every
 * observer registered through addObserver.
 */
package com.altano.coreflow.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.altano.base.utils.DensityUtil;
import com.altano.base.utils.FastClickUtil;
import com.altano.coreflow.R;
import com.altano.coreflow.R2;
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
import com.altano.coreflow.view.MaxHeightGlobalLayoutListener;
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
import com.altano.coreflow.workflow.core.view.slaveitem.SlaveItemViewUtil;
import com.android.ayplatform.activity.workflow.models.FlowCache;
import com.altano.coreflow.workflow.utils.FlowNodeUtil;
import com.galveza.fontlib.FontIconUtil;
import com.galveza.view.AlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class InfoSlaveModifyDialogActivity extends BaseActivity implements IWorkActivityObservable, InfoStatusListener, CoreInfomationCallback, ProgressDialogCallBack, GetFieldListCallback {

    @BindView(R2.id.view_slave_item_root)
    LinearLayout infoSlaveItemRootView;

    @BindView(R2.id.info_slave_detail_layout)
    LinearLayout slaveDetailLayout;

    @BindView(R2.id.view_slave_modify_operate_cancel)
    Button cancelButton;
    @BindView(R2.id.view_slave_modify_operate_commit)
    Button commitButton;

    /**
     * Starts empty and is filled only by the getInfoBlock callback; buildField returns early while
     * it is empty, so a slave with no blocks shows no field editors.
     */
    private List<InfoBlock> blocks = new ArrayList<>();
    private SlaveItem item;
    private Slave slave;
    private Node node;
    /**
     * Values drawn in the summary row at the top of the dialog.
     */
    private List<String> slaveItemValueList;

    private IDataCenter dataCenter;

    /**
     * Observers are notified from index 0 upward, so the earliest one pushed hears a result first.
     */
    private Stack<IActivityObserver> observers = new Stack<>();

    private boolean deleteBtnVisible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slave_modify_info_dialog);

        // Full width and wrap-content height, with gravity set below, make the activity look like
        // a bottom sheet.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);

        ButterKnife.bind(this);

        // initData must run first because initView, the FlowCache call and the data center all
        // read node, slave, item and slaveItemValueList.
        initData();
        initView();

        FlowCache.getInstance().putFieldList(item.fields, slave.slaveId);

        // Created before getInfoBlock, so it already exists when the asynchronous build() sets it
        // as each field UI's listener.
        dataCenter = new SlaveModifyDataCenter(node, slave, item);
        getInfoBlock();
    }

    private void initData() {
        Intent intent = getIntent();
        node = intent.getParcelableExtra("node");
        // A missing extra gives 0, and both cache lookups below use the same id.
        int slaveItemId = intent.getIntExtra("getSlaveItemId", 0);
        item = SlaveBigDataCache.getInstance().getSlaveItem(slaveItemId);
        slave = SlaveBigDataCache.getInstance().getSlave(slaveItemId);

        slaveItemValueList = intent.getStringArrayListExtra("slaveItemValueList");

        deleteBtnVisible = intent.getBooleanExtra("deleteBtnVisible", false);
    }

    private void initView() {
        //设置样式
        getBodyParent().setBackgroundColor(getResources().getColor(R.color.transparent));
        // Caps the dialog body at 80% of the display height; for example, a 2000 px display gives
        // a maximum of 1600 px.
        getBodyParent().getViewTreeObserver().addOnGlobalLayoutListener(new MaxHeightGlobalLayoutListener(getBodyParent(), (int) (DensityUtil.getDisplayHeight(this) * 0.8)));

        // The delete icon is passed only when deleteBtnVisible is set; otherwise an empty string
        // is passed as the icon.
        SlaveItemViewUtil.canvasSlaveItemView(infoSlaveItemRootView, slaveItemValueList, deleteBtnVisible ? FontIconUtil.getInstance().getIcon("DELETEWORKFLOW") : "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtil.isFastDoubleClick()) {

                    AlertDialog dialog = new AlertDialog(InfoSlaveModifyDialogActivity.this);
                    dialog.setTipTextGravity(Gravity.CENTER);
                    dialog.setMessage("确定要删除这条从表数据吗？");
                    // The button labelled "cancel" only dismisses the dialog; the "confirm" button
                    // below dismisses it and then deletes the row.
                    dialog.setPositiveButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setNegativeButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            deleteSlaveItem();
                        }
                    });
                }
            }
        });
    }

    private void build() {
        buildField(this, this, item, slaveDetailLayout);
    }


    /**
     * Renders the fields into layout in three passes: it creates one block view per block and maps
     * each field id to its block, builds a UI for each displayable field and puts it into its
     * mapped block, and finally lets each mapped block decide whether to show itself. Any
     * exception is printed and ends the build at that point.
     */
    public void buildField(Activity activity, IActivityObservable observable,
                           SlaveItem slaveItem, LinearLayout layout) {
        try {
            // Also covers the window before the blocks have loaded: nothing is drawn until
            // getInfoBlock supplies them.
            if (blocks == null || blocks.size() == 0 || slaveItem.fields == null || slaveItem.fields.size() == 0) {
                return;
            }

            // Each field's schema is replaced with the cached one under the key
            // "<schemaId>_<slaveId>", for example "f1" and slave "s2" give "f1_s2". The loop
            // variable hides the item field.
            for (Field item : slaveItem.fields) {
                item.setSchema(FlowCache.getInstance().getSchema(item.getSchema().getId() + "_" + slave.slaveId));
                item.table_id = slave.slaveId;
                item.table_title = slave.slaveName;
                item.status = 0;
            }

            //解析顺序
            List<Field> fieldList = InfoDataUtils.sortByFormIndex(slaveItem.fields);
            FieldMagnifierUtil.magnifierControlFiter(fieldList);

            // Always true in this class, so every block view draws its separator lines.
            boolean editStatus = isEditStatus();
            Map<String, InfoBlockView> blockViewMap = new HashMap<>();

            LinearLayout.LayoutParams blockLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            for (InfoBlock block : blocks) {
                InfoBlockView infoBlockView = new InfoBlockView(activity);
                infoBlockView.buildBlock(block);
                infoBlockView.setShowLine(editStatus);
                List<Map> fields = block.getFields();

                if (fields != null && fields.size() > 0) {
                    infoBlockView.setBlockTopEnabled(true);
                    for (Map filed : fields) {
                        // If two blocks list the same field id, the later block wins because put
                        // overwrites the earlier entry.
                        blockViewMap.put(filed.get("field").toString(), infoBlockView);
                    }
                } else {
                    infoBlockView.setBlockTopEnabled(false);
                }

                layout.addView(infoBlockView, blockLP);
            }

            for (Field __item : fieldList) {

                AbstractWorkUI ui = WorkFlowFactory.createPosterUI(__item);
                // Fields without a UI, without a schema, or with schema type "system" are skipped
                // entirely and get no editor.
                if (ui != null && __item.getSchema() != null && !__item.getSchema().getType().trim().equals("system")) {

                    ui.setFieldDataChangeListener(dataCenter);
                    ui.setMathDataChangeListener(dataCenter);
                    ui.setFieldRelationChangeListener(dataCenter);
                    ui.setFieldMagnifierListener(dataCenter);
                    ui.setUserInfoChangeListener(dataCenter);

                    // Registered before setDefaultValue and build, so the data center knows about
                    // the UI before any value or view is produced.
                    dataCenter.add(__item, ui);

                    setDefaultValue(__item, ui);

                    View fieldView = ui.build(activity, observable, layout, __item);

                    // Only fields named by some block are placed into a block view and given its
                    // display listener.
                    if (blockViewMap.containsKey(__item.getSchema().getId())) {

                        InfoBlockView infoBlockView = blockViewMap.get(__item.getSchema().getId());
                        ui.setBlockDisplayListener(infoBlockView);
                        infoBlockView.buildField(fieldView);
                    }
                }
            }

            // Runs after every field has been added, so each block sees its complete contents;
            // blocks that list no fields are not in the map and are never asked.
            for (InfoBlockView infoBlockView : blockViewMap.values()) {
                infoBlockView.onBlockDisplay();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据dataSource设置默认值
     */
    private void setDefaultValue(Field field, AbstractWorkUI ui) {
        // A datasource of the form "<nodeId>_<fieldId>" that matches the current node fills the
        // field from the cached node field and makes it read-only. For example, "n1_f9" with
        // instance "i7" and key value "x" gives "x#@n1_f9_i7", and for a multiple call type it
        // gives ["x#@n1_f9_i7"].
        String dataSource = field.getSchema().getDatasource();
        if (TextUtils.isEmpty(dataSource) || !dataSource.contains("_")) return;
        String[] dis = dataSource.split("_");
        // Any datasource that does not split into exactly two parts leaves the field unchanged.
        if (dis == null || dis.length != 2) return;
        //如果字段表id等于节点id
        if (node.node_id.equals(dis[0])) {
            // The cache key reverses the parts to "<fieldId>_<nodeId>".
            Field field_ = FlowCache.getInstance().getField(dis[1] + "_" + dis[0]);
            if (field_ == null) return;
            String primaryValue = PrimaryKeyUtils.valueFilter(field_.getValue().getValue());
            //支持单选与多选
            String value = "";
            try {
                String metadata = field.getSchema().getMetadata();
                if (!TextUtils.isEmpty(metadata)) {
                    MetaDataMode metaDataMode = JSON.parseObject(metadata, MetaDataMode.class);
                    if("radio".equals(metaDataMode.getCallType())){
                        primaryValue = PrimaryKeyUtils.filterArr(primaryValue);
                        value = primaryValue + "#@" + dis[0] + "_" + dis[1] + "_" + node.instance_id;
                    }else if("multiple".equals(metaDataMode.getCallType())){
                        value = primaryValue + "#@" + dis[0] + "_" + dis[1] + "_" + node.instance_id;
                        // A key value that already starts with "[" is not wrapped again.
                        if(!primaryValue.startsWith("[")) value = "[\"" + value + "\"]";
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Covers an empty metadata string, an unknown call type and a metadata parse failure,
            // all of which fall back to the plain form.
            if (TextUtils.isEmpty(value)) {
                value = primaryValue + "#@" + dis[0] + "_" + dis[1] + "_" + node.instance_id;
            }
            field.getValue().setValue(value);
            ui.isOnlyRead = true;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result on so field UIs that launched other screens through this observable
        // can receive their data.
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

    private void getInfoBlock() {
        // On failure only a toast is shown and no fields are built; on success the blocks are
        // appended and the form is built.
        InfoServiceImpl.getInfoBlock(node.workflow_id, slave.slaveId, new AyResponseCallback<List<InfoBlock>>() {
            @Override
            public void onSuccess(List<InfoBlock> infoBlocks) {

                blocks.addAll(infoBlocks);

                build();
            }

            @Override
            public void onFail(ApiException e) {
                showToast(e.message);
            }
        });
    }

    @OnClick({R2.id.view_slave_modify_operate_cancel, R2.id.view_slave_modify_operate_commit})
    public void onClick(View view) {

        if (!FastClickUtil.isFastDoubleClick()) {

            int id = view.getId();

            // Cancel closes the dialog without saving. Commit runs checkSlave, then the date-time
            // lock check, then the identifier check, and calls submitSlave only after all of them
            // pass.
            if (id == R.id.view_slave_modify_operate_cancel) {

                finish();

            } else if (id == R.id.view_slave_modify_operate_commit) {

                if (FlowNodeUtil.checkSlave(item.fields)) {
                    //检查日期控件是否被锁定
                    checkDateTimeLock(item, new AyResponseCallback<SlaveItem>() {
                        @Override
                        public void onSuccess(SlaveItem slaveItem) {
                            // The identifier check gets its own progress callbacks, and
                            // submitSlave runs only from checkSuccess.
                            IdentifierCheckUtil.checkIdentifier(InfoSlaveModifyDialogActivity.this, slave.slaveId, slaveItem.id, slaveItem.fields, new IdentifierCheckUtil.CheckIdentifierCallback() {
                                @Override
                                public void checkSuccess(List<String> data_source_identifier) {
                                    submitSlave();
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
    }

    //提交从表之前校验日期控件是否被锁定
    private void checkDateTimeLock(SlaveItem item, AyResponseCallback<SlaveItem> callback) {
        // The table id is taken from the first field; with no fields or an empty id the lock check
        // is skipped and the chain continues at once.
        List<Field> fieldList = item.fields;
        String tableId = null;
        if(fieldList != null && ! fieldList.isEmpty()){
            tableId = fieldList.get(0).getTable_id();
        }
        if(TextUtils.isEmpty(tableId)){ // 异常情况
            callback.onSuccess(item);
            return;
        }

        WorkflowServiceImpl.verifyDatetimeLock(item.id, tableId, fieldList).subscribe(new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String lockMsg) {
                // A non-empty lock message is shown to the user and stops the submit chain; an
                // empty message lets it continue.
                if(!TextUtils.isEmpty(lockMsg)){
                    TimeLockUtil.showLockMsg(InfoSlaveModifyDialogActivity.this, lockMsg);
                    return;
                }
                callback.onSuccess(item);
            }
        });
    }

    private void submitSlave() {

        // Sends the whole field list of the row together with the workflow, instance and node ids.
        // On failure the dialog stays open with a toast.
        InfoServiceImpl.putInfoData(slave.slaveId, item.id, node.workflow_id, node.instance_id, node.node_id, item.fields, new AyResponseCallback<String>(this) {
            @Override
            public void onSuccess(String s) {
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFail(ApiException e) {
                showToast(e.message);
            }
        });

    }

    private void deleteSlaveItem() {

        // The row id is sent as the only entry of a string list.
        ArrayList<String> itemList = new ArrayList<>();
        itemList.add(String.valueOf(item.id));

        InfoServiceImpl.deleteInfoData("", slave.slaveId, itemList, new AyResponseCallback<String>(this) {
            @Override
            public void onSuccess(String s) {

                Intent intent = new Intent();

                // The "delete" extra lets the caller tell a deletion apart from an edit, since
                // both return RESULT_OK.
                intent.putExtra("delete", true);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public boolean isEditStatus() {
        return true;
    }

    @Override
    public void showProgressDialog() {
        showProgress();
    }

    @Override
    public void hideProgressDialog() {
        hideProgress();
    }

    @java.lang.Override
    public void finish() {
        // Closes without the base animation, then plays R.anim.exit as the leaving transition.
        super.finishWithNoAnim();

        InfoSlaveModifyDialogActivity.this.overridePendingTransition(0, R.anim.exit);
    }

    @Override
    public boolean hideHeadView() {
        return true;
    }


    @Override
    public HashMap<String, String> masterTableInfo() {
        return MasterTableInfoUtil.masterInfo("information",node.instance_id,node.workflow_id);
    }

    @Override
    public Map<String, Object> getDefaultValueInfo() {
        return MasterTableInfoUtil.getDefaultValueInfo(node.workflow_id, node.instance_id , item.fields);
    }

    @Override
    public List<Field> getCurrentFieldList() {
        // Returns a new list so callers cannot add or remove entries in item.fields; the Field
        // objects themselves are shared. A null field list yields an empty list.
        List<Field> fields = new ArrayList<>();
        if(item.fields != null) fields.addAll(item.fields);
        return fields;
    }
}
