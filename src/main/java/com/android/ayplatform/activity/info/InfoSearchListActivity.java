/*
 * Searches the records of one table by keyword and shows them in a list that loads more pages as
 * the user scrolls. Typing enables the search button and the clear button. Tapping search, or the
 * keyboard's search action, calls getNewData, which resets paging and bumps a request counter
 * before loadInfoList asks the server for a page. Each response is parsed twice, into InfoData
 * objects and into raw JSON, so each row can carry its field colours, the values of the fields
 * named in fieldList and its node fields. Tapping a row opens a detail screen, each row has a
 * popup menu of operations and app buttons, and changes made elsewhere trigger a fresh search.
 */
package com.android.ayplatform.activity.info;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.info.adapter.InfoListAdapter;
import com.android.ayplatform.activity.info.interf.InfoOperateInterf;
import com.android.ayplatform.activity.info.interf.InfoOperateInterfImpl;
import com.android.ayplatform.activity.info.models.FieldValue;
import com.android.ayplatform.activity.info.models.InfoData;
import com.android.ayplatform.activity.info.models.InfoNode;
import com.android.ayplatform.activity.info.models.InfoOperate;
import com.android.ayplatform.activity.info.models.appbutton.InfoAppButtonBean;
import com.android.ayplatform.activity.info.utils.InfoDataUtils;
import com.android.ayplatform.activity.info.utils.InfoOperateUtil;
import com.android.ayplatform.activity.info.utils.PrimaryKeyUtils;
import com.android.ayplatform.activity.info.view.InfoOperateView;
import com.android.ayplatform.activity.workflow.core.models.Field;
import com.android.ayplatform.activity.workflow.core.models.Operate;
import com.android.ayplatform.activity.workflow.core.models.Schema;
import com.android.ayplatform.activity.workflow.models.FlowCache;
import com.android.ayplatform.proce.interfImpl.InfoServiceImpl;
import com.android.ayplatform.utils.Utils;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

