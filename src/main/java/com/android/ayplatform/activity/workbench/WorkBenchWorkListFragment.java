package com.android.ayplatform.activity.workbench;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.BaseFragment;
import com.android.ayplatform.activity.workbench.adapter.WorkBenchListViewAdapter;
import com.android.ayplatform.activity.workbench.models.WorkBenchNewsEntity;
import com.android.ayplatform.activity.workbench.models.WorkBenchNewsItemEntity;
import com.android.ayplatform.activity.workbench.models.WorkBenchWorkListModuleEntity;
import com.android.ayplatform.activity.workbench.models.WorkBenchWorkListModuleItemEntity;
import com.android.ayplatform.activity.workflow.FLowActivity;
import com.android.ayplatform.activity.workflow.FlowDetailActivity;
import com.android.ayplatform.entiy.event.UnreadCountChangeEvent;
import com.android.ayplatform.proce.interfImpl.WorkbenchServiceImpl;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WorkBenchWorkListFragment extends BaseFragment implements AYSwipeRecyclerView.OnRefreshLoadListener {

    private BaseActivity mActivity;
    private AYSwipeRecyclerView swipeRecyclerView;
    private WorkBenchListViewAdapter adapter;
    private WorkBenchPublicMethod work;
    /**
     * Stays true until one request succeeds, so onResume does not refetch before then.
     */
    private boolean isFirst = true;

    private List list;

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_workbench_worklist);
        swipeRecyclerView = (AYSwipeRecyclerView) findViewById(R.id.workbench_listview_worklist);
        mActivity = (BaseActivity) getActivity();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        list = new ArrayList();
        adapter = new WorkBenchListViewAdapter(mActivity);
        adapter.setWorkBenchAdapterNewsViewInterface(new WorkBenchAdapterNewsViewImpl());
        adapter.setList(list);
        swipeRecyclerView.setAdapter(adapter);
        register();
        // Triggers the first load through loadFirst, which is why onResume skips the fetch while
        // isFirst is set.
        swipeRecyclerView.startLoadFirst();
    }

    public void register() {

        //设置空布局
        swipeRecyclerView.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.view_workbench_nothing_bg, null));

        swipeRecyclerView.setMode(AYSwipeRecyclerView.SwipeType.ONLY_START);

        swipeRecyclerView.setOnRefreshLoadLister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        swipeRecyclerView.onFragmentHiddenChanged(true);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroyView() {
        swipeRecyclerView.onDestroyView();
        super.onDestroyView();
    }


    @Override
    public void onResume() {
        super.onResume();
        // After the first success, every return to this page reloads the list.
        if (!isFirst) {
            getWorkBenchWorkList();
        }
    }

    public void getWorkBenchWorkList() {
        WorkbenchServiceImpl.getWorkBenchWorkList(new AyResponseCallback<List<WorkBenchWorkListModuleEntity>>() {
            @Override
            public void onSuccess(List<WorkBenchWorkListModuleEntity> workBenchWorkListModuleEntities) {
                // The list is cleared before refilling. A null or empty response leaves it empty
                // and posts no unread event.
                if (list != null) {
                    list.clear();
                }
                isFirst = false;
                if (workBenchWorkListModuleEntities != null && workBenchWorkListModuleEntities.size() > 0) {
                    list.addAll(workBenchWorkListModuleEntities);
                    sendWorkBenchUnReadMsg(workBenchWorkListModuleEntities);
                }
                swipeRecyclerView.onFinishRequest(false, false);
            }

            @Override
            public void onFail(ApiException e) {
                swipeRecyclerView.onFinishRequest(true, false);
            }
        });
    }

    /**
     * Posts the sum of all module counts as the unread total, e.g. counts 3 and 5 give 8.
     */
    private void sendWorkBenchUnReadMsg(List<WorkBenchWorkListModuleEntity> datas) {
        int count = 0;
        for (WorkBenchWorkListModuleEntity data : datas) {
            count += data.getCount();

        }
        UnreadCountChangeEvent event = new UnreadCountChangeEvent(count);
        event.setCode(0);
        EventBus.getDefault().post(event);
    }

    @Override
    public void loadFirst() {
        getWorkBenchWorkList();
    }

    @Override
    public void loadNext() {

    }

    class WorkBenchAdapterNewsViewImpl implements WorkBenchListViewAdapter.WorkBenchAdapterNewsViewInterface {

        @Override
        public void newsSeeMore(WorkBenchNewsEntity newsEntity) {

        }

        /**
         * Opens the news target, then marks it read; the three item handlers behave the same.
         */
        @Override
        public void newsItemOne(WorkBenchNewsItemEntity entity) {
            work = new WorkBenchPublicMethod();
            work.newsJumpData(entity, mActivity);
            work.readUnreadMessageById(entity);
        }

        @Override
        public void newsItemTwo(WorkBenchNewsItemEntity entity) {
            work = new WorkBenchPublicMethod();
            work.newsJumpData(entity, mActivity);
            work.readUnreadMessageById(entity);
        }

        @Override
        public void newsItemThree(WorkBenchNewsItemEntity entity) {
            work = new WorkBenchPublicMethod();
            work.newsJumpData(entity, mActivity);
            work.readUnreadMessageById(entity);
        }

        @Override
        public void moduleNewsSeeMore(WorkBenchWorkListModuleEntity entity) {
            Intent intent = new Intent();
            intent.setClass(mActivity, FLowActivity.class);
            // The new-task flag is added to the intent before it is started from the activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("title", entity.getMenu_name());
            intent.putExtra("currentURL", entity.getDefinition_id());
            mActivity.startActivity(intent);
        }

        @Override
        public void moduleNewsItemOne(WorkBenchWorkListModuleItemEntity entity) {
            jumpData(entity);
        }

        @Override
        public void moduleNewsItemTwo(WorkBenchWorkListModuleItemEntity entity) {
            jumpData(entity);
        }

        @Override
        public void moduleNewsItemThree(WorkBenchWorkListModuleItemEntity entity) {
            jumpData(entity);
        }
    }

    /**
     * Opens a workflow instance. The step id is passed under both nodeId and stepid.
     */
    private void jumpData(WorkBenchWorkListModuleItemEntity entity) {
        Intent intent = new Intent();
        intent.setClass(mActivity, FlowDetailActivity.class);
        intent.putExtra("workTitle", entity.getTitle());
        intent.putExtra("workflowId", entity.getId());
        intent.putExtra("instanceId", entity.getInstance_id());
        intent.putExtra("nodeId", entity.getStep_id());
        intent.putExtra("stepid", entity.getStep_id());
        // Status true sends action 2 with nodeJudge and an empty label. Otherwise the label is
        // 待办工作 with action 0.
        if (entity.isStatus()) {
            intent.putExtra("labelName", "");
            intent.putExtra("action", 2);
            intent.putExtra("nodeJudge", true);
        } else {
            intent.putExtra("labelName", "待办工作");
            intent.putExtra("action", 0);
        }
        startActivity(intent);
        // Zero resources mean the detail page opens with no window transition.
        getActivity().overridePendingTransition(0, 0);
    }

}
