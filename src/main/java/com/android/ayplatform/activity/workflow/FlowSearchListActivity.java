/*
 * Runs a paged search over the entries of one workflow, whose id comes from the "workflowId"
 * intent extra. Typing only toggles the clear button and the search button; the search button or
 * the keyboard search action calls getNewData, which resets paging and calls loadFlowList, and
 * scrolling to the end calls loadNext to append the next page. List items open a detail screen or
 * show operation and urge popups. Results from started screens go first to the registered
 * observers, then may trigger a refresh.
 */
package com.android.ayplatform.activity.workflow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.info.utils.PrimaryKeyUtils;
import com.android.ayplatform.activity.workflow.adapter.FlowListAdapter;
import com.android.ayplatform.activity.workflow.core.models.Operate;
import com.android.ayplatform.activity.workflow.core.models.Urge;
import com.android.ayplatform.activity.workflow.core.provider.IWorkActivityObservable;
import com.android.ayplatform.activity.workflow.models.FlowData;
import com.android.ayplatform.activity.workflow.view.FlowOperateView;
import com.android.ayplatform.activity.workflow.view.FlowUrgeView;
import com.android.ayplatform.entiy.core.IActivityObserver;
import com.android.ayplatform.proce.interfImpl.WorkflowServiceImpl;
import com.android.ayplatform.utils.Utils;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Search screen for one workflow's entries. Results are paged 10 at a time, and the list is
 * refreshed after flow operations and after returning from screens started with request codes
 * FlowFragment.REQ_FLOW_CODE_FORM_OPERATE or FlowFragment.REQ_FLOW_DETAIL_RESULT.
 */
