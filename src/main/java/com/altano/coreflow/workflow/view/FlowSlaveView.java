/*
 * Loads the slave items of the current workflow node, shows at most five, and offers a "more"
 * entry that opens FlowSearchSlaveItemActivity. Adding an item runs a callback chain: the node
 * check, a server datetime lock check, an identifier check, saving the master fields to get a
 * master record id, then an import query whose result picks single add, multi-select import or
 * batch generation. That query stores tableId, datasourceTable and count in inherited fields that
 * batchGeneration sends back, so the query must run first. Slave and field lists reach launched
 * screens through SlaveBigDataCache, keyed by the request code that is also put in the intent.
 */
package com.altano.coreflow.workflow.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.info.InfoSlaveImportActivity;
import com.altano.coreflow.info.util.SlaveBigDataCache;
import com.altano.coreflow.proce.interfImpl.InfoServiceImpl;
import com.altano.coreflow.proce.interfImpl.WorkflowServiceImpl;
import com.altano.coreflow.util.BatchUtil;
import com.altano.coreflow.util.IdentifierCheckUtil;
import com.altano.coreflow.util.TimeLockUtil;
import com.altano.coreflow.workflow.FlowSearchSlaveItemActivity;
import com.altano.coreflow.workflow.FlowSlaveNewActivity;
import com.altano.coreflow.workflow.core.models.Field;
import com.altano.coreflow.workflow.core.models.Node;
import com.altano.coreflow.workflow.core.models.SlaveItem;
import com.altano.coreflow.workflow.core.utils.FieldFilterUtil;
import com.altano.coreflow.workflow.core.view.SlaveItemView;
import com.altano.coreflow.workflow.core.view.SlaveView;
import com.altano.coreflow.workflow.utils.FlowNodeUtil;

import java.util.ArrayList;
import java.util.List;

public class FlowSlaveView extends SlaveView {
  public FlowSlaveView(Context context) {
    super(context);
  }

  public FlowSlaveView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public FlowSlaveView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public FlowSlaveView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  /**
   * Requests the item list with 0 and an empty string as its last two query arguments. The
   * response array holds a total at index 0, the items at 1 and the show fields at 2, and update()
   * redraws from slave.slaveItems.
   */
  @Override
  public void load() {
    super.load();
    WorkflowServiceImpl.getSlaveItemList(node.workflow_id, node.instance_id, node.node_id, node.todoNodeId, slave.slaveId, 0, "", new AyResponseCallback<Object[]>() {
      @Override
      public void onSuccess(Object[] objectArr) {
        int sumEntries = (int) objectArr[0];
        List<SlaveItem> items = (List<SlaveItem>) objectArr[1];
        slave.showFields = (List) objectArr[2];
        // With no items, slaveItems is cleared, the "more" entry is hidden and the view is updated.
        if (items == null || items.size() <= 0) {
          hideMoreSlaveItem();
          slave.slaveItems = new ArrayList<>();
          update();
          return;
        }
        // More than five items shows the "more" entry and keeps only the first five. For example,
        // 8 items display indices 0 to 4. subList is a view backed by the response list.
        if (items.size() > 5) {
          showMoreSlaveItem();
          items = items.subList(0, 5);
        } else {
          hideMoreSlaveItem();
        }

        // Copies the parent slave's id, name and key column onto every shown item.
        for (SlaveItem item : items) {
          item.slaveId = FlowSlaveView.this.slave.slaveId;
          item.slaveName = FlowSlaveView.this.slave.slaveName;
          item.slaveKeyColumn = FlowSlaveView.this.slave.slave_key;
        }
        slave.slaveItems = items;
        update();
      }
    });
  }

  @Override
  public SlaveItemView getSlaveItemView(Activity activity) {
    return new FlowSlaveItemView(activity);
  }

  /**
   * The slave is parked in SlaveBigDataCache under REQ_CODE_SHOW_SLAVE_ITEMS, and that same code
   * is sent as "getSlaveId" so the opened screen can look it up. The result comes back under the
   * same request code.
   */
  @Override
  public void onMoreItem() {
    super.onMoreItem();
    Intent intent = new Intent();
    intent.setClass(activity, FlowSearchSlaveItemActivity.class);
    SlaveBigDataCache.getInstance().putSlave(REQ_CODE_SHOW_SLAVE_ITEMS, slave);
    intent.putExtra("getSlaveId", REQ_CODE_SHOW_SLAVE_ITEMS);
    intent.putExtra("workflow_id", node.workflow_id);
    intent.putExtra("instance_id", node.instance_id);
    intent.putExtra("node_id", node.node_id);
    intent.putExtra("todoNodeId", node.todoNodeId);
    intent.putExtra("is_current_node", node.is_current_node);
    intent.putExtra("masterRecordId", node.getMasterRecordId());
    // Node fields are handed over through the cache rather than the intent.
    SlaveBigDataCache.getInstance().putNodeFields(node.fields);
    intent.putExtra("type", "workflow");

    activity.startActivityForResult(intent, REQ_CODE_SHOW_SLAVE_ITEMS);
  }

