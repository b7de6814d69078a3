/*
 * Searches one workflow's records by typed text and shows them in a swipe list, 15 per page. The
 * text watcher shows the clear button and enables the search button only while the trimmed text is
 * non-empty. The search button, the keyboard search action, handler message 2001 and OK results
 * for request codes 768 or 769 all call getNewData. getNewData resets to the first page 100 ms
 * later, and loadNext appends the following page. mData is handed to FlowListAdapter, so rows
 * change as the callbacks fill it. Row menus, urge popups and item taps open popups or
 * FlowDetailActivity, and activity results are passed on to registered observers.
 */
package com.altano.coreflow.workflow;

import android.app.Activity;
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

import com.altano.appresource.BaseActivity;
import com.android.ayplatform.entiy.core.IActivityObserver;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.FastClickUtil;
import com.altano.coreflow.R;
import com.altano.coreflow.R2;
import com.altano.coreflow.info.util.InfoOperateUtil;
import com.altano.coreflow.proce.interfImpl.WorkflowServiceImpl;
import com.altano.coreflow.util.PrimaryKeyUtils;
import com.altano.coreflow.workflow.adapter.FlowListAdapter;
import com.altano.coreflow.workflow.core.models.Operate;
import com.altano.coreflow.workflow.core.models.Urge;
import com.altano.coreflow.workflow.core.provider.IWorkActivityObservable;
import com.altano.coreflow.workflow.models.FlowData;
import com.altano.coreflow.workflow.utils.FlowDataUtils;
import com.altano.coreflow.workflow.view.FlowOperateView;
import com.altano.coreflow.workflow.view.FlowUrgeView;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

public class FlowSearchListActivity extends BaseActivity implements FlowListAdapter.FlowListPresenter, View.OnClickListener, TextView.OnEditorActionListener, IWorkActivityObservable, AYSwipeRecyclerView.OnRefreshLoadListener, BaseRecyclerAdapter.OnItemClickListener {
    /**
     * Total record count from the last successful reply. It decides whether more pages remain.
     */
    private int mCount = 1;
    /**
     * Index of the next page to fetch. Only a successful reply increments it.
     */
    private int mIdxHD = 0;
    /**
     * Page size, and the multiplier for the request offset.
     */
    private int sizeHD = 15;
    /**
     * The query is captured on refresh so that later pages use the same text even if the field has
     * been edited since.
     */
    private String mQuery;
    private FlowListAdapter adapter;
    private Stack<FlowData> mData = new Stack<>();
    private String workflowId = "";
    /**
     * nodeid and stepid are overwritten by buildMenu, and stepid also by onItemClick.
     */
    private String nodeid = "";
    private String stepid = "";

    @BindView(R2.id.activity_workflow_searchlist_edittext)
    EditText searchView;
    @BindView(R2.id.activity_workflow_searchlist_listview)
    AYSwipeRecyclerView mListView;
    @BindView(R2.id.activity_workflow_searchlist_textview)
    TextView textView;
    @BindView(R2.id.activity_workflow_searchlist_clearBtn)
    ImageView clear_button;

