/*
 * Shows the first pending workflow record from LabelCache as an editable node form and, when the
 * user goes on, passes that node to the confirm screen. onCreate reads the ids from the cached
 * record, binds the views, pushes a FlowCache level and checks fine location. Loading starts only
 * once that permission is held: after a 100 ms delay it fetches node details, then field schemas,
 * and then fills the adapter. A confirmed result closes this screen with RESULT_OK, other activity
 * results go to the registered observers, and onDestroy clears the nodes and FlowCache.
 */
package com.altano.coreflow.workflow;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altano.appresource.BaseActivity;
import com.android.ayplatform.entiy.core.IActivityObserver;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.FastClickUtil;
import com.altano.base.utils.QYConfigUtils;
import com.altano.coreflow.R;
import com.altano.coreflow.info.util.InfoDataUtils;
import com.altano.coreflow.info.util.LabelCache;
import com.altano.coreflow.inter.CoreInfomationCallback;
import com.altano.coreflow.proce.interfImpl.WorkflowServiceImpl;
import com.altano.coreflow.workflow.adapter.FlowDetailAdapter;
import com.altano.coreflow.workflow.core.models.Field;
import com.altano.coreflow.workflow.core.models.Schema;
import com.altano.coreflow.workflow.core.provider.IWorkActivityObservable;
import com.altano.coreflow.workflow.core.utils.MasterTableInfoUtil;
import com.altano.coreflow.workflow.inter.NextNodeUpdateCallback;
import com.altano.coreflow.workflow.inter.impl.NextNodeUpdateImpl;
import com.altano.coreflow.workflow.models.FlowCache;
import com.altano.coreflow.workflow.models.FlowData;
import com.altano.coreflow.workflow.models.FlowNode;
import com.altano.coreflow.workflow.utils.FieldStatusUtil;
import com.altano.coreflow.workflow.utils.FlowNodeUtil;
import com.galveza.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Stack;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class FlowBatchSubmitDetailActivity extends BaseActivity implements IWorkActivityObservable, ProgressDialogCallBack, EasyPermissions.PermissionCallbacks, CoreInfomationCallback {

    @BindView(R.id.batch_submit_detail_recycleView)
    RecyclerView recycleView;

    @BindView(R.id.cancel_Button)
    Button cancelButton;

    @BindView(R.id.nextStep_Button)
    Button nextStepButton;

    private FlowDetailAdapter adapter;

    /**
     * Holds LOCATION_CODE only while the app-settings dialog for location is open, so
     * onActivityResult can tell that return apart from others; it goes back to 0 once the
     * permission is found.
     */
    private int currentSetting = 0;// 当前权限配置

    /**
     * Chosen per instance from 0 to 65534, which keeps it within 16 bits; onActivityResult matches
     * the confirm screen's result against it.
     */
    private final int REQ_FLOW_BATCH_SUBMIT_CONFIRM = new Random().nextInt(0xFFFF);

    private String workflowId;

    private String instanceId;

    private String nodeId;

    private String title;
    // 权限
    private static final int LOCATION_CODE = 105; // 位置权限


    /**
     * Holds only the nodes from the node-detail response whose node_id equals nodeId; click,
     * setAdapterData and getDefaultValueInfo all read its first entry.
     */
    private List<FlowNode> nodes = new ArrayList<>();

    /**
     * Version string from the node-detail response, handed to the adapter; it stays "0" until a
     * response arrives.
     */
    private String nodeVersion = "0";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getIntent().getStringExtra("title");
        setContentView(R.layout.activity_flow_batch_submit_detail, title);
        // Binding has to follow setContentView, and initView then uses the bound buttons and list,
        // so these steps must run in this order.
        ButterKnife.bind(this);
        initData();
        initView();
        // Paired with the clear and reset calls in onDestroy.
        FlowCache.pushCache();
        methodRequiresPermission();
    }

    private void initView() {
        cancelButton.setVisibility(View.VISIBLE);
        nextStepButton.setVisibility(View.VISIBLE);
        getBodyParent().setBackgroundColor(getResources().getColor(R.color.activity_form_bg));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleView.setLayoutManager(linearLayoutManager);
        adapter = new FlowDetailAdapter(this);
        adapter.setBatchBusinessBtn(true);
    }

    private void initData() {
        // Only the first cached record is used: its workflow id, its instance id and the key of
        // its first node drive every later request.
        List<FlowData> dataList = LabelCache.getInstance().getWFCheckDatas();
        if (dataList != null && dataList.size() > 0) {
            FlowData flowData = dataList.get(0);
            workflowId = flowData.getWorkflow_id();
            instanceId = flowData.getInstance_id();
            if (flowData.getNodes() != null && flowData.getNodes().size() > 0) {
                nodeId = flowData.getNodes().get(0).getNode_key();
            }
        }
        // Each id falls back to an empty string, so the requests and the nodeId.equals check in
        // loadNodeList never get null.
        if (workflowId == null) workflowId = "";
        if (instanceId == null) instanceId = "";
        if (nodeId == null) nodeId = "";
    }

    private void methodRequiresPermission() {
        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION};
        // If the permission is already held, loading starts at once; otherwise the outcome comes
        // back through onRequestPermissionsResult and the EasyPermissions callbacks below.
        if (EasyPermissions.hasPermissions(this, perms)) {
            afterRequestPermission();
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, "此功能需要申请地理位置权限", LOCATION_CODE, perms);

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // A location grant starts loading; for request code 11 a grant only shows a message.
        if (requestCode == LOCATION_CODE) {
            afterRequestPermission();
        } else if (requestCode == 11) {
            showToast("添加附件权限已获取!");
        }

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

        // After a permanent denial the user is offered the system settings dialog, and for
        // location currentSetting is marked so that onActivityResult can resume or close on
        // return. An ordinary location denial closes the screen, since nothing loads without it.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            if (requestCode == 11) {
                new AppSettingsDialog.Builder(this).setTitle("警告").setRationale(QYConfigUtils.getMessage("system_message") + "此功能必须需要以下权限：\n摄像头访问 内部存储").setNegativeButton("取消").setPositiveButton("前往设置").build().show();
            } else {
                new AppSettingsDialog.Builder(this).setTitle("警告").setRationale(QYConfigUtils.getMessage("system_message") + "此功能必须需要以下权限：\n位置信息").setNegativeButton("取消").setPositiveButton("前往设置").build().show();
                currentSetting = LOCATION_CODE;
            }

        } else {
            if (requestCode == LOCATION_CODE) {
                finish();
            } else if (requestCode == 11) {
                showToast("未获取到添加附件的全部权限");
            }
        }
    }


    private void afterRequestPermission() {
        delayLoad();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        nodes.clear();
        FlowCache.getInstance().clear();
        FlowCache.reset();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The settings check comes first: with location now granted loading starts, otherwise the
        // screen closes. A confirmed submit passes RESULT_OK back to the caller, and anything else
        // goes to the observers.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE && currentSetting == LOCATION_CODE
                && EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            currentSetting = 0;
            afterRequestPermission();
        } else if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE && resultCode != RESULT_OK && currentSetting == LOCATION_CODE) {
            //设置页未返回ok
            finish();
        } else if (requestCode == REQ_FLOW_BATCH_SUBMIT_CONFIRM && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            notifyAllObserver(requestCode, resultCode, data);
        }
    }


    /**
     * Observers are held without duplicates; notifyAllObserver walks them by index from the first
     * one added to the last.
     */
    private Stack<IActivityObserver> observers = new Stack<>();

    @Override
    public void addObserver(IActivityObserver observer) {
        if (!observers.contains(observer)) observers.push(observer);
    }


    @Override
    public void notifyAllObserver(int requestCode, int resultCode, Intent data) {
        for (int i = 0; i < observers.size(); i++) {
            observers.get(i).onActivityResult(requestCode, resultCode, data);
        }
    }

    @OnClick({R.id.cancel_Button, R.id.nextStep_Button})
    public void click(View view) {
        // Cancel closes the screen. Next step first drops double taps, an empty node list and a
        // first node that fails FlowNodeUtil.checkWFNode, then stores that node as FlowCache's
        // temp node for the confirm screen.
        switch (view.getId()) {
            case R.id.cancel_Button:
                Back();
                break;
            case R.id.nextStep_Button:
                if (FastClickUtil.isFastDoubleClick()) return;
                if (nodes.isEmpty()) return;
                if (!FlowNodeUtil.checkWFNode(nodes.get(0))) return;
                FlowCache.getInstance().setTempNode(nodes.get(0));
                Intent intent = new Intent(this, FlowBatchSubmitConfirmActivity.class);
                intent.putExtra("title", title);
                // Started for a result, so that a RESULT_OK from the confirm screen lets
                // onActivityResult close this screen as well.
                startActivityForResult(intent, REQ_FLOW_BATCH_SUBMIT_CONFIRM);
                break;
        }
    }

    // 延时加载数据
    private void delayLoad() {
        // Posts loadNodeList on mHandler to run 100 ms later instead of calling it directly.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadNodeList();
            }
        }, 100);
    }

    /**
     * Passed to FieldStatusUtil to set each field's status; nothing in this class changes it from
     * 0.
     */
    private int action = 0;

    private void loadFieldDetail() {
        // Second request: fetches schemas for the instance, caches them in FlowCache and points
        // every field of every kept node at its cached schema.
        WorkflowServiceImpl.getFieldDetailList(workflowId, instanceId, new AyResponseCallback<Map<String, Schema>>() {
            @Override
            public void onSuccess(Map<String, Schema> mapMap) {
                if (mapMap != null && mapMap.size() > 0) {
                    FlowCache.getInstance().putAllSchema(mapMap);
                    // Each node records the list size and its own position; with two nodes, they
                    // get NodeSize 2 and NodeIndex 0 and 1.
                    for (FlowNode node : nodes) {
                        node.NodeSize = nodes.size();
                        node.NodeIndex = nodes.indexOf(node);
                        for (Field field : node.fields) {
                            // The cache key is the field's schema id and its table_id joined by an
                            // underscore; for example, id "name" with table_id "t1" gives
                            // "name_t1".
                            field.setSchema(FlowCache.getInstance().getSchema(field.getSchema().getId() + "_" + field.table_id));
                            field.status = FieldStatusUtil.getFieldStatusByAction(action);
                        }
                    }
                    FlowCache.getInstance().putField(nodes);
                    setAdapterData();
                }
                // Progress is hidden whether or not schemas came back; an empty or null map leaves
                // the list unfilled.
                hideProgress();
            }

            @Override
            public void onFail(ApiException e) {
                hideProgress();
                ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
            }
        });
    }

    private void loadNodeList() {
        showProgress();
        // First request: index 1 of the response array is read as the node list and index 2 as the
        // version string.
        WorkflowServiceImpl.getNodeDetailList(workflowId, instanceId, nodeId, "", "", new AyResponseCallback<Object[]>() {
            @Override
            public void onSuccess(Object[] objects) {
                List<FlowNode> nodelist = (List<FlowNode>) objects[1];
                nodeVersion = (String)objects[2];
                if (nodelist != null && nodelist.size() > 0) {
                    for (FlowNode node : nodelist) {
                        if (nodeId.equals(node.node_id))
                            nodes.add(node);
                    }
                    // Every path either hides the progress shown above or hands it on to
                    // loadFieldDetail, which hides it itself.
                    if (nodes.isEmpty()) {
                        hideProgress();
                    } else {
                        loadFieldDetail();
                    }
                } else {
                    hideProgress();
                }
            }

            @Override
            public void onFail(ApiException v) {
                hideProgress();
                ToastUtil.getInstance().showToast(v.message, ToastUtil.TOAST_TYPE.ERROR);
            }
        });
    }

    private void setDefaultValue() {
        for (FlowNode node : nodes) {
            InfoDataUtils.setFieldValue(node.fields, "");
        }
    }

    private void setAdapterData() {
        List<Object> itemList = new ArrayList<>();
        itemList.addAll(nodes);
        adapter.setData(itemList);
        adapter.setNodeVersion(nodeVersion);
        recycleView.setAdapter(adapter);
        // NextNodeUpdateImpl is built around the adapter that was just attached; the next-node
        // lookup is skipped when the first node's id contains "-1".
        NextNodeUpdateCallback nextNodeUpdateCallback = new NextNodeUpdateImpl(adapter);
        FlowNode node = nodes.get(0);
        if (node != null && !node.node_id.contains("-1"))
            nextNodeUpdateCallback.getNextNode(node);
    }

    @Override
    public void Back() {
        closeSoftKeyboard();
        finish();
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
    public HashMap<String, String> masterTableInfo() {
        // Returns null; this screen supplies no master table info.
        return null;
    }

    @Override
    public Map<String, Object> getDefaultValueInfo() {
        // Builds default values from the first node's instance id and fields, with an empty first
        // argument; nodes must already hold at least one entry.
        FlowNode node = nodes.get(0);
        return MasterTableInfoUtil.getDefaultValueInfo("", node.instance_id, node.fields);
    }
}
