/*
 * Shows, creates or edits one child information record opened from a master record, and hands the
 * outcome back to the calling screen. After the intent is checked, getUIEngine loads the table's
 * basic data, the parent data source and the info blocks into FlowCache. It then either builds a
 * blank node for a new record or fetches the existing one, and init/resetUI bind that node to an
 * InfoDetailAdapter. Submitting runs node validation, a date-time lock check and an identifier
 * check before a create or update request, then stores the result in SlaveBigDataCache and
 * finishes with RESULT_OK. FlowCache is pushed in onCreate and cleared in onDestroy, and activity
 * results are relayed to every registered observer.
 */
package com.altano.coreflow.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.config.BaseInfo;
import com.android.ayplatform.entiy.MessageCenterDataItemEntity;
import com.android.ayplatform.entiy.core.IActivityObserver;
import com.altano.appresource.util.UrlUtil;
import com.altano.appresource.util.Utils;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.FastClickUtil;
import com.altano.coreflow.R;
import com.altano.coreflow.R2;
import com.android.ayplatform.activity.info.adapter.InfoDetailAdapter;
import com.android.ayplatform.activity.info.interf.InfoOperateInterf;
import com.android.ayplatform.activity.info.interf.InfoOperateInterfImpl;
import com.altano.coreflow.info.listener.InfoStatusListener;
import com.android.ayplatform.activity.info.models.InfoBlock;
import com.android.ayplatform.activity.info.models.InfoData;
import com.android.ayplatform.activity.info.models.InfoNode;
import com.android.ayplatform.activity.info.utils.InfoDataUtils;
import com.altano.coreflow.info.util.InfoOperateUtil;
import com.altano.coreflow.info.util.SlaveBigDataCache;
import com.android.ayplatform.activity.info.view.InfoOperateView;
import com.altano.coreflow.inter.CoreInfomationCallback;
import com.altano.coreflow.inter.GetFieldListCallback;
import com.android.ayplatform.proce.interfImpl.InfoServiceImpl;
import com.android.ayplatform.proce.interfImpl.WorkflowServiceImpl;
import com.altano.coreflow.util.IdentifierCheckUtil;
import com.altano.coreflow.util.PrimaryKeyUtils;
import com.altano.coreflow.util.TimeLockUtil;
import com.android.ayplatform.activity.workflow.core.models.Field;
import com.android.ayplatform.activity.workflow.core.models.Operate;
import com.android.ayplatform.activity.workflow.core.models.Slave;
import com.android.ayplatform.activity.workflow.core.models.SlaveItem;
import com.android.ayplatform.activity.workflow.core.provider.IWorkActivityObservable;
import com.android.ayplatform.activity.workflow.core.utils.FieldFilterUtil;
import com.android.ayplatform.activity.workflow.core.utils.MasterTableInfoUtil;
import com.android.ayplatform.activity.workflow.core.utils.RichTextUtil;
import com.android.ayplatform.activity.workflow.models.FlowCache;
import com.altano.coreflow.workflow.utils.FlowNodeUtil;
import com.galveza.entity.User;
import com.galveza.fontlib.FontIconUtil;
import com.galveza.fontlib.IconTextView;
import com.galveza.util.ToastUtil;
import com.galveza.view.AlertDialog;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * Hosts the adapter and its field views: it answers their questions about edit mode, current
 * fields and default values through the implemented callbacks, and relays activity results to the
 * observers they register.
 */
