/*
 * Builds a horizontal row of action buttons for a set of selected information records, then runs
 * the chosen action on them. During init it reads the current selection from the LabelCache
 * singleton and merges each record's operate and access-button lists. It keeps only the actions
 * every record shares, drops single-record actions when more than one record is selected, sorts
 * the rest and shows them in a RecyclerView. A tap dispatches on the operate type: some actions
 * make one InfoServiceImpl call covering every selected id, others open an activity for the first
 * record. After a successful batch call, or on return from the detail or share screens, it sends
 * message 1001 to the handler given to init. init must run before any button works, because it
 * supplies the host activity, handler and ids.
 */
package com.altano.coreflow.info.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.BaseActivity;
import com.galveza.work_world.entity.OrgColleaguesEntity;
import com.android.ayplatform.entiy.core.IActivityObservable;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.TimeFormatUtil;
import com.altano.coreflow.R;
import com.altano.coreflow.info.AssociatedDataActivity;
import com.altano.coreflow.info.InfoAccessDetailActivity;
import com.altano.coreflow.info.InfoDetailActivity;
import com.altano.coreflow.info.InfoHistoryActivity;
import com.altano.coreflow.info.InfoShareActivity;
import com.android.ayplatform.activity.info.models.FieldValue;
import com.android.ayplatform.activity.info.models.InfoData;
import com.android.ayplatform.activity.info.models.appbutton.InfoAppButtonBean;
import com.android.ayplatform.activity.info.models.appbutton.InfoFieldGroup;
import com.android.ayplatform.activity.info.models.appbutton.InfoLinkApp;
import com.altano.coreflow.info.util.InfoOperateUtil;
import com.altano.coreflow.info.util.LabelCache;
import com.altano.coreflow.inter.GetNodeCallback;
import com.android.ayplatform.proce.interfImpl.InfoServiceImpl;
import com.altano.coreflow.util.PrimaryKeyUtils;
import com.android.ayplatform.activity.workflow.FlowDetailActivity;
import com.android.ayplatform.activity.workflow.adapter.FlowOperateRecyclerAdapter;
import com.android.ayplatform.activity.workflow.core.models.Field;
import com.android.ayplatform.activity.workflow.core.models.Node;
import com.android.ayplatform.activity.workflow.core.models.Operate;
import com.android.ayplatform.activity.workflow.core.provider.IWorkActivityObserver;
import com.android.ayplatform.activity.workflow.core.utils.DateTimeUtil;
import com.galveza.organizationstructure.OrganizationStructureActivity;
import com.galveza.util.ToastUtil;
import com.galveza.view.AlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class InfoOperateBatchView extends LinearLayout implements ProgressDialogCallBack, IWorkActivityObserver {

    /**
     * Container from the inflated layout. setBatchOperations clears it and adds one RecyclerView
     * whenever the selection is non-empty.
     */
    private LinearLayout layout_2;
    /**
     * Handler supplied by the host; every completed batch action posts an empty message 1001 to
     * it.
     */
    private Handler handler;
    /**
     * Host activity. It is null until init runs, so progress callbacks, dialogs and intents all
     * depend on init having been called.
     */
    private BaseActivity context;
    /**
     * Actions currently shown, in display order. The click listener indexes into this same list,
     * so it must not change while the adapter still holds it.
     */
    private List<Operate> list = new ArrayList<>();

    /**
     * Each request code is drawn once per process from 0 to 65534 and is matched in
     * onActivityResult to tell picker, detail and share returns apart.
     */
    public static final int REQ_DATA_TRANSFER = new Random().nextInt(65535);
    public static final int REQ_INFO_DETAIL_RESULT = new Random().nextInt(65535);
    public static final int REQ_DATA_SHARE = new Random().nextInt(65535);

    /**
     * Passed unchanged into every service call and intent. Empty until init sets it.
     */
    private String appId = "";
    private String tableId = "";

    public InfoOperateBatchView(Context context) {
        super(context);
        initView();
    }

    public InfoOperateBatchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public InfoOperateBatchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public InfoOperateBatchView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * All four constructors come here, so the inflated layout exists before init is called.
     */
    private void initView() {
        View inflate = View.inflate(getContext(), R.layout.view_flow_operation, this);
        layout_2 = inflate.findViewById(R.id.view_flow_operation_layout);
    }

    /**
     * Stores the host references first, because setBatchOperations builds the RecyclerView with
     * context. Only after the buttons exist does it subscribe to the observable, which later
     * forwards activity results here.
     */
    public void init(IActivityObservable workActivity, BaseActivity activity, Handler mHandler, String appId, String tableId) {
        this.context = activity;
        this.handler = mHandler;
        this.appId = appId;
        this.tableId = tableId;
        setBatchOperations();
        workActivity.addObserver(this);
    }

    /**
     * Builds a fresh horizontally scrolling RecyclerView over list. The adapter's click position
     * maps straight back to list.get(pos), so the adapter and list must stay in step.
     */
    private void addButton() {
        RecyclerView recyclerView = new RecyclerView(context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        FlowOperateRecyclerAdapter adapter = new FlowOperateRecyclerAdapter(list, context, true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new FlowOperateRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                Operate operate = list.get(pos);
                operate(operate);
            }
        });
        layout_2.addView(recyclerView);
    }


    /**
     * Rebuilds the buttons from the current selection. With a null or empty selection the
     * container stays empty and no buttons exist.
     */
    private void setBatchOperations() {
        list.clear();
        layout_2.removeAllViews();
        List<InfoData> checkDatas = LabelCache.getInstance().getCheckDatas();
        if (checkDatas != null && checkDatas.size() > 0) {
            List<List<Operate>> listList = new ArrayList<>();
            for (InfoData infoData : checkDatas) {
                List<Operate> tempList = new ArrayList<>();
                // Each record's candidate actions are its workflow operates plus its access
                // buttons. When the record allows linked data, a synthetic ASSOCIATED operate is
                // added as well.
                tempList.addAll(infoData.getOperate());
                tempList.addAll(infoData.getAccess_button());
                if (infoData.isAccess_linked()) {
                    tempList.add(new Operate("ASSOCIATED", "查看关联数据"));
                }
                listList.add(tempList);
            }
            // Only actions present on every record survive. InfoOperateUtil then puts them into
            // display order before the buttons are built.
            List<Operate> interSectionList = intersection(listList);
            list.addAll(InfoOperateUtil.getSortOperations(interSectionList));
            addButton();
        }

    }

    // 多选交集
    private List<Operate> intersection(List<List<Operate>> list) {
        // Returns the operates shared by every inner list, in the order their keys were first
        // seen.
        List<Operate> interSectionList = new ArrayList<>();

        //全集结果
        Map<String, Operate> allMap = new LinkedHashMap<>();
        //结果出现次数
        Map<String, Integer> nums = new LinkedHashMap<>();
        for (List<Operate> nodes : list) {
            for (Operate node : nodes) {
                String key;
                // An operate without an id is keyed by its type; any other is keyed by its id.
                // Operates of type "link" that have an id are skipped, so they never reach the
                // result. For a key seen several times, allMap keeps the last Operate.
                if (TextUtils.isEmpty(node.id)) {
                    key = node.type;
                    allMap.put(key, node);
                    nums.put(key, nums.get(key) != null ? nums.get(key) + 1 : 1);
                } else if (!"link".equals(node.type)) {
                    key = node.id;
                    allMap.put(key, node);
                    nums.put(key, nums.get(key) != null ? nums.get(key) + 1 : 1);
                }

            }
        }
        //把出现次数等于数据长度的数据结出来就是所有 数据的交集
        for (Map.Entry<String, Integer> entry : nums.entrySet()) {
            String key = entry.getKey();
            Integer value = entry.getValue();
            // A key survives when its count equals the number of records. For example, records A
            // [DELETE, SHARE, EDIT] and B [DELETE, EDIT] give DELETE=2, SHARE=1, EDIT=2. With two
            // records SHARE fails the count and EDIT is dropped below, so only DELETE is returned.
            if (value == list.size()) {
                if (list.size() == 1) {//只有一个数据直接显示所有按钮
                    interSectionList.add(allMap.get(key));
                } else {
                    // With more than one record, single-record actions (EDIT, RIGHT, HISTORY,
                    // COPY, ASSOCIATED) and every "app" operate are left out. Because of this, the
                    // handlers that read only the first record, and the field prefill in
                    // appBusinessBtn, work with exactly one selected record.
                    if ("EDIT".equals(key) || "RIGHT".equals(key)
                            || "HISTORY".equals(key) || "COPY".equals(key)
                            || "ASSOCIATED".equals(key)
                            || "app".equals(allMap.get(key).type)) {
                        continue;
                    } else {
                        interSectionList.add(allMap.get(key));
                    }

                }
            }
        }

        return interSectionList;
    }

    /**
     * Dispatches on operate.type. The "default" type forwards the operate id as a business-button
     * code, "app" forwards the button detail, and unknown types do nothing.
     */
    private void operate(Operate operate) {
        switch (operate.type) {
            case "HISTORY":
                viewHistory();
                break;
            case "EDIT":
                edit();
                break;
            case "RIGHT":
                viewPermission();
                break;

            case "ASSOCIATED":
                viewAssociatedData();
                break;
            case "DELETE":
                delete();
                break;


            case "TRANSFER"://移交

                transfer();
                break;
            case "SHARE"://分享
                share();
                break;
            case "READED"://提醒
                remind();
                break;
            case "FOLLOW"://关注
                follow();
                break;
            case "UNFOLLOW"://取消关注
                unFollow();
                break;
            case "default":
                defaultBusinessBtn(operate.id);
                break;
            case "app":
                appBusinessBtn(operate.detail);
                break;
            default:
                break;

        }
    }


    /**
     * result holds three strings: mode ("none", "part" or "all"), message and confirm label. In
     * mode "none" only the confirm button appears, and it just dismisses. Otherwise a cancel
     * button is added, and confirm deletes recordIds before dismissing.
     */
    private void buildDialog(final String[] result, final ArrayList<String> recordIds) {
        final AlertDialog dialog = new AlertDialog(context);
        dialog.setTipTextGravity(Gravity.CENTER);
        dialog.setMessage(result[1]);
        if (!"none".equals(result[0])) {
            dialog.setPositiveButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        dialog.setNegativeButton(result[2], new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!"none".equals(result[0])) {
                    // Passing this view as the ProgressDialogCallBack lets the callback show and
                    // hide the host activity's progress indicator around the request.
                    InfoServiceImpl.deleteInfoData(appId, tableId, recordIds, new AyResponseCallback<String>(InfoOperateBatchView.this) {
                        @Override
                        public void onSuccess(String result) {
                            ToastUtil.getInstance().showToast("数据删除成功", ToastUtil.TOAST_TYPE.SUCCESS);
                            handler.sendEmptyMessage(1001);
                        }

                        @Override
                        public void onFail(ApiException e) {
                            super.onFail(e);
                            ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
                        }
                    });
                }
                dialog.dismiss();
            }
        });
    }


    /**
     * 删除
     */
    private void delete() {
        // Splits the selection into records whose own operate list has DELETE, whose ids go to
        // recordIds, and records without it, which are listed by primary key in the dialog.
        List<InfoData> checkDatas = LabelCache.getInstance().getCheckDatas();
        final String[] result = new String[3];
        //没有【删除】权限的记录
        List<String> deleteNoPermissions = new ArrayList<>();
        //【删除】权限id集合
        final ArrayList<String> recordIds = new ArrayList<>();

        for (InfoData infoData : checkDatas) {
            if (InfoOperateUtil.containOperate(infoData.getOperate(), "DELETE")) {
                recordIds.add(infoData.getId());
            } else {
                String record = "";
                // Scans every field. The last keyColumn field wins, and a record with no keyColumn
                // field is listed as an empty string.
                for (FieldValue d : infoData.getFieldValueList()) {
                    //获取keyColumn-多值的id
                    if ("keyColumn".equals(d.getProperty())) {
                        record = PrimaryKeyUtils.filterArr(PrimaryKeyUtils.getPrimaryKey(d.getType(), d.getValue()));
                    }
                }
                deleteNoPermissions.add(record);


            }
        }


        // Picks the dialog mode. For example, with 3 records of which 1 lacks DELETE, the mode is
        // "part": the message lists that record's key, and confirming deletes the other 2 ids. If
        // all 3 lack it, the mode is "none" and nothing is deleted.
        if (deleteNoPermissions.size() > 0) {
            if (deleteNoPermissions.size() == checkDatas.size()) {
                result[0] = "none";
                result[1] = "所选数据没有删除权限";
                result[2] = "确定";
            } else {
                result[0] = "part";
                result[1] = "以下数据您没有删除权限：\n"
                        + deleteNoPermissions.toString().replace("[", "").replace("]",
                        "");
                result[2] = "继续删除";

            }

        } else {
            result[0] = "all";
            result[1] = "确定要删除所选数据吗？";
            result[2] = "确定";
        }
        buildDialog(result, recordIds);
    }

    /**
     * 提醒
     */
    private void remind() {
        // Sends every selected id in one request, with an empty string as the third argument, and
        // refreshes the host on success.
        List<InfoData> checkDatas = LabelCache.getInstance().getCheckDatas();

        //所选记录id集合
        ArrayList<String> recordId = new ArrayList<>();
        for (InfoData infoData : checkDatas) {
            recordId.add(infoData.getId());
        }

        InfoServiceImpl.deleteInfoRemind(appId, tableId, "", recordId, new AyResponseCallback<String>(InfoOperateBatchView.this) {
            @Override
            public void onSuccess(String result) {
                ToastUtil.getInstance().showToast("批量处理完成", ToastUtil.TOAST_TYPE.SUCCESS);
                handler.sendEmptyMessage(1001);
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
            }
        });

    }

    /**
     * Runs server business button code on every selected record. On success the response body is
     * read as a JSON array of record ids.
     */
    private void defaultBusinessBtn(String code) {
        final List<InfoData> checkDatas = LabelCache.getInstance().getCheckDatas();

        ArrayList<String> recordIds = new ArrayList<>();
        for (InfoData infoData : checkDatas) {
            recordIds.add(infoData.getId());
        }

        InfoServiceImpl.infoBusinessButton(appId, tableId, code, recordIds, new AyResponseCallback<String>(InfoOperateBatchView.this) {


            @Override
            public void onSuccess(String responseBody) {

                int size = checkDatas.size();
                List<String> noPermissions = new ArrayList<>();

                try {
                    if (!TextUtils.isEmpty(responseBody)) {
                        // Each selected record whose id appears in the returned array is reported
                        // by primary key as lacking permission. For example, if ids ["r2"] come
                        // back for r1 and r2, only r2's key is listed.
                        List<String> ids = JSON.parseArray(responseBody, String.class);

                        for (InfoData infoData : checkDatas) {
                            if (ids.contains(infoData.getId())) {
                                String record = "";
                                for (FieldValue d : infoData.getFieldValueList()) {
                                    //获取keyColumn-多值的id
                                    if ("keyColumn".equals(d.getProperty())) {
                                        record = PrimaryKeyUtils.filterArr(PrimaryKeyUtils.getPrimaryKey(d.getType(), d.getValue()));
                                    }
                                }
                                noPermissions.add(record);
                            }

                        }
                    }
                } catch (Exception e) {
                }


                if (!noPermissions.isEmpty()) {
                    showNopermission(size, noPermissions);
                } else {
                    ToastUtil.getInstance().showToast("数据更新成功", ToastUtil.TOAST_TYPE.SUCCESS);
                }

                // Sent after both the success toast and the denial dialog, so the host refreshes
                // either way.
                handler.sendEmptyMessage(1001);
            }

            @Override
            public void onFail(ApiException e) {
                ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
            }
        });


    }

    /**
     * size is the number of selected records. When every record is denied, a short message
     * replaces the itemised list.
     */
    private void showNopermission(int size, List<String> noPermissions) {
        String msg = "以下数据您没有权限：\n"
                + noPermissions.toString().replace("[", "").replace("]", "");
        if (noPermissions.size() == size) {
            msg = "所选数据没有权限";
        }

        final AlertDialog dialog = new AlertDialog(context);
        dialog.setTipTextGravity(Gravity.CENTER);
        dialog.setMessage(msg);
        dialog.setNegativeButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


    }

    /**
     * 关注
     */
    private void follow() {
        // Follows every selected record in one request, with an empty string as the third
        // argument.
        List<InfoData> checkDatas = LabelCache.getInstance().getCheckDatas();

        ArrayList<String> recordId = new ArrayList<>();
        for (InfoData infoData : checkDatas) {
            recordId.add(infoData.getId());
        }
        InfoServiceImpl.infoFollow(appId, tableId, "", recordId, new AyResponseCallback<String>(InfoOperateBatchView.this) {
            @Override
            public void onSuccess(String result) {
                ToastUtil.getInstance().showToast("已关注", ToastUtil.TOAST_TYPE.SUCCESS);
                handler.sendEmptyMessage(1001);
            }

            @Override
            public void onFail(ApiException e) {
                ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
            }
        });
    }

    /**
     * 取消关注
     */
    private void unFollow() {
        // Mirror of follow(): unfollows every selected id in one request.
        List<InfoData> checkDatas = LabelCache.getInstance().getCheckDatas();

        ArrayList<String> recordId = new ArrayList<>();
        for (InfoData infoData : checkDatas) {
            recordId.add(infoData.getId());
        }


        InfoServiceImpl.unFollow(appId, tableId, "", recordId, new AyResponseCallback<String>(this) {
            @Override
            public void onSuccess(String result) {
                ToastUtil.getInstance().showToast("已取消关注", ToastUtil.TOAST_TYPE.SUCCESS);
                handler.sendEmptyMessage(1001);
            }

            @Override
            public void onFail(ApiException e) {
                ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
            }
        });
    }

    /**
     * Progress callbacks from AyResponseCallback go to the host activity. Calling them before init
     * would dereference a null context.
     */
    @Override
    public void showProgressDialog() {
        context.showProgress();
    }

    @Override
    public void hideProgressDialog() {
        context.hideProgress();
    }


    /**
     * Only RESULT_OK returns are handled. A transfer pick starts the transfer, while returns from
     * detail or share only ask the host to refresh.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode != Activity.RESULT_OK) return;
        if (requestCode == REQ_DATA_TRANSFER && data != null) {

            // The picker is opened in single-select mode, so only the first returned colleague is
            // used as the transfer target.
            List<OrgColleaguesEntity> results = data.getParcelableArrayListExtra("whiteList");

            if (results != null && results.size() > 0) {

                String userId = results.get(0).getId();
                transferForResult(userId);
            }

        }

        if (requestCode == REQ_INFO_DETAIL_RESULT || requestCode == REQ_DATA_SHARE) {

            handler.sendEmptyMessage(1001);

        }
    }


    /**
     * 查看历史
     */
    private void viewHistory() {
        // Reads only the first selected record. The intersection offers HISTORY only when exactly
        // one record is selected, and an empty selection would throw here.
        List<InfoData> checkDatas = LabelCache.getInstance().getCheckDatas();
        String recordId = checkDatas.get(0).getId();
        Intent intent = new Intent(context, InfoHistoryActivity.class);
        intent.putExtra("appId", appId);
        intent.putExtra("tableId", tableId);
        intent.putExtra("recordId", recordId);
        context.startActivity(intent);
    }

    /**
     * Opens the first selected record in detail mode, action 0, for a result, so the host
     * refreshes on return. Setting is_current_node changes the Node object held by the cached
     * InfoData before it is passed in the intent.
     */
    public void edit() {
        List<InfoData> checkDatas = LabelCache.getInstance().getCheckDatas();
        Node infoNode = checkDatas.get(0).getInfoNode();
        if (infoNode != null) {
            infoNode.is_current_node = true;
        }

        Intent intent = new Intent(context, InfoDetailActivity.class);
        intent.putExtra("appId", appId);
        intent.putExtra("instanceId", checkDatas.get(0).getId());
        intent.putExtra("infoTitle", "");
        intent.putExtra("tableId", tableId);
        intent.putExtra("action", 0);
        intent.putExtra("infoNode", infoNode);
        context.startActivityForResult(intent, REQ_INFO_DETAIL_RESULT);
        context.overridePendingTransition(0, 0); //不支持切换动画
    }

    /**
     * 查看权限
     */
    private void viewPermission() {
        // Shows access details for the first selected record only; this action is offered only for
        // a single selection.
        List<InfoData> checkDatas = LabelCache.getInstance().getCheckDatas();
        String recordId = checkDatas.get(0).getId();
        Intent intent = new Intent(context, InfoAccessDetailActivity.class);
        intent.putExtra("tableId", tableId);
        intent.putExtra("recordId", recordId);
        context.startActivity(intent);
    }


    /**
     * 移交
     */
    private void transfer() {
        // Opens the organisation picker limited to picking one colleague, with no role or org
        // selection. The chosen user comes back through onActivityResult under REQ_DATA_TRANSFER.
        Intent intent = new Intent(context, OrganizationStructureActivity.class);
        intent.putExtra("canCheck", false);
        intent.putExtra("orgIsRadio", false);
        intent.putExtra("canJumpColleagues", true);
        intent.putExtra("isRadio", true);
        intent.putExtra("canCheckRole", false);
        context.startActivityForResult(intent, REQ_DATA_TRANSFER);
    }

    /**
     * 关联数据
     */
    private void viewAssociatedData() {
        // Opens linked data for the first selected record. The synthetic ASSOCIATED operate is
        // offered only for a single selection.
        List<InfoData> checkDatas = LabelCache.getInstance().getCheckDatas();
        String recordId = checkDatas.get(0).getId();
        Intent intent = new Intent(context, AssociatedDataActivity.class);
        intent.putExtra("appId", appId);
        intent.putExtra("recordId", recordId);
        context.startActivity(intent);
    }


    /**
     * Second half of transfer: moves every selected record to userId in one request, then
     * refreshes the host.
     */
    private void transferForResult(String userId) {
        List<InfoData> checkDatas = LabelCache.getInstance().getCheckDatas();

        ArrayList<String> recordId = new ArrayList<>();
        for (InfoData infoData : checkDatas) {
            recordId.add(infoData.getId());
        }

        InfoServiceImpl.transferInfoData(appId, tableId, userId, recordId, new AyResponseCallback<String>(InfoOperateBatchView.this) {
            @Override
            public void onSuccess(String result) {
                ToastUtil.getInstance().showToast("移交成功", ToastUtil.TOAST_TYPE.SUCCESS);
                handler.sendEmptyMessage(1001);
            }

            @Override
            public void onFail(ApiException e) {
                ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
            }
        });
    }


    /**
     * Opens a new record in the linked app (instanceId "-1", action 1), either an information app
     * or a workflow. Any other link type, or a missing linkApp, does nothing.
     */
    private void appBusinessBtn(InfoAppButtonBean detail) {
        List<InfoData> checkDatas = LabelCache.getInstance().getCheckDatas();

        InfoLinkApp linkApp = detail.getLinkApp();
        if (linkApp == null) {
            return;
        }
        if ("information".equals(linkApp.getType())) {
            Intent intent = new Intent(context, InfoDetailActivity.class);
            intent.putExtra("appId", linkApp.getId());
            intent.putExtra("infoTitle", linkApp.getText());
            intent.putExtra("init", "init");
            intent.putExtra("instanceId", "-1");
            intent.putExtra("action", 1);


            //转换信息参数
            if (checkDatas.size() == 1) {
                JSONObject infoFieldValue = getFieldValue(checkDatas.get(0).getInfoNode(), detail.getFieldGroup());
                if (infoFieldValue != null && !infoFieldValue.isEmpty()) {
                    intent.putExtra("qrcode_fields", infoFieldValue.toJSONString());
                }
            }


            context.startActivity(intent);
            context.overridePendingTransition(0, 0); //不支持切换动画


        } else if ("workflow".equals(linkApp.getType())) {
            Intent intent = new Intent(context, FlowDetailActivity.class);
            intent.putExtra("workflowId", linkApp.getId());
            intent.putExtra("workTitle", linkApp.getText());
            intent.putExtra("instanceId", "-1");
            intent.putExtra("action", 1);
            //转换工作流参数
            if (checkDatas.size() == 1) {
                JSONObject workFieldValue = getFieldValue(checkDatas.get(0).getInfoNode(), detail.getFieldGroup());
                if (workFieldValue != null && !workFieldValue.isEmpty()) {
                    intent.putExtra("fields", workFieldValue.toJSONString());
                }
            }
            context.startActivity(intent);
            context.overridePendingTransition(0, 0); //不支持切换动画


        }
    }


    /**
     * Maps the source node's field values onto the target app's field ids. It returns null when
     * fieldGroup is null or empty, and otherwise a possibly empty JSONObject.
     */
    private JSONObject getFieldValue(Node node, List<InfoFieldGroup> fieldGroup) {
        JSONObject jsonObject = null;

        if (fieldGroup != null && !fieldGroup.isEmpty()) {

            HashMap<String, String> fieldValue = new HashMap<>();
            Node newNode = null;
            // A host activity that implements GetNodeCallback supplies the node, and the node
            // argument is then ignored.
            if (context instanceof GetNodeCallback) {
                newNode = ((GetNodeCallback) context).getNode();
            } else {
                newNode = node;
            }
            if (newNode != null && newNode.fields != null) {
                for (Field field : newNode.fields) {
                    // Each value is passed through filterArr. Datetime values are parsed with the
                    // field's own format and rewritten as yyyy-MM-dd HH:mm:ss, keyed by the schema
                    // id.
                    String value = PrimaryKeyUtils.filterArr(field.getValue().getValue());
                    //时间格式化：yyyy-MM-dd HH:mm:ss
                    if ("datetime".equals(field.getSchema().getType())) {
                        value = TimeFormatUtil.format("yyyy-MM-dd HH:mm:ss",
                                TimeFormatUtil.parse(DateTimeUtil.getTimeFormat(field), value));
                    }
                    fieldValue.put(field.getSchema().getId(), value);
                }
            }

            jsonObject = new JSONObject();

            if (!fieldValue.isEmpty()) {

                //组装json字段 key= 目标字段id value=值

                for (InfoFieldGroup infoFieldGroup : fieldGroup) {
                    // Copies each mapped source value under its target id. For example, a group
                    // with source f1 and target t9, where f1 holds "abc", gives {"t9":"abc"}.
                    // Groups whose source field is absent are skipped, and a repeated target id
                    // keeps the last value.
                    if (fieldValue.containsKey(infoFieldGroup.getSourceField().getId())) {

                        jsonObject.put(infoFieldGroup.getTargetField().getId(),
                                fieldValue.get(infoFieldGroup.getSourceField().getId()));


                    }
                }

            }
        }
        return jsonObject;
    }


    /**
     * 分享
     */
    private void share() {
        // Opens the share screen for result, passing only app and table ids. Its return, under
        // REQ_DATA_SHARE, triggers a host refresh.
        Intent intent = new Intent(context, InfoShareActivity.class);
        intent.putExtra("appId", appId);
        intent.putExtra("tableId", tableId);
        context.startActivityForResult(intent, REQ_DATA_SHARE);
    }

}
