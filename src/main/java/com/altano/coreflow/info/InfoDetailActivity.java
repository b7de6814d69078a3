/*
 * Shows one record of an information table, and lets the user create it, view it or edit it, based
 * on the "action" extra (0 edit, 1 new, 2 view). After the location permission is granted,
 * getUIEngine loads the app's base data on an IO thread, which sets tableId and keyColumn. One of
 * three loaders then builds an InfoNode from the fields, and init/resetUI render it through
 * InfoDetailAdapter. The fields node, infoData, action and tableId are shared by the loaders, the
 * click handlers and the callback interfaces the adapter reads. The process-wide FlowCache holds
 * fields, blocks and the file name, and it is cleared in onDestroy.
 */
package com.altano.coreflow.info;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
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
import com.altano.base.utils.QYConfigUtils;
import com.altano.coreflow.R;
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
import com.altano.coreflow.inter.GetNodeCallback;
import com.android.ayplatform.proce.interfImpl.InfoServiceImpl;
import com.android.ayplatform.proce.interfImpl.WorkflowServiceImpl;
import com.altano.coreflow.util.IdentifierCheckUtil;
import com.altano.coreflow.util.PrimaryKeyUtils;
import com.altano.coreflow.util.TimeLockUtil;
import com.android.ayplatform.activity.workflow.core.models.Field;
import com.android.ayplatform.activity.workflow.core.models.Node;
import com.android.ayplatform.activity.workflow.core.models.Operate;
import com.android.ayplatform.activity.workflow.core.provider.IWorkActivityObservable;
import com.android.ayplatform.activity.workflow.core.utils.ColorValueUtil;
import com.android.ayplatform.activity.workflow.core.utils.FieldFilterUtil;
import com.android.ayplatform.activity.workflow.core.utils.MasterTableInfoUtil;
import com.android.ayplatform.activity.workflow.core.utils.RichTextUtil;
import com.android.ayplatform.activity.workflow.models.FlowCache;
import com.altano.coreflow.workflow.utils.FlowNodeUtil;
import com.galveza.baseview.AppManager;
import com.galveza.entity.User;
import com.galveza.fontlib.FontIconUtil;
import com.galveza.fontlib.IconTextView;
import com.galveza.util.ToastUtil;
import com.galveza.view.AlertDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

