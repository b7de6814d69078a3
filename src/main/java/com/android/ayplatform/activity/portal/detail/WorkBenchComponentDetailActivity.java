package com.android.ayplatform.activity.portal.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.portal.BaseComponentDetailActivity;
import com.android.ayplatform.activity.portal.adapter.WorkBenchListAdapter;
import com.android.ayplatform.activity.portal.componentdata.WorkBenchComponentData;
import com.android.ayplatform.activity.portal.data.WorkBenchNoTodoItem;
import com.android.ayplatform.activity.portal.data.WorkBenchTodoItem;
import com.android.ayplatform.activity.workflow.FlowDetailActivity;
import com.android.ayplatform.proce.interfImpl.PortalServiceImpl;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作台--我的工作 组件 详情
 */

public class WorkBenchComponentDetailActivity extends BaseComponentDetailActivity implements AYSwipeRecyclerView.OnRefreshLoadListener {
    /**
     * Running/finished filter; loadData hides it while tab 0 is selected.
     */
    private RadioGroup groupTypeView;

    /**
     * Image inside the empty view, swapped to match the selected tab.
     */
    private ImageView emptyImage;

    private CommonTabLayout workTypeView;

    /**
     * Index matches the tab position and the selectTab cases 0 to 2 in loadData.
     */
    private static String[] tabNames = {"待办工作   ", "最近处理   ", "我发起的   "};
    private static int[] tabIconsOff = {R.drawable.work_bench_component_select_off, R.drawable.work_bench_component_select_off, R.drawable.work_bench_component_select_off};
    private static int[] tabIconsOn = {R.drawable.work_bench_component_select_on, R.drawable.work_bench_component_select_on, R.drawable.work_bench_component_select_on};

    private AYSwipeRecyclerView workRecycler;
    private WorkBenchListAdapter listAdapter;

    private String componentId;

    /**
     * Page size sent with every request.
     */
    public final int DATA_LIMIT = 20;
    private int selectTab = 0;
    /**
     * View id of the checked radio; R.id.running selects "running", and any other id selects
     * "finished".
     */
    private int groupCheckId;


    /**
     * Stays 0 until the first loadData call sets it to 1.
     */
    private int page = 0;
    /**
     * Untyped list holding WorkBenchTodoItem and WorkBenchNoTodoItem objects; it is the same list
     * given to the adapter.
     */
    private List data;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setComponentTypeIconSrc(R.drawable.portal_icon_work_bench);

        componentId = getIntent().getStringExtra("componentId");
        selectTab = getIntent().getIntExtra("selectTab", 0);
        // Defaults to the running radio when the caller passes no filter.
        groupCheckId = getIntent().getIntExtra("groupCheckId", R.id.running);

        workRecycler = findViewById(R.id.workRecycler);
        workTypeView = findViewById(R.id.workTypeView);
        groupTypeView = findViewById(R.id.groupTypeView);

        workRecycler.setOnRefreshLoadLister(this);

        data = new ArrayList();
        listAdapter = new WorkBenchListAdapter(this, data);
        workRecycler.setAdapter(listAdapter);
        listAdapter.setShowDivider(true);

        listAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, RecyclerView.ViewHolder holder) {
                // The position indexes the shared data list directly.
                Object data1 = data.get(position);
                Intent intent = new Intent();
                intent.setClass(WorkBenchComponentDetailActivity.this, FlowDetailActivity.class);
                // 待办工作
                if (data1 instanceof WorkBenchTodoItem) {
                    WorkBenchTodoItem todoItem = (WorkBenchTodoItem) data1;
                    intent.putExtra("workTitle", todoItem.getTitle());
                    intent.putExtra("workflowId", todoItem.getWorkflow_id());
                    intent.putExtra("instanceId", todoItem.getInstance_id());
                    intent.putExtra("nodeId", todoItem.getNode_id());
                    intent.putExtra("stepid", todoItem.getStep_id());

                    // When the commission status is set, the item opens with action 2, an empty
                    // label and nodeJudge true; otherwise it opens with action 0 and the 待办工作
                    // label.
                    if (todoItem.getComissioned_to().isStatus()) {// 是代认领
                        intent.putExtra("labelName", "");
                        intent.putExtra("action", 2);
                        intent.putExtra("nodeJudge", true);
                    } else {
                        intent.putExtra("labelName", "待办工作");
                        intent.putExtra("action", 0);
                    }
                } else if (data1 instanceof WorkBenchNoTodoItem) {
                    //非待办
                    WorkBenchNoTodoItem todoItem = (WorkBenchNoTodoItem) data1;
                    intent.putExtra("workTitle", todoItem.getTitle());
                    intent.putExtra("workflowId", todoItem.getWorkflow_id());
                    intent.putExtra("instanceId", todoItem.getInstance_id());
                    if (todoItem.getCurrent_steps() != null && todoItem.getCurrent_steps().size() > 0) {
                        // Uses the last entry of current_steps as nodeId; with 3 steps, index 2 is
                        // read. A null or empty list sends "".
                        int currentIndex = todoItem.getCurrent_steps().size();
                        WorkBenchNoTodoItem.CurrentStepsBean currentStepsBean = todoItem.getCurrent_steps().get(currentIndex - 1);
                        intent.putExtra("nodeId", currentStepsBean.getStep_id());
                    } else {
                        intent.putExtra("nodeId", "");
                    }
                    intent.putExtra("action", 2);
                    if (todoItem.getMy_steps() != null && todoItem.getMy_steps().size() > 0) {
                        // Likewise, the last of my_steps supplies stepid, or "" when there are
                        // none.
                        int myStepIndex = todoItem.getMy_steps().size();
                        WorkBenchNoTodoItem.MyStepsBean myStepsBean = todoItem.getMy_steps().get(myStepIndex - 1);
                        intent.putExtra("stepid", myStepsBean.getStep_id());
                    } else {
                        intent.putExtra("stepid", "");
                    }
                } else {
                    // Items of any other type open nothing.
                    return;
                }
                startActivity(intent);
                // Passing 0, 0 turns off the enter and exit animations.
                overridePendingTransition(0, 0);
            }
        });
        ArrayList<CustomTabEntity> tabEntitys = new ArrayList<>();
        for (int i = 0; i < tabNames.length; i++) {
            // A final copy of i lets each anonymous tab entry capture its own index.
            final int finalI = i;
            tabEntitys.add(new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return tabNames[finalI];
                }

                @Override
                public int getTabSelectedIcon() {
                    return tabIconsOn[finalI];
                }

                @Override
                public int getTabUnselectedIcon() {
                    return tabIconsOff[finalI];
                }
            });
        }
        workTypeView.setTabData(tabEntitys);
        workTypeView.setCurrentTab(selectTab);
        workTypeView.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                selectTab = position;
                // Choosing tab 1 or 2 resets the filter to running; choosing tab 0 keeps the
                // stored id, which is unused there.
                if (selectTab != 0) {
                    groupCheckId = R.id.running;
                }
                if (position == 0) {
                    emptyImage.setImageResource(R.drawable.workbench_noti);
                } else if (position == 1) {
                    emptyImage.setImageResource(R.drawable.workbench_no_recently);
                } else {
                    emptyImage.setImageResource(R.drawable.workbench_no_launch);
                }
                // The radio group is re-synced to groupCheckId before the reload, so the request
                // and the UI agree.
                setRadioCheck();
                workRecycler.startLoadFirst();
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // Applies the groupCheckId from the intent to the radio group without triggering a load.
        setRadioCheck();

        ViewGroup weEmpty = (ViewGroup) View.inflate(this, R.layout.recycle_empty_ay, null);
        emptyImage = (ImageView) weEmpty.getChildAt(0);
        emptyImage.setImageResource(R.drawable.workbench_noti);
        workRecycler.setEmptyView(weEmpty);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 on every resume, which covers the first display and returning from
        // FlowDetailActivity.
        workRecycler.startLoadFirst();

    }


    public void setRadioCheck() {
        // RadioGroup.check fires the change listener, so the listener is removed first; this stops
        // the programmatic check from starting an extra load, and the listener is then added back.
        groupTypeView.setOnCheckedChangeListener(null);
        groupTypeView.check(groupCheckId);

        groupTypeView.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                groupCheckId = checkedId;
                workRecycler.startLoadFirst();
            }
        });
    }

    @Override
    protected int getContentPanelLayout() {
        return R.layout.activity_work_bench_component;
    }

    @Override
    protected String getActivityTitle() {
        return "我的工作";
    }

    @Override
    public void loadFirst() {
        loadData(true);
    }

    @Override
    public void loadNext() {
        loadData(false);
    }

    private void loadData(final boolean isLoadFirst) {

        groupTypeView.setVisibility(selectTab == 0 ? View.GONE : View.VISIBLE);
        if (isLoadFirst) {
            page = 1;

            // Dims the list while a refresh is running; both callbacks restore full alpha.
            workRecycler.getRecyclerView().setAlpha(0.6f);
            workRecycler.getRecyclerView().smoothScrollToPosition(0);
        } else {
            page++;
        }
        String type = "todo";
        String running_finished = "";
        switch (selectTab) {
            case 0:
                type = "todo";
                break;
            case 1:
                type = "recently";
                if (groupCheckId == R.id.running) {
                    running_finished = "running";
                } else {
                    running_finished = "finished";
                }
                break;
            case 2:
                type = "started";
                if (groupCheckId == R.id.running) {
                    running_finished = "running";
                } else {
                    running_finished = "finished";
                }
                break;
        }

        PortalServiceImpl.getWorkBenchComponentData(type, running_finished, componentId, page, DATA_LIMIT, new AyResponseCallback<WorkBenchComponentData>() {
            @Override
            public void onSuccess(WorkBenchComponentData workBenchComponentData) {
                super.onSuccess(workBenchComponentData);
                workRecycler.getRecyclerView().setAlpha(1.0f);
                if (isLoadFirst) {
                    // A first load replaces the items; a next-page load appends to them.
                    data.clear();
                }
                data.addAll(workBenchComponentData.getData());
                // Load-more stays on while fewer items are held than the count. With count 30,
                // page 1 leaves 20 (true) and page 2 leaves 30 (false).
                workRecycler.onFinishRequest(false, data.size() < workBenchComponentData.getCount());
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                // A failed refresh empties the list, and a failed next page steps page back so it
                // is requested again.
                if (isLoadFirst) {
                    data.clear();
                } else {
                    page--;
                }
                workRecycler.onFinishRequest(true, true);
                workRecycler.getRecyclerView().setAlpha(1.0f);
            }
        });

    }


    @Override
    public void finish() {
        // The result uses the same keys onCreate reads, so the caller can reopen the activity on
        // the same tab and filter.
        Intent intent = new Intent();
        intent.putExtra("selectTab", workTypeView.getCurrentTab());
        intent.putExtra("groupCheckId", groupCheckId);
        setResult(RESULT_OK, intent);
        super.finish();
    }
}
