/*
 * Lets the user pick rows from a paged, searchable list fetched through
 * InfoServiceImpl.importSlaves and submit the picked rows through InfoServiceImpl.submitSlaves.
 * onCreate reads the intent extras and cached node fields, init wires the views and listeners, and
 * a delayed first load fills the list. Each response is parsed into InfoSlaveImport rows holding
 * one DataSourceEntity per field that has a datasource type. Two lists are shared by every
 * handler: datas (the rows now shown) and checkedDatas (the selection, matched by row id so it
 * survives searches and page reloads). submit turns checkedDatas into name/value maps and closes
 * the screen with RESULT_OK when the server accepts them.
 */
package com.altano.coreflow.info;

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
import com.altano.appresource.BaseActivity;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.FastClickUtil;
import com.altano.coreflow.R;
import com.android.ayplatform.activity.info.adapter.InfoSlaveImportAdapter;
import com.android.ayplatform.activity.info.models.InfoSlaveImport;
import com.android.ayplatform.activity.info.models.InfoSlaveImport.DataSourceEntity;
import com.altano.coreflow.info.util.SlaveBigDataCache;
import com.android.ayplatform.proce.interfImpl.InfoServiceImpl;
import com.altano.coreflow.util.PrimaryKeyUtils;
import com.android.ayplatform.activity.workflow.core.models.Field;
import com.android.ayplatform.activity.workflow.core.utils.FieldFilterUtil;
import com.galveza.view.AlertDialog;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Handles header, select-all and search clicks itself, plus the keyboard search action, the list's
 * pull-to-refresh and load-more callbacks, and row taps.
 */
