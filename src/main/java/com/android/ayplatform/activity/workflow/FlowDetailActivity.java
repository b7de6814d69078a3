package com.android.ayplatform.activity.workflow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.info.utils.InfoDataUtils;
import com.android.ayplatform.activity.info.utils.SlaveBigDataCache;
import com.android.ayplatform.activity.messagecenter.MessageCenterAltDetailActivity;
import com.android.ayplatform.activity.workflow.core.models.Field;
import com.android.ayplatform.activity.workflow.core.models.Operate;
import com.android.ayplatform.activity.workflow.core.models.Schema;
import com.android.ayplatform.activity.workflow.core.models.Slave;
import com.android.ayplatform.activity.workflow.core.provider.IWorkActivityObservable;
import com.android.ayplatform.activity.workflow.core.utils.FieldFilterUtil;
import com.android.ayplatform.activity.workflow.core.utils.RichTextUtil;
import com.android.ayplatform.activity.workflow.models.FlowCache;
import com.android.ayplatform.activity.workflow.models.FlowNode;
import com.android.ayplatform.activity.workflow.view.FLowNodeView;
import com.android.ayplatform.activity.workflow.view.FlowOperateView;
import com.android.ayplatform.entiy.MessageCenterDataItemEntity;
import com.android.ayplatform.entiy.core.IActivityObserver;
import com.android.ayplatform.proce.interfImpl.WorkflowServiceImpl;
import com.android.ayplatform.utils.Utils;
import com.android.ayplatform.view.AlertDialog;
import com.android.ayplatform.view.IconTextView;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.baseview.AppManager;
import com.galveza.utils.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * Registered under this router path so other screens can open it by path as well as by class.
 */
@Route(path = "/coreflow/FlowDetailActivity")
public class FlowDetailActivity extends BaseActivity implements IWorkActivityObservable, View.OnClickListener, ProgressDialogCallBack {


    /**
     * Container of the save and submit buttons; notifyButton shows or hides it once fields are
     * loaded.
     */
    @BindView(R.id.flow_detail_click_area)
    LinearLayout flowDetailClickArea;

    @BindView(R.id.flow_detail_save_Button)
    Button flowDetailSaveButton;

    @BindView(R.id.flow_detail_submit_Button)
    Button flowDetailSubmitButton;

    @BindView(R.id.flowdetail_RecycleView)
    RecyclerView flowdetailRecycleView;

    @BindView(R.id.flowDetail_ll)
    LinearLayout flowDetailLinearLayout;

    /**
     * Created in onCreate but attached to the RecyclerView only after loadFieldDetail succeeds, so
     * the list stays empty until schemas are in place.
     */
    FlowDetailAdapter adapter;

    String workflowId;
    String instanceId;
    String workTitle;

    String labelId;
    String labelName;
    String nodeId;
    /**
     * Header icons found in initHeadView; their visibility follows the comment status, the
     * operation list and the copy label.
     */
    private IconTextView comment_right,comment_more;
    private IconTextView export_word;
    private View red_point;
    /**
     * The "fields" extra. When non-empty, setDefaultValue fills fields from it, every field gets
     * status 3, and a successful submit takes the dialog branch of afterSubmitForXingong.
     */
    String someFieldValue;

    /**
     * Used as an ordered list: adapter positions index into it, and getCurrentNode returns the
     * first node flagged as current.
     */
    Stack<FlowNode> nodes = new Stack<>();
    /**
     * Filled by loadNodeOperate from a network callback and handed to FlowOperateView when the
     * "more" icon is tapped.
     */
    List<Operate> operateEntities = Collections.synchronizedList(new ArrayList<Operate>());

    String stepId = "";
    private String scId="";

    /**
     * Download URLs collected by isExportToWord and fetched one by one when the export dialog is
     * confirmed.
     */
    private List<String> urls = new ArrayList<>();


//1:点击新建
    int action = 2;
    boolean nodeJudge = false;

    /**
     * Third element of the node list response, passed to every node view before it is built.
     */
    private String nodeVersion = "0";

    /**
     * Observers that get each onActivityResult; addObserver keeps them free of duplicates.
     */
    Stack<IActivityObserver> observers = new Stack<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this stays ahead of the
        // layout call below.
        requestWindowFeature(getWindow().FEATURE_NO_TITLE);

