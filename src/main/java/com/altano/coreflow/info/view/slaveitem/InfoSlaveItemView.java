/*
 * Draws one ordinary slave (sub-table) record as a row and opens its detail or edit screens. build
 * runs the parent build, then draws up to three values ordered by fieldList and an edit icon when
 * showMore allows. Tapping the row opens InfoSlaveDetailActivity. Tapping the icon stores the
 * slave and the item in SlaveBigDataCache under REQ_CODE_MODIFY_SLAVE_ITEM, then starts the modify
 * dialog activity for a result with that same key. So the cache must be filled before the activity
 * starts.
 */
package com.altano.coreflow.info.view.slaveitem;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.altano.coreflow.R;
import com.altano.coreflow.info.InfoSlaveDetailActivity;
import com.altano.coreflow.info.InfoSlaveModifyDialogActivity;
import com.altano.coreflow.info.util.SlaveBigDataCache;
import com.android.ayplatform.activity.workflow.core.models.Field;
import com.android.ayplatform.activity.workflow.core.models.Node;
import com.android.ayplatform.activity.workflow.core.view.SlaveItemView;
import com.altano.coreflow.workflow.core.view.slaveitem.SlaveItemViewUtil;
import com.altano.coreflow.workflow.utils.FieldUtil;
import com.galveza.fontlib.FontIconUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一般从表子表样式的展示
 */

public class InfoSlaveItemView extends SlaveItemView {

  public InfoSlaveItemView(Context context) {
    super(context);
  }

  public InfoSlaveItemView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public InfoSlaveItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public InfoSlaveItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  @Override
  public void build() {
    // The parent's build runs first, and this class then draws the row's values and icon.
    super.build();
    SlaveItemViewUtil.canvasSlaveItemView(rootView, getFieldValueList(),
        showMore() ? FontIconUtil.getInstance().getIcon("直接编辑") : "", new OnClickListener() {
          @Override
          public void onClick(View v) {
            modifySlaveItem();
          }
        }, slave.childType, slave.childAppId, showMore());
  }

  @Override
  public boolean showMore() {
    // Editing is offered only on the current node; there the parent's rule decides.
    if (node.is_current_node) {
      return super.showMore();
    } else {
      return false;
    }
  }

  @Override
  public void showSlaveItem() {
    InfoSlaveDetailActivity
        .start(activity, REQ_CODE_SHOW_SLAVE_ITEM, node.workflow_id, node.instance_id, node.node_id,
            node.is_current_node, slave, slaveItem, false);
  }

  private void modifySlaveItem() {
    // The values are copied into a real ArrayList because getFieldValueList may return a subList
    // view, and that view is not Serializable the way an ArrayList is.
    ArrayList<String> fieldValueList = new ArrayList<>();
    fieldValueList.addAll(getFieldValueList());

    // The slave and the item travel through the cache and not the Intent; the activity gets only
    // the key, under "getSlaveItemId".
    SlaveBigDataCache.getInstance().putSlave(REQ_CODE_MODIFY_SLAVE_ITEM, slave);
    SlaveBigDataCache.getInstance().putSlaveItem(REQ_CODE_MODIFY_SLAVE_ITEM, slaveItem);

    // A fresh Node carries just the four identity fields, so the rest of the current node, such as
    // its fields, is not put into the extra.
    Node node = new Node();
    node.workflow_id = this.node.workflow_id;
    node.instance_id = this.node.instance_id;
    node.node_id = this.node.node_id;
    node.is_current_node = this.node.is_current_node;

    Intent intent = new Intent(activity, InfoSlaveModifyDialogActivity.class);
    intent.putExtra("node", node);
    intent.putExtra("getSlaveItemId", REQ_CODE_MODIFY_SLAVE_ITEM);
    intent.putExtra("slaveItemValueList", fieldValueList);
    intent.putExtra("deleteBtnVisible", hasDeleteOperate());
    activity.startActivityForResult(intent, REQ_CODE_MODIFY_SLAVE_ITEM);
    // Plays the entry animation for the opened screen and none for the one being left.
    activity.overridePendingTransition(R.anim.entry, 0);
  }

  /**
   * Returns an empty list when the item has no fields or fieldList is null or empty. Otherwise it
   * indexes the item's fields by schema id and walks fieldList, so the order follows fieldList and
   * not the item. With fieldList [b, a, c, d] and fields {a, b}, the result is [value(b),
   * value(a), null]: c has no match and d is cut by the three-item limit.
   */
  public List<String> getFieldValueList() {
    List<String> fieldValueList = new ArrayList<>();
    List<Field> fields = slaveItem.fields;
    if (fields == null || fields.isEmpty() || fieldList == null) {
      return fieldValueList;
    }

    if (fieldList.isEmpty()) {
      return fieldValueList;
    }

    Map<String, Field> fieldIdMapField = new HashMap<>();
    for (Field field : fields) {
      // If two fields share a schema id, the later one replaces the earlier.
      fieldIdMapField.put(field.getSchema().getId(), field);
    }
    // sort by fieldList (struct fieldSchemaList)
    List<Field> showFieldList = new ArrayList<>();
    for (String fieldId : fieldList) {
      showFieldList.add(fieldIdMapField.get(fieldId));
    }

    List<String> showFieldValue = getFieldValue(showFieldList);
    fieldValueList.addAll(showFieldValue);

    return fieldValueList.size() > 3 ? fieldValueList.subList(0, 3) : fieldValueList;
  }

  /**
   * Keeps positions: a null field or a field with no schema adds a null entry, so the output is
   * always as long as the input.
   */
  private List<String> getFieldValue(List<Field> showFields) {
    List<String> fieldValue = new ArrayList<>();
    for (int i = 0, size = showFields.size(); i < size; i++) {
      Field field = showFields.get(i);
      String value = null;
      if (field != null && field.getSchema() != null) {
        value = FieldUtil.getFieldValueForSlave(field, field.getSchema());
      }

      fieldValue.add(value);
    }
    return fieldValue;
  }

}
