package com.android.ayplatform.activity.portal.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.portal.data.TodoAppData;
import com.android.ayplatform.view.CupRecyclerView;
import com.altano.coreflow.workflow.FLowActivity;
import com.galveza.fontlib.IconTextView;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.List;

public class TodoAppDataDetailAdapter extends BaseRecyclerAdapter<BaseHolder> {
    private Context mContext;
    /**
     * Shared with the caller; getItemCount and binding read it directly.
     */
    private List<TodoAppData> datas;
    private OnItemClickListener onItemClickListener;
    /**
     * While true, the adapter reports no rows at all, hiding both the cards and the placeholder.
     */
    private boolean loadingStatus;

    public TodoAppDataDetailAdapter(Context context, List<TodoAppData> datas) {
        this.mContext = context;
        this.datas = datas;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return datas.isEmpty() ? TodoAppDataAdapter.EMPTY_TYPE : TodoAppDataAdapter.TODO_TYPE;
    }

    @NonNull
    @Override
    public BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TodoAppDataAdapter.EMPTY_TYPE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_todo_app_empty_layout, parent, false);
            EmptyDataViewHolder emptyDataViewHolder = new EmptyDataViewHolder(view);
            return emptyDataViewHolder;
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_todo_app_detail_layout, parent, false);
        TodoAppDataDetailViewHolder todoAppDataViewHolder = new TodoAppDataDetailViewHolder(view);
        return todoAppDataViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolder holder, int position) {
        if (holder instanceof TodoAppDataDetailViewHolder) {
            ((TodoAppDataDetailViewHolder) holder).dataLayout.setVisibility(View.VISIBLE);
            // Only card holders are bound; the placeholder needs no data.
            final TodoAppData todoAppData = datas.get(position);
            ((TodoAppDataDetailViewHolder) holder).appTitleTextView.setText(todoAppData.getAppName());
            // Without a configured color, the badge falls back to a fixed color. Otherwise the
            // item's string is parsed, and Color.parseColor throws IllegalArgumentException if it
            // is not a valid color.
            if (TextUtils.isEmpty(todoAppData.getAppTodoCountColor())) {
                // mutate gives this badge its own drawable state, so recoloring it does not change
                // other views that share the same background. The cast requires the layout's badge
                // background to be a GradientDrawable.
                GradientDrawable gradientDrawable = (GradientDrawable) ((TodoAppDataDetailViewHolder) holder).appTodoCountTextView.getBackground().mutate();
                gradientDrawable.setColor(Color.parseColor("#fffefefe"));
                ((TodoAppDataDetailViewHolder) holder).appTodoCountTextView.setBackground(gradientDrawable);
            } else {
                GradientDrawable gradientDrawable = (GradientDrawable) ((TodoAppDataDetailViewHolder) holder).appTodoCountTextView.getBackground().mutate();
                gradientDrawable.setColor(Color.parseColor(todoAppData.getAppTodoCountColor()));
                ((TodoAppDataDetailViewHolder) holder).appTodoCountTextView.setBackground(gradientDrawable);
            }
            ((TodoAppDataDetailViewHolder) holder).appTodoCountTextView.setText(todoAppData.getWorkCount());
            ((TodoAppDataDetailViewHolder) holder).appMoreInfoIconTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onClicked(position);
                    }
                    // The listener is notified first, then the flow list opens.
                    jumpFlowList(todoAppData);
                }
            });

            ((TodoAppDataDetailViewHolder) holder).cupRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            // A fresh nested adapter is created on every bind, each building its own popup, and
            // filled with this application's items. An empty item list shows the nested
            // placeholder row.
            TodoAppDataAdapter todoAppDataAdapter = new TodoAppDataAdapter(mContext);
            ((TodoAppDataDetailViewHolder) holder).cupRecyclerView.setAdapter(todoAppDataAdapter);
            todoAppDataAdapter.setTodoDatas(todoAppData.getData());
            // Clicks on nested rows are reported with the outer card position; the inner row
            // position is ignored.
            todoAppDataAdapter.setOnItemClickListener(new TodoAppDataAdapter.OnItemClickListener() {
                @Override
                public void onClicked(int position1) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onClicked(position);
                    }
                }
            });

        }
    }


    @Override
    public int getItemCount() {
        // Example: while loading, 0 rows; not loading and empty, 1 placeholder; not loading with 4
        // applications, 4 cards.
        return loadingStatus ? 0 : datas.isEmpty() ? 1 : datas.size();
    }


    public static class TodoAppDataDetailViewHolder extends BaseHolder {
        private LinearLayout dataLayout;
        private CupRecyclerView cupRecyclerView;
        private TextView appTitleTextView;
        private TextView appTodoCountTextView;
        private IconTextView appMoreInfoIconTextView;
        public TodoAppDataDetailViewHolder(View view) {
            super(view);
            dataLayout = view.findViewById(R.id.data_layout);
            cupRecyclerView = view.findViewById(R.id.workRecycler);
            appTitleTextView = view.findViewById(R.id.item_app_title);
            appTodoCountTextView = view.findViewById(R.id.item_app_data_count);
            appMoreInfoIconTextView = view.findViewById(R.id.item_app_more_info);
        }
    }

    public static class EmptyDataViewHolder extends BaseHolder {
        public EmptyDataViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Opens the flow list for one application, sending its id as currentURL.
     * FLAG_ACTIVITY_NEW_TASK lets the launch work from a non-Activity context.
     */
    private void jumpFlowList(TodoAppData todoAppData) {
        Intent intent = new Intent();
        intent.setClass(mContext, FLowActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("title", todoAppData.getAppName());
        intent.putExtra("currentURL", todoAppData.getAppId());
        mContext.startActivity(intent);
    }

    public interface OnItemClickListener {
        void onClicked(int position);
    }

    /**
     * Only changes the flag; the row count changes after the caller refreshes the adapter.
     */
    public void setLoadingStatus(boolean status) {
        this.loadingStatus = status;
    }
}