public class InfoChildDetailActivity extends BaseActivity implements IWorkActivityObservable,
        View.OnClickListener, InfoStatusListener, CoreInfomationCallback, GetFieldListCallback {
    @BindView(R2.id.info_detail_recycle_view)
    RecyclerView infoDetailRecycleView;
    @BindView(R2.id.info_detail_edit_button)
    IconTextView infoDetailEditButton;
    @BindView(R2.id.info_detail_submit_button)
    Button infoDetailSubmitButton;

    /**
     * The record being shown; null until the new-record fields or the fetched record are loaded,
     * and replaced on each load.
     */
    private InfoNode node;

    /**
     * Rebuilt on every resetUI call, so a mode switch takes effect through a fresh adapter rather
     * than a refresh of the old one.
     */
    private InfoDetailAdapter adapter;

    private TextView titleView;
    private IconTextView commentView;
    private IconTextView moreView;
    private IconTextView exportView;
    private View redPointView;
    /**
     * Both master ids must be non-empty in the intent; they are only used to fetch the parent data
     * source for the child table.
     */
    private String masterTableId = "";
    private String masterRecordId = "";
    private String appId = "";
    /**
     * Mode flag: 1 creates a record, 2 views one read-only, 0 edits after the edit button is
     * tapped; the intent may only supply 1 or 2.
     */
    private int action = 2;
    /**
     * Forced to "-1" for a new record; it also becomes node.instance_id in init.
     */
    private String instanceId = "";
    /**
     * First set from the basic data, then overwritten in init by the primary-key value of the key
     * column field, when that field is found.
     */
    private String infoTitle = "";
    private String tableId = "";
    private String keyColumn = "";
    /**
     * Holds the record's operations and watch flag; a new record gets an empty instance, so it
     * offers no operations.
     */
    private InfoData infoData;
    /**
     * Intent-supplied key under which a newly created Slave is stored in SlaveBigDataCache.
     */
    private int getSlaveId;
    /**
     * Intent-supplied key under which an edited SlaveItem is stored in SlaveBigDataCache.
     */
    private int getSlaveItemId;
    /**
     * Lets onDestroy clear FlowCache only when this activity pushed it, so a rejected intent
     * leaves the shared cache alone.
     */
    private boolean cachePushed = false;
    /**
     * Observers are notified in the order they were added; duplicates are refused.
     */
    private Stack<IActivityObserver> observers = new Stack<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_child_detail);
        ButterKnife.bind(this);
        // On a rejected intent, readIntent has already called finish, so nothing is initialised
        // and no request is sent.
        if (readIntent()) {
            initView();
            // The cache must be pushed before getUIEngine, because every step of that chain writes
            // into FlowCache.getInstance().
            FlowCache.pushCache();
            cachePushed = true;
            getUIEngine();
        }
    }

    /**
     * Returns true only for a usable intent. For example, action 1 with all three ids present
     * passes, while action 2 without instanceId finishes the activity and returns false.
     */
    private boolean readIntent() {
        Intent intent = getIntent();
        masterTableId = intent.getStringExtra("masterTableId");
        masterRecordId = intent.getStringExtra("masterRecordId");
        appId = intent.getStringExtra("appId");
        action = intent.getIntExtra("action", 2);
        instanceId = intent.getStringExtra("instanceId");
        getSlaveId = intent.getIntExtra("getSlaveId", 0);
        getSlaveItemId = intent.getIntExtra("getSlaveItemId", 0);
        // Any action other than 1 or 2, such as 0 or 5, is rejected.
        if (action != 2 && action != 1) {
            finish();
        } else if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(masterTableId) || TextUtils.isEmpty(masterRecordId)) {
            finish();
        } else {
            if (action == 1) {
                // A new record has no server id yet, so the placeholder "-1" is used in its place.
                instanceId = "-1";
                return true;
            } else {
                if (!TextUtils.isEmpty(instanceId)) {
                    return true;
                } else {
                    finish();
                }
            }
        }
        // Reached only on the paths that called finish.
        return false;
    }

    private void initView() {
        getBodyParent().setBackgroundColor(getResources().getColor(R.color.activity_form_bg));
        titleView = findViewById(R.id.title);
        commentView = findViewById(R.id.comment);
        moreView = findViewById(R.id.more);
        exportView = findViewById(R.id.export);
        redPointView = findViewById(R.id.red_point);
        ImageView back = findViewById(R.id.back);

        moreView.setOnClickListener(this);
        exportView.setOnClickListener(this);
        commentView.setOnClickListener(this);
        back.setOnClickListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        infoDetailRecycleView.setLayoutManager(linearLayoutManager);

        infoDetailSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fast repeat taps and nodes that FlowNodeUtil rejects stop here. Otherwise the
                // date-time lock check runs first, then the identifier check, and submitNode runs
                // only if both pass.
                if (FastClickUtil.isFastDoubleClick() || !FlowNodeUtil.checkNode(node)) return;
                checkDateTimeLock(node, new AyResponseCallback<InfoNode>() {
                    @Override
                    public void onSuccess(InfoNode infoNode) {
                        // The callback fires only when the check succeeds; the progress callbacks
                        // let the check show and hide this activity's dialog.
                        IdentifierCheckUtil.checkIdentifier(InfoChildDetailActivity.this, tableId, infoNode.instance_id, infoNode.fields, new IdentifierCheckUtil.CheckIdentifierCallback() {
                            @Override
                            public void checkSuccess(List<String> failKeyTips) {
                                submitNode();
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
        });

        infoDetailEditButton.setText(FontIconUtil.getInstance().getIcon("编辑3"));

        infoDetailEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtil.isFastDoubleClick()) {
                    // Switches a viewed record into edit mode and rebuilds the UI. init reapplies
                    // the field schema with action 0, and resetUI then shows the submit button.
                    action = 0;
                    node.is_current_node = true;
                    init();
                }
            }
        });
    }

    /**
     * Prepares the node for display: it sets the instance id, attaches cached slaves, applies the
     * field schema for the current action and derives the title. It then always ends in resetUI.
     */
    private void init() {
        if (node == null) {
            resetUI();
            return;
        }
        // An empty instance id is stored as "-1", the same placeholder used for new records.
        node.instance_id = InfoDataUtils.isEmptyInstanceId(instanceId) ? "-1" : instanceId;
        // Slaves come from FlowCache only when it holds a list; otherwise the node keeps its own.
        if (FlowCache.getInstance().getSlaves() != null) {
            node.slaves = FlowCache.getInstance().getSlaves();
        }
        if (node.fields != null) {
            InfoDataUtils.setFieldSchema(node.fields, tableId, action);
            for (Field field : node.fields) {
                // Every field is checked, so if several match the key column, the last one sets
                // the title.
                if (field.getSchema().getId().equals(keyColumn)) {
                    infoTitle =
                            PrimaryKeyUtils.filterArr(PrimaryKeyUtils.getPrimaryKey(field.getSchema().getType(), field.getValue().getValue()));
                }
            }
        }
        resetUI();
    }

    private void resetUI() {
        // The title may contain rich text, so it is filtered and rendered as HTML.
        titleView.setText(Html.fromHtml(RichTextUtil.filterValue(infoTitle)));
        resetHeadRight();

        adapter = new InfoDetailAdapter(node, this, this);

        infoDetailRecycleView.setAdapter(adapter);

        // In edit or create mode only the submit button shows. In view mode the edit button shows
        // only if the record's operations include EDIT.
        if (isEditStatus()) {
            infoDetailSubmitButton.setVisibility(View.VISIBLE);
            infoDetailEditButton.setVisibility(View.GONE);
        } else {
            infoDetailSubmitButton.setVisibility(View.GONE);
            infoDetailEditButton.setVisibility(
                    InfoOperateUtil.containOperate(infoData.getOperate(), "EDIT") ? View.VISIBLE : View.GONE);
        }

    }


    private void resetHeadRight() {
        // New records have no comments, so the comment icon is hidden; getCommentStatus may later
        // hide it for viewed records too.
        if (action == 1) {
            commentView.setVisibility(View.GONE);
        } else {
            commentView.setVisibility(View.VISIBLE);
        }
        // The overflow icon appears only when the record has at least one operation.
        if (InfoOperateUtil.getAllOperate(infoData).isEmpty()) {
            moreView.setVisibility(View.GONE);
        } else {
            moreView.setVisibility(View.VISIBLE);
        }
        // The export icon is only ever made visible here, in view mode, and only when FlowCache
        // holds a file name; nothing hides it again.
        if (action == 2 && !TextUtils.isEmpty(FlowCache.getInstance().getFileName())) {
            exportView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears and resets the shared cache only if onCreate pushed it.
        if (cachePushed) {
            FlowCache.getInstance().clear();
            FlowCache.reset();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        notifyAllObserver(requestCode, resultCode, data);
    }

    @Override
    public void addObserver(IActivityObserver observer) {
        // An observer already in the stack is ignored, so repeated registration does not cause
        // repeated notification.
        if (!observers.contains(observer)) {
            observers.push(observer);
        }
    }

    @Override
    public void notifyAllObserver(int requestCode, int resultCode, Intent data) {
        // The stack is walked by index from the bottom, so the earliest-registered observer is
        // called first.
        for (int i = 0; i < observers.size(); i++) {
            IActivityObserver observer = observers.get(i);
            observer.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.comment) {
            if (FastClickUtil.isFastDoubleClick()) {
                return;
            }
            MessageCenterDataItemEntity messageCenterDataItemEntity =
                    new MessageCenterDataItemEntity();
            // Builds the comment thread key from the record's ids; for example appId "a1", tableId
            // "t9" and instanceId "42" give "information_a1_t9_42".
            messageCenterDataItemEntity.setApp_key("information_" + appId + "_" + tableId + "_" + instanceId);
            messageCenterDataItemEntity.setApp_title(infoTitle);
            messageCenterDataItemEntity.setApp_type("information");
            ARouter.getInstance().build("/messagecenter/MessageCenterAltDetailActivity")
                    .withSerializable("data", messageCenterDataItemEntity).navigation();
            // Opening the thread counts as reading it, so the unread dot is hidden at once.
            redPointView.setVisibility(View.GONE);

        } else if (v.getId() == R.id.more) {
            if (FastClickUtil.isFastDoubleClick()) {
                return;
            }
            List<Operate> allOperate = InfoOperateUtil.getAllOperate(infoData);
            // EDIT is left out because it has its own button, and PRINT is also dropped while
            // editing (action 0).
            InfoOperateUtil.removeOperate(allOperate, "EDIT");
            if (action == 0) {
                InfoOperateUtil.removeOperate(allOperate, "PRINT");
            }
            List<Operate> operates = InfoOperateUtil.getSortOperations(allOperate);
            if (operates.size() > 0) {

                // edit() does nothing here because the edit button handles editing. After a
                // delete, the caller receives operate=delete and this screen closes.
                InfoOperateInterf infoOperateInterf = new InfoOperateInterfImpl() {
                    @Override
                    public void edit() {
                    }

                    @Override
                    public void afterDelete() {
                        Intent intent = new Intent();
                        intent.putExtra("operate", "delete");
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                };
                infoOperateInterf.register(this, this, appId, tableId, instanceId, "", null);
                new InfoOperateView(this, operates, true, infoOperateInterf).showPopupWindow(v);
            }
        } else if (v.getId() == R.id.export) {
            if (FastClickUtil.isFastDoubleClick()) {
                return;
            }
            final AlertDialog dialog = new AlertDialog(this);
            dialog.setTipTextGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            dialog.setMessage("确定要导出word吗？");
            // The positive button carries the cancel label and only dismisses; the negative button
            // confirms and starts the export.
            dialog.setPositiveButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setNegativeButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String filename = FlowCache.getInstance().getFileName();
                    // Everything up to and including the first underscore is dropped; for example
                    // "123_report.docx" becomes "report.docx".
                    if (filename.contains("_")) {
                        filename = filename.substring(filename.indexOf("_") + 1,
                                filename.length());
                    }
                    try {
                        // URLEncoder uses form encoding, which turns spaces into "+", so these are
                        // rewritten to "%20" for a path segment. For example, "my report" becomes
                        // "my%20report".
                        String url =
                                BaseInfo.REQ_DATAFLOW_EXPORT_WORD + tableId + "/" + appId + "/" + "undefined" + "/" + instanceId
                                        + "/" + URLEncoder.encode(filename, "utf-8").replace("+", "%20");
                        // The relative export path is prefixed with Retrofit's base URL and passed
                        // through UrlUtil.replaceUrl before the download starts under the trimmed
                        // file name.
                        url = UrlUtil.replaceUrl(RetrofitManager.getRetrofitBuilder().getBaseUrl() + url);
                        Utils.getDownloadFile(InfoChildDetailActivity.this, url, filename);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    dialog.dismiss();
                }
            });
        }
    }


    private void getCommentStatus() {
        InfoServiceImpl.getCommentStatus(appId, tableId, instanceId, new AyResponseCallback<int[]>() {
            @Override
            public void onSuccess(int[] result) {
                // The result holds the comment status first and the unread count second.
                int status = result[0];
                int readStatus = result[1];
                // Comments exist only when the status is 1; the red dot then shows only for a
                // positive unread count.
                if (status == 1) {
                    if (readStatus > 0) {
                        redPointView.setVisibility(View.VISIBLE);
                    } else {
                        redPointView.setVisibility(View.GONE);
                    }
                    commentView.setVisibility(View.VISIBLE);
                } else {
                    commentView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
            }
        });
    }

    /**
     * Reports success straight away when there is nothing to check, and otherwise only after the
     * server returns an empty message. A non-empty message is shown as a lock notice, and the
     * callback is never called.
     */
    private void checkDateTimeLock(InfoNode node, final AyResponseCallback<InfoNode> callback) {
        List<Field> fields = node.fields;
        String slaveTableId = null;
        // The table id is taken from the first field alone, on the basis that all fields of the
        // node belong to one table.
        if ( fields != null && !fields.isEmpty()) {
            slaveTableId = fields.get(0).getTable_id();
        }
        // A node without fields, or whose first field has no table id, skips the server check.
        if (TextUtils.isEmpty(slaveTableId)) {
            callback.onSuccess(node);
        } else {
            // This local value shadows the field instanceId and uses the same "-1" placeholder
            // rule as init.
            String instanceId = InfoDataUtils.isEmptyInstanceId(node.instance_id) ? "-1" : node.instance_id;
            WorkflowServiceImpl.verifyDatetimeLock(instanceId, slaveTableId, fields).subscribe(new AyResponseCallback<String>() {
                @Override
                public void onSuccess(String errorMsg) {
                    if (!TextUtils.isEmpty(errorMsg)) {
                        TimeLockUtil.showLockMsg(InfoChildDetailActivity.this, errorMsg);
                    } else {
                        callback.onSuccess(node);
                    }
                }
            });
        }
    }

    private void submitNode() {
        // When the node's instance id counts as empty, the record is created with a POST;
        // otherwise it is updated with a PUT.
        if (InfoDataUtils.isEmptyInstanceId(node.instance_id)) {
            showProgress();
            InfoServiceImpl.postInfoData(tableId, node.workflow_id, "", "", node.fields,
                    new AyResponseCallback<String[]>() {
                        @Override
                        public void onSuccess(String[] result) {
                            hideProgress();
                            ToastUtil.getInstance().showToast("提交成功", ToastUtil.TOAST_TYPE.SUCCESS);
                            saveData();
                        }

                        @Override
                        public void onFail(ApiException e) {
                            super.onFail(e);
                            hideProgress();
                            ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
                        }
                    });
        } else {
            showProgress();
            InfoServiceImpl.putInfoData(tableId, node.instance_id, node.workflow_id, "", "", node.fields,
                    new AyResponseCallback<String>() {
                        @Override
                        public void onSuccess(String s) {
                            hideProgress();
                            ToastUtil.getInstance().showToast("提交成功", ToastUtil.TOAST_TYPE.SUCCESS);
                            // Only an edit of an existing record (action 0) returns the updated
                            // item; every other success is reported as a newly added slave.
                            if (action == 0) {
                                updateData(s);
                            } else {
                                saveData();
                            }
                        }

                        @Override
                        public void onFail(ApiException e) {
                            super.onFail(e);
                            hideProgress();
                            ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
                        }
                    });
        }
    }

    /**
     * Reports a newly created child record. The parent reads the Slave from SlaveBigDataCache
     * under getSlaveId, since the result intent carries no data.
     */
    private void saveData() {
        Slave slave = new Slave();
        slave.childAppId = appId;
        slave.slaveId = tableId;
        slave.slaveName = infoTitle;
        slave.isAdd = true;
        slave.display = true;
        SlaveBigDataCache.getInstance().putSlave(getSlaveId, slave);
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Reports an edited record: the id returned by the update, the current fields and the title go
     * into SlaveBigDataCache under getSlaveItemId, and hasModify=true marks the result.
     */
    private void updateData(String id) {
        SlaveItem slaveItem = new SlaveItem();
        slaveItem.fields = node.fields;
        slaveItem.slaveId = tableId;
        slaveItem.slaveName = infoTitle;
        slaveItem.id = id;
        SlaveBigDataCache.getInstance().putSlaveItem(getSlaveItemId, slaveItem);
        Intent intent = new Intent();
        intent.putExtra("hasModify", true);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void getUIEngine() {
        showProgress();
        // Loads everything in a fixed order: basic data, then the parent data source, then the
        // info blocks, with the parsing done on an IO scheduler. The later steps depend on
        // tableId, which is set in the first step.
        InfoServiceImpl.getBasicData(appId)
                .observeOn(Rx.createIOScheduler())
                .map(new Function<JSONObject, String>() {
                    @Override
                    public String apply(JSONObject result) {
                        // These fields are written on the IO thread and read on the main thread
                        // only after the chain hands over through observeOn.
                        infoTitle = InfoDataUtils.getInfoTitle(result);
                        keyColumn = InfoDataUtils.getKeyColnum(result);
                        tableId = InfoDataUtils.getMaterTableId(result);
                        // Base data is parsed in new-record mode only when action is 1.
                        if (action == 1) {
                            InfoDataUtils.parseBaseData(result, tableId, true);
                        } else {
                            InfoDataUtils.parseBaseData(result, tableId, false);
                        }
                        return "";
                    }
                }).flatMap(new Function<String, ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(String s) {
                List<String> dataSourceTableIds = new ArrayList<>();
                dataSourceTableIds.add(tableId);
                // Only the current child table is requested as a data source of the master record.
                return InfoServiceImpl.getParentDataSource(masterTableId, masterRecordId, dataSourceTableIds)
                        .map(new Function<List<Map<String, String>>, String>() {
                            @Override
                            public String apply(List<Map<String, String>> maps) {
                                // An empty list is not stored, so the cache keeps whatever it
                                // already held.
                                if (!maps.isEmpty()) {
                                    FlowCache.getInstance().putParentDataSource(maps);
                                }
                                return "";
                            }
                        });
            }
        }).flatMap(new Function<String, ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(String s) {
                return InfoServiceImpl.getInfoBlock(appId, tableId)
                        .map(new Function<List<InfoBlock>, String>() {
                            @Override
                            public String apply(List<InfoBlock> infoBlocks) {
                                FlowCache.getInstance().addAllBlocks(infoBlocks);
                                return "";
                            }
                        });
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AyResponseCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // New records are built from cached field definitions, while existing
                        // records are fetched from the server.
                        if (action == 1) {
                            newSingleData();
                        } else {
                            getSingleData();
                            // The basic data has set tableId by now. A new record has no instance
                            // id on the server, so there is no comment status to fetch.
                            getCommentStatus();
                        }
                    }

                    @Override
                    public void onFail(ApiException e) {
                        // A failure anywhere in the chain ends here; the progress dialog is closed
                        // and no node is built.
                        super.onFail(e);
                        showToast(e.message);
                        hideProgress();
                    }
                });
    }

    private void getSingleData() {
        // Relies on a User stored in Cache under "CacheKey_USER" to provide the enterprise id for
        // the request.
        String entId = ((User) Cache.get("CacheKey_USER")).getEntId();
        InfoServiceImpl.getSingleInfoData(tableId, instanceId, appId, entId, new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                hideProgress();
                parseResult(result);
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                hideProgress();
                showToast(e.message);
            }
        });
    }


    /**
     * Builds a blank record from the cached field definitions. If any identifier fields exist,
     * their values are fetched first; without fields no node is created and the UI stays as it is.
     */
    private void newSingleData() {
        List<Field> fields = FlowCache.getInstance().getTableFields(tableId);
        InfoDataUtils.setFieldSchema(fields, tableId, action);
        List<String> ids = FieldFilterUtil.filterIdentifierField(fields);
        // Identifier fields need values from the server before the form is shown; the progress
        // dialog stays open until that reply arrives.
        if (!ids.isEmpty()) {
            InfoServiceImpl.getIdentifier(tableId, ids, fields, new AyResponseCallback<Map<String, String>>() {
                @Override
                public void onSuccess(Map<String, String> result) {
                    hideProgress();
                    InfoDataUtils.setFieldValue(fields, result);
                    if (fields != null && fields.size() > 0) {
                        node = createNode(fields, true);
                        infoData = new InfoData();
                        init();
                    }
                }

                @Override
                public void onFail(ApiException e) {
                    // On failure only the dialog closes, so no node is built and the form stays
                    // empty.
                    hideProgress();
                }
            });
        } else {
            hideProgress();
            if (fields != null && fields.size() > 0) {
                node = createNode(fields, true);
                infoData = new InfoData();
                init();
            }
        }


    }

    /**
     * The reply is a JSON array whose first element is the record; its operations, watch flag and
     * fields become infoData and the node.
     */
    private void parseResult(String result) {
        try {
            JSONObject infoElement = JSON.parseArray(result).getJSONObject(0);
            infoData = infoElement.toJavaObject(InfoData.class);

            // Uses the record's watch state to adjust its follow operation.
            InfoOperateUtil.setFollowOperate(infoData.getOperate(), infoData.getIs_watch());

            // Existing records start as non-current nodes, so they are not editable until the edit
            // button sets is_current_node.
            node = createNode(InfoDataUtils.getFields(infoElement, tableId), false);
            init();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The node's workflow id is the app id and its node id is the table id, the same values that
     * submitNode and the identifier check use later.
     */
    private InfoNode createNode(List<Field> fields, boolean isCurrent) {
        InfoNode node = new InfoNode();
        node.fields = fields;
        node.is_current_node = isCurrent;
        node.workflow_id = appId;
        node.node_id = tableId;
        return node;
    }

    @Override
    public boolean isEditStatus() {
        // Create mode (1) and edit mode (0) both count as editing; view mode (2) does not.
        return action == 0 || action == 1;
    }

    @Override
    public Map<String, Object> getDefaultValueInfo() {
        // Reads node directly, so it must only be called after a node has been built.
        return MasterTableInfoUtil.getDefaultValueInfo("", node.instance_id, node.fields);
    }

    @Override
    public List<Field> getCurrentFieldList() {
        // Returns a new list, so callers can change it without altering node.fields; the Field
        // objects themselves are shared.
        List<Field> fields = new ArrayList<>();
        if (node != null && node.fields != null) {
            fields.addAll(node.fields);
        }
        return fields;
    }

    @Override
    public boolean hideHeadView() {
        // Always true for this screen.
        return true;
    }

    @Override
    public HashMap<String, String> masterTableInfo() {
        // Always returns null; no master table info is supplied here.
        return null;
    }
}
