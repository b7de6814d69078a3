/*
 * Shows one workflow instance as a vertical list of node views and lets the user save or submit
 * the node that is currently being handled. onCreate reads the intent extras, pushes a FlowCache
 * level, starts the parent-data-source request and wires the buttons. After a 100 ms delay it
 * either creates a new instance (action 1) or loads the existing node list; for any other action
 * it also fetches the operation menu and the comment status. Both load paths end in
 * loadFieldDetail, which attaches cached schemas to every field, recomputes action in notifyButton
 * and refreshes the adapter. Submitting runs serialize, then the required-slave check, then the
 * server submit. Results from child activities are forwarded to registered observers, and
 * onDestroy clears the shared caches.
 */
package com.android.ayplatform.activity.workflow;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.info.utils.SlaveBigDataCache;
import com.android.ayplatform.activity.messagecenter.MessageCenterAltDetailActivity;
import com.android.ayplatform.activity.workflow.core.models.Field;
import com.android.ayplatform.activity.workflow.core.models.Operate;
import com.android.ayplatform.activity.workflow.core.models.Schema;
import com.android.ayplatform.activity.workflow.core.models.Slave;
import com.android.ayplatform.activity.workflow.core.provider.IWorkActivityObservable;
import com.android.ayplatform.activity.workflow.models.FlowCache;
import com.android.ayplatform.activity.workflow.models.FlowNode;
import com.android.ayplatform.activity.workflow.view.FLowNodeView;
import com.android.ayplatform.activity.workflow.view.FlowOperateView;
import com.android.ayplatform.entiy.MessageCenterDataItemEntity;
import com.android.ayplatform.entiy.core.IActivityObserver;
import com.android.ayplatform.proce.interfImpl.InfoServiceImpl;
import com.android.ayplatform.proce.interfImpl.WorkflowServiceImpl;
import com.android.ayplatform.utils.Utils;
import com.android.ayplatform.view.AlertDialog;
import com.android.ayplatform.view.IconTextView;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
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
 * Holds the node list, the mode flags and the header views that the asynchronous callbacks below
 * read and update; it also acts as the observable for node views and as the progress callback for
 * requests.
 */
public class FlowChildDetailActivity extends BaseActivity implements IWorkActivityObservable, View.OnClickListener, ProgressDialogCallBack {

    @BindView(R.id.flow_child_detail_RecycleView)
    RecyclerView flowChildDetailRecycleView;
    @BindView(R.id.flow_child_detail_submit_Button)
    Button flowChildDetailSubmitButton;
    @BindView(R.id.flow_child_detail_save_Button)
    Button flowChildDetailSaveButton;
    @BindView(R.id.flow_child_detail_click_area)
    LinearLayout flowChildDetailClickArea;
    FlowDetailAdapter adapter;
    /**
     * Used as an ordered list rather than a stack: the adapter reads it by position and it keeps
     * the server's node order.
     */
    Stack<FlowNode> nodes = new Stack<>();
    /**
     * Filled by loadNodeOperate and handed to FlowOperateView when the "more" icon is tapped.
     */
    List<Operate> operateEntities=Collections.synchronizedList(new ArrayList<>());
    String workflowId;
    String instanceId;
    String nodeId;
    String stepId ="";
    String workTitle;
    String labelName;
    private String scId = "";
    private List<String> urls = new ArrayList<>();
    private IconTextView comment_right, comment_more,export_word;
    private View red_point;
    /**
     * Mode flag: 1 creates a new instance, 0 and 1 show the action buttons, 2 hides them;
     * notifyButton and loadFieldDetail may rewrite it after loading.
     */
    int action = 2;
    /**
     * When true, loadFieldDetail clears every node's current flag and forces action 2, and
     * notifyButton hides the buttons whatever action is.
     */
    boolean nodeJudge = false;
    private String nodeVersion="0";
    /**
     * Observers are notified in the order they were added; duplicates are rejected by addObserver.
     */
    Stack<IActivityObserver> observers = new Stack<>();
    /**
     * Message 2001 (sent by FlowOperateView, which receives this handler) reports success to the
     * caller and closes the screen.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if(msg.what==2001){
                setResult(RESULT_OK);
                finish();
            }
        }
    };
    /**
     * First element of the node-list response; a non-empty key keeps the screen editable (action
     * 0) and stops loadFieldDetail from setting nodeJudge.
     */
    private String todo_node_key = "";

