/*
 * Shows one slave table's items from an associated app as a searchable list that loads more pages
 * as you scroll, and lets the items be edited or deleted. readIntent checks the launch extras and
 * picks information mode (keyed by recordId) or workflow mode (keyed by instanceId); initView
 * wires the list, search box and buttons; a delayed first load then fills the list. Every load
 * goes through getData, which fetches a page of 15 items, stamps them with the slave's id and
 * name, and replaces or appends to mData; slave.slaveItems is then set to that same list. The
 * saved keyword in text and the searchBtnIsClick flag decide which keyword later loads use and
 * when clearing the box reloads the full list. Results from child screens are passed on to the
 * observers registered through addObserver.
 */
package com.altano.coreflow.info;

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
import com.altano.coreflow.R2;
import com.altano.coreflow.info.util.SlaveBigDataCache;
import com.android.ayplatform.proce.interfImpl.InfoServiceImpl;
import com.android.ayplatform.activity.workflow.adapter.SlaveItemListAdapter;
import com.android.ayplatform.activity.workflow.core.models.Field;
import com.android.ayplatform.activity.workflow.core.models.Node;
import com.android.ayplatform.activity.workflow.core.models.Slave;
import com.android.ayplatform.activity.workflow.core.models.SlaveItem;
import com.android.ayplatform.activity.workflow.core.provider.IWorkActivityObservable;
import com.altano.coreflow.workflow.core.view.listener.SlaveItemChangeListener;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class InfoAssociateAppListActivity extends BaseActivity implements IWorkActivityObservable, SlaveItemChangeListener, View.OnClickListener, TextView.OnEditorActionListener, AYSwipeRecyclerView.OnRefreshLoadListener {
    @BindView(R2.id.activity_search_slave_item_recycleView)
    AYSwipeRecyclerView pullRecyclerView;
    @BindView(R2.id.activity_search_slave_item_edittext)
    EditText search_content;
    @BindView(R2.id.activity_search_slave_item_textview)
    TextView search_button;
    @BindView(R2.id.activity_search_slave_item_clearBtn)
    ImageView clear_button;

    private String module;

    private String appId = "";
    private String instanceId = "";
    private String recordId;

    private List<SlaveItem> mData = new ArrayList<>();
    private String text = "";
    private Slave slave;
    private SlaveItemListAdapter adapter;

    private Node node;

    private String rAppId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workflow_search_slave_item);
        ButterKnife.bind(this);
        // initView and the first load run only when readIntent returns true; on the other paths
        // finish has already been called and slave or the ids may be unusable.
        if (readIntent()) {
            initView();
            requestNewData();
        }
    }

    private boolean readIntent() {
        Intent intent = this.getIntent();
        module = intent.getStringExtra("module");
        appId = intent.getStringExtra("appId");
        recordId = intent.getStringExtra("recordId");
        instanceId = intent.getStringExtra("instanceId");
        rAppId = intent.getStringExtra("rAppId");
        node = intent.getParcelableExtra("node");
        List<Field> nodeFields = SlaveBigDataCache.getInstance().getNodeFields();
        // Node fields come from the shared cache, not from the intent; a null result becomes an
        // empty list.
        node.fields = nodeFields == null ? new ArrayList<Field>() : nodeFields;
        int slaveId = intent.getIntExtra("getSlaveId", 0);
        // The slave is looked up in the cache by the "getSlaveId" extra, which is 0 when absent.
        slave = SlaveBigDataCache.getInstance().getSlave(slaveId);
        // Closes the screen unless module is "information" or "workflow" and both appId and rAppId
        // are non-empty.
        if (!("information".equals(module) || "workflow".equals(module)) ||
                TextUtils.isEmpty(appId) || TextUtils.isEmpty(rAppId)) {
            this.finish();
        } else {
            // Exactly one id is kept for the request: information mode needs recordId and blanks
            // instanceId, and workflow mode needs instanceId and blanks recordId. For example,
            // workflow with instanceId "a" and recordId "b" sends recordId "".
            if ("information".equals(module)) {
                if (!TextUtils.isEmpty(recordId)) {
                    instanceId = "";
                    return true;
                } else {
                    this.finish();
                }
            } else {
                if (!TextUtils.isEmpty(instanceId)) {
                    recordId = "";
                    return true;
                } else {
                    this.finish();
                }
            }
        }
        // Reached only on paths that called finish.
        return false;
    }

    private void initView() {
        getTitleView().setText(slave.slaveName);
        // mData is the list that getData later clears and fills for display.
        adapter = new SlaveItemListAdapter(this, module, slave, node, mData);
        pullRecyclerView.setAdapter(adapter);
        pullRecyclerView.setOnRefreshLoadLister(this);
        // BOTH allows pull-to-refresh and load-more; while a keyword is typed the watcher switches
        // to ONLY_END.
        pullRecyclerView.setMode(AYSwipeRecyclerView.SwipeType.BOTH);
        pullRecyclerView.setEmptyView(LayoutInflater.from(this).inflate(R.layout.view_search_nothing_bg, null));
        // Stays disabled until the watcher sees non-blank text.
        search_button.setEnabled(false);
        search_button.setOnClickListener(this);
        clear_button.setOnClickListener(this);
        search_content.addTextChangedListener(textWatcher);
        search_content.setOnEditorActionListener(this);
    }

    private void requestNewData() {
        // The first load starts 200 ms later through mHandler, not directly from onCreate.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pullRecyclerView.startLoadFirst();
            }
        }, 200);
    }

    @Override
    public void Back() {
        // RESULT_OK is set before closing so the calling screen always receives a result.
        this.setResult(RESULT_OK);
        super.Back();
    }

    /**
     * requestStart is the offset of the first item to fetch and the page size is 15; isLoadMore
     * chooses between appending and replacing.
     */
    private void getData(int requestStart, final boolean isLoadMore, final String keyword) {
        InfoServiceImpl.getBindAssociateAppData(module, appId, recordId, instanceId, rAppId, keyword, requestStart, 15)
                .map(new Function<Object[], Object[]>() {
                    @Override
                    public Object[] apply(Object[] objects) throws Exception {
                        // objects[1] holds the page's items and objects[0] the total count; each
                        // item gets the slave's id and name before it reaches the main thread.
                        for (SlaveItem slaveItem : (List<SlaveItem>) objects[1]) {
                            slaveItem.slaveId = slave.slaveId;
                            slaveItem.slaveName = slave.slaveName;
                        }

                        return objects;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AyResponseCallback<Object[]>() {
                    @Override
                    public void onSuccess(Object[] mapObject) {
                        List<SlaveItem> list = (List<SlaveItem>) mapObject[1];
                        int totalCount = (int) mapObject[0];
                        // A first page or a search replaces the list; load-more appends to it.
                        if (!isLoadMore) mData.clear();
                        mData.addAll(list);
                        slave.slaveItems = mData;
                        // The second argument reports whether more pages remain: with a total of
                        // 40, 30 loaded items gives true and 40 gives false.
                        pullRecyclerView.onFinishRequest(false, !(mData.size() >= totalCount));
                    }

                    @Override
                    public void onFail(ApiException e) {
                        // A failed request ends the load as an error and reports no further pages.
                        pullRecyclerView.onFinishRequest(true, false);
                    }
                });
    }

    /*子表的数据更新监听*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        notifyAllObserver(requestCode, resultCode, data);
    }

    //数据刷新接口
    Stack<IActivityObserver> observers = new Stack<>();

    @Override
    public void addObserver(IActivityObserver observer) {
        if (!this.observers.contains(observer)) this.observers.push(observer);
    }

    @Override
    public void notifyAllObserver(int requestCode, int resultCode, Intent data) {
        for (int i = 0; i < observers.size(); i++) observers.get(i).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void notifyDeleteSlaveItem(SlaveItem slaveItem) {
        // Does nothing when no items have been loaded.
        if (slave.slaveItems == null || slave.slaveItems.size() == 0) return;
        // The item is removed from both slave.slaveItems and mData before the adapter is
        // refreshed.
        slave.slaveItems.remove(slaveItem);
        mData.remove(slaveItem);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void notifyModifySlaveItem(SlaveItem slaveItem) {
        // After an edit, the first page is reloaded with the saved keyword and replaces the list.
        getData(0, false, TextUtils.isEmpty(text) ? "" : text);
    }

    /*搜索框内容变化的监听*/
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Text made only of spaces counts as empty.
            if (TextUtils.isEmpty(search_content.getText().toString().trim())) {
                clear_button.setVisibility(View.GONE);
                search_button.setEnabled(false);
                search_button.setTextColor(getResources().getColor(R.color.tab_main_text_1));
                // Only after a search has run does emptying the box clear the saved keyword and
                // reload the full, unfiltered list.
                if (searchBtnIsClick) { text = ""; requestNewData(); }
                pullRecyclerView.setMode(AYSwipeRecyclerView.SwipeType.BOTH);
            } else {
                clear_button.setVisibility(View.VISIBLE);
                search_button.setEnabled(true);
                search_button.setTextColor(getResources().getColor(R.color.head_bg));
                // While a keyword is typed, only load-more is allowed.
                pullRecyclerView.setMode(AYSwipeRecyclerView.SwipeType.ONLY_END);
            }
        }
    };

    private boolean searchBtnIsClick = false;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.activity_search_slave_item_textview) {
            // The keyword is saved before the fast-click check, so even an ignored click updates
            // the keyword that loadNext uses.
            text = search_content.getText().toString().trim();
            if (FastClickUtil.isFastDoubleClick()) return;
            getData(0, false, search_content.getText().toString().trim());
            searchBtnIsClick = true;
        } else if (id == R.id.activity_search_slave_item_clearBtn) {
            // Clearing the text calls afterTextChanged at once, while searchBtnIsClick is still
            // true, so the full list reloads; the flag is reset only after that.
            search_content.getText().clear();
            text = "";
            searchBtnIsClick = false;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (TextUtils.isEmpty(search_content.getText().toString().trim())) {
                // Searching with an empty box only shows a toast and sends no request.
                showToast("请输入搜索内容");
            } else {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // Hides the soft keyboard before running the search.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                text = search_content.getText().toString().trim();
                getData(0, false, search_content.getText().toString().trim());
                searchBtnIsClick = true;
            }
        }
        // Returning false leaves the editor's default handling of the action in place.
        return false;
    }

    @Override
    public void loadFirst() {
        // The first load always uses an empty keyword, whatever is in the box.
        getData(0, false, "");
    }

    @Override
    public void loadNext() {
        // The offset is the number of items already loaded, and the keyword is the saved text or
        // "" when none is saved.
        getData(TextUtils.isEmpty(text) ? mData.size() : mData.size(), true, TextUtils.isEmpty(text) ? "" : text);
    }
}