  /**
   * Adding starts only when FlowNodeUtil.checkNode accepts the node. Each later step runs inside
   * the previous step's success callback, so a step that never reaches its success callback ends
   * the chain.
   */
  @Override
  public void onAddItem(View view, int index) {
    super.onAddItem(view, index);

    if(FlowNodeUtil.checkNode(node)){
      checkDateTimeLock(node, new AyResponseCallback<Node>() {
        @Override
        public void onSuccess(Node tempNode) {
          List<Field> fields = tempNode.fields;

          // A node with no fields has no table id to check identifiers against, so it goes
          // straight to saving.
          if (fields == null || fields.isEmpty()) {
            saveNode();
            return;
          }

          String table_id = fields.get(0).getTable_id();
          // A master record that has not been saved yet is sent as "-1".
          String recordId = TextUtils.isEmpty(tempNode.getMasterRecordId()) ? "-1" : tempNode.getMasterRecordId();

          // saveNode runs only when the identifier check reports success. The progress callback
          // lets the check show and hide the activity's progress dialog.
          IdentifierCheckUtil.checkIdentifier(activity, table_id,recordId,tempNode.fields,new IdentifierCheckUtil.CheckIdentifierCallback() {
            @Override
            public void checkSuccess(List<String> results) {
              saveNode();
            }
          }, new ProgressDialogCallBack() {
            @Override
            public void showProgressDialog(){
              activity.showProgress();
            }
            @Override
            public void hideProgressDialog(){
              activity.hideProgress();
            }
          });
        }
      });
    }
  }

  /**
   * When the single-add screen returns OK with continueAdd set, another single-add screen opens at
   * once.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == Activity.RESULT_OK) {
      if (requestCode == REQ_CODE_ADD_SLAVE) {
        if (data != null) {
          boolean continueAdd = data.getBooleanExtra("continueAdd", false);
          if (continueAdd) {
            addSingle();
          }
        }
      }
    }

  }

  /**
   * Also sent as the type argument of the import query in getAddType.
   */
  @Override
  public String getType() {
    return "workflow";
  }


  /**
   * Calls back with the same node when there is no table id to check or the server returns an
   * empty message. The table id of the first field is used for the whole node.
   */
  private void checkDateTimeLock(Node tempNode, AyResponseCallback<Node> callback) {
    List<Field> fields = tempNode.fields;
    String sub_main_table_id = null;
    if (fields != null && !fields.isEmpty()) {
      sub_main_table_id = fields.get(0).getTable_id();
    }
    if (TextUtils.isEmpty(sub_main_table_id)) {
      callback.onSuccess(tempNode);
    }else{
      WorkflowServiceImpl.verifyDatetimeLock(tempNode.getMasterRecordId(), sub_main_table_id, fields).subscribe(new AyResponseCallback<String>() {
        @Override
        public void onSuccess(String message) {
          // A non-empty message is shown as a lock notice and the callback is never called, so
          // adding stops here.
          if (!TextUtils.isEmpty(message)) {
            TimeLockUtil.showLockMsg(activity, message);
          } else{
            callback.onSuccess(tempNode);
          }
        }
      });
    }
  }

  /**
   * Saves the node's master fields together with the slave id, then moves on to choosing the add
   * type. On failure the progress is hidden and the error message is toasted.
   */
  public void saveNode() {
    activity.showProgress();
    WorkflowServiceImpl.saveMasterField(node.workflow_id, node.instance_id, node.node_id,
      slave.slaveId, node.fields, new AyResponseCallback<String>() {
        @Override
        public void onSuccess(String data) {
          activity.hideProgress();
          // A response that fails to parse leaves the master record id unchanged, and the flow
          // goes on to getAddType either way.
          try {
            JSONObject jsonObject = JSON.parseObject(data);
            String recordId = jsonObject.getString("recordId");
            node.setMasterRecordId(recordId);
          } catch (Exception e) {
          }

          getAddType(node.instance_id);
        }

        @Override
        public void onFail(ApiException e) {
          activity.hideProgress();
          activity.showToast(e.message);
        }
      });
  }


