/*
 * Shows one row per started-process group from the list given to setList, with each row drawn by a
 * WorkBenchModuleNewsIStartedItemView. The adapter passes the group, its position and the list
 * size to that view. Clicks inside a row go to a WorkBenchModuleNewsIStartedItemClickImpl, which
 * forwards them unchanged to the listener stored by setWorkBenchAdapterNewsIStartedViewInterface,
 * so that listener must be set before the user can tap a row. A view type is derived from each
 * group's group_type, but both types use the same layout and holder.
 */
package com.android.ayplatform.activity.workbench.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.workbench.models.WorkBenchIStartedModuleEntity;
import com.android.ayplatform.activity.workbench.models.WorkBenchIStartedModuleItemEntity;
import com.android.ayplatform.activity.workbench.view.WorkBenchModuleNewsIStartedItemView;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.List;

public class WorkBenchIStartedListViewAdapter extends BaseRecyclerAdapter<WorkBenchIStartedListViewAdapter.WorkBenchModuleNewsIStartedViewHolder> {

    private Context context;
    /**
     * Null until setList is called; getItemCount then reports zero rows.
     */
    private List<WorkBenchIStartedModuleEntity> list;

    public WorkBenchIStartedListViewAdapter(Context context) {
        this.context = context;
    }

    /**
     * Takes a raw List, so element types are not checked here; binding and getItemViewType later
     * read every element as a WorkBenchIStartedModuleEntity.
     */
    public void setList(List list) {
        this.list = list;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public WorkBenchModuleNewsIStartedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored here: every row uses the same layout, whatever getItemViewType
        // returned.
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_workbench_module_i_started, null);
        return new WorkBenchModuleNewsIStartedViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(WorkBenchModuleNewsIStartedViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // Both branches bind the same way: the entity is passed with its position and the list
        // size, and a new click handler object is created on every bind.
        if (getItemViewType(position) == 1) {
            holder.moduleNewsIStartedItemView.setEntity(list.get(position), position, list.size());
            holder.moduleNewsIStartedItemView.setWorkBenchModuleNewsIStartedItemClickInterface(new WorkBenchModuleNewsIStartedItemClickImpl());
        } else {
            holder.moduleNewsIStartedItemView.setEntity(list.get(position), position, list.size());
            holder.moduleNewsIStartedItemView.setWorkBenchModuleNewsIStartedItemClickInterface(new WorkBenchModuleNewsIStartedItemClickImpl());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // "running" groups get type 0 and every other value gets type 1; a null group_type throws
        // NullPointerException here.
        return list.get(position).getGroup_type().equals("running") ? 0 : 1;
    }

    /**
     * Bridges the item view's click callbacks to the adapter's listener, passing each entity
     * through unchanged; every method dereferences the listener field, so it must be set first.
     */
    class WorkBenchModuleNewsIStartedItemClickImpl implements WorkBenchModuleNewsIStartedItemView.WorkBenchModuleNewsIStartedItemClickInterface {

        @Override
        public void seeMoreClick(WorkBenchIStartedModuleEntity entity) {

            workBenchAdapterNewsIStartedViewInterface.moduleNewsSeeMore(entity);

        }

        @Override
        public void itemOneClick(WorkBenchIStartedModuleItemEntity entity) {

            workBenchAdapterNewsIStartedViewInterface.moduleNewsItemOne(entity);

        }

        @Override
        public void itemTwoClick(WorkBenchIStartedModuleItemEntity entity) {

            workBenchAdapterNewsIStartedViewInterface.moduleNewsItemTwo(entity);

        }

        @Override
        public void itemThreeClick(WorkBenchIStartedModuleItemEntity entity) {
            workBenchAdapterNewsIStartedViewInterface.moduleNewsItemThree(entity);
        }

        @Override
        public void itemFourClick(WorkBenchIStartedModuleItemEntity entity) {
            workBenchAdapterNewsIStartedViewInterface.moduleNewsItemFour(entity);
        }
    }

    /**
     * Static holder that only looks up the custom item view inside the inflated row.
     */
    static class WorkBenchModuleNewsIStartedViewHolder extends BaseHolder {

        WorkBenchModuleNewsIStartedItemView moduleNewsIStartedItemView;

        public WorkBenchModuleNewsIStartedViewHolder(View view) {
            super(view);

            moduleNewsIStartedItemView = (WorkBenchModuleNewsIStartedItemView) view.findViewById(R.id.workbench_module_i_started_news_itemview);

        }

    }

    /**
     * Set through setWorkBenchAdapterNewsIStartedViewInterface and null until then; each click
     * handler method calls it directly.
     */
    private WorkBenchAdapterNewsIStartedViewInterface workBenchAdapterNewsIStartedViewInterface;

    /**
     * Callbacks for the adapter's owner: one for a group's see-more action and four for the first
     * to fourth item in a group.
     */
    public interface WorkBenchAdapterNewsIStartedViewInterface {
        public void moduleNewsSeeMore(WorkBenchIStartedModuleEntity entity);

        public void moduleNewsItemOne(WorkBenchIStartedModuleItemEntity entity);

        public void moduleNewsItemTwo(WorkBenchIStartedModuleItemEntity entity);

        public void moduleNewsItemThree(WorkBenchIStartedModuleItemEntity entity);

        public void moduleNewsItemFour(WorkBenchIStartedModuleItemEntity entity);
    }

    public void setWorkBenchAdapterNewsIStartedViewInterface(WorkBenchAdapterNewsIStartedViewInterface workBenchAdapterNewsIStartedViewInterface) {
        this.workBenchAdapterNewsIStartedViewInterface = workBenchAdapterNewsIStartedViewInterface;
    }

}
