/*
 * Shows one child record of a master form in a one-item RecyclerView, lets the user edit and
 * submit it, and hands the outcome back to the screen that opened it. onCreate reads the launch
 * extras, opens a new FlowCache level and starts the parent-data-source and basic-data requests.
 * When the basic data arrives, the record is either built from cached table fields (instanceId
 * "-1") or fetched and parsed, and then init binds it. The int action sets the mode: 0 and 1 are
 * edit states with a submit button, and 2 is a read-only view with edit, comment and export
 * options. A successful submit writes a Slave or SlaveItem into SlaveBigDataCache under a
 * launch-supplied key and finishes with RESULT_OK; onDestroy clears and resets FlowCache.
 */
package com.android.ayplatform.activity.info;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.info.interf.InfoOperateInterf;
import com.android.ayplatform.activity.info.interf.InfoOperateInterfImpl;
import com.android.ayplatform.activity.info.listener.InfoStatusListener;
import com.android.ayplatform.activity.info.models.InfoBlock;
import com.android.ayplatform.activity.info.models.InfoData;
import com.android.ayplatform.activity.info.models.InfoNode;
import com.android.ayplatform.activity.info.models.InfoOperate;
import com.android.ayplatform.activity.info.utils.InfoDataUtils;
import com.android.ayplatform.activity.info.utils.PrimaryKeyUtils;
import com.android.ayplatform.activity.info.utils.SlaveBigDataCache;
import com.android.ayplatform.activity.info.view.InfoOperateView;
import com.android.ayplatform.activity.info.view.InfoRecordView;
import com.android.ayplatform.activity.messagecenter.MessageCenterAltDetailActivity;
import com.android.ayplatform.activity.workflow.core.models.Field;
import com.android.ayplatform.activity.workflow.core.models.Operate;
import com.android.ayplatform.activity.workflow.core.models.Slave;
import com.android.ayplatform.activity.workflow.core.models.SlaveItem;
import com.android.ayplatform.activity.workflow.core.provider.IWorkActivityObservable;
import com.android.ayplatform.activity.workflow.models.FlowCache;
import com.android.ayplatform.config.BaseInfo;
import com.android.ayplatform.entiy.MessageCenterDataItemEntity;
import com.android.ayplatform.entiy.core.IActivityObserver;
import com.android.ayplatform.proce.interfImpl.InfoServiceImpl;
import com.galveza.fontlib.FontIconUtil;
import com.android.ayplatform.utils.Utils;
import com.android.ayplatform.view.AlertDialog;
import com.android.ayplatform.view.IconTextView;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.entity.User;
import com.galveza.utils.ToastUtil;

import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * Any IActivityObserver passed to addObserver receives this activity's onActivityResult calls, and
 * isEditStatus reports whether the current mode is an edit mode.
 */