  /**
   * Queries the import service for this slave and node, and turns the answer into an add type for
   * showAddOperator.
   */
  private void getAddType(String instanceId) {
    String sub_main_table_id = "";
    // node.fields may be null here.
    if (node.fields != null && node.fields.size() > 0) {
      sub_main_table_id = node.fields.get(0).getTable_id();
    }
    InfoServiceImpl.importSlaves(slave.slaveId, 0, 15, "", "", getType(), instanceId,
      node.node_id, node.instance_id, sub_main_table_id, node.workflow_id, node.fields, new AyResponseCallback<String>() {
        @Override
        public void onSuccess(String data) {
          // Empty data keeps type 1, which is single add only. Otherwise the count decides: a
          // count of 150 gives 3, and a count of 250 gives 2 because it exceeds 200. A non-numeric
          // count throws before addType changes, so the type stays 1 even though tableId and
          // datasourceTable are already overwritten.
          int addType = 1;
          if (!FieldFilterUtil.isFieldEmpty(data)) {
            try {
              JSONObject jsonObj = JSONObject.parseObject(data);
              // These inherited fields are what batchGeneration sends later.
              tableId = jsonObj.getString("tableId");
              datasourceTable = jsonObj.getString("datasourceTable");
              count = jsonObj.getString("count");
              int total = Integer.parseInt(count);
              addType = 3;
              if (total > 200) {
                addType = 2;
              }
            } catch (Exception e) {
            }
          }

          showAddOperator(addType);
        }

        @Override
        public void onFail(ApiException e) {
          activity.showToast(e.message);
        }
      }
    );
  }

  /**
   * Type 1 opens the single-add screen directly. Types 2 and 3 go to BatchUtil's menu, where
   * choice 1 imports several items, choice 2 batch-generates and choice 3 adds one.
   */
  private void showAddOperator(int addType) {
    switch (addType) {
      case 1:
        addSingle();
        break;
      case 2:
      case 3:
        BatchUtil.showBatch(activity, addType, new BatchUtil.MenuClick() {
          @Override
          public void menuClick(int type) {
            switch (type) {
              case 1:
                addMultiple();
                break;
              case 2:
                batchGeneration();
                break;
              case 3:
                addSingle();
                break;
            }
          }
        });
        break;
    }

  }


  /**
   * The slave travels through the cache keyed by REQ_CODE_ADD_SLAVE, that key is sent as
   * "getSlaveId", and the result returns to onActivityResult under the same code.
   */
  private void addSingle() {
    Intent intent = new Intent(getContext(), FlowSlaveNewActivity.class);
    SlaveBigDataCache.getInstance().putSlave(REQ_CODE_ADD_SLAVE, slave);
    intent.putExtra("getSlaveId", REQ_CODE_ADD_SLAVE);
    intent.putExtra("workflow_id", node.workflow_id);
    intent.putExtra("instance_id", node.instance_id);
    intent.putExtra("node_id", node.node_id);
    intent.putExtra("recordId", node.getMasterRecordId());
    intent.putExtra("is_current_node", node.is_current_node);
    activity.startActivityForResult(intent, REQ_CODE_ADD_SLAVE);
  }

  /**
   * Opens the import screen for picking several items. The node fields go through the cache and
   * the master table id is sent empty.
   */
  private void addMultiple() {
    Intent intent = new Intent(getContext(), InfoSlaveImportActivity.class);
    intent.putExtra("type", "workflow");
    SlaveBigDataCache.getInstance().putNodeFields(node.fields);
    intent.putExtra("appId", node.workflow_id);
    intent.putExtra("instanceId", node.instance_id);
    intent.putExtra("nodeId", node.node_id);
    intent.putExtra("slaveId", slave.slaveId);
    intent.putExtra("masterTableId", "");
    intent.putExtra("title", slave.slaveName);

    activity.startActivityForResult(intent, REQ_CODE_ADD_SLAVES);
  }

  /**
   * Asks the server to generate items from the tableId, datasourceTable and count stored by
   * getAddType. The instance and node ids appear twice in the argument list.
   */
  private void batchGeneration() {
    activity.showProgress();
    InfoServiceImpl.batchGeneration(tableId, datasourceTable, count, "workflow", node.workflow_id, node.instance_id, node.node_id,
      node.instance_id, node.node_id, node.fields, new AyResponseCallback<Integer>() {
        @Override
        public void onSuccess(Integer data) {
          activity.hideProgress();
          // On success the item views are notified of a change with no specific item, and the list
          // is then reloaded from the server.
          notifyModifySlaveItem(null);
          load();
        }

        @Override
        public void onFail(ApiException e) {
          activity.hideProgress();
          activity.showToast(e.message);
        }
      });
  }

}
