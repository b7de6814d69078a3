/*
 * Builds a workflow node's sub-item ("slave") views only after it fetches slave control rules from
 * the server. It also asks for the next step's default users when related form data changes.
 * buildSlave stores the activity, observable and parent layout, then getSlaveList starts an
 * asynchronous getSlaveControl request. That request's success callback applies the returned rules
 * to the node and hands off to NodeView.buildSlave with the stored values. notifySlaveChange
 * reruns the same request for the inherited node field, so it relies on an earlier buildSlave
 * having stored activity, observable and parent.
 */
package com.altano.coreflow.workflow.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.android.ayplatform.entiy.core.IActivityObservable;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.coreflow.proce.interfImpl.InfoServiceImpl;
import com.altano.coreflow.workflow.core.models.Field;
import com.altano.coreflow.workflow.core.models.Node;
import com.altano.coreflow.workflow.core.models.Slave;
import com.altano.coreflow.workflow.core.models.SlaveControl;
import com.altano.coreflow.workflow.core.utils.SlaveControlUtil;
import com.altano.coreflow.workflow.core.view.NodeView;
import com.altano.coreflow.workflow.inter.NextNodeUpdateCallback;
import com.altano.coreflow.workflow.models.FlowCache;

import java.util.List;

public class FLowNodeView extends NodeView {
    /**
     * Sent with the slave control request; it is null until setNodeVersion is called.
     */
    private String nodeVersion;
    private NextNodeUpdateCallback nextNodeUpdateCallback;
    Activity activity;
    LinearLayout parent;
    IActivityObservable observable;

    public FLowNodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public FLowNodeView(Context context) {
        super(context);
    }

    public FLowNodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FLowNodeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void buildSlave(Activity activity, IActivityObservable observable, Node node, LinearLayout parent) {
        this.activity = activity;
        this.observable = observable;
        this.parent = parent;
        getSlaveList(node);
    }

    @Override
    public void notifyNextUserChange(Field field, Field updateField) {
        super.notifyNextUserChange(field, updateField);
        // Only a node that listens to at least one form field, and only a change to a field marked
        // as a next-step relation, triggers the default-user lookup.
        if(node == null || node.listen_form_fields == null) return;
        if(node.listen_form_fields.size() == 0) return;
        if (!field.isNextStepRelation) return;
        getNextNodeUser();
    }

    /**
     * 主要是默认用户变动 调接口
     * 就是数据变化 刷新接口去更新默认用户
     */
    @Override
    public void notifyNextUserChangeWithSlave(Slave slave) {
        super.notifyNextUserChangeWithSlave(slave);
        getNextNodeUser();
    }

    @Override
    public void notifySlaveChange(Field field, Field updateField) {
        getSlaveList(node);
    }

    /**
     * 一般是由于表单改变，接口取化默认用户
     */
    private void getNextNodeUser() {
        // The lookup is delegated to the callback and happens only for the current node whose
        // node_id lacks "-1", and only when a callback has been set; otherwise nothing happens.
        if (node != null
                && node.is_current_node
                && !node.node_id.contains("-1")
                && nextNodeUpdateCallback != null) {
            nextNodeUpdateCallback.getNextNode(node);
        }
    }

    private void getSlaveControl(final Node updateNode) {
        // Sends the module name, the workflow id, every cached form field and the node version;
        // only onSuccess is handled here, so the slaves are rebuilt only when the request
        // succeeds.
        InfoServiceImpl.getSlaveControl(
                "workflow",
                updateNode.workflow_id,
                FlowCache.getInstance().getAllField(),
                nodeVersion,
                new AyResponseCallback<List<SlaveControl>>() {
                    @Override
                    public void onSuccess(List<SlaveControl> slaveControls) {
                        SlaveControlUtil.updateSlaveControl(updateNode, slaveControls);
                        // Calls NodeView's buildSlave directly, since this class's own override
                        // would start another request instead of building.
                        FLowNodeView.super.buildSlave(activity, observable, updateNode, parent);
                    }
                });
    }

    private void getSlaveList(Node updateNode) {
        getSlaveControl(updateNode);
    }

    public void setNodeVersion(String nodeVersion) {
        this.nodeVersion = nodeVersion;
    }

    public void setNextNodeUpdateCallback(NextNodeUpdateCallback nextNodeUpdateCallback) {
        this.nextNodeUpdateCallback = nextNodeUpdateCallback;
    }
}
