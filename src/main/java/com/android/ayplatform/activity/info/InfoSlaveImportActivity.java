/*
 * Lets the user pick rows from a paged, searchable server list of child records and submits the
 * chosen rows back to the server. onCreate reads the target ids from the intent and the node
 * fields from SlaveBigDataCache. delayLoad then triggers getData, which fetches 15 rows per page
 * through InfoServiceImpl.importSlaves, turns each JSON row into an InfoSlaveImport and adds it to
 * datas, the list the adapter shows. Selections live in checkedDatas, which survives paging and
 * searches until loadFirst or uncheck-all clears it, and is matched to freshly loaded rows by id.
 * allchecked and checkNum keep the select-all control in step, and submit turns every selected row
 * into field maps for InfoServiceImpl.submitSlaves, finishing with RESULT_OK on success.
 */
package com.android.ayplatform.activity.info;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.info.adapter.InfoSlaveImportAdapter;
import com.android.ayplatform.activity.info.models.InfoSlaveImport;
import com.android.ayplatform.activity.info.utils.PrimaryKeyUtils;
import com.android.ayplatform.activity.info.utils.SlaveBigDataCache;
import com.android.ayplatform.activity.workflow.core.models.Field;
import com.android.ayplatform.activity.workflow.core.utils.FieldFilterUtil;
import com.android.ayplatform.proce.interfImpl.InfoServiceImpl;
import com.android.ayplatform.utils.Utils;
import com.android.ayplatform.view.AlertDialog;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Acts as its own listener for clicks, the keyboard search action, the list's first-load and
 * load-more callbacks and row clicks, so every user action lands in the methods below.
 */
