/*
 * Lists the user's portals in a swipe-refresh list and lets them switch the active one. onCreate
 * reads the current portal id from the intent extra "currentPortalId", builds the adapter over
 * dataList and starts the first load. Loading goes through loadFirst, the hook of the listener
 * this activity registers, and then loadData calls PortalServiceImpl.getPortalList. Tapping any
 * item other than the adapter's current position sends a switch request, and on success the
 * activity finishes with RESULT_OK.
 */
package com.android.ayplatform.activity.portal;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.portal.adapter.PortalSwitchAdapter;
import com.android.ayplatform.activity.portal.data.PortalData;
import com.android.ayplatform.proce.interfImpl.PortalServiceImpl;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 切换门户
 */
public class PortalSwitchActivity extends BaseActivity implements AYSwipeRecyclerView.OnRefreshLoadListener {
    /**
     * dataList is the same list instance handed to the adapter, so the callbacks change it in
     * place and never replace it.
     */
    private PortalSwitchAdapter adapter;
    private List<PortalData> dataList;
    /**
     * The empty default is overwritten in onCreate by the intent extra, which is null when the
     * caller did not set it.
     */
    private String currentPortalId = "";

    @BindView(R.id.activity_portal_switch_recycler)
    AYSwipeRecyclerView portalRecycler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_portal_switch, "切换门户");
        ButterKnife.bind(this);
        // This must be read before initView, because the adapter receives the id when it is
        // constructed.
        currentPortalId = getIntent().getStringExtra("currentPortalId");
        initView();
        // This runs after initView, so the adapter and the refresh listener are in place when
        // loading begins.
        portalRecycler.startLoadFirst();
    }

    private void initView() {
        dataList = new ArrayList<>();
        adapter = new PortalSwitchAdapter(this, dataList, currentPortalId);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, RecyclerView.ViewHolder viewHolder) {
                // Tapping the portal already marked current only shows a toast and sends no
                // request.
                if (adapter.getCurrentPosition() == position) {
                    showToast("此门户是当前门户，无需切换");
                } else {
                    PortalData portalData = dataList.get(position);
                    portalSwitch(portalData);
                }
            }
        });
        portalRecycler.setAdapter(adapter);
        // With start-only mode and an empty loadNext, the whole portal list comes from one request
        // with no paging.
        portalRecycler.setMode(AYSwipeRecyclerView.SwipeType.ONLY_START);
        portalRecycler.setOnRefreshLoadLister(this);
        portalRecycler.setEmptyView(View.inflate(this, R.layout.view_port_switch_nothing_bg, null));
    }

    @Override
    public void loadFirst() {
        // Each first load or refresh fetches the whole list again.
        loadData();
    }

    @Override
    public void loadNext() {

    }

    private void loadData() {
        PortalServiceImpl.getPortalList(new AyResponseCallback<List<PortalData>>() {
            @Override
            public void onSuccess(List<PortalData> portalDataList) {
                super.onSuccess(portalDataList);
                // Clearing and then adding all items replaces the contents while keeping the
                // reference the adapter holds.
                dataList.clear();
                dataList.addAll(portalDataList);
                portalRecycler.onFinishRequest(false, false);
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                // On failure, previously loaded portals are removed from the shared list before
                // the recycler is told the request ended.
                dataList.clear();
                portalRecycler.setLayoutManager(new LinearLayoutManager(PortalSwitchActivity.this));
                portalRecycler.onFinishRequest(true, false);
            }
        });

    }

    private void portalSwitch(PortalData portalData) {
        // Both callbacks hide the progress indicator, so either outcome of the request clears it.
        showProgress();
        PortalServiceImpl.portalSwitch(portalData.get_id(), new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                hideProgress();
                portalSwitchSuccess();
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                hideProgress();
                portalRecycler.onFinishRequest(true, false);
            }
        });
    }

    private void portalSwitchSuccess() {
        // Only a successful switch closes the screen with RESULT_OK; a failed switch leaves the
        // activity open.
        setResult(RESULT_OK);
        finish();
    }
}
