/*
 * Shows the history nodes of one workflow instance as a vertical list. onCreate reads the
 * workflow, instance and node ids from the intent, binds the RecyclerView and attaches an adapter,
 * then schedules the history request 100 ms later. A successful reply replaces the contents of
 * history_nodes. The adapter reads history_nodes directly for its count and rows, so
 * notifyDataSetChanged redraws from it. The progress-dialog callbacks forward to the base
 * activity's progress display.
 */
package com.altano.coreflow.workflow;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.altano.appresource.BaseActivity;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.R;
import com.altano.coreflow.R2;
import com.altano.coreflow.proce.interfImpl.WorkflowServiceImpl;
import com.altano.coreflow.workflow.models.FlowHistory;
import com.altano.coreflow.workflow.view.FlowHistoryNodeView;

import java.util.List;
import java.util.Stack;

public class FlowHistoryActivity extends BaseActivity implements ProgressDialogCallBack {
    @BindView(R2.id.activity_flow_history_recycleView)
    RecyclerView recycleView;

    FlowHistoryAdapter adapter;
    /**
     * Backing data for the adapter, used only by index. addAll keeps the server's order, so
     * position 0 is the first record returned.
     */
    Stack<FlowHistory> history_nodes = new Stack<>();
    /**
     * These defaults are replaced in onCreate by getStringExtra, which gives null when the extra
     * is absent.
     */
    String workflowId = "";
    String instanceId= "";
    String nodeId = "";
    class FlowHistoryViewHolder extends RecyclerView.ViewHolder {
        FlowHistoryNodeView historyView;
        public FlowHistoryViewHolder(View itemView) {
            super(itemView);
            // The cast holds because onCreateViewHolder only ever creates FlowHistoryNodeView
            // items.
            historyView = (FlowHistoryNodeView) itemView;

        }
    }
    class FlowHistoryAdapter extends RecyclerView.Adapter<FlowHistoryViewHolder>{
        @Override
        public FlowHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row is a FlowHistoryNodeView built in code rather than inflated from a layout.
            FlowHistoryNodeView historyView = new FlowHistoryNodeView(FlowHistoryActivity.this);

            return new FlowHistoryViewHolder(historyView);
        }

        @Override
        public void onBindViewHolder(FlowHistoryViewHolder holder, int position) {
            // The position indexes history_nodes directly, so the list must not change without a
            // matching notify call.
            FlowHistory node = history_nodes.get(position);
            holder.historyView.build(node,FlowHistoryActivity.this);
        }

        @Override
        public int getItemCount() {
            return history_nodes.size();
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public void onViewRecycled(FlowHistoryViewHolder holder) {
            super.onViewRecycled(holder);

        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workflow_history,"历史记录");
        ButterKnife.bind(this);

        workflowId = getIntent().getStringExtra("workflowId");
        instanceId = getIntent().getStringExtra("instanceId");
        nodeId = getIntent().getStringExtra("nodeId");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recycleView.setLayoutManager(layoutManager);
        adapter = new FlowHistoryAdapter();
        recycleView.setAdapter(adapter);

        // The request is deferred 100 ms through the activity's handler instead of running inside
        // onCreate.
        delayLoad();
    }

    private void delayLoad() {

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadInstanceHistory();
            }
        }, 100);
    }

    private void loadInstanceHistory() {
        // The callback receives this activity, which implements ProgressDialogCallBack.
        WorkflowServiceImpl.getInstanceHistory(workflowId, instanceId, nodeId, new AyResponseCallback<List<FlowHistory>>(this) {
            @Override
            public void onSuccess(List<FlowHistory> result) {
                // A null or empty reply keeps the nodes already shown, but the adapter is still
                // notified.
                if (result!= null && result.size() > 0) {
                    history_nodes.clear();
                    history_nodes.addAll(result);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(ApiException e) {
                // On failure only a toast appears, and the list keeps its current contents.
                showToast(e.message);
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
}
