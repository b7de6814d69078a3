/*
 * Shows a bottom-anchored screen for editing or deleting one row of a workflow slave table.
 * onCreate reads the node, row and slave from the intent and SlaveBigDataCache. getFlowSlaveField
 * then loads the slave's field list and the row's current values, merges cached schemas and calls
 * build, which creates one widget per field wired to a SlaveModifyDataCenter. Commit runs
 * checkSlave, the date-time lock check and the identifier check in that order before
 * modifySlaveItem, and delete asks for confirmation first; each success sets RESULT_OK and
 * finishes. Activity results are passed on to every registered observer.
 */
package com.altano.coreflow.workflow;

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
import com.altano.coreflow.view.MaxHeightGlobalLayoutListener;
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
import com.altano.coreflow.workflow.core.view.slaveitem.SlaveItemViewUtil;
import com.altano.coreflow.workflow.models.FlowCache;
import com.altano.coreflow.workflow.models.FlowSlave;
import com.altano.coreflow.workflow.utils.FlowNodeUtil;
import com.galveza.fontlib.FontIconUtil;
import com.galveza.util.ViewUtil;
import com.galveza.view.AlertDialog;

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
 * Acts as its own IActivityObservable for the field widgets it builds, and answers their queries
 * for master-table info, default values and the current field list through the callback
 * interfaces.
 */