public class FlowSearchListActivity extends BaseActivity implements FlowListAdapter.FlowListPresenter
        , View.OnClickListener, TextView.OnEditorActionListener, IWorkActivityObservable, AYSwipeRecyclerView.OnRefreshLoadListener,
        BaseRecyclerAdapter.OnItemClickListener {

    @BindView(R.id.activity_workflow_searchlist_edittext)
    EditText searchView;
    @BindView(R.id.activity_workflow_searchlist_listview)
    AYSwipeRecyclerView mListView;
    @BindView(R.id.activity_workflow_searchlist_textview)
    TextView textView;
    @BindView(R.id.activity_workflow_searchlist_clearBtn)
    ImageView clear_button;

    private FlowListAdapter adapter;
    private String mQuery;

    /**
     * Total count reported by the server; it starts at 1 and is replaced on each successful
     * response.
     */
    private int mCount = 1;
    /**
     * Index of the next page to request; it is reset to 0 by getNewData and increased after each
     * successful response.
     */
    private int mIdxHD = 0;
    /**
     * Page size, used both to compute the request offset and to decide whether more pages remain.
     */
    private int sizeHD = 10;
    /**
     * Backing list shared with the adapter, so it is changed in place and never replaced.
     */
    private Stack<FlowData> mData = new Stack<>();

    private String workflowId = "";

    /**
     * Node key and step id of the entry whose menu was last built; onItemClick also overwrites
     * stepid.
     */
    private String nodeid = "";
    private String stepid = "";

    Stack<IActivityObserver> observers = new Stack<>(); // 监听该activity回调的观察者


    /**
     * Handed to FlowOperateView, so a message with what == 2001 sent from the popup reloads the
     * list from the first page.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2001) {//重新获取数据，刷新
                if (mListView != null) {
                    getNewData();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_workflow_search_list, "搜索");
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        workflowId = getIntent().getStringExtra("workflowId");
        textView.setEnabled(false);
        textView.setOnClickListener(this);

        // ONLY_END mode leaves loadFirst empty, so new data comes from getNewData and loadNext.
        mListView.setOnRefreshLoadLister(this);
        adapter = new FlowListAdapter(this, mData);
        adapter.setFlowListPresenter(this);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
        mListView.setMode(AYSwipeRecyclerView.SwipeType.ONLY_END);
        mListView.setEmptyView(LayoutInflater.from(this).inflate(R.layout.view_search_nothing_bg, null));



        searchView.addTextChangedListener(textWatcher);

        clear_button.setOnClickListener(this);
        searchView.setOnEditorActionListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The 500 ms delay gives the window time to be ready before the keyboard is shown and the
        // field takes focus.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showSoftKeyboard();
                searchView.requestFocus();
            }
        }, 500);
    }

    @Override
    public void showMenu(View v, FlowData data) {
        buildMenu(v, data);
    }

    private void buildMenu(View v, FlowData data) {
        // Items without operations show no menu at all.
        List<Operate> oprationEntities = data.getOpration();
        if (oprationEntities == null || oprationEntities.size() == 0) {
            return;
        }

        // The first node and the last step are used. If an item has none, an empty value is
        // passed on.
        nodeid = "";
        stepid = "";
        if (data.getNodes() != null && data.getNodes().size() > 0) {
            nodeid = data.getNodes().get(0).getNode_key();
        }

        if (data.getMy_steps() != null && data.getMy_steps().size() > 0) {
            int size = data.getMy_steps().size();
            stepid = data.getMy_steps().get(size - 1).getStep_id();
        }

        // The trailing 2 and the null argument are passed through unchanged; their meaning lies
        // inside FlowOperateView.
        FlowOperateView popupWindow = new FlowOperateView(this, this, null, handler,
                oprationEntities, data.getWorkflow_id(), data.getInstance_id(),
                nodeid, stepid, data.getType(), 2);
        popupWindow.showPopupWindow(v);
    }

    @Override
    public void showUrges(View v, FlowData data) {
        buildUrgeMenu(v, data);
    }

    private void buildUrgeMenu(View v, FlowData data) {
        if (data.urge == null || data.urge.size() == 0)
            return;
        // Filtering happens on a copy, so data.urge keeps its entries with empty messages.
        List<Urge> urges = new ArrayList<>();
        urges.addAll(data.urge);

        Iterator<Urge> it = urges.iterator();
        while (it.hasNext()) {
            Urge x = it.next();
            if (TextUtils.isEmpty(x.msg)) {
                it.remove();
            }
        }

        // If every urge has an empty message, no popup is shown.
        if (urges.size() <= 0)
            return;
        FlowUrgeView flowUrge = new FlowUrgeView(this, urges);
        flowUrge.showPopupWindow(v);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Observers get every result first, whatever its request code, before this screen decides
        // whether to refresh.
        notifyAllObserver(requestCode, resultCode, data);

        if (requestCode == FlowFragment.REQ_FLOW_CODE_FORM_OPERATE && resultCode == RESULT_OK) {
            if (mListView != null) {
                getNewData();
            }
        }

        if (requestCode == FlowFragment.REQ_FLOW_DETAIL_RESULT && resultCode == RESULT_OK) {
            if (mListView != null) {
                getNewData();
            }
        }
    }

    /**
     * Resets paging and posts the reload after 100 ms, so the reload runs on the main thread after
     * the caller's current work returns.
     */
    private void getNewData() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mIdxHD = 0;
                loadFlowList(true);
            }
        }, 100);
    }

    private void loadFlowList(final boolean isRefresh) {
        // Offset of the first row of the requested page: with sizeHD 10 and mIdxHD 2 the request
        // starts at row 20.
        final int start = sizeHD * mIdxHD;
        if (mIdxHD == 0) {
            // The progress indicator is shown for the first page only, not while appending.
            showProgress();
        }
        // A refresh takes the query from the current text; later pages reuse the stored query, so
        // text edited without searching again does not change the pages being appended.
        if (isRefresh || mQuery == null) {
            mQuery = searchView.getText().toString().trim();
        }
        WorkflowServiceImpl.searchWorkflowData(workflowId, mQuery, start,
                new AyResponseCallback<Object[]>() {
            @Override
            public void onSuccess(Object[] response) {
                // The response array is expected to hold the total count at index 0 and the page's
                // list at index 1.
                mCount = (int) response[0];
                List<FlowData> data = (List<FlowData>) response[1];
                // On refresh the old rows are cleared only once the new response arrives, so the
                // list keeps its rows while the request is in flight.
                if (isRefresh){
                    mData.clear();
                }
                // The page index advances even when the page is empty.
                mIdxHD++;
                if (data != null && data.size() > 0) {

                    for (int i = 0; i < data.size(); i++) {
                        try {
                            // field_color holds a JSON object whose keys and string values are
                            // copied into a map on the item; a parse error leaves that item
                            // without a map and the loop goes on with the next item.
                            if (data.get(i).getField_color() != null) {
                                JSONObject ob = new JSONObject(data.get(i)
                                        .getField_color());
                                Map<String, String> colorMap = new HashMap<String, String>();
                                Iterator<String> iterator = ob.keys();
                                String key = null;
                                if (iterator != null) {
                                    while (iterator.hasNext()) {
                                        key = iterator.next();

                                        String value = ob.getString(key);

                                        colorMap.put(key, value);
                                    }
                                    data.get(i).setFile_colormap(colorMap);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    mData.addAll(data);
                }

                // More pages remain while the rows requested so far are fewer than the total: with
                // mCount 25, after the third page 30 < 25 is false and loading stops.
                mListView.onFinishRequest(false, sizeHD * mIdxHD < mCount);
                hideProgress();
            }

            @Override
            public void onFail(ApiException e) {
                hideProgress();
                // mIdxHD is not advanced on failure, so the next load asks for the same page
                // again.
                mListView.onFinishRequest(true, false);
            }
        });

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.activity_workflow_searchlist_clearBtn:
                searchView.getText().clear();
                break;
            case R.id.activity_workflow_searchlist_textview:
                // 触发流程列表重新加载
                if (!Utils.isFastDoubleClick()) {

                    getNewData();
                }
                break;
        }
    }

    @Override
    public void Back() {
        // The result is RESULT_OK every time this screen is left through Back.
        setResult(RESULT_OK);
        super.Back();
    }

    @Override
    public void addObserver(IActivityObserver observer) {
        // Observers are kept once each; a second add of the same observer is ignored.
        if (!observers.contains(observer))
            observers.push(observer);
    }

    @Override
    public void notifyAllObserver(int REQ, int RES, Intent data) {
        // Iterating the stack by index calls observers in the order they were added.
        for (int i = 0; i < observers.size(); i++)
            observers.get(i).onActivityResult(REQ, RES, data);
    }

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Blank or whitespace-only text hides the clear button and disables and greys the
            // search button.
            if (TextUtils.isEmpty(searchView.getText().toString().trim())) {
                clear_button.setVisibility(View.GONE);
                textView.setEnabled(false);
                textView.setTextColor(getResources().getColor(R.color.tab_main_text_1));
            } else {
                clear_button.setVisibility(View.VISIBLE);
                textView.setEnabled(true);
                textView.setTextColor(getResources().getColor(R.color.head_bg));
            }
        }
    };

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // A blank query only shows a toast; otherwise the keyboard is toggled away and the list
        // reloads from the first page.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (TextUtils.isEmpty(searchView.getText().toString().trim())) {
                showToast("请输入搜索内容");
            } else {
                InputMethodManager imm = (InputMethodManager) this
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(
                        0, InputMethodManager.HIDE_NOT_ALWAYS);

                getNewData();
            }
        }

        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs.
        return false;
    }

    @Override
    public void loadFirst() {

    }

    @Override
    public void loadNext() {
        loadFlowList(false);
    }

    @Override
    public void onItemClick(View v, int position, RecyclerView.ViewHolder viewHolder) {
        // The position indexes mData directly, so it must match the adapter's row order.
        FlowData data = mData.get(position);

        Intent intent = new Intent(this, FlowDetailActivity.class);
        intent.putExtra("workflowId", data.getWorkflow_id());
        intent.putExtra("instanceId", data.getInstance_id());
        intent.putExtra("workTitle", PrimaryKeyUtils.getFlowPrimaryKey(data.getKey_column_value()));
        intent.putExtra("status", data.getStatus());
        intent.putExtra("type", data.getType());
        intent.putExtra("scId", data.getSc_id());

        if (data.getNodes() != null && data.getNodes().size() > 0) {
            intent.putExtra("nodeId", data.getNodes().get(0).getNode_key());
            intent.putExtra("nodeTitle", data.getNodes().get(0).getNode_title());
        }

        // As in buildMenu, the last step of my_steps is passed on, and the stepid field is updated
        // too.
        if (data.getMy_steps() != null && data.getMy_steps().size() > 0) {
            int size = data.getMy_steps().size();
            stepid = data.getMy_steps().get(size - 1).getStep_id();
            intent.putExtra("stepid", stepid);
        }

        intent.putExtra("labelName", data.getType());

        // Entries with either commissioned status open the detail screen with action 2 and
        // nodeJudge set.
        if (data.getStatus().equals("commissioned_from_me")) {
            intent.putExtra("action", 2);
            intent.putExtra("nodeJudge", true);// 委托视图
        }

        if (data.getStatus().equals("commissioned_to_me")) {
            intent.putExtra("action", 2);
            intent.putExtra("nodeJudge", true);// 委托视图
        }

        startActivity(intent);
        // Passing 0 for both animations switches screens without a transition.
        overridePendingTransition(0, 0);
    }
}
