/*
 * Lets the user pick rows from a related app and bind them to the current record or workflow
 * instance, then closes with RESULT_OK. readIntent validates the extras before init wires the
 * views, and a delayed loadFirst fetches the first page. getData pages through unbound rows from
 * InfoServiceImpl, filtered by the search text held in the text field. The datas list is shared
 * with the adapter, and every check change is followed by notifyDataSetChanged and setCheckUI.
 * submit sends the ids of the checked rows that have been loaded.
 */
package com.altano.coreflow.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altano.appresource.BaseActivity;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.FastClickUtil;
import com.altano.coreflow.R;
import com.altano.coreflow.entity.SlaveShowField;
import com.altano.coreflow.info.adapter.InfoAccociateChooseAdapter;
import com.altano.coreflow.info.model.InfoAssociateChooseData;
import com.android.ayplatform.proce.interfImpl.InfoServiceImpl;
import com.galveza.view.AlertDialog;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity acts as its own listener, so the single onClick method dispatches on the clicked
 * view's id.
 */
public class InfoAssociateChooseActivity extends BaseActivity
        implements View.OnClickListener, TextView.OnEditorActionListener, AYSwipeRecyclerView.OnRefreshLoadListener, BaseRecyclerAdapter.OnItemClickListener {

    private LinearLayout checkAll;//全选布局
    private AYSwipeRecyclerView listView;
    private TextView fieldTitle;
    private TextView checkText;//全选或全不选
    private ImageView imgCheck;//是否全选
    private ImageView imgSearch;//搜索图标
    private AppBarLayout appbar;

    // 搜索布局
    private TextView textView;
    private EditText searchView;
    private ImageView clear_button;

    private String module;
    private String appId = "";
    private String recordId;
    private String instanceId = "";
    private String rAppId;
    private String title;
    private ArrayList<SlaveShowField> showFields;
    private String slaveId;
    /**
     * The same list object is handed to the adapter in init, so it must be mutated in place rather
     * than reassigned.
     */
    private List<InfoAssociateChooseData> datas = new ArrayList<>();
    private InfoAccociateChooseAdapter adapter;

    /**
     * mCount holds the total row count reported by the server. mIdxHD counts the pages already
     * loaded and so picks the next offset.
     */
    private int mCount = 1;
    private int mIdxHD = 0; //  总页数， 当前页
    /**
     * Used both as the request limit and to compute the offset.
     */
    private final int perPage = 15; //  一页的数量

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_slave_import, "批量选择");
        // A false result means finish() has already been called, so the views are not set up and
        // nothing is loaded.
        if (readIntent()) {
            init();
            delayLoad();
        }
    }

    private boolean readIntent() {
        Intent intent = getIntent();
        module = intent.getStringExtra("module");
        appId = intent.getStringExtra("appId");
        recordId = intent.getStringExtra("recordId");
        instanceId = intent.getStringExtra("instanceId");
        rAppId = intent.getStringExtra("rAppId");
        title = intent.getStringExtra("title");
        showFields = intent.getParcelableArrayListExtra("showFields");
        slaveId = intent.getStringExtra("slaveId");

        // Every required extra must be present and module must be one of the two supported values,
        // otherwise the screen closes.
        if ((!"information".equals(module) && !"workflow".equals(module))
                || TextUtils.isEmpty(appId)
                || TextUtils.isEmpty(rAppId)
                || TextUtils.isEmpty(title)
                || showFields == null || showFields.isEmpty()
                || TextUtils.isEmpty(slaveId)) {
            finish();
        } else {
            // An information request needs recordId and blanks instanceId, while a workflow
            // request needs instanceId and blanks recordId, so only one of the two ids is sent to
            // the server.
            if ("information".equals(module)) {
                if (TextUtils.isEmpty(recordId)) {
                    finish();
                } else {
                    instanceId = "";
                    return true;
                }
            } else {
                if (TextUtils.isEmpty(instanceId)) {
                    finish();
                } else {
                    recordId = "";
                    return true;
                }
            }
        }
        // Reached only on the paths that called finish().
        return false;
    }

    private void init() {
        View headRight = LayoutInflater.from(this).inflate(R.layout.view_info_salve_import_head_right_layout, null);
        TextView headSubmit = (TextView) headRight.findViewById(R.id.view_head_rihgt_submit);
        setHeadRightView(headRight);

        checkAll = (LinearLayout) findViewById(R.id.activity_info_slave_import_allChecked);
        listView = (AYSwipeRecyclerView) findViewById(R.id.activity_info_slave_import_list);
        fieldTitle = (TextView) findViewById(R.id.activity_info_slave_import_fieldTitle);
        checkText = (TextView) findViewById(R.id.activity_info_slave_import_text);
        imgCheck = (ImageView) findViewById(R.id.activity_info_slave_import_check);
        imgSearch = (ImageView) findViewById(R.id.activity_info_slave_import_search);

        appbar = (AppBarLayout) findViewById(R.id.appbar);
        textView = (TextView) findViewById(R.id.activity_info_slave_import_search_head_textview);
        searchView = (EditText) findViewById(R.id.activity_info_slave_import_search_head_edittext);
        clear_button = (ImageView) findViewById(R.id.activity_info_slave_import_search_head_clearBtn);

        headSubmit.setOnClickListener(this);
        checkAll.setOnClickListener(this);

        adapter = new InfoAccociateChooseAdapter(this, datas);
        adapter.setShowFieldList(showFields);
        adapter.setSlaveId(slaveId);

        listView.setOnRefreshLoadLister(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setEmptyView(LayoutInflater.from(this).inflate(R.layout.view_search_nothing_bg, null));

        // The search button stays disabled until the text watcher sees non-blank input.
        textView.setEnabled(false);
        textView.setOnClickListener(this);
        searchView.setOnEditorActionListener(this);
        searchView.addTextChangedListener(textWatcher);
        imgSearch.setOnClickListener(this);
        clear_button.setOnClickListener(this);

        fieldTitle.setText(title);
    }

    private void delayLoad() {
        // mHandler is inherited from the base class. Each search or initial load goes through
        // loadFirst after 200 ms.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadFirst();
            }
        }, 200);
    }

    private void setCheckUI() {
        if (isAllCheck()) {
            checkText.setText("全不选");
            imgCheck.setImageResource(R.drawable.checked_all);
        } else {
            checkText.setText("全选");
            imgCheck.setImageResource(R.drawable.unchecked_all);
        }
    }

    private boolean isAllCheck() {
        // An empty list counts as all checked, so with no rows the toggle shows "全不选".
        for (InfoAssociateChooseData data : datas) {
            if (!data.isCheck()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.activity_info_slave_import_allChecked) {
            // With a mixed selection allCheck is false, so the toggle checks every row. Only when
            // every row is already checked does it clear them all.
            boolean allCheck = isAllCheck();
            for (InfoAssociateChooseData data : datas) {
                data.setCheck(!allCheck);
            }
            adapter.notifyDataSetChanged();
            setCheckUI();
        } else if (id == R.id.view_head_rihgt_submit) {
            if (!FastClickUtil.isFastDoubleClick()) {
                submit();
            }
        } else if (id == R.id.activity_info_slave_import_search_head_textview) {  // 发起搜索请求
            if (!FastClickUtil.isFastDoubleClick()) {
                checkAll.setVisibility(View.GONE);
                // The trimmed term is stored in a field so that later loadNext pages use the same
                // filter.
                text = searchView.getText().toString().trim();
                delayLoad();
                searchBtnIsClick = true;
            }
        } else if (id == R.id.activity_info_slave_import_search_head_clearBtn) {   // 清空搜索内容
            // Clearing the text fires afterTextChanged while searchBtnIsClick is still true, which
            // triggers the unfiltered reload. The flag is reset only afterwards.
            searchView.getText().clear();
            text = "";
            searchBtnIsClick = false;
        } else if (id == R.id.activity_info_slave_import_search) {    // 打开搜索框
            appbar.setExpanded(true);
            listView.getRecyclerView().smoothScrollToPosition(0);
        }
    }

    private void getData(final boolean isRefresh, String text) {

        // With mIdxHD at 2 and perPage at 15, the request starts at offset 30.
        int offset = mIdxHD * perPage;
        // The progress dialog is shown only for the first page.
        if (mIdxHD == 0) {
            showProgress();
        }

        InfoServiceImpl.getUnbindAssociateAppData(module, appId, recordId,
                instanceId, rAppId, text, offset, perPage)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AyResponseCallback<Object[]>() {
                    @Override
                    public void onSuccess(Object[] objects) {
                        hideProgress();
                        // A refresh replaces the rows, while loadNext appends to them.
                        if (isRefresh) {
                            datas.clear();
                        }
                        // objects[0] holds the rows of the page and objects[1] holds the server's
                        // total count.
                        datas.addAll((List<InfoAssociateChooseData>) objects[0]);
                        mCount = (int) objects[1];
                        mIdxHD++;
                        // More pages remain while the loaded capacity is below the total. For
                        // example, two pages give 30, which is less than 40, so loading continues,
                        // but 45 with mCount at 40 ends it.
                        listView.onFinishRequest(false, mIdxHD * perPage < mCount);
                        setCheckUI();
                    }

                    @Override
                    public void onFail(ApiException e) {
                        hideProgress();
                        // mIdxHD is not advanced on failure, so a retried loadNext requests the
                        // same offset again.
                        listView.onFinishRequest(true, false);
                        showToast(e.message);
                    }
                });
    }

    private boolean searchBtnIsClick = false;
    private String text = "";

    private void submit() {
        // Only rows already loaded can be checked, so pages that were never fetched are never
        // submitted. An empty list is still sent.
        ArrayList<String> idList = new ArrayList<>();
        for (InfoAssociateChooseData data : datas) {
            if (data.isCheck()) {
                idList.add(data.getId());
            }
        }

        showProgress();
        InfoServiceImpl.bindAssociateAppData(module, appId, recordId, instanceId, rAppId,
                idList, new AyResponseCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        hideProgress();
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFail(ApiException e) {
                        hideProgress();
                        showToast(e.message);
                    }
                });
    }

    //  实时监听
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every edit switches the list to ONLY_END, and BOTH is restored only when the box is
            // emptied after a search.
            listView.setMode(AYSwipeRecyclerView.SwipeType.ONLY_END);
            if (TextUtils.isEmpty(searchView.getText().toString().trim())) {
                checkAll.setVisibility(View.VISIBLE);
                clear_button.setVisibility(View.GONE);
                textView.setEnabled(false);
                textView.setTextColor(getResources().getColor(R.color.tab_main_text_1));
                text = "";
                // After a search the emptied box reloads the full list from the first page.
                // Without a prior search, emptying it only resets the controls.
                if (searchBtnIsClick) {
                    listView.setMode(AYSwipeRecyclerView.SwipeType.BOTH);
                    listView.startLoadFirst();
                }
            } else {
                clear_button.setVisibility(View.VISIBLE);
                textView.setEnabled(true);
                textView.setTextColor(getResources().getColor(R.color.head_bg));
            }
        }
    };

    //  发送搜索文本请求
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the IME search action is handled. The method returns false in every case.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (TextUtils.isEmpty(searchView.getText().toString().trim())) {
                showToast("请输入搜索内容");
                return false;
            } else {
                //收键盘
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                checkAll.setVisibility(View.GONE);
                text = searchView.getText().toString().trim();
                delayLoad();
                searchBtnIsClick = true;
            }
        }
        return false;
    }

    private void buildDialog() {
        final AlertDialog dialog = new AlertDialog(this);
        dialog.setMessage("您选择的数据超过100条！");
        dialog.setNegativeButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void loadFirst() {
        // Resetting to page 0 gives offset 0, shows the progress dialog and makes the result
        // replace datas.
        mIdxHD = 0;
        getData(true, text);
    }

    @Override
    public void loadNext() {
        getData(false, text);
    }

    @Override
    public void onItemClick(View v, int pos, RecyclerView.ViewHolder holder) {
        // pos indexes datas directly, relying on the adapter showing that list in the same order.
        InfoAssociateChooseData data = datas.get(pos);
        data.setCheck(!data.isCheck());
        adapter.notifyDataSetChanged();
        setCheckUI();
    }
}