    private String masterTableId = "";
    private String masterRecordId = "";
    /**
     * Table ids from the "tableIds" extra, sent with the master table and record ids to fetch
     * parent data sources.
     */
    private ArrayList<String> tables = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, which the window only accepts before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        masterTableId = getIntent().getStringExtra("masterTableId");
        masterRecordId = getIntent().getStringExtra("masterRecordId");
        tables = getIntent().getStringArrayListExtra("tableIds");

        workflowId = getIntent().getStringExtra("workflowId");
        instanceId = getIntent().getStringExtra("instanceId");
        workTitle = getIntent().getStringExtra("workTitle");
        labelName = getIntent().getStringExtra("labelName");
        // Missing extras are normalised to "" so later string comparisons and request parameters
        // never see null.
        if(TextUtils.isEmpty(labelName))  labelName = "";
        nodeId = getIntent().getStringExtra("nodeId");
        if (TextUtils.isEmpty(nodeId)) {
            nodeId = "";
        }
        action = getIntent().getIntExtra("action", 2);
        nodeJudge = getIntent().getBooleanExtra("nodeJudge", false);
        stepId = getIntent().getStringExtra("stepid");
        if(TextUtils.isEmpty(stepId)){
            stepId = "";
        }
        scId = getIntent().getStringExtra("scId");
        if (TextUtils.isEmpty(scId)) {
            scId = "";
        }
        setContentView(R.layout.activity_workflow_child_detail, workTitle);
        ButterKnife.bind(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        flowChildDetailRecycleView.setLayoutManager(manager);
        adapter = new FlowDetailAdapter();
        flowChildDetailRecycleView.setAdapter(adapter);

        // Pushes a cache level before any request writes schemas, fields or parent data into
        // FlowCache; onDestroy clears and resets it.
        FlowCache.pushCache();

        getParentDataSource();
        register();
        delayLoad();
        // Skipped for action 1, where no instance exists until newFlowInstance returns and sets
        // instanceId.
        if(action!=1){
            loadNodeOperate();
            getCommentStatus();
        }
    }


