/*
 * A RecordView whose slave section is built only after slave-control rules come back from the
 * server. buildSlave stores the activity, observable and parent layout, then calls
 * InfoServiceImpl.getSlaveControl with "information", the node's workflow id and its fields. On
 * success, the response is applied through SlaveControlUtil.updateSlaveControl1, and then the
 * superclass buildSlave runs with the stored arguments. notifySlaveChange repeats the request, so
 * a field change rebuilds the section from freshly fetched rules.
 */
package com.android.ayplatform.activity.info.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.android.ayplatform.activity.workflow.core.models.Field;
import com.android.ayplatform.activity.workflow.core.models.Node;
import com.android.ayplatform.activity.workflow.core.models.SlaveControl;
import com.android.ayplatform.activity.workflow.core.utils.SlaveControlUtil;
import com.android.ayplatform.activity.workflow.core.view.RecordView;
import com.android.ayplatform.entiy.core.IActivityObservable;
import com.android.ayplatform.proce.interfImpl.InfoServiceImpl;
import com.altano.base.httplib.callback.AyResponseCallback;

import java.util.List;

public class InfoRecordView extends RecordView {
    /**
     * Held so the asynchronous callback can hand these values to the superclass build later.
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

    @Override
    public void buildSlave(Activity activity, IActivityObservable observable, Node node, LinearLayout parent) {
        this.activity = activity;
        this.observable = observable;
        this.parent = parent;
        getSlaveList(node);
    }

    @Override
    public void notifySlaveChange(Field sfield, Field dfield) {
        // Ignores which fields changed and requests again for the node held by RecordView.
        getSlaveList(node);
    }

    private void getSlaveControl(Node node) {
        // A null node sends no request, so nothing is built.
        if (node != null) {
            InfoServiceImpl.getSlaveControl("information", node.workflow_id, node.fields, "0",
                    new AyResponseCallback<List<SlaveControl>>() {
                        @Override
                        public void onSuccess(List<SlaveControl> response) {
                            SlaveControlUtil.updateSlaveControl1(node, response);
                            // Calls the superclass version explicitly, because this class's own
                            // buildSlave would start another request instead of building.
                            InfoRecordView.super.buildSlave(InfoRecordView.this.activity,
                                    InfoRecordView.this.observable, node, InfoRecordView.this.parent);
                        }

                    });
        }

    }

    private void getSlaveList(Node node) {
        getSlaveControl(node);
    }

}
