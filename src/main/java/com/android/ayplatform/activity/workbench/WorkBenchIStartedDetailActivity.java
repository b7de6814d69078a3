/*
 * Lists every flow of one group in a swipe list. The group comes from the "group_type" extra, and
 * the "tab_type" extra picks between the pending-handling service call and the started service
 * call. onCreate reads both extras and titles the screen from the group, init binds the adapter to
 * the shared mList, and register hooks this activity up as the list's refresh/load listener and
 * item-click handler. Each onResume calls startLoadFirst on the list. A successful response
 * replaces mList in place. A tapped row opens the flow detail screen with that row's ids.
 */
package com.android.ayplatform.activity.workbench;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.workbench.adapter.WorkBenchIStartedDetailListViewAdapter;
import com.android.ayplatform.activity.workbench.models.WorkBenchIStartedModuleItemEntity;
import com.android.ayplatform.activity.workflow.FlowDetailActivity;
import com.android.ayplatform.proce.interfImpl.WorkbenchServiceImpl;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我发起的 - 最新发起和待我处理的流程  查看更多 展示所有流程的界面
 * 最新发起和待我处理流程公用 通过tab_type区分
 * tab_type: recent_handle-待我处理，其他-最新发起
 */
public class WorkBenchIStartedDetailActivity extends BaseActivity implements AYSwipeRecyclerView.OnRefreshLoadListener {

    /**
     * Read once in onCreate. It picks the title, is given to the adapter, and is sent to both
     * service calls.
     */
    private String groupType;//running & finished
    private AYSwipeRecyclerView swipeRecyclerView;
    /**
     * The adapter holds this same list. Responses clear and refill it rather than replacing it, so
     * the adapter's reference stays valid.
     */
    private List<WorkBenchIStartedModuleItemEntity> mList;
    private WorkBenchIStartedDetailListViewAdapter adapter;
    /**
     * "recent_handle" selects the pending-handling call, and any other value selects the started
     * call. It must be non-null because loadFirst calls equals on it.
     */
    private String mTabType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        groupType = getIntent().getStringExtra("group_type");
        mTabType = getIntent().getStringExtra("tab_type");
        String title = "";
        // groupType must be non-null here. Any value other than "running" or "finished" leaves the
        // title empty.
        if (groupType.equals("running")) {
            title = "进行中";
        } else if (groupType.equals("finished")) {
            title = "已完成";
        }

        setContentView(R.layout.activity_workbench_i_started, title);
        init();
        // Runs after init because register uses the swipeRecyclerView that init looks up.
        register();
    }

    /**
     * 初始化变量、布局
     */
    public void init() {
        swipeRecyclerView = (AYSwipeRecyclerView) findViewById(R.id.activity_workbench_istarted_listview);
        mList = new ArrayList<>();
        adapter = new WorkBenchIStartedDetailListViewAdapter(this);
        adapter.setGroupType(groupType);
        adapter.setList(mList);
        swipeRecyclerView.setAdapter(adapter);

    }

    /**
     * 注册监听器
     */
    public void register() {
        swipeRecyclerView.setOnRefreshLoadLister(this);

        swipeRecyclerView.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, RecyclerView.ViewHolder viewHolder) {
                // position indexes mList, the same list the adapter draws, so row and entity
                // match.
                WorkBenchIStartedModuleItemEntity entity = mList.get(position);
                jumpData(entity);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every time the screen comes back to the front, so returning from flow detail
        // shows current data.
        swipeRecyclerView.startLoadFirst();
    }

    //点击条目 跳转查看流程详情
    private void jumpData(WorkBenchIStartedModuleItemEntity entity) {
        Intent intent = new Intent();
        intent.setClass(WorkBenchIStartedDetailActivity.this, FlowDetailActivity.class);
        intent.putExtra("workTitle", entity.getTitle());
        intent.putExtra("workflowId", entity.getId());
        intent.putExtra("instanceId", entity.getInstance_id());
        intent.putExtra("nodeId", entity.getStep_id());
        intent.putExtra("action", 2);
        // 取最后一个步骤的 stepid，没有步骤时传空
        if (entity.getMy_steps() != null && entity.getMy_steps().size() > 0) {
            int size = entity.getMy_steps().size();
            // With three steps, size - 1 = 2 picks the third step, the last one.
            WorkBenchIStartedModuleItemEntity.MyStepsEntity myStepsEntity = entity.getMy_steps().get(size - 1);
            intent.putExtra("stepid", myStepsEntity.getStep_id());
        } else {
            intent.putExtra("stepid", "");
        }
        startActivity(intent);
        // Passing 0 for both animations opens the detail screen with no transition.
        overridePendingTransition(0, 0);
    }

    /**
     * 获取数据
     */
    public void getWorkBenchIStartedDetail() {
        WorkbenchServiceImpl.getIStartedModuleAllItems(groupType, new AyResponseCallback<List<WorkBenchIStartedModuleItemEntity>>() {
            @Override
            public void onSuccess(List<WorkBenchIStartedModuleItemEntity> response) {
                // A null or empty response leaves the previous rows on screen instead of clearing
                // them.
                if (response != null && response.size() > 0) {
                    mList.clear();
                    mList.addAll(response);
                    adapter.setGroupType(groupType);
                    adapter.notifyDataSetChanged();
                }
                // Called whether or not rows arrived, so the list is told the request ended in
                // both cases.
                swipeRecyclerView.onFinishRequest(false, false);
            }

            @Override
            public void onFail(ApiException e) {
                // The failure path passes true as the first argument, keeps the existing rows, and
                // shows the error text as a toast.
                swipeRecyclerView.onFinishRequest(true, false);
                showToast(e.message);
            }
        });
    }

    @Override
    public void loadFirst() {
        if (mTabType.equals("recent_handle")) {
            getWorkBenchRecentHandleDetail();
        } else {
            getWorkBenchIStartedDetail();
        }
    }

    @Override
    public void loadNext() {

    }

    /**
     * 待我处理
     */
    public void getWorkBenchRecentHandleDetail() {
        // Same flow as getWorkBenchIStartedDetail, but against the pending-handling call. It has
        // the same rule that an empty response keeps the old rows.
        WorkbenchServiceImpl.getRecentHandleModuleAllItems(groupType, new AyResponseCallback<List<WorkBenchIStartedModuleItemEntity>>() {
            @Override
            public void onSuccess(List<WorkBenchIStartedModuleItemEntity> response) {
                if (response != null && response.size() > 0) {
                    mList.clear();
                    mList.addAll(response);
                    adapter.setGroupType(groupType);
                    adapter.notifyDataSetChanged();
                }
                swipeRecyclerView.onFinishRequest(false, false);
            }

            @Override
            public void onFail(ApiException e) {
                swipeRecyclerView.onFinishRequest(true, false);
                showToast(e.message);
            }
        });
    }

}
