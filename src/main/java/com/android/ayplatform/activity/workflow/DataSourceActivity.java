/*
 * Shows a searchable list of options loaded 50 rows at a time through
 * WorkflowServiceImpl.getDataSource, lets the user tick one or several, and returns the ticked
 * options to the caller as "selected_data". onCreate reads the field, schema, paging parameters
 * and preselected options from the intent. getData fills allSourceList, while selectedList holds
 * the picks; both adapters read these lists directly. Every new search goes through delayLoad,
 * which resets the page, and loadGeneration makes older responses be ignored. The edit and
 * magnifier buttons open other screens, whose results come back through onActivityResult.
 */
package com.android.ayplatform.activity.workflow;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.info.DataSourceMagnifierActivity;
import com.android.ayplatform.activity.workflow.core.models.Field;
import com.android.ayplatform.activity.workflow.core.models.Schema;
import com.android.ayplatform.activity.workflow.core.models.metadata.LocMode;
import com.android.ayplatform.activity.workflow.models.FlowCustomClass;
import com.android.ayplatform.proce.interfImpl.WorkflowServiceImpl;
import com.android.ayplatform.utils.Utils;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own click, editor-action and load-more listener; loadFirst does nothing, so first
 * pages arrive only through delayLoad.
 */
public class DataSourceActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener, AYSwipeRecyclerView.OnRefreshLoadListener {

    @BindView(R.id.search)
    EditText searchView;
    @BindView(R.id.workflow_datasource_listview)
    AYSwipeRecyclerView listView;
    @BindView(R.id.workflow_datasource_search_head_clearBtn)
    ImageView clear_button;
    @BindView(R.id.workflow_datasource_search_head_textview)
    TextView search_button;
    @BindView(R.id.workflow_datasource_selected_options)
    RelativeLayout selected_layout;
    @BindView(R.id.workflow_datasource_edit_btn)
    TextView edit_button;
    @BindView(R.id.workflow_datasource_magnifier_img)
    ImageView magnifierImgView;
    @BindView(R.id.workflow_datasource_selected_account)
    TextView selected_account;

