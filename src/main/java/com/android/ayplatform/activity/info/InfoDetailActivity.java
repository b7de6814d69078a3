/*
 * Shows one record of an info table and lets the user edit or create it. onCreate reads the
 * intent. When an init extra is present it loads the app's base configuration through getUIEngine,
 * then builds the record in one of three ways: a new record from cached table fields, an existing
 * record by instance id, or a lookup by one field's key and value. Otherwise it uses the node
 * passed in the intent. Every path ends in init, which builds the operation menu, the adapter and
 * the field state. The FlowCache singleton holds schemas, fields, blocks and the export file name
 * between these steps, and onDestroy clears it. Submission either posts a new instance or puts an
 * existing one, depending on the node's instance id.
 */
package com.android.ayplatform.activity.info;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.info.adapter.InfoDetailAdapter;
import com.android.ayplatform.activity.info.interf.GetNodeCallback;
import com.android.ayplatform.activity.info.interf.InfoOperateInterf;
import com.android.ayplatform.activity.info.interf.InfoOperateInterfImpl;
import com.android.ayplatform.activity.info.listener.InfoStatusListener;
import com.android.ayplatform.activity.info.models.InfoBlock;
import com.android.ayplatform.activity.info.models.InfoData;
import com.android.ayplatform.activity.info.models.InfoNode;
import com.android.ayplatform.activity.info.models.InfoOperate;
import com.android.ayplatform.activity.info.models.appbutton.InfoAppButtonBean;
import com.android.ayplatform.activity.info.utils.InfoDataUtils;
import com.android.ayplatform.activity.info.utils.InfoOperateUtil;
import com.android.ayplatform.activity.info.utils.PrimaryKeyUtils;
import com.android.ayplatform.activity.info.utils.SlaveBigDataCache;
import com.android.ayplatform.activity.info.view.InfoOperateView;
import com.android.ayplatform.activity.messagecenter.MessageCenterAltDetailActivity;
import com.android.ayplatform.activity.workflow.core.models.Field;
import com.android.ayplatform.activity.workflow.core.models.Node;
import com.android.ayplatform.activity.workflow.core.models.Operate;
import com.android.ayplatform.activity.workflow.core.provider.IWorkActivityObservable;
import com.android.ayplatform.activity.workflow.core.utils.ColorValueUtil;
import com.android.ayplatform.activity.workflow.core.utils.FieldFilterUtil;
import com.android.ayplatform.activity.workflow.core.utils.RichTextUtil;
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
import com.galveza.baseview.AppManager;
import com.galveza.entity.User;
import com.galveza.utils.ToastUtil;

import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.Stack;

/**
 * The activity passes itself to the adapter as both the status listener and the node callback. It
 * also acts as the observable that field views register with to receive activity results.
 */
@Route(path = "/coreflow/InfoDetailActivity")
public class InfoDetailActivity extends BaseActivity implements IWorkActivityObservable, View.OnClickListener, InfoStatusListener, GetNodeCallback {

    @BindView(R.id.infoDetail_ll)
    LinearLayout infoDetailLinearLayout;
    @BindView(R.id.infoDetail_RecycleView)
    RecyclerView infoDetailRecycleView;
    @BindView(R.id.info_detail_edit)
    IconTextView infoDetailEditBUtton;
    @BindView(R.id.info_detail_submit_Button)
    Button infoDetailSubmitButton;

    /**
     * The record being displayed. It may come from the intent or be replaced by parseResult or
     * getSingleField3 before init runs. It stays null until one of these sets it.
     */
    private InfoNode node;
    private InfoDetailAdapter adapter;

    private TextView titleView;
    private IconTextView commentView;
    private IconTextView moreView;
    private IconTextView exportView;
    private View redPointView;

