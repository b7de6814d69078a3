/*
 * Shows a horizontal row of batch workflow actions and runs the chosen one against every record
 * currently checked in FlowCache. After construction, init must be called with the host activity,
 * a handler and the action list; it builds the buttons and registers this view as an observer, so
 * the host can forward activity results to it. Take back, roll back, urge, resume and interrupt go
 * straight to a confirm dialog. Entrust and copy first open the organization picker and continue
 * in onActivityResult, and export builds a download link. Confirmed actions post to the workflow
 * service, and returnMsg reports the outcome with a toast and a handler message.
 */
package com.android.ayplatform.activity.workflow.view;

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

import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.organizationstructure.OrganizationStructureActivity;
import com.android.ayplatform.activity.workflow.adapter.FlowOperateRecyclerAdapter;
import com.android.ayplatform.activity.workflow.core.models.Operate;
import com.android.ayplatform.activity.workflow.core.provider.IWorkActivityObserver;
import com.android.ayplatform.activity.workflow.core.utils.ORGUtils;
import com.android.ayplatform.activity.workflow.models.FlowCache;
import com.android.ayplatform.activity.workflow.models.FlowData;
import com.android.ayplatform.config.BaseInfo;
import com.android.ayplatform.entiy.core.IActivityObservable;
import com.android.ayplatform.proce.interfImpl.WorkflowServiceImpl;
import com.android.ayplatform.utils.FlowCCUtil;
import com.android.ayplatform.utils.Utils;
import com.android.ayplatform.view.AlertDialog;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.entity.User;
import com.galveza.utils.ToastUtil;
import com.galveza.work_world.entity.OrgColleaguesEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlowOperateBatchView extends LinearLayout implements IWorkActivityObserver {

    private BaseActivity context;
    private Handler handler;
    private List<Operate> list;
    private LinearLayout layout;
    private String labelId = "";
    /**
     * Both request codes are drawn at random for each instance, and onActivityResult tells the two
     * picker results apart only by comparing against them.
     */
    private final int REQ_FLOW_ENTRUST = new Random().nextInt(65535);//委托
    private final int REQ_FLOW_CCWORKFLOW = new Random().nextInt(65535);//抄送
    //批量操作过程中的白名单
    private List whiteList = new ArrayList();
    //批量操作过程中的黑名单
    private List blackList = new ArrayList();

    public FlowOperateBatchView(Context context) {
        super(context);
        initView();
    }

    public FlowOperateBatchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FlowOperateBatchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public FlowOperateBatchView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        View.inflate(getContext(), R.layout.view_flow_operation, this);
        layout = (LinearLayout) findViewById(R.id.view_flow_operation_layout);
    }

    /**
     * Must run before any button is clicked, because operate and its callbacks use the context,
     * handler and list set here. labelId is used only in the export URL. Registering as an
     * observer is what routes the picker results to onActivityResult.
     */
    public void init(IActivityObservable observable, BaseActivity context, Handler handler, List<Operate> list, String labelId) {
        this.context = context;
        this.handler = handler;
        this.list = list;
        this.labelId = labelId;
        setBatchOperations();

        observable.addObserver(this);

    }

    private void setBatchOperations() {
        // A null or empty list adds no buttons and leaves whatever the inflated layout already
        // contains.
        if (list != null && list.size() != 0) {
            layout.removeAllViews();
            addButton();
        }
    }

    private void addButton() {
        RecyclerView mRcv = new RecyclerView(context);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Each click passes the adapter position, and operate reads the action back from this same
        // list by that index, so the list must keep its order after init.
        FlowOperateRecyclerAdapter recyclerAdapter = new FlowOperateRecyclerAdapter(list, context, true);
        mRcv.setLayoutManager(manager);
        mRcv.setAdapter(recyclerAdapter);
        recyclerAdapter.setOnItemClickListener(new FlowOperateRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                operate(position);
            }
        });
        layout.addView(mRcv);
    }

    private void operate(int position) {
        // Selections live in the shared FlowCache, not in this view. Nothing happens until at
        // least one record is checked, which also means export always receives a non-empty list.
        List<FlowData> checkDatas = FlowCache.getInstance().getWFCheckDatas();
        if (checkDatas == null || checkDatas.size() == 0) {
            context.showToast("您尚未选择任何数据！");
        } else {
            // result holds the action code, title and dialog prompt, in the order buildDialog
            // expects. The picker cases do not open a dialog here; they continue in
            // onActivityResult instead.
            String[] result = new String[3];
            Operate entity = list.get(position);
            Intent intent;
            final HashMap<String, String> params = new HashMap<>();
            // A type that is not listed matches no case, and the click does nothing.
            switch (entity.type) {
                case "GETBACK":
                    result[0] = "quhui";//操作类型
                    result[1] = "流程取回";//操作名称
                    result[2] = "确定要取回该流程吗？";//对话框提示语
                    params.put("action", result[0]);
                    params.put("records", toJSONString(checkDatas, result[0]));
                    buildDialog(result, params);
                    break;
                case "BACKSPACE"://流程回退
                    result[0] = "huitui";
                    result[1] = "流程回退";
                    result[2] = "确定要回退该流程吗？";
                    params.put("action", result[0]);
                    params.put("records", toJSONString(checkDatas, result[0]));
                    buildDialog(result, params);
                    break;
                case "ENTRUST"://流程委托
                    // The picker's answer comes back through onActivityResult under
                    // REQ_FLOW_ENTRUST. The copy case below differs only in its flags and request
                    // code.
                    intent = new Intent(context, OrganizationStructureActivity.class);
                    intent.putExtra("canCheck", false);
                    intent.putExtra("orgIsRadio", false);
                    intent.putExtra("canJumpColleagues", true);
                    intent.putExtra("isRadio", true);
                    intent.putExtra("canCheckRole", false);
                    context.startActivityForResult(intent, REQ_FLOW_ENTRUST);
                    break;
                case "URGE":
                    result[0] = "urge";//操作类型
                    result[1] = "催办";//操作名称
                    result[2] = "顺便捎句话吧（可选）";//对话框提示语
                    params.put("action", result[0]);
                    params.put("records", toJSONString(checkDatas, result[0]));
                    buildDialog(result, params);
                    break;
                case "CCWORKFLOW"://流程抄送
                    result[1] = "抄送";//操作名称
                    intent = new Intent(context, OrganizationStructureActivity.class);
                    intent.putExtra("canCheck", true);
                    intent.putExtra("orgIsRadio", false);
                    intent.putExtra("canJumpColleagues", true);
                    intent.putExtra("isRadio", false);
                    intent.putExtra("canCheckRole", true);
                    context.startActivityForResult(intent, REQ_FLOW_CCWORKFLOW);

                    break;
                case "RECOVERWORKFLOW"://流程恢复
                    result[0] = "resume";
                    result[1] = "流程恢复";
                    result[2] = "请填写恢复理由：";//对话框提示语
                    params.put("action", result[0]);
                    params.put("records", toJSONString(checkDatas, result[0]));
                    buildDialog(result, params);
                    break;
                case "BREAKWORKFOLW"://流程中断
                    result[0] = "interrupt";
                    result[1] = "中断流程";
                    result[2] = "请填写中断理由：";//对话框提示语
                    params.put("action", result[0]);
                    params.put("records", toJSONString(checkDatas, result[0]));
                    buildDialog(result, params);
                    break;
                case "EXPORT":
                    // Export skips both the dialog and the service call and hands a URL to the
                    // downloader at once.
                    export(checkDatas);
                    break;
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        // whiteList is shared with the copy branch and cleared before each refill, so it holds
        // only the latest picker result.
        if (resultCode == Activity.RESULT_OK && requestCode == REQ_FLOW_ENTRUST && data != null) {
            whiteList.clear();
            if ((ArrayList) data.getParcelableArrayListExtra("whiteList") != null && data.getParcelableArrayListExtra("whiteList").size() > 0) {
                whiteList.addAll(data.getParcelableArrayListExtra("whiteList"));
                User user = (User) Cache.get("CacheKey_USER");
                // Only the first picked person is used. If that person is the user cached under
                // CacheKey_USER, a toast is shown instead of the entrust dialog.
                if (!user.getUserId().equals(((OrgColleaguesEntity) whiteList.get(0)).getId()))
                    entrust(((OrgColleaguesEntity) whiteList.get(0)));
                else
                    context.showToast("您好，被委托人已参与当前工作了。");

            }

        }
        // For a copy, both picker lists are refilled, passed through ORGUtils.putIntoWhiteList and
        // turned into the assigned string, and the request goes straight to carbonCopy with no
        // confirm dialog. Records are re-read from FlowCache here, so they reflect the selection
        // as it stands when the picker returns.
        if (resultCode == Activity.RESULT_OK && requestCode == REQ_FLOW_CCWORKFLOW && data != null) {
            whiteList.clear();
            if ((ArrayList) data.getParcelableArrayListExtra("whiteList") != null && data.getParcelableArrayListExtra("whiteList").size() > 0) {
                whiteList.addAll(data.getParcelableArrayListExtra("whiteList"));
            }
            blackList.clear();
            if ((ArrayList) data.getParcelableArrayListExtra("blackList") != null && data.getParcelableArrayListExtra("blackList").size() > 0) {
                blackList.addAll(data.getParcelableArrayListExtra("blackList"));
            }

            ORGUtils.putIntoWhiteList(null, whiteList, blackList);
            StringBuffer assigned = FlowCCUtil.getCCAssigned(whiteList);
            final HashMap<String, String> params = new HashMap<>();
            params.put("assigned", assigned.toString());//抄送人
            params.put("type", "CC");//表明这是抄送
            params.put("records", toJSONString(FlowCache.getInstance().getWFCheckDatas(), "CC"));
            carbonCopy(params);
        }

    }

    /**
     * @param result result[0]表示操作类型,result[1]表示操作名称，result[2]表示对话框提示语
     * @param params 请求参数
     */
    private void buildDialog(final String[] result, final HashMap<String, String> params) {
        // The message box is shown only for resume, interrupt, urge and entrust. Take back and
        // roll back get a plain centered prompt and never send a message field.
        final AlertDialog dialog = new AlertDialog(context);
        dialog.setTipTextGravity(Gravity.CENTER);
        dialog.setMessage(result[2]);
        if (result[0].equals("resume") || result[0].equals("interrupt") || result[0].equals("urge")|| result[0].equals("entrust")) {
            dialog.setTipTextGravity(Gravity.LEFT);
            dialog.isVisible(true);
            dialog.setHint("在这里可以留言(限60字)");
        }
        // The positive slot is labelled cancel and only dismisses; the negative slot carries the
        // confirm action.
        dialog.setPositiveButton("取消", new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton("确定", new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: interrupt with an empty box shows a toast and breaks without
                // dismissing, so the dialog stays open and nothing is sent until a reason is typed
                // and confirm is pressed again.
                switch (result[0]) {
                    case "interrupt":
                    case "resume":
                        if (TextUtils.isEmpty(dialog.getMsg())) {
                            context.showToast("请填写理由");
                            break;
                        }
                        // 已填写理由时与委托一样带上留言提交
                    case "urge":
                    case "entrust":
                        // Urge and entrust allow an empty message (the urge prompt calls it
                        // optional); it is sent as given.
                        params.put("message", dialog.getMsg());
                        loadOperate(params, result[1]);
                        dialog.dismiss();
                        break;
                    // Take back and roll back land here and submit params without a message.
                    default:
                        loadOperate(params, result[1]);
                        dialog.dismiss();
                }
            }
        });

    }

    /**
     * 流程操作请求
     *
     * @param params 表示请求参数
     * @param title  表示操作名称
     */
    private void loadOperate(final HashMap<String, String> params, final String title) {
        // Both callbacks hide the progress indicator, so it is cleared whether the request
        // succeeds or fails.
        context.showProgress();
        WorkflowServiceImpl.workflowOperate(params, new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String s) {
                context.hideProgress();
                returnMsg(s, title);
            }

            @Override
            public void onFail(ApiException e) {
                context.hideProgress();
                ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
            }


        });
    }

    /**
     * 解析请求结果
     */
    private void returnMsg(String s, String title) {
        try {
            // The reply must carry a boolean allSuccess and an errors array. Example: allSuccess
            // true with an empty errors array toasts the title plus success. allSuccess false with
            // two errors toasts that 2 items failed, together with the first error's msg.
            JSONObject jsonObject = new JSONObject(s);
            boolean flag = jsonObject.getBoolean("allSuccess");//true已全部成功,false有失败
            JSONArray errors = jsonObject.getJSONArray("errors");
            if (flag && errors.length() == 0)//allSuccess字段为true并且errors内没有信息,没有失败记录
                ToastUtil.getInstance().showToast(title + "成功", ToastUtil.TOAST_TYPE.SUCCESS);
            else {
                String msg = "";
                if (errors.length() > 0) {
                    msg = errors.getJSONObject(0).optString("msg");//errors内容不为空时，取第一条msg作为提示
                }
                ToastUtil.getInstance().showToast("有" + errors.length() + "条工作" + title + "失败" + "\n失败原因：" + msg, ToastUtil.TOAST_TYPE.ERROR);
            }
            // Message 2001 goes to the host handler after both full and partial success. A reply
            // that fails to parse only prints the exception, so neither a toast nor a message
            // follows.
            handler.sendEmptyMessage(2001);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /***
     * 委托
     */
    private void entrust(OrgColleaguesEntity orgColleaguesEntity) {
        // The last entry of the name list is used as the display name, both in the prompt and
        // inside assigned. An entity with no names opens nothing.
        List<String> name = orgColleaguesEntity.getName();
        if (name != null && name.size() > 0) {
            String[] result = new String[3];
            // entrust only drives buildDialog, where it turns on the message box. The request's
            // action is set separately below.
            result[0] = "entrust";//操作类型
            result[1] = "委托";//操作名称
            result[2] = "是否确定把工作委托给 " + name.get(name.size() - 1);//对话框提示语

            // assigned is a one-element JSON array describing a single member with an empty
            // blacklist, built by string concatenation.
            String assigned = "[{\"id\":\"" + orgColleaguesEntity.getId() + "\",\"type\":\"member\",\"" + "blacklist\":[],\"name\":\"" + name.get(name.size() - 1) + "\"}]";
            final HashMap<String, String> params = new HashMap<>();
            params.put("action", "doCommissioned");//action是固定属性
            params.put("assigned", assigned);//被委托人
            // Records go through the generic branch of toJSONString, so each one carries the key
            // of its first node.
            params.put("records", toJSONString(FlowCache.getInstance().getWFCheckDatas(), result[0]));
            buildDialog(result, params);

        }
    }

    /***
     * 抄送
     */
    private void carbonCopy(final HashMap<String, String> params) {
        // Same callback shape as loadOperate, but on the copy endpoint and with a fixed title.
        context.showProgress();
        WorkflowServiceImpl.carbonCopy(params, new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String s) {
                context.hideProgress();
                returnMsg(s, "抄送");
            }

            @Override
            public void onFail(ApiException e) {
                context.hideProgress();
                ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
            }
        });
    }

    private void export(List<FlowData> checkDatas) {
        StringBuffer sb = new StringBuffer();
        // Example: selected instances a and b give a.b. and the trailing dot is then removed,
        // leaving a.b.
        for (FlowData flowData : checkDatas) {
            sb.append(flowData.getInstance_id() + ".");
        }
        sb.replace(sb.length() - 1, sb.length(), "");
        // The workflow id and title of the first selected record stand for the whole batch, in
        // both the URL and the file name.
        String workflowId = checkDatas.get(0).getWorkflow_id();
        String workflowTitle = checkDatas.get(0).getWorkflow_title();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH_mm_ss");
        String time = sdf.format(new Date());
        // The file name is the workflow title followed by the current time in the pattern above,
        // with .xls appended.
        String name = workflowTitle + time + ".xls";
        String path = BaseInfo.REQ_WORKFLOW_EXPORT_EXCEL + workflowId + "/" + labelId + "?instanceId=" + sb.toString();
        Utils.getDownloadFile(context, path, name);
        // Message 2000 is sent as soon as getDownloadFile returns.
        handler.sendEmptyMessage(2000);
    }

    /**
     * Builds the records array that every action sends: one object per selected record, with
     * workflowId, instanceId and nodeId. nodeId depends on title. quhui takes the step_id of the
     * last my_steps entry, urge wraps the first node key in a one-element array, and any other
     * title uses the first node key as a plain string. With no steps or nodes the value is an
     * empty string, or an array holding an empty string for urge.
     */
    private String toJSONString(List<FlowData> checkDatas, String title) {
        JSONArray jsonObject = new JSONArray();
        try {
            for (FlowData flowData : checkDatas) {
                JSONObject temp = new JSONObject();
                jsonObject.put(temp);
                temp.put("workflowId", flowData.getWorkflow_id());
                temp.put("instanceId", flowData.getInstance_id());
                String nodeId = "";
                JSONArray nodeIds = new JSONArray();
                if ("quhui".equals(title)) {
                    if (flowData.getMy_steps() != null && flowData.getMy_steps().size() > 0) {
                        int size = flowData.getMy_steps().size();
                        nodeId = flowData.getMy_steps().get(size - 1).getStep_id();
                    }
                    //单一nodeId
                    temp.put("nodeId", nodeId);
                } else if ("urge".equals(title)) {
                    if (flowData.getNodes() != null && flowData.getNodes().size() > 0) {
                        nodeId = flowData.getNodes().get(0).getNode_key();
                    }
                    //nodeIds数组
                    nodeIds.put(nodeId);
                    temp.put("nodeId", nodeIds);
                } else {
                    if (flowData.getNodes() != null && flowData.getNodes().size() > 0) {
                        nodeId = flowData.getNodes().get(0).getNode_key();
                    }
                    //单一nodeId
                    temp.put("nodeId", nodeId);
                }
            }
        } catch (Exception e) {
            // A failure part way through is printed, and the records built so far are still
            // returned.
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

}