    Stack<IActivityObserver> observers = new Stack<>();
    /**
     * This handler is handed to the operation popup. A message whose what is 2001 reloads the
     * list, but only while the list view is bound.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2001 && mListView != null) {

                getNewData();

            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // This must run before setContentView, because Android rejects window features requested
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_workflow_search_list,"搜索");
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        workflowId = getIntent().getStringExtra("workflowId");

        // The search button starts disabled; the text watcher enables it once there is text.
        textView.setEnabled(false);
        textView.setOnClickListener(this);
        mListView.setOnRefreshLoadLister(this);
        adapter = new FlowListAdapter(this, mData);
        adapter.setFlowListPresenter(this);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
        // Only load-more at the end of the list is allowed. A refresh comes only from getNewData.
        mListView.setMode(AYSwipeRecyclerView.SwipeType.ONLY_END);
        View view = LayoutInflater.from(this).inflate(R.layout.view_search_nothing_bg,null);

        mListView.setEmptyView(view);
        searchView.addTextChangedListener(textWatcher);
        clear_button.setOnClickListener(this);
        searchView.setOnEditorActionListener(FlowSearchListActivity.this);

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Focus and the soft keyboard are requested 500 ms after resume, not immediately.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showSoftKeyboard();
                searchView.requestFocus();
            }
        },500);
    }

    @Override
    public void showMenu(View view, FlowData data) {
        buildMenu(view,data);
    }

    private void buildMenu(View attachView, FlowData data) {

        List<Operate> operates = new ArrayList<>();
        List<Operate> operates_1 = data.getOpration();
        List<Operate> operates_2 = data.getAccess_button();

        operates.addAll(operates_1);
        operates.addAll(operates_2);

        // No popup is shown when the row offers no operations.
        if (operates.size() == 0) return;

        List<String> nodeIds_tmp = new ArrayList<>();
        // Both ids are reset so that values from a previously opened row do not carry over.
        nodeid = "";
        stepid = "";

        if (data.getNodes() != null && data.getNodes().size() > 0) {
            // The first node's key becomes nodeid, while every node key goes into nodeIds_tmp.
            nodeid = data.getNodes().get(0).getNode_key();
            for (FlowData.NodesEntity node : data.getNodes()) {
                nodeIds_tmp.add(node.getNode_key());
            }

        }

        if (data.getMy_steps() != null && data.getMy_steps().size() > 0) {
            int size = data.getMy_steps().size();
            // The step id comes from the last entry of my_steps.
            stepid = data.getMy_steps().get(size - 1).getStep_id();

        }
        List<Operate> sortOperations = InfoOperateUtil.getSortOperations(operates);
        FlowOperateView showMenu = new FlowOperateView(this, this, null, handler, sortOperations, data.getWorkflow_id(), data.getInstance_id(), nodeIds_tmp, nodeid, stepid, data.getType(), 2);

        showMenu.showPopupWindow(attachView);
    }

    @Override
    public void showUrges(View view, FlowData data) {

        buildUrgeMenu(view,data);
    }
    private void buildUrgeMenu(View conentView, FlowData data) {
        if (data.urge == null) return;
        if (data.urge.size() == 0) return;
        // Filtering works on a copy, so data.urge itself is left unchanged.
        List<Urge> mUrges = new ArrayList<>();
        mUrges.addAll(data.urge);
        // Drop urges without a text message
        Iterator<Urge> iterator = mUrges.iterator();
        while (iterator.hasNext()) {
            Urge next = iterator.next();
            if (TextUtils.isEmpty(next.msg)) {
                iterator.remove();
            }

        }
        // If every urge had an empty message, no popup is shown.
        if (mUrges.size() <= 0) return;
        FlowUrgeView showUrge = new FlowUrgeView(this, mUrges);
        showUrge.showPopupWindow(conentView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Observers see every result, including request codes this activity ignores.
        notifyAllObserver(requestCode,resultCode,data);
        // Only OK results for 768 or 769 trigger a reload; other codes reach the observers only.
        if (requestCode == 768 && resultCode == Activity.RESULT_OK) {
            if (mListView != null) {

                getNewData();

            }
        }
        if (requestCode == 769 && resultCode == Activity.RESULT_OK) {
            if (mListView != null) {
                getNewData();
            }
        }
    }

    private void getNewData() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Resetting the page inside the runnable makes every refresh fetch from offset 0.
                mIdxHD = 0;
                loadFlowList(true);

            }
        }, 100);
    }

    @Override
    public void loadFirst() {

    }

    private void loadFlowList(final boolean isRefresh) {
        // The offset is pages times size. For example, mIdxHD 2 gives start 30.
        final int start = sizeHD * mIdxHD;
        // The progress indicator appears only for the first page, not for load-more.
        if (mIdxHD == 0) {
            showProgress();
        }
        // The query is read from the field on refresh, or if it was never set. loadNext otherwise
        // reuses the stored text.
        if (isRefresh || mQuery == null) {
            mQuery = searchView.getText().toString().trim();
        }
        WorkflowServiceImpl.searchWorkflowData(workflowId, mQuery, start, new AyResponseCallback<Object[]>(){

            @Override
            public void onSuccess(Object[] result) {
                // The reply array holds the total count at index 0 and the page's records at index
                // 1.
                mCount = (int) result[0];
                final List<FlowData> datas = (List<FlowData>) result[1];

                // Old rows are cleared only once the reply arrives, so they stay visible while the
                // request is in flight.
                if (isRefresh) {
                    mData.clear();
                }
                // Advance the page index
                mIdxHD++;

                FlowDataUtils.setFieldColor(datas);
                if (datas.size() > 0) {
                    mData.addAll(datas);
                }
                // More pages remain while pages times size is below the total. With mCount 40,
                // after two pages 30 < 40 means more remain; after three pages 45 >= 40 means
                // none. The first argument is false here and true on failure.
                mListView.onFinishRequest(false, !((sizeHD * mIdxHD) >= mCount));
                hideProgress();
            }

            @Override
            public void onFail(ApiException e) {
                // mIdxHD is not advanced on failure, so the next loadNext retries the same offset.
                hideProgress();
                mListView.onFinishRequest(true, false);
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.activity_workflow_searchlist_textview) {
            // A rapid second click is ignored, so only one delayed reload is queued.
            if (FastClickUtil.isFastDoubleClick()) {
                return;
            }
            getNewData();
        } else if (id == R.id.activity_workflow_searchlist_clearBtn) {
            // Clearing the text fires the text watcher, which hides this button and disables
            // search.
            searchView.getText().clear();
        }
    }


    @Override
    public void Back() {
        // RESULT_OK is set before going back, whether or not anything was searched.
        setResult(RESULT_OK);
        super.Back();
    }

    private TextWatcher textWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
        @Override
        public void afterTextChanged(Editable s) {

            // Whitespace-only text counts as empty: the clear button is hidden, search is disabled
            // and the text gets the first colour.
            if(TextUtils.isEmpty(searchView.getText().toString().trim())) {
                clear_button.setVisibility(View.GONE);
                textView.setEnabled(false);
                textView.setTextColor(getResources().getColor(R.color.tab_main_text_1));
            }else {
                clear_button.setVisibility(View.VISIBLE);
                textView.setEnabled(true);
                textView.setTextColor(getResources().getColor(R.color.head_bg));
            }

        }
    };

    @Override
    public void addObserver(IActivityObserver observer) {
        // Duplicates are ignored, and notifyAllObserver calls observers in the order they were
        // added.
        if (!observers.contains(observer)) {
            observers.push(observer);
        }
    }

    @Override
    public void notifyAllObserver(int requestCode, int resultCode, Intent data) {
        for (int i = 0; i < observers.size(); i++) {
            observers.get(i).onActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // Empty or whitespace-only input only shows a toast; no request is made.
            if(TextUtils.isEmpty(searchView.getText().toString().trim())) {
                showToast("请输入搜索内容");
                return false;
            }
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            getNewData();
        }
        // Returning false leaves the editor's default action handling in place.
        return false;
    }

    @Override
    public void loadNext() {
        // Load-more keeps the current page index and query, and does not clear mData.
        loadFlowList(false);
    }

    @Override
    public void onItemClick(View view, int position, RecyclerView.ViewHolder viewHolder) {
        // The position indexes mData, the same list the adapter displays.
        FlowData afterDealData = mData.get(position);
        Intent AuditInfo = new Intent(this, FlowDetailActivity.class);
        AuditInfo.putExtra("workflowId", afterDealData.getWorkflow_id());
        AuditInfo.putExtra("instanceId", afterDealData.getInstance_id());
        AuditInfo.putExtra("workTitle", PrimaryKeyUtils.getFlowPrimaryKey(afterDealData.getKey_column_value()));
        AuditInfo.putExtra("status", afterDealData.getStatus());
        AuditInfo.putExtra("type", afterDealData.getType());
        AuditInfo.putExtra("scId",afterDealData.getSc_id());

        // nodeId and nodeTitle come from the first node, and nodeIds carries every node key as a
        // serializable list.
        if (afterDealData.getNodes() != null && afterDealData.getNodes().size() > 0) {
            AuditInfo.putExtra("nodeId", afterDealData.getNodes().get(0).getNode_key());
            AuditInfo.putExtra("nodeTitle", afterDealData.getNodes().get(0).getNode_title());
            List<String> nodes = new ArrayList<>();
            for (FlowData.NodesEntity node : afterDealData.getNodes()) {
                nodes.add(node.getNode_key());
            }
            AuditInfo.putExtra("nodeIds",(Serializable) nodes);
        }

        if (afterDealData.getMy_steps() != null && afterDealData.getMy_steps().size() > 0) {
            int size = afterDealData.getMy_steps().size();
            stepid = afterDealData.getMy_steps().get(size - 1).getStep_id();
            AuditInfo.putExtra("stepid", stepid);
        }

        AuditInfo.putExtra("labelName", afterDealData.getType());

        // Both commissioned statuses add the same extras: action 2 and nodeJudge true.
        if (afterDealData.getStatus().equals("commissioned_from_me")) {
            AuditInfo.putExtra("action", 2);
            AuditInfo.putExtra("nodeJudge", true);
        }
        if (afterDealData.getStatus().equals("commissioned_to_me")) {
            AuditInfo.putExtra("action", 2);
            AuditInfo.putExtra("nodeJudge", true);
        }
        startActivity(AuditInfo);
        // Passing 0 for both animations turns off the transition.
        overridePendingTransition(0, 0);
    }
}