@Route(path = "/coreflow/InfoDetailActivity")
public class InfoDetailActivity extends BaseActivity implements IWorkActivityObservable, View.OnClickListener, InfoStatusListener,
        EasyPermissions.PermissionCallbacks,
        CoreInfomationCallback, GetNodeCallback, GetFieldListCallback {
    /**
     * Set to LOCATION_CODE only when the app-settings dialog was opened for the location
     * permission, so onActivityResult can tell that return apart from other results; it is reset
     * to 0 there.
     */
    private int currentSetting = 0;
    private TextView titleView;
    private IconTextView commentView, moreView, exportView;
    private View redPointView;

    private String appId = "";
    //0编辑,1新建,2查看
    private int action = 2;
    /**
     * "-1" marks a record that does not exist yet: readIntent forces it for action 1, and init
     * uses it whenever InfoDataUtils reports an empty instance id.
     */
    private String instanceId = "";
    @BindView(R.id.info_detail_recycleView)
    RecyclerView infoDetailRecycleView;
    @BindView(R.id.info_detail_submit_button)
    Button infoDetailSubmitButton;
    @BindView(R.id.info_detail_edit_button)
    IconTextView infoDetailEditButton;
    @BindView(2131493201)
    LinearLayout infoDetailLinearLayout;

    /**
     * Starts empty and is filled by the base-data parse in getUIEngine, so every request sent
     * before that parse finishes would carry an empty table id.
     */
    private String tableId = "";
    private String infoTitle = "";
    private String entId = "";
    /**
     * Current form model, replaced as a whole by createNode on every load or switch to edit mode;
     * the adapter, getNode and submitNode all read this same reference.
     */
    private InfoNode node;
    /**
     * Id of the field whose value becomes the screen title in init; parsed from the base data
     * together with tableId.
     */
    private String keyColumn = "";
    private String only_field;//由Intent传入的唯一性字段的键值(JSON)
    /**
     * JSON of preset field values from the "qrcode_fields" extra; it is applied to the fields in
     * all three load paths, so it overrides values loaded from the server.
     */
    private String someFieldValueJson;
    private InfoDetailAdapter adapter;

    /**
     * Holds the operations and watch flag of the loaded record; new records get an empty InfoData,
     * and resetUI and the header buttons read it, so it must be set before init runs.
     */
    private InfoData infoData;
    private static final int LOCATION_CODE = 105;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife binds the annotated views right after setContentView; without that order the
        // bound fields would be null when initView touches them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_detail);
        ButterKnife.bind(this);
        // Nothing is set up when the intent is invalid, because readIntent has already called
        // finish in that case.
        if (readIntent()) {
            initView();
            methodRequiresPermission();
        }
    }

    /**
     * 申请定位权限
     */
    private void methodRequiresPermission() {
        // Loading only starts once fine location is granted, either directly here or later through
        // onPermissionsGranted with LOCATION_CODE.
        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION};
        if (EasyPermissions.hasPermissions(this, perms)) {
            afterRequestPermission();
        } else {
            EasyPermissions.requestPermissions(this, "此功能需要申请地理位置权限", LOCATION_CODE, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the raw result to EasyPermissions, which dispatches to onPermissionsGranted or
        // onPermissionsDenied with the same request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Request code 11 only shows a toast here; only LOCATION_CODE starts loading.
        if (requestCode == LOCATION_CODE) {
            afterRequestPermission();
        } else if (requestCode == 11) {//添加附件的标记为11
            showToast("添加附件权限已获取!");
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Permanent denial sends the user to system settings; only the non-11 branch records
        // currentSetting, so only that case is picked up again in onActivityResult.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            if (requestCode == 11) {
                new AppSettingsDialog.Builder(this)
                        .setTitle("警告")
                        .setRationale(QYConfigUtils.getMessage("system_message") + "此功能必须需要以下权限：\n摄像头访问 内部存储")
                        .setNegativeButton("取消")
                        .setPositiveButton("前往设置")
                        .build()
                        .show();
            } else {
                new AppSettingsDialog.Builder(this)
                        .setTitle("警告")
                        .setRationale(QYConfigUtils.getMessage("system_message") + "此功能必须需要以下权限：\n位置信息")
                        .setNegativeButton("取消")
                        .setPositiveButton("前往设置")
                        .build()
                        .show();
                currentSetting = LOCATION_CODE;
            }
        } else {
            // A plain location denial closes the screen, because nothing loads without it.
            if (requestCode == LOCATION_CODE) {
                finish();
            } else if (requestCode == 11) {//添加附件的标记为11
                showToast("未获取到添加附件的全部权限");
            }
        }
    }

    /**
     * Shared entry to loading, reached from a direct grant, a later grant, or a return from
     * settings with the permission granted. FlowCache is pushed before the requests start filling
     * it.
     */
    private void afterRequestPermission() {
        FlowCache.pushCache();
        getUIEngine();
    }


    /**
     * Looks up the header views and wires their clicks to onClick, sets a vertical list layout,
     * and attaches the submit and edit handlers.
     */
    private void initView() {
        getBodyParent().setBackgroundColor(getResources().getColor(R.color.activity_form_bg));

        titleView = (TextView) findViewById(R.id.title);
        commentView = (IconTextView) findViewById(R.id.comment);
        moreView = (IconTextView) findViewById(R.id.more);
        exportView = (IconTextView) findViewById(R.id.export);
        redPointView = findViewById(R.id.red_point);
        ImageView backView = (ImageView) findViewById(R.id.back);
        moreView.setOnClickListener(this);
        exportView.setOnClickListener(this);
        commentView.setOnClickListener(this);
        backView.setOnClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        infoDetailRecycleView.setLayoutManager(manager);

        //提交事件监听
        infoDetailSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The double-click guard and FlowNodeUtil.checkNode run first; submission then
                // passes the datetime lock check and the identifier check, in that order, before
                // submitNode runs.
                if (!FastClickUtil.isFastDoubleClick()) {
                    if (!FlowNodeUtil.checkNode(node))
                        return;

                    checkDateTimeLock(node, new AyResponseCallback<InfoNode>() {
                        @Override
                        public void onSuccess(InfoNode result) {
                            // The identifier check runs against the node handed back by
                            // checkDateTimeLock, which is the same node object, and it shows its
                            // own progress through the callback.
                            IdentifierCheckUtil.checkIdentifier(InfoDetailActivity.this, tableId, result.instance_id, result.fields, new IdentifierCheckUtil.CheckIdentifierCallback() {
                                @Override
                                public void checkSuccess(List<String> fieldName) {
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
            }
        });

        infoDetailEditButton.setText(FontIconUtil.getInstance().getIcon("编辑3"));
        infoDetailEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtil.isFastDoubleClick()) {
                    // Switching to edit mode rebuilds the node from the fields already on screen,
                    // marked as the current node, and re-renders; infoData is kept, so the header
                    // operations stay the same.
                    action = 0;
                    node = createNode(node.fields, true);
                    init();
                }
            }
        });
    }

    /**
     * Fills the screen state from the intent and returns true only when loading may go on: appId
     * must be present, and either action is 1 or an instanceId was given. Otherwise the activity
     * finishes and false is returned.
     */
    private boolean readIntent() {
        Intent intent = getIntent();
        appId = intent.getStringExtra("appId");
        action = intent.getIntExtra("action", 2);
        instanceId = intent.getStringExtra("instanceId");
        infoTitle = intent.getStringExtra("infoTitle");
        node = intent.getParcelableExtra("infoNode");
        entId = intent.getStringExtra("entId");
        // With no entId extra, the enterprise id of the cached user is used.
        if (TextUtils.isEmpty(entId)) {
            User user = (User) Cache.get("CacheKey_USER");
            entId = user.getEntId();
        }
        only_field = intent.getStringExtra("fields");
        someFieldValueJson = intent.getStringExtra("qrcode_fields");
        if (TextUtils.isEmpty(appId)) {
            finish();
        } else if (action == 1) {
            // A new record ignores any incoming instanceId and always starts from the "-1"
            // placeholder.
            instanceId = "-1";
            return true;
        } else if (!TextUtils.isEmpty(instanceId)) {
            return true;
        } else {
            finish();
        }
        return false;
    }


    @Override
    public void Back() {
        closeSoftKeyboard();
        AppManager.getAppManager().removeActivity(this);
        InfoDetailActivity.this.setResult(RESULT_OK);
        InfoDetailActivity.this.finish();
    }

    /**
     * Completes the node just built by a loader: sets its instance id, attaches any cached slave
     * data and applies field schemas for the current action. It then takes the title from the
     * keyColumn field before redrawing.
     */
    private void init() {
        if (node != null) {
            node.instance_id = !InfoDataUtils.isEmptyInstanceId(instanceId) ? instanceId : "-1";
            if (FlowCache.getInstance().getSlaves() != null)
                node.slaves = FlowCache.getInstance().getSlaves();
            if (node.fields != null) {
                InfoDataUtils.setFieldSchema(node.fields, tableId, action);

                // Every field is checked, so if several fields match keyColumn the last one sets
                // the title.
                for (Field f : node.fields) {
                    if (f.getSchema().getId().equals(keyColumn)) {
                        infoTitle = PrimaryKeyUtils.filterArr(PrimaryKeyUtils.getPrimaryKey(f.getSchema().getType(), f.getValue().getValue()));
                    }
                }
            }
        }
        resetUI();
    }

    private void resetUI() {
        // The title may hold rich text, so it is filtered and rendered as HTML rather than set as
        // plain text.
        titleView.setText(Html.fromHtml(RichTextUtil.filterValue(infoTitle)));

        resetHeadRight();
        // A new adapter is created on each redraw, so a switch to edit mode rebuilds every row
        // from the new node.
        adapter = new InfoDetailAdapter(node, this, this);
        infoDetailRecycleView.setAdapter(adapter);
        // In edit or new mode only the submit button is shown. In view mode the edit button
        // appears only when the record's operations include "EDIT".
        if (isEditStatus()) {
            infoDetailSubmitButton.setVisibility(View.VISIBLE);
            infoDetailEditButton.setVisibility(View.GONE);
        } else {
            infoDetailSubmitButton.setVisibility(View.GONE);
            infoDetailEditButton.setVisibility(InfoOperateUtil.containOperate(infoData.getOperate(), "EDIT") ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Comments are hidden for a new record, and the more menu shows only when infoData has
     * operations. The export icon is only ever switched on here, in view mode and when FlowCache
     * has a file name.
     */
    private void resetHeadRight() {
        if (action == 1) {
            commentView.setVisibility(View.GONE);
        } else {
            commentView.setVisibility(View.VISIBLE);
        }
        if (InfoOperateUtil.getAllOperate(infoData).isEmpty()) {
            moreView.setVisibility(View.GONE);
        } else {
            moreView.setVisibility(View.VISIBLE);
        }
        if (action == 2 && !TextUtils.isEmpty(FlowCache.getInstance().getFileName())) {
            exportView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SlaveBigDataCache.getInstance().clear();
        FlowCache.getInstance().clearField();
        FlowCache.getInstance().clear();
        FlowCache.reset();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from the settings dialog when location was the permission being asked for
        // starts loading if it is now granted, and otherwise closes the screen without RESULT_OK.
        // In those cases observers are not notified.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE && currentSetting == LOCATION_CODE) {
            currentSetting = 0;
            if (EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                afterRequestPermission();
                return;
            }
            if (resultCode != RESULT_OK) {
                finish();
                return;
            }
        }
        notifyAllObserver(requestCode, resultCode, data);
    }

    /**
     * Observers registered by field views that start activities for a result; the stack is used
     * only as a list without duplicates.
     */
    private Stack<IActivityObserver> observers = new Stack<>();

    @Override
    public void addObserver(IActivityObserver observer) {
        // The same observer is registered at most once, so a result is delivered to it only once.
        if (!observers.contains(observer)) {
            observers.push(observer);
        }
    }

    @Override
    public void notifyAllObserver(int requestCode, int resultCode, Intent data) {
        // Iterates from index 0 upward, so observers are notified in the order they were added,
        // oldest first.
        for (int i = 0; i < observers.size(); i++) {
            IActivityObserver observer = observers.get(i);
            observer.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(final View v) {
        // Dispatches the header clicks: back, comment, the more menu and export.
        int i = v.getId();
        if (i == R.id.back) {
            Back();
        } else if (i == R.id.comment) {
            if (!FastClickUtil.isFastDoubleClick()) {
                MessageCenterDataItemEntity entity = new MessageCenterDataItemEntity();
                // The message-center key joins app, table and instance ids; for example, appId
                // "a1", tableId "t2" and instanceId "9" give "information_a1_t2_9".
                entity.setApp_key("information_" + appId + "_" + tableId + "_" + instanceId);
                entity.setApp_title(infoTitle);
                entity.setApp_type("information");

                ARouter.getInstance().
                        build("/messagecenter/MessageCenterAltDetailActivity")
                        .withSerializable("data", entity)
                        .navigation();
                redPointView.setVisibility(View.GONE);
            }
        } else if (i == R.id.more) {
            if (!FastClickUtil.isFastDoubleClick()) {
                List<Operate> operateList = InfoOperateUtil.getAllOperate(infoData);
                // EDIT is removed because the separate edit button handles it, and PRINT is also
                // dropped while editing an existing record.
                InfoOperateUtil.removeOperate(operateList, "EDIT");
                if (action == 0) {
                    InfoOperateUtil.removeOperate(operateList, "PRINT");
                }
                List<Operate> operations = InfoOperateUtil.getSortOperations(operateList);
                // An empty sorted list shows nothing at all.
                if (operations.size() > 0) {
                    InfoOperateInterf infoOperateInterf = new InfoOperateInterfImpl() {
                        @Override
                        public void edit() {
                        }

                        // After a delete, the caller gets RESULT_OK and this screen closes, since
                        // the record no longer exists.
                        @Override
                        public void afterDelete() {
                            InfoDetailActivity.this.setResult(RESULT_OK);
                            InfoDetailActivity.this.finish();
                        }
                    };
                    infoOperateInterf.register(this, this, appId, tableId, instanceId, "", null, isEditStatus());
                    new InfoOperateView(this, operations, true, infoOperateInterf).showPopupWindow(v);
                }
            }
        } else if (i == R.id.export) {
            if (!FastClickUtil.isFastDoubleClick()) {
                final AlertDialog dialog = new AlertDialog(this);
                dialog.setTipTextGravity(Gravity.CENTER);
                dialog.setMessage("确定要导出word吗？");
                // The dialog's positive slot is labelled cancel and only dismisses; the export
                // runs from the negative slot, labelled confirm.
                dialog.setPositiveButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.setNegativeButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String fileName = FlowCache.getInstance().getFileName();
                        // Everything up to and including the first underscore is dropped; for
                        // example, "12_report.docx" becomes "report.docx".
                        if (fileName.contains("_")) {
                            fileName = fileName.substring(fileName.indexOf("_") + 1, fileName.length());
                        }
                        try {
                            // URLEncoder turns spaces into "+", which are then changed to "%20"
                            // for the path segment; for example, "my report" becomes
                            // "my%20report". The URL is base URL + export path +
                            // tableId/appId/undefined/instanceId/fileName.
                            String tempUrl = BaseInfo.REQ_DATAFLOW_EXPORT_WORD + tableId + "/"
                                    + appId + "/undefined/" + instanceId + "/" + URLEncoder.encode(fileName, "utf-8").replace("+", "%20");
                            String url = UrlUtil.replaceUrl(RetrofitManager.getRetrofitBuilder().getBaseUrl() + tempUrl);
                            Utils.getDownloadFile(InfoDetailActivity.this, url, fileName);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                    }
                });
            }
        }
    }

    /**
     * Loads the table's blocks into FlowCache. The reply can arrive before or after the adapter
     * exists, so it refreshes only when an adapter has been set.
     */
    private void getInfoBlock() {
        InfoServiceImpl.getInfoBlock(appId, tableId, new AyResponseCallback<List<InfoBlock>>() {
            @Override
            public void onSuccess(List<InfoBlock> result) {
                FlowCache.getInstance().addAllBlocks(result);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void remind() {
        // The result of this request is ignored; an empty callback is passed.
        InfoServiceImpl.deleteInfoRemind(appId, tableId, instanceId, null, new AyResponseCallback<>());
    }

    /**
     * Reads a two-element reply: result[0] is the comment type and result[1] the count. Type 1
     * shows the comment icon, with the red point when count > 0; any other type hides it, which
     * overrides resetHeadRight.
     */
    private void getCommentStatus() {
        InfoServiceImpl.getCommentStatus(appId, tableId, instanceId, new AyResponseCallback<int[]>() {
            @Override
            public void onSuccess(int[] result) {
                int type = result[0];
                int count = result[1];
                if (type == 1) {
                    if (count > 0) {
                        redPointView.setVisibility(View.VISIBLE);
                    } else {
                        redPointView.setVisibility(View.GONE);
                    }
                    commentView.setVisibility(View.VISIBLE);
                } else {
                    commentView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Calls back with the same node only when no datetime lock blocks it. The table id comes from
     * the first field, and with no fields or no table id the check is skipped and callback runs at
     * once.
     */
    private void checkDateTimeLock(final InfoNode node, final AyResponseCallback<InfoNode> callback) {
        String tableId = null;
        List<Field> fields = node.fields;
        if (fields != null && !fields.isEmpty()) tableId = fields.get(0).getTable_id();

        // This local tableId shadows the field of the same name, so the lock check uses the table
        // of the fields themselves.
        if (TextUtils.isEmpty(tableId)) {
            callback.onSuccess(node);
            return;
        }

        String instanceId = node.instance_id;
        if (InfoDataUtils.isEmptyInstanceId(instanceId)) instanceId = "-1";
        // An empty instance id is sent as "-1", the same placeholder used for new records.
        WorkflowServiceImpl.verifyDatetimeLock(instanceId, tableId, fields)
                .subscribe(new AyResponseCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        String lockMsg = result;
                        // A non-empty reply is a lock message; it is shown and the chain stops, so
                        // submission never happens.
                        if (!TextUtils.isEmpty(lockMsg)) {
                            TimeLockUtil.showLockMsg(InfoDetailActivity.this, lockMsg);
                            return;
                        }

                        callback.onSuccess(node);
                    }
                });
    }

    private void submitNode() {
        // An empty instance id means the record is new and is created with a POST; otherwise the
        // existing record is updated with a PUT. Both paths close the screen with RESULT_OK on
        // success and keep it open with an error toast on failure.
        if (InfoDataUtils.isEmptyInstanceId(node.instance_id)) {
            showProgress();
            InfoServiceImpl.postInfoData(tableId, node.workflow_id, "", "", node.fields, new AyResponseCallback<String[]>() {
                @Override
                public void onSuccess(String[] result) {
                    hideProgress();
                    ToastUtil.getInstance().showToast("提交成功", ToastUtil.TOAST_TYPE.SUCCESS);
                    // The first element of the reply is taken as the id of the new record.
                    node.instance_id = result[0];
                    setResult(RESULT_OK);
                    finish();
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
            InfoServiceImpl.putInfoData(tableId, node.instance_id, node.workflow_id, "", "", node.fields, new AyResponseCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            hideProgress();
                            ToastUtil.getInstance().showToast("提交成功", ToastUtil.TOAST_TYPE.SUCCESS);
                            setResult(RESULT_OK);
                            finish();
                        }

                        @Override
                        public void onFail(ApiException e) {
                            super.onFail(e);
                            hideProgress();
                            ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
                        }
                    }
            );
        }
    }

    /**
     * Shows progress, then parses the base data off the main thread. The map step writes keyColumn
     * and tableId, and the main-thread subscriber reads them, so the parse must finish before any
     * loader runs. Progress is hidden by the chosen loader's callbacks, or here on failure.
     */
    private void getUIEngine() {
        showProgress();

        InfoServiceImpl.getBasicData(appId)
                .observeOn(Rx.createIOScheduler())
                .map(new Function<JSONObject, String>() {
                    @Override
                    public String apply(JSONObject jsonObject) {
                        // Colour rules from "expend_config" are cached under a key derived from
                        // this class, for the field views to look up later.
                        JSONObject colorValueJson = jsonObject.getJSONObject("expend_config");
                        ColorValueUtil.cacheColorValue(colorValueJson, ColorValueUtil.getConditionKey(InfoDetailActivity.class));

                        keyColumn = InfoDataUtils.getKeyColnum(jsonObject);
                        tableId = InfoDataUtils.getMaterTableId(jsonObject);
                        if (action == 1) {
                            InfoDataUtils.parseBaseData(jsonObject, tableId, true);
                        } else {
                            InfoDataUtils.parseBaseData(jsonObject, tableId, false);
                        }
                        return "";
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AyResponseCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // Picks the loader: a new record builds empty fields; a unique-field extra
                        // loads by that key and value; otherwise the record is loaded by
                        // instanceId. Blocks and reminders are requested in every case, and
                        // comment status only for existing records.
                        if (action == 1) {
                            newSingleData();
                        } else if (!TextUtils.isEmpty(only_field)) {
                            getSingleDataByIdentifier();
                        } else {
                            getSingleData();
                        }
                        getInfoBlock();
                        if (action != 1) getCommentStatus();
                        remind();
                    }

                    @Override
                    public void onFail(ApiException e) {
                        super.onFail(e);
                        ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
                        hideProgress();
                    }
                });


    }

    //信息编辑展示使用的接口
    private void getSingleData() {
        // Loads the record by instance id and hands the reply to parseResult, which builds the
        // node and redraws.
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
                ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
            }
        });
    }

    /**
     * 按唯一性字段的键值获取数据
     */
    private void getSingleDataByIdentifier() {
        // Both stay empty strings if only_field cannot be parsed, and the request is still sent
        // with them.
        String key = "", value = "";
        try {

            JSONObject s = JSON.parseObject(only_field);
            // Only the last entry survives the loop; for example, {"code":"A01"} gives key "code"
            // and value "A01".
            for (String name : s.keySet()) {
                key = name;
                value = s.getString(name);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The loaded record goes through the same parseResult path as a load by instance id.
        InfoServiceImpl.getSingleDataByIdentifier(tableId, instanceId, key, value, new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                hideProgress();
                parseResult(result);
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                hideProgress();
                ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
            }
        });
    }

    /**
     * Builds a blank record from the cached table fields. When some fields need server-issued
     * identifiers they are fetched first; otherwise the form is built at once. With no fields, no
     * node is built and nothing is rendered.
     */
    private void newSingleData() {
        final List<Field> fields = FlowCache.getInstance().getTableFields(tableId);
        InfoDataUtils.setFieldSchema(fields, tableId, action);

        // The identifier request is made only when at least one field needs a server-issued
        // identifier.
        List<String> fieldsIds = FieldFilterUtil.filterIdentifierField(fields);
        if (!fieldsIds.isEmpty()) {
            InfoServiceImpl.getIdentifier(tableId, fieldsIds, fields, new AyResponseCallback<Map<String, String>>() {
                @Override
                public void onSuccess(Map<String, String> result) {
                    hideProgress();

                    // The preset values are applied first and the server identifiers second, so an
                    // identifier overwrites a preset value for the same field.
                    InfoDataUtils.setFieldValue(fields, someFieldValueJson);
                    InfoDataUtils.setFieldValue(fields, result);
                    // New records get an empty InfoData, so no operations are shown.
                    if (fields != null && fields.size() > 0) {
                        node = createNode(fields, true);
                        infoData = new InfoData();
                        init();
                    }
                }

                @Override
                public void onFail(ApiException e) {
                    super.onFail(e);
                    hideProgress();
                    ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
                }
            });
        } else {
            // Without identifier fields no request is made, so progress is hidden here directly.
            hideProgress();
            InfoDataUtils.setFieldValue(fields, someFieldValueJson);
            if (fields != null && fields.size() > 0) {
                node = createNode(fields, true);
                infoData = new InfoData();
                init();
            }
        }
    }

    /**
     * Takes the first object of the JSON array reply as the record and reads its operations, watch
     * flag and fields. A JSONException is only logged, which leaves the screen without a new node
     * or redraw.
     */
    private void parseResult(String result) {
        try {
            JSONObject jsonObject = JSON.parseArray(result).getJSONObject(0);
            infoData = jsonObject.toJavaObject(InfoData.class);
            InfoOperateUtil.setFollowOperate(infoData.getOperate(), infoData.getIs_watch());
            List<Field> fields = InfoDataUtils.getFields(jsonObject, tableId);
            InfoDataUtils.setFieldValue(fields, someFieldValueJson);
            // Only edit mode marks the node as current; in view mode it is built as not current.
            node = createNode(fields, action == 0 ? true : false);
            init();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the fields in a node, storing appId as its workflow id and tableId as its node id, so
     * the shared workflow field code can handle information records.
     */
    private InfoNode createNode(List<Field> fields, boolean is_current_node) {
        InfoNode node = new InfoNode();
        node.fields = fields;
        node.is_current_node = is_current_node;
        node.workflow_id = appId;
        node.node_id = tableId;
        return node;
    }

    @Override
    public Node getNode() {
        return node;
    }

    /**
     * New (1) and edit (0) both count as edit status; view (2) does not.
     */
    @Override
    public boolean isEditStatus() {
        return action == 0 || action == 1;
    }

    @Override
    public Map<String, Object> getDefaultValueInfo() {
        // Reads node.instance_id and node.fields, so it needs a loaded node.
        return MasterTableInfoUtil.getDefaultValueInfo("", node.instance_id, node.fields);
    }

    /**
     * Returns a new list holding the same Field objects; adding to or removing from it does not
     * change node.fields, but changing a field does. It is empty when there is no node or no
     * fields.
     */
    @Override
    public List<Field> getCurrentFieldList() {
        List<Field> fields = new ArrayList<>();
        if (node != null && node.fields != null) fields.addAll(node.fields);
        return fields;
    }

    @Override
    public HashMap<String, String> masterTableInfo() {
        // Always returns null.
        return null;
    }

    @Override
    public boolean hideHeadView() {
        return true;
    }

}
