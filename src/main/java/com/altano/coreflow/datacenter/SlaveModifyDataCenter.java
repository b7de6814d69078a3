/*
 * Changes when the parent's dispatch runs, not where it goes: each override calls back into
 * SlaveDetailDataCenter, so the parent's filtering by table, schema id and UI type still applies.
 * The node, slave and item given at construction identify the row for the server request. Deferred
 * work is posted to the main thread's Handler.
 */
package com.altano.coreflow.datacenter;

import android.os.Handler;
import android.os.Looper;

import com.altano.base.httplib.callback.AyResponseCallback;
import com.android.ayplatform.activity.workflow.core.models.Field;
import com.android.ayplatform.activity.workflow.core.models.Node;
import com.android.ayplatform.activity.workflow.core.models.Slave;
import com.android.ayplatform.activity.workflow.core.models.SlaveItem;
import com.android.ayplatform.proce.interfImpl.WorkflowServiceImpl;

import java.util.List;
import java.util.Map;

/**
 * The data center of a child row being edited: linked changes reach the other fields 500 ms later (after the source
 * has settled); computed values are asked from the server for the whole row.
 */
public class SlaveModifyDataCenter extends SlaveDetailDataCenter {

    /**
     * node, slave and item are read only to build the getFieldValueEx request.
     */
    private final Node node;
    private final Slave slave;
    private final SlaveItem item;
    /**
     * Bound to the main looper, so the delayed dispatch runs on the UI thread whatever thread
     * posted it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public SlaveModifyDataCenter(Node node, Slave slave, SlaveItem item) {
        this.node = node;
        this.slave = slave;
        this.item = item;
    }

    @Override
    public void receiverFieldChange(final Field sField, final String dFieldId) {
        // Each call posts its own runnable and none is removed, so three quick changes give three
        // dispatches, each 500 ms after its own call.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // SlaveModifyDataCenter.super reaches the parent's immediate dispatch from inside
                // the anonymous class; calling this method again would only post another delay.
                SlaveModifyDataCenter.super.receiverFieldChange(sField, dFieldId);
            }
        }, 500);
    }

    @Override
    public void receiverMathChange(final Field sField, Map<String, String> values) {
        // The values passed in are not used; the request is built from the instance id, the item
        // id and the slave id, and only the server's map is dispatched.
        WorkflowServiceImpl.getFieldValueEx(node.instance_id, "", item.id, slave.slaveId, new AyResponseCallback<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> response) {
                // The parent notifies only the fields whose schema id is a key in the response,
                // other than the source field.
                SlaveModifyDataCenter.super.receiverMathChange(sField, response);
            }
        });
    }

    @Override
    public void receiverFieldRelationChange(final Field sField, final List<String> dFieldList) {
        // Deferred the same way as receiverFieldChange, one runnable per call.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SlaveModifyDataCenter.super.receiverFieldRelationChange(sField, dFieldList);
            }
        }, 500);
    }
}
