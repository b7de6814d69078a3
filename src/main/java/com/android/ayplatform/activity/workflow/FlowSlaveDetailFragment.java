/*
 * Shows one slave item's fields read-only. The item is read from SlaveBigDataCache at the position
 * given in the arguments, and each field gets a UI from WorkFlowFactory, added to the content
 * layout. The fragment also relays messages between those field UIs: when one field reports a
 * change, the receiver methods pass it on to the matching UIs kept in dispatch, skipping the field
 * with the source's schema id. Activity results reaching the fragment are passed on to every
 * registered observer.
 */
package com.android.ayplatform.activity.workflow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseFragment;
import com.android.ayplatform.activity.info.listener.InfoStatusListener;
import com.android.ayplatform.activity.info.utils.SlaveBigDataCache;
import com.android.ayplatform.activity.workflow.core.listener.FieldDataChangeListener;
import com.android.ayplatform.activity.workflow.core.listener.FieldDataFromFormListener;
import com.android.ayplatform.activity.workflow.core.listener.FieldRelationChangeListener;
import com.android.ayplatform.activity.workflow.core.listener.MathDataChangeListener;
import com.android.ayplatform.activity.workflow.core.listener.UserInfoChangeListener;
import com.android.ayplatform.activity.workflow.core.models.Field;
import com.android.ayplatform.activity.workflow.core.models.SlaveItem;
import com.android.ayplatform.activity.workflow.core.provider.AbstractWorkUI;
import com.android.ayplatform.activity.workflow.core.provider.DateTimeUI;
import com.android.ayplatform.activity.workflow.core.provider.IWorkActivityObservable;
import com.android.ayplatform.activity.workflow.core.provider.NumberUI;
import com.android.ayplatform.activity.workflow.core.provider.StringUI;
import com.android.ayplatform.activity.workflow.core.provider.UserInfoUI;
import com.android.ayplatform.activity.workflow.core.provider.WorkFlowFactory;
import com.android.ayplatform.activity.workflow.models.FlowCache;
import com.android.ayplatform.activity.workflow.util.FieldDividerUtil;
import com.android.ayplatform.entiy.core.IActivityObservable;
import com.android.ayplatform.entiy.core.IActivityObserver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class FlowSlaveDetailFragment extends BaseFragment implements IWorkActivityObservable, FieldDataChangeListener, MathDataChangeListener, FieldRelationChangeListener, FieldDataFromFormListener, UserInfoChangeListener, InfoStatusListener {
  @BindView(R.id.fragment_flow_slave_detail_content)
  LinearLayout content;
  /**
   * -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each field view fills the width and wraps its
   * height.
   */
  LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
  /**
   * Notified by index from the bottom of the stack, so observers run in the order they were added.
   */
  Stack<IActivityObserver> observers = new Stack<>();
  /**
   * Maps each built field to its UI; because it is a HashMap, the relay methods reach fields in no
   * fixed order.
   */
  Map<Field, AbstractWorkUI> dispatch = new HashMap<>();

  private SlaveItem data;

  @Override
  public void onCreateView(Bundle savedInstanceState) {
    setContentView(R.layout.fragment_flow_slave_detail);
    ButterKnife.bind(this, getContentView());

    Bundle args = getArguments();
    int getSlaveItemId = args.getInt("getSlaveItemId", 0);
    // Reads the item that the activity's getFragment stored under this position.
    data = SlaveBigDataCache.getInstance().getSlaveItem(getSlaveItemId);
    slaveId = args.getString("slaveId");
    slaveName = args.getString("slaveName");
    // isEditStatus is always false here, so the dividers are set up for read-only display.
    FieldDividerUtil.showOrHideDivider(content, isEditStatus());
    FlowCache.getInstance().putFieldList(data.fields, slaveId);
    buildField( getBaseActivity(), this, data, content);
  }

  String slaveId;
  String slaveName;

  /**
   * @param row                             一行数据
   */
  public void buildField( Activity activity, IActivityObservable observable, SlaveItem row, LinearLayout parent) {
    try {
      // A row with no fields builds nothing.
      if (row.fields == null || row.fields.size() == 0) return;
      List<Field> list = row.fields;
      for (Field tmpField : list) {
        try {
        // The schema is swapped for the cached one keyed by schema id, "_" and slaveId; for schema
        // "f1" in slave "s9" the key is "f1_s9". A missing entry leaves a null schema, and the
        // check below then skips the field.
        tmpField.setSchema(FlowCache.getInstance().getSchema(tmpField.getSchema().getId() + "_" + slaveId));
        tmpField.table_id = slaveId;
        tmpField.table_title = slaveName;
        AbstractWorkUI tmpUI = WorkFlowFactory.createPosterUI(tmpField);
        // Skips fields with no UI for their type, with no schema, or whose schema type is
        // "system".
        if (tmpUI == null || tmpField.getSchema() == null || tmpField.getSchema().getType().trim().equals("system")) continue;
        tmpUI.setFieldDataChangeListener(this);
        tmpUI.setMathDataChangeListener(this);
        tmpUI.setFieldRelationChangeListener(this);
        tmpUI.setFieldDataFromFormListener(this);
        tmpUI.setUserInfoChangeListener(this);
        // Every field UI here is read-only.
        tmpUI.isOnlyRead = true;
        dispatch.put(tmpField, tmpUI);
        // A null view from build adds nothing to the layout, but the UI stays in dispatch.
        View field = tmpUI.build( activity, observable, parent, tmpField);
        if (field != null) parent.addView(field, params);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 接收从 activity返回的数据
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Every result goes to all observers, and each observer checks the request code itself.
    notifyAllObserver(requestCode, resultCode, data);
  }

  @Override
  public void addObserver(IActivityObserver observer) {
    observers.push(observer);
  }

  @Override
  public void notifyAllObserver(int requestCode, int resultCode, Intent data) {
    for (int i = 0; i < observers.size(); i++) {
      observers.get(i).onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void receiverFieldChange(Field sField, String dFieldId) {
    // Every field except the one sharing the source's schema id is told about the change.
    for (Field mKey : dispatch.keySet()) {
      if (!mKey.getSchema().getId().equals(sField.getSchema().getId())) {
        dispatch.get(mKey).notifyFieldChange(sField);
      }
    }
  }

  @Override
  public void receiverMathChange(Field sField, Map<String, String> mFields) {
    for (Field mKey : dispatch.keySet()) {
      // Only fields whose schema id is a key in mFields get a value. For example, with mFields
      // {"f2": "10"}, the UI of field f2 receives notifyMathChange(sField, "f2", "10").
      if (!mKey.getSchema().getId().equals(sField.getSchema().getId()) && mFields.containsKey(mKey.getSchema().getId())) {
        dispatch.get(mKey).notifyMathChange(sField, mKey.getSchema().getId(), mFields.get(mKey.getSchema().getId()));
      }
    }
  }

  @Override
  public void receiverFieldRelationChange(Field sField, List<String> dFieldList) {
    for (Field mKey : dispatch.keySet()) {
      // Only targets in the source's table whose schema id appears in dFieldList are notified.
      if (mKey.table_id.equals(sField.table_id)) {
        for (String mFieldId : dFieldList) {
          if (mKey.getSchema().getId().equals(mFieldId)) {
            dispatch.get(mKey).notifyFieldRelationChange(sField);
          }
        }
      }
    }
  }

  @Override
  public void receiverFormFieldChange(Field sField, String formFieldValueSame) {
    for (Field mKey : dispatch.keySet()) {
      // Only text, number and date-time UIs take values from a form field, and the source field is
      // skipped.
      if ((dispatch.get(mKey) instanceof StringUI || dispatch.get(mKey) instanceof NumberUI || dispatch.get(mKey) instanceof DateTimeUI)
              && (!mKey.getSchema().getId().equals(sField.getSchema().getId()))) {
        dispatch.get(mKey).notifyFormFieldChange(sField, formFieldValueSame);
      }
    }
  }

  @Override
  public void receiverUserInfoChange(Field sField, String userInfoKey, String intent) {
    for (Field mKey : dispatch.keySet()) {
      // Only user-info UIs are told about user-info changes, and the source field is skipped.
      if (dispatch.get(mKey) instanceof UserInfoUI && !mKey.getSchema().getId().equals(sField.getSchema().getId())) {
        dispatch.get(mKey).notifyUserInfoChange(sField, userInfoKey, intent);
      }
    }
  }

  @Override
  public boolean isEditStatus() {
    // Always false, so the detail view never enters edit mode.
    return false;
  }
}