    /**
     * Submit goes through full validation in submitNode; save sends the current node with the
     * "save" flag and skips validation.
     */
    private void register() {
        flowChildDetailSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!Utils.isFastDoubleClick()){
                    submitNode();
                }
            }
        });

        flowChildDetailSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!Utils.isFastDoubleClick()){
                    FlowNode tempNode = getCurrentNode();
                    // Without a current node or a chosen next user there is nothing to save, so
                    // the screen just closes.
                    if (tempNode == null || tempNode.node_next_user == null) {
                        finish();
                    } else {
                        saveOrSubmitNode(tempNode, "save");
                    }
                }

            }
        });
    }

    private void notifyButton() {
        for (FlowNode node : nodes) {
            if (node.is_current_node) {
                action = 0;
                break;
            }
        }
        if(!TextUtils.isEmpty(todo_node_key)){
            action = 0;
        }
        if (action == 2) {
            flowChildDetailClickArea.setVisibility(View.GONE);
        }
        if (action == 0) {
            flowChildDetailClickArea.setVisibility(View.VISIBLE);
        }
        if (action == 1) {
            flowChildDetailClickArea.setVisibility(View.VISIBLE);
        }
        if (nodeJudge) {
            flowChildDetailClickArea.setVisibility(View.GONE);
        }
        // The export check only runs in view mode and outside the copy and "all" lists.
        if(action == 2 && !"抄送".equals(labelName) && !"sendCopy".equals(labelName)&&!"所有".equals(labelName)){
          isExportToWord();
        }

    }

    /**
     * Keeps references to the comment, more, export and red-point views because the network
     * callbacks below change their visibility later.
     */
    @Override
    public View createHeadView(String title) {
        View v = View.inflate(this, R.layout.view_flow_detail_head_layout, null);
        TextView titleView = (TextView) v.findViewById(R.id.title);
        ImageView back_left = (ImageView) v.findViewById(R.id.back);
        comment_right = (IconTextView) v.findViewById(R.id.comment);
        comment_more = (IconTextView) v.findViewById(R.id.more);
        export_word = (IconTextView) v.findViewById(R.id.export);
        red_point =  v.findViewById(R.id.red_point);
        titleView.setText(title);
        back_left.setOnClickListener(this);
        comment_right.setOnClickListener(this);
        comment_more.setOnClickListener(this);
        export_word.setOnClickListener(this);
        if(action == 1){
            comment_right.setVisibility(View.GONE);
            comment_more.setVisibility(View.GONE);
        }
        if("抄送".equals(labelName) || "sendCopy".equals(labelName)||"所有".equals(labelName)){
            comment_more.setVisibility(View.GONE);

        }
        return v;
    }

    class FlowDetailViewHolder extends RecyclerView.ViewHolder {

        FLowNodeView nodeView;

        public FlowDetailViewHolder(View itemView) {
            super(itemView);
            this.nodeView = (FLowNodeView) itemView;
        }
    }

    /**
     * Creates one FLowNodeView per node; every bind hands the view the whole node list and the
     * activity, and sets nodeVersion first.
     */
    class FlowDetailAdapter extends RecyclerView.Adapter<FlowDetailViewHolder> {

        @Override
        public FlowDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FlowDetailViewHolder(new FLowNodeView(FlowChildDetailActivity.this));
        }

        @Override
        public void onBindViewHolder(FlowDetailViewHolder holder, int position) {
            FlowNode node = nodes.get(position);
            holder.nodeView.setNodeVersion(nodeVersion);
            holder.nodeView.build(nodes,node, FlowChildDetailActivity.this, FlowChildDetailActivity.this);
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

    /**
     * Clears the node list and the shared field, schema and slave caches so the next screen starts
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
        // Node views that registered through addObserver receive every result, so each must filter
        // by requestCode itself.
        notifyAllObserver(requestCode, resultCode, data);
    }

    @Override
    public void addObserver(IActivityObserver observer) {
        // Uses equals through contains, so registering the same observer twice has no effect.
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
                if(!Utils.isFastDoubleClick()) {
                    final AlertDialog dialog = new AlertDialog(this);
                    dialog.setTipTextGravity(Gravity.CENTER);
                    dialog.setMessage("确定要导出word吗？");
                    // The dismissing action sits on the positive button and the download action on
                    // the negative one.
                    dialog.setPositiveButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setNegativeButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // urls is filled by isExportToWord; if that request returned nothing,
                            // confirming downloads nothing.
                            for (String url:urls) {
                                try {
                                    // Only the last path segment is URL-encoded. For example,
                                    // "/files/my report.doc" downloads from "/files/my%20report.doc"
                                    // and is saved as "my report.doc".
                                    String name = url.substring(url.lastIndexOf("/")+1,url.length());
                                    String downloadUrl = url.substring(0,url.lastIndexOf("/")+1)+ URLEncoder.encode(name,"utf-8").replace("+","%20");
                                    Utils.getDownloadFile(FlowChildDetailActivity.this,downloadUrl,name);
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                            dialog.dismiss();
                        }
                    });
                }
                break;
            case R.id.comment:
                if(!Utils.isFastDoubleClick()) {
                    MessageCenterDataItemEntity msgEntity = new MessageCenterDataItemEntity();
                    // The message-center key is built as
                    // "workflow_<workflowId>_instance_<instanceId>"; the red point is cleared
                    // locally, without a server call.
                    msgEntity.setApp_key("workflow_"+workflowId+"_instance_"+instanceId);
                    msgEntity.setApp_title(workTitle);
                    msgEntity.setApp_type("workflow");
                    Intent intent = new Intent(this, MessageCenterAltDetailActivity.class);
                    intent.putExtra("data",msgEntity);
                    startActivity(intent);
                    red_point.setVisibility(View.GONE);
                }
                break;
            case R.id.more:
                if(!Utils.isFastDoubleClick()) {
                    // The popup is only shown when loadNodeOperate has stored at least one
                    // operation; it receives the handler so a finished operation can close this
                    // screen.
                    if (operateEntities != null ) {
                        if (operateEntities.size() > 0) {
                                FlowOperateView flowOperateView = new FlowOperateView(this, this, null, handler, operateEntities, workflowId, instanceId, nodeId,stepId,labelName,1);
                                flowOperateView.showPopupWindow(view);

                        }
                    }
                }
                break;
        }
    }

    private void isExportToWord() {
        // Expects a JSON array of file URLs; an empty body, "null" or "[]" leaves the export icon
        // hidden. Each successful call appends to urls without clearing it.
        WorkflowServiceImpl.exportToWord(instanceId, new AyResponseCallback<String>(){
            @Override
            public void onSuccess(String response) {
                if(!TextUtils.isEmpty(response) && !"null".equals(response) && !"[]".equals(response)){
                    export_word.setVisibility(View.VISIBLE);
                    try {
                        JSONArray array = JSON.parseArray(response);
                        int size = array.size();
                        for (int i = 0; i <size ; i++) {
                            urls.add((String) array.get(i));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void delayLoad() {
        // Posted on the base activity's handler so loading starts 100 ms after onCreate returns.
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

    private void loadNodeOperate() {
        // Replaces operateEntities with fresh copies holding only access, title and type; an empty
        // or null response hides the "more" icon.
        WorkflowServiceImpl.getNodeOperate(workflowId, instanceId, "", scId,new AyResponseCallback<List<Operate>>(){
            @Override
            public void onSuccess(List<Operate> response) {
                Operate entity;
                if(response != null && response.size()>0){
                    // The copy and all labels keep the menu hidden, as the header set it.
                    comment_more.setVisibility("抄送".equals(labelName) || "sendCopy".equals(labelName)||"所有".equals(labelName) ? View.GONE : View.VISIBLE);
                    operateEntities.clear();
                    for (int i = 0; i < response.size(); i++) {
                        entity = new Operate();
                        entity.access = response.get(i).access;
                        entity.title = response.get(i).title;
                        entity.type = response.get(i).type;
                        operateEntities.add(entity);
                    }
                }else{
                    comment_more.setVisibility(View.GONE);
                    }
            }
        });
    }

    private void getCommentStatus() {
        // The response is read as [status, newCount]: status 1 shows the comment icon, with the
        // red point when newCount is above 0; any other status hides the icon.
        WorkflowServiceImpl.getCommentStatus(workflowId, instanceId, new AyResponseCallback<int[]>(){
            @Override
            public void onSuccess(int[] response) {
                int status = response[0];
                int hasNew = response[1];
                if (status==1){
                    if(hasNew>0){
                        red_point.setVisibility(View.VISIBLE);
                    }else {
                        red_point.setVisibility(View.GONE);
                    }
                    comment_right.setVisibility(View.VISIBLE);
                }else {
                    comment_right.setVisibility(View.GONE);
                }
            }
        });
    }

    private void loadFieldDetail() {
        WorkflowServiceImpl.getFieldDetailList(workflowId, instanceId, new AyResponseCallback<Map<String, Schema>>(){

            @Override
            public void onSuccess(Map<String, Schema> schemaMap) {
                if (schemaMap != null && schemaMap.size() > 0) {
                    FlowCache.getInstance().putAllSchema(schemaMap);
                    for (FlowNode node: nodes) {
                        node.NodeSize = nodes.size();
                        node.NodeIndex = nodes.indexOf(node);
                        if (action != 1&& TextUtils.isEmpty(todo_node_key)) {
                            nodeJudge = true;
                        }
                        if (nodeJudge) {
                            node.is_current_node = false;
                            action = 2;
                        }
                        List<Field> fields = node.fields;
                        for (Field filed: fields) {
                            filed.setSchema(FlowCache.getInstance().getSchema(filed.getSchema().getId() + "_" + filed.table_id));
                            filed.status = action;
                        }
                    }
                    FlowCache.getInstance().putField(nodes);
                    notifyButton();
                    adapter.notifyDataSetChanged();
                }
            }
        });

    }

    private void loadNodeList() {
        WorkflowServiceImpl.getNodeDetailList(workflowId, instanceId, nodeId, "", scId, new AyResponseCallback<Object[]>(this) {

            @Override
            public void onSuccess(Object[] response) {
                todo_node_key = (String) response[0];
                List<FlowNode> flowNodes = (List<FlowNode>) response[1];
                nodeVersion = (String) response[2];
                // An empty node list keeps the old nodes and shows a no-permission toast instead
                // of loading fields.
                if (flowNodes != null && flowNodes.size() > 0) {
                    nodes.clear();
                    nodes.addAll(flowNodes);
                    loadFieldDetail();
                } else {
                    showToast("暂无查看权限");
                }
            }

            @Override
            public void onFail(ApiException e) {
                ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
            }
        });


    }


    private void newFlowInstance() {
        // The new instance's single node supplies the instanceId and nodeId that export,
        // checkSlave and the operation requests use later; on failure the screen closes.
        WorkflowServiceImpl.newFlowInstance(workflowId, new AyResponseCallback<FlowNode>(this){

            @Override
            public void onSuccess(FlowNode node) {
                if (node != null) {
                    nodes.clear();
                    nodes.add(node);
                    instanceId = node.instance_id;
                    nodeId = node.node_id;
                    loadFieldDetail();
                }
            }

            @Override
            public void onFail(ApiException e) {
                ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
                finish();
            }
        });
    }

    /**
     * Returns the first node flagged current, or null when none is, which save and submit both
     * handle.
     */
    private FlowNode getCurrentNode() {
        FlowNode tempNode = null;
        for (FlowNode node: nodes) {
            if (node.is_current_node) {
                tempNode = node;
                break;
            }
        }
        return tempNode;
    }

    /**
     * Only slaves that are required, displayed, needDisplay and isAdd need a server check; the
     * id-to-name map is kept to name failures. With none, the node is submitted at once with an
     * empty flag, which marks a submit rather than "save".
     */
    private void checkSlaveIsNeed(FlowNode tempNode) {
        if(tempNode!=null){
            Map<String,String> map = new HashMap<>();
            List<String> tableIds = new ArrayList<>();
            for (Slave slave:tempNode.slaves) {
                if(slave.required && slave.display && slave.needDisplay && slave.isAdd){
                    tableIds.add(slave.slaveId);
                    map.put(slave.slaveId,slave.slaveName);
                }
            }
            if(tableIds!=null&&tableIds.size()>0){
                checkSlave(tableIds,map,tempNode);
            }else{
                saveOrSubmitNode(tempNode,"");
            }

        }
    }

    /**
     * Reads the response as a JSON array of failing slave ids and lists their names; for
     * ["s1","s2"] named A and B the trailing comma is replaced, giving "请填写【A,B】". A parse error
     * is only printed.
     */
    private void ShowCheckSlaveResult(Map<String, String> map, String response) {
        try {
            JSONArray errors = JSON.parseArray(response);
            StringBuffer sb = new StringBuffer();
            sb.append("请填写【");
            for (int i = 0,size = errors.size(); i < size ; i++) {
                sb.append(map.get(errors.get(i))+",");
            }
            sb.replace(sb.length()-1,sb.length(),"】");
            ToastUtil.getInstance().showToast(sb.toString(),ToastUtil.TOAST_TYPE.WARNING);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkSlave(List<String> tableId,final Map<String,String> map ,final FlowNode tempNode) {

        // Only the exact response "true" lets the submit go ahead; anything else is treated as a
        // list of missing slaves.
        WorkflowServiceImpl.checkSlave( workflowId, nodeId, instanceId, tableId, new AyResponseCallback<String>(this){

            @Override
            public void onSuccess(String response) {
                if("true".equals(response)){
                    saveOrSubmitNode(tempNode,"");
                }else{
                    ShowCheckSlaveResult(map,response);
                }
            }
        });


    }

    /**
     * serialize codes: -2 and -3 show the node's own error, -1 asks for a receiver, any other
     * value goes on to the slave check. With no current node the tap does nothing.
     */
    private void submitNode() {
        FlowNode tempNode = getCurrentNode();
        if (tempNode != null) {
            int code = tempNode.serialize();
            if (code == -2) {
                ToastUtil.getInstance().showToast(tempNode.nodeError,ToastUtil.TOAST_TYPE.ERROR);
            } else if (code == -3) {
                ToastUtil.getInstance().showToast(tempNode.nodeError,ToastUtil.TOAST_TYPE.ERROR);
            } else if (code == -1) {
                ToastUtil.getInstance().showToast("请选择接收人！",ToastUtil.TOAST_TYPE.WARNING);
            } else {
                checkSlaveIsNeed(tempNode);
            }
        }
    }

    private void saveOrSubmitNode(FlowNode tempNode, String save) {
        // On success the server message is shown and RESULT_OK tells the caller to refresh before
        // the screen closes; on failure the screen stays open.
        WorkflowServiceImpl.submitNode(tempNode, save,  new AyResponseCallback<String>(this){

            @Override
            public void onSuccess(String msg) {
                ToastUtil.getInstance().showToast(msg,ToastUtil.TOAST_TYPE.SUCCESS);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFail(ApiException e) {
                ToastUtil.getInstance().showToast(e.message,ToastUtil.TOAST_TYPE.ERROR);
            }
        });
    }

   private void getParentDataSource(){
        // Started before the node list loads and not awaited; rows are stored in FlowCache only
        // when the list is non-empty.
        InfoServiceImpl.getParentDataSource(masterTableId, masterRecordId, tables, new AyResponseCallback<List<Map<String, String>>>(){

            @Override
            public void onSuccess(List<Map<String, String>> parentDataSources) {
                if (!parentDataSources.isEmpty()) {
                    FlowCache.getInstance().putParentDataSource(parentDataSources);
                }
            }
        });

    }


    /**
     * These two methods connect ProgressDialogCallBack requests to the base activity's progress
     * display.
     */
    @Override
    public void showProgressDialog() {
        showProgress();
    }

    @Override
    public void hideProgressDialog() {
        hideProgress();
    }
}