    private String appId = "";
    private String needInit = "";
    private int action = 2;// 流程状态，0编辑，1新增，2查看, 新增和编辑状态可提交
    /**
     * The value "-1" selects the new-record path in getUIEngine. init turns an empty or literal
     * "null" id into "-1" as well.
     */
    private String instanceId = "";
    private String tableId = "";
    private String infoTitle = "";
    private String entId = "";
    /**
     * A JSON object string whose key/value pair identifies the record for getSingleField2.
     */
    private String only_field;
    /**
     * Field values from the "qrcode_fields" extra, applied onto the loaded fields through
     * InfoDataUtils.setFieldValue.
     */
    private String someFieldValueJson;
    private String
            access_deleteable = "";      //是不是有删除应用的权限 若有删除权限 将为"true" 没有将为其他值
    private String is_remind = "";  //是不是点击消息跳转过来

    /**
     * Set from the base config's key_column.field. getFieldDetail replaces infoTitle with the
     * matching field's value.
     */
    private String keyColumn = "";  // 标题栏显示关键字段

    /**
     * Becomes true when the menu holds an EDIT operation or the server record has a non-empty
     * access_changeable. In view mode it decides whether the floating edit button shows.
     */
    private boolean hasEditPremission = false;

    /**
     * Used as a list. Observers are notified from index 0 upward, so in the order they were
     * pushed.
     */
    Stack<IActivityObserver> observers = new Stack<>();

    /**
     * Filled from the intent and from the base config's app_button array, then merged into
     * moreOperateList by loadNodeOperate.
     */
    private List<InfoAppButtonBean> appButtons = new ArrayList<>();

