/*
 * Shows one label's workflow items in a swipe-refresh list, loads them page by page from
 * WorkflowServiceImpl and keeps them in mData, which is handed to FlowListAdapter. Refresh and
 * load-more gestures reach loadFirst and loadNext, and both call loadFlowList. Its callback
 * updates mData, the page index mIdxHD and the total mCount, tells the list whether more pages
 * exist and posts the count on EventBus. A tap either toggles batch selection, which is stored in
 * the FlowCache singleton and reported to listener, or opens FlowDetailActivity for a result.
 * Successful operate or detail results and handler message 2001 reload from the first page.
 */
package com.android.ayplatform.activity.workflow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.BaseApplication;
import com.android.ayplatform.activity.info.InfoBaseFragment;
import com.android.ayplatform.activity.info.listener.BatchListener;
import com.android.ayplatform.activity.info.models.InfoSort;
import com.android.ayplatform.activity.info.utils.PrimaryKeyUtils;
import com.android.ayplatform.activity.workflow.adapter.FlowListAdapter;
import com.android.ayplatform.activity.workflow.core.models.Operate;
import com.android.ayplatform.activity.workflow.core.models.Urge;
import com.android.ayplatform.activity.workflow.core.provider.IWorkActivityObservable;
import com.android.ayplatform.activity.workflow.models.FlowCache;
import com.android.ayplatform.activity.workflow.models.FlowData;
import com.android.ayplatform.activity.workflow.models.FlowLabel;
import com.android.ayplatform.activity.workflow.utils.FlowDataUtils;
import com.android.ayplatform.activity.workflow.view.FlowOperateView;
import com.android.ayplatform.activity.workflow.view.FlowUrgeView;
import com.android.ayplatform.entiy.core.IActivityObserver;
import com.android.ayplatform.entiy.event.InfoMenuCountEvent;
import com.android.ayplatform.proce.interfImpl.WorkflowServiceImpl;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import org.greenrobot.eventbus.EventBus;

public class FlowFragment extends InfoBaseFragment implements FlowListAdapter.FlowListPresenter, IWorkActivityObservable, AYSwipeRecyclerView.OnRefreshLoadListener,BaseRecyclerAdapter.OnItemClickListener,BatchListener {

    /**
     * Request code for opening FlowDetailActivity; a RESULT_OK reply with this code reloads the
     * first page in onActivityResult.
     */
    public static final int REQ_FLOW_DETAIL_RESULT = 769;
    private Context mContext;
    private BaseActivity mActivity;
    /**
     * Item list given to the adapter; the load callback and the selection methods change it and
     * then refresh the list, and onItemClick positions index into it.
     */
    public Stack<FlowData> mData = new Stack<>();
    /**
     * Total item count from response[0]; it is compared with mIdxHD * sizeHD to decide whether
     * another page exists.
     */
    private int mCount = 1;
    /**
     * Pages loaded so far: loadFirst resets it to 0 and each successful load adds one, so with
     * sizeHD 15 after two pages it is 2 and the next request starts at 30.
     */
    private int mIdxHD = 0;
    private int sizeHD = 15;
    private AYSwipeRecyclerView mListView;
    private FlowListAdapter adapter;
    private String workflowId;
    private String mlabelid;
    private String mlabelName;
    /**
     * Node key and step id for the current menu; buildMenu resets both first so an earlier item's
     * values are not reused.
     */
    private String nodeid = "";
    private String stepid = "";
    private InfoSort flowSort;
    /**
     * Receives every activity result; addObserver keeps out duplicates.
     */
    Stack<IActivityObserver> observers = new Stack<>();


