/*
 * Shows a refreshable list of dashboard charts for one category. A first load, or a
 * pull-to-refresh, fetches the chart list for classificationId and refills the shared list in
 * place. It then sends one detail request per chart. Each detail response copies fields onto its
 * entity and refreshes the view, so charts fill in as their details arrive. deleteChart removes an
 * entry only after the server reports success.
 */
package com.example.wulianfunction.dashboard;

import android.os.Bundle;
import android.view.View;

import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.example.wulianfunction.BaseFragment;
import com.example.wulianfunction.R;
import com.example.wulianfunction.dashboard.adapter.DashboardChartsListAdapter;
import com.example.wulianfunction.dashboard.models.DashBoardChartDetailsEntity;
import com.example.wulianfunction.process.WulianServiceImpl;
import com.galveza.baseview.CoreActivity;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class DashboardChartsListViewFragment extends BaseFragment implements AYSwipeRecyclerView.OnRefreshLoadListener {

    private CoreActivity mActivity;
    //图表列表
    private AYSwipeRecyclerView mSwipeRecyclerView;
    private DashboardChartsListAdapter adapter;
    private List<DashBoardChartDetailsEntity> list;
    /**
     * The category whose charts are loaded. It stays "0" until getDashboardConfigList stores
     * another, and loadFirst reuses it on every refresh.
     */
    private String classificationId = "0";


    public DashboardChartsListViewFragment() {
        super();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(R.layout.view_dashboard_charts_listview);
        this.mActivity = getBaseActivity();

        // init runs first so the views, list and adapter exist before register starts loading.
        init();
        register();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        mSwipeRecyclerView.onFragmentHiddenChanged(hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mSwipeRecyclerView.onDestroyView();
    }

    public void init() {
        mSwipeRecyclerView = findViewById(R.id.dashboard_charts_listview);
        list = new ArrayList<>();
        adapter = new DashboardChartsListAdapter(mActivity);
        // After this line the fragment only clears, fills or removes from this one list object and
        // never reassigns it.
        adapter.setList(list);
        adapter.setCloseDashboardChartInterface(new CloseDashboardChartImpl());

        mSwipeRecyclerView.setAdapter(adapter);
        mSwipeRecyclerView.setOnRefreshLoadLister(this);
        mSwipeRecyclerView.setEmptyView(View.inflate(getContext(), R.layout.view_dashboard_nothing_bg, null));
    }

    public void register() {
        mSwipeRecyclerView.startLoadFirst();
    }


    public void getDashboardConfigList(String id) {
        this.classificationId = id;
        // The id is stored before the request, so a later refresh asks for the same category even
        // if this call fails. With three charts returned, the list is cleared, refilled with three
        // entries and three detail requests are sent. The refresh is finished at once, without
        // waiting for the details. An empty result clears the list. A null result leaves the list
        // and the refresh state untouched.
        WulianServiceImpl.getDashBoardConfigList(id,
            new ResponseCallback<List<DashBoardChartDetailsEntity>>() {
                // Only delegates, so equality and hashing behave as in the parent class.
                @Override
                public int hashCode() {
                    return super.hashCode();
                }

                @Override
                public void onSuccess(List<DashBoardChartDetailsEntity> dashBoardChartDetailsEntities) {
                    if (dashBoardChartDetailsEntities != null) {
                        list.clear();
                        if (dashBoardChartDetailsEntities.size() > 0) {
                            list.addAll(dashBoardChartDetailsEntities);
                            for (int i = 0; i < list.size(); i++) {
                                getChartDetails(list.get(i));
                            }
                        }
                        mSwipeRecyclerView.onFinishRequest(false, false);
                    }
                }

                @Override
                public void onFail(Throwable e) {
                    // The first flag is true here and false on success. The error message is also
                    // shown as a toast.
                    mSwipeRecyclerView.onFinishRequest(true, false);
                    showToast(e.getMessage());
                }
            });
    }

    //根据图表id获取图表信息
    public void getChartDetails(DashBoardChartDetailsEntity entity) {
        // The entity passed in is the object held in list, so copying fields onto it updates that
        // row in place and keeps its position. If the request fails, the base callback handles it
        // and the entity keeps only its summary fields.
        WulianServiceImpl.getDashBoardChartDetails(entity.getId(), entity.getMode(),
            new AyResponseCallback<DashBoardChartDetailsEntity>() {
                @Override
                public void onSuccess(DashBoardChartDetailsEntity dashBoardChartDetailsEntity) {
                    if (dashBoardChartDetailsEntity != null) {
                        entity.setType(dashBoardChartDetailsEntity.getType());
                        entity.setTitle(dashBoardChartDetailsEntity.getTitle());
                        entity.setXaxis(dashBoardChartDetailsEntity.getXaxis());
                        entity.setYaxis(dashBoardChartDetailsEntity.getYaxis());
                        entity.setCallout(dashBoardChartDetailsEntity.getCallout());
                        entity.setSort(dashBoardChartDetailsEntity.getSort());
                        entity.setData(dashBoardChartDetailsEntity.getData());
                        entity.setFormMap(dashBoardChartDetailsEntity.getFormMap());
                        mSwipeRecyclerView.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFail(ApiException e) {
                    super.onFail(e);
                }
            });

    }


    //设置图表编辑状态
    public void setChartsEditState(boolean isEdit) {
        // The whole list is redrawn so every chart shows the new edit state.
        adapter.setChartsEditState(isEdit);
        mSwipeRecyclerView.notifyDataSetChanged();
    }

    //删除图表实现接口
    class CloseDashboardChartImpl implements DashboardChartsListAdapter.CloseDashboardChartInterface {

        @Override
        public void closeChart(DashBoardChartDetailsEntity entity, View v) {
        }

    }

    @Override
    public void loadFirst() {
        // Reloads whichever category was last requested.
        getDashboardConfigList(classificationId);
    }

    @Override
    public void loadNext() {

    }

    //删除图表
    public void deleteChart(final DashBoardChartDetailsEntity entity) {
        // Takes mode before id, the reverse of the detail request. The local removal waits for
        // success and relies on the entity's equals to find the entry.
        WulianServiceImpl.deleteChartByIdAndMode(entity.getMode(), entity.getId(),
            new AyResponseCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    list.remove(entity);
                    mSwipeRecyclerView.notifyDataSetChanged();
                }

                @Override
                public void onFail(ApiException e) {
                    showToast(e.message);
                }
            });
    }
}
