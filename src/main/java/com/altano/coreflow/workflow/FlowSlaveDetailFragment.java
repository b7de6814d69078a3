/*
 * Shows one slave row as a read-only list of field views. onCreateView reads the row from
 * SlaveBigDataCache using the position passed in the arguments, registers its fields in FlowCache
 * under slaveId, and then builds one view per field through WorkFlowFactory. Each field UI is
 * wired to a shared SlaveDetailDataCenter. Activity results that reach this fragment are passed to
 * every observer added through addObserver.
 */
package com.altano.coreflow.workflow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.altano.appresource.BaseFragment;
import com.android.ayplatform.entiy.core.IActivityObservable;
import com.android.ayplatform.entiy.core.IActivityObserver;
import com.altano.coreflow.R;
import com.altano.coreflow.R2;
import com.altano.coreflow.datacenter.IDataCenter;
import com.altano.coreflow.datacenter.SlaveDetailDataCenter;
import com.altano.coreflow.info.listener.InfoStatusListener;
import com.altano.coreflow.info.util.SlaveBigDataCache;
import com.altano.coreflow.workflow.core.models.Field;
import com.altano.coreflow.workflow.core.models.SlaveItem;
import com.altano.coreflow.workflow.core.provider.AbstractWorkUI;
import com.altano.coreflow.workflow.core.provider.IWorkActivityObservable;
import com.altano.coreflow.workflow.core.provider.WorkFlowFactory;
import com.altano.coreflow.workflow.models.FlowCache;
import com.galveza.util.ViewUtil;

import java.util.Stack;

public class FlowSlaveDetailFragment extends BaseFragment implements IWorkActivityObservable, InfoStatusListener {

    @BindView(R2.id.fragment_flow_slave_detail_content)
    LinearLayout content;

    String slaveId;
    String slaveName;
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
    private SlaveItem data;
    /**
     * One SlaveDetailDataCenter per page, shared by all field UIs of this row as their change
     * listener.
     */
    private IDataCenter dataCenter;

    Stack<IActivityObserver> observers = new Stack<>();

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        this.setContentView(R.layout.fragment_flow_slave_detail);
        ButterKnife.bind(this, getContentView());
        Bundle bundle = getArguments();
        // The key must match the position under which FlowSlaveDetailActivity.getFragment cached
        // the row.
        int getSlaveItemId = bundle.getInt("getSlaveItemId", 0);
        data = SlaveBigDataCache.getInstance().getSlaveItem(getSlaveItemId);

        slaveId = bundle.getString("slaveId");
        slaveName = bundle.getString("slaveName");
        // isEditStatus here returns false, so the divider follows the read-only setting.
        ViewUtil.showOrHideDivider(content, isEditStatus());

        // Fields are registered before buildField, which looks schemas up in FlowCache with keys
        // ending in "_" + slaveId.
        FlowCache.getInstance().putFieldList(data.fields, slaveId);

        dataCenter = new SlaveDetailDataCenter();

        buildField(getBaseActivity(), this, data, content);
    }


    /**
     * Returns without adding views when the row has no fields. Each field has its own try block,
     * so a field that throws is skipped and the remaining fields still render.
     */
    public void buildField(Activity activity, IActivityObservable observable, SlaveItem dataItem, LinearLayout view) {
        try {
            if (dataItem.fields == null) return;
            if (dataItem.fields.size() == 0) return;

            for (Field item1 : dataItem.fields) {
                try {
                // Swaps in the cached schema keyed by schema id + "_" + slaveId; for example, id 7
                // and slaveId "12" give "7_12".
                item1.setSchema(FlowCache.getInstance().getSchema(item1.getSchema().getId() + "_" + slaveId));
                item1.table_id = slaveId;
                item1.table_title = slaveName;
                AbstractWorkUI slaveui1 = WorkFlowFactory.createPosterUI(item1);
                // Fields with no UI type, no schema or a "system" schema type get no view and are
                // not added to the data center.
                if (slaveui1 == null || item1.getSchema() == null || item1.getSchema().getType().trim().equals("system")) {
                    continue;
                }
                slaveui1.setFieldDataChangeListener(dataCenter);
                slaveui1.setMathDataChangeListener(dataCenter);
                slaveui1.setFieldRelationChangeListener(dataCenter);
                slaveui1.setUserInfoChangeListener(dataCenter);
                // Every field UI on this page is forced to read-only.
                slaveui1.isOnlyRead = true;
                dataCenter.add(item1, slaveui1);
                
                View v = slaveui1.build(activity, observable, view, item1);
                // A field UI that returns no view adds nothing to the page.
                if (v != null) view.addView(v, params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        notifyAllObserver(requestCode, resultCode, data);
    }

    @Override
    public void addObserver(IActivityObserver observer) {
        observers.push(observer);
    }

    @Override
    public void notifyAllObserver(int requestCode, int resultCode, Intent data) {
        // Every observer is called, from the first pushed to the last, whatever the request code.
        for (int i = 0; i < observers.size(); i++) {
            observers.get(i).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 是否是编辑状态
     */
    @Override
    public boolean isEditStatus() {
        return false;
    }
}