    /**
     * Items shown in the "more" popup: extra operators from the intent, then DELETE, PRINT and app
     * buttons. EDIT is taken out by checkEditPermission.
     */
    private List<InfoOperate> moreOperateList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_detail);
        ButterKnife.bind(this);
        getBodyParent().setBackgroundColor(getResources().getColor(R.color.activity_form_bg));
        // initView needs the RecyclerView that ButterKnife bound on the line above, so binding
        // must come first.
        initView();
        // needInit and action come from the intent, so this must run before the branch below.
        readIntent();

        if (!TextUtils.isEmpty(needInit)) {// 初始化配置，需要获取表单配置，个别样式需要从缓存中获取数据
            // Paired with the FlowCache clear and reset in onDestroy, which run under the same
            // needInit condition.
            FlowCache.pushCache();
            getUIEngine();
        } else {
            // Without init, the node from the intent is rendered directly.
            init();
        }
        // 注册点击事件
        register();
        // New records (action 1) skip the comment-status request, and resetHeadRight keeps the
        // comment button hidden for them.
        if (action != 1){
            getCommentStatus();
        }
        
        //如果有 is_remind 则为点击消息跳转过来，将该提醒标记为已阅
        if ("true".equals(is_remind)) {
            remind();
        }

    }

    /**
     * Wires the custom header, because hideHeadView suppresses the base header. Header clicks go
     * through this activity's onClick switch.
     */
    private void initView() {
        titleView = (TextView) this.findViewById(R.id.title);
        commentView = (IconTextView) this.findViewById(R.id.comment);
        moreView = (IconTextView) this.findViewById(R.id.more);
        exportView = (IconTextView) findViewById(R.id.export);
        redPointView = findViewById(R.id.red_point);
        ImageView back_left = (ImageView) this.findViewById(R.id.back);

        moreView.setOnClickListener(this);
        exportView.setOnClickListener(this);
        commentView.setOnClickListener(this);

        back_left.setOnClickListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        infoDetailRecycleView.setLayoutManager(manager);
    }

    // 读取传递进来的参数
    private void readIntent() {
        Intent intent = getIntent();
        appId = intent.getStringExtra("appId");
        // Defaults to 2, view mode, when the caller passes no action.
        action = intent.getIntExtra("action", 2);
        needInit = intent.getStringExtra("init");
        instanceId = intent.getStringExtra("instanceId");
        tableId = intent.getStringExtra("tableId");
        infoTitle = intent.getStringExtra("infoTitle");
        node = intent.getParcelableExtra("infoNode");
        entId = intent.getStringExtra("entId");

        // With no entId extra, the enterprise id falls back to the user cached under
        // "CacheKey_USER".
        if (TextUtils.isEmpty(entId)) {
            User user = (User) Cache.get("CacheKey_USER");
            entId = user.getEntId();
        }

        only_field = intent.getStringExtra("fields");

        someFieldValueJson = intent.getStringExtra("qrcode_fields");

        access_deleteable = intent.getStringExtra("access_deleteable");
        is_remind = intent.getStringExtra("is_remind");
        if (intent.hasExtra("appButtons")) {
            List<InfoAppButtonBean> list = intent.getParcelableArrayListExtra("appButtons");
            if (list != null) {
                appButtons.addAll(list);
            }
        }
        // Merged before init runs loadNodeOperate, so these operators sit in the list alongside
        // the generated ones.
        List<Operate> extraOperator = (List<Operate>) intent.getSerializableExtra("extraOperator");
        if (extraOperator != null && !extraOperator.isEmpty()) {
            InfoOperateUtil.addOperate(moreOperateList, extraOperator);
        }
    }

    @Override
    public void Back() {
        closeSoftKeyboard();
        AppManager.getAppManager().removeActivity(this);
        // A result of RESULT_OK is returned only when the screen was opened from a reminder,
        // matching the remind call made in onCreate.
        if ("true".equals(is_remind)) {
            setResult(RESULT_OK);
        }
        finish();
    }

    /**
     * Runs once the node is known. It finishes setup by building the menu, creating the adapter
     * and preparing the fields.
     */
    private void init() {
        if (node != null) {
            // An empty or literal "null" id becomes "-1", which submitNode treats as a new record.
            // For example, instanceId "null" gives "-1", and saving then calls postInfoData.
            if (!TextUtils.isEmpty(instanceId) && !"null".equals(instanceId)) {
                node.instance_id = instanceId;
            } else {
                node.instance_id = "-1";
            }
            // Sub-table data cached in FlowCache replaces the node's own slaves when present.
            if (FlowCache.getInstance().getSlaves() != null) {
                node.slaves = FlowCache.getInstance().getSlaves();
            }
        }

        // Must come before resetHeadRight, because the more button's visibility depends on whether
        // the list is empty.
        loadNodeOperate();
        resetHeadRight();

        adapter = new InfoDetailAdapter(node, this, this);
        infoDetailRecycleView.setAdapter(adapter);
        getFieldDetail();
        // Set after getFieldDetail, which may have replaced infoTitle with the key column's value.
        titleView.setText(Html.fromHtml(RichTextUtil.filterValue(infoTitle)));

    }

    /**
     * Also called from the edit button after EDIT and PRINT are removed, so the more button hides
     * if that empties the list.
     */
    private void resetHeadRight() {
        // 0编辑，1新增，2查看
        if (action == 1) {
            commentView.setVisibility(View.GONE);
        } else {
            commentView.setVisibility(View.VISIBLE);
        }

        if (moreOperateList.isEmpty()) {
            moreView.setVisibility(View.GONE);
        } else {
            moreView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 注册监听事件
     */
    private void register() {
        // Both buttons ignore rapid repeat taps through Utils.isFastDoubleClick.
        infoDetailSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Utils.isFastDoubleClick()){
                    submitNode();
                }
            }
        });
        infoDetailEditBUtton.setText(FontIconUtil.getInstance().getIcon("编辑3"));
        infoDetailEditBUtton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Utils.isFastDoubleClick()){
                    // Switches to edit mode and removes EDIT and PRINT from the menu. It marks the
                    // node as the current node, then notifyButton shows submit and hides edit
                    // before the list redraws.
                    action = 0;
                    InfoOperateUtil.removeOperate(moreOperateList, "EDIT");
                    InfoOperateUtil.removeOperate(moreOperateList, "PRINT");
                    resetHeadRight();

                    node.is_current_node = true;
                    notifyButton();
                    adapter.notifyDataSetChanged();
                }



            }
        });
    }

    /**
     * 检查编辑权限
     */
    private void checkEditPermission() {
        // Turns an EDIT menu entry into the hasEditPremission flag and removes it, so editing is
        // offered by the floating button instead of the popup. The flag may already be true from
        // parseResult.
        String type = "EDIT";
        if (InfoOperateUtil.containOperate(moreOperateList, type)) {
            hasEditPremission = true;
        }

        if (hasEditPremission) {
            InfoOperateUtil.removeOperate(moreOperateList, type);
        }
    }

    /**
     * 更新按钮显示状态
     */
    private void notifyButton() {

        // Submit shows in edit or add mode. In view mode the edit button shows only with edit
        // permission.
        if (action == 0 || action == 1) {// 编辑，新增，可保存
            infoDetailSubmitButton.setVisibility(View.VISIBLE);
            infoDetailEditBUtton.setVisibility(View.GONE);
        } else {// 查看，可编辑
            infoDetailSubmitButton.setVisibility(View.GONE);
            infoDetailEditBUtton.setVisibility(hasEditPremission? View.VISIBLE : View.GONE);

        }

        // Export is offered only in view mode, and only when FlowCache holds the file name that
        // the export handler needs.
        if (action == 2 && !TextUtils.isEmpty(FlowCache.getInstance().getFileName())) {
            exportView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onDestroy() {
        // The slave big-data cache and cached fields are always cleared. The whole FlowCache is
        // cleared and reset only when onCreate pushed a cache.
        super.onDestroy();
        SlaveBigDataCache.getInstance().clear();
        FlowCache.getInstance().clearField();
        if (!TextUtils.isEmpty(needInit)) {
            FlowCache.getInstance().clear();
            FlowCache.reset();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the registered field observers, which start other activities
        // and wait for their results.
        notifyAllObserver(requestCode, resultCode, data);
    }

    @Override
    public void addObserver(IActivityObserver observer) {
        // The contains check keeps each observer once, so each receives a given result only once.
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                Back();
                break;

            case R.id.export:
                if (!Utils.isFastDoubleClick()){
                    // The positive button, labelled as cancel, only dismisses the dialog. The
                    // negative button, labelled as confirm, runs the export.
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
                            String fileName = FlowCache.getInstance().getFileName();
                            // Keeps the part after the first underscore. For example,
                            // "12_report.docx" becomes "report.docx".
                            if (fileName.contains("_")) {
                                fileName = fileName.substring(fileName.indexOf("_") + 1, fileName.length());
                            }

                            try {
                                // URLEncoder turns spaces into "+", which is then replaced with
                                // %20 for use in a path segment. For example, "my file" becomes
                                // "my+file" and then "my%20file".
                                String url = BaseInfo.REQ_DATAFLOW_EXPORT_WORD + tableId + "/" + appId + "/" + "undefined" + "/" + instanceId + "/" + URLEncoder.encode(fileName, "utf-8").replace("+", "%20");

                                Utils.getDownloadFile(InfoDetailActivity.this, url, fileName);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            dialog.dismiss();

                        }
                    });
                }

                break;
            case R.id.comment:// 评论
                if (!Utils.isFastDoubleClick()){
                    MessageCenterDataItemEntity msgEntity = new MessageCenterDataItemEntity();
                    // The key has the form information_<appId>_<tableId>_<instanceId>. The red dot
                    // is hidden locally as soon as the comments screen opens.
                    msgEntity.setApp_key("information" + "_" + appId + "_" + tableId + "_" + instanceId);
                    msgEntity.setApp_title(infoTitle);
                    msgEntity.setApp_type("information");
                    Intent intent = new Intent(this, MessageCenterAltDetailActivity.class);
                    intent.putExtra("data", msgEntity);
                    startActivity(intent);
                    redPointView.setVisibility(View.GONE);
                }


                break;
            case R.id.more:
                if (!Utils.isFastDoubleClick()){
                    if (moreOperateList != null && moreOperateList.size() > 0) {

                        // edit() is left empty because EDIT is already removed from the list. A
                        // delete closes this screen with RESULT_OK.
                        InfoOperateInterf infoOperateInterf = new InfoOperateInterfImpl() {
                            @Override
                            public void edit() {
                            }

                            @Override
                            public void afterDelete() {
                                InfoDetailActivity.this.setResult(RESULT_OK);
                                InfoDetailActivity.this.finish();
                            }
                        };
                        // The final argument is true while editing or adding (action 0 or 1).
                        infoOperateInterf.register(this, appId, tableId, instanceId, "", "", null, access_deleteable, action == 1 || action == 0);
                        InfoOperateView operateView = new InfoOperateView(this, moreOperateList, true
                                , infoOperateInterf);
                        operateView.showPopupWindow(v);
                    }
                }

                break;

            default:
                break;
        }
    }

    /**
     * 获取子表数据
     */
    private void getInfoBlock() {
        // Stores sub-table blocks in FlowCache. The adapter is refreshed only if it exists, since
        // field loading runs in parallel and init may not have run yet.
        InfoServiceImpl.getInfoBlock(appId, tableId, new AyResponseCallback<List<InfoBlock>>() {
            @Override
            public void onSuccess(List<InfoBlock> response) {
                FlowCache.getInstance().addAllBlocks(response);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

            }
        });
    }

    /**
     * 初始化 有权限操作
     */
    private void loadNodeOperate() {
        // EDIT is extracted first. DELETE is added when access_deleteable is "true", whether from
        // the intent or from parseResult. PRINT is added only in view mode.
        checkEditPermission();
        if ("true".equals(access_deleteable)) {
            Operate operate = new Operate();
            operate.title = "删除";
            operate.type = "DELETE";
            moreOperateList.add(new InfoOperate(operate));
        }

        if (action == 2) {
            Operate operate = new Operate();
            operate.title = "打印";
            operate.type = "PRINT";
            moreOperateList.add(new InfoOperate(operate));
        }

        InfoOperateUtil.addAppButton(moreOperateList, appButtons);

    }

    /**
     * 把该任务变为已阅
     */
    private void remind() {
        // Marks the reminder read. The callback has no overrides, so the outcome is ignored.
        InfoServiceImpl.deleteInfoRemind(appId, tableId, instanceId, null, new AyResponseCallback<>());
    }


    /**
     * 获取评论的状态
     */
    private void getCommentStatus() {
        // The response holds two ints: a switch, where 1 means comments are enabled, and the count
        // of new comments. A count above zero shows the red dot.
        InfoServiceImpl.getCommentStatus(appId, tableId, instanceId, new AyResponseCallback<int[]>() {
            @Override
            public void onSuccess(int[] response) {
                int status = response[0];
                int hasNew = response[1];
                if (status == 1) {// 评论开关
                    if (hasNew > 0) {// 显示小红点
                        redPointView.setVisibility(View.VISIBLE);
                    } else {
                        redPointView.setVisibility(View.GONE);
                    }
                    commentView.setVisibility(View.VISIBLE);
                } else {// 未开启
                    commentView.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * 获取字段详情
     */
    private void getFieldDetail() {
        // Each field takes the current action as its status and the table id. Its schema is
        // swapped for the cached one keyed "<schemaId>_<tableId>", for example "f1_t9", and the
        // field itself is cached under the same key.
        if (node != null && node.fields != null) {
            for (Field field : node.fields) {
                field.status = action;
                field.table_id = tableId;
                field.setSchema(FlowCache.getInstance().getSchema(field.getSchema().getId() + "_" + field.table_id));
                FlowCache.getInstance().putField(field.getSchema().getId() + "_" + field.table_id, field);

                // The key column's raw value is turned into display text by PrimaryKeyUtils and
                // used as the title.
                if (field.getSchema().getId().equals(keyColumn)) {
                    infoTitle = PrimaryKeyUtils.filterArr(PrimaryKeyUtils.getPrimaryKey(field.getSchema().getType(), field.getValue().getValue()));
                }
            }
        }
        // Relies on the adapter already existing, which init guarantees by creating it first.
        notifyButton();
        adapter.notifyDataSetChanged();
    }

    /**
     * 校验字段并提交数据
     */
    private void submitNode() {
        if (node != null) {
            // A serialize result of -2 is treated as a validation failure, and node.nodeError is
            // shown as the message.
            if (node.serialize() == -2) {// 错误字段，需要高亮并且弹出提示
                ToastUtil.getInstance().showToast(node.nodeError, ToastUtil.TOAST_TYPE.ERROR);
            } else {
                // An empty, "null" or "-1" instance id creates a new record with postInfoData. Any
                // other id updates it with putInfoData.
                if (TextUtils.isEmpty(node.instance_id) || "null".equals(node.instance_id) || "-1".equals(node.instance_id)) {
                    showProgress();
                    InfoServiceImpl.postInfoData(tableId, node.workflow_id, "", "", node.fields, new AyResponseCallback<String[]>() {
                        @Override
                        public void onSuccess(String[] response) {
                            hideProgress();
                            ToastUtil.getInstance().showToast("提交成功", ToastUtil.TOAST_TYPE.SUCCESS);
                            // The first string in the response is the new instance id, kept on the
                            // node.
                            node.instance_id = response[0];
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
                        public void onSuccess(String instanceId) {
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
                    });
                }

            }
        }
    }


    private void getUIEngine() {
        // The progress shown here is hidden by whichever loader path runs next, or by onFail.
        showProgress();

        // doOnNext parses the config before the subscriber's onSuccess, so keyColumn, tableId and
        // the cached fields are ready when the loaders run.
        InfoServiceImpl.getBasicData(appId)
                .doOnNext(new Consumer<JSONObject>() {
                    @Override
                    public void accept(JSONObject base) {

                        JSONObject infoConfig = base.getJSONObject("table");// 基础配置
                        JSONObject master = infoConfig.getJSONObject("master");

                        if (master.containsKey("key_column")) {
                            JSONObject key_column = master.getJSONObject("key_column");
                            keyColumn = key_column.getString("field");
                        }

                        if (TextUtils.isEmpty(tableId)) {// 列表进详情，tableId为空，需要默认值
                            // Defaults to the first table in master.tables.
                            tableId = master.getJSONArray("tables").getJSONObject(0).getString("table_id");
                        }

                        JSONObject expConfig = base.getJSONObject("expend_config");// 高级配置
                        // Colour rules are cached under a key derived from this activity class.
                        ColorValueUtil.cacheColorValue(expConfig, ColorValueUtil.getConditionKey(InfoDetailActivity.class));

                        if (base.containsKey("app_button")) {
                            List<InfoAppButtonBean> list = JSON.parseArray(base.getString("app_button"), InfoAppButtonBean.class);
                            if (list != null) {
                                appButtons.addAll(list);
                            }
                        }

                        // 缓存字段
                        if ("-1".equals(instanceId)) {
                            InfoDataUtils.parseBaseData(base, tableId, true);
                        } else {
                            InfoDataUtils.parseBaseData(base, tableId, false);
                        }

                    }
                })
                .subscribe(new AyResponseCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject base) {

                        // "-1" is checked first because it is also non-empty. Then comes an
                        // existing id, then the only_field lookup.
                        if ("-1".equals(instanceId)) {
                            getSingleField3();
                        } else if (!TextUtils.isEmpty(instanceId)) { // 列表进详情，拿到数据后再处理
                            getSingleField();
                        } else if (!TextUtils.isEmpty(only_field)) {// 外部调用传值更新字段，读取传递的数据更新字段
                            getSingleField2();
                        }

                        getInfoBlock();

                    }

                    @Override
                    public void onFail(ApiException e) {
                        super.onFail(e);
                        ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
                        hideProgress();
                    }
                });

    }

    /**
     * 获取字段
     */
    private void getSingleField() {
        // Loads an existing record by instance id, scoped to entId, and hands the response string
        // to parseResult.
        InfoServiceImpl.getSingleInfoData(tableId, instanceId, appId, entId,new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String response) {
                hideProgress();
               parseResult(response);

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
     * 获取字段
     */
    private void getSingleField2() {
        // For {"code":"A1"} the request uses key "code" and value "A1". With several entries, the
        // last one iterated is kept. A parse failure is logged, and the request goes out with the
        // initial empty strings.
        String key = "";
        String value = "";
        try {
            JSONObject q_fields = JSON.parseObject(only_field);
            Set<String> keys = q_fields.keySet();

            for (String keyItem : keys) {
                key = keyItem;
                value = q_fields.getString(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        InfoServiceImpl.getSingleInfoData2(tableId, appId, key, value, new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String response) {
               hideProgress();
                parseResult(response);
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
     * 获取字段
     */
    private void getSingleField3() {
        // Builds a new record from the cached table fields plus any qrcode_fields values, marked
        // current so it can be edited. With no cached fields, init is not called.
        hideProgress();
        List<Field> fields = FlowCache.getInstance().getTableFields(tableId);
        InfoDataUtils.setFieldValue(fields, someFieldValueJson);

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
     * The content is a JSON array, and only its first element is used. It is parsed once as typed
     * InfoData to check for content and attach the node, and once as raw JSON for the fields and
     * permission flags.
     */
    private void parseResult(String content) {
        try {
            List<InfoData> list = JSON.parseArray(content, InfoData.class);
            if (list != null && list.size() > 0) {
                JSONObject object = JSON.parseArray(content).getJSONObject(0);
                InfoNode infoNode = new InfoNode();

                List<Field> lists = InfoDataUtils.getFields(object, tableId);

                // 拿到数据 并更新字段item值
                InfoDataUtils.setFieldValue(lists, someFieldValueJson);
                // With no fields, infoNode.fields stays unset, and getFieldDetail skips a null
                // list.
                if (lists != null && lists.size() > 0) {
                    infoNode.fields = lists;
                }
                // Loaded records start read-only until the edit button marks the node current.
                infoNode.is_current_node = false;
                infoNode.workflow_id = appId;
                infoNode.node_id = tableId;
                list.get(0).setInfoNode(infoNode);
                node = infoNode;
                //是否有 删除的权限
                if (object.containsKey("access_deleteable") && object.getBoolean("access_deleteable")) {
                    access_deleteable = "true";
                }

                //是否有编辑权限
                if (object.containsKey("access_changeable") && !FieldFilterUtil.isFieldEmpty(object.getString("access_changeable"))) {
                    hasEditPremission = true;
                }

                init();
            } else {
                // An empty array is reported as having no permission to view the record.
                showToast("暂无查看权限");
            }
        } catch (JSONException e) {
            // A malformed response is only logged. The progress was already hidden by the caller.
            e.printStackTrace();
        }

    }

    @Override
    public boolean hideHeadView() {
        // Returns true so the base header is hidden and the layout's own header, wired in
        // initView, is used.
        return true;
    }

    @Override
    public Node getNode() {
        // Returns null until a node has been loaded or passed in.
        return node;
    }

    @Override
    public boolean isEditStatus() {
        // True in edit (0) and add (1) modes, the two modes where submission is allowed.
        return action == 0 || action == 1;
    }
}