        workflowId = getIntent().getStringExtra("workflowId");
        instanceId = getIntent().getStringExtra("instanceId");
        workTitle  = getIntent().getStringExtra("workTitle");
        labelId    = getIntent().getStringExtra("labelId");
        // labelId, labelName and nodeId are turned into "" when missing so later service calls and
        // label comparisons get a non-null string; scId is read as is.
        if(TextUtils.isEmpty(labelId)){
            labelId  = "";
        }

        labelName = getIntent().getStringExtra("labelName");
        if(TextUtils.isEmpty(labelName)){
            labelName  = "";
        }

        nodeId     = getIntent().getStringExtra("nodeId");
        if(TextUtils.isEmpty(nodeId)){
            nodeId  = "";
        }
        action     = getIntent().getIntExtra("action", 2);
        nodeJudge  = getIntent().getBooleanExtra("nodeJudge", false);
        if(getIntent().getStringExtra("stepid")!=null){
            stepId    = getIntent().getStringExtra("stepid");
        }
        scId       = getIntent().getStringExtra("scId");
        someFieldValue = getIntent().getStringExtra("fields");
        setContentView(R.layout.activity_workflow_flowdetail);
        // Binding has to follow setContentView, otherwise the annotated views would not exist yet.
        ButterKnife.bind(this);
        getBodyParent().setBackgroundColor(getResources().getColor(R.color.activity_form_bg));
        // Runs after the extras are read because it hides icons based on action and labelName.
        initHeadView();

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        flowdetailRecycleView.setLayoutManager(manager);
        adapter = new FlowDetailAdapter();




        // Paired with the clear and reset of FlowCache in onDestroy.
        FlowCache.pushCache();

        initAnimation();

