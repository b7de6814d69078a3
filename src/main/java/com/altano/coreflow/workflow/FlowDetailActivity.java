package com.altano.coreflow.workflow;

import android.Manifest.permission;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.alibaba.fastjson.JSONArray;
import com.altano.appresource.BaseActivity;
import com.android.ayplatform.entiy.MessageCenterDataItemEntity;
import com.android.ayplatform.entiy.core.IActivityObserver;
import com.altano.appresource.util.UrlUtil;
import com.altano.appresource.util.Utils;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.FastClickUtil;
import com.altano.base.utils.QYConfigUtils;
import com.altano.coreflow.R;
import com.altano.coreflow.R2;
import com.altano.coreflow.info.util.InfoDataUtils;
import com.altano.coreflow.info.util.InfoOperateUtil;
import com.altano.coreflow.info.util.SlaveBigDataCache;
import com.altano.coreflow.inter.CoreInfomationCallback;
import com.altano.coreflow.inter.GetFieldListCallback;
import com.altano.coreflow.proce.interfImpl.InfoServiceImpl;
import com.altano.coreflow.proce.interfImpl.WorkflowServiceImpl;
import com.altano.coreflow.util.IdentifierCheckUtil;
import com.altano.coreflow.util.TimeLockUtil;
import com.altano.coreflow.workflow.adapter.FlowDetailAdapter;
import com.altano.coreflow.workflow.core.models.Field;
import com.altano.coreflow.workflow.core.models.Operate;
import com.altano.coreflow.workflow.core.models.Schema;
import com.altano.coreflow.workflow.core.models.Slave;
import com.altano.coreflow.workflow.core.provider.IWorkActivityObservable;
import com.altano.coreflow.workflow.core.utils.FieldFilterUtil;
import com.altano.coreflow.workflow.core.utils.MasterTableInfoUtil;
import com.altano.coreflow.workflow.core.utils.RichTextUtil;
import com.altano.coreflow.workflow.inter.NextNodeUpdateCallback;
import com.altano.coreflow.workflow.inter.impl.NextNodeUpdateImpl;
import com.altano.coreflow.workflow.models.FlowCache;
import com.altano.coreflow.workflow.models.FlowNode;
import com.altano.coreflow.workflow.utils.FieldStatusUtil;
import com.altano.coreflow.workflow.utils.FlowNodeUtil;
import com.altano.coreflow.workflow.view.FlowOperateView;
import com.galveza.baseview.AppManager;
import com.galveza.fontlib.IconTextView;
import com.galveza.util.ToastUtil;
import com.galveza.view.AlertDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Routed by ARouter path. The callback interfaces it implements let other components request
 * progress dialogs, receive forwarded activity results and read the current node's fields.
 */
