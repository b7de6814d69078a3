/*
 * Shows a horizontal row of batch action buttons for the workflow records cached as checked in
 * LabelCache, offering only operations shared by all of them. Tapping a button opens another
 * screen (batch submit, history, or the organization picker for entrust and carbon copy) or opens
 * a confirmation dialog whose confirm button sends the action with a records array built from the
 * same cached list. Picker results come back through onActivityResult once init has registered the
 * view with the activity observable. init must run before any button is used, since it supplies
 * the activity and handler every later step needs. After a parsed server reply or a finished batch
 * submit, message 2001 goes to the handler.
 */
package com.altano.coreflow.workflow.view;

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

import com.altano.appresource.BaseActivity;
import com.galveza.work_world.entity.OrgColleaguesEntity;
import com.android.ayplatform.entiy.core.IActivityObservable;
import com.android.ayplatform.utils.FlowCCUtil;
import com.android.ayplatform.activity.workflow.core.utils.ORGUtils;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.httplib.param.RequestParams;
import com.altano.coreflow.R;
import com.altano.coreflow.info.util.InfoOperateUtil;
import com.altano.coreflow.info.util.LabelCache;
import com.altano.coreflow.proce.interfImpl.WorkflowServiceImpl;
import com.altano.coreflow.workflow.FlowBatchSubmitDetailActivity;
import com.altano.coreflow.workflow.FlowHistoryActivity;
import com.altano.coreflow.workflow.adapter.FlowOperateRecyclerAdapter;
import com.altano.coreflow.workflow.core.models.Operate;
import com.altano.coreflow.workflow.core.provider.IWorkActivityObserver;
import com.altano.coreflow.workflow.models.FlowData;
import com.galveza.entity.User;
import com.galveza.organizationstructure.OrganizationStructureActivity;
import com.galveza.util.ToastUtil;
import com.galveza.view.AlertDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IWorkActivityObserver so the host activity can forward activity results; the picker
 * and batch-submit screens are started through the host, so their results arrive here only after
 * registration in init.
 */
public class FlowOperateBatchView extends LinearLayout implements IWorkActivityObserver {

  private BaseActivity context;
  private LinearLayout operateLayout;
  private Handler handler;
  private List<Operate> list = new ArrayList<>();

  /**
   * Request codes are drawn at random below 0xffff once per view instance; onActivityResult
   * compares against these same fields, so they must not be recomputed between starting a screen
   * and receiving its result.
   */
  private final int REQ_FLOW_ENTRUST = new Random().nextInt(0xffff);
  private final int REQ_FLOW_CCWORKFLOW = new Random().nextInt(0xffff);

  private final int REQ_FLOW_BATCH_SUBMIT = new Random().nextInt(0xffff);

  /**
   * Raw lists reused across picker results; each result handler clears them before refilling, so
   * nothing carries over from an earlier selection.
   */
  private List whiteList = new ArrayList<>();
  private List blackList = new ArrayList<>();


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

  public FlowOperateBatchView(Context context, AttributeSet attrs, int defStyleAttr,
      int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initView();
  }

  /**
   * Called from every constructor so operateLayout exists before init or setBatchOperations
   * touches it.
   */
  private void initView() {
    View.inflate(getContext(), R.layout.view_flow_operation, this);
    operateLayout = (LinearLayout) findViewById(R.id.view_flow_operation_layout);
  }


  /**
   * The order matters: context and handler must be stored before setBatchOperations builds the
   * adapter with context, and registration comes last so results only arrive once buttons exist.
   */
  public void init(IActivityObservable contextObservable, BaseActivity context, Handler handler) {
    this.context = context;
    this.handler = handler;

    setBatchOperations();

    contextObservable.addObserver(this);

  }


  private void addButton() {
    // The adapter receives the list field itself, so a click position indexes the same list that
    // operate reads from.
    RecyclerView recyclerView = new RecyclerView(context);
    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    FlowOperateRecyclerAdapter adapter = new FlowOperateRecyclerAdapter(list, context, true);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(adapter);
    adapter.setOnItemClickListener(new FlowOperateRecyclerAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(int position) {
        operate(list.get(position));
      }
    });