    /**
     * Packs the arguments that onCreate reads back; flowLabel must not be null because its id and
     * name are read here.
     */
    static FlowFragment newInstance(String workflowId, FlowLabel flowLabel, InfoSort sort){
        FlowFragment flowFragment = new FlowFragment();
        Bundle bundle = new Bundle();
        bundle.putString("workflowId",workflowId);
        bundle.putString("labelId",flowLabel.getId());
        bundle.putString("labelName",flowLabel.getName());
        bundle.putParcelable("flowSort",sort);
        flowFragment.setArguments(bundle);
        return flowFragment;
    }





    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // Assumes the host is a BaseActivity and that arguments were set by newInstance; without
        // them getArguments returns null and the reads below throw.
        mActivity = (BaseActivity) getActivity();
        Bundle bundle = getArguments();
        mlabelName = bundle.getString("labelName");
        mlabelid = bundle.getString("labelId");
        workflowId = bundle.getString("workflowId");
        flowSort = bundle.getParcelable("flowSort");
    }


    @Override
    public void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_info);
        mListView = (AYSwipeRecyclerView) findViewById(R.id.info_listView);
        mListView.setOnRefreshLoadLister(this);

        this.registerForContextMenu(mListView);
        mListView.setClickable(true);

        adapter = new FlowListAdapter(mActivity,mData);
        adapter.setFlowListPresenter(this);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);

        // Starts the first load as soon as the list view exists.
        getNewData();

    }

    @Override
    public void load() {
        getNewData();
    }
    //流程列表操作菜单  操作弹出菜单
    @Override
    public void showMenu(View view,FlowData data) {
        buildMenu(view,data);
    }

    private void buildMenu(View view,FlowData data) {

        final List<Operate> oprationEntities = data.getOpration();
        // With no operations there is nothing to offer, so no popup is built.
        if (oprationEntities == null || oprationEntities.size() == 0){
            return;
        }
        nodeid = "";
        stepid = "";
        if (data.getNodes()!= null && data.getNodes().size()>0) {
            // The popup gets the first node's key and the last entry of my_steps; with steps a, b,
            // c, stepid becomes c's id.
            nodeid = data.getNodes().get(0).getNode_key();
        }
        if(data.getMy_steps()!= null && data.getMy_steps().size()>0){
            int size = data.getMy_steps().size();
            stepid = data.getMy_steps().get(size-1).getStep_id();
        }

        // The handler passed here reloads the list when it receives message 2001.
        FlowOperateView flowOperateView = new FlowOperateView(this,mActivity,this,handler,oprationEntities,data.getWorkflow_id(),data.getInstance_id(),nodeid,stepid,data.getType(),2);
        flowOperateView.showPopupWindow(view);


    }

    @Override
    public void showUrges(View view,FlowData data) {
       buildUrgeMenu(view,data);
    }

    private void buildUrgeMenu(View view, FlowData data) {
        if (data.urge == null || data.urge.size() == 0){
            return;
        }
        // Filtering works on a new list, so removing entries with an empty msg leaves data.urge
        // unchanged.
        List<Urge> urges = new ArrayList<>();
        urges.addAll(data.urge);
        // 过滤消息为空数据
        Iterator<Urge> iterator = urges.iterator();
        while(iterator.hasNext()){
            Urge urge = iterator.next();
            if (TextUtils.isEmpty(urge.msg)){
                iterator.remove();
            }
        }
        // If every urge had an empty message, no popup is shown.
        if (urges.size()>0){
            FlowUrgeView view1 = new FlowUrgeView(mActivity,urges);
            view1.showPopupWindow(view);
        }

    }



    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Observers receive every result, whatever its request code; only codes 768 and 769 with
        // RESULT_OK also reload the list from page one.
        notifyAllObserver(requestCode,resultCode,data);

        //操作后刷新流程
        if (requestCode == FlowFragment.REQ_FLOW_CODE_FORM_OPERATE && resultCode == Activity.RESULT_OK) {
            // mListView is null until onCreateView runs, so the reload is skipped then.
            if (mListView != null) {
                mListView.startLoadFirst();
            }
        }
        if (requestCode == FlowFragment.REQ_FLOW_DETAIL_RESULT && resultCode == Activity.RESULT_OK) {
            if (mListView != null) {
                mListView.startLoadFirst();
            }
        }
    }

    private void getNewData() {
        // Guards against calls made before onCreateView has set mListView or before the
        // application instance exists.
        if (mListView == null || BaseApplication.baseApplication == null) return;
        mListView.startLoadFirst();
    }

    private void loadFlowList(final boolean isRefresh) {
        // Offset of the next page is page index times page size; mIdxHD 2 and sizeHD 15 give start
        // 30.
        int start = sizeHD * mIdxHD;
        WorkflowServiceImpl.getWorkflowData(mlabelid,sizeHD,start, flowSort, new AyResponseCallback<Object[]>() {
            @Override
            public void onSuccess(Object[] response) {
                // response[0] holds the total count and response[1] the page's items; the casts
                // throw if the service returns other types.
                mCount = (int) response[0];
                List<FlowData> list = (List<FlowData>) response[1];
                // A refresh replaces the list, and because loadFirst already reset mIdxHD to 0,
                // the index becomes 1 after this page.
                if (isRefresh)
                    mData.clear();
                mIdxHD++;

                FlowDataUtils.setFieldColor(list);
                if (list.size() > 0) {
                    mData.addAll(list);
                }
                // The second argument says whether more can be loaded: with mCount 40, after two
                // pages 30 < 40 is true, and after three pages 45 < 40 is false.
                mListView.onFinishRequest(false, mIdxHD * sizeHD < mCount);

                // listener is null-checked here, though the selection methods below call it
                // without a check.
                if (listener!=null){
                    listener.notifyEditBtnVisible();
                }

                // Posts this label's total; on failure 0 is posted instead.
                InfoMenuCountEvent messageEvent = new InfoMenuCountEvent(mCount, mlabelid);
                EventBus.getDefault().post(messageEvent);
            }

            @Override
            public void onFail(ApiException e) {
                // mIdxHD does not advance on failure, so the next load asks for the same offset
                // again.
                mListView.onFinishRequest(true, false);
                // 失败时数量为0
                InfoMenuCountEvent messageEvent = new InfoMenuCountEvent(0, mlabelid);
                EventBus.getDefault().post(messageEvent);
            }
        });
    }

    //操作返回后需要刷新
    public static final int REQ_FLOW_CODE_FORM_OPERATE = 768;
    @Override
    public void addObserver(IActivityObserver observer) {
        // Stack.contains compares with equals, so an observer equal to one already added is
        // ignored.
        if (!observers.contains(observer))
            observers.push(observer);
    }


    @Override
    public void notifyAllObserver(int requestCode, int resultCode, Intent intent) {
        // Observers are called in the order they were added.
        for (int i = 0; i < observers.size(); i++) {
            observers.get(i).onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void loadFirst() {
        // Resetting the index first makes the request start at offset 0.
        mIdxHD = 0;
        loadFlowList(true);
    }

    @Override
    public void loadNext() {
        // Continues from the current mIdxHD and appends without clearing mData.
        loadFlowList(false);
    }


    /**
     * Handler() binds to the looper of the thread that creates the fragment.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            //操作完成后刷新列表
            if (msg.what == 2001 && mListView != null) {
                mListView.startLoadFirst();
            }
        }
    };
    @Override
    public void onItemClick(View v, int position, RecyclerView.ViewHolder viewHolder) {
        // The tapped position is used directly as an index into mData.
        FlowData data = mData.get(position);
        // In edit mode a tap toggles the item's checked flag and its entry in FlowCache; in any
        // other mode it opens the detail screen.
        if ("edit".equals(adapter.getType())){
            // 当前是批量编辑模式
            if (data.isChecked()){
                data.setChecked(false);
                FlowCache.getInstance().removeWFCheckData(data);

                // Unchecking any item means not all items are checked, so the select-all state is
                // cleared.
                listener.notifyChangeNotAllChecked();
                listener.notifyCheckCout(FlowCache.getInstance().getWFCheckDatas().size());
            } else{
                data.setChecked(true);
                FlowCache.getInstance().addWFCheckData(data);
                // Select-all is reported only when the cache holds as many items as mData, for
                // example 15 of 15 loaded items.
                if (FlowCache.getInstance().getWFCheckDatas().size() == mData.size()){
                    listener.notifyChangeAllChecked();
                }
                listener.notifyCheckCout(FlowCache.getInstance().getWFCheckDatas().size());
            }
            adapter.notifyDataSetChanged();

        } else {
            Intent instance = new Intent(mContext, FlowDetailActivity.class);
            instance.putExtra("workflowId", data.getWorkflow_id());
            instance.putExtra("instanceId", data.getInstance_id());
            instance.putExtra("workTitle", PrimaryKeyUtils.getFlowPrimaryKey(data.getKey_column_value()));
            instance.putExtra("scId",data.getSc_id());

            if (data.getNodes() != null && data.getNodes().size() > 0) {
                instance.putExtra("nodeId", data.getNodes().get(0).getNode_key());
                instance.putExtra("nodeTitle",data.getNodes().get(0).getNode_title());
            }
            if(data.getMy_steps()!= null && data.getMy_steps().size()>0){
                int size = data.getMy_steps().size();
                // This also overwrites the stepid field with the item's last step id.
                stepid = data.getMy_steps().get(size-1).getStep_id();
                instance.putExtra("stepid", stepid);
            }
            instance.putExtra("labelId", mlabelid);
            instance.putExtra("labelName", data.getType());

            // A null status would throw here; both delegation statuses send action 2 and nodeJudge
            // true.
            if(data.getStatus().equals("commissioned_from_me")){
                instance.putExtra("action", 2);
                instance.putExtra("nodeJudge",true);
            }
            if(data.getStatus().equals("commissioned_to_me")){
                instance.putExtra("action", 2);
                instance.putExtra("nodeJudge",true);
            }
            startActivityForResult(instance, REQ_FLOW_DETAIL_RESULT);
            // Passing 0 and 0 turns off the transition animation when the detail screen opens.
            getActivity().overridePendingTransition(0, 0);
        }
    }

    // 批量操作
    @Override
    public boolean canShowBatch() {
        // Batch mode is refused while a load is running, so the items cannot change under a
        // selection.
        if (mListView.isRefreshing()){
            showToast("正在加载数据，稍后处理");
            return false;
        }
        return true;
    }


    public void changeAdapterMode(String type) {
        //切换模式重置 选择状态
        setChecked(false);
        // Every mode switch starts with an empty selection, both in the items and in FlowCache.
        FlowCache.getInstance().clearWFCheckData();

        if (adapter!= null){
            adapter.setType(type);

            if ("edit".equals(type)){
                // Swiping is disabled while editing, so a refresh cannot replace the items being
                // selected.
                mListView.setMode(AYSwipeRecyclerView.SwipeType.DISABLE);
                listener.notifyCheckCout(FlowCache.getInstance().getWFCheckDatas().size());
                listener.notifyChangeNotAllChecked();
            }else {
                // On leaving edit mode, load-more comes back only if pages remain; mIdxHD 2,
                // sizeHD 15 and mCount 40 give BOTH, otherwise only pull-to-refresh is allowed.
                if (sizeHD * mIdxHD < mCount){
                    mListView.setMode(AYSwipeRecyclerView.SwipeType.BOTH);
                } else {
                    mListView.setMode(AYSwipeRecyclerView.SwipeType.ONLY_START);
                }
            }
            adapter.notifyDataSetChanged();
        }

    }

    //设置adapter 选中属性
    private void setChecked(boolean b) {
        // Affects only the items loaded so far.
        for (FlowData data : mData) {
            data.setChecked(b);
        }
    }

    // 全选按钮点击
    public void setItemChecked(boolean isAllChecked) {
        // 当前全选按钮已选 点击后全部设置为未选择
        if (isAllChecked){
            // isAllChecked is the button's state before the tap, so a checked button clears
            // everything and an unchecked one selects every loaded item.
            setChecked(false);
            FlowCache.getInstance().clearWFCheckData();
            listener.notifyChangeNotAllChecked();
        }else{
            setChecked(true);
            FlowCache.getInstance().addAllWFCheckDatas(mData);
            listener.notifyChangeAllChecked();
        }

        listener.notifyCheckCout(FlowCache.getInstance().getWFCheckDatas().size());
        adapter.notifyDataSetChanged();
    }
}
