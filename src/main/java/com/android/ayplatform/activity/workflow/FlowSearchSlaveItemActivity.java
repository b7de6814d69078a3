/*
 * Lists and searches the detail items of one slave record set shown inside a workflow screen,
 * loading pages of items into one stack. That stack is handed to the list adapter and is also
 * stored on the cached Slave. onCreate builds a Node from intent extras and the cache, then a
 * delayed first load starts on the recycler view. getData routes each request to one of three
 * service calls, which replace or extend the stack and tell the recycler view whether more pages
 * remain. The search box, search button, keyboard search action and clear button set the keyword
 * kept in text, which paging and item-modified reloads reuse. Activity results are passed on to
 * registered observers.
 */
package com.android.ayplatform.activity.workflow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.android.ayplatform.activity.info.utils.SlaveBigDataCache;
import com.android.ayplatform.activity.workflow.adapter.SlaveItemListAdapter;
import com.android.ayplatform.activity.workflow.core.models.Field;
import com.android.ayplatform.activity.workflow.core.models.Node;
import com.android.ayplatform.activity.workflow.core.models.Slave;
import com.android.ayplatform.activity.workflow.core.models.SlaveItem;
import com.android.ayplatform.activity.workflow.core.provider.IWorkActivityObservable;
import com.android.ayplatform.activity.workflow.core.view.SlaveItemView;
import com.android.ayplatform.activity.workflow.models.FlowData;
import com.android.ayplatform.entiy.core.IActivityObserver;
import com.android.ayplatform.proce.interfImpl.InfoServiceImpl;
import com.android.ayplatform.proce.interfImpl.WorkflowServiceImpl;
import com.android.ayplatform.utils.Utils;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;

import java.util.List;
import java.util.Stack;

