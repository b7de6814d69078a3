/*
 * Shows a workflow instance's history as a vertical list of FlowHistoryNodeView rows. onCreate
 * reads the workflow, instance and node ids from the intent and sets up the list. It then
 * schedules loadInstanceHistory on mHandler 100 ms later. The request callback is given this
 * activity as its ProgressDialogCallBack, fills history_nodes and refreshes the adapter. The
 * adapter reads history_nodes directly for its item count and for each row.
 */
package com.android.ayplatform.activity.workflow;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.workflow.models.FlowHistory;
import com.android.ayplatform.activity.workflow.view.FlowHistoryNodeView;
import com.android.ayplatform.proce.interfImpl.WorkflowServiceImpl;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;

import java.util.List;
import java.util.Stack;

public class FlowHistoryActivity extends BaseActivity implements ProgressDialogCallBack {

    @BindView(R.id.activity_flow_history_recycleView)
    RecyclerView recycleView;

    /**
     * Rows in display order; only a non-empty response replaces them.
     */
    Stack<FlowHistory> history_nodes = new Stack<>();

    String workflowId= "";
    String instanceId = "";
    String nodeId = "";
    FlowHistoryAdapter adapter;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, as requestWindowFeature requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_workflow_history, "历史记录");
        // Must run after the layout is set, or the required recycleView cannot be found and
        // binding throws.
        ButterKnife.bind(this);
        workflowId = getIntent().getStringExtra("workflowId");
        instanceId = getIntent().getStringExtra("instanceId");
        nodeId = getIntent().getStringExtra("nodeId");

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleView.setLayoutManager(manager);

        adapter = new FlowHistoryAdapter();
        recycleView.setAdapter(adapter);

        delayLoad();
    }


    private void delayLoad(){
        // mHandler comes from BaseActivity; the 100 ms delay sends the request after onCreate has
        // returned.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadInstanceHistory();
            }
        },100);
    }

    private void loadInstanceHistory() {
        // The activity is passed as the ProgressDialogCallBack, and its two methods below map to
        // BaseActivity's progress display.
        WorkflowServiceImpl.getInstanceHistory(workflowId, instanceId,nodeId, new AyResponseCallback<List<FlowHistory>>(FlowHistoryActivity.this) {
            @Override
            public void onSuccess(List<FlowHistory> response) {
                // A null or empty response keeps the previous rows instead of clearing them.
                if (response != null && response.size() > 0){
                    history_nodes.clear();
                    history_nodes.addAll(response);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(ApiException e) {
                // A failure only shows a toast; the list keeps what it already had.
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

    class FlowHistoryViewHolder extends RecyclerView.ViewHolder{

        FlowHistoryNodeView historyView;

        public FlowHistoryViewHolder(View itemView) {
            super(itemView);
            // The cast holds because onCreateViewHolder always creates a FlowHistoryNodeView.
            historyView = ((FlowHistoryNodeView)itemView);
        }
    }


    class FlowHistoryAdapter extends RecyclerView.Adapter<FlowHistoryViewHolder>{

        @Override
        public FlowHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Each row is built in code, full width and as tall as its content.
            FlowHistoryNodeView historyNodeView = new FlowHistoryNodeView(FlowHistoryActivity.this);
            historyNodeView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new FlowHistoryViewHolder(historyNodeView);
        }

        @Override
        public void onBindViewHolder(FlowHistoryViewHolder holder, int position) {
            FlowHistory history = history_nodes.get(position);
            holder.historyView.build(history,FlowHistoryActivity.this);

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
}