public class FlowSlaveModifyDialogActivity extends BaseActivity implements IWorkActivityObservable,
        ProgressDialogCallBack, InfoStatusListener, CoreInfomationCallback, GetFieldListCallback {

    private Node node;
    /**
     * Built in initData; every field widget is added to it and uses it as all five of its change
     * listeners.
     */
    private IDataCenter dataCenter;
    private Slave slave;
    private SlaveItem item;

    @BindView(R.id.view_slave_item_root)
    LinearLayout infoSlaveItemRootView;

    @BindView(R.id.slave_detail_layout)
    LinearLayout slaveDetailLayout;

    @BindView(R.id.view_slave_modify_operate_cancel)
    Button cancelButton;

    @BindView(R.id.view_slave_modify_operate_commit)
    Button commitButton;

    /**
     * Display values for the row header, taken from the intent and drawn by initView.
     */
    private List<String> slaveItemValueList;
    private boolean deleteBtnVisible;
    /**
     * Stays null until the first step of getFlowSlaveField finds the matching slave;
     * setDefaultValue and the third step both dereference it.
     */
    private FlowSlave flowSlave;
    /**
     * Appended to every default value that setDefaultValue builds.
     */
    private String recordId = "";

    /**
     * Although filled with push, notifyAllObserver walks it by index from 0, so observers are
     * notified oldest first.
     */
    private Stack<IActivityObserver> observers = new Stack<>();
    /**
     * Filled inside the Rx chain before observeOn moves to the main thread, then replaced by the
     * filtered list in the third step.
     */
    private List<Field> fields = Collections.synchronizedList(new ArrayList<Field>());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slave_modify_dialog);
        // Full width, height wrapping content, pinned to the bottom, so the activity shows as a
        // bottom panel.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        // Binding must come before initView, which uses slaveDetailLayout and
        // infoSlaveItemRootView.
        ButterKnife.bind(this);
        // initData must run first: initView needs slaveItemValueList and deleteBtnVisible, and
        // getFlowSlaveField needs node, slave and item.
        initData();
        initView();
        getFlowSlaveField();
    }

    private void initData() {
        Intent intent = getIntent();
        node = intent.getParcelableExtra("node");
        // One id keys both the row and its slave in SlaveBigDataCache; it is 0 when the extra is
        // missing.
        int getSlaveItemId = intent.getIntExtra("getSlaveItemId", 0);
        item = SlaveBigDataCache.getInstance().getSlaveItem(getSlaveItemId);
        slave = SlaveBigDataCache.getInstance().getSlave(getSlaveItemId);
        this.recordId = intent.getStringExtra("recordId");
        slaveItemValueList = intent.getStringArrayListExtra("slaveItemValueList");
        deleteBtnVisible = intent.getBooleanExtra("deleteBtnVisible", false);
        dataCenter = new SlaveModifyDataCenter(node, slave, item);
    }

    private void initView() {
        // isEditStatus always returns true here, so this call always receives true.
        ViewUtil.showOrHideDivider(slaveDetailLayout, isEditStatus());
        getBodyParent().setBackgroundColor(getResources().getColor(R.color.transparent));
        // Caps the body height at 80% of the display; for a 2000 px display the limit is
        // (int)(2000 * 0.80) = 1600 px.
        getBodyParent().getViewTreeObserver().addOnGlobalLayoutListener(new MaxHeightGlobalLayoutListener(getBodyParent(), (int) (DensityUtil.getDisplayHeight(this) * 0.80)));

        // The delete icon is passed only when deleteBtnVisible is set; tapping it opens a
        // confirmation dialog.
        SlaveItemViewUtil.canvasSlaveItemView(infoSlaveItemRootView, slaveItemValueList, deleteBtnVisible ? FontIconUtil.getInstance().getIcon("DELETEWORKFLOW") : "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are ignored so only one dialog opens.
                if (FastClickUtil.isFastDoubleClick()) return;
                final AlertDialog dialog = new AlertDialog(FlowSlaveModifyDialogActivity.this);
                dialog.setTipTextGravity(Gravity.CENTER);
                dialog.setMessage("确定要删除这条从表数据吗？");
                dialog.setPositiveButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // Only this button leads to deleteSlaveItem; the positive button just dismisses
                // the dialog.
                dialog.setNegativeButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        deleteSlaveItem();
                    }
                });
            }
        });
    }

    /**
     * Widgets are built for editing; only fields that setDefaultValue marks read-only are locked.
     */
    @Override
    public boolean isEditStatus() {
        return true;
    }

    @Override
    public boolean hideHeadView() {
        return true;
    }

    private void build() {
        buildField(this, this, fields, slaveDetailLayout);
    }

    /**
     * Each field gets a widget from WorkFlowFactory, is registered with dataCenter and prefilled
     * before its view is built. An exception ends the loop, but views already added stay on
     * screen.
     */
    private void buildField(Activity activity, IActivityObservable activityObservable, List<Field> fields, LinearLayout linearLayout) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        try {
            for (Field field : fields) {
                AbstractWorkUI ui = WorkFlowFactory.createPosterUI(field);
                // Fields with no widget type are skipped and never reach dataCenter.
                if (ui == null) continue;
                ui.setFieldDataChangeListener(dataCenter);
                ui.setMathDataChangeListener(dataCenter);
                ui.setFieldRelationChangeListener(dataCenter);
                ui.setFieldMagnifierListener(dataCenter);
                ui.setUserInfoChangeListener(dataCenter);

                dataCenter.add(field, ui);
                // Must run before ui.build so the prefilled value and isOnlyRead are in place when
                // the view is created.
                setDefaultValue(field, ui);
                View view = ui.build(activity, activityObservable, linearLayout, field);
                if (view != null) {
                    linearLayout.addView(view, layoutParams);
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
        notifyAllObserver(requestCode,resultCode,data);
    }

    @Override
    public void addObserver(IActivityObserver observer) {
        observers.push(observer);
    }

    @Override
    public void notifyAllObserver(int requestCode, int resultCode, Intent data) {
        // Index order from 0 visits observers in the order they were pushed.
        for(int i = 0 ; i < observers.size() ; i++)
        {
            IActivityObserver observer = observers.get(i);
            observer.onActivityResult(requestCode,resultCode,data);
        }
    }
    private void setDefaultValue(Field temp, AbstractWorkUI ui) {
        String datasource = temp.getSchema().getDatasource();
        if(TextUtils.isEmpty(datasource))
            return;
        if(!datasource.contains("_"))
            return;
        String[] split = datasource.split("_");
        if(split == null || split.length != 2)
            return;
        // Depends on flowSlave, which is set because build only runs after the Rx chain succeeds.
        if (!split[0].equals(flowSlave.masterId)) return;
        // The cache key puts the parts in reverse order: "m1_f2" is looked up as "f2_m1".
        Field field = FlowCache.getInstance().getField(split[1] + "_" + split[0]);
        if(field == null)
            return;
        String value = field.getValue().getValue();
        String  tempValue = PrimaryKeyUtils.valueFilter(value);
        String  finalValue = "";
        try{
            if(!TextUtils.isEmpty(temp.getSchema().getMetadata())){
                MetaDataMode metaDataMode = JSON.parseObject(temp.getSchema().getMetadata(), MetaDataMode.class);
                if("radio".equals(metaDataMode.getCallType())){
                    // Radio fields are first passed through filterArr before the suffix is added.
                    tempValue = PrimaryKeyUtils.filterArr(tempValue);
                    finalValue   = tempValue  +"#@"+ split[0] + "_" + split[1] + "_"+ recordId;
                }else if("multiple".equals(metaDataMode.getCallType())){
                    finalValue   = tempValue  +"#@"+ split[0] + "_" + split[1] + "_"+ recordId;
                    // Multiple-choice values not already starting with "[" are wrapped, e.g. "abc"
                    // gives ["abc#@m1_f2_r9"].
                    if (!tempValue.startsWith("[")) {
                        finalValue = "[\"" + finalValue + "\"]";
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }


        // Covers missing metadata, other call types and parse failures.
        if(TextUtils.isEmpty(finalValue)){
            finalValue   = tempValue  +"#@"+ split[0] + "_" + split[1] + "_"+ recordId;
        }
        temp.getValue().setValue(finalValue);
        // Prefilled fields cannot be edited.
        ui.isOnlyRead = true;
    }


    /**
     * Three steps run in order: find this slave's field list, fill in the row's stored values,
     * then apply cached schemas and filters. Any failure, including no matching slave, goes to
     * onFail and shows a toast.
     */
    public void getFlowSlaveField() {
        // The node id is sent only when this is the current node; otherwise an empty id is sent.
        final String nodeId = node.is_current_node ? node.node_id : "";
        WorkflowServiceImpl.getSlaveFields(node.workflow_id, node.instance_id, nodeId, slave.slaveId)
                .map(new Function<List<FlowSlave>, String>() {
                    @Override
                    public String apply(List<FlowSlave> flowSlaves) throws Exception {
                        if (flowSlaves != null && flowSlaves.size() > 0) {
                            FlowSlave flowSlave = null;
                            for (FlowSlave s : flowSlaves) {
                                if (slave.slaveId.equals(s.slaveId))
                                {
                                    flowSlave = s;
                                    break;
                                }
                            }
                            if (flowSlave != null) {
                                FlowSlaveModifyDialogActivity.this.flowSlave = flowSlave;
                                // Appends rather than replaces, so the list depends on this method
                                // running once per activity, as onCreate does.
                                fields.addAll(flowSlave.list);
                                FlowCache.getInstance().putFieldList(fields, flowSlave.slaveId);
                                return "true";
                            }
                        }
                        // An empty list or no slave with a matching id ends the chain through
                        // onFail.
                        throw new ApiException("");
                    }
                })
                .flatMap(new Function<String, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(String s) throws Exception {
                        // The second request runs only after the field list is known, since its
                        // values are matched to fields by schema id.
                        return WorkflowServiceImpl.getFlowSlaveFieldValue(node.workflow_id, node.instance_id, nodeId, slave.slaveId, item.id)
                                .map(new Function<Map<String, String>, String>() {
                                    @Override
                                    public String apply(Map<String, String> stringStringMap) throws Exception {
                                        for (Field field : fields) {
                                            // Only fields present in the map get a new value; the
                                            // others keep their values from the field list.
                                            if (stringStringMap.containsKey(field.getSchema().getId())) {
                                                field.getValue().setValue(stringStringMap.get(field.getSchema().getId()));
                                            }
                                        }
                                        return "true";
                                    }
                                });
                    }
                })
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        for (Field field : fields) {
                            // Each schema is replaced by the cached one keyed "schemaId_slaveId",
                            // and the table id, title and a status of 0 are stamped on every
                            // field.
                            field.setSchema(FlowCache.getInstance().getSchema(field.getSchema().getId() + "_" + flowSlave.slaveId));
                            field.table_id = flowSlave.slaveId;
                            field.table_title = flowSlave.slaveName;
                            field.status = 0;
                        }
                        // System fields are dropped and the magnifier rules applied; item.fields
                        // then shares this list, so commit checks and getCurrentFieldList see the
                        // same fields.
                        List<Field> newFields = FieldFilterUtil.filterSystemField(fields);
                        FieldMagnifierUtil.magnifierControlFiter(newFields);
                        fields = newFields;
                        item.fields = fields;
                        return s;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AyResponseCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        build();
                    }

                    @Override
                    public void onFail(ApiException e) {
                        showToast(e.message);
                    }
                });
    }


    @OnClick({R.id.view_slave_modify_operate_cancel, R.id.view_slave_modify_operate_commit})
    public void onClick(View view) {
        if (FastClickUtil.isFastDoubleClick()) return;
        int id = view.getId();
        if (id == R.id.view_slave_modify_operate_cancel) {
            finish();
        } else if (id == R.id.view_slave_modify_operate_commit) {
            // Nothing proceeds unless checkSlave accepts the row's fields; the lock check, then
            // the identifier check, then submitSlave follow in that order.
            if (FlowNodeUtil.checkSlave(item.fields)) {
               checkDateTimeLock(item, new AyResponseCallback<SlaveItem>(){
                   @Override
                   public void onSuccess(SlaveItem slaveItem) {
                       IdentifierCheckUtil.checkIdentifier(FlowSlaveModifyDialogActivity.this, slave.slaveId, slaveItem.id, slaveItem.fields, new IdentifierCheckUtil.CheckIdentifierCallback() {
                           @Override
                           public void checkSuccess(List<String> params) {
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

    /**
     * Takes the table id from the first field; with no fields or an empty id the server check is
     * skipped and callback runs at once. Otherwise a non-empty lock message is shown and the chain
     * stops, while an empty message continues.
     */
    private void checkDateTimeLock(SlaveItem item, AyResponseCallback<SlaveItem> callback) {
        String table_id = null;
        List<Field> fields = item.fields;
        if (fields != null && !fields.isEmpty()) {
            table_id = fields.get(0).getTable_id();
        }
        if (TextUtils.isEmpty(table_id)) {
            callback.onSuccess(item);
            return;
        }
        WorkflowServiceImpl.verifyDatetimeLock(item.id, table_id, fields)
                .subscribe(new AyResponseCallback<String>() {
                    @Override
                    public void onSuccess(String lockMsg) {
                        if (!TextUtils.isEmpty(lockMsg)) {
                            TimeLockUtil.showLockMsg(FlowSlaveModifyDialogActivity.this, lockMsg);
                        } else {
                            callback.onSuccess(item);
                        }
                    }
                });
    }

    private void submitSlave() {
        // Unlike getFlowSlaveField, this always sends node.node_id; success returns RESULT_OK with
        // no data.
        WorkflowServiceImpl.modifySlaveItem(item, node.workflow_id, node.instance_id, node.node_id, slave.slaveId, new AyResponseCallback<String>(this) {
            @Override
            public void onSuccess(String s) {
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onFail(ApiException e) {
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
    public void finish() {
        // Closes without the default animation, then plays only the exit animation.
        super.finishWithNoAnim();
        overridePendingTransition(0, R.anim.exit);
    }


    public void deleteSlaveItem() {
        WorkflowServiceImpl.deleteSlave(node.workflow_id, node.instance_id, node.node_id, slave.slaveId, item.id, new AyResponseCallback<String>(this) {
            @Override
            public void onSuccess(String s) {
                Intent intent = new Intent();
                // The "delete" extra tells the caller that the row was removed rather than
                // modified.
                intent.putExtra("delete", true);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public HashMap<String, String> masterTableInfo() {
        // Identifies the master record as a "workflow" by instance and workflow id.
        return MasterTableInfoUtil.masterInfo("workflow", node.instance_id, node.workflow_id);
    }

    @Override
    public Map<String, Object> getDefaultValueInfo() {
        return MasterTableInfoUtil.getDefaultValueInfo(node.workflow_id, node.instance_id, item.fields);
    }

    @Override
    public List<Field> getCurrentFieldList() {
        // Returns a new list so callers cannot change which fields item.fields holds; it is empty
        // until item.fields is set.
        List<Field> fieldList = new ArrayList<>();
        if (item.fields != null)
            fieldList.addAll(item.fields);
        return fieldList;
    }
}
