/*
 * Shows a single record as exactly one row. The row's view is an InfoRecordView built with the
 * activity as its context, and each bind hands it the node, activity and observable supplied at
 * construction so the view fills itself. Position is ignored, so every bind renders the same node.
 */
package com.android.ayplatform.activity.info.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.android.ayplatform.activity.info.view.InfoRecordView;
import com.android.ayplatform.activity.workflow.core.models.Node;
import com.android.ayplatform.entiy.core.IActivityObservable;

public class InfoDetailAdapter extends RecyclerView.Adapter<InfoDetailAdapter.InfoDetailViewHolder> {

    private Node node;
    private Activity activity;
    private IActivityObservable observable;

    public InfoDetailAdapter(Node node, Activity activity, IActivityObservable observable){
        this.node = node;
        this.activity = activity;
        this.observable = observable;
    }

    @Override
    public InfoDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is created from the activity, not inflated into parent, so no layout parameters
        // from the RecyclerView are applied here.
        return new InfoDetailViewHolder(new InfoRecordView(activity));
    }

    @Override
    public void onBindViewHolder(InfoDetailViewHolder holder, int position) {
        // 在这里进行数据填充，view的话就由Custom View自己进行复用
        holder.nodeView.build(node,activity, observable);
    }

    @Override
    public int getItemCount() {
        // Always one row, whatever the node contains.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onViewRecycled(InfoDetailViewHolder holder) {
        super.onViewRecycled(holder);
    }

    public static class InfoDetailViewHolder extends RecyclerView.ViewHolder{

        InfoRecordView nodeView;
        public InfoDetailViewHolder(View itemView) {
            super(itemView);
            // The cast holds because onCreateViewHolder only ever passes an InfoRecordView.
            nodeView = (InfoRecordView) itemView;
        }
    }
}
