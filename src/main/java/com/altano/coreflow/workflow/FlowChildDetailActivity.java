package com.altano.coreflow.workflow;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.altano.appresource.BaseActivity;
import com.android.ayplatform.entiy.MessageCenterDataItemEntity;
import com.android.ayplatform.entiy.core.IActivityObserver;
import com.altano.appresource.util.UrlUtil;
import com.altano.appresource.util.Utils;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.FastClickUtil;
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
import com.altano.coreflow.workflow.inter.NextNodeUpdateCallback;
import com.altano.coreflow.workflow.inter.impl.NextNodeUpdateImpl;
import com.altano.coreflow.workflow.models.FlowCache;
import com.altano.coreflow.workflow.models.FlowNode;
import com.altano.coreflow.workflow.utils.FieldStatusUtil;
import com.altano.coreflow.workflow.utils.FlowNodeUtil;
import com.altano.coreflow.workflow.view.FlowOperateView;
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

/**
 * Besides the screen itself, it is the observable that forwards activity results to registered
 * observers, the progress host for its request callbacks, and the source of the current node's
 * fields for CoreInfomationCallback and GetFieldListCallback.
 */
public class FlowChildDetailActivity extends BaseActivity implements
    IWorkActivityObservable,
    View.OnClickListener,
    ProgressDialogCallBack,
    CoreInfomationCallback,
    GetFieldListCallback {

  @BindView(R2.id.flow_child_detail_recycle_view)
  RecyclerView flowChildDetailRecycleView;

  /**
   * Shown or hidden as a whole by notifyButton, according to action and nodeJudge.
   */
  @BindView(R2.id.flow_child_detail_click_area)
  LinearLayout flowChildDetailClickArea;

  @BindView(R2.id.workflow_detail_submit_button)
  Button flowChildDetailSubmitButton;

  @BindView(R2.id.flow_detail_save_button)
  Button flowChildDetailSaveButton;

  /**
   * These header views are not bound by ButterKnife; createHeadView assigns them, and initView
   * already relies on titleView being set.
   */
  private IconTextView comment_more, comment_right, export_word;
  private String workflowId;
  private String instanceId;
  private String workTitle;
  private String nodeId;
  private String labelName;

  private TextView titleView;

  private FlowDetailAdapter adapter;
  /**
   * Read from the intent with a default of 2. A value of 1 takes the newFlowInstance path and
   * hides the comment icons, 0 shows the click area, and 2 hides it. notifyButton and
   * loadFieldDetail may overwrite it after loading.
   */
  private int action = 2;
  private String masterTableId = "";
  private String masterRecordId = "";
  private ArrayList<String> tables = new ArrayList<>();
  private String stepId = "";
  private String scId = "";
  private boolean nodeJudge = false;
  private View red_point;
  /**
   * Replaced whole on each load. The current node is the first entry whose is_current_node flag is
   * set.
   */
  private List<FlowNode> nodes = new ArrayList<>();
  /**
   * Relative document paths returned by the export query; the export dialog downloads each of
   * them.
   */
  private List<String> urls = new ArrayList<>();
  /**
   * Operations from the node list with EXPORT, SAVE and NEXT removed. When the list is empty, the
   * more popup does nothing and its icon is hidden.
   */
  private List<Operate> operateList = new ArrayList<>();
  private String nodeVersion = "0";
  /**
   * A non-empty key forces action to 0 in notifyButton. An empty key (when not creating) makes
   * loadFieldDetail set nodeJudge.
   */
  private String todo_node_key = "";
  /**
   * Used as a list: addObserver ignores an observer already present, and notifyAllObserver walks
   * it from index 0, so observers run in the order they were added.
   */
  private Stack<IActivityObserver> observers = new Stack<>();
  /**
   * Passed unchanged to FlowOperateView; it can be null when the intent lacks the extra.
   */
  private ArrayList<String> nodeIds = new ArrayList<>();

  /**
   * Given to FlowOperateView. A message with what equal to 2001 ends the screen with RESULT_OK;
   * any other message is ignored.
   */
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      if (msg.what == 2001) {
        setResult(RESULT_OK);
        finish();
      }
    }
  };

  /**
   * Order matters: readIntent must run before initView, which uses workTitle; pushCache must run
   * before the loads that write to FlowCache. The comment status is skipped for action 1 because
   * the instance id only arrives later from newFlowInstance.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_workflow_child_detail);
    ButterKnife.bind(this);
    readIntent();
    initView();
    FlowCache.pushCache();
    getParentDataSource();
    delayLoad();
    if (action != 1) {
      getCommentStatus();
    }
  }

  /**
   * The adapter is created here but attached only later in setAdapterData. The save button goes
   * through the lock check, then the identifier check, then saveDraft with the ids the check
   * returns. It simply closes the screen when there is no current node or the node has no
   * node_next_user.
   */
  private void initView() {
    titleView.setText(workTitle);

    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    flowChildDetailRecycleView.setLayoutManager(layoutManager);
    adapter = new FlowDetailAdapter(this);

    flowChildDetailSubmitButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (!FastClickUtil.isFastDoubleClick()) {
          submitNode();
        }
      }
    });

    flowChildDetailSaveButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (!FastClickUtil.isFastDoubleClick()) {
          FlowNode currentNode = getCurrentNode();
          if (currentNode != null && currentNode.node_next_user != null) {
            checkDateTimeLock(currentNode, new AyResponseCallback<FlowNode>() {
              @Override
              public void onSuccess(final FlowNode flowNode) {
                final List<Field> fields = flowNode.fields;
                // A node without fields skips the identifier check and saves with null ids.
                if (fields == null || fields.isEmpty()) {
                  saveDraft(flowNode, null);
                  return;
                }
                String table_id = fields.get(0).getTable_id();
                // A node with an empty master record id is checked against record "-1".
                String record_id = TextUtils.isEmpty(flowNode.getMasterRecordId()) ? "-1" : flowNode.getMasterRecordId();
                IdentifierCheckUtil.checkIdentifier(FlowChildDetailActivity.this, table_id, record_id, fields, new IdentifierCheckUtil.CheckIdentifierCallback() {
                  @Override
                  public void checkSuccess(List<String> result) {
                    saveDraft(flowNode, result);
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
          } else {
            finish();
          }
        }
      }
    });
  }

  /**
   * nodeId, labelName, stepId and scId are turned into "" when absent so later comparisons and
   * requests get a string. workflowId, instanceId, masterTableId, masterRecordId, tables and
   * nodeIds are left as null when missing.
   */
  private void readIntent() {
    Intent intent = getIntent();
    workflowId = intent.getStringExtra("workflowId");//工作流id
    instanceId = intent.getStringExtra("instanceId");//实例id
    workTitle = intent.getStringExtra("workTitle");//工作流名称
    nodeId = intent.getStringExtra("nodeId");//node_id
    action = intent.getIntExtra("action", 2);//默认是查看状态，没传默认是查看状态

    labelName = intent.getStringExtra("labelName");
    nodeJudge = intent.getBooleanExtra("nodeJudge", false);

    stepId = intent.getStringExtra("stepid");
    scId = intent.getStringExtra("scId");

    nodeIds = getIntent().getStringArrayListExtra("nodeIds");
    masterTableId = intent.getStringExtra("masterTableId");
    masterRecordId = intent.getStringExtra("masterRecordId");
    tables = intent.getStringArrayListExtra("tableIds");

    if (nodeId == null) {
      nodeId = "";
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

  private void notifyButton() {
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

    // The export query runs only in view mode, and not for the copy-to or all labels, which also
    // hide the more icon.
    if (action == 2 && !TextUtils.equals("抄送", labelName) && !TextUtils.equals("sendCopy", labelName) && !TextUtils.equals("所有", labelName)) {
      isExportToWord();
    }
  }

  /**
   * Builds the custom title bar and wires back, comment, more and export to onClick. Visibility
   * chosen here is revisited later: resetUI sets the more icon again, and getCommentStatus and
   * isExportToWord set the comment and export icons.
   */
  @Override
  public View createHeadView(String title) {
    View mHeadView = View.inflate(this, R.layout.view_flow_detail_head_layout, null);
    titleView = (TextView) mHeadView.findViewById(R.id.title);
    ImageView back = (ImageView) mHeadView.findViewById(R.id.back);
    comment_right = (IconTextView) mHeadView.findViewById(R.id.comment);
    comment_more = (IconTextView) mHeadView.findViewById(R.id.more);
    export_word = (IconTextView) mHeadView.findViewById(R.id.export);
    red_point = mHeadView.findViewById(R.id.red_point);
    titleView.setText(title);
    back.setOnClickListener(this);
    comment_right.setOnClickListener(this);
    comment_more.setOnClickListener(this);
    export_word.setOnClickListener(this);
    if (action == 1) {
      comment_right.setVisibility(View.GONE);
      comment_more.setVisibility(View.GONE);
    }
    if (TextUtils.equals("抄送", labelName) || TextUtils.equals("sendCopy", labelName) || TextUtils.equals("所有", labelName)) {
      comment_more.setVisibility(View.GONE);
    }
    return mHeadView;
  }

  /**
   * Undoes the pushCache from onCreate and drops the nodes and slave data cached for this screen.
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();
    nodes.clear();
    FlowCache.getInstance().clear();
    FlowCache.reset();
    SlaveBigDataCache.getInstance().clear();
  }

  /**
   * Every result, whatever its request code, goes to all observers, and each one decides whether
   * the result is its own.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    notifyAllObserver(requestCode, resultCode, data);
  }

  @Override
  public void addObserver(IActivityObserver observer) {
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
    // The back id closes the screen; every other branch first drops rapid repeat taps.
    int i = view.getId();
    if (i != R.id.back) {
      if (i == R.id.comment) {
        if (FastClickUtil.isFastDoubleClick()) {
          return;
        }
        MessageCenterDataItemEntity entity = new MessageCenterDataItemEntity();
        // The message-center key joins both ids. For example, workflow 12 and instance 34 give
        // "workflow_12_instance_34". The red dot is cleared as soon as the detail screen opens.
        String key = "workflow_" + workflowId + "_instance_" + instanceId;
        entity.setApp_key(key);
        entity.setApp_title(workTitle);
        entity.setApp_type("workflow");
        ARouter.getInstance().build("/messagecenter/MessageCenterAltDetailActivity")
            .withSerializable("data", entity)
            .navigation();
        red_point.setVisibility(View.GONE);
      } else if (i == R.id.more) {
        if (FastClickUtil.isFastDoubleClick()) {
          return;
        }
        if (operateList.isEmpty()) {
          return;
        }
        // The final argument 1 and the shared handler let FlowOperateView close this screen
        // through message 2001.
        new FlowOperateView(this, this, null, handler, operateList, workflowId, instanceId, nodeIds, nodeId, stepId, labelName, 1).showPopupWindow(view);
      } else if (i == R.id.export) {
        if (FastClickUtil.isFastDoubleClick()) {
          return;
        }
        final AlertDialog dialog = new AlertDialog(this);
        dialog.setTipTextGravity(Gravity.CENTER);
        dialog.setMessage("确定要导出word吗？");
        // The positive button is labelled cancel and only dismisses; the negative button, labelled
        // confirm, starts the downloads.
        dialog.setPositiveButton("取消", new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            dialog.dismiss();
          }
        });
        dialog.setNegativeButton("确定", new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            for (String url : urls) {
              try {
                // Only the last path segment is URL-encoded, then the base URL is put in front.
                // For example "/doc/a b.docx" becomes "/doc/a%20b.docx". The file is saved under the
                // unencoded name "a b.docx". A URL with no "/" is encoded whole.
                String name = url.substring(url.lastIndexOf("/") + 1, url.length());
                String value = URLEncoder.encode(name, "utf-8").replace("+", "%20");
                String _url = url.substring(0, url.lastIndexOf("/") + 1);
                url = _url + value;
                // The path is made absolute with the Retrofit base URL, then passed through
                // UrlUtil.replaceUrl before downloading.
                url = RetrofitManager.getRetrofitBuilder().getBaseUrl() + url;
                url = UrlUtil.replaceUrl(url);
                Utils.getDownloadFile(FlowChildDetailActivity.this, url, name);
              } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
              }
            }
            dialog.dismiss();
          }
        });
      }
    } else {
      finish();
    }
  }

  /**
   * The server returns a JSON array of path strings. An empty body, "null" or "[]" leaves the
   * export icon hidden. Otherwise the icon is shown before parsing, so a parse error or a
   * non-string element stops the loop and keeps only the paths added so far.
   */
  private void isExportToWord() {
    WorkflowServiceImpl.exportToWord(instanceId, new AyResponseCallback<String>() {
      @Override
      public void onSuccess(String result) {
        if (!TextUtils.isEmpty(result) && !"null".equals(result) && !"[]".equals(result)) {
          export_word.setVisibility(View.VISIBLE);
          try {
            JSONArray array = JSON.parseArray(result);
            for (int i = 0, size = array.size(); i < size; i++) {
              urls.add((String) array.get(i));
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
    });
  }

  /**
   * mHandler comes from BaseActivity. The 100 ms delay runs the load after onCreate returns.
   * Action 1 creates a new instance; every other value loads the existing nodes.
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
   * The result holds a permission flag and an unread count. For example, [1, 3] shows the comment
   * icon with the red dot, [1, 0] shows it without the dot, and [0, 5] hides the icon.
   */
  private void getCommentStatus() {
    WorkflowServiceImpl.getCommentStatus(workflowId, instanceId, new AyResponseCallback<int[]>() {

      @Override
      public void onSuccess(int[] result) {
        int hasRight = result[0];
        int unreadCount = result[1];
        if (hasRight == 1) {
          if (unreadCount > 0) {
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

  /**
   * Stores every schema, then gives each node its size and position. Each field's schema is
   * swapped for the cached one keyed by schema id and table id, for example "name_t1", and the
   * field's status is derived from action. A null or empty result leaves the screen without an
   * adapter. New instances go on to fill identifier values first; all others go straight to
   * resetUI.
   */
  private void loadFieldDetail() {
    WorkflowServiceImpl.getFieldDetailList(workflowId, instanceId, new AyResponseCallback<Map<String, Schema>>() {
      @Override
      public void onSuccess(Map<String, Schema> result) {
        if (result != null && result.size() > 0) {
          FlowCache.getInstance().putAllSchema(result);
          for (FlowNode node : nodes) {
            node.NodeSize = nodes.size();
            // indexOf returns the first equal element, so the index relies on FlowNode equality
            // telling the nodes apart.
            node.NodeIndex = nodes.indexOf(node);
            // 是否可以编辑
            if (action != 1 && TextUtils.isEmpty(todo_node_key)) {
              // None of the values tested here change inside the loop, so when nodeJudge becomes
              // true it applies from the first node on, and all fields get the view status of
              // action 2.
              nodeJudge = true;
            }
            if (nodeJudge) {
              node.is_current_node = false;
              action = 2;
            }
            for (Field field : node.fields) {
              field.setSchema(FlowCache.getInstance().getSchema(field.getSchema().getId() + "_" + field.table_id));
              field.status = FieldStatusUtil.getFieldStatusByAction(action);
            }
          }
          // The nodes are cached after their schemas and statuses are set, so readers of FlowCache
          // see the final fields.
          FlowCache.getInstance().putField(nodes);
          //新建
          if (action == 1) {
            getIdentifierValue();
            //编辑或查看
          } else {
            resetUI();
          }
        }
      }
    });
  }

  /**
   * notifyButton must run before setAdapterData because it can change action and start the export
   * query; the adapter then receives the nodes.
   */
  private void resetUI() {
    // The more icon is shown only when operations remain and the label is not copy or all.
    boolean hideMore = operateList.isEmpty() || TextUtils.equals("抄送", labelName) || TextUtils.equals("sendCopy", labelName) || TextUtils.equals("所有", labelName);
    comment_more.setVisibility(hideMore ? View.GONE : View.VISIBLE);
    notifyButton();
    setAdapterData();
  }

  /**
   * The adapter is attached again on each call. The next-node lookup runs only for a current node
   * whose node_id does not contain "-1".
   */
  private void setAdapterData() {
    List<Object> data = new ArrayList<>();
    data.addAll(nodes);
    adapter.setData(data);
    adapter.setNodeVersion(nodeVersion);
    flowChildDetailRecycleView.setAdapter(adapter);
    NextNodeUpdateCallback callback = new NextNodeUpdateImpl(adapter);
    FlowNode currentNode = getCurrentNode();
    if (currentNode != null && !currentNode.node_id.contains("-1")) {
      callback.getNextNode(currentNode);
    }
  }

  private void loadNodeList() {
    WorkflowServiceImpl.getNodeDetailList(workflowId, instanceId, nodeId, "", scId, new AyResponseCallback<Object[]>(this) {
      @Override
      public void onSuccess(Object[] result) {
        todo_node_key = (String) result[0];
        List<FlowNode> list = (List<FlowNode>) result[1];
        nodeVersion = (String) result[2];
        operateList = (List<Operate>) result[3];
        InfoOperateUtil.removeOperate(operateList, "EXPORT");
        InfoOperateUtil.removeOperate(operateList, "SAVE");
        InfoOperateUtil.removeOperate(operateList, "NEXT");
        operateList = InfoOperateUtil.getSortOperations(operateList);
        if (list != null && list.size() > 0) {
          nodes.clear();
          nodes.addAll(list);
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
    WorkflowServiceImpl.newFlowInstance(workflowId, new AyResponseCallback<FlowNode>(this) {
      @Override
      public void onSuccess(FlowNode result) {
        if (result != null) {
          nodes.clear();
          nodes.add(result);
          instanceId = result.instance_id;
          nodeId = result.node_id;
          todo_node_key = nodeId;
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
   * Only the first node's fields are used, with the first field's table id. Without fields or
   * identifier fields the list is shown at once. On success the identifier values are written into
   * the fields before the list is built. On failure only the progress is hidden, and the list is
   * not shown.
   */
  private void getIdentifierValue() {
    final List<Field> fields = nodes.get(0).fields;
    if (fields == null || fields.isEmpty()) {
      hideProgress();
      resetUI();
      return;
    }
    final String id = fields.get(0).getTable_id();
    List<String> fieldIds = FieldFilterUtil.filterIdentifierField(fields);
    if (fieldIds.isEmpty()) {
      hideProgress();
      resetUI();
      return;
    }
    InfoServiceImpl.getIdentifier(id, fieldIds, fields, new AyResponseCallback<Map<String, String>>() {
      @Override
      public void onSuccess(Map<String, String> result) {
        hideProgress();
        InfoDataUtils.setFieldValue(fields, result);
        resetUI();
      }

      @Override
      public void onFail(ApiException e) {
        hideProgress();
      }
    });
  }

  /**
   * Returns null when no node is flagged, for example after nodeJudge has cleared every flag.
   */
  private FlowNode getCurrentNode() {
    for (FlowNode e : nodes) {
      if (e.is_current_node) {
        return e;
      }
    }
    return null;
  }

  /**
   * 检查必填的从表，之后提交节点
   */
  private void checkSlaveIsNeed(FlowNode node) {
    // A slave is checked only when it is required, displayed, needDisplay is set and isAdd is set.
    // Names are kept by id for the warning. With no such slave, the node is submitted at once with
    // an empty action type.
    Map<String, String> slaveMap = new HashMap<>();
    List<String> needCheckIds = new ArrayList<>();
    for (Slave slave : node.slaves) {
      if (slave.required && slave.display && slave.needDisplay && slave.isAdd) {
        needCheckIds.add(slave.slaveId);
        slaveMap.put(slave.slaveId, slave.slaveName);
      }
    }
    if (needCheckIds == null || needCheckIds.size() <= 0) {
      saveOrSubmitNode(node, "");
      return;
    }
    checkSlave(needCheckIds, slaveMap, node);
  }

  /**
   * The server answers "true" or a JSON array of the slave ids still missing data. For example,
   * ids s1 and s2 named A and B give the warning "请填写【A,B】", because the trailing comma is
   * replaced by the closing bracket. A parse failure is only logged, and nothing is submitted.
   */
  private void checkSlave(List<String> needCheckIds, final Map<String, String> slaveMap, final FlowNode tempNode) {
    WorkflowServiceImpl.checkSlave(workflowId, nodeId, instanceId, needCheckIds, new AyResponseCallback<String>(this) {
      @Override
      public void onSuccess(String result) {
        if ("true".equals(result)) {
          saveOrSubmitNode(tempNode, "");
        } else {
          try {
            JSONArray array = JSON.parseArray(result);
            StringBuffer msg = new StringBuffer();
            msg.append("请填写【");
            for (int i = 0, size = array.size(); i < size; i++) {
              msg.append(slaveMap.get(array.get(i)) + ",");
            }
            msg.replace(msg.length() - 1, msg.length(), "】");
            ToastUtil.getInstance().showToast(msg.toString(), ToastUtil.TOAST_TYPE.WARNING);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }

    });
  }

  /**
   * The table id comes from the first field. When there is none, the callback runs at once without
   * a request. A non-empty server result is shown as the lock message and ends the chain there; an
   * empty result continues.
   */
  private void checkDateTimeLock(final FlowNode tempNode, final AyResponseCallback<FlowNode> callback) {
    final List<Field> fields = tempNode.fields;
    String table_id = null;
    if (fields != null && !fields.isEmpty()) {
      table_id = fields.get(0).getTable_id();
    }
    if (TextUtils.isEmpty(table_id)) {
      callback.onSuccess(tempNode);
      return;
    }
    WorkflowServiceImpl.verifyDatetimeLock(tempNode.getMasterRecordId(), table_id, fields).subscribe(new AyResponseCallback<String>() {
      @Override
      public void onSuccess(String result) {
        if (!TextUtils.isEmpty(result)) {
          TimeLockUtil.showLockMsg(FlowChildDetailActivity.this, result);
          return;
        }
        callback.onSuccess(tempNode);
      }
    });
  }


  /**
   * FlowNodeUtil.checkWFNode gates the submit on the current node before anything else. The order
   * is then lock check, identifier check, required-slave check, and finally the submit. Unlike
   * saving, the ids returned by the identifier check are not passed on.
   */
  private void submitNode() {
    final FlowNode currentNode = getCurrentNode();
    if (!FlowNodeUtil.checkWFNode(currentNode)) return;
    checkDateTimeLock(currentNode, new AyResponseCallback<FlowNode>() {
      @Override
      public void onSuccess(final FlowNode flowNode) {
        final List<Field> fields = flowNode.fields;
        if (fields == null || fields.isEmpty()) {
          checkSlaveIsNeed(flowNode);
          return;
        }
        String table_id = fields.get(0).getTable_id();
        String record_id = TextUtils.isEmpty(flowNode.getMasterRecordId()) ? "-1" : flowNode.getMasterRecordId();
        IdentifierCheckUtil.checkIdentifier(FlowChildDetailActivity.this, table_id, record_id, fields, new IdentifierCheckUtil.CheckIdentifierCallback() {
          @Override
          public void checkSuccess(List<String> result) {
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
      }
    });
  }

  /**
   * 保存草稿
   */
  private void saveDraft(FlowNode node, List<String> updateFieldIds) {
    // Uses the "save" action with the field ids from the identifier check, or null when the node
    // has no fields. On success it shows the server's message, sets RESULT_OK and closes; on
    // failure the screen stays open.
    WorkflowServiceImpl.submitNode(node, "save", updateFieldIds, new AyResponseCallback<String>(this) {
      @Override
      public void onSuccess(String result) {
        ToastUtil.getInstance().showToast(result, ToastUtil.TOAST_TYPE.SUCCESS);
        setResult(RESULT_OK);
        finish();
      }

      @Override
      public void onFail(ApiException e) {
        ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
      }
    });
  }

  /**
   * 保存或提交节点
   */
  private void saveOrSubmitNode(FlowNode node, String actionType) {
    // Both callers pass an empty action type. The result handling is the same as saveDraft.
    WorkflowServiceImpl.submitNode(node, actionType, new AyResponseCallback<String>(this) {
      @Override
      public void onSuccess(String result) {
        ToastUtil.getInstance().showToast(result, ToastUtil.TOAST_TYPE.SUCCESS);
        setResult(RESULT_OK);
        finish();
      }

      @Override
      public void onFail(ApiException e) {
        ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
      }
    });
  }

  private void getParentDataSource() {
    // Runs in onCreate right after pushCache. A non-empty result is stored for field views to read
    // from FlowCache; an empty one stores nothing.
    InfoServiceImpl.getParentDataSource(masterTableId, masterRecordId, tables, new AyResponseCallback<List<Map<String, String>>>() {
      @Override
      public void onSuccess(List<Map<String, String>> result) {
        if (!result.isEmpty()) {
          FlowCache.getInstance().putParentDataSource(result);
        }
      }
    });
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
  public Map<String, Object> getDefaultValueInfo() {
    FlowNode currentNode = getCurrentNode();
    // Built from the current node's instance id and fields, with an empty string as the first
    // argument.
    return MasterTableInfoUtil.getDefaultValueInfo("", currentNode.instance_id, currentNode.fields);
  }

  @Override
  public HashMap<String, String> masterTableInfo() {
    return null;
  }

  @Override
  public List<Field> getCurrentFieldList() {
    // Returns a new list holding the current node's fields, or an empty list when there is no
    // current node or it has no fields.
    List<Field> result = new ArrayList<>();
    FlowNode currentNode = getCurrentNode();
    if (currentNode != null && currentNode.fields != null) {
      result.addAll(currentNode.fields);
    }
    return result;
  }

}