public class InfoSlaveImportActivity extends BaseActivity implements View.OnClickListener
        , TextView.OnEditorActionListener, AYSwipeRecyclerView.OnRefreshLoadListener, BaseRecyclerAdapter.OnItemClickListener {

    /**
     * Rows currently listed, in load order; the adapter is built over this same list, so a tap
     * position indexes it directly.
     */
    private final List<InfoSlaveImport> datas = new ArrayList<>();
    /**
     * Selection sent by submit; loadFirst clears it, but refreshes and searches keep it, and
     * reloaded rows are matched against it by id.
     */
    private final List<InfoSlaveImport> checkedDatas = new ArrayList<>();
    private InfoSlaveImportAdapter adapter;
    private LinearLayout checkAll;

    private AYSwipeRecyclerView listView;
    private TextView fieldTitle;
    private TextView checkText;
    private ImageView imgCheck;
    private ImageView imgSearch;
    private AppBarLayout appbar;
    private TextView textView;
    private EditText searchView;
    private ImageView clear_button;

    /**
     * mIdxHD counts pages loaded and is the next page to request; mCount is the total the server
     * last reported; checkNum counts the loaded rows found in the selection during the current
     * load.
     */
    private int mCount = 1, mIdxHD = 0, perPage = 15, checkNum = 0;
    private String masterTableId;
    private boolean allchecked = false;
    private String type = "";
    private String appId = "";
    private String instanceId = "";
    private String nodeId = "";
    private String slaveId = "";
    private String datasourceTable = "";
    private List<Field> fields = new ArrayList<>();
    /**
     * Id of the first field in the last response, sent back on later requests.
     */
    private String showField = "";
    /**
     * Search text used by delayLoad and loadNext; empty means no filter.
     */
    private String text = "";
    /**
     * Set once a search has run, so that emptying the search box reloads the unfiltered list.
     */
    private boolean searchBtnIsClick = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_info_slave_import, "数据批量选择");
        slaveId = getIntent().getStringExtra("slaveId");
        appId = getIntent().getStringExtra("appId");
        instanceId = getIntent().getStringExtra("instanceId");
        // nodeId stays "" when the extra is absent, since it is passed to submitSlaves.
        if(getIntent().getStringExtra("nodeId") != null)
            nodeId = getIntent().getStringExtra("nodeId");
        // Node fields come from the shared cache and are passed unchanged with every page request.
        fields = SlaveBigDataCache.getInstance().getNodeFields();
        masterTableId = getIntent().getStringExtra("masterTableId");
        type = getIntent().getStringExtra("type");
        String title = getIntent().getStringExtra("title");
        getTitleView().setText(title == null ? "数据批量选择" : title);
        // init must run before delayLoad: the load callback writes to adapter, fieldTitle and
        // listView.
        init();
        delayLoad();
    }

    private void init(){
        View rightView = LayoutInflater.from(this).inflate(R.layout.view_info_salve_import_head_right_layout, null);
        TextView tvRight = (TextView) rightView.findViewById(R.id.view_head_rihgt_submit);
        setHeadRightView(rightView);

        checkAll = (LinearLayout) findViewById(R.id.activity_info_slave_import_allChecked);
        listView = (AYSwipeRecyclerView) findViewById(R.id.activity_info_slave_import_list);
        fieldTitle = (TextView) findViewById(R.id.activity_info_slave_import_fieldTitle);
        checkText = (TextView) findViewById(R.id.activity_info_slave_import_text);
        imgCheck = (ImageView) findViewById(R.id.activity_info_slave_import_check);
        imgSearch = (ImageView) findViewById(R.id.activity_info_slave_import_search);
        appbar = (AppBarLayout) findViewById(R.id.appbar);
        textView = (TextView)findViewById(R.id.activity_info_slave_import_search_head_textview);
        searchView = (EditText) findViewById(R.id.activity_info_slave_import_search_head_edittext);
        clear_button = (ImageView) findViewById(R.id.activity_info_slave_import_search_head_clearBtn);

        tvRight.setOnClickListener(this);
        checkAll.setOnClickListener(this);
        adapter = new InfoSlaveImportAdapter(this, datas);
        listView.setOnRefreshLoadLister(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setEmptyView(LayoutInflater.from(this).inflate(R.layout.view_search_nothing_bg, null));
        textView.setEnabled(false);
        textView.setOnClickListener(this);
        searchView.setOnEditorActionListener(this);
        searchView.addTextChangedListener(textWatcher);
        imgSearch.setOnClickListener(this);
        clear_button.setOnClickListener(this);
    }

    /**
     * Posts a refresh of page 0 with the current search text after 200 ms; mIdxHD is reset inside
     * the runnable, so the request starts at index 0.
     */
    private void delayLoad(){
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mIdxHD = 0;
                getData(true, text);
            }
        }, 200);
    }

    /**
     * Resets only the select-all label, image and flag; rows and checkedDatas are left as they
     * are.
     */
    private void setAllUnChecked(){
        checkText.setText("全选");
        imgCheck.setImageResource(R.drawable.unchecked_all);
        allchecked = false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // When select-all is on, pressing it unchecks every loaded row and empties the selection.
        // Otherwise every loaded row not yet checked is checked and added, unless more than 100 rows
        // are loaded.
        if(id == R.id.activity_info_slave_import_allChecked){
            if(allchecked){
                for(InfoSlaveImport isi : datas){
                    if(isi.isChecked()){
                        isi.setChecked(false);
                    }
                }
                setAllUnChecked();
                adapter.notifyDataSetChanged();
                checkedDatas.clear();
            }else{
                // With more than 100 loaded rows select-all does nothing except build the
                // over-limit notice.
                if (datas.size() > 100){
                    buildDialog();
                } else {
                    // Only rows not yet checked are added, so checkedDatas holds no duplicates.
                    for(InfoSlaveImport isi : datas){
                        if(!isi.isChecked()){
                            isi.setChecked(true);
                            checkedDatas.add(isi);
                        }
                    }
                    checkText.setText("全不选");
                    imgCheck.setImageResource(R.drawable.checked_all);
                    adapter.notifyDataSetChanged();
                    allchecked = true;
                }
            }
        }else if(id == R.id.view_head_rihgt_submit){
            if(!FastClickUtil.isFastDoubleClick()){
                submit();
            }
        }else if (id == R.id.activity_info_slave_import_search_head_textview){
            // Same steps as the keyboard search action: hide select-all, store the trimmed text
            // and reload from page 0.
            if(!FastClickUtil.isFastDoubleClick()){
                checkAll.setVisibility(View.GONE);
                text = searchView.getText().toString().trim();
                delayLoad();
                searchBtnIsClick = true;
            }
        } else if (id == R.id.activity_info_slave_import_search_head_clearBtn){
            // Clearing fires the text watcher before the flag below is reset, so if a search had
            // run, the watcher still sees the flag set and asks for a full reload.
            searchView.getText().clear();
            text = "";
            searchBtnIsClick = false;
        } else if (id == R.id.activity_info_slave_import_search){
            appbar.setExpanded(true);
            listView.getRecyclerView().smoothScrollToPosition(0);
        }
    }

    /**
     * Requests one page starting at perPage * mIdxHD, e.g. 15 * 2 = 30 for the third page. The
     * progress indicator is shown only for page 0. mIdxHD advances only when a response parses, so
     * after a failure the next loadNext asks for the same offset.
     */
    private void getData(final boolean isRefresh, String text){
        int startIndex = perPage * mIdxHD;
        if(mIdxHD == 0){
            showProgress();
        }
        InfoServiceImpl.importSlaves(slaveId, startIndex, perPage, showField, text, type, instanceId, null, instanceId,
                masterTableId, appId, fields, new AyResponseCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        // A refresh drops the listed rows and the check count but keeps
                        // checkedDatas, so the selection is restored below.
                        if(isRefresh){
                            datas.clear();
                            checkNum = 0;
                        }
                        // 解析字段key和title
                        try {
                            JSONObject jsonObj = JSON.parseObject(result);
                            // Kept for submit, which sends it back with the selected rows.
                            datasourceTable = jsonObj.getString("datasourceTable");
                            mCount = jsonObj.getIntValue("count");
                            mIdxHD++;
                            List<FieldInfo> fieldInfos = JSON.parseArray(jsonObj.getString("fields"), FieldInfo.class);
                            Map<String, FieldInfo> infoList = new HashMap<>();
                            // The first returned field is the one shown in the list. Only fields
                            // with a non-empty datasourceType become submitted values; they are
                            // keyed by fieldId, so a repeated fieldId keeps its last entry.
                            if(fieldInfos != null && fieldInfos.size() > 0){
                                FieldInfo showFieldInfo = fieldInfos.get(0);
                                adapter.setShowKey(showFieldInfo.fieldId);
                                fieldTitle.setText(showFieldInfo.title);
                                showField = showFieldInfo.fieldId;
                                for(FieldInfo fieldInfo : fieldInfos){
                                    if(!TextUtils.isEmpty(fieldInfo.datasourceType)){
                                        infoList.put(fieldInfo.fieldId, fieldInfo);
                                    }
                                }
                            }
                            // Each row gets one DataSourceEntity per entry in infoList, its value
                            // read from the row under that field's datasourceId.
                            JSONArray dataArr = jsonObj.getJSONArray("data");
                            int size = dataArr.size();
                            for(int i=0, ii=size;i<ii;i++){
                                JSONObject field = dataArr.getJSONObject(i);
                                InfoSlaveImport isi = new InfoSlaveImport();
                                isi.setId(field.getString("id"));
                                List<DataSourceEntity> infoSlaveImportList = new ArrayList<>();
                                if(!infoList.isEmpty()){
                                    Set<String> keys = infoList.keySet();
                                    for(String key : keys){
                                        FieldInfo fieldInfo = infoList.get(key);
                                        DataSourceEntity dataSource = new DataSourceEntity();
                                        dataSource.setField(key);
                                        dataSource.setKey(fieldInfo.datasourceId);
                                        dataSource.setValue(field.getString(fieldInfo.datasourceId));
                                        dataSource.setType(fieldInfo.datasourceType);
                                        infoSlaveImportList.add(dataSource);
                                    }
                                }
                                isi.setList(infoSlaveImportList);
                                isi.setChecked(false);

                                // A row is shown checked if its id appears in the selection, and
                                // checkNum counts each match.
                                if (checkedDatas != null && checkedDatas.size() > 0){
                                    for (InfoSlaveImport checkedData : checkedDatas){
                                        if (isi.getId().equals(checkedData.getId())){
                                            isi.setChecked(true);
                                            checkNum++;
                                        }
                                    }
                                }

                                datas.add(isi);
                                // Rechecked after every appended row, so when the loop ends
                                // select-all is on only if the checked count equals the rows
                                // loaded; e.g. 15 rows all in the selection turn it on.
                                if(checkNum == datas.size()){
                                    if(!allchecked){
                                        checkText.setText("全不选");
                                        imgCheck.setImageResource(R.drawable.checked_all);
                                        allchecked = true;
                                    }
                                }else{
                                    if(allchecked){
                                        setAllUnChecked();
                                    }
                                }
                            }
                            // More pages remain while perPage * mIdxHD < mCount; e.g. with a count
                            // of 40, after three pages 45 is not below 40, so loading more stops.
                            listView.onFinishRequest(false, perPage * mIdxHD < mCount);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFail(ApiException e) {
                        hideProgress();
                        // A failed request ends the refresh or load-more spinner and reports no
                        // further pages.
                        listView.onFinishRequest(true, false);
                        showToast(e.message);
                    }
                });
    }

    /**
     * Builds, per selected row, a list of maps with "name" (slaveId, "_" and the field, e.g.
     * "s1_f2"), "value", "recordId" and "fieldId", plus a parallel list of row ids.
     */
    private void submit(){
        ArrayList<String> dataIds = new ArrayList<>();
        List<List<Map>> params = new ArrayList<>();
        for(InfoSlaveImport isi : checkedDatas){
            dataIds.add(isi.getId());
            List<Map> mapList = new ArrayList<>();
            for(DataSourceEntity dataSource : isi.getList()){
                Map<String, Object> map = new HashMap<>();
                map.put("name", slaveId + "_" + dataSource.getField());


                String value = dataSource.getValue();
                // A null or empty value is sent as "".
                if(TextUtils.isEmpty(value)){
                    value = "";
                }
                // A value starting with "[" is parsed as a JSON array and sent as a list of its
                // elements' strings; one FieldFilterUtil reports empty is sent as "". If parsing
                // throws, the string cleaned by PrimaryKeyUtils.filterArr is sent.
                if(value.startsWith("[")){
                    try{
                        if(!FieldFilterUtil.isFieldEmpty(value)){
                            List<String> listSelect = new ArrayList<>();
                            org.json.JSONArray jsonArray = new org.json.JSONArray(value);
                            if(jsonArray != null && jsonArray.length() > 0){

                                for(int i=0, ii=jsonArray.length();i<ii;i++){
                                    listSelect.add(jsonArray.get(i).toString());
                                }
                                map.put("value", listSelect);
                            }
                        }else {
                            map.put("value", "");
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        value = PrimaryKeyUtils.filterArr(value);
                        map.put("value", value);
                    }
                }else {
                    map.put("value", value);
                }

                map.put("recordId", isi.getId());
                map.put("fieldId", dataSource.getKey());
                mapList.add(map);
            }
            params.add(mapList);
        }

        showProgress();
        // On success the caller gets RESULT_OK and the screen closes; on failure it stays open
        // with the selection kept, so submitting can be retried.
        InfoServiceImpl.submitSlaves(slaveId, datasourceTable, params, type, appId, instanceId, nodeId, dataIds, new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {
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

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Acts only on the keyboard's search action; with blank input a toast is shown and nothing
        // loads. The method returns false in every case, so the event is never marked as consumed.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (TextUtils.isEmpty(searchView.getText().toString().trim())){
                showToast("请输入搜索内容");
                return false;
            }
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    INPUT_METHOD_SERVICE);
            // Toggles the soft keyboard, hiding it while it is shown.
            imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
            checkAll.setVisibility(View.GONE);
            text = searchView.getText().toString().trim();
            delayLoad();
            searchBtnIsClick = true;
        }
        return false;
    }

    /**
     * Builds the over-100 notice with a single button that dismisses it.
     */
    private void buildDialog(){
        final AlertDialog dialog = new AlertDialog(this);
        dialog.setMessage("您选择的数据超过100条！");
        dialog.setNegativeButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Pull-to-refresh: empties the selection and loads page 0 with an empty search text.
     */
    @Override
    public void loadFirst() {
        // 重置全选状态和分页后重新加载
        if(allchecked){
            setAllUnChecked();
        }
        checkedDatas.clear();
        mIdxHD = 0;
        getData(true, "");
    }

    @Override
    public void loadNext() {
        // Select-all is reset before more rows arrive; the load callback turns it back on if every
        // loaded row ends up checked.
        if(allchecked){
            setAllUnChecked();
        }
        getData(false, text);
    }

    @Override
    public void onItemClick(View view, int position, RecyclerView.ViewHolder holder) {
        // position indexes datas, the list the adapter was built over.
        InfoSlaveImport dataPosition = datas.get(position);
        if(dataPosition.isChecked()){
            dataPosition.setChecked(false);
            // Removal matches by id: a row listed again after a search or reload is a new object,
            // not the one added on check or by select-all.
            for (int i = checkedDatas.size() - 1; i >= 0; i--) {
                if (checkedDatas.get(i).getId().equals(dataPosition.getId())) checkedDatas.remove(i);
            }
            if(allchecked){
                setAllUnChecked();
            }
        }else{
            // The limit is tested before adding, so with exactly 100 selected the row is still
            // added as the 101st; from then on taps on unchecked rows only build the notice.
            if (checkedDatas.size() > 100){
                buildDialog();
            }else{
                dataPosition.setChecked(true);
                checkedDatas.add(dataPosition);
                // Select-all turns on when the selection size equals the number of loaded rows.
                if(checkedDatas.size() == datas.size()){
                    checkText.setText("全不选");
                    imgCheck.setImageResource(R.drawable.checked_all);
                    allchecked = true;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Every edit switches the list to load-more only. An empty box shows select-all again,
     * disables the search button, clears the search text and re-marks loaded rows that are in the
     * selection; if a search had run, it restores both swipe directions and asks the list to start
     * a first-page load. Non-empty input shows the clear button and enables the search button.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            listView.setMode(AYSwipeRecyclerView.SwipeType.ONLY_END);
            if (TextUtils.isEmpty(searchView.getText().toString().trim())){
                checkAll.setVisibility(View.VISIBLE);
                clear_button.setVisibility(View.GONE);
                textView.setEnabled(false);
                textView.setTextColor(getResources().getColor(R.color.tab_main_text_1));
                text = "";
                if (checkedDatas != null && checkedDatas.size() > 0){
                    for (InfoSlaveImport data : datas){
                        for (InfoSlaveImport slaveImport : checkedDatas){
                            if (data.getId().equals(slaveImport.getId())){
                                data.setChecked(true);
                            }
                        }
                    }
                }
                if (searchBtnIsClick){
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
     * Shape of each entry in the response's "fields" array; fastjson fills these public fields by
     * name.
     */
    private static class FieldInfo {
        public String fieldId;
        public String datasourceId;
        public String title;
        public String datasourceType;
    }
}