public class InfoSearchListActivity extends BaseActivity implements InfoListAdapter.InfoListPresenter, View.OnClickListener,
        TextView.OnEditorActionListener, AYSwipeRecyclerView.OnRefreshLoadListener, BaseRecyclerAdapter.OnItemClickListener {

    /**
     * Total number of matching records from the last successful response; compared with sizeHD *
     * mIdxHD to decide whether more pages remain.
     */
    private int mCount = 1;
    /**
     * Index of the next page to fetch. It is reset to 0 by a new search and incremented after each
     * successful page, so the request offset is sizeHD * mIdxHD.
     */
    private int mIdxHD = 0;
    /**
     * Page size sent to the server. For example, after two pages mIdxHD is 2, so the next request
     * starts at offset 20.
     */
    private int sizeHD = 10;
    /**
     * Incremented by each new search; a callback whose captured seq no longer matches belongs to
     * an older search and is dropped.
     */
    private int mRequestSeq = 0;
    /**
     * Backing list shared with the adapter; a refresh clears it and each page appends to it.
     */
    private Stack<InfoData> mData = new Stack<>();
    private String appId = "";
    private String mTableId = "";
    private String infoTitle = "";

    private List<Operate> operations = new ArrayList<>();
    private ArrayList<InfoAppButtonBean> appButtons = new ArrayList<>();
    /**
     * Field keys read from each row's JSON, in this order, to build its display values; the first
     * one supplies the detail screen's title.
     */
    private ArrayList<String> fieldList;
    @BindView(R.id.activity_info_searchlist_listview)
    AYSwipeRecyclerView mListView;
    @BindView(R.id.activity_info_searchlist_edittext)
    EditText searchView;
    @BindView(R.id.activity_info_searchlist_textview)
    TextView textView;
    @BindView(R.id.activity_info_searchlist_clearBtn)
    ImageView clear_button;

    private InfoListAdapter adapter;


    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The search button is enabled only while the trimmed text is non-empty, so whitespace
            // alone cannot start a search.
            if (TextUtils.isEmpty(InfoSearchListActivity.this.searchView.getText().toString().trim())) {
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_info_search_list, "搜索");
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        // Extras from the launching screen choose which app and table are searched, which
        // operations each row offers and which fields each row shows.
        appId = getIntent().getStringExtra("appId");
        mTableId = getIntent().getStringExtra("tableId");
        infoTitle = getIntent().getStringExtra("infoTitle");
        operations = getIntent().getParcelableArrayListExtra("operation");
        fieldList = getIntent().getStringArrayListExtra("fieldList");

        if (getIntent().hasExtra("appButtons")) {

            List<InfoAppButtonBean> list = getIntent().getParcelableArrayListExtra("appButtons");
            if (list != null) {
                appButtons.addAll(list);
            }

        }

        // Stays disabled until the watcher sees non-empty text.
        textView.setEnabled(false);

        textView.setOnClickListener(this);
        mListView.setOnRefreshLoadLister(this);
        adapter = new InfoListAdapter(this, mData);
        adapter.setInfoListPresenter(this);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
        // Only loading more at the end is used here; new searches go through getNewData, so
        // loadFirst does nothing.
        mListView.setMode(AYSwipeRecyclerView.SwipeType.ONLY_END);
        mListView.setEmptyView(LayoutInflater.from(this).inflate(R.layout.view_search_nothing_bg, null));

        searchView.addTextChangedListener(textWatcher);
        clear_button.setOnClickListener(this);

        searchView.setOnEditorActionListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showSoftKeyboard();
                searchView.requestFocus();
            }
        }, 500);

    }

    @Override
    public void showMenu(View view, InfoData infoList) {
        buildMenu(view, infoList);
    }

    /**
     * Builds the popup for one row. It starts from the screen-wide operations, drops VIEW because
     * tapping a row already opens its detail, drops EDIT when the row has no changeable access,
     * then appends the app buttons. A follow or unfollow done from the popup re-runs the search so
     * the list reflects it.
     */
    private void buildMenu(View view, final InfoData data) {
        List<Operate> oprs = new ArrayList<>();

        oprs.addAll(operations);

        // With no configured operations there is no menu at all, even if app buttons exist.
        if (oprs == null || oprs.size() == 0) {
            return;
        }
        List<InfoOperate> list = new ArrayList<>();
        InfoOperateUtil.addOperate(list, oprs);
        InfoOperateUtil.removeOperate(list, "VIEW");
        if (data.getAccess_changeable() == null || data.getAccess_changeable().size() == 0) {
            InfoOperateUtil.removeOperate(list, "EDIT");
        }
        InfoOperateUtil.addAppButton(list, appButtons);
        InfoOperateInterf infoOperateInterf = new InfoOperateInterfImpl() {
            @Override
            public void afterFollowOrUn() {
                if (mListView != null) {
                    getNewData();
                }
            }
        };
        // The row's id, watch state, node and delete access let the operations act on this
        // specific record.
        infoOperateInterf.register(this, appId, mTableId, data.getId(), infoTitle, data.getIs_watch(), data.getInfoNode(), data.getAccess_deleteable());
        InfoOperateView operateView = new InfoOperateView(this, list, false, infoOperateInterf);
        operateView.showPopupWindow(view);
    }


    /**
     * 获取EDIT操作（仅当该条数据可修改时）
     */
    private List<Operate> getExtraOperate(InfoData data) {
        // Keeps EDIT entries only and skips every other type. The result is empty when operations
        // is null or empty or the row lacks changeable access, and it is passed to the detail
        // screen as extraOperator.
        List<Operate> list = new ArrayList<>();
        if (operations != null && operations.size() > 0) {
            for (Operate operateBean : operations) {
                if ("EDIT".equals(operateBean.type)) {
                    if (data.getAccess_changeable() == null
                            || data.getAccess_changeable().isEmpty()) {
                        continue;
                    }
                    list.add(operateBean);
                }
            }
        }
        return list;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request 768 and a result from the detail screen both refresh the list with
        // the current keyword.
        if (requestCode == 768 && resultCode == Activity.RESULT_OK) {

            if (mListView != null) {
                getNewData();
            }

        }

        if (requestCode == InfoFragment.REQ_INFO_DETAIL_RESULT && resultCode == Activity.RESULT_OK) {

            if (mListView != null) {
                getNewData();
            }

        }
    }

    /**
     * Starts a new search from the first page. Bumping mRequestSeq makes any callback still in
     * flight stale, and posting with a 100 ms delay runs the reset after the current event has
     * been handled.
     */
    private void getNewData() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mIdxHD = 0;
                mRequestSeq++;
                loadInfoList(true);
            }
        }, 100);
    }

    private void loadInfoList(final boolean isRefresh) {
        // Offset of the first record in the requested page; for example, page index 3 with size 10
        // gives start 30.
        int start = sizeHD * mIdxHD;
        // Captured so the callbacks can tell whether a newer search started in the meantime.
        final int seq = mRequestSeq;

        // The progress spinner is shown only for a first page.
        if (mIdxHD == 0) {
            showProgress();
        }

        // The keyword is read at request time for every page, including load-more pages.
        InfoServiceImpl.searchInfoData(sizeHD + "", start + "", mTableId, appId, searchView.getText().toString().trim(), new AyResponseCallback<Object[]>() {
            @Override
            public void onSuccess(Object[] response) {
                // Response from a superseded search; its rows and count are ignored.
                if (seq != mRequestSeq) {
                    return;
                }
                hideProgress();
                // response[0] holds the total match count and response[1] the JSON array text of
                // this page's rows.
                mCount = (Integer) response[0];

                // A refresh replaces the list only when its response arrives, so the old rows stay
                // visible while it loads.
                if (isRefresh) {
                    mData.clear();
                }
                // Advanced before parsing, so a page that then fails to parse still counts as
                // fetched.
                mIdxHD++;

                try {
                    // Parsed twice: typed objects for the adapter and raw objects for keys that
                    // are not mapped onto InfoData. Both lists are indexed by the same i.
                    List<InfoData> list = JSON.parseArray((String) response[1], InfoData.class);
                    JSONArray infoDataJsonArr = JSON.parseArray((String) response[1]);
                    int size = list.size();

                    for (int i = 0; i < size; i++) {
                        InfoData infoData = list.get(i);
                        JSONObject infoDataJson = infoDataJsonArr.getJSONObject(i);

                        JSONObject fieldColorJson = infoDataJson.getJSONObject("field_color");
                        List<FieldValue> fieldValueList = new ArrayList<>();

                        // keys look like "<prefix>_<field>", the map is keyed by the part after the first "_"
                        Map<String, String> fieldColorMap = new HashMap<String, String>();
                        Set<String> keySet = fieldColorJson.keySet();
                        for (String key : keySet) {
                            try {
                                String value = fieldColorJson.getString(key);
                                // For example, key "c_name" maps to "name" and "x_y_z" maps to
                                // "y". A key without "_" throws on [1] and is skipped by the empty
                                // catch.
                                fieldColorMap.put(key.split("_")[1], value);
                            } catch (Exception e) {

                            }
                        }
                        infoData.setFile_colormap(fieldColorMap);
                        // One FieldValue per configured field, in fieldList order, holding the raw
                        // string value and, when the schema cache knows the field, its type.
                        for (String field : fieldList) {

                            FieldValue fieldValue = new FieldValue(field, infoDataJson.getString(field));

                            // Schema cache keys have the form "<field>_<tableId>".
                            Schema schema = FlowCache.getInstance().getSchema(field + "_" + mTableId);
                            if (schema != null && schema.getType() != null) {
                                fieldValue.setType(schema.getType());
                            }
                            fieldValueList.add(fieldValue);
                        }
                        infoData.setFieldValueList(fieldValueList);


                        // A row with any node fields gets an InfoNode that is not the current
                        // node, scoped to this app and table; the popup menu and the detail screen
                        // both receive it.
                        List<Field> lists = InfoDataUtils.getFields(infoDataJson, mTableId);
                        if (lists != null && lists.size() > 0) {
                            InfoNode infoNode = new InfoNode();
                            infoNode.fields = lists;
                            infoNode.is_current_node = false;
                            infoNode.workflow_id = appId;
                            infoNode.node_id = mTableId;
                            infoData.setInfoNode(infoNode);
                        }
                    }
                    if (list != null && list.size() > 0) {
                        mData.addAll(list);
                    }
                    // Reports whether more pages remain. For example, 2 pages of 10 with mCount 25
                    // gives 20 < 25, so loading more stays possible.
                    mListView.onFinishRequest(false, sizeHD * mIdxHD < mCount);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                if (seq != mRequestSeq) {
                    return;
                }
                hideProgress();
                // A failed page does not advance mIdxHD, so the next load-more retries the same
                // offset.
                mListView.onFinishRequest(true, false);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_info_searchlist_clearBtn:

                searchView.getText().clear();
                break;

            case R.id.activity_info_searchlist_textview:
                // Ignores a quick second tap, so a double tap starts only one search.
                if (!Utils.isFastDoubleClick()) {
                    getNewData();
                }
                break;
        }

    }

    @Override
    public void Back() {
        // The caller receives RESULT_OK whenever the user leaves through Back.
        setResult(Activity.RESULT_OK);
        super.Back();
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // An empty keyword from the keyboard shows a prompt instead of searching; otherwise the
        // keyboard is toggled and a new search starts.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (TextUtils.isEmpty(searchView.getText().toString().trim())) {
                showToast("请输入搜索内容");

            } else {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, 2);
                getNewData();
            }
        }
        return false;
    }

    @Override
    public void loadFirst() {

    }

    @Override
    public void loadNext() {
        // Continues the current search at the next page offset without clearing the existing rows.
        loadInfoList(false);
    }

    @Override
    public void onItemClick(View v, int position, RecyclerView.ViewHolder holder) {
        // The position indexes mData directly, the same list the adapter shows.
        final InfoData data = mData.get(position);
        Intent intent = new Intent(this, InfoDetailActivity.class);
        intent.putExtra("appId", appId);
        intent.putExtra("instanceId", data.getId());
        List<FieldValue> fieldValueList = data.getFieldValueList();
        String primaryKey = "";
        if (fieldValueList != null && fieldValueList.size() > 0) {
            FieldValue mainFieldValue = fieldValueList.get(0);
            // The detail title is derived from the first configured field's type and value; it
            // stays empty when the row has no field values.
            primaryKey = PrimaryKeyUtils.filterArr(PrimaryKeyUtils.getPrimaryKey(mainFieldValue.getType(), mainFieldValue.getValue()));
        }
        intent.putExtra("infoTitle", primaryKey);
        intent.putExtra("tableId", mTableId);
        intent.putExtra("action", 2);

        InfoNode infoNode = data.getInfoNode();
        if (infoNode != null) {
            // Changes the row's own InfoNode in place, marking it non-current before it is passed
            // on.
            infoNode.is_current_node = false;
        }
        intent.putExtra("infoNode", infoNode);
        intent.putExtra("access_deleteable", data.getAccess_deleteable());
        intent.putExtra("is_remind", data.getIs_remind());
        // The detail screen gets only the EDIT operation, and only for editable rows.
        intent.putExtra("extraOperator", (Serializable) getExtraOperate(data));
        intent.putParcelableArrayListExtra("appButtons", appButtons);

        startActivity(intent);
        overridePendingTransition(0,0);
    }

}
