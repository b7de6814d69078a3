/*
 * Shows a paged, pull-to-refresh list of charts for one app, fetched through
 * InfoServiceImpl.getInfoCharts, and opens a detail screen when a chart is tapped. onCreate reads
 * the launch extras, then runs initViews, configViews and initData in that order: configuration
 * needs the views that were found, and the first load needs the adapter and listener already set.
 * The swipe view drives loadFirst and loadNext, which set mPage and share loadData. Its callback
 * replaces the list for page 1, appends for later pages, and switches between the list and the
 * empty layout.
 */
package com.android.ayplatform.activity.info;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.info.adapter.InfoChartAdapter;
import com.android.ayplatform.activity.info.models.InfoChartBean;
import com.android.ayplatform.activity.info.models.InfoLabel;
import com.android.ayplatform.activity.info.models.InfoSort;
import com.android.ayplatform.activity.workflow.models.FlowLabel;
import com.android.ayplatform.proce.interfImpl.InfoServiceImpl;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class InfoChartsActivity extends BaseActivity implements AYSwipeRecyclerView.OnRefreshLoadListener {
    private String mTitle = "";
    private String mAppId = "";
    private String tableId = "";
    private String labelId = "";
    private String appType = "";
    private InfoSort infoSort;
    private InfoLabel infoLabel;
    private FlowLabel flowLabel;
    /**
     * Replaced in onCreate by the "fieldList" extra, which is null when the launching intent did
     * not supply one.
     */
    private ArrayList<String> fieldList = new ArrayList<String>();;

    private AYSwipeRecyclerView mAySwipeRecyclerView;
    private LinearLayout mEmptyLayout;

    private InfoChartAdapter mInfoChartAdapter;

    /**
     * One-based page sent with each request; loadNext raises it before asking and onFail lowers it
     * again.
     */
    private int mPage = 1;
    /**
     * Holds every row loaded so far; page 1 clears and refills it, later pages append to it.
     */
    private List<InfoChartBean> mInfoChartBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mAppId = getIntent().getStringExtra("appId");
        mTitle = getIntent().getStringExtra("infoTitle");
        tableId = getIntent().getStringExtra("tableId");
        infoSort = (InfoSort) getIntent().getParcelableExtra("infoSort");
        labelId = getIntent().getStringExtra("labelId");
        infoLabel = (InfoLabel) getIntent().getParcelableExtra("infoLabel");
        flowLabel = (FlowLabel) getIntent().getParcelableExtra("flowLabel");
        fieldList = getIntent().getStringArrayListExtra("fieldList");
        appType = getIntent().getStringExtra("app_type");
        setContentView(R.layout.activity_info_charts, mTitle);

        initViews();
        configViews();
        initData();
    }

    private void initData() {
        // Runs last in onCreate so that the adapter and the refresh listener are already attached
        // when the first load starts.
        mAySwipeRecyclerView.startLoadFirst();
    }

    private void configViews() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mAySwipeRecyclerView.setLayoutManager(linearLayoutManager);
        mInfoChartAdapter = new InfoChartAdapter(this);
        mAySwipeRecyclerView.setAdapter(mInfoChartAdapter);
        // Registers this activity as the target for the refresh and load-more callbacks, which is
        // how loadFirst and loadNext are reached.
        mAySwipeRecyclerView.setOnRefreshLoadLister(this);
        mAySwipeRecyclerView.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, RecyclerView.ViewHolder holder) {
                // The position indexes the adapter's current data, which holds the rows delivered
                // by loadData.
                InfoChartBean bean = mInfoChartAdapter.getData().get(position);
                Intent intent = new Intent(InfoChartsActivity.this, InfoChartDetailActivity.class);
                // The chart's id and title come from the tapped row; every other extra is passed
                // on unchanged from this screen's own intent.
                intent.putExtra("chartId", bean.getId());
                intent.putExtra("appId", mAppId);
                intent.putExtra("labelId", labelId);
                intent.putExtra("infoTitle", bean.getTitle());
                intent.putExtra("tableId", tableId);
                intent.putExtra("infoSort", infoSort);
                intent.putExtra("infoLabel", infoLabel);
                intent.putExtra("flowLabel", flowLabel);
                intent.putExtra("fieldList", fieldList);
                intent.putExtra("app_type", appType);
                startActivity(intent);
            }
        });

        // Turns off the swipe view's own empty state, because loadData shows mEmptyLayout itself.
        mAySwipeRecyclerView.setShowEmpty(false);

    }

    private void initViews() {
        mAySwipeRecyclerView = (AYSwipeRecyclerView) findViewById(R.id.info_charts_rcv);
        mEmptyLayout = (LinearLayout) findViewById(R.id.info_charts_empty_layout);

    }

    @Override
    public void loadFirst() {
        // Resetting to 1 makes the callback take the replace branch instead of appending.
        mPage = 1;
        loadData();
    }

    @Override
    public void loadNext() {

        mPage++;
        loadData();

    }

    private void loadData() {
        InfoServiceImpl.getInfoCharts(appType, mAppId, mPage, new AyResponseCallback<Object[]>() {
            @Override
            public void onSuccess(Object[] result) {

                // Assumes the service returns the has-more flag first and the row list second.
                boolean isMore = (Boolean) result[0];
                List<InfoChartBean> data = (List<InfoChartBean>) result[1];
                // mPage is read when the response arrives, so it reflects the most recent
                // loadFirst or loadNext call.
                if (mPage == 1) {
                    if (data == null || data.isEmpty()) {
                        mAySwipeRecyclerView.onFinishRequest(false, false);
                        mEmptyLayout.setVisibility(View.VISIBLE);
                        mAySwipeRecyclerView.setVisibility(View.GONE);
                    } else {
                        // Clearing before adding means a refresh that returns 10 rows after 25
                        // were loaded leaves exactly 10.
                        mInfoChartBeanList.clear();
                        mInfoChartBeanList.addAll(data);
                        mInfoChartAdapter.setData(mInfoChartBeanList);
                        mAySwipeRecyclerView.onFinishRequest(false, true);
                        mEmptyLayout.setVisibility(View.GONE);
                        mAySwipeRecyclerView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (data == null || data.isEmpty()) {
                        mAySwipeRecyclerView.onFinishRequest(false, false);
                    } else {
                        // The adapter gets a separate copy of just the new page, while
                        // mInfoChartBeanList takes the same rows so it keeps the full list.
                        List<InfoChartBean> tempList = new ArrayList<InfoChartBean>();
                        tempList.addAll(data);
                        mInfoChartBeanList.addAll(data);
                        mInfoChartAdapter.setMoreData(tempList);
                        mAySwipeRecyclerView.onFinishRequest(false, true);

                    }
                }


                // The flag tells the swipe view whether another loadNext may be triggered when the
                // list is scrolled to the end.
                if (isMore) {
                    mAySwipeRecyclerView.setHasMore(true);
                } else {
                    mAySwipeRecyclerView.setHasMore(false);
                }
            }

            @Override
            public void onFail(ApiException e) {
                // Only later pages roll back: undoing the increment from loadNext means the next
                // loadNext asks for the same page again. A failed first page leaves the list and
                // the page counter as they were. Either way the request ends here.
                if (mPage > 1) {
                    mPage--;
                }
                mAySwipeRecyclerView.onFinishRequest(true, true);
            }
        });
    }
}