public class InfoChildDetailActivity extends BaseActivity implements IWorkActivityObservable,
        View.OnClickListener, InfoStatusListener {
    @BindView(R.id.info_child_detail_RecycleView)
    RecyclerView infoChildDetailRecycleView;
    @BindView(R.id.info_child_detail_submit_Button)
    Button infoChildDetailSubmitButton;
    @BindView(R.id.info_child_detail_edit)
    IconTextView infoChildDetailEditBUtton;


    private InfoChildDetailAdapter adapter;
    private TextView titleView;
    private IconTextView comment_right;
    private IconTextView comment_more;
    private IconTextView export_word;
    private View red_point;

    /**
     * The record being shown; it stays null until getSingleField3 or parseResult builds it, and
     * binding, editing and submitting all read it.
     */
    private InfoNode node;

    /**
     * These defaults are overwritten in onCreate, and getStringExtra returns null for a missing
     * extra, which is why later checks test for both empty and the text "null".
     */
    private String masterTableId = "";
    private String masterRecordId = "";
    private String appId = "";
    private String instanceId = "";
    private String infoTitle = "";
    private String tableId = "";

    private boolean editBtnVisible = false;
    private boolean deleteBtnVisible = false;

    /**
     * keyColumn is the field id of the master key column from the basic data; keyColumnValue is
     * that field's display value, computed in getFieldDetail and used as the title and as the
     * comment title.
     */
    private String keyColumn = "";
    private String keyColumnValue = "";

    /**
     * When true, a successful PUT is written back as an updated SlaveItem by updateData; otherwise
     * it is stored as a new Slave by saveData.
     */
    private boolean isModified=false;

    /**
     * Mode flag: 0 and 1 are edit states (submit shown, isEditStatus true), and 2, the default, is
     * view only; 0 also marks the node current in init, and 1 hides the comment icons and skips
     * the comment-status request.
     */
    int action = 2;
    /**
     * Keys under which saveData and updateData place their results in SlaveBigDataCache; both
     * default to 0 when the extra is missing.
     */
    int getSlaveId;
    int getSlaveItemId;

    /**
     * Used as an ordered list: addObserver pushes each observer once, and notifyAllObserver walks
     * it from index 0, so observers are called in registration order.
     */
    Stack<IActivityObserver> observers = new Stack<>();
    /**
     * Operations offered in the "more" popup; EDIT entries are removed from it, and whether it is
     * empty decides if the more icon is shown.
     */
    List<Operate> operateEntities = Collections.synchronizedList(new ArrayList<Operate>());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        masterTableId = getIntent().getStringExtra("masterTableId");
        masterRecordId = getIntent().getStringExtra("masterRecordId");
        appId = getIntent().getStringExtra("appId");
        instanceId = getIntent().getStringExtra("instanceId");
        tableId = getIntent().getStringExtra("tableId");
        infoTitle = getIntent().getStringExtra("infoTitle");
        action = getIntent().getIntExtra("action", 2);
        getSlaveId = getIntent().getIntExtra("getSlaveId", 0);
        getSlaveItemId=getIntent().getIntExtra("getSlaveItemId",0);
        editBtnVisible = getIntent().getBooleanExtra("editBtnVisible", false);
        deleteBtnVisible = getIntent().getBooleanExtra("deleteBtnVisible", false);
        isModified = getIntent().getBooleanExtra("isModified",false);
        // keyColumnValue is still empty here, so the header starts without a title; init sets it
        // once the key column value is known.
        setContentView(R.layout.activity_info_child_detail, keyColumnValue);
        ButterKnife.bind(this);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        infoChildDetailRecycleView.setLayoutManager(manager);

        // Opens a fresh FlowCache level before any request fills it; onDestroy clears and resets
        // it again.
        FlowCache.pushCache();

        // The parent-data-source and basic-data requests run at the same time, and nothing here
        // waits for either of them.
        getParentDataSource();
        getUIEngine();
        register();
        // Must run before resetHeadRight, because the operation list it builds decides whether the
        // more icon appears.
        loadNodeOperate();
        resetHeadRight();
        // Mode 1 hides the comment icon in resetHeadRight, so the unread-comment status is only
        // fetched in the other modes.
        if (action != 1) {
            getCommentStatus();
        }
    }

    /**
     * Called only after node has been set: a missing or "null" instanceId becomes "-1", slaves
     * come from FlowCache when present, and mode 0 marks the node as the current node.
     */
    private void init() {
        if (node != null) {
            if (TextUtils.isEmpty(instanceId) || "null".equals(instanceId)) {
                node.instance_id = "-1";
            } else {
                node.instance_id = instanceId;
            }
            if (FlowCache.getInstance().getSlaves() != null) {
                node.slaves = FlowCache.getInstance().getSlaves();
            }
            if (action == 0) {
                node.is_current_node = true;
            }
        }

        // The adapter exists only from here on, which is why getInfoBlock checks for null when it
        // finishes before the record is loaded.
        adapter = new InfoChildDetailAdapter();
        infoChildDetailRecycleView.setAdapter(adapter);
        getFieldDetail();
        // Runs after getFieldDetail because that is where keyColumnValue is computed.
        titleView.setText(keyColumnValue);
    }

    /**
     * Mode 1 hides both header icons; otherwise the comment icon shows, and the more icon shows
     * only when there is at least one operation. getCommentStatus may later hide the comment icon
     * again.
     */
    private void resetHeadRight() {
        if (action == 1) {
            comment_right.setVisibility(View.GONE);
            comment_more.setVisibility(View.GONE);
        } else {
            comment_right.setVisibility(View.VISIBLE);
            if (operateEntities != null && !operateEntities.isEmpty()) {
                comment_more.setVisibility(View.VISIBLE);
            } else {
                comment_more.setVisibility(View.GONE);
            }
        }
    }

    private void register() {
        infoChildDetailSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isFastDoubleClick()) {
                    submitNode();
                }
            }
        });

        // The edit button shows a font icon looked up by name rather than text.
        infoChildDetailEditBUtton.setText(FontIconUtil.getInstance().getIcon("编辑3"));
        infoChildDetailEditBUtton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isFastDoubleClick()) {
                    // Switching to edit: the mode becomes 0 and isModified is set, so a later PUT
                    // result goes to updateData. node must already be loaded, since
                    // is_current_node is set on it directly.
                    action = 0;

                    //去掉编辑
                    if (operateEntities != null && !operateEntities.isEmpty()) {
                        // Scans from the end and removes only the first EDIT entry it finds; the
                        // type is upper-cased, so "edit" also matches.
                        for (int i = operateEntities.size() - 1; i >= 0; i--) {
                            if ("EDIT".equals(operateEntities.get(i).type.toUpperCase())) {
                                operateEntities.remove(i);
                                break;
                            }
                        }
                    }
                    resetHeadRight();

                    isModified=true;
                    node.is_current_node=true;
                    notifyButton();
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Edit modes show submit and hide edit; view mode hides submit and shows edit only when
     * editBtnVisible. Export is shown only in mode 2 with a cached file name, and nothing here
     * hides it again.
     */
    private void notifyButton() {
        if (action == 0 || action == 1) {
            infoChildDetailSubmitButton.setVisibility(View.VISIBLE);
            infoChildDetailEditBUtton.setVisibility(View.GONE);
        } else {
            infoChildDetailSubmitButton.setVisibility(View.GONE);
            infoChildDetailEditBUtton.setVisibility(editBtnVisible ? View.VISIBLE : View.GONE);
        }
        if (action == 2 && !TextUtils.isEmpty(FlowCache.getInstance().getFileName())) {
            export_word.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the custom header and routes every icon click to onClick, which dispatches on the
     * view id.
     */
    @Override
    public View createHeadView(String title) {
        View v = View.inflate(this, R.layout.view_flow_detail_head_layout, null);
        titleView = v.findViewById(R.id.title);
        ImageView back_left = v.findViewById(R.id.back);
        comment_right = v.findViewById(R.id.comment);
        comment_more = v.findViewById(R.id.more);
        export_word = v.findViewById(R.id.export);
        red_point = v.findViewById(R.id.red_point);

        titleView.setText(title);

        back_left.setOnClickListener(this);
        comment_right.setOnClickListener(this);
        export_word.setOnClickListener(this);
        comment_more.setOnClickListener(this);

        return v;
    }

    /**
     * Clears and resets FlowCache, undoing the pushCache done in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        FlowCache.getInstance().clear();
        FlowCache.reset();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result reaching this activity is forwarded to all registered observers, whatever
        // its request code.
        notifyAllObserver(requestCode, resultCode, data);
    }

    @Override
    public void addObserver(IActivityObserver observer) {
        // contains uses equals, so registering the same observer twice has no effect.
        if (!observers.contains(observer)) {
            observers.push(observer);
        }
    }

    @Override
    public void notifyAllObserver(int requestCode, int resultCode, Intent data) {
        for (int i = 0; i < observers.size(); i++) {
            observers.get(i).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.export:
                if (!Utils.isFastDoubleClick()) {
                    final AlertDialog dialog = new AlertDialog(this);

                    dialog.setTipTextGravity(Gravity.CENTER);
                    dialog.setMessage("确定要导出word吗？");
                    dialog.setPositiveButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setNegativeButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Keeps only the text after the first underscore: "12_report" becomes
                            // "report", and a name without an underscore is left as it is.
                            String fileName = FlowCache.getInstance().getFileName();
                            if (fileName.contains("_")) {
                                fileName = fileName.substring(fileName.indexOf("_") + 1, fileName.length());
                            }

                            try {
                                // The path is tableId/appId/the literal
                                // "undefined"/instanceId/file name. URLEncoder turns spaces into
                                // '+', which is replaced with %20 for a path segment: "my report"
                                // becomes "my%20report".
                                String url = BaseInfo.REQ_DATAFLOW_EXPORT_WORD + tableId
                                        + "/" + appId + "/" + "undefined"
                                        + "/" + instanceId + "/"
                                        + URLEncoder.encode(fileName, "utf-8").replace("+", "%20");
                                Utils.getDownloadFile(InfoChildDetailActivity.this, url, fileName);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            dialog.dismiss();
                        }
                    });
                }
                break;
            case R.id.comment:
                if (!Utils.isFastDoubleClick()) {
                    MessageCenterDataItemEntity msgEntity = new MessageCenterDataItemEntity();
                    // Builds a key such as "information_a1_t2_9" for appId "a1", tableId "t2" and
                    // instanceId "9"; the red dot is hidden as soon as the comment screen is
                    // opened.
                    msgEntity.setApp_key("information" + '_' + appId + '_' + tableId + '_' + instanceId);
                    msgEntity.setApp_title(keyColumnValue);
                    msgEntity.setApp_type("information");
                    Intent intent = new Intent(this, MessageCenterAltDetailActivity.class);
                    intent.putExtra("data", msgEntity);
                    startActivity(intent);
                    red_point.setVisibility(View.GONE);
                }
                break;
            case R.id.more:
                // Each Operate is wrapped as an InfoOperate for the popup; edit() does nothing
                // here, and a completed delete returns the "delete" result and closes this screen.
                if (!Utils.isFastDoubleClick() && operateEntities != null && operateEntities.size() > 0) {
                    List<InfoOperate> list = new ArrayList<>();
                    for (Operate item : operateEntities) {
                        list.add(new InfoOperate(item));
                    }

                    InfoOperateInterf infoOperateInterf = new InfoOperateInterfImpl() {
                        @Override
                        public void edit() {
                        }

                        @Override
                        public void afterDelete() {
                            Intent intent = new Intent();
                            intent.putExtra("operate","delete");
                            setResult(RESULT_OK,intent);
                            finish();
                        }
                    };
                    // The delete permission is passed as the string form of deleteBtnVisible,
                    // "true" or "false".
                    infoOperateInterf.register(this, appId, tableId, instanceId, "", "", null, String.valueOf(deleteBtnVisible));
                    InfoOperateView operateView = new InfoOperateView(this, list, true, infoOperateInterf);
                    operateView.showPopupWindow(view);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Strips any EDIT entries, then adds a DELETE entry only when deleteBtnVisible is set.
     */
    private void loadNodeOperate() {
        removeEditPermission();
        if (deleteBtnVisible) {
            Operate entity = new Operate();
            entity.title = "删除";
            entity.type = "DELETE";
            operateEntities.add(entity);
        }
    }

    private void removeEditPermission() {
        if (operateEntities != null && !operateEntities.isEmpty()) {
            // Unlike the edit button handler, this removes every EDIT entry; iterating backwards
            // keeps the indices valid while removing.
            for (int i = operateEntities.size() - 1; i >= 0; i--) {
                if ("EDIT".equals(operateEntities.get(i).type.toUpperCase())) {
                    operateEntities.remove(i);
                }
            }
        }
    }

    /**
     * 是否有未读评论
     */
    private void getCommentStatus() {
        InfoServiceImpl.getCommentStatus(appId, tableId, instanceId, new AyResponseCallback<int[]>() {
            @Override
            public void onSuccess(int[] response) {
                // Reads index 0 as the status, where 1 enables comments, and index 1 as the count
                // of new ones, so the response needs at least two elements; a count above zero
                // shows the red dot.
                int status = response[0];
                int hasNew = response[1];
                if (status == 1) {
                    if (hasNew > 0) {
                        red_point.setVisibility(View.VISIBLE);
                    } else {
                        red_point.setVisibility(View.GONE);
                    }
                    comment_right.setVisibility(View.VISIBLE);
                } else {
                    comment_right.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
            }
        });
    }

    /**
     * 获取表单详情
     */
    private void getFieldDetail() {

        // For each field this sets status to the current mode and the table id, swaps in the
        // cached schema keyed "<schemaId>_<tableId>" (for example "f3_t2"), stores the field back
        // under the same key, and takes the key column's display value. Buttons and the list are
        // refreshed even when there are no fields.
        if (node == null || node.fields == null) {

        } else {
            for (Field field : node.fields) {
                field.status = action;
                field.table_id = tableId;

                field.setSchema(FlowCache.getInstance().getSchema(field.getSchema().getId() + "_" + field.table_id));

                FlowCache.getInstance().putField(field.getSchema().getId() + "_" + field.table_id, field);
                if (field.getSchema().getId().equals(keyColumn)) {
                    keyColumnValue = PrimaryKeyUtils.filterArr(PrimaryKeyUtils.getPrimaryKey(field.getSchema().getType(), field.getValue().getValue()));
                }
            }
        }
        notifyButton();
        adapter.notifyDataSetChanged();
    }

    /**
     * 提交节点
     */
    private void submitNode() {
        // A result of -2 from serialize marks a validation failure, and its message is taken from
        // nodeError.
        if (node.serialize() == -2) {
            ToastUtil.getInstance().showToast(node.nodeError, ToastUtil.TOAST_TYPE.ERROR);
        } else {
            /**
             * post 提交数据
             */
            if (TextUtils.isEmpty(node.instance_id) || "null".equals(node.instance_id) || "-1".equals(node.instance_id)) {
                showProgress();
                InfoServiceImpl.postInfoData(tableId, node.workflow_id, "", "", node.fields, new AyResponseCallback<String[]>() {
                    @Override
                    public void onSuccess(String[] response) {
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
                /**
                 * put 提交数据
                 */
                InfoServiceImpl.putInfoData(tableId, node.instance_id, node.workflow_id, "", "", node.fields, new AyResponseCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        hideProgress();
                        ToastUtil.getInstance().showToast("提交成功", ToastUtil.TOAST_TYPE.SUCCESS);
                        // After an edit started from view mode, the response string becomes the id
                        // of the updated item; otherwise the record is treated as a new child.
                        if(isModified){
                            updateData(response);
                        }else{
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
    }

    /**
     * 保存数据到主表
     */
    private void saveData() {
        // Records only table-level details (app, table, title, flagged as added and displayed)
        // under getSlaveId, not the fields, and then returns RESULT_OK without extras.
        Slave entity = new Slave();
        entity.childAppId = appId;
        entity.slaveId = tableId;
        entity.slaveName = infoTitle;
        entity.isAdd = true;
        entity.display = true;
        SlaveBigDataCache.getInstance().putSlave(getSlaveId,entity);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 更新数据到主表
     */
    private void updateData(String s){
        // Carries the node's fields and the id returned by the PUT, stored under getSlaveItemId;
        // the result intent flags hasModify so the caller can tell an update from an add.
        SlaveItem item=new SlaveItem();
        item.fields=node.fields;
        item.slaveId = tableId;
        item.slaveName = infoTitle;
        item.id=s;
        SlaveBigDataCache.getInstance().putSlaveItem(getSlaveItemId,item);
        Intent intent=new Intent();
        intent.putExtra("hasModify",true);

        setResult(RESULT_OK,intent);
        finish();
    }


    /**
     * 获取引擎数据
     */
    private void getUIEngine() {
        // Progress is shown here and hidden by whichever follow-up branch runs. doOnNext parses
        // the basic data into FlowCache before onSuccess runs, so getSingleField3 can read the
        // table fields it produced.
        showProgress();
        InfoServiceImpl.getBasicData(appId)
                .doOnNext(new Consumer<JSONObject>() {
                    @Override
                    public void accept(final JSONObject response) throws Exception {
                        //获取顶区头部字段信息
                        if (TextUtils.isEmpty(infoTitle)) {
                            JSONObject app_info = response.getJSONObject("app_info");
                            infoTitle = app_info.getString("name");
                        }

                        JSONObject master = response.getJSONObject("table").getJSONObject("master");
                        if (master.containsKey("key_column")) {
                            keyColumn = master.getJSONObject("key_column").getString("field");
                        }
                        JSONObject tableObj = master.getJSONArray("tables").getJSONObject(0);

                        if(TextUtils.isEmpty(tableId)){
                            tableId = tableObj.getString("table_id");
                        }

                        // The last argument is true only for the "-1" instance id, which marks a
                        // new record with no stored data.
                        if ("-1".equals(instanceId)) {
                            InfoDataUtils.parseBaseData(response, tableId, true);
                        } else {
                            InfoDataUtils.parseBaseData(response, tableId, false);
                        }
                    }
                }).subscribe(new AyResponseCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                // "-1" builds a blank record from the cached fields, any other non-empty id
                // fetches the stored record, and a missing id just stops the progress without
                // loading a record; linked blocks are requested in every case.
                if ("-1".equals(instanceId)) {
                    getSingleField3();
                } else if (!TextUtils.isEmpty(instanceId)) {
                    getSingleField();
                } else {
                    hideProgress();
                }
                getInfoBlock();
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                showToast(e.message);
                hideProgress();
            }
        });
    }

    /**
     * 获取头部区域（现为解析第一条数据）
     */
    private void getSingleField() {
        // The enterprise id comes from the user object cached under "CacheKey_USER".
        User user = (User) Cache.get("CacheKey_USER");
        String entId = user.getEntId();
        InfoServiceImpl.getSingleInfoData(tableId, instanceId, appId, entId,
                new AyResponseCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        hideProgress();
                        parseResult(response);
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
     * Builds a new, current node from the table fields cached by parseBaseData; when there are
     * none, node stays null and init is not called.
     */
    private void getSingleField3() {
        hideProgress();
        List<Field> fields = FlowCache.getInstance().getTableFields(tableId);
        if (fields != null && fields.size() > 0) {
            InfoNode infoNode = new InfoNode();
            infoNode.fields = fields;
            infoNode.is_current_node = true;
            infoNode.workflow_id = appId;
            infoNode.node_id = tableId;
            node = infoNode;
            init();
        }
    }

    /**
     * 处理数据
     */
    private void parseResult(String content) {
        // The content is parsed twice: once as typed InfoData to check that it is non-empty and to
        // attach the node, and once as raw JSON so the first element's fields can be extracted. An
        // empty list shows a no-permission toast, and bad JSON is only logged, leaving node null.
        try {
            List<InfoData> list = JSON.parseArray(content, InfoData.class);
            if (list != null && list.size() > 0) {
                JSONObject object = JSON.parseArray(content).getJSONObject(0);
                InfoNode infoNode = new InfoNode();
                List<Field> lists = InfoDataUtils.getFields(object, tableId);
                // The parsed fields replace the node's defaults only when the list is non-empty.
                if (lists != null && lists.size() > 0) {
                    infoNode.fields = lists;
                }
                infoNode.is_current_node = false;
                infoNode.workflow_id = appId;
                infoNode.node_id = tableId;
                list.get(0).setInfoNode(infoNode);
                node = infoNode;
                init();
            } else {
                showToast("暂无查看权限");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取父表单数据源
     */
    private void getParentDataSource() {
        // Requests the parent data source for this one table of the master record; an empty
        // response is not stored.
        ArrayList<String> tables = new ArrayList<>();
        tables.add(tableId);
        InfoServiceImpl.getParentDataSource(masterTableId, masterRecordId, tables, new AyResponseCallback<List<Map<String, String>>>() {
            @Override
            public void onSuccess(List<Map<String, String>> response) {
                if (!response.isEmpty()) {
                    FlowCache.getInstance().putParentDataSource(response);
                }
            }
        });
    }

    /**
     * 获取联动控件数据
     */
    private void getInfoBlock() {
        // Linked-control blocks go into FlowCache, and the list is rebound only if init has
        // already created the adapter.
        InfoServiceImpl.getInfoBlock(appId, tableId, new AyResponseCallback<List<InfoBlock>>() {
            @Override
            public void onSuccess(List<InfoBlock> response) {
                FlowCache.getInstance().addAllBlocks(response);
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    public boolean isEditStatus() {
        // Mode 0 and mode 1 both count as editing.
        return action == 0 || action == 1;
    }


    class InfoChildDetailViewHolder extends RecyclerView.ViewHolder {
        InfoRecordView nodeView;

        public InfoChildDetailViewHolder(View itemView) {
            super(itemView);
            nodeView = (InfoRecordView) itemView;
        }
    }

    /**
     * Always exactly one item: a single InfoRecordView that renders the whole node, with the
     * activity passed in twice.
     */
    class InfoChildDetailAdapter extends RecyclerView.Adapter<InfoChildDetailViewHolder> {
        @Override
        public InfoChildDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new InfoChildDetailViewHolder(new InfoRecordView(InfoChildDetailActivity.this));
        }

        @Override
        public void onBindViewHolder(InfoChildDetailViewHolder holder, int position) {
            holder.nodeView.build(node, InfoChildDetailActivity.this, InfoChildDetailActivity.this);
        }

        @Override
        public int getItemCount() {
            return 1;
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public void onViewRecycled(InfoChildDetailViewHolder holder) {
            super.onViewRecycled(holder);
        }
    }

    /**
     * A message whose what is 3002 ends the screen with the same "delete" result as a completed
     * delete from the more menu.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 3002) {
                Intent intent = new Intent();
                intent.putExtra("operate", "delete");
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    };
}