        register();
        // A new instance (action 1) skips the operation and comment requests, since it has no
        // existing instance to query.
        delayLoad();
        if(action != 1){
            loadNodeOperate();
            getCommentStatus();
        }
    }

    private void register(){
        flowDetailSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fast double-click guard keeps one tap from sending two submits.
                if(!Utils.isFastDoubleClick()) {
                    submitNode();
                }
            }
        });

        flowDetailSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!Utils.isFastDoubleClick()) {
                    FlowNode tempNode = getCurrentNode();
                    // Without a current node or a next user there is nothing to save, so the
                    // screen just closes.
                    if(tempNode == null || tempNode.node_next_user ==null){
                        FlowDetailActivity.this.finish();
                        return ;
                    }
                    // Saving sends the node directly with type "save", with no serialize check and
                    // no slave check.
                    saveOrSubmitNode(tempNode,"save");
                }
            }
        });


    }

    private void notifyButton(){

        for (FlowNode node : nodes) {
            if (node.is_current_node) {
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

        // nodeJudge overrides any action value and always hides the area.
        if (nodeJudge) {
            flowDetailClickArea.setVisibility(View.GONE);
        }
        // Export to Word is only offered for read-only views that are not opened from the copy
        // label, in either of its two spellings.
        if (action == 2 && !"抄送".equals(labelName) && !"sendCopy".equals(labelName)){
            isExportToWord();
        }
    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Node list and the shared caches are cleared here so later screens do not see this
        // instance's fields or slave data.
        nodes.clear();
        FlowCache.getInstance().clear();
        FlowCache.reset();
        SlaveBigDataCache.getInstance().clear();
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the registered observers.
        notifyAllObserver(requestCode,resultCode,data);
    }

    @Override
    public void addObserver(IActivityObserver observer) {

        // contains uses equals, so an observer registered twice is notified once.
        if(!observers.contains(observer)){
            observers.push(observer);
        }


    }

    @Override
    public void notifyAllObserver(int requestCode, int resultCode, Intent data) {

        // Index order on a Stack runs from the oldest registration to the newest.
        for(int i = 0; i < observers.size(); i ++){
           observers.get(i).onActivityResult(requestCode,resultCode,data);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.comment:
                if(!Utils.isFastDoubleClick()) {
                    MessageCenterDataItemEntity msgEntity = new MessageCenterDataItemEntity();
                    // Key for the comment thread, e.g. workflowId "w1" and instanceId "i9" give
                    // "workflow_w1_instance_i9".
                    msgEntity.setApp_key("workflow_" + workflowId + "_instance_" + instanceId);
                    msgEntity.setApp_title(workTitle);
                    msgEntity.setApp_type("workflow");
                    Intent intent = new Intent(this, MessageCenterAltDetailActivity.class);
                    intent.putExtra("data", msgEntity);
                    startActivity(intent);
                    // The unread marker is hidden as soon as the comment screen is opened.
                    red_point.setVisibility(View.GONE);
                }
                break;
            case R.id.more:
                if(!Utils.isFastDoubleClick()) {
                    // The popup appears only once loadNodeOperate has filled the list. The handler
                    // passed in closes this screen when it receives message 2001.
                    if (operateEntities != null && operateEntities.size() > 0) {
                        FlowOperateView flowOperateView = new FlowOperateView(this, this, null, handler, operateEntities, workflowId, instanceId, nodeId, stepId, labelName, 1);
                        flowOperateView.showPopupWindow(view);
                    }
                }
                break;
            case R.id.export:
                if(!Utils.isFastDoubleClick()) {
                    // The positive button only dismisses the dialog; the negative one starts the
                    // downloads.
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
                            for (String s : urls) {
                                try {
                                    // Only the file name after the last '/' is URL-encoded and the
                                    // directory part stays as it is. For example, "/a/b/report
                                    // 1.doc" becomes "/a/b/report%201.doc" and is saved as "report
                                    // 1.doc".
                                    String fileName = s.substring(s.lastIndexOf("/") + 1, s.length());
                                    // URLEncoder uses form encoding, which turns spaces into "+",
                                    // so "+" is swapped for "%20" to get a path-style escape.
                                    String url = s.substring(0, s.lastIndexOf("/") + 1) + URLEncoder.encode(fileName, "utf-8").replace("+", "%20");
                                    Utils.getDownloadFile(FlowDetailActivity.this, url, fileName);
                                } catch (UnsupportedEncodingException e) {
                                    // An encoding failure skips only this URL; the loop goes on
                                    // with the rest.
                                    e.printStackTrace();
                                }
                            }
                            dialog.dismiss();
                        }
                    });
                }
                break;
        }
    }

    /**
     * A non-empty response shows the export icon and is parsed as a JSON array of URL strings
     * appended to urls. If parsing fails, the icon stays visible with whatever URLs were added
     * before the failure.
     */
    private void isExportToWord() {
        WorkflowServiceImpl.exportToWord(instanceId, new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (!FieldFilterUtil.isFieldEmpty(s)) {
                    export_word.setVisibility(View.VISIBLE);
                    try {
                        JSONArray array = JSON.parseArray(s);
                        int size = array.size();
                        for (int i = 0; i < size; i++) {
                            urls.add(array.getString(i));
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

    private void delayLoad(){
        // The 100 ms delay posts the load through mHandler instead of starting it inside onCreate.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(action == 1){
                    newFlowInstance();
                }else{
                    loadNodeList();
                }
            }
        },100);
    }

    /**
     * Only message 2001 is handled; it reports RESULT_OK to the caller and closes the screen.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 2001){
                setResult(RESULT_OK);
                FlowDetailActivity.this.finish();
            }
        }
    };

    /**
     * Copies access, title and type into new Operate objects. The list is cleared first so a
     * repeated load does not double the entries; an empty or failed response hides the "more"
     * icon.
     */
    private void loadNodeOperate(){
        WorkflowServiceImpl.getNodeOperate(workflowId, instanceId, labelId, scId, new AyResponseCallback<List<Operate>>() {
            @Override
            public void onSuccess(List<Operate> operates) {
                if(operates != null && operates.size() > 0){
                    comment_more.setVisibility(View.VISIBLE);
                    operateEntities.clear();
                    for (int i = 0; i < operates.size(); i++) {
                        Operate entity = new Operate();
                        entity.access = operates.get(i).access;
                        entity.title = operates.get(i).title;
                        entity.type = operates.get(i).type;
                        operateEntities.add(entity);
                    }
                }else{
                    comment_more.setVisibility(View.GONE);
                }

            }
            @Override
            public void onFail(ApiException e) {
                comment_more.setVisibility(View.GONE);
            }
        });
    }

    /**
     * response[0] is the on/off status and response[1] the count of new comments. The red point
     * shows only when comments are enabled and the count is above 0.
     */
    private void getCommentStatus(){
        WorkflowServiceImpl.getCommentStatus(workflowId, instanceId, new AyResponseCallback<int[]>() {
            @Override
            public void onSuccess(int[] response) {
                //0 表示关闭, 1表示开启
                int status = response[0];
                int hasNew = response[1];
                if(status == 1) {
                    if (hasNew > 0) {
                        red_point.setVisibility(View.VISIBLE);
                    } else {
                        red_point.setVisibility(View.GONE);
                    }
                    comment_right.setVisibility(View.VISIBLE);
                }else{
                    comment_right.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Stores all schemas in FlowCache, then gives each node its size and index and swaps each
     * field's schema for the cached one keyed by schema id plus "_" plus table_id. For example, id
     * "f1" with table "t2" becomes "f1_t2". An empty map leaves the list unattached and only hides
     * the progress.
     */
    private void loadFieldDetail() {

        WorkflowServiceImpl.getFieldDetailList(workflowId, instanceId, new AyResponseCallback<Map<String, Schema>>() {
            @Override
            public void onSuccess(Map<String, Schema> schemas) {

                if (schemas != null && schemas.size() > 0) {

                    FlowCache.getInstance().putAllSchema(schemas);

                    for (FlowNode node : nodes) {


                        node.NodeSize = nodes.size();
                        node.NodeIndex = nodes.indexOf(node);
                        if (action != 1 && TextUtils.isEmpty(todo_node_key)) {
                            nodeJudge = true;
                        }
                        if (nodeJudge) {
                            node.is_current_node = false;
                            action = 2;
                        }

                        // With preset field values every field gets status 3. Otherwise it gets
                        // the action value, which by this point may already have been lowered to 2
                        // above.
                        if(someFieldValue!=null && someFieldValue.length()>0){

                            for (Field field : node.fields) {
                                field.setSchema(FlowCache.getInstance().getSchema(field.getSchema().getId() + "_" + field.table_id));
                                field.status = 3;
                            }
                        }else{
                            for (Field field : node.fields) {
                                field.setSchema(FlowCache.getInstance().getSchema(field.getSchema().getId() + "_" + field.table_id));
                                field.status = action;
                            }
                        }
                    }

                    // The adapter is set only after the fields hold their schemas and statuses, so
                    // node views bind complete data.
                    FlowCache.getInstance().putField(nodes);
                    notifyButton();
                    flowdetailRecycleView.setAdapter(adapter);
                }
                hideProgress();

            }
            @Override
            public void onFail(ApiException e) {
                hideProgress();
            }
        });

    }

    /**
     * Written by loadNodeList from response[0]. When it is empty, loadFieldDetail makes the screen
     * read-only and notifyButton does not force action to 0.
     */
    private String todo_node_key = "";
    private void loadNodeList() {
        showProgress();
        WorkflowServiceImpl.getNodeDetailList(workflowId, instanceId, nodeId, labelId, scId, new AyResponseCallback<Object[]>() {
            @Override
            public void onSuccess(Object[] response) {

                todo_node_key = (String) response[0];
                List<FlowNode> flowNodes = (List<FlowNode>) response[1];
                nodeVersion = (String) response[2];

                // An empty or missing node list hides the progress and shows a toast saying the
                // user has no permission to view.
                if (flowNodes != null && flowNodes.size() > 0) {
                    nodes.clear();

                    nodes.addAll(flowNodes);
                    // Default values are filled before loadFieldDetail replaces the schemas, and
                    // loadFieldDetail hides the progress on both success and failure.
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

    /**
     * Creates an instance holding a single node. instanceId and nodeId are taken from that node so
     * the later slave check and submit refer to the new instance. A null node leaves the screen
     * empty.
     */
    private void newFlowInstance() {

        WorkflowServiceImpl.newFlowInstance(workflowId, new AyResponseCallback<FlowNode>(this) {
            @Override
            public void onSuccess(FlowNode flowNode) {

                if (flowNode != null) {
                    nodes.clear();
                    nodes.add(flowNode);

                    instanceId = flowNode.instance_id;
                    nodeId = flowNode.node_id;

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
     * Fills each node's fields from the "fields" extra through InfoDataUtils.
     */
    private void setDefaultValue() {

        for (FlowNode node : nodes) {
            InfoDataUtils.setFieldValue(node.fields,someFieldValue);
        }
    }

    /**
     * Returns the first node flagged as current, or null when none is flagged, for example after
     * loadFieldDetail cleared the flags.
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
     * Collects slave tables that are required, displayed, needDisplay and isAdd. If there are any,
     * the server must confirm them before submit; otherwise the node is submitted right away with
     * an empty button type.
     */
    private void checkSlaveIsNeed(FlowNode tempNode) {
        if (tempNode != null) {
            Map<String, String> map = new HashMap<>();
            List<String> tableIds = new ArrayList<>();
            for (Slave slave : tempNode.slaves) {
                if (slave.required && slave.display && slave.needDisplay && slave.isAdd) {
                    tableIds.add(slave.slaveId);
                    map.put(slave.slaveId, slave.slaveName);
                }
            }

            // tableIds is never null here, so only the size check decides the path.
            if (tableIds != null && tableIds.size() > 0) {
                checkSlave(tableIds, map, tempNode);

            } else {
                saveOrSubmitNode(tempNode, "");
            }
        }
    }

    /**
     * Turns the server's JSON array of failing slave ids into one warning listing their names. For
     * example, ids ["s1","s2"] mapped to "A" and "B" build "请填写【A,B," and the trailing comma is
     * replaced by the closing bracket.
     */
    private void ShowCheckSlaveResult(Map<String, String> map, String s) {
        try {
            JSONArray errors = JSON.parseArray(s);
            StringBuffer sb = new StringBuffer();
            sb.append("请填写【");
            int size = errors.size();
            for (int i = 0; i < size; i++) {
                sb.append(map.get(errors.get(i)) + ",");
            }
            sb.replace(sb.length() - 1, sb.length(), "】");
            ToastUtil.getInstance().showToast(sb.toString(), ToastUtil.TOAST_TYPE.WARNING);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A response of exactly "true" means all listed slave tables pass; any other text is parsed as
     * the error list.
     */
    private void checkSlave(List<String> tableId, final Map<String, String> map, final FlowNode tempNode) {

        WorkflowServiceImpl.checkSlave(workflowId, nodeId, instanceId, tableId, new AyResponseCallback<String>(this) {
            @Override
            public void onSuccess(String response) {
                if ("true".equals(response)) {
                    saveOrSubmitNode(tempNode, "");
                } else {
                    ShowCheckSlaveResult(map, response);

                }
            }
        });

    }

    /**
     * serialize codes -2 and -3 show the node's own error text, -1 asks the user to pick a
     * receiver, and any other code goes on to the slave check. With no current node nothing
     * happens.
     */
    private void submitNode() {
        final FlowNode tempNode = getCurrentNode();

        if (tempNode != null) {
            int code = tempNode.serialize();
            if (code == -2) {
                ToastUtil.getInstance().showToast(tempNode.nodeError, ToastUtil.TOAST_TYPE.ERROR);
            } else if (code == -3) {
                ToastUtil.getInstance().showToast(tempNode.nodeError, ToastUtil.TOAST_TYPE.ERROR);
            } else if (code == -1) {
                ToastUtil.getInstance().showToast("请选择接收人！", ToastUtil.TOAST_TYPE.WARNING);
            } else {
                checkSlaveIsNeed(tempNode);
            }


        }

    }

    /**
     * buttonType is "save" from the save button and "" from the submit path. Both routes end in
     * afterSubmitForXingong on success.
     */
    private void saveOrSubmitNode(final FlowNode tempNode, final String buttonType) {
        WorkflowServiceImpl.submitNode(tempNode, buttonType, new AyResponseCallback<String>(FlowDetailActivity.this) {
            @Override
            public void onSuccess(String response) {
                afterSubmitForXingong(response);

            }

            @Override
            public void onFail(ApiException e) {
                ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);

            }
        });
    }

    /**
     * Returns true; the title, back and icon views come from this layout through initHeadView.
     */
    @Override
    public boolean hideHeadView() {
        return true;
    }


    private void initHeadView() {
        comment_right = (IconTextView) findViewById(R.id.comment);
        comment_more = (IconTextView) findViewById(R.id.more);
        export_word = (IconTextView) findViewById(R.id.export);
        red_point=findViewById(R.id.red_point);
        TextView title = (TextView) findViewById(R.id.title);
        ImageView back_left = (ImageView) findViewById(R.id.back);
        // The title is converted from HTML to plain text, then passed through
        // RichTextUtil.filterValue.
        title.setText(RichTextUtil.filterValue(String.valueOf(Html.fromHtml(workTitle))));
        back_left.setOnClickListener(this);
        comment_right.setOnClickListener(this);
        comment_more.setOnClickListener(this);
        export_word.setOnClickListener(this);
        // A new instance has no comments or operations yet, so both icons are hidden; the copy
        // label hides only "more".
        if (action == 1) {
            comment_right.setVisibility(View.GONE);
            comment_more.setVisibility(View.GONE);
        }
        if ("抄送".equals(labelName) || "sendCopy".equals(labelName)) {
            comment_more.setVisibility(View.GONE);
        }
    }

    private void initAnimation() {

        // Posting waits until the layout is measured, so getHeight returns the real height to grow
        // from 0 over 300 ms.
        flowDetailLinearLayout.post(new Runnable() {
            @Override
            public void run() {

                ValueAnimator valueAnimator = ValueAnimator.ofInt(0, flowDetailLinearLayout
                        .getHeight());
                valueAnimator.setDuration(300);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        int currentValue = (int) valueAnimator.getAnimatedValue(); // 获得当前动画的进度值,整型

                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) flowDetailLinearLayout// 获得当前需要执行动画LinearLayout布局的LayoutParams对象
                                .getLayoutParams();
                        layoutParams.height = currentValue;
                        flowDetailLinearLayout.setLayoutParams(layoutParams);
                        flowDetailLinearLayout.requestLayout();  // 告诉布局我的高度值修改了,更新当前布局的大小
                    }
                });
                valueAnimator.start();
            }
        });

    }

    private void initOutAnimation() {

        // Shrinks the panel from its current height to 0, then finishes with no window transition,
        // so the collapse is the only visible exit.
        flowDetailLinearLayout.post(new Runnable() {
            @Override
            public void run() {

                ValueAnimator valueAnimator = ValueAnimator.ofInt(flowDetailLinearLayout
                        .getHeight(), 0);
                valueAnimator.setDuration(300);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        int currentValue = (int) valueAnimator.getAnimatedValue(); // 获得当前动画的进度值,整型

                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) flowDetailLinearLayout// 获得当前需要执行动画LinearLayout布局的LayoutParams对象
                                .getLayoutParams();
                        layoutParams.height = currentValue;
                        flowDetailLinearLayout.setLayoutParams(layoutParams);
                        flowDetailLinearLayout.requestLayout();  // 告诉布局我的高度值修改了,更新当前布局的大小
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
     * Closes the keyboard and removes this activity from AppManager's tracking before finishing.
     */
    @Override
    public void Back() {
        closeSoftKeyboard();
        AppManager.getAppManager().removeActivity(this);
        this.finish();
    }

    @Override
    public void showProgressDialog() {
        showProgress();
    }

    @Override
    public void hideProgressDialog() {
        hideProgress();
    }

    /**
     * Shows the server message, reports RESULT_OK and closes with the collapse animation.
     */
    private void afterSubmitForNormal(String response) {
        ToastUtil.getInstance().showToast(response, ToastUtil.TOAST_TYPE.SUCCESS);
        setResult(RESULT_OK);
        initOutAnimation();

    }

    private void afterSubmitForXingong(String response) {

        // With preset field values, the dialog offers to end (return RESULT_OK and close) or
        // continue. Otherwise the steps match afterSubmitForNormal.
        if (!TextUtils.isEmpty(someFieldValue)) {

            final AlertDialog dialog = new AlertDialog(this);
            dialog.setMessage("提交成功!是否继续检查?");
            dialog.setPositiveButton("结束", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    setResult(RESULT_OK);
                    finish();
                }
            });

            dialog.setNegativeButton("继续", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Reusing the current intent keeps every extra, including "fields", so the new
                    // screen starts with the same presets.
                    Intent intent = getIntent();
                    intent.setClass(FlowDetailActivity.this, FlowDetailActivity.class);
                    startActivity(intent);
                    finish();
                }
            });

        } else {
            ToastUtil.getInstance().showToast(response, ToastUtil.TOAST_TYPE.SUCCESS);
            setResult(RESULT_OK);
            initOutAnimation();
        }

    }


    /**
     * One FLowNodeView per node. Each view gets the whole node list and this activity, which acts
     * as both the observer host and the progress callback.
     */
    class FlowDetailAdapter extends RecyclerView.Adapter<FlowDetailViewHolder> {

        @Override
        public FlowDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FlowDetailViewHolder(new FLowNodeView(FlowDetailActivity.this));
        }

        @Override
        public void onBindViewHolder(FlowDetailViewHolder holder, int position) {
            FlowNode node = nodes.get(position);
            // The version is set before build so the view can use it while building.
            holder.nodeView.setNodeVersion(nodeVersion);
            holder.nodeView.build(nodes,node, FlowDetailActivity.this,FlowDetailActivity.this);
        }

        @Override
        public int getItemCount() {
            return nodes.size();
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public void onViewRecycled(FlowDetailViewHolder holder) {
            super.onViewRecycled(holder);
        }

    }

    class FlowDetailViewHolder extends RecyclerView.ViewHolder {

        FLowNodeView nodeView;

        public FlowDetailViewHolder(View itemView) {
            super(itemView);
            // The cast holds because onCreateViewHolder always passes a FLowNodeView as the item
            // view.
            this.nodeView = (FLowNodeView)itemView;
        }
    }
}
