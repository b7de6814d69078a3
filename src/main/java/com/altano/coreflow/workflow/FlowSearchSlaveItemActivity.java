/*
 * Shows the items of one slave table for a workflow node as a paged, searchable list. initData
 * builds a Node from intent extras and reads the Slave and node fields from SlaveBigDataCache, and
 * initView wires the adapter and search controls. A delayed startLoadFirst then leads the list
 * back into loadFirst. getData chooses one of three service calls, and each callback refills or
 * extends mData, points slave.slaveItems at it and tells the list whether more remains. The
 * submitted filter lives in text, so paging and refresh-after-edit keep it, and activity results
 * are passed on to the registered observers.
 */
package com.altano.coreflow.workflow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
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
import com.altano.coreflow.info.util.SlaveBigDataCache;
import com.altano.coreflow.proce.interfImpl.InfoServiceImpl;
import com.altano.coreflow.proce.interfImpl.WorkflowServiceImpl;
import com.altano.coreflow.workflow.adapter.SlaveItemListAdapter;
import com.altano.coreflow.workflow.core.models.Field;
import com.altano.coreflow.workflow.core.models.Node;
import com.altano.coreflow.workflow.core.models.Slave;
import com.altano.coreflow.workflow.core.models.SlaveItem;
import com.altano.coreflow.workflow.core.provider.IWorkActivityObservable;
import com.altano.coreflow.workflow.core.view.listener.SlaveItemChangeListener;
import com.altano.coreflow.workflow.models.FlowData;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class FlowSearchSlaveItemActivity extends BaseActivity implements IWorkActivityObservable, SlaveItemChangeListener,
        View.OnClickListener, TextView.OnEditorActionListener, AYSwipeRecyclerView.OnRefreshLoadListener {

    @BindView(R.id.activity_search_slave_item_recycleView)
    AYSwipeRecyclerView pullRecyclerView;
    @BindView(R.id.activity_search_slave_item_edittext)
    EditText search_content;
    @BindView(R.id.activity_search_slave_item_textview)
    TextView search_button;
    @BindView(R.id.activity_search_slave_item_clearBtn)
    ImageView clear_button;


    private SlaveItemListAdapter adapter;
    /**
     * Holds every loaded item and is passed to the adapter; after any successful load
     * slave.slaveItems refers to this same stack, and its size is the offset sent by loadNext.
     */
    private Stack<SlaveItem> mData = new Stack<>();
    private String type = "";
    private Node node;
    private Slave slave;

    /**
     * Last submitted search term, trimmed; empty means no filter.
     */
    private String text = "";
    /**
     * Set once a search is submitted; afterTextChanged reloads the unfiltered list on an emptied
     * box only while this is true.
     */
    private boolean searchBtnIsClick = false;

    Stack<IActivityObserver> observers = new Stack<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workflow_search_slave_item);

        ButterKnife.bind(this);

        // initData must run first: initView reads slave, node and type for the title and adapter.
        initData();
        initView();

        requestNewData();
    }

    private void initData() {
        Intent intent = getIntent();
        // A null field list from the cache becomes an empty list, so node.fields is never null.
        List<Field> fields = SlaveBigDataCache.getInstance().getNodeFields();
        node = new Node();
        node.workflow_id = intent.getStringExtra("workflow_id");
        node.instance_id = intent.getStringExtra("instance_id");
        node.node_id = intent.getStringExtra("node_id");
        node.todoNodeId = intent.getStringExtra("todoNodeId");
        node.is_current_node = intent.getBooleanExtra("is_current_node", false);
        node.setMasterRecordId(intent.getStringExtra("masterRecordId"));
        node.fields = fields == null ? new ArrayList<>() : fields;
        int id = intent.getIntExtra("getSlaveId", 0);
        slave = SlaveBigDataCache.getInstance().getSlave(id);
        // Chooses the data source in getData.
        type = intent.getStringExtra("type");
    }

    private void initView() {
        getTitleView().setText(slave.slaveName);
        adapter = new SlaveItemListAdapter(this, type, slave, node, mData);
        pullRecyclerView.setAdapter(adapter);
        pullRecyclerView.setOnRefreshLoadLister(this);
        // Pull-to-refresh and load-more both start enabled; afterTextChanged switches to ONLY_END
        // while the box holds text.
        pullRecyclerView.setMode(AYSwipeRecyclerView.SwipeType.BOTH);
        View emptyView = LayoutInflater.from(this).inflate(R.layout.view_search_nothing_bg, null);
        pullRecyclerView.setEmptyView(emptyView);
        // The search button stays disabled until afterTextChanged sees non-blank input.
        search_button.setEnabled(false);
        search_button.setOnClickListener(this);
        clear_button.setOnClickListener(this);
        search_content.addTextChangedListener(textWatcher);
        search_content.setOnEditorActionListener(this);
    }

    private void requestNewData() {
        // Starts the first load 200 ms later on mHandler instead of calling it directly; the list
        // responds by calling loadFirst.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pullRecyclerView.startLoadFirst();
            }
        }, 200);
    }

    @Override
    public void Back() {
        // Reports RESULT_OK to the caller however the screen is left.
        setResult(RESULT_OK);
        super.Back();
    }

    /**
     * 获取列表数据
     */
    private void getData(int currentPage, boolean canLoadNext, String value) {
        // type "workflow" wins over childType: type "workflow" with childType "workflow" still
        // goes to getWorkFlowData. currentPage is an item offset (mData.size() from loadNext), and
        // canLoadNext false means replace rather than append.
        boolean isSubApp = "workflow".equals(slave.childType);
        if (type.equals("workflow")) {
            getWorkFlowData(currentPage, canLoadNext, value);
        } else if (isSubApp) {
            getWorkFlowSubApp(currentPage, canLoadNext, value);
        } else {
            getDataFlowData(currentPage, canLoadNext, value);
        }
    }

    private void getWorkFlowData(int currentPage, boolean canLoadNext, String value) {
        WorkflowServiceImpl.getSlaveItemList(node.workflow_id, node.instance_id, node.node_id, node.todoNodeId, slave.slaveId,
                currentPage, value, new AyResponseCallback<Object[]>() {

                    @Override
                    public void onSuccess(Object[] result) {
                        // A fresh load or search replaces the list; only paging appends.
                        if (!canLoadNext) {
                            mData.clear();
                        }
                        // Result layout: [0] total count, [1] the page of items, [2] the fields to
                        // display.
                        int total = (int) result[0];
                        List<SlaveItem> slaveItemList = (List<SlaveItem>) result[1];
                        slave.showFields = (List<Field>) result[2];// 界面需要展示的字段
                        if (slaveItemList != null && slaveItemList.size() > 0) {
                            // Copies the slave's id, name and key column onto each item.
                            for (SlaveItem slaveItem : slaveItemList) {
                                slaveItem.slaveId = slave.slaveId;
                                slaveItem.slaveName = slave.slaveName;
                                slaveItem.slaveKeyColumn = slave.slave_key;
                            }
                            mData.addAll(slaveItemList);
                            slave.slaveItems = mData;

                            // More pages remain while fewer than total are loaded: total 40 with
                            // 15 loaded gives true, 40 loaded gives false. The first argument is
                            // false on success and true in onFail.
                            pullRecyclerView.onFinishRequest(false, mData.size() >= total ? false : true);
                        } else {
                            // An empty page stops paging; on a fresh load mData was already
                            // cleared above.
                            pullRecyclerView.onFinishRequest(false, false);
                        }
                    }

                    @Override
                    public void onFail(ApiException e) {
                        pullRecyclerView.onFinishRequest(true, false);
                    }
                });
    }

    private void getDataFlowData(int currentPage, boolean canLoadNext, String value) {
        // Pages are requested 15 at a time, with the offset passed as a string.
        InfoServiceImpl.slaveTableData(node.node_id, currentPage+"", "15",
        slave.slaveId, node.instance_id, node.workflow_id, value, slave.slaveName, slave.slave_key, new AyResponseCallback<Object[]>() {

            @Override
            public void onSuccess(Object[] result) {
                if (!canLoadNext) {
                    mData.clear();
                }
                int total = (int) result[0];
                List<SlaveItem> slaveItemList = (List<SlaveItem>) result[1];
                mData.addAll(slaveItemList);
                slave.slaveItems = mData;
                // Same rule as the workflow path: e.g. 15 loaded of 20 allows one more page.
                pullRecyclerView.onFinishRequest(false, mData.size() < total);
            }

            @Override
            public void onFail(ApiException e) {
                pullRecyclerView.onFinishRequest(true, false);
            }
        });
    }

    private void getWorkFlowSubApp(int currentPage, boolean canLoadNext, String value) {
        // Sub-app rows arrive as FlowData and are each wrapped in a new SlaveItem carrying only
        // slave id and name.
        InfoServiceImpl.getForSubApp(node.node_id, currentPage+"", "15", slave.wf_tables,
                node.instance_id, slave.childAppId, type, node.workflow_id, value, new AyResponseCallback<Object[]>() {
                    @Override
                    public void onSuccess(Object[] object) {
                        if (!canLoadNext) {
                            mData.clear();
                        }
                        int total = (int) object[0];
                        List<FlowData> mDatas = (List<FlowData>) object[1];
                        if (mDatas != null && mDatas.size() > 0) {
                            for (int i = 0; i < mDatas.size(); i++) {
                                SlaveItem slaveItem = new SlaveItem();
                                slaveItem.slaveId = slave.slaveId;
                                slaveItem.slaveName = slave.slaveName;
                                slaveItem.flowData = mDatas.get(i);
                                mData.add(slaveItem);
                            }
                            slave.slaveItems = mData;
                            pullRecyclerView.onFinishRequest(false, mData.size() >= total ? false : true);
                        } else {
                            pullRecyclerView.onFinishRequest(false, false);
                        }
                    }

                    @Override
                    public void onFail(ApiException e) {
                        pullRecyclerView.onFinishRequest(true, false);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result goes to the observers in the order they were added.
        notifyAllObserver(requestCode, resultCode, data);
    }

    @Override
    public void addObserver(IActivityObserver iActivityObserver) {
        // Duplicates are ignored, so each observer hears a result once.
        if (!observers.contains(iActivityObserver))
            observers.push(iActivityObserver);
    }

    @Override
    public void notifyAllObserver(int requestCode, int resultCode, Intent data) {
        for (int i = 0; i < observers.size(); i++) {
            observers.get(i).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void notifyDeleteSlaveItem(SlaveItem slaveItem) {
        // Nothing to remove until a load has filled slave.slaveItems.
        if (slave.slaveItems == null)
            return;
        if (slave.slaveItems.size() == 0)
            return;
        slave.slaveItems.remove(slaveItem);
        // When slave.slaveItems and mData are the same stack, this second removal finds nothing.
        mData.remove(slaveItem);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void notifyModifySlaveItem(SlaveItem slaveItem) {
        // An edit reloads from offset 0 with the current filter instead of patching the item in
        // place.
        getData(0, false, TextUtils.isEmpty(text) ? "" : text);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Blank or whitespace-only input clears the filter, hides the clear icon and
            // re-enables pull-to-refresh.
            if (TextUtils.isEmpty(search_content.getText().toString().trim())) {
                clear_button.setVisibility(View.GONE);
                search_button.setEnabled(false);
                search_button.setTextColor(getResources().getColor(R.color.tab_main_text_1));
                text = "";
                // Reloads the unfiltered list only if a search had been submitted; typing and
                // deleting without searching loads nothing.
                if (searchBtnIsClick) {
                    requestNewData();
                }
                pullRecyclerView.setMode(AYSwipeRecyclerView.SwipeType.BOTH);
            } else {
                clear_button.setVisibility(View.VISIBLE);
                search_button.setEnabled(true);
                search_button.setTextColor(getResources().getColor(R.color.head_bg));
                pullRecyclerView.setMode(AYSwipeRecyclerView.SwipeType.ONLY_END);
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_search_slave_item_textview:
                // text is stored before the fast-click check, so a swallowed tap still sets the
                // filter used by loadNext.
                text = search_content.getText().toString().trim();
                if (FastClickUtil.isFastDoubleClick()) {
                    return;
                }
                getData(0, false, search_content.getText().toString().trim());
                searchBtnIsClick = true;
                break;
            case R.id.activity_search_slave_item_clearBtn:
                // clear() fires afterTextChanged right away while searchBtnIsClick is still true,
                // so clearing after a search reloads the unfiltered list; the flag is reset only
                // afterwards.
                search_content.getText().clear();
                text = "";
                searchBtnIsClick = false;
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The keyboard's search key works like the search button but without the fast-click guard;
        // blank input shows a toast and nothing is requested.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (TextUtils.isEmpty(search_content.getText().toString().trim())) {
                showToast("请输入搜索内容");
                return false;
            }
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            text = search_content.getText().toString().trim();
            getData(0, false, search_content.getText().toString().trim());
            searchBtnIsClick = true;
        }
        // Always returns false.
        return false;
    }

    @Override
    public void loadFirst() {
        // Pull-to-refresh and the first load always request the unfiltered list.
        getData(0, false, "");
    }

    @Override
    public void loadNext() {
        // The next page starts at the loaded count: with 30 items, getData(30, true, text) appends
        // the following page under the current filter.
        if (TextUtils.isEmpty(text)) {
            getData(mData.size(), true, "");
        } else {
            getData(mData.size(), true, text);
        }
    }
}
