/*
 * A tab fragment that shows flow modules for either pending handling or latest started, chosen by
 * mType, which is kept in the fragment arguments. onCreateView restores mType and finds the list,
 * and onActivityCreated runs init, which binds the adapter to the shared list and schedules the
 * first fetch. isFirst stays true until a fetch succeeds, so onResume does not repeat that first
 * fetch. A pull refresh goes through loadFirst. Item taps open the flow detail screen, and "see
 * more" opens WorkBenchIStartedDetailActivity with the module's group type and this tab's type.
 */
package com.android.ayplatform.activity.workbench;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.BaseFragment;
import com.android.ayplatform.activity.workbench.adapter.WorkBenchIStartedListViewAdapter;
import com.android.ayplatform.activity.workbench.models.WorkBenchIStartedModuleEntity;
import com.android.ayplatform.activity.workbench.models.WorkBenchIStartedModuleItemEntity;
import com.android.ayplatform.activity.workflow.FlowDetailActivity;
import com.android.ayplatform.proce.interfImpl.WorkbenchServiceImpl;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 发起 tab 下的 Fragment，最新发起与待我处理共用
 */

public class WorkBenchIStartedFragment extends BaseFragment implements AYSwipeRecyclerView.OnRefreshLoadListener {

    private AYSwipeRecyclerView swipeRecyclerView;
    /**
     * Shared with the adapter. Each successful fetch clears and refills it in place.
     */
    private List<WorkBenchIStartedModuleEntity> list;
    private WorkBenchIStartedListViewAdapter adapter;
    /**
     * Set in onCreateView. The host activity must be a BaseActivity, or the cast throws
     * ClassCastException.
     */
    private BaseActivity mActivity;

    /**
     * 通过 type 进行接口区分
     * recent_handle-待我处理
     * 其他-最新发起
     */
    private String mType = "";

    /**
     * A fragment built with this constructor keeps mType as "" and shows the 最新发起 data, unless
     * the system rebuilt it (rotation, process restore) with the arguments that carry its type.
     */
    public WorkBenchIStartedFragment() {
    }

    /**
     * @param type 用于区分是展示 - 最新发起还是待我处理界面
     */
    @SuppressLint("ValidFragment")
    public WorkBenchIStartedFragment(String type) {
        mType = type;
        // The arguments, unlike the field, survive the system rebuilding the fragment, and
        // onCreateView reads the type back from them.
        Bundle args = new Bundle();
        args.putString("type", type);
        setArguments(args);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        if (getArguments() != null) {
            // A missing key yields "", which falls into the latest-started branch everywhere mType
            // is checked.
            mType = getArguments().getString("type", "");
        }

        setContentView(R.layout.fragment_workbench_i_started);

        swipeRecyclerView = (AYSwipeRecyclerView) findViewById(R.id.workbench_listview_i_started);
        mActivity = (BaseActivity) getActivity();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init runs here, after onCreateView has set swipeRecyclerView and mActivity, which it
        // needs.
        init();
    }

    //因为首次进入页面时 刷新了一次 需要排除 否则 首次进入页面会有两次刷新
    private boolean isFirst = true;