@Route(path = "/coreflow/FlowDetailActivity")
public class FlowDetailActivity extends BaseActivity implements IWorkActivityObservable, View.OnClickListener,
        ProgressDialogCallBack, EasyPermissions.PermissionCallbacks, CoreInfomationCallback, GetFieldListCallback {

    /**
     * Container whose height is animated from 0 to full size on open and back to 0 before the page
     * closes after a submit.
     */
    @BindView(R2.id.flowdetail_linearLayout)
    LinearLayout flowDetailLinearLayout;

    @BindView(R2.id.flowdetail_recycleView)
    RecyclerView flowdetailRecycleView;

    /**
     * Bottom area holding the submit and save buttons; notifyButton alone decides whether it is
     * shown.
     */
    @BindView(R2.id.flowdetail_clickArea)
    LinearLayout flowDetailClickArea;

    @BindView(R2.id.flowdetail_submit_button)
    Button flowDetailSubmitButton;

    /**
     * Save button. It only sends a draft when a current node with node_next_user exists; otherwise
     * it just closes the page.
     */
    @BindView(R2.id.flowdetail_save_button)
    Button flowDetailSaveButton;

    /**
     * Unread marker on the comment icon; shown when the comment status reports flag 1 with a count
     * above 0, and hidden once the comment screen is opened.
     */
    private View red_point;

    /**
     * Comment icon, shown only when the comment status flag is 1 and hidden up front for new
     * instances.
     */
    private IconTextView comment_right;

    /**
     * Opens the operation popup; hidden for new instances, for the copy-to labels, and whenever
     * operateList is empty after loading.
     */
    private IconTextView comment_more;

    /**
     * Export icon; becomes visible only when the export request returns a non-empty result.
     */
    private IconTextView export_word;

    /**
     * 工作项id
     */
    private String workflowId;

    /**
     * 数据实例主键
     */
    private String instanceId;

    /**
     * 工作项标题
     */
    private String workTitle;

    /**
     * 默认打开的节点
     */
    private String nodeId;

    /**
     * 单据详情页的展示类型
     * 新建  1
     * 待办  0
     * 只看  2
     */
    private int action = 2;

    /**
     * 标签id
     */
    private String labelId;

    /**
     * 标签名 -----用来判断是抄送或则是待办
     */
    private String labelName;

    private boolean nodeJudge = false;

    /**
     * Created in initView but given data only in setAdapterData, which also attaches it to the
     * RecyclerView.
     */
    private FlowDetailAdapter adapter;


    /**
     * 工作项的所有登入点参数
     */
    private ArrayList<String> nodeIds = new ArrayList<>();

    /**
     * Filled either from the node list response or with the single node of a newly created
     * instance; getCurrentNode reads from it and onDestroy clears it.
     */
    private List<FlowNode> nodes = new ArrayList<>();

    /**
     * Export file paths relative to the base URL; isExportToWord appends to it and the export
     * confirm downloads each entry.
     */
    private List<String> urls = new ArrayList<String>();

    /**
     * 待办的key
     */
    private String todo_node_key = "";

    /**
     * Operations from the node list with EXPORT, SAVE and NEXT removed and the rest sorted; passed
     * whole to FlowOperateView.
     */
    private List<Operate> operateList = new ArrayList<>();

    /**
     * Read from the "stepid" extra and handed to the operation popup.
     */
    private String stepId = "";

    /**
     * Read from the "scId" extra and sent with the node list request.
     */
    private String scId = "";

    /**
     * Raw "fields" extra. When non-empty it prefills field values, forces every field to status 3
     * and makes the post-save step offer a continue-or-end dialog.
     */
    private String someFieldValue;

    /**
     * Version string taken from the node list response and passed to the adapter.
     */
    private String nodeVersion = "0";

    /**
     * Only nodeId, labelId, labelName, stepId and scId are turned into "" when missing;
     * workflowId, instanceId, workTitle, someFieldValue and nodeIds can stay null. action falls
     * back to 2 (view only).
     */
    private void readIntent() {
        Intent intent = this.getIntent();
        workflowId = intent.getStringExtra("workflowId");
        instanceId = intent.getStringExtra("instanceId");
        workTitle = intent.getStringExtra("workTitle");
        nodeId = intent.getStringExtra("nodeId");
        action = intent.getIntExtra("action", 2);
        labelId = intent.getStringExtra("labelId");
        labelName = intent.getStringExtra("labelName");
        nodeJudge = intent.getBooleanExtra("nodeJudge", false);
        stepId = intent.getStringExtra("stepid");
        scId = intent.getStringExtra("scId");
        someFieldValue = intent.getStringExtra("fields");
        // Replaces the empty list from the field initializer, so nodeIds is null when the extra is
        // absent.
        nodeIds = getIntent().getStringArrayListExtra("nodeIds");

        if (nodeId == null) {
            nodeId = "";
        }
        if (labelId == null) {
            labelId = "";
        }
        if (labelName == null) {
            labelName = "";
        }
        if (stepId == null) {
            stepId = "";
        }
        if (scId == null) {
            scId = "";
        }
    }

    /**
     * Used both for the runtime location request and to mark, through currentSetting, that the
     * system settings screen was opened for location.
     */
    private static final int LOCATION_CODE = 105;

    /**
     * ButterKnife.bind must run before initView, which uses the bound views. readIntent must also
     * run first, because initHeadView reads workTitle, action and labelName. Data loading waits
     * for the permission step at the end.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workflow_flowdetail);
        ButterKnife.bind(this);
        readIntent();
        initView();
        // FlowCache is pushed here; onDestroy clears and resets it.
        FlowCache.pushCache();
        initAnimation();
        methodRequiresPermission();
    }

    private void initView() {
        getBodyParent().setBackgroundColor(getResources().getColor(R.color.activity_form_bg));

        initHeadView();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        flowdetailRecycleView.setLayoutManager(linearLayoutManager);

        adapter = new FlowDetailAdapter(this);
        // Submit ignores rapid repeat taps through FastClickUtil before starting the submit chain.
        flowDetailSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtil.isFastDoubleClick()) {
                    submitNode();
                }
            }
        });

        flowDetailSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtil.isFastDoubleClick()) {
                    FlowNode tempNode = getCurrentNode();
                    if (tempNode != null && tempNode.node_next_user != null) {
                        // Save runs the same date-time lock check as submit. If the node has
                        // fields, the identifier check runs next and its returned field list goes
                        // to saveDraft; a node with no fields saves with a null list.
                        checkDateTimeLock(tempNode, new AyResponseCallback<FlowNode>(){

                            @Override
                            public void onSuccess(FlowNode result) {
                                List<Field> currentFields = result.fields;
                                if (currentFields != null && !currentFields.isEmpty()) {
                                    String tableId = currentFields.get(0).getTable_id();
                                    // Falls back to "-1" as the record id when the node has no
                                    // master record id.
                                    String recordId = TextUtils.isEmpty(result.getMasterRecordId()) ? "-1" : result.getMasterRecordId();
                                    IdentifierCheckUtil.checkIdentifier(FlowDetailActivity.this, tableId, recordId, currentFields, new IdentifierCheckUtil.CheckIdentifierCallback() {
                                        @Override
                                        public void checkSuccess(List<String> fieldList) {
                                            saveDraft(result, fieldList);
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
                                } else {
                                    saveDraft( result, null);
                                }
                            }
                        });
                    } else {
                        // With no current node, or a current node without next-user data, nothing
                        // is saved and the page simply closes.
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Set to LOCATION_CODE only when location was permanently denied and the settings dialog was
     * shown; onActivityResult reads it and resets it to 0.
     */
    private int currentSetting = 0;

    /**
     * If location permission is already held, loading starts at once. Otherwise EasyPermissions
     * asks for it, and the answer arrives in onPermissionsGranted or onPermissionsDenied.
     */
    private void methodRequiresPermission() {
        String[] perms = new String[1];
        perms[0] = permission.ACCESS_FINE_LOCATION;
        if (EasyPermissions.hasPermissions(this, perms)) {
            afterRequestPermission();
        } else {
            EasyPermissions.requestPermissions(this, "此功能需要申请地理位置权限", LOCATION_CODE, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions turns the raw result into calls to this activity's granted and denied
        // callbacks.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // A grant for LOCATION_CODE starts loading; a grant for request code 11 only shows a
        // toast.
        if (requestCode == LOCATION_CODE) {
            afterRequestPermission();
        } else if (requestCode == 11) {
            showToast("添加附件权限已获取!");
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // On a permanent denial a dialog pointing to the system settings is shown. Only the
        // location case records currentSetting, so that returning from settings re-checks the
        // permission.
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
        } else if (requestCode == LOCATION_CODE) {
            // A plain (non-permanent) location denial closes the page, since loading never starts
            // without the permission.
            finish();
        } else if (requestCode == 11) {
            showToast("未获取到添加附件的全部权限");
        }
    }

    /**
     * 请求权限后执行的方法
     */
    private void afterRequestPermission() {
        // The comment status is requested for every action except 1.
        delayLoad();
        if (action != 1) {
            getCommentStatus();
        }
    }

    /**
     * 动态显示或隐藏底部操作按钮
     */
    private void notifyButton() {

        for (FlowNode node : nodes) {
            if (node.is_current_node == true) {
                action = 0;
                break;
            }
        }

        if (!TextUtils.isEmpty(todo_node_key)) {
            action = 0;
        }

        if (action == 2) {
            flowDetailClickArea.setVisibility(View.GONE);
        }
        if (action == 0) {
            flowDetailClickArea.setVisibility(View.VISIBLE);
        }
        if (action == 1) {
            flowDetailClickArea.setVisibility(View.VISIBLE);
        }
        if (nodeJudge == true) {
            flowDetailClickArea.setVisibility(View.GONE);
        }
        // The export check runs only while the page is still view-only and the label is not one of
        // the two copy-to names.
        if (action == 2 && !"抄送".equals(labelName) && !"sendCopy".equals(labelName)) {
            isExportToWord();
        }
    }

    /**
     * Clears the node list and the shared flow and slave caches so the next detail page starts
     * empty.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        nodes.clear();
        FlowCache.getInstance().clear();
        FlowCache.reset();
        SlaveBigDataCache.getInstance().clear();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从系统设置页返回后仍未授予定位权限时关闭页面
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE && currentSetting == LOCATION_CODE) {
            currentSetting = 0;
            if (EasyPermissions.hasPermissions(this, permission.ACCESS_FINE_LOCATION)) {
                afterRequestPermission();
            } else {
                finish();
            }
        } else {
            notifyAllObserver(requestCode, resultCode, data);
        }
    }

    /**
     * Used as an ordered list. addObserver skips an observer already present, and
     * notifyAllObserver walks by index from the bottom, so observers are called in registration
     * order.
     */
    private Stack<IActivityObserver> observers = new Stack<>();

    @Override
    public void addObserver(IActivityObserver observer) {
        if (!observers.contains(observer)) {
            observers.push(observer);
        }
    }

    @Override
    public void notifyAllObserver(int requestCode, int resultCode, Intent data) {
        for (int i = 0; i < observers.size(); i++) {
            IActivityObserver observer = observers.get(i);
            observer.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Dispatches the header icons by view id; each action apart from back is guarded against
     * double taps.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.comment) {
            if (!FastClickUtil.isFastDoubleClick()) {
                MessageCenterDataItemEntity entity = new MessageCenterDataItemEntity();
                // The key joins both ids, for example workflow 12 and instance 34 give
                // "workflow_12_instance_34".
                entity.setApp_key("workflow_" + workflowId + "_instance_" + instanceId);
                entity.setApp_title(workTitle);
                entity.setApp_type("workflow");
                ARouter.getInstance().build("/messagecenter/MessageCenterAltDetailActivity").withSerializable("data", entity).navigation();
                red_point.setVisibility(View.GONE);
            }
        } else if (id == R.id.more) {
            if (!FastClickUtil.isFastDoubleClick()) {
                if (operateList.isEmpty()) {
                    return;
                }
                // The popup receives the handler so that a finished operation can post message
                // 2001 and close this page.
                FlowOperateView operateView = new FlowOperateView(this, this, null, handler, operateList, workflowId, instanceId, nodeIds, nodeId, stepId, labelName, 1);
                operateView.showPopupWindow(v);
            }
        } else if (id == R.id.export) {
            if (!FastClickUtil.isFastDoubleClick()) {
                final AlertDialog dialog = new AlertDialog(FlowDetailActivity.this);
                dialog.setTipTextGravity(Gravity.CENTER);
                dialog.setMessage("确定要导出word吗？");
                // The positive button carries the cancel label and only dismisses; the negative
                // button carries the confirm label and does the downloads.
                dialog.setPositiveButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setNegativeButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each URL is downloaded on its own; an encoding failure skips only that
                        // URL.
                        for (String url : urls) {
                            try {
                                // For "a/b/report 1.docx", name is "report 1.docx" and the path
                                // becomes "a/b/report%201.docx". A url with no slash uses the whole
                                // string as the name, with an empty prefix.
                                String name = url.substring(url.lastIndexOf("/") + 1, url.length());
                                String urlStr = url.substring(0, url.lastIndexOf("/") + 1) + URLEncoder.encode(name, "utf-8").replace("+", "%20");
                                // The encoded relative path is appended to the Retrofit base URL
                                // and passed through UrlUtil.replaceUrl before download.
                                String urlName = UrlUtil.replaceUrl(RetrofitManager.getRetrofitBuilder().getBaseUrl() + urlStr);
                                Utils.getDownloadFile(FlowDetailActivity.this, urlName, name);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                        dialog.dismiss();
                    }
                });
            }
        }
    }

    /**
     * On a non-empty result the export icon is shown and every element of the JSON array is
     * appended to urls. A parse failure leaves the icon visible with whatever URLs were added
     * before the failure. A failed request hides the icon.
     */
    private void isExportToWord() {
        WorkflowServiceImpl.exportToWord(instanceId, new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!FieldFilterUtil.isFieldEmpty(result)) {
                    export_word.setVisibility(View.VISIBLE);
                    try {
                        JSONArray jsonArray = JSON.parseArray(result);
                        int count = jsonArray.size();
                        for (int i = 0; i < count; i++) {
                            urls.add(jsonArray.getString(i));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFail(ApiException e) {
                export_word.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Loading runs 100 ms after the permission step. action 1 creates a new instance; every other
     * action loads the existing node list.
     */
    private void delayLoad() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (action == 1) {
                    newFlowInstance();
                } else {
                    loadNodeList();
                }
            }
        }, 100);
    }

    /**
     * result[0] is a flag and result[1] a count. For example, [1, 3] shows the comment icon and
     * the red dot, [1, 0] shows the icon without the dot, and [0, x] hides the icon and leaves the
     * dot unchanged.
     */
    private void getCommentStatus() {
        WorkflowServiceImpl.getCommentStatus(workflowId, instanceId, new AyResponseCallback<int[]>() {
            @Override
            public void onSuccess(int[] result) {
                int remark = result[0];
                int count = result[1];
                if (remark == 1) {
                    if (count > 0) {
                        red_point.setVisibility(View.VISIBLE);
                    } else {
                        red_point.setVisibility(View.GONE);
                    }
                    comment_right.setVisibility(View.VISIBLE);
                } else {
                    comment_right.setVisibility(View.GONE);
                }
            }
        });
    }

    private void loadFieldDetail() {
        WorkflowServiceImpl.getFieldDetailList(workflowId, instanceId, new AyResponseCallback<Map<String, Schema>>() {
            @Override
            public void onSuccess(Map<String, Schema> result) {
                if (result != null && result.size() > 0) {
                    FlowCache.getInstance().putAllSchema(result);

                    for (FlowNode node : nodes) {
                        node.NodeSize = nodes.size();
                        node.NodeIndex = nodes.indexOf(node);

                        //节点没有获取到待办，并且没有登入的action非新建，则默认为只读
                        if (action != 1 && TextUtils.isEmpty(todo_node_key)) {
                            nodeJudge = true;
                        }
                        if (nodeJudge == true) {
                            node.is_current_node = false;
                            action = 2;
                        }

                        if (someFieldValue != null && someFieldValue.length() > 0) {
                            for (Field field : node.fields) {
                                // The cache key is "<schemaId>_<tableId>"; for example, schema
                                // "f1" in table "t9" is looked up as "f1_t9".
                                field.setSchema(FlowCache.getInstance().getSchema(field.getSchema().getId() + "_" + field.table_id));
                                field.status = 3;
                            }
                        } else {
                            for (Field field : node.fields) {
                                field.setSchema(FlowCache.getInstance().getSchema(field.getSchema().getId() + "_" + field.table_id));
                                // Without prefill data, the status follows the page mode via
                                // FieldStatusUtil, using action after any read-only switch above.
                                field.status = FieldStatusUtil.getFieldStatusByAction(action);
                            }
                        }
                        node.todoNodeId = todo_node_key;
                    }
                    FlowCache.getInstance().putField(nodes);
                    if (action == 1) {
                        getIdentifierValue();
                    } else {
                        resetUI();
                    }
                }
                hideProgress();
            }

            @Override
            public void onFail(ApiException e) {
                hideProgress();
            }
        });
    }

    private void loadNodeList() {
        showProgress();
        WorkflowServiceImpl.getNodeDetailList(workflowId, instanceId, nodeId, labelId, scId,
                new AyResponseCallback<Object[]>() {
                    @Override
                    public void onSuccess(Object[] result) {
                        todo_node_key = (String) result[0];
                        List<FlowNode> nodeList = (List<FlowNode>) result[1];
                        nodeVersion = (String) result[2];
                        operateList = (List<Operate>) result[3];
                        // EXPORT, SAVE and NEXT are removed before sorting, so they never appear
                        // in the operation popup.
                        InfoOperateUtil.removeOperate(operateList, "EXPORT");
                        InfoOperateUtil.removeOperate(operateList, "SAVE");
                        InfoOperateUtil.removeOperate(operateList, "NEXT");
                        operateList = InfoOperateUtil.getSortOperations(operateList);

                        if (nodeList != null && nodeList.size() > 0) {
                            // Nodes are appended, then prefill values are applied before
                            // loadFieldDetail sets schemas and statuses.
                            nodes.addAll(nodeList);
                            //设置默认值
                            setDefaultValue();
                            loadFieldDetail();
                        } else {
                            hideProgress();
                            showToast("暂无查看权限");
                        }
                    }

                    @Override
                    public void onFail(ApiException e) {
                        hideProgress();
                        ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
                    }
                });
    }

    private void newFlowInstance() {
        WorkflowServiceImpl.newFlowInstance(workflowId, new AyResponseCallback<FlowNode>(this) {
            @Override
            public void onSuccess(FlowNode node) {
                if (node != null) {
                    nodes.add(node);
                    instanceId = node.instance_id;
                    //将动态nodeid赋予变量
                    nodeId = node.node_id;
                    todo_node_key = nodeId;
                    setDefaultValue();
                    loadFieldDetail();
                }
            }

            @Override
            public void onFail(ApiException e) {
                ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
            }
        });

    }

    /**
     * Applies the "fields" extra to every node's field list; InfoDataUtils receives the raw
     * string, which may be null.
     */
    private void setDefaultValue() {
        for (FlowNode node : nodes) {
            InfoDataUtils.setFieldValue(node.fields, someFieldValue);
        }
    }

    /**
     * Only the first node's fields are checked for identifier fields. When there are any, their
     * values are fetched and written into the fields before the UI is built; a failed fetch hides
     * progress without building the UI.
     */
    private void getIdentifierValue() {
        List<Field> allFields = nodes.get(0).fields;
        if (allFields != null && !allFields.isEmpty()) {
            String tableId = allFields.get(0).getTable_id();
            List<String> fieldList = FieldFilterUtil.filterIdentifierField(allFields);
            if (!fieldList.isEmpty()) {
                InfoServiceImpl.getIdentifier(tableId, fieldList, allFields, new AyResponseCallback<Map<String, String>>() {
                    @Override
                    public void onSuccess(Map<String, String> result) {
                        hideProgress();
                        InfoDataUtils.setFieldValue(allFields, result);
                        resetUI();
                    }

                    @Override
                    public void onFail(ApiException e) {
                        hideProgress();
                    }
                });
                // Returning here keeps the fallback resetUI below from running a second time while
                // the identifier request is pending.
                return;
            }
        }
        hideProgress();
        resetUI();
    }

    /**
     * 获取到流程节点信息 刷新首页
     */
    private void resetUI() {
        // The more icon is updated first, then the buttons and action are settled, then the
        // adapter is bound, so the adapter sees the final action.
        comment_more.setVisibility(operateList.isEmpty() ? View.GONE : View.VISIBLE);
        notifyButton();
        setAdapterData();
    }

    /**
     * Each call hands the adapter a fresh list of the current nodes. The next-node lookup runs
     * only for a current node whose id does not contain "-1".
     */
    private void setAdapterData() {
        List<Object> list = new ArrayList<>();
        list.addAll(nodes);

        adapter.setData(list);
        adapter.setNodeVersion(nodeVersion);
        flowdetailRecycleView.setAdapter(adapter);

        NextNodeUpdateCallback nextNodeUpdateCallback = new NextNodeUpdateImpl(adapter);
        FlowNode tempNode = getCurrentNode();
        if (tempNode != null && !tempNode.node_id.contains("-1")) {
            nextNodeUpdateCallback.getNextNode(tempNode);
        }
    }

    /**
     * Returns the first node flagged as current, or null when none is, for example after the
     * read-only switch in loadFieldDetail.
     */
    private FlowNode getCurrentNode() {
        FlowNode tempNode = null;
        for (FlowNode node : nodes) {
            if (node.is_current_node) {
                tempNode = node;
                break;
            }
        }
        return tempNode;
    }

    /**
     * Collects slaves that are required, displayed, needDisplay and isAdd. If none qualify, the
     * node is submitted directly with an empty api name.
     */
    private void checkSlaveIsNeed(final FlowNode tempNode) {
        Map<String, String> slaveMap = new HashMap<>();
        List<String> slaveIdList = new ArrayList<>();
        for (Slave slave : tempNode.slaves) {
            if (slave.required && slave.display && slave.needDisplay && slave.isAdd) {
                slaveIdList.add(slave.slaveId);
                slaveMap.put(slave.slaveId, slave.slaveName);
            }
        }
        if (slaveIdList != null && slaveIdList.size() > 0) {
            checkSlave(slaveIdList, slaveMap, tempNode);
        } else {
            saveOrSubmitNode(tempNode, "");
        }
    }

    /**
     * A server answer of "true" submits. Any other answer is read as a JSON array of missing slave
     * ids, joined into one warning with the last comma replaced by the closing bracket; for ids
     * [s1, s2] named A and B the text ends "A,B】". A parse failure only logs, and nothing is
     * submitted.
     */
    private void checkSlave(List<String> slaveList, final Map<String, String> slaveMap, final FlowNode tempNode) {
        WorkflowServiceImpl.checkSlave(workflowId, nodeId, instanceId, slaveList, new AyResponseCallback<String>(this) {
            @Override
            public void onSuccess(String result) {
                if ("true".equals(result)) {
                    saveOrSubmitNode(tempNode, "");
                } else {
                    try {
                        JSONArray resultArray = JSON.parseArray(result);
                        StringBuffer slaves = new StringBuffer();
                        slaves.append("请填写【");
                        int length = resultArray.size();
                        for (int i = 0; i < length; i++) {
                            Object id = resultArray.get(i);
                            slaves.append(slaveMap.get(id) + ",");
                        }
                        slaves.replace(slaves.length() - 1, slaves.length(), "】");
                        ToastUtil.getInstance().showToast(slaves.toString(), ToastUtil.TOAST_TYPE.WARNING);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * With no fields or an empty table id, the callback runs at once without a request. Otherwise
     * the server checks the lock, and a non-empty lock title shows a message and ends the chain
     * without calling the callback.
     */
    private void checkDateTimeLock(FlowNode tempNode, AyResponseCallback<FlowNode> callback) {
        List<Field> currentFields = tempNode.fields;
        String tableId = null;
        if (!(currentFields == null || currentFields.isEmpty())) {
            tableId = currentFields.get(0).getTable_id();
        }
        if (TextUtils.isEmpty(tableId)) {
            callback.onSuccess(tempNode);
            return;
        }

        final FlowNode finalTempNode = tempNode;
        WorkflowServiceImpl.verifyDatetimeLock(tempNode.getMasterRecordId(), tableId, currentFields)
                .subscribe(new AyResponseCallback<String>() {
                    @Override
                    public void onSuccess(String lockTitle) {
                        if (!TextUtils.isEmpty(lockTitle)) {
                            TimeLockUtil.showLockMsg(FlowDetailActivity.this, lockTitle);
                            return;
                        }
                        callback.onSuccess(finalTempNode);
                    }
                });
    }

    /**
     * Submit runs only when FlowNodeUtil accepts the current node. Then: time lock, then the
     * identifier check when there are fields, then the slave check, then the server submit.
     */
    private void submitNode() {
        FlowNode currentNode = getCurrentNode();
        if (FlowNodeUtil.checkWFNode(currentNode)) {
            checkDateTimeLock(currentNode, new AyResponseCallback<FlowNode>() {

                @Override
                public void onSuccess(FlowNode flowNode) {
                    List<Field> currentFields = flowNode.fields;
                    if (currentFields != null && !currentFields.isEmpty()) {
                        String tableId = currentFields.get(0).getTable_id();
                        String recordId = TextUtils.isEmpty(flowNode.getMasterRecordId()) ? "-1" : flowNode.getMasterRecordId();
                        IdentifierCheckUtil.checkIdentifier(FlowDetailActivity.this, tableId, recordId, currentFields, new IdentifierCheckUtil.CheckIdentifierCallback() {
                            @Override
                            public void checkSuccess(List<String> fieldList) {
                                checkSlaveIsNeed(flowNode);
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
                    } else {
                        checkSlaveIsNeed(flowNode);
                    }
                }
            });
        }
    }

    /**
     * Drafts go through the same submit service with api name "save" and the identifier field
     * list. Success always takes the Xingong completion path.
     */
    private void saveDraft(FlowNode tempNode, List<String> fieldList) {
        WorkflowServiceImpl.submitNode(tempNode, "save",fieldList, new AyResponseCallback<String>(this) {
            @Override
            public void onSuccess(String result) {
                afterSubmitForXingong(result);
            }

            @Override
            public void onFail(ApiException e) {
                ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
            }
        });
    }

    /**
     * After success the cached IS_XINGONG flag decides between the plain toast-and-close path and
     * the Xingong path.
     */
    private void saveOrSubmitNode(FlowNode node, String initApiName) {
        WorkflowServiceImpl.submitNode(node, initApiName, new AyResponseCallback<String>(this) {
            @Override
            public void onSuccess(String result) {
                boolean isXingong = (Boolean) Cache.get("IS_XINGONG");
                if (!isXingong) {
                    afterSubmitForNormal(result);
                } else {
                    afterSubmitForXingong(result);
                }
            }

            @Override
            public void onFail(ApiException e) {
                ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
            }
        });
    }

    /**
     * 添加头视图
     */
    private void initHeadView() {
        comment_right = (IconTextView) findViewById(R.id.comment);
        comment_more = (IconTextView) findViewById(R.id.more);
        export_word = (IconTextView) findViewById(R.id.export);
        red_point = findViewById(R.id.red_point);
        TextView titleTextView = (TextView) findViewById(R.id.title);
        ImageView back = (ImageView) findViewById(R.id.back);

        // The title goes through Html.fromHtml and then RichTextUtil.filterValue, so markup in
        // workTitle is not shown literally.
        titleTextView.setText(RichTextUtil.filterValue(String.valueOf(Html.fromHtml(workTitle))));
        back.setOnClickListener(this);
        comment_right.setOnClickListener(this);
        comment_more.setOnClickListener(this);
        export_word.setOnClickListener(this);

        // A new instance has no comments or operations yet, so both icons start hidden; later
        // results can only reveal comment_more through resetUI.
        if (action == 1) {
            comment_right.setVisibility(View.GONE);
            comment_more.setVisibility(View.GONE);
        }
        // 抄送时隐藏更多按钮
        if ("抄送".equals(labelName) || "sendCopy".equals(labelName)) {
            comment_more.setVisibility(View.GONE);
        }
    }

    /**
     * Posted so that the container has been laid out and getHeight returns its measured height.
     * The height is then grown from 0 to that value over 300 ms by rewriting the layout params on
     * each frame.
     */
    private void initAnimation() {
        flowDetailLinearLayout.post(new Runnable() {
            @Override
            public void run() {
                ValueAnimator valueAnimator = ValueAnimator.ofInt(0, flowDetailLinearLayout.getHeight());
                valueAnimator.setDuration(300);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int h = (Integer) animation.getAnimatedValue();
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) flowDetailLinearLayout.getLayoutParams();
                        params.height = h;
                        flowDetailLinearLayout.setLayoutParams(params);
                        flowDetailLinearLayout.requestLayout();
                    }
                });
                valueAnimator.start();
            }
        });
    }

    /**
     * Reverse of the opening animation. Once the height reaches 0 the activity finishes with no
     * window transition, so the shrink is the only visible exit.
     */
    private void initOutAnimation() {
        flowDetailLinearLayout.post(new Runnable() {
            @Override
            public void run() {
                ValueAnimator valueAnimator = ValueAnimator.ofInt(flowDetailLinearLayout.getHeight(), 0);
                valueAnimator.setDuration(300);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int h = (Integer) animation.getAnimatedValue();
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) flowDetailLinearLayout.getLayoutParams();
                        params.height = h;
                        flowDetailLinearLayout.setLayoutParams(params);
                        flowDetailLinearLayout.requestLayout();
                    }
                });
                valueAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        finish();
                        overridePendingTransition(0, 0);
                    }
                });
                valueAnimator.start();
            }
        });
    }

    /**
     * Returns true for the base class's head-view hook; this page builds its own header in
     * initHeadView.
     */
    @Override
    public boolean hideHeadView() {
        return true;
    }

    @Override
    public void Back() {
        // Closes the keyboard and removes this page from AppManager before finishing.
        closeSoftKeyboard();
        AppManager.getAppManager().removeActivity(this);
        this.finish();
    }

    /**
     * Both progress callbacks delegate to the base class, so the service callbacks created with
     * this activity drive the same dialog.
     */
    @Override
    public void showProgressDialog() {
        showProgress();
    }

    @Override
    public void hideProgressDialog() {
        hideProgress();
    }

    /**
     * 更多操作完成后返回结果并关闭页面
     */
    private Handler handler = new Handler() {
        // Only message 2001 is handled: it reports RESULT_OK and closes the page.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2001) {
                setResult(RESULT_OK);
                finish();
            }
        }
    };

    /**
     * Shows the server message, reports RESULT_OK, and leaves the actual finish to the closing
     * animation.
     */
    private void afterSubmitForNormal(String result) {
        ToastUtil.getInstance().showToast(result, ToastUtil.TOAST_TYPE.SUCCESS);
        setResult(RESULT_OK);
        initOutAnimation();
    }

    /**
     * With prefill data, a dialog offers to end (RESULT_OK and finish) or to continue, which
     * restarts this activity with the same intent and closes the current one. Without prefill data
     * it behaves like afterSubmitForNormal.
     */
    private void afterSubmitForXingong(String result) {
        if (!TextUtils.isEmpty(someFieldValue)) {
            AlertDialog alertDialog = new AlertDialog(FlowDetailActivity.this);
            alertDialog.setMessage("提交成功!是否继续检查?");
            alertDialog.setPositiveButton("结束", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    setResult(RESULT_OK);
                    finish();
                }
            });
            alertDialog.setNegativeButton("继续", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    Intent intent = getIntent();
                    intent.setClass(FlowDetailActivity.this, FlowDetailActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
        } else {
            ToastUtil.getInstance().showToast(result, ToastUtil.TOAST_TYPE.SUCCESS);
            setResult(RESULT_OK);
            initOutAnimation();
        }
    }


    @Override
    public HashMap<String, String> masterTableInfo() {
        // Always returns null.
        return null;
    }

    @Override
    public Map<String, Object> getDefaultValueInfo() {
        // Builds the default value info from the current node's instance id and fields, with an
        // empty first argument.
        FlowNode flowNode = getCurrentNode();
        return MasterTableInfoUtil.getDefaultValueInfo("", flowNode.instance_id, flowNode.fields);
    }

    @Override
    public List<Field> getCurrentFieldList() {
        List<Field> fields = new ArrayList<>();
        FlowNode flowNode = getCurrentNode();
        if (flowNode != null && flowNode.fields != null) {
            fields.addAll(flowNode.fields);
        }
        return fields;
    }
}
