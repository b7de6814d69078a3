/*
 * Loads the record's slave-table control settings from the server before the slave sections are
 * laid out. buildSlave stores its arguments in fields and starts the request. When the response
 * arrives, the control list is applied to the node and the inherited build runs with the stored
 * arguments. A slave change repeats the whole cycle using the inherited node.
 */
package com.altano.coreflow.info.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.android.ayplatform.entiy.core.IActivityObservable;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.android.ayplatform.proce.interfImpl.InfoServiceImpl;
import com.android.ayplatform.activity.workflow.core.models.Field;
import com.android.ayplatform.activity.workflow.core.models.Node;
import com.android.ayplatform.activity.workflow.core.models.SlaveControl;
import com.android.ayplatform.activity.workflow.core.utils.SlaveControlUtil;
import com.android.ayplatform.activity.workflow.core.view.RecordView;

import java.util.List;

public class InfoRecordView extends RecordView {
    /**
     * Kept so the deferred inherited build in the response handler can be called with the same
     * arguments that were passed to buildSlave.
     */
    Activity activity;
    IActivityObservable observable;
    LinearLayout parent;

    public InfoRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InfoRecordView(Context context) {
        super(context);
    }

    public InfoRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public InfoRecordView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Must run before notifySlaveChange, because that path reuses the values stored here. The
     * layout is built asynchronously, not by the time this returns.
     */
    @Override
    public void buildSlave(Activity activity, IActivityObservable observable, Node node, LinearLayout parent) {
        this.activity = activity;
        this.observable = observable;
        this.parent = parent;

        getSlaveList(node);
    }

    /**
     * Ignores both fields and refetches control for the whole node, so every slave section is
     * rebuilt.
     */
    @Override
    public void notifySlaveChange(Field field, Field slaveField) {
        getSlaveList(this.node);
    }

    private void getSlaveControl(Node node) {
        // A null node leaves the view unbuilt, because the inherited build is reached only from
        // the success handler.
        if (node == null) return;
        // The module is fixed to information, and the node's current field values go with the
        // request.
        InfoServiceImpl.getSlaveControl("information", node.workflow_id, node.fields, "0", new AyResponseCallback<List<SlaveControl>>() {
            @Override
            public void onSuccess(List<SlaveControl> slaveControls) {
                // 更新从表控制信息
                SlaveControlUtil.updateSlaveControl1(node, slaveControls);
                // Qualified super call, so the buildSlave override above is not re-entered;
                // re-entering it would start another request instead of building.
                InfoRecordView.super.buildSlave(activity, observable, node, parent);
            }
        });
    }

    /**
     * Single entry point shared by the initial build and the change notification.
     */
    private void getSlaveList(Node node) {
        getSlaveControl(node);
    }
}