public class FlowSearchSlaveItemActivity extends BaseActivity implements IWorkActivityObservable,
        SlaveItemView.SlaveItemChangeListener,View.OnClickListener,TextView.OnEditorActionListener, AYSwipeRecyclerView.OnRefreshLoadListener {

    @BindView(R.id.activity_search_slave_item_recycleView)
    AYSwipeRecyclerView pullRecyclerView;
    @BindView(R.id.activity_search_slave_item_edittext)
    EditText search_content;
    @BindView(R.id.activity_search_slave_item_textview)
    TextView search_button;
    @BindView(R.id.activity_search_slave_item_clearBtn)
    ImageView clear_button;

    private Slave slave;
    private SlaveItemListAdapter adapter;
    /**
     * Loaded items in display order. The same instance goes to the adapter and is assigned to
     * slave.slaveItems after a successful load, so clearing or extending it changes what both see.
     */
    private Stack<SlaveItem> mData = new Stack<>();
    /**
     * Taken from the intent; the value "workflow" selects the workflow item query in getData. It
     * is also passed to the adapter and to the sub-app query.
     */
    private String type = "";
    private Node node;
    /**
     * The confirmed search keyword, where empty means unfiltered. It is set only when a search
     * runs or the box is emptied, so typing alone does not change what loadNext fetches.
     */
    private String text = "";
    /**
     * Becomes true once a search has run, so that emptying the search box reloads the unfiltered
     * list only when a filtered one may be showing.
     */
    private boolean searchBtnIsClick = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // When the extra is missing the id defaults to 0. The Slave and the node fields come from
        // a singleton cache, not from the intent itself.
        int getSlaveId = getIntent().getIntExtra("getSlaveId", 0);

        slave = SlaveBigDataCache. getInstance().getSlave(getSlaveId);

        String workflow_id = getIntent().getStringExtra("workflow_id");
        String instance_id = getIntent().getStringExtra("instance_id");
        String node_id = getIntent().getStringExtra("node_id");
        boolean is_current_node = getIntent().getBooleanExtra("is_current_node", false);
        List<Field> fields = SlaveBigDataCache.getInstance().getNodeFields();

        // A local Node carrying only the ids, the current-node flag and the fields that the
        // queries and the adapter use.
        this.node = new Node();
        node.workflow_id = workflow_id;
        node.instance_id = instance_id;
        node.node_id = node_id;
        node.is_current_node = is_current_node;
        node.fields = fields;

        this.type = getIntent().getStringExtra("type");

        setContentView(R.layout.activity_workflow_search_slave_item, slave.slaveName);

        // Must run after setContentView so the bound views exist. init uses them straight away.
        ButterKnife.bind(this);


        init();
        requestNewData();
    }

    private void init() {
        adapter = new SlaveItemListAdapter(this, type, slave, node, mData);
        pullRecyclerView.setAdapter(adapter);
        pullRecyclerView.setOnRefreshLoadLister(this);
        pullRecyclerView.setMode(AYSwipeRecyclerView.SwipeType.BOTH);
        pullRecyclerView.setEmptyView(LayoutInflater.from(this).inflate(R.layout.view_search_nothing_bg,null));
        search_button.setEnabled(false);
        search_button.setOnClickListener(this);
        clear_button.setOnClickListener(this);
        search_content.addTextChangedListener(textWatcher);
        search_content.setOnEditorActionListener(this);
    }

    /**
     * Starts the first load 200 ms later by calling startLoadFirst on the recycler view, whose
     * refresh/load listener is this activity.
     */
    private void requestNewData() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pullRecyclerView.startLoadFirst();
            }
        },200);
    }

    @Override
    public void Back() {
        // RESULT_OK has to be set before super.Back finishes the activity.
        setResult(RESULT_OK);
        super.Back();
    }

    /**
     * offset is the number of items already loaded, and isMore false replaces the list instead of
     * appending. Routing: if type is "workflow" it fetches workflow items; otherwise, if
     * slave.childType is "workflow", it fetches sub-app flows; otherwise it fetches form table
     * rows.
     */
    private void getData(int offset, boolean isMore, String content) {
        if (type.equals("workflow")) {
            getWorkFlowData(offset, isMore, content);
        }  else if("workflow".equals(slave.childType)) {
            getWorkFlowSubApp(offset, isMore, content);
        } else {
            getDataFlowData(offset, isMore, content);
        }
    }

    /**
     * 获取流程明细项数据
     */
    private void getWorkFlowData(int offset, boolean isMore, String content) {
        // The fourth argument is node_id only when the node is the current one, and an empty
        // string otherwise.
        WorkflowServiceImpl.getSlaveItemList(node.workflow_id, node.instance_id, node.node_id, node.is_current_node ? node.node_id : "", slave.slaveId, offset, content, new AyResponseCallback<Object[]>() {
            @Override
            public void onSuccess(Object[] response) {

                // The list is cleared inside the callback, so the old items stay visible until the
                // response arrives.
                if (!isMore) {
                    mData.clear();
                }

                // The response layout is: [0] total match count, [1] this page's items, [2] the
                // names of the fields to show.
                int count = (int) response[0];
                List<SlaveItem> items = (List<SlaveItem>) response[1];
                slave.showFields = (List<String>) response[2];

                // Each item is stamped with the slave's id, name and key column before it is
                // added.
                if (items != null && items.size() > 0) {
                    for (SlaveItem item : items) {
                        item.slaveId = slave.slaveId;
                        item.slaveName = slave.slaveName;
                        item.slaveKeyColumn = slave.slave_key;
                    }
                    mData.addAll(items);

                    slave.slaveItems = mData;

                    // The second argument asks for more pages while fewer than count are loaded.
                    // For example, with count 40 and 30 items held, 30 < 40 keeps load-more on;
                    // with 40 held it stops. The first argument is true only in onFail.
                    pullRecyclerView.onFinishRequest(false,mData.size() < count);
                }else{
                    // An empty page ends paging without reporting an error.
                    pullRecyclerView.onFinishRequest(false,false);
                }
            }

            @Override
            public void onFail(ApiException e) {
                pullRecyclerView.onFinishRequest(true,false);
            }
        });
    }

    /**
     * 获取自定义表单明细项数据
     */
    private void getDataFlowData(int itemCount, boolean isMore, String content) {
        // The offset is sent as a string, with a fixed page size of "15".
        InfoServiceImpl.slaveTableData(node.node_id, itemCount + "", "15", slave.slaveId, node.instance_id, node.workflow_id, content, slave.slaveName, slave.slave_key, new AyResponseCallback<Object[]>() {
            @Override
            public void onSuccess(Object[] response) {
                if (!isMore) { mData.clear(); }
                int count = (int) response[0];
                List<SlaveItem> items = (List<SlaveItem>) response[1];

                mData.addAll(items);

                slave.slaveItems = mData;
                pullRecyclerView.onFinishRequest(false,mData.size() < count);
            }

            @Override
            public void onFail(ApiException e) {
                pullRecyclerView.onFinishRequest(true,false);
            }
        });
    }

    /**
     * 获取流程子应用明细项数据
     */
    private void getWorkFlowSubApp(int offset, boolean isMore, String content) {
        // Uses the same 15-item paging, keyed by the slave's wf_tables and childAppId.
        InfoServiceImpl.getForSubApp(node.node_id,offset + "","15",slave.wf_tables,node.instance_id,slave.childAppId,type,node.workflow_id,content, new AyResponseCallback<Object[]>() {

            @Override
            public void onSuccess(Object[] response) {
                if (!isMore) { mData.clear(); }
                int count = (int) response[0];
                // response[1] holds FlowData records. Each one is wrapped in a new SlaveItem that
                // carries the slave's id and name.
                List<FlowData> data = (List<FlowData>) response[1];
                if (data != null && data.size() > 0) {
                    for (int i=0;i<data.size();i++) {
                        SlaveItem item = new SlaveItem();
                        item.slaveId = slave.slaveId;
                        item.slaveName = slave.slaveName;
                        item.flowData = data.get(i);
                        mData.add(item);
                    }
                    slave.slaveItems = mData;
                    pullRecyclerView.onFinishRequest(false,mData.size() < count);
                }else{
                    pullRecyclerView.onFinishRequest(false,false);
                }
            }

            @Override
            public void onFail(ApiException e) {
                pullRecyclerView.onFinishRequest(true,false);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded, whatever its requestCode.
        notifyAllObserver(requestCode, resultCode, data);
    }

    /**
     * Observers are registered through addObserver, which skips duplicates. They are notified in
     * registration order, because index 0 is the first one pushed.
     */
    Stack<IActivityObserver> observers = new Stack<>();

    @Override
    public void addObserver(IActivityObserver observer) {
        if (!observers.contains(observer)) {
            observers.push(observer);
        }
    }

    @Override
    public void notifyAllObserver(int requestCode, int resultCode, Intent data) {
        for (int i = 0; i < observers.size(); i++) {
            observers.get(i).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void notifyDeleteSlaveItem(SlaveItem item) {
        // Does nothing when the slave holds no items. Otherwise it drops the item locally and
        // redraws the list without refetching.
        if (slave.slaveItems != null && slave.slaveItems.size() != 0) {
            slave.slaveItems.remove(item);
            mData.remove(item);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void notifyModifySlaveItem(SlaveItem item) {
        // Reloads from offset 0 with the current keyword, if any, replacing the whole list.
        if (TextUtils.isEmpty(text)){
            getData(0, false, "");
        }else{
            getData(0, false, text);
        }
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
            // When the box is empty after trimming, it hides clear, disables search, drops the
            // keyword and allows both swipe directions. It reloads only if a search ran. When text
            // is present, only load-more swiping is allowed.
            if (TextUtils.isEmpty(search_content.getText().toString().trim())){
                clear_button.setVisibility(View.GONE);
                search_button.setEnabled(false);
                search_button.setTextColor(getResources().getColor(R.color.tab_main_text_1));
                // the search box is empty, so paging must no longer use the old keyword
                text = "";
                if (searchBtnIsClick){
                    requestNewData();
                }
                pullRecyclerView.setMode(AYSwipeRecyclerView.SwipeType.BOTH);
            }else{
                clear_button.setVisibility(View.VISIBLE);
                search_button.setEnabled(true);
                search_button.setTextColor(getResources().getColor(R.color.head_bg));
                pullRecyclerView.setMode(AYSwipeRecyclerView.SwipeType.ONLY_END);
            }
        }
    };

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.activity_search_slave_item_clearBtn:
                // Clearing fires afterTextChanged synchronously while searchBtnIsClick is still
                // true, which triggers the unfiltered reload. Resetting the flag only afterwards
                // keeps that reload.
                search_content.getText().clear();
                text = "";
                searchBtnIsClick = false;
                break;

            case R.id.activity_search_slave_item_textview:
                // The keyword is stored even when the double-click guard then skips the request.
                text = search_content.getText().toString().trim();
                if (!Utils.isFastDoubleClick()) {

                    getData(0, false, search_content.getText().toString().trim());
                    searchBtnIsClick = true;
                }
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action is handled. Returning false leaves the event to
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH){
            if (TextUtils.isEmpty(search_content.getText().toString().trim())){
                showToast("请输入搜索内容");
            }else{
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Toggles the soft keyboard before the search runs.
                imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
                text = search_content.getText().toString().trim();
                getData(0, false, search_content.getText().toString().trim());
                searchBtnIsClick = true;
            }
        }
        return false;
    }

    @Override
    public void loadFirst() {
        // Refresh always requests the unfiltered first page. Pull-down is enabled (mode BOTH) only
        // while the search box is empty.
        getData(0, false, "");
    }

    @Override
    public void loadNext() {
        // The offset is the number of items held. For example, after one page of 15 the next
        // request starts at 15 and keeps the keyword.
        if (TextUtils.isEmpty(text)) {
            getData(mData.size(), true, "");
        }else{
            getData(mData.size(), true, text);
        }
    }
}
