/*
 * Shows a pull-to-refresh, load-more list of workbench news items fetched page by page from
 * WorkbenchServiceImpl. onCreate builds the list, adapter and swipe view and registers the
 * activity as the swipe view's refresh/load listener. Every onResume and loadFirst sets reset and
 * reloads from offset zero, while loadNext clears reset and continues from the current list size.
 * The callback replaces or appends the results in the list and reports the finished request to the
 * swipe view. Tapping an item hands it to WorkBenchPublicMethod, which opens its target and marks
 * it read.
 */
package com.android.ayplatform.activity.workbench;

import android.os.Bundle;
import android.view.Window;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.workbench.adapter.WorkBenchNewsDetailListViewAdapter;
import com.android.ayplatform.activity.workbench.models.WorkBenchNewsItemEntity;
import com.android.ayplatform.proce.interfImpl.WorkbenchServiceImpl;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class WorkBenchNewsDetailActivity extends BaseActivity implements AYSwipeRecyclerView.OnRefreshLoadListener {

    private WorkBenchNewsDetailListViewAdapter adapter;
    private List<WorkBenchNewsItemEntity> list;
    private AYSwipeRecyclerView swipeRecyclerView;
    private WorkBenchPublicMethod work;
    /**
     * True means the next fetch replaces the list from offset 0, and false means it appends;
     * onResume, loadFirst and loadNext set it right before each fetch.
     */
    private boolean reset;
    /**
     * Offset sent to the server, recomputed at the start of every fetch.
     */
    private int start;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_workbench_news_detail,"消息动态");
        init();
        // register needs the swipe view that init looks up, so this order matters; the first data
        // load comes from onResume, not from here.
        register();
    }

    private void init() {
        list = new ArrayList<>();
        swipeRecyclerView = (AYSwipeRecyclerView) findViewById(R.id.activity_workbench_news_detail_listview);
        adapter = new WorkBenchNewsDetailListViewAdapter(this);
        adapter.setList(list);
        adapter.setWorkBenchNewsDetailItemAdapterClickInterface(new WorkBenchNewsDeatailAdapterNewsViewImp());
        swipeRecyclerView.setAdapter(adapter);
    }

    public void register() {
        swipeRecyclerView.setOnRefreshLoadLister(this);
        swipeRecyclerView.showLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        reset = true;
        getWorkBenchAllNewsPaging();
    }

    public void getWorkBenchAllNewsPaging(){
        if (reset){
            start = 0;
        }else {
            // The next page starts at the number of items already held; with 20 items shown,
            // loadNext asks for start 20.
            start = list.size();
        }

        final boolean isReset = reset;
        WorkbenchServiceImpl.getWorkBenchAllNewsPaging(start,new AyResponseCallback<List<WorkBenchNewsItemEntity>>(){
            @Override
            public void onSuccess(List<WorkBenchNewsItemEntity> response) {
                if (response!=null){
                    if (response.size()!=0){
                        // The reset flag is captured when the request is sent, so a later
                        // loadFirst or loadNext does not change which branch runs here.
                        if (isReset){
                            list.clear();
                            list.addAll(response);
                            adapter.notifyDataSetChanged();
                        }else {
                            list.addAll(response);
                            adapter.notifyDataSetChanged();
                        }
                    }else if (isReset){
                        // An empty first page clears the old items instead of keeping them, while
                        // an empty later page only shows a toast.
                        list.clear();
                        adapter.notifyDataSetChanged();
                    }else {
                        showToast("已无更多数据！");
                    }
                    // The first argument is false here and true in onFail; the second is true only
                    // when this page had items. A null response skips this call.
                    swipeRecyclerView.onFinishRequest(false,response.size()!=0);
                }
            }

            @Override
            public void onFail(ApiException e) {
                // A failed request passes true and false to the swipe view, then shows the
                // server's message.
                swipeRecyclerView.onFinishRequest(true,false);
                showToast(e.message);
            }
        });
    }
    @Override
    public void loadFirst() {
        reset = true;
        getWorkBenchAllNewsPaging();
    }

    @Override
    public void loadNext() {
        reset = false;
        getWorkBenchAllNewsPaging();
    }

    /**
     * item内事件监听
     * */
    class WorkBenchNewsDeatailAdapterNewsViewImp implements WorkBenchNewsDetailListViewAdapter.WorkBenchNewsDetailItemAdapterClickInterface{
        @Override
        public void newsItem(WorkBenchNewsItemEntity itemEntity) {
            // A new helper is made on each tap and kept in the work field; navigation starts
            // before the read-mark request is sent.
            work = new WorkBenchPublicMethod();
            work.newsJumpData(itemEntity,WorkBenchNewsDetailActivity.this);
            work.readUnreadMessageById(itemEntity);
        }
    }
}
