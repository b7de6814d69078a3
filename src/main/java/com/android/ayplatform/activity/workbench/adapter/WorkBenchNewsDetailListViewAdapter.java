/*
 * Feeds news items into a recycler list in which each row is a WorkBenchNewsDetailItemView that is
 * given its entity on bind. A click inside a row reaches the item view's own callback. An inner
 * adapter class passes that click on to the listener registered through
 * setWorkBenchNewsDetailItemAdapterClickInterface. Call setList before the list is shown, and
 * register the listener before any row can be clicked.
 */
package com.android.ayplatform.activity.workbench.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.workbench.models.WorkBenchNewsItemEntity;
import com.android.ayplatform.activity.workbench.view.WorkBenchNewsDetailItemView;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.List;

public class WorkBenchNewsDetailListViewAdapter extends BaseRecyclerAdapter<WorkBenchNewsDetailListViewAdapter.WorkBenchModuleNewsDetailViewHolder> {

    private Context context;
    private List<WorkBenchNewsItemEntity> list;
    private String groupType;

    public WorkBenchNewsDetailListViewAdapter(Context context) {
        this.context = context;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public void setList(List<WorkBenchNewsItemEntity> list) {
        this.list = list;
    }

    @Override
    public WorkBenchModuleNewsDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with no parent, and the holder looks up the custom item view inside
        // it once.
        return new WorkBenchModuleNewsDetailViewHolder(LayoutInflater.from(context).inflate(R.layout.item_workbench_news_detail, null));
    }


    @Override
    public void onBindViewHolder(WorkBenchModuleNewsDetailViewHolder holder, int position) {
        // The base class bind runs first, then the row gets its entity and a new click forwarder
        // on every bind, which replaces whatever a recycled row held before.
        super.onBindViewHolder(holder, position);
        holder.moduleNewsDetailItemView.setItemEntity(list.get(position));
        holder.moduleNewsDetailItemView.setWorkBenchNewsDetailItemClickInterface(new WorkBenchNewsDetailItemClickAdapter());
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows cannot be told apart by id.
        return 0;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no bind happens before setList has supplied items.
        return list != null ? list.size() : 0;
    }


    class WorkBenchModuleNewsDetailViewHolder extends BaseHolder {

        WorkBenchNewsDetailItemView moduleNewsDetailItemView;

        public WorkBenchModuleNewsDetailViewHolder(View view) {
            super(view);
            moduleNewsDetailItemView = (WorkBenchNewsDetailItemView) view.findViewById(R.id.workbench_module_news_detail_itemview);
        }
    }

    class WorkBenchNewsDetailItemClickAdapter implements WorkBenchNewsDetailItemView.WorkBenchNewsDetailItemClickInterface {

        @Override
        public void itemClick(WorkBenchNewsItemEntity itemEntity) {
            // The click is passed on without a null check, so a listener must be registered before
            // a row is clicked.
            workBenchNewsDetailItemAdapterClickInterface.newsItem(itemEntity);
        }
    }


    /**
     * Implemented by the screen that hosts the list, which receives the clicked entity.
     */
    public interface WorkBenchNewsDetailItemAdapterClickInterface {
        void newsItem(WorkBenchNewsItemEntity itemEntity);
    }

    private WorkBenchNewsDetailItemAdapterClickInterface workBenchNewsDetailItemAdapterClickInterface;

    public void setWorkBenchNewsDetailItemAdapterClickInterface(WorkBenchNewsDetailItemAdapterClickInterface workBenchNewsDetailItemAdapterClickInterface) {
        this.workBenchNewsDetailItemAdapterClickInterface = workBenchNewsDetailItemAdapterClickInterface;
    }
}