    @Override
    public void onResume() {
        super.onResume();
        // isFirst only turns false inside a success callback. If the first fetch fails, later
        // resumes keep skipping until a pull refresh succeeds.
        if (!isFirst) {
            if (mType.equals("recent_handle")) {//recent_handle-待我处理
                getWorkBenchRecentHandle();
            } else {//最新发起
                getWorkBenchIStarted();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Forwards the hidden state to the list before the default handling runs.
        swipeRecyclerView.onFragmentHiddenChanged(hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroyView() {
        // Tells the list its view is going away, before the fragment tears the view down.
        swipeRecyclerView.onDestroyView();
        super.onDestroyView();
    }

    /**
     * 初始化变量 布局
     */
    public void init() {
        list = new ArrayList<WorkBenchIStartedModuleEntity>();
        adapter = new WorkBenchIStartedListViewAdapter(mActivity);
        adapter.setWorkBenchAdapterNewsIStartedViewInterface(new WorkBenchAdapterNewsIStartedViewImpl());
        adapter.setList(list);
        // Inflated with a null parent, so the empty view gets no layout params from a parent.
        swipeRecyclerView.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.view_workbench_nothing_bg, null));
        swipeRecyclerView.setMode(AYSwipeRecyclerView.SwipeType.ONLY_START);
        swipeRecyclerView.setAdapter(adapter);
        swipeRecyclerView.setOnRefreshLoadLister(this);

        // Posts the first fetch 150 ms later on the main thread's looper. This is the single load
        // that isFirst keeps onResume from repeating.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mType.equals("recent_handle")) {//recent_handle-待我处理
                    getWorkBenchRecentHandle();
                } else {//最新发起
                    getWorkBenchIStarted();
                }
            }
        }, 150);

    }

    /**
     * A non-static inner class, so it can reach mActivity, mType and jumpData of this fragment.
     */
    class WorkBenchAdapterNewsIStartedViewImpl implements WorkBenchIStartedListViewAdapter.WorkBenchAdapterNewsIStartedViewInterface {

        @Override
        public void moduleNewsSeeMore(WorkBenchIStartedModuleEntity entity) {
            Intent intent = new Intent();
            intent.setClass(mActivity, WorkBenchIStartedDetailActivity.class);
            intent.putExtra("group_type", entity.getGroup_type());

            // Forwards this tab's type so the detail screen calls the matching endpoint. A "" type
            // means the started list there too.
            intent.putExtra("tab_type", mType);
            mActivity.startActivity(intent);
        }

        @Override
        public void moduleNewsItemOne(WorkBenchIStartedModuleItemEntity entity) {
            // All four item slots lead to the same jumpData call.
            jumpData(entity);
        }

        @Override
        public void moduleNewsItemTwo(WorkBenchIStartedModuleItemEntity entity) {
            jumpData(entity);
        }

        @Override
        public void moduleNewsItemThree(WorkBenchIStartedModuleItemEntity entity) {
            jumpData(entity);
        }

        @Override
        public void moduleNewsItemFour(WorkBenchIStartedModuleItemEntity entity) {
            jumpData(entity);
        }
    }

    /**
     * 待我处理  最近办理的
     */
    public void getWorkBenchRecentHandle() {
        WorkbenchServiceImpl.getWorkBenchRecentHandle(new AyResponseCallback<List<WorkBenchIStartedModuleEntity>>() {
            @Override
            public void onSuccess(List<WorkBenchIStartedModuleEntity> response) {

                // Clears before adding, so an empty or null response empties the tab, unlike the
                // detail activity, which keeps its old rows.
                if (list != null) {
                    list.clear();
                }

                if (response != null && response.size() > 0) {
                    list.addAll(response);
                }
                // Only a success clears the first-load guard.
                isFirst = false;
                swipeRecyclerView.onFinishRequest(false, false);
            }

            @Override
            public void onFail(ApiException e) {
                // A failure keeps the current rows and shows no message.
                swipeRecyclerView.onFinishRequest(true, false);
            }
        });
    }


    /**
     * 获取最新发起数据
     */
    public void getWorkBenchIStarted() {
        // Same flow as getWorkBenchRecentHandle, against the latest-started call.
        WorkbenchServiceImpl.getWorkBenchIStarted(new AyResponseCallback<List<WorkBenchIStartedModuleEntity>>() {
            @Override
            public void onSuccess(List<WorkBenchIStartedModuleEntity> response) {

                if (list != null) {
                    list.clear();
                }

                if (response != null && response.size() > 0) {
                    list.addAll(response);
                }
                isFirst = false;
                swipeRecyclerView.onFinishRequest(false, false);
            }

            @Override
            public void onFail(ApiException e) {
                swipeRecyclerView.onFinishRequest(true, false);
            }
        });
    }

    @Override
    public void loadFirst() {
        // Uses the same branch as init and onResume, so a pull refresh reloads the same data
        // source.
        if (mType.equals("recent_handle")) {//recent_handle-待我处理
            getWorkBenchRecentHandle();
        } else {//最新发起
            getWorkBenchIStarted();
        }
    }

    @Override
    public void loadNext() {
    }

    //点击条目 跳转查看流程详情
    private void jumpData(WorkBenchIStartedModuleItemEntity entity) {
        Intent intent = new Intent();
        intent.setClass(mActivity, FlowDetailActivity.class);
        intent.putExtra("workTitle", entity.getTitle());
        intent.putExtra("workflowId", entity.getId());
        intent.putExtra("instanceId", entity.getInstance_id());
        intent.putExtra("nodeId", entity.getStep_id());
        intent.putExtra("action", 2);
        // 取最后一个步骤的 stepid，没有步骤时传空
        if (entity.getMy_steps() != null && entity.getMy_steps().size() > 0) {
            int size = entity.getMy_steps().size();
            // With two steps, size - 1 = 1 picks the second step, the last one.
            WorkBenchIStartedModuleItemEntity.MyStepsEntity myStepsEntity = entity.getMy_steps().get(size - 1);
            intent.putExtra("stepid", myStepsEntity.getStep_id());
        } else {
            intent.putExtra("stepid", "");
        }
        startActivity(intent);
        // Needs the fragment to still be attached, because getActivity() returns null after
        // detach.
        getActivity().overridePendingTransition(0, 0);
    }

}
