/*
 * Shows the change history of one record in a vertical list. onCreate reads appId, tableId and
 * recordId from the intent, binds the view and schedules the load. loadRecordHistory fetches the
 * entries into history_records, and the inner adapter reads that stack by position. Each row is
 * drawn by an InfoHistoryModifierView. A failed request keeps any earlier entries and shows the
 * error message in a toast.
 */
package com.android.ayplatform.activity.info;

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
import com.android.ayplatform.activity.info.models.InfoHistory;
import com.android.ayplatform.activity.info.view.InfoHistoryModifierView;
import com.android.ayplatform.proce.interfImpl.InfoServiceImpl;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;

import java.util.List;
import java.util.Stack;

public class InfoHistoryActivity extends BaseActivity {
    @BindView(R.id.activity_info_history_recycleView)
    RecyclerView recycleView;

    /**
     * Entries shown by the adapter. They are replaced only when a reply holds at least one entry,
     * so an empty or null reply keeps the previous list.
     */
    Stack<InfoHistory> history_records = new Stack<>();
    String appId = "";
    String tableId = "";
    String recordId = "";

    InfoHistoryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 无title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_info_history, "历史记录");
        ButterKnife.bind(this);

        appId = getIntent().getStringExtra("appId");
        tableId = getIntent().getStringExtra("tableId");
        recordId = getIntent().getStringExtra("recordId");

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleView.setLayoutManager(linearLayoutManager);
        adapter = new InfoHistoryAdapter();
        recycleView.setAdapter(adapter);
        delayLoad();

    }

    /**
     * Runs the request 100 ms later on the base activity's mHandler instead of directly inside
     * onCreate.
     */
    private void delayLoad() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadRecordHistory();
            }
        },100);
    }

    class InfoHistoryAdapter extends RecyclerView.Adapter<InfoHistoryViewHolder> {

        @Override
        public InfoHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return new InfoHistoryViewHolder(new InfoHistoryModifierView(InfoHistoryActivity.this));
        }

        @Override
        public void onBindViewHolder(InfoHistoryViewHolder holder, int position) {
            InfoHistory item = history_records.get(position);

            // The row view receives the whole list and the position along with the item, plus the
            // activity.
            holder.modifierView.build(history_records,item,position, InfoHistoryActivity.this);

        }

        @Override
        public int getItemCount() {
            return history_records.size();
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public void onViewRecycled(InfoHistoryViewHolder holder) {
            super.onViewRecycled(holder);


        }
    }

    class InfoHistoryViewHolder extends RecyclerView.ViewHolder {

        InfoHistoryModifierView modifierView;

        public InfoHistoryViewHolder(View itemView) {
            super(itemView);
            // The cast holds because onCreateViewHolder always passes an InfoHistoryModifierView
            // as the item view.
            modifierView = (InfoHistoryModifierView) itemView;

        }
    }

    private void loadRecordHistory() {
        showProgress();
        InfoServiceImpl.getRecordHistory(appId, tableId, recordId, new AyResponseCallback<List<InfoHistory>>() {
            @Override
            public void onSuccess(List<InfoHistory> result) {
                hideProgress();
                if (result != null && result.size() > 0) {
                    history_records.clear();
                    history_records.addAll(result);
                }
                // Notifies even when no entries arrived, which just redraws the current list.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                hideProgress();
                showToast(e.message);
            }
        });
    }


}
