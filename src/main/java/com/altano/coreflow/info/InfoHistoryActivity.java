/*
 * Shows the change history of one record as a vertical list. onCreate reads the app, table and
 * record ids from the launching intent and wires a RecyclerView to the inner adapter. It then
 * schedules loadRecordHistory to run after 100 ms. A successful response refills the
 * history_records stack, and the adapter reads that stack by position. Each row is an
 * InfoHistoryModifierView that gets the whole stack, its own entry and its index. A failed request
 * hides the progress indicator and shows the error message in a toast.
 */
package com.altano.coreflow.info;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.altano.appresource.BaseActivity;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.R;
import com.android.ayplatform.activity.info.models.InfoHistory;
import com.altano.coreflow.info.view.InfoHistoryModifierView;
import com.android.ayplatform.proce.interfImpl.InfoServiceImpl;

import java.util.List;
import java.util.Stack;

public class InfoHistoryActivity extends BaseActivity {
    /**
     * Data behind the adapter; only loadRecordHistory writes it. Stack.get(position) indexes from
     * the bottom, so rows keep the order in which the server returned them.
     */
    Stack<InfoHistory> history_records = new Stack<InfoHistory>();
    String appId = "";
    String tableId = "";
    String recordId = "";
    InfoHistoryAdapter adapter;
    @BindView(R.id.activity_info_history_recycleView)
    RecyclerView recycleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_info_history, "历史记录");
        ButterKnife.bind(this);
        // getStringExtra returns null for a missing extra, so these ids can replace the ""
        // defaults with null.
        appId = this.getIntent().getStringExtra("appId");
        tableId = this.getIntent().getStringExtra("tableId");
        recordId = this.getIntent().getStringExtra("recordId");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.recycleView.setLayoutManager(layoutManager);
        this.adapter = new InfoHistoryAdapter();
        this.recycleView.setAdapter(adapter);
        // Runs the first request 100 ms later through mHandler instead of directly inside
        // onCreate.
        delayLoad();

    }

    private void delayLoad() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadRecordHistory();
            }
        }, 100);


    }

    /**
     * Shows progress, then sends the three ids to getRecordHistory. The callback either swaps in
     * the new entries or shows a toast.
     */
    private void loadRecordHistory() {
        showProgress();
        InfoServiceImpl.getRecordHistory(appId, tableId, recordId,
                new AyResponseCallback<List<InfoHistory>>() {
                    @Override
                    public void onSuccess(List<InfoHistory> infoHistories) {
                        hideProgress();
                        // A null or empty result leaves the earlier entries in place. The adapter
                        // is still notified, so the list shows whatever the stack holds.
                        if (infoHistories != null && infoHistories.size() > 0) {
                            history_records.clear();
                            history_records.addAll(infoHistories);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFail(ApiException ex) {
                        super.onFail(ex);
                        hideProgress();
                        showToast(ex.message);

                    }
                });
    }

    class InfoHistoryAdapter extends RecyclerView.Adapter<InfoHistoryViewHolder> {

        @Override
        public InfoHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The custom view itself is the item view; the holder casts it back to reach build().
            return new InfoHistoryViewHolder(new InfoHistoryModifierView(InfoHistoryActivity.this));
        }

        @Override
        public void onBindViewHolder(InfoHistoryViewHolder holder, int position) {

            InfoHistory history = history_records.get(position);
            // The row gets the full list and its position as well as its own entry.
            holder.modifierView.build(history_records, history, position, InfoHistoryActivity.this);

        }

        @Override
        public int getItemCount() {
            // The row count follows the stack, so any change to the stack needs a
            // notifyDataSetChanged call.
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
            // This cast holds because onCreateViewHolder only ever creates InfoHistoryModifierView
            // items.
            modifierView = (InfoHistoryModifierView) itemView;
        }


    }
}