public class InfoSlaveImportActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener, AYSwipeRecyclerView.OnRefreshLoadListener, BaseRecyclerAdapter.OnItemClickListener {
    private AppBarLayout appbar;
    private TextView textView;
    private EditText searchView;
    private LinearLayout checkAll;
    private AYSwipeRecyclerView listView;
    /**
     * Rows currently listed; the same list object is handed to the adapter, so changes made here
     * appear after notifyDataSetChanged.
     */
    private List<InfoSlaveImport> datas = new ArrayList<>();
    /**
     * Selected rows, kept across pages and searches and matched to newly loaded rows by id; only
     * loadFirst and unchecking all empty it.
     */
    private List<InfoSlaveImport> checkedDatas = new ArrayList<>();
    private InfoSlaveImportAdapter adapter;
    private TextView fieldTitle;
    private TextView checkText;
    private ImageView imgCheck, imgSearch;
    /**
     * Total row count reported by the last response, used to decide whether another page exists.
     */
    private int mCount = 1;
    /**
     * Index of the next page to fetch; set to 0 before a fresh load and incremented after each
     * successful response.
     */
    private int mIdxHD = 0;
    /**
     * Page size; the request offset is perPage * mIdxHD, so page index 2 starts at row 30.
     */
    private int perPage = 15;
    /**
     * Number of rows in datas restored as checked during the current load run; reset only when a
     * refresh clears datas.
     */
    private int checkNum=0;
    /**
     * Whether the select-all control currently shows its checked state.
     */
    private boolean allchecked = false;
    private ImageView clear_button;
    private String type = "";
    private String appId = "";
    private String instanceId = "";
    private String nodeId = "";
    private String slaveId = "";
    /**
     * Taken from the latest list response and sent back with the submission.
     */
    private String datasourceTable = "";
    private String masterTableId;
    private List<Field> fields = new ArrayList<>();
    /**
     * Empty on the first request, then the id of the first field the server returned, sent with
     * later requests.
     */
    private String showField = "";
    /**
     * Current search text; empty means an unfiltered list.
     */
    private String text = "";
    /**
     * Set once a search has run, so that emptying the search box reloads the full list.
     */
    private boolean searchBtnIsClick = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, otherwise the window feature request fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_info_slave_import, "数据批量选择");

        // Absent extras come back as null; only nodeId keeps its empty default in that case.
        slaveId = getIntent().getStringExtra("slaveId");
        appId = getIntent().getStringExtra("appId");
        instanceId = getIntent().getStringExtra("instanceId");
        if (getIntent().getStringExtra("nodeId") != null) {
            nodeId = getIntent().getStringExtra("nodeId");
        }

        // Sent with every list request.
        fields = SlaveBigDataCache.getInstance().getNodeFields();
        masterTableId = getIntent().getStringExtra("masterTableId");
        this.type = getIntent().getStringExtra("type");

        String title = getIntent().getStringExtra("title");
        getTitleView().setText(title != null ? title : "数据批量选择");
        // init must wire the views and adapter before delayLoad, whose response fills them.
        init();
        delayLoad();
    }

    /**
     * The submit button lives in a separately inflated header view installed through
     * setHeadRightView, so it is looked up in that view rather than the activity layout.
     */
    private void init() {
        View v = LayoutInflater.from(this).inflate(R.layout.view_info_salve_import_head_right_layout, null);
        TextView headRightView = (TextView) v.findViewById(R.id.view_head_rihgt_submit);
        setHeadRightView(v);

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

        headRightView.setOnClickListener(this);
        checkAll.setOnClickListener(this);

        adapter = new InfoSlaveImportAdapter(this, datas);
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
    }

    /**
     * Waits 200 ms on mHandler, then restarts from page index 0 with the current search text, so
     * the response replaces datas. Both the search button and the keyboard search action use it.
     */
    private void delayLoad() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mIdxHD = 0;
                getData(true, text);
            }
        }, 200);
    }

    /**
     * Resets only the select-all label, icon and flag; row check states and checkedDatas are left
     * as they are.
     */
    private void setAllUnChecked() {
        checkText.setText("全选");
        imgCheck.setImageResource(R.drawable.unchecked_all);
        allchecked = false;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_info_slave_import_allChecked:

                // Unchecking all also clears selections of rows from earlier searches that are no
                // longer listed.
                if (allchecked) {
                    for (InfoSlaveImport slave : datas) {
                        if (slave.isChecked())
                            slave.setChecked(false);

                    }
                    setAllUnChecked();
                    adapter.notifyDataSetChanged();
                    checkedDatas.clear();

                } else {
                    // With more than 100 listed rows select-all is refused and nothing is checked;
                    // exactly 100 rows is still allowed.
                    if (datas.size() > 100) {
                        buildDialog();
                        return;
                    } else {
                        // only rows not yet checked are added, so checkedDatas holds no duplicates
                        for (InfoSlaveImport slave : datas) {
                            if (!slave.isChecked()) {
                                slave.setChecked(true);
                                checkedDatas.add(slave);
                            }
                        }
                    }
                    checkText.setText("全不选");
                    imgCheck.setImageResource(R.drawable.checked_all);

                    adapter.notifyDataSetChanged();

                    allchecked = true;
                }

                break;
            case R.id.activity_info_slave_import_search:
                // Expands the app bar and scrolls the list back to its first row.
                appbar.setExpanded(true);
                listView.getRecyclerView().smoothScrollToPosition(0);
                break;
            case R.id.activity_info_slave_import_search_head_clearBtn:
                // Clearing fires the text watcher at once while searchBtnIsClick is still true, so
                // a search in effect triggers a full reload before the flag is reset below.
                searchView.getText().clear();
                text = "";
                searchBtnIsClick = false;

                break;
            case R.id.activity_info_slave_import_search_head_textview:
                // isFastDoubleClick filters rapid repeat taps so that one tap starts one search.
                if (!Utils.isFastDoubleClick()) {
                    // Select-all is hidden while search results are listed; the text watcher shows
                    // it again when the box is emptied.
                    checkAll.setVisibility(View.GONE);
                    text = searchView.getText().toString().trim();
                    delayLoad();

                    searchBtnIsClick = true;

                }
                break;
            case R.id.view_head_rihgt_submit:
                if (!Utils.isFastDoubleClick()) {
                    submit();
                }

                break;
        }
    }

    /**
     * Requests one page starting at perPage * mIdxHD. With isRefresh the response replaces datas,
     * otherwise it is appended. The progress indicator appears only for the first page.
     */
    private void getData(boolean isRefresh, String searchContent) {
        final int start = perPage * mIdxHD;

        if (mIdxHD == 0) {
            showProgress();
        }
        InfoServiceImpl.importSlaves(slaveId, start, perPage, showField, searchContent, type, instanceId, null, instanceId, masterTableId, appId, fields, new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {

                hideProgress();

                // checkNum is reset with datas so the select-all comparison counts only the new
                // list.
                if (isRefresh) {
                    datas.clear();

                    checkNum=0;
                }

                try {

                    JSONObject object = JSON.parseObject(result);
                    datasourceTable = object.getString("datasourceTable");
                    mCount = object.getIntValue("count");
                    // Advanced only after a successful response, so after a failure the next load
                    // asks for the same offset again.
                    mIdxHD++;

                    List<FieldInfo> fieldInfoList = JSON.parseArray(
                            object.getString("fields"), FieldInfo.class);

                    HashMap<String, FieldInfo> fieldIdDatasourceIdMap
                            = new HashMap<String, FieldInfo>();

                    // The first returned field becomes the displayed column and its id is kept in
                    // showField. Only fields with a datasource type are copied into each row's
                    // values.
                    if (fieldInfoList != null && fieldInfoList.size() > 0) {
                        FieldInfo fieldInfo = fieldInfoList.get(0);
                        adapter.setShowKey(fieldInfo.fieldId);
                        fieldTitle.setText(fieldInfo.title);
                        showField = fieldInfo.fieldId;
                        for (FieldInfo item : fieldInfoList) {

                            if (!TextUtils.isEmpty(item.datasourceType)) {
                                // Keyed by fieldId, so a repeated fieldId keeps only its last
                                // entry.
                                fieldIdDatasourceIdMap.put(item.fieldId, item);
                            }
                        }
                    }


                    JSONArray dataJsonArr = object.getJSONArray("data");

                    int length = dataJsonArr.size();
                    for (int i = 0; i < length; i++) {

                        JSONObject dataJsonObj = dataJsonArr.getJSONObject(i);

                        InfoSlaveImport slave = new InfoSlaveImport();
                        slave.setId(dataJsonObj.getString("id"));
                        List<InfoSlaveImport.DataSourceEntity> values = new ArrayList<>();

                        // Rows get an empty value list when no field has a datasource type.
                        if (!fieldIdDatasourceIdMap.isEmpty()) {

                            Set<String> fieldIdSet = fieldIdDatasourceIdMap.keySet();

                            for (String fieldId : fieldIdSet) {
                                FieldInfo fieldInfo = fieldIdDatasourceIdMap.get(fieldId);
                                InfoSlaveImport.DataSourceEntity entity = new InfoSlaveImport.DataSourceEntity();
                                entity.setField(fieldId);
                                entity.setKey(fieldInfo.datasourceId);
                                // The value is read from the row under the field's datasourceId,
                                // not its fieldId; the entity keeps both.
                                entity.setValue(dataJsonObj.getString(fieldInfo.datasourceId));
                                entity.setType(fieldInfo.datasourceType);

                                values.add(entity);
                            }


                        }

                        slave.setList(values);
                        slave.setChecked(false);
                        // Restores the checked state of a row selected on an earlier page or
                        // before a search, matching by id, and counts each match in checkNum.
                        if (checkedDatas != null && checkedDatas.size() > 0) {

                                for (InfoSlaveImport entity : checkedDatas) {
                                    if(slave.getId().equals(entity.getId())){
                                        slave.setChecked(true);

                                        checkNum++;
                                    }
                                }
                            }
                        datas.add(slave);

                        // Re-evaluated after every row, so the state after the last row wins. For
                        // example, 3 listed rows with 3 restored matches show select-all as
                        // checked, while 3 rows with 2 matches clear it.
                        if (checkNum == datas.size()) {

                            if (!allchecked) {
                                checkText.setText("全不选");
                                imgCheck.setImageResource(R.drawable.checked_all);
                                allchecked = true;

                            }
                        } else {
                            if (allchecked) {
                                setAllUnChecked();
                            }
                        }
                    }
                    // Reports whether more rows remain: after 2 pages of 15 with count 40, 30 < 40
                    // allows another page.
                    listView.onFinishRequest(false, perPage * mIdxHD < mCount);
                } catch (Exception e) {
                    // A malformed response is only printed; rows parsed before the failure stay in
                    // datas.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(ApiException e) {
                hideProgress();
                // Ends the pending list request and shows the server's message.
                listView.onFinishRequest(true, false);
                showToast(e.message);
            }
        });
    }

    /**
     * Shape of one entry of the response's fields array, filled by fastjson through its public
     * fields.
     */
    private static class FieldInfo {
        public String fieldId;
        public String title;
        public String datasourceId;
        public String datasourceType;
    }


    /**
     * Builds one list of maps per selected row, in checkedDatas order, plus a parallel list of
     * record ids. Each map carries the form name, value, record id and datasource key of one
     * field.
     */
    private void submit() {

        ArrayList<String> recordIds = new ArrayList<>();
        List<List<Map>> temps = new ArrayList<>();
        for (InfoSlaveImport slave : checkedDatas) {
            recordIds.add(slave.getId());
            List<Map> temp = new ArrayList<>();
            for (InfoSlaveImport.DataSourceEntity entity : slave.getList()) {
                Map map = new HashMap();
                // The name joins the slave id and field id, so slave s1 and field f2 give s1_f2.
                map.put("name", slaveId + "_" + entity.getField());
                String value = entity.getValue();
                // Null or empty values are sent as an empty string.
                if (TextUtils.isEmpty(value)) {
                    value = "";
                }
                // Values that start with [ are parsed as a JSON array and sent as a list of
                // strings, so [1,2] becomes the strings 1 and 2. An array that parses with no
                // elements leaves the map without a value entry.
                if (value.startsWith("[")) {
                    try {
                        if (!FieldFilterUtil.isFieldEmpty(value)) {
                            List<String> strs = new ArrayList<>();
                            org.json.JSONArray list = new org.json.JSONArray(value);
                            if (list != null && list.length() > 0) {
                                for (int i = 0; i < list.length(); i++) {
                                    String str = list.get(i).toString();
                                    strs.add(str);
                                }
                                map.put("value", strs);
                            }
                        } else {
                            map.put("value", "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Text that starts with [ but does not parse as JSON goes through
                        // PrimaryKeyUtils.filterArr instead.
                        map.put("value", PrimaryKeyUtils.filterArr(value));

                    }
                } else {
                    map.put("value", value);
                }
                map.put("recordId", slave.getId());
                // fieldId carries the datasource key, while the name uses the field id.
                map.put("fieldId", entity.getKey());
                temp.add(map);
            }
            temps.add(temp);
        }

        showProgress();
        InfoServiceImpl.submitSlaves(slaveId, datasourceTable, temps, type, appId, instanceId, nodeId, recordIds, new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                hideProgress();
                // RESULT_OK tells the caller the selection was saved. On failure the screen stays
                // open with the selection intact.
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onFail(ApiException e) {
                hideProgress();
                showToast(e.message);
            }
        });
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {

        // Only the keyboard's search action is handled; blank input shows a prompt and starts no
        // load.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (TextUtils.isEmpty(searchView.getText().toString().trim())) {
                showToast("请输入搜索内容");
            } else {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Toggles the soft keyboard away before the results load.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                checkAll.setVisibility(View.GONE);
                text = searchView.getText().toString().trim();
                delayLoad();

                searchBtnIsClick = true;

            }
        }

        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs.
        return false;
    }

    /**
     * Builds a dialog reporting more than 100 selected rows, with a button that dismisses it.
     */
    private void buildDialog() {
        AlertDialog dialog = new AlertDialog(this);
        dialog.setMessage("您选择的数据超过100条！");
        dialog.setNegativeButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });
    }

    /**
     * Keeps the search controls in step with the box: non-blank text enables the search button and
     * shows the clear button, while blank text restores the full-list controls.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

            // Every edit switches the list to SwipeType.ONLY_END; BOTH is set again only when a
            // search in effect is cleared.
            listView.setMode(AYSwipeRecyclerView.SwipeType.ONLY_END);
            if (TextUtils.isEmpty(searchView.getText().toString().trim())) {
                checkAll.setVisibility(View.VISIBLE);
                clear_button.setVisibility(View.GONE);
                textView.setEnabled(false);
                textView.setTextColor(getResources().getColor(R.color.tab_main_text_1));

                text = "";

                // Re-marks listed rows that are found in checkedDatas by id.
                if (checkedDatas != null && checkedDatas.size() > 0) {
                    for (InfoSlaveImport slave : datas) {
                        for (InfoSlaveImport entity : checkedDatas) {
                            if (slave.getId().equals(entity.getId())) {
                                slave.setChecked(true);
                            }
                        }
                    }
                }

                // Clearing reloads only after a search has run; the list is then asked to start
                // its first load.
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

    /**
     * Drops every selection and reloads page index 0 without the search text, replacing datas.
     */
    @Override
    public void loadFirst() {
        if(allchecked) {
            setAllUnChecked();
        }
        checkedDatas.clear();
        mIdxHD=0;
        getData(true,"");
    }

    @Override
    public void loadNext() {

        // Select-all is reset first; getData sets it again if every listed row ends up checked.
        // The current search text is kept, so paging continues the same search.
        if(allchecked){
            setAllUnChecked();
        }
        getData(false, text);
    }

    @Override
    public void onItemClick(View view, int position, RecyclerView.ViewHolder holder) {
        InfoSlaveImport entity = datas.get(position);
        if (entity.isChecked()) {
            entity.setChecked(false);
            // Matched by id: a row listed again after a search is a new object.
            for (int i = checkedDatas.size() - 1; i >= 0; i--) {
                // The loop runs from the end so a removal does not shift entries not yet visited,
                // and every entry with this id is removed.
                if (checkedDatas.get(i).getId().equals(entity.getId())) checkedDatas.remove(i);
            }
            if(allchecked) setAllUnChecked();

        } else {

            // The limit is tested before adding, so selection stops at 101 rows: with 100 selected
            // one more is accepted, and with 101 the dialog is built instead.
            if(checkedDatas.size()>100){
                buildDialog();
                return;
            }
            entity.setChecked(true);
            checkedDatas.add(entity);

            // Compares counts only; selections kept from rows that are no longer listed count too.
            if(checkedDatas.size()==datas.size()){
                checkText.setText("全不选");
                imgCheck.setImageResource(R.drawable.checked_all);

                allchecked=true;
            }
        }
        adapter.notifyDataSetChanged();

    }

}