    operateLayout.addView(recyclerView);
  }


  private void setBatchOperations() {

    // Clearing both the list and the container first lets this run again without stacking a second
    // row of buttons; with no checked records it returns leaving the row empty.
    list.clear();
    operateLayout.removeAllViews();

    List<FlowData> datas = LabelCache.getInstance()
        .getWFCheckDatas();

    if (datas == null || datas.size() <= 0) {
      return;
    }

    List<List<Operate>> operates = new ArrayList<>();
    List<Operate> operates2;

    for (FlowData item : datas) {
      operates2 = new ArrayList<>();
      // Each record's candidate operations are its opration list followed by its access_button
      // list.
      operates2.addAll(item.getOpration());
      operates2.addAll(item.getAccess_button());
      operates.add(operates2);
    }


    // The shared operations are reordered by InfoOperateUtil.getSortOperations before display, so
    // the order from intersection does not reach the screen.
    list.addAll(InfoOperateUtil
        .getSortOperations(intersection(operates)));

    addButton();
  }


  /**
   * Counts how many times each operation key appears across all records and keeps the keys whose
   * count equals the number of records. Example: with 3 checked records, URGE seen 3 times is kept
   * and URGE seen 2 times is dropped. Counts are per occurrence, so a key listed twice in one
   * record adds 2. When keys repeat, operateMap keeps the last Operate seen.
   */
  private List<Operate> intersection(List<List<Operate>> operates) {
    List<Operate> intersection = new ArrayList<>();
    Map<String, Operate> operateMap = new LinkedHashMap<>();
    Map<String, Integer> counter = new LinkedHashMap<>();
    for (List<Operate> item : operates) {
      String key;
      for (Operate op : item) {
        // An operation without an id is keyed by its type; one with an id is keyed by that id, and
        // if its type is link it is skipped before counting.
        if (TextUtils.isEmpty(op.id)) {
          key = op.type;
          operateMap.put(key, op);
        } else {
          //跳过 link 类型的操作
          if ("link".equals(op.type)) {
            continue;
          }
          key = op.id;
          operateMap.put(key, op);
        }
        counter.put(key, counter.get(key) != null ? counter.get(key) + 1 : 1);
      }

    }


    for (Entry<String, Integer> item : counter.entrySet()) {
      //必须所有选项都具有
      if (item.getValue() != operates.size()) {
        continue;
      }
      String key = item.getKey();

      //选中多条时不显示历史记录、超时、复制按钮
      if (operates.size() == 1 || (!"HISTORY".equals(key) && !"BEYONDTIME".equals(key) && !"COPY"
          .equals(key))) {
        intersection.add(operateMap.get(key));
      }

    }

    return intersection;
  }


  /**
   * For dialog actions, strings holds the action code, the title used in result toasts, and the
   * dialog prompt. params carries the action and the records JSON built for that action. A type
   * with no matching case does nothing.
   */
  private void operate(Operate operate) {

    String[] strings = new String[3];
    RequestParams params = new RequestParams();
    Intent intent;
    switch (operate.type) {
      //批量提交
      case "batch":
        Intent intent1 = new Intent(context, FlowBatchSubmitDetailActivity.class);
        intent1.putExtra("title", operate.title);
        context.startActivityForResult(intent1, REQ_FLOW_BATCH_SUBMIT);
        break;
      //历史记录
      case "HISTORY":

        // Uses only the first checked record; HISTORY survives intersection only when a single
        // record is checked.
        FlowData flowData = LabelCache.getInstance().getWFCheckDatas().get(0);
        Intent hIntent = new Intent(context, FlowHistoryActivity.class);
        hIntent.putExtra("workflowId", flowData.getWorkflow_id());
        hIntent.putExtra("instanceId", flowData.getInstance_id());
        // A node id is passed only for records of type current that have at least one node.
        if ("current".equals(flowData.getType())) {
          if (flowData.getNodes() != null && flowData.getNodes().size() > 0) {
            hIntent.putExtra("nodeId", flowData.getNodes().get(0).getNode_key());
          }
        }

        context.startActivity(hIntent);
        break;
      //审批超时
      case "BEYONDTIME":
        ToastUtil.getInstance()
            .showToast("当前工作已逾期，请尽快处理。", ToastUtil.TOAST_TYPE.WARNING);
        break;
      //委托他人
      case "ENTRUST":
        // The entrust picker is single-select with roles disabled; its result is handled under
        // REQ_FLOW_ENTRUST.
        intent = new Intent(context, OrganizationStructureActivity.class);
        intent.putExtra("canCheck", false);
        intent.putExtra("orgIsRadio", false);
        intent.putExtra("canJumpColleagues", true);
        intent.putExtra("isRadio", true);
        intent.putExtra("canCheckRole", false);
        context.startActivityForResult(intent, REQ_FLOW_ENTRUST);
        break;
      //取回
      case "GETBACK":
        strings[0] = "quhui";
        strings[1] = "流程取回";
        strings[2] = "确定要取回该流程吗？";

        params.add("action", strings[0]);
        params.add("records", toJSONString(strings[0]));
        buildDialog(strings, params);
        break;
      //删除流程
      case "DELETEWORKFLOW":
        strings[0] = "delete";
        strings[1] = "流程删除";
        strings[2] = "确定要删除该流程吗？";

        params.add("action", strings[0]);
        params.add("records", toJSONString(strings[0]));
        buildDialog(strings, params);
        break;
      //中断流程
      case "BREAKWORKFOLW":
        strings[0] = "interrupt";
        strings[1] = "中断流程";
        strings[2] = "请填写中断理由：";
        params.add("action", strings[0]);
        params.add("records", toJSONString(strings[0]));
        buildDialog(strings, params);
        break;
      //恢复流程
      case "RECOVERWORKFLOW":
        strings[0] = "resume";
        strings[1] = "流程恢复";
        strings[2] = "请填写恢复理由：";
        params.add("action", strings[0]);
        params.add("records", toJSONString(strings[0]));
        buildDialog(strings, params);

        break;
      //催办
      case "URGE":
        strings[0] = "urge";
        strings[1] = "催办";
        strings[2] = "顺便捎句话吧（可选）";
        params.add("action", strings[0]);
        params.add("records", toJSONString(strings[0]));
        buildDialog(strings, params);
        break;
      //抄送
      case "CCWORKFLOW":
        strings[1] = "抄送";
        // The carbon-copy picker allows multiple selections and roles; no dialog is shown, and the
        // request is sent straight from onActivityResult.
        intent = new Intent(context, OrganizationStructureActivity.class);
        intent.putExtra("canCheck", true);
        intent.putExtra("orgIsRadio", false);
        intent.putExtra("canJumpColleagues", true);
        intent.putExtra("isRadio", false);
        intent.putExtra("canCheckRole", true);

        context.startActivityForResult(intent, REQ_FLOW_CCWORKFLOW);
        break;

      //退回
      case "BACKSPACE":
        strings[0] = "huitui";
        strings[1] = "流程回退";
        strings[2] = "确定要回退该流程吗？";
        params.add("action", strings[0]);
        params.add("records", toJSONString(strings[0]));
        buildDialog(strings, params);
        break;
    //接受委托
      case "RECIEVEENTRUST":
        strings[0] = "acceptCommissioned";
        strings[1] = "接受委托";
        strings[2] = "确定要接受委托吗？";
        params.add("action", strings[0]);
        params.add("records", toJSONString(strings[0]));
        buildDialog(strings, params);
        break;
      //拒绝委托
      case "REFUSEENTRUST":
        strings[0] = "rejectCommissioned";
        strings[1] = "拒绝委托";
        strings[2] = "确定要拒绝委托吗？";
        params.add("action", strings[0]);
        params.add("records", toJSONString(strings[0]));
        buildDialog(strings, params);
        break;
      //取消委托
      case "CANCELENTRUST":
        strings[0] = "cancelCommissioned";
        strings[1] = "取消委托";
        strings[2] = "确定要取消委托吗？";
        params.add("action", strings[0]);
        params.add("records", toJSONString(strings[0]));
        buildDialog(strings, params);
        break;
    }

  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (resultCode == Activity.RESULT_OK && requestCode == REQ_FLOW_ENTRUST && data != null) {
      whiteList.clear();
      if (data.getParcelableArrayListExtra("whiteList") != null
                && data.getParcelableArrayListExtra("whiteList")
          .size() > 0) {
        whiteList.addAll(data.getParcelableArrayListExtra("whiteList"));

        // Only the first selected colleague is used. If it is the cached current user, a toast
        // replaces the entrust dialog.
        if (!((User) Cache.get("CacheKey_USER")).getUserId()
            .equals(((OrgColleaguesEntity) whiteList.get(0)).getId())) {
          entrust(((OrgColleaguesEntity) whiteList.get(0)));
        } else {
          context.showToast("您好，被委托人已参与当前工作了。");
        }

      }
    }

    if (resultCode == Activity.RESULT_OK && requestCode == REQ_FLOW_CCWORKFLOW && data != null) {
      whiteList.clear();
      if (data.getParcelableArrayListExtra("whiteList") != null
                && data.getParcelableArrayListExtra("whiteList")
          .size() > 0) {
        whiteList.addAll(data.getParcelableArrayListExtra("whiteList"));
      }

      blackList.clear();
      if (data.getParcelableArrayListExtra("blackList") != null
                && data.getParcelableArrayListExtra("blackList")
          .size() > 0) {
        blackList.addAll(data.getParcelableArrayListExtra("blackList"));
      }

      // ORGUtils receives both lists before FlowCCUtil builds the assigned string from whiteList.
      // The request is sent even when nothing was selected.
      ORGUtils.putIntoWhiteList(null, whiteList, blackList);

      StringBuffer sb = FlowCCUtil.getCCAssigned(whiteList);

      RequestParams params = new RequestParams();
      params.add("assigned", sb.toString());
      params.add("type", "CC");
      params.add("records", toJSONString("CC"));
      carbonCopy(params);
    }
    // A successful batch submit triggers the same refresh message the server-reply path sends; the
    // returned data is not read.
    if (resultCode == Activity.RESULT_OK && requestCode == REQ_FLOW_BATCH_SUBMIT) {
      handler.sendEmptyMessage(2001);
    }

  }


  /**
   * s[0] selects the confirm behaviour, s[1] is the title used in result toasts, and s[2] is the
   * prompt. For resume, interrupt, urge and entrust, the dialog also shows a text input with
   * left-aligned text.
   */
  private void buildDialog(String[] s, RequestParams params) {
    AlertDialog myAlertDialog = new AlertDialog(context);
    myAlertDialog.setTipTextGravity(Gravity.CENTER);
    myAlertDialog.setMessage(s[2]);

    if (s[0].equals("resume") || s[0].equals("interrupt") || s[0].equals("urge") || s[0]
        .equals("entrust")) {
      myAlertDialog.setTipTextGravity(Gravity.LEFT);
      myAlertDialog.isVisible(true);
      myAlertDialog.setHint("在这里可以留言(限60字)");
    }

    // The positive button is labelled cancel and only dismisses. The negative button is labelled
    // confirm and performs the action.
    myAlertDialog.setPositiveButton("取消", new OnClickListener() {
      @Override
      public void onClick(View v) {
        myAlertDialog.dismiss();
      }
    });

    myAlertDialog.setNegativeButton("确定", new OnClickListener() {
      @Override
      public void onClick(View v) {
        // interrupt and resume fall through to the entrust case once a message is present. An
        // empty message stops here and leaves the dialog open. Urge (its prompt calls the message
        // optional) and entrust attach their message without checking it.
        switch (s[0]) {
          case "interrupt":
          case "resume":
            if (TextUtils.isEmpty(myAlertDialog.getMsg())) {
              context.showToast("请填写理由");
              return;
            }
          case "urge":
          case "entrust":
            params.add("message", myAlertDialog.getMsg());
            loadOperate(params, s[1]);
            break;
          // Delete uses the batch-delete endpoint. Every other action, including GETBACK,
          // BACKSPACE and the entrust responses, uses the generic operate endpoint without a
          // message.
          case "delete":
            deleteFlow(params);
            break;
          default:
            loadOperate(params, s[1]);
        }
        // Reached for every branch except an empty interrupt or resume reason, which returns early
        // and keeps the dialog open.
        myAlertDialog.dismiss();
      }
    });

  }

  /**
   * 批量删除
   */
  private void deleteFlow(RequestParams params) {
    // Progress is shown before the call and hidden in both callbacks, so each outcome clears the
    // spinner.
    context.showProgress();

    WorkflowServiceImpl.batchDeleteWorkFlow(params, new AyResponseCallback<String>() {
      @Override
      public void onSuccess(String data) {
        context.hideProgress();
        returnMsg(data, "删除");

      }

      @Override
      public void onFail(ApiException e) {
        context.hideProgress();
        context.showToast(e.message);
      }
    });
  }


  /**
   * action:quhui 取回 urge 催办 interrupt 中断流程 resume 恢复流程
   */
  private void loadOperate(RequestParams params, final String title) {
    context.showProgress();

    WorkflowServiceImpl.workflowOperate(params, new AyResponseCallback<String>() {
      @Override
      public void onSuccess(String data) {
        context.hideProgress();
        returnMsg(data, title);


      }

      @Override
      public void onFail(ApiException e) {
        context.hideProgress();
        ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);

      }
    });
  }

  /**
   * Expects a JSON object with an allSuccess boolean and an errors array. Success requires
   * allSuccess true and zero errors. Otherwise it shows the error count and only the first error's
   * msg; for example, two errors give a count of 2 and the first message. If either key is missing
   * or the text is not JSON, the exception is caught, and no toast or refresh follows.
   */
  private void returnMsg(String data, String title) {
    try {
      JSONObject jsonObject = new JSONObject(data);
      boolean allSusccess = jsonObject.getBoolean("allSuccess");
      JSONArray errors = jsonObject.getJSONArray("errors");
      if (allSusccess && errors.length() == 0) {
        ToastUtil.getInstance()
            .showToast(title + "成功", ToastUtil.TOAST_TYPE.SUCCESS);
      } else {

        String msg = errors.length() > 0 ? errors.getJSONObject(0).optString("msg") : "";
        ToastUtil.getInstance()
            .showToast("有" + errors.length() + "条工作" + title + "失败" + "\n" + "失败原因：" + msg,
                ToastUtil.TOAST_TYPE.ERROR);

      }

      // Sent after both the success and partial-failure toasts, so the host refreshes either way.
      handler.sendEmptyMessage(2001);

    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * 委托
   */
  private void entrust(OrgColleaguesEntity data) {
    List<String> list = data.getName();
    if (list != null && list.size() > 0) {
      String[] sings = new String[3];
      sings[0] = "entrust";
      sings[1] = "委托";
      sings[2] = "是否确定把工作委托给 " + list.get(list.size() - 1);

      // A one-member JSON array is built by string concatenation from the colleague id and the
      // chosen name.
      String assigned = "[{" +
          "\"id\":\"" + data.getId() + "\"," +
          "\"type\":\"member\"," +
          "\"blacklist\":[]," +
          "\"name\":\"" + list.get(list.size() - 1) + "\"" +
          "}]";

      RequestParams params = new RequestParams();
      // The request action is doCommissioned, while the dialog code stays entrust so buildDialog
      // shows the message field. toJSONString receives entrust, which falls to its default branch.
      params.add("action", "doCommissioned");
      params.add("assigned", assigned);
      params.add("records", toJSONString(sings[0]));

      buildDialog(sings, params);
    }
  }

  /**
   * 抄送
   */
  private void carbonCopy(RequestParams params) {

    // Same progress and toast pattern as loadOperate, but it calls the carbon-copy endpoint.
    context.showProgress();

    WorkflowServiceImpl.carbonCopy(params, new AyResponseCallback<String>() {
      @Override
      public void onSuccess(String data) {
        context.hideProgress();
        returnMsg(data, "抄送");

      }

      @Override
      public void onFail(ApiException e) {
        context.hideProgress();
        ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);

      }
    });
  }

  /**
   * Builds one object per cached record with workflowId, instanceId and nodeId; the shape of
   * nodeId depends on the action. quhui takes the step_id of the last my_steps entry, or an empty
   * string. urge takes an array of every node key, possibly empty. interrupt takes the first node
   * key for type current, otherwise an array, and omits nodeId when there are no nodes. Every
   * other action takes the first node key, or an empty string.
   */
  private String toJSONString(String action) {
    String nodeId;
    List<FlowData> datas = LabelCache.getInstance()
        .getWFCheckDatas();

    JSONArray array = new JSONArray();
    try {
      JSONObject jsonObject;
      JSONArray nodeIds;
      for (FlowData item : datas) {
        jsonObject = new JSONObject();
        // The object is added before its fields are filled; later puts still show up because the
        // array holds the same object. An exception part-way through leaves the array as built so
        // far, and a null cached list yields an empty array.
        array.put(jsonObject);
        jsonObject.put("workflowId", item.getWorkflow_id());
        jsonObject.put("instanceId", item.getInstance_id());
        nodeId = "";
        nodeIds = new JSONArray();
        if ("quhui".equals(action)) {
          if (item.getMy_steps() != null && item.getMy_steps().size() > 0) {
            int size = item.getMy_steps().size();
            nodeId = item.getMy_steps().get(size - 1).getStep_id();
          }
          jsonObject.put("nodeId", nodeId);
        } else if ("urge".equals(action)) {
          if (item.getNodes() != null && item.getNodes().size() > 0) {
            for (FlowData.NodesEntity nodesEntity : item.getNodes()) {
              nodeIds.put(nodesEntity.getNode_key());
            }
          }
          jsonObject.put("nodeId", nodeIds);
        } else if ("interrupt".equals(action)) {
          if (item.getNodes() != null && item.getNodes().size() > 0) {
            if ("current".equals(item.getType())) {
              jsonObject.put("nodeId", item.getNodes().get(0).getNode_key());
            } else {
              for (FlowData.NodesEntity nodesEntity : item.getNodes()) {
                nodeIds.put(nodesEntity.getNode_key());
              }
              jsonObject.put("nodeId", nodeIds);
            }
          }
        } else {
          if (item.getNodes() != null && item.getNodes().size() > 0) {
            nodeId = item.getNodes().get(0).getNode_key();
          }
          jsonObject.put("nodeId", nodeId);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return array.toString();
  }

  private void batchBusinessBtn() {}
}