    /*跳转至编辑已选选项*/
    private final int REQ_DATA_SOURCE_SELECT = 563;
    /*跳转至放大镜见面*/
    private final int REQ_DATA_SOURCE1 = 1563;
    /**
     * Rows fetched so far, in server order; cleared only when a first-page response of the current
     * generation arrives, so a new search keeps the old rows on screen until then.
     */
    ArrayList<FlowCustomClass.Option> allSourceList = new ArrayList<>();
    /*已选中的所有选项*/
    ArrayList<FlowCustomClass.Option> selectedList = new ArrayList<>();
    /*是否支持多选*/
    boolean isMult = false;
    /*是否支持编辑*/
    boolean canEdit = false;
    private Field field;
    private Schema schema;
    private List<Field> fieldList = new ArrayList<>();
    private DividerItemDecoration dividerItemDecoration;
    /**
     * Number of 50-row pages already appended: getData asks from offset page*50, onSuccess
     * increments it and delayLoad resets it to 0.
     */
    private int page = 0;
    /**
     * Incremented by every first-page request; callbacks compare it with the value they captured.
     * Example: the initial load captures 1, a search starts before it answers and makes it 2, so
     * the initial response is dropped.
     */
    private int loadGeneration = 0;
    /**
     * Keyword of the last search sent; loadNext reuses it so later pages follow the same filter.
     */
    private String searchContent = "";
    /**
     * Set once a search has been sent; when the box is emptied afterwards, afterTextChanged uses
     * it to reload the unfiltered list.
     */
    private boolean searchBtnIsClick = false;
    private ArrayList<String> fields = new ArrayList<>();    //放大镜中的页面字段
    private ArrayList<String> fieldNames = new ArrayList<>();
    private ArrayList<String> fieldTypes = new ArrayList<>();
    private boolean showMagnifier = false;
    /**
     * Supplies type, recordId and appId to getDataSource and is forwarded to the magnifier screen;
     * replaced by an empty map when absent, so its get calls return null instead of failing.
     */
    private HashMap<String, String> dataSourceMap;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is set, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_workflow_datasource);
        // Fills the @BindView fields; everything below that touches views depends on it.
        ButterKnife.bind(this);
        canEdit = getIntent().getBooleanExtra("canEdit", false);
        isMult = getIntent().getBooleanExtra("isMult", false);
        field = getIntent().getParcelableExtra("field");
        fieldList = getIntent().getParcelableArrayListExtra("params");
        showMagnifier = getIntent().getBooleanExtra("showMagnifier", false);
        fields = getIntent().getStringArrayListExtra("fields");
        fieldNames = getIntent().getStringArrayListExtra("fieldNames");
        fieldTypes = getIntent().getStringArrayListExtra("fieldTypes");
        String title = getIntent().getStringExtra("title");
        schema = getIntent().getParcelableExtra("schema");
        dataSourceMap = (HashMap<String, String>) getIntent().getSerializableExtra("datasourceMap");    //自定义选项等数据源
        if (dataSourceMap == null) {
            dataSourceMap = new HashMap<>();
        }
        getTitleView().setText(title);

        // init needs the bound views and the canEdit/showMagnifier flags read above; initData
        // fills selectedList before the first load so replaceOption can swap in server copies.
        init();
        initData();
        buildHeadRightView();
        //视图加载完成后延迟加载数据
        delayLoad();
    }

    /**
     * Schedules a fresh first-page load 100 ms later on mHandler; getData(true, …) bumps
     * loadGeneration, and the list is cleared when that response arrives.
     */
    private void delayLoad() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 0;  //加载新数据时页码重置
                getData(true, searchContent);
            }
        }, 100);
    }

    /**
     * Wires the list, the search controls and the buttons; the edit button starts disabled and
     * grey until editBtnVisible sees a selection.
     */
    private void init() {
        dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.empty_data_divider));
        listView.addItemDecoration(dividerItemDecoration);
        listView.setAdapter(adapter);
        listView.setMode(AYSwipeRecyclerView.SwipeType.ONLY_END);
        listView.setOnRefreshLoadLister(this);
        clear_button.setOnClickListener(this);
        search_button.setOnClickListener(this);
        searchView.addTextChangedListener(textWatcher);//内容监听
        searchView.setOnEditorActionListener(this);//输入软键盘按键事件
        selected_layout.setOnClickListener(this);
        magnifierImgView.setOnClickListener(this);
        magnifierImgView.setVisibility(showMagnifier ? View.VISIBLE : View.GONE);
        if (canEdit) {
            edit_button.setVisibility(View.VISIBLE);
            edit_button.setEnabled(false);
            edit_button.setTextColor(getResources().getColor(R.color.tab_main_text_1));
            edit_button.setOnClickListener(this);
        } else {
            edit_button.setVisibility(View.GONE);
        }
    }

    /**
     * Adds the confirm button to the header; it returns selectedList with RESULT_OK, and the
     * double-click check stops a second finish.
     */
    private void buildHeadRightView() {
        TextView textView = new TextView(this);
        textView.setBackgroundResource(R.color.head_bg);
        textView.setTextColor(Color.WHITE);
        textView.setText("确定");
        textView.setPadding(10, 10, 30, 10);
        textView.setGravity(Gravity.CENTER);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isFastDoubleClick()) {
                    Intent intent = new Intent();
                    intent.putParcelableArrayListExtra("selected_data", selectedList);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        setHeadRightView(textView);
    }

    /**
     * Copies the caller's preselected options; the count label is only written when there is at
     * least one.
     */
    private void initData() {
        selectedList.clear();
        List<FlowCustomClass.Option> list = getIntent().getParcelableArrayListExtra("selected_data_source");
        if (list != null && list.size() != 0) {
            selectedList.addAll(list);
            selected_account.setText(String.valueOf(selectedList.size()));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including returns from the edit screen: keyboard shown, focus in
        // the box, cursor at the start.
        showSoftKeyboard();
        searchView.requestFocus();
        searchView.setSelection(0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.workflow_datasource_search_head_clearBtn:
                // Clearing fires afterTextChanged synchronously with empty text, which reloads if
                // a search had been sent; the flag is reset only afterwards, so that reload still
                // happens.
                searchView.getText().clear();
                searchContent = "";
                searchBtnIsClick = false;
                break;
            case R.id.workflow_datasource_search_head_textview:
                // The keyword is taken before the double-click check; the load itself runs 100 ms
                // later.
                searchContent = searchView.getText().toString().trim();
                if (!Utils.isFastDoubleClick()) {
                    delayLoad();
                    searchBtnIsClick = true;
                }
                break;
            case R.id.workflow_datasource_edit_btn:
                if (!Utils.isFastDoubleClick()) {
                    // The edit screen receives the current selection and the schema type; its
                    // result is handled under REQ_DATA_SOURCE_SELECT.
                    Intent intent = new Intent(this, DataSourceEditActivity.class);
                    intent.putParcelableArrayListExtra("selected_dataSource", selectedList);
                    intent.putExtra("type", field.getSchema().getType());
                    startActivityForResult(intent, REQ_DATA_SOURCE_SELECT);
                }
                break;
            case R.id.workflow_datasource_magnifier_img:
                if (!Utils.isFastDoubleClick()) {
                    // The magnifier receives the field ids, column lists and data-source map; its
                    // result is handed straight back to this screen's caller in onActivityResult.
                    Intent intent = new Intent(this, DataSourceMagnifierActivity.class);
                    intent.putExtra("title", field.getSchema().getTitle());
                    intent.putExtra("tableId", field.getTable_id());
                    intent.putExtra("fieldId", field.getSchema().getId());
                    intent.putExtra("fields", fields);
                    intent.putExtra("fieldNames", fieldNames);
                    intent.putExtra("fieldTypes", fieldTypes);
                    intent.putExtra("dataSourceMap", dataSourceMap);
                    startActivityForResultWithNoAnim(intent, REQ_DATA_SOURCE1);
                }
                break;
            case R.id.workflow_datasource_selected_options: //查看已选中的列表
                if (!Utils.isFastDoubleClick()) {
                    if (selectedList != null && selectedList.size() > 0) {
                        jumpBottomSheet();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Lists the selected options in a bottom sheet; tapping one removes it from selectedList,
     * updates the count, the sheet, the main list's ticks and the edit button, and in
     * single-select mode closes the sheet.
     */
    private void jumpBottomSheet() {
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        View contentView = View.inflate(this, R.layout.view_datasource_selected_bottomsheet, null);
        RecyclerView recyclerView = contentView.findViewById(R.id.selected_recycle_list);
        recyclerView.setAdapter(new RecyclerView.Adapter<SimpleHolder>() {

            @Override
            public SimpleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new SimpleHolder(LayoutInflater.from(DataSourceActivity.this).inflate(R.layout.item_text_ui, parent, false));
            }

            @Override
            public void onBindViewHolder(final SimpleHolder holder, final int position) {
                holder.textView.setTextColor(getResources().getColor(R.color.color_666));
                holder.textView.setText(selectedList.get(position).title);
                holder.textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedList.remove(position);
                        selected_account.setText(String.valueOf(selectedList.size()));
                        // notifyDataSetChanged rebinds every row, so each listener is recreated
                        // with its position in the shortened list.
                        notifyDataSetChanged();
                        adapter.notifyDataSetChanged();
                        editBtnVisible();
                        if (!isMult) {
                            dialog.dismiss();
                        }
                    }
                });
            }

            @Override
            public int getItemCount() {
                return selectedList == null ? 0 : selectedList.size();
            }
        });
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);

        dialog.show();
    }

    /**
     * Holds the single text view of an item_text_ui row.
     */
    class SimpleHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public SimpleHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.item_text);
        }
    }


    /**
     * Non-empty text turns load-more off and enables the search button. Empty text clears the
     * keyword, restores load-more and reloads only if a search had been sent.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(s.toString().trim())) {
                // While new text is typed but not yet searched, load-more is off, so loadNext
                // cannot append pages for the previous keyword.
                listView.setMode(AYSwipeRecyclerView.SwipeType.DISABLE);
                clear_button.setVisibility(View.VISIBLE);
                search_button.setEnabled(true);
                search_button.setTextColor(getResources().getColor(R.color.head_bg));

            } else {
                // Reset so any later loadNext asks without a keyword.
                searchContent = "";
                clear_button.setVisibility(View.GONE);
                search_button.setEnabled(false);
                search_button.setTextColor(getResources().getColor(R.color.tab_main_text_1));

                listView.setMode(AYSwipeRecyclerView.SwipeType.ONLY_END);
                // Typing and then deleting without searching sends no request; only an emptied box
                // after a real search reloads the full list.
                if (searchBtnIsClick) {
                    delayLoad();
                }

            }
        }
    };

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (TextUtils.isEmpty(searchView.getText().toString().trim())) {
                showToast("请输入搜索内容");
            } else {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // With HIDE_NOT_ALWAYS this hides the keyboard opened by showSoftKeyboard.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                searchContent = searchView.getText().toString().trim();
                delayLoad();
                searchBtnIsClick = true;
            }
        }
        return false;
    }


    @Override
    public void loadFirst() {
    }

    /**
     * Appends the next page for the current keyword; loadGeneration is not bumped, so the result
     * adds to the list.
     */
    @Override
    public void loadNext() {
        getData(false, searchContent);
    }

    /**
     * 获取数据源接口数据
     *
     * @param isFirstTime 是否是新加载数据
     * @param searchContent 搜索关键字
     */
    private void getData(final boolean isFirstTime, String searchContent) {
        // Offset of the first row asked for: after two pages, page is 2 and start is 100, so rows
        // 100–149 are requested.
        final int start = page * 50;
        if (isFirstTime) {
            loadGeneration++;
        }
        final int generation = loadGeneration;
        // The progress dialog is shown only for the first page.
        if (page == 0) {
            showProgress();
        }

        WorkflowServiceImpl.getDataSource(field, schema, fieldList, 50, start, searchContent, dataSourceMap.get("type"),
                dataSourceMap.get("recordId"), dataSourceMap.get("appId"), new AyResponseCallback<Object[]>() {
                    @Override
                    public void onSuccess(Object[] objects) {
                        // Hidden before the generation check, so a stale response still closes the
                        // dialog.
                        hideProgress();
                        if (generation != loadGeneration) {
                            return;
                        }
                        if (isFirstTime) {
                            allSourceList.clear();
                        }
                        // objects[0] is used as the total row count, objects[1] as this page's
                        // options.
                        int count = (Integer) objects[0];
                        List<FlowCustomClass.Option> list = (List<FlowCustomClass.Option>) objects[1];
                        // Counted even when the page comes back empty.
                        page++;
                        if (list != null && list.size() > 0) {
                            allSourceList.addAll(list);
                            // Swaps selected entries for the server's objects so the adapter's
                            // selectedList.contains check matches rows that are on screen.
                            replaceOption(list);
                        }
                        editBtnVisible();
                        if (!allSourceList.isEmpty()) {
                            dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider));
                        } else {
                            dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.empty_data_divider));
                        }
                        // The end text is set once the total reaches 20 and is not cleared for
                        // later, smaller results.
                        if (count >= 20) {
                            listView.setEndText("搜索查看更多");
                        }
                        // More pages exist while page*50 < count: with 120 rows, after two pages
                        // 100 < 120 loads more; after three, 150 ≥ 120 stops. The first argument
                        // is false here and true in onFail.
                        listView.onFinishRequest(false, page * 50 < count);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        hideProgress();
                        if (generation != loadGeneration) {
                            return;
                        }
                        listView.onFinishRequest(true, false);
                    }
                });
    }

    /**
     * 用接口返回的同名选项替换已选中的选项
     *
     * @param list 接口返回的数据列表
     */
    private void replaceOption(List<FlowCustomClass.Option> list) {
        // && binds tighter than ||, so a "loc" type on either the field's schema or the schema
        // extra picks the location comparison.
        if (field != null && field.getSchema() != null && "loc".equals(field.getSchema().getType())//判断是否是定位字段
                || schema != null && "loc".equals(schema.getType())) {//地址组件对应的子字段没有字段类型为loc的占位字段，需要用地址组件的
            for (FlowCustomClass.Option o : list) {
                for (int j = 0; j < selectedList.size(); j++) {
                    // Titles are compared after locFilter; every selected entry with a matching
                    // title is replaced, duplicates included.
                    if (locFilter(selectedList.get(j).title).equals(locFilter(o.title))) {
                        selectedList.set(j, o);
                    }
                }
            }
        } else {
            for (FlowCustomClass.Option o : list) {
                for (int j = 0; j < selectedList.size(); j++) {
                    if (selectedList.get(j).title.equals(o.title)) {
                        selectedList.set(j, o);
                    }
                }
            }
        }
    }

    private String locFilter(String defaultValue) {
        String datasource = "";
        if (defaultValue.contains("#@")) {
            datasource = defaultValue.substring(defaultValue.indexOf("#@"), defaultValue.length());
            defaultValue = defaultValue.substring(0, defaultValue.indexOf("#@"));
        }

        String s;
        try {
            LocMode.DefaultBean.ValueBean valueBean = JSON.parseObject(defaultValue, LocMode.DefaultBean.ValueBean.class);
            s = valueBean.toString() + datasource;
        } catch (Exception e) {
            e.printStackTrace();
            s = defaultValue + datasource;
        }
        return s;
    }


    /**
     * Enables and highlights the edit button exactly when something is selected.
     */
    private void editBtnVisible() {
        if (selectedList.size() > 0) {
            edit_button.setEnabled(true);
            edit_button.setTextColor(getResources().getColor(R.color.head_bg));
        } else {
            edit_button.setEnabled(false);
            edit_button.setTextColor(getResources().getColor(R.color.tab_main_text_1));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and results without data are ignored.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case REQ_DATA_SOURCE_SELECT: {
                    // Options whose value contains "#@datasource_defined" are cut at their first
                    // "#@" and written into selectedList at the same index; other returned options
                    // are not copied.
                    ArrayList<FlowCustomClass.Option> list = data.getParcelableArrayListExtra("selected_list");

                    if (list != null && list.size() != 0) {
                        FlowCustomClass.Option option;
                        for (int i = 0; i < list.size(); i++) {
                            option = list.get(i);
                            String str = "#@datasource_defined";
                            if (option.value.contains(str)) {
                                option.value = option.value.substring(0, option.value.indexOf("#@"));
                                selectedList.set(i, option);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                    break;
                }
                // The magnifier's result is passed through unchanged as this screen's result.
                case REQ_DATA_SOURCE1:
                    setResult(RESULT_OK, data);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Shows allSourceList with a tick on the rows in selectedList. A tap on an unselected row adds
     * it, or in single-select mode replaces the whole selection; a tap on a selected row removes
     * it, which can leave the selection empty.
     */
    BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<SelectViewHold>() {
        @Override
        public SelectViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SelectViewHold(LayoutInflater.from(DataSourceActivity.this).inflate(R.layout.item_workflow_datasource_list, parent, false));
        }

        @Override
        public int getItemCount() {
            return allSourceList == null ? 0 : allSourceList.size();
        }

        @Override
        public void onBindViewHolder(SelectViewHold holder, int position) {
            super.onBindViewHolder(holder, position);
            final FlowCustomClass.Option option = allSourceList.get(position);
            if (selectedList.contains(option)) {
                holder.checkView.setVisibility(View.VISIBLE);
                holder.checkView.setImageResource(R.drawable.datasource_selected);
            } else {
                holder.checkView.setVisibility(View.GONE);
            }

            holder.titleView.setText(option.title);
            // The same listener serves the tick and the title, so tapping either toggles the row.
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!selectedList.contains(option)) {
                        if (isMult) {
                            selectedList.add(option);
                        } else {
                            selectedList.clear();
                            selectedList.add(option);
                        }
                    } else {
                        selectedList.remove(option);
                    }
                    selected_account.setText(String.valueOf(selectedList.size()));
                    notifyDataSetChanged();
                    editBtnVisible();
                }
            };
            holder.checkView.setOnClickListener(clickListener);
            holder.titleView.setOnClickListener(clickListener);

        }
    };

    /**
     * Holds the title and tick views of an item_workflow_datasource_list row.
     */
    class SelectViewHold extends BaseHolder {
        TextView titleView;
        ImageView checkView;

        public SelectViewHold(View view) {
            super(view);
            titleView = view.findViewById(R.id.item_workflow_datasource_title);
            checkView = view.findViewById(R.id.item_workflow_datasource_checked);
        }
    }


}
