/*
 * Shows the records linked to one information record, identified by appId and recordId from the
 * launching Intent. onCreate binds the views and attaches the adapter. It then posts a request to
 * InfoServiceImpl.getAssociatedData, which runs 100 ms later. On success the response fills the
 * associatedData stack, which also backs the adapter, and the count label is updated. The activity
 * is passed to the response callback as its ProgressDialogCallBack. Tapping a row opens either
 * InfoDetailActivity or FlowDetailActivity, chosen by the row's module.
 */
package com.altano.coreflow.info;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.altano.appresource.BaseActivity;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.R;
import com.altano.coreflow.info.model.AssociatedData;
import com.android.ayplatform.proce.interfImpl.InfoServiceImpl;
import com.android.ayplatform.activity.workflow.FlowDetailActivity;
import com.galveza.fontlib.FontIconUtil;
import com.galveza.fontlib.IconTextView;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.List;
import java.util.Stack;

/**
 * 信息类关联流程详情 信息列表
 */
public class AssociatedDataActivity extends BaseActivity implements ProgressDialogCallBack, BaseRecyclerAdapter.OnItemClickListener {

    @BindView(R.id.activity_associated_data_count)
    TextView dataCount;
    @BindView(R.id.activity_associated_data_recycleView)
    RecyclerView recycleView;


    /**
     * getStringExtra returns null when the extra is missing, so these empty defaults only last
     * until onCreate.
     */
    private String appId = "";
    private String recordId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_associated_data, "关联数据");
        // Binding has to come after setContentView; before that the views it looks up by id do not
        // exist yet.
        ButterKnife.bind(this);
        appId = getIntent().getStringExtra("appId");
        recordId = getIntent().getStringExtra("recordId");
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        recycleView.setLayoutManager(manager);
        // The adapter is a field initializer, so it already exists when onCreate sets it on the
        // RecyclerView.
        recycleView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        delayLoad();
    }

    private void delayLoad() {
        // mHandler is inherited from BaseActivity. The request starts 100 ms after onCreate posts
        // it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getAssociatedData();
            }
        }, 100L);

    }


    /**
     * The stack is used only as an indexed list (clear, addAll, get, size). Item order is the
     * response order, and the adapter and click handler both index into it.
     */
    Stack<AssociatedData> associatedData = new Stack<>();

    private void getAssociatedData() {
        InfoServiceImpl.getAssociatedData("information", appId, recordId, new AyResponseCallback<List<AssociatedData>>(this) {
            @Override
            public void onSuccess(List<AssociatedData> datas) {
                // A null or empty response keeps whatever list was there before. For example, if 3
                // rows were shown and an empty list arrives, the label still reads 3.
                if (datas != null && datas.size() > 0) {
                    associatedData.clear();
                    associatedData.addAll(datas);
                }
                adapter.notifyDataSetChanged();
                // The count comes from the list size; with 5 items the label reads the prefix,
                // then 5, then the suffix.
                String s = associatedData == null ? "0" : associatedData.size() + "";
                dataCount.setText("关联" + s + "条记录");
            }

            @Override
            public void onFail(ApiException e) {
                // On failure only a toast appears; the list and the count label are left
                // unchanged.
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

    @Override
    public void onItemClick(View view, int position, RecyclerView.ViewHolder viewHolder) {
        AssociatedData data = associatedData.get(position);
        // Rows whose module is "information" open the info detail screen with the record and table
        // ids. Every other module opens the flow detail screen, with appId passed as workflowId.
        if ("information".equals(data.getModule())) {
            Intent intent = new Intent(this, InfoDetailActivity.class);
            intent.putExtra("appId", data.getAppId());
            intent.putExtra("instanceId", data.getRecordId());
            intent.putExtra("tableId", data.getTableId());
            intent.putExtra("init", "init");
            intent.putExtra("action", 2);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, FlowDetailActivity.class);
            intent.putExtra("workflowId", data.getAppId());
            intent.putExtra("instanceId", data.getInstanceId());
            intent.putExtra("workTitle", data.getKeyColumnValue());
            startActivity(intent);
        }
    }


    /**
     * Holds the title text and the arrow icon view of one row layout.
     */
    class ItemViewHold extends BaseHolder {

        TextView titleView;
        IconTextView arrowView;

        public ItemViewHold(View holder) {
            super(holder);
            titleView = holder.findViewById(R.id.item_field_title);
            arrowView = holder.findViewById(R.id.item_arrow);
        }
    }

    BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<ItemViewHold>() {
        @Override
        public ItemViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemViewHold(LayoutInflater.from(AssociatedDataActivity.this).inflate(R.layout.item_associated_data_layout, parent, false));
        }

        @Override
        public int getItemCount() {
            // The row count always matches the stack size, so onBindViewHolder and onItemClick
            // never get a position past its end.
            return associatedData.size();
        }

        @Override
        public void onBindViewHolder(ItemViewHold holder, int position) {
            super.onBindViewHolder(holder, position);
            AssociatedData data = associatedData.get(position);
            holder.titleView.setText(data.getKeyColumnValue());
            // The arrow glyph is looked up by its icon name through FontIconUtil on every bind.
            holder.arrowView.setText(FontIconUtil.getInstance().getIcon("向右展开"));
        }
    };
}
