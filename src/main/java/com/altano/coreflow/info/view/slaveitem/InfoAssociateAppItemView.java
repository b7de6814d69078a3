/*
 * Draws one associated-app record as a slave row and handles deleting it. build takes up to three
 * formatted values from the record's chosen data and adds a delete icon only when showMore allows
 * it. Tapping the row opens the record's detail screen. Tapping the icon leads through a
 * confirmation dialog to a server delete, and the change listener is told only when that delete
 * succeeds. Most state (node, slave, slaveItem, activity, rootView) is inherited and must be set
 * before build runs.
 */
package com.altano.coreflow.info.view.slaveitem;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.FastClickUtil;
import com.altano.coreflow.entity.SlaveShowField;
import com.altano.coreflow.info.InfoAssociateDetailActivity;
import com.android.ayplatform.proce.interfImpl.InfoServiceImpl;
import com.android.ayplatform.activity.workflow.core.view.SlaveItemView;
import com.altano.coreflow.workflow.core.view.slaveitem.SlaveItemViewUtil;
import com.android.ayplatform.activity.workflow.models.FlowCache;
import com.altano.coreflow.workflow.utils.fieldValue.FieldValueUtil;
import com.galveza.fontlib.FontIconUtil;
import com.galveza.view.AlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class InfoAssociateAppItemView extends SlaveItemView {

    public InfoAssociateAppItemView(Context context) {
        super(context);
    }

    public InfoAssociateAppItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public InfoAssociateAppItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public InfoAssociateAppItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override public void build() {
        // When showMore is false the icon string is empty, but the same click listener is still
        // passed.
        SlaveItemViewUtil.canvasSlaveItemView(rootView, getFieldValueList(), showMore() ? FontIconUtil.getInstance().getIcon("DELETEWORKFLOW") : "", new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignoring rapid repeat taps keeps a second confirmation dialog from being built
                // on top of the first.
                if (FastClickUtil.isFastDoubleClick()) {
                    return;
                }
                deleteSlaveItem();
            }
        });
    }

    @Override
    public boolean showMore() {
        // Rows on a node that is not current are read-only, so the delete icon appears only on the
        // current node and only if the item permits deletion.
        if (node.is_current_node) {
            return hasDeleteOperate();
        } else {
            return false;
        }
    }

    @Override
    public void showSlaveItem() {
        Intent intent = new Intent(getContext(), InfoAssociateDetailActivity.class);
        intent.putExtra("appId", slave.childAppId);
        intent.putExtra("instanceId", slaveItem.id);
        // InfoSubappItemView passes the same action value 2 when it shows a non-workflow child for
        // viewing.
        intent.putExtra("action", 2);
        activity.startActivity(intent);
    }

    /**
     * Only the button set through setNegativeButton runs the delete; the other button just
     * dismisses the dialog.
     */
    private void deleteSlaveItem() {
        AlertDialog dialog = new AlertDialog(activity);
        dialog.setTipTextGravity(Gravity.CENTER);
        dialog.setMessage("确定要删除这条数据吗？");
        dialog.setPositiveButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The service takes a list of instance ids, so this single record is wrapped in a
                // one-element list.
                ArrayList<String> instanceArray = new ArrayList<>();
                instanceArray.add(slaveItem.id);

                activity.showProgress();
                InfoServiceImpl.deleteBindAssociateAppData("information", node.workflow_id, node.instance_id, "", slave.childAppId, instanceArray, new AyResponseCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        activity.hideProgress();
                        // The listener hears about the delete only on success; on failure the
                        // progress is hidden and the row stays as it was.
                        slaveItemChangeListener.notifyDeleteSlaveItem(slaveItem);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        activity.hideProgress();
                    }
                });
                // The dialog closes right after the request is sent, without waiting for the
                // response.
                dialog.dismiss();
            }
        });
    }

    /**
     * Walks slave.showFieldList in order, looks up each raw value by field key, and formats it
     * with the schema cached under field plus "_" plus slaveId, so field "name" in slave "s1" uses
     * key "name_s1". A missing value is passed on as null.
     */
    protected List<String> getFieldValueList() {
        List<String> fieldValueList = new ArrayList<>();

        Map<String, String> valueMap = slaveItem.associateChooseData.getValueMap();
        for (SlaveShowField slaveShowField : slave.showFieldList) {
            String value = valueMap.get(slaveShowField.getField());
            fieldValueList.add(FieldValueUtil.getShowValue(
                    FlowCache.getInstance().getSchema(slaveShowField.getField() + "_" + slave.slaveId), value));
        }
        // Only the first three values are shown: five show fields give three entries, returned as
        // a subList view of the full list.
        return fieldValueList.size() > 3 ? fieldValueList.subList(0, 3) : fieldValueList;
    }

}
