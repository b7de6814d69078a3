/*
 * Lets the user pick one or several options from a paged, searchable remote data source for a
 * workflow form field, then returns the picks to the caller. readIntent must succeed before
 * initView and the first delayLoad run. getData then fetches 50 options per page through
 * WorkflowServiceImpl, appends them to allSourceList, and swaps matching entries of selectedList
 * for the fresh objects. selectedList is shared by the main list adapter, the bottom sheet, the
 * header's clear and done buttons and the edit screen, so changes to it are followed by refreshing
 * the adapter, the count text or the edit button. A result from the magnifier screen is passed
 * straight back as this activity's own result.
 */
package com.altano.coreflow.workflow;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.altano.appresource.BaseActivity;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.FastClickUtil;
import com.altano.coreflow.R;
import com.altano.coreflow.cache.DatasourceCache;
import com.altano.coreflow.info.DataSourceMagnifierActivity;
import com.altano.coreflow.proce.interfImpl.WorkflowServiceImpl;
import com.altano.coreflow.workflow.core.models.Field;
import com.altano.coreflow.workflow.core.models.Schema;
import com.altano.coreflow.workflow.core.models.metadata.LocMode;
import com.altano.coreflow.workflow.models.FlowCustomClass.Option;
import com.galveza.fontlib.FontIconUtil;
import com.galveza.fontlib.IconTextView;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataSourceActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener, AYSwipeRecyclerView.OnRefreshLoadListener {

    /**
     * Request code for the screen that edits the selected options; its result is handled in
     * onActivityResult.
     */
    private final int REQ_DATA_SOURCE_SELECT = 563;//数据源多选编辑
    /**
     * Request code for the magnifier list; a successful result there closes this screen with the
     * same data.
     */
    private final int REQ_DATA_SOURCE1 = 1563;//数据源放大镜列表

    private String title;

    /**
     * Taken from the shared DatasourceCache and passed with controlFields to every data source
     * query.
     */
    private List<Field> allFields;
    private List<Field> controlFields;
    private Schema schema;//当前字段
    /**
     * When false, tapping an option replaces the whole selection, and a removal in the bottom
     * sheet closes the sheet.
     */
    private boolean isMult = false;
    private boolean canEdit = false;

    private boolean showMagnifier = false;//是否展示放大镜
    /**
     * Column ids, names and types that are forwarded unchanged to the magnifier screen; readIntent
     * overwrites these with the intent values.
     */
    private ArrayList<String> fields = new ArrayList<>();
    private ArrayList<String> fieldNames = new ArrayList<>();
    private ArrayList<String> fieldTypes = new ArrayList<>();

    /**
     * Supplies type, recordId and appId to every query and is forwarded to the magnifier screen;
     * readIntent swaps a missing map for an empty one.
     */
    private HashMap<String, String> dataSourceMap;//包含其它所需参数

    @BindView(R.id.search)
    EditText searchView;
    @BindView(R.id.workflow_datasource_search_head_clearBtn)
    ImageView clear_button;
    @BindView(R.id.workflow_datasource_listview)
    AYSwipeRecyclerView listView;
    @BindView(R.id.workflow_datasource_search_head_textview)
    TextView search_button;
    @BindView(R.id.workflow_datasource_edit_btn)
    TextView edit_button;

    @BindView(R.id.workflow_datasource_magnifier_img)
    ImageView magnifierImgView;

    @BindView(R.id.workflow_datasource_selected_options)
    RelativeLayout selected_layout;
    @BindView(R.id.workflow_datasource_selected_account)
    TextView selected_account;
    /**
     * Options chosen so far; starts from the caller's list and is returned as selected_data when
     * done is tapped.
     */
    private ArrayList<Option> selectedList;

    /**
     * Next page to fetch, counted from 0; getData derives the offset from it and increments it
     * after each successful response.
     */
    private int page = 0;
    /**
     * Keyword sent with every query, including load-more pages; it is reset to empty when the
     * search box is emptied or cleared.
     */
    private String searchContent = "";
    /**
     * Set once a search has run, so that emptying the box reloads the unfiltered list.
     */
    private boolean searchBtnIsClick = false;
    private DividerItemDecoration dividerItemDecoration;

    //数据源列表数据
    private ArrayList<Option> allSourceList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_workflow_datasource);

        ButterKnife.bind(this);

        // Nothing is set up when readIntent has already finished the activity.
        if (readIntent()) {
            initView();

            delayLoad();
        }
    }


    /**
     * Reads the launch extras and returns false, after finishing, when title is empty or schema is
     * missing. Missing optional lists and the map are replaced with empty ones, so later code can
     * use them without null checks.
     */
    private boolean readIntent() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        schema = intent.getParcelableExtra("schema");
        isMult = intent.getBooleanExtra("isMult", false);
        controlFields = intent.getParcelableArrayListExtra("controlFields");
        selectedList = getIntent().getParcelableArrayListExtra("selectedList");
        allFields = DatasourceCache.get().getFieldList();
        canEdit = intent.getBooleanExtra("canEdit", false);
        // 是否显示放大镜
        showMagnifier = intent.getBooleanExtra("showMagnifier", false);
        fields = intent.getStringArrayListExtra("fields");
        fieldNames = intent.getStringArrayListExtra("fieldNames");
        fieldTypes = intent.getStringArrayListExtra("fieldTypes");
        dataSourceMap = (HashMap<String, String>) intent.getSerializableExtra("datasourceMap");

        if (TextUtils.isEmpty(title) || schema == null) {
            finish();
            return false;
        }

        if (controlFields == null) {
            controlFields = new ArrayList<>();
        }
        if (selectedList == null) {
            selectedList = new ArrayList<>();
        }
        if (dataSourceMap == null) {
            dataSourceMap = new HashMap<>();
        }
        return true;
    }

    /**
     * Reloads from page 0 after 100 ms through the base class handler, passing true so getData
     * clears old results before adding new ones. The initial load and each new search go through
     * here.
     */
    private void delayLoad() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 0;
                getData(true, searchContent);
            }
        }, 100L);
    }

    private void initView() {
        getTitleView().setText(title);
        buildHeadRightView();

        dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.empty_data_divider));
        listView.addItemDecoration(dividerItemDecoration);
        listView.setAdapter(adapter);

        // Only load-more at the end of the list is enabled; loadNext handles it, and loadFirst
        // does nothing.
        listView.setMode(AYSwipeRecyclerView.SwipeType.ONLY_END);
        listView.setOnRefreshLoadLister(this);

        clear_button.setOnClickListener(this);
        edit_button.setOnClickListener(this);

        search_button.setOnClickListener(this);
        searchView.addTextChangedListener(textWatcher);
        searchView.setOnEditorActionListener(this);
        selected_layout.setOnClickListener(this);
        magnifierImgView.setOnClickListener(this);
        magnifierImgView.setVisibility(showMagnifier ? View.VISIBLE : View.GONE);
        // 是否可编辑
        if (canEdit) {
            edit_button.setVisibility(View.VISIBLE);
            // 初始化可编辑按钮状态
            editBtnVisible();
        } else {
            edit_button.setVisibility(View.GONE);
        }
        updateSelectText();
    }

    /**
     * Puts a clear icon in the header, shown only in multi-select mode, plus a done button.
     */
    private void buildHeadRightView() {
        // 自定义头部右侧菜单
        View view = View.inflate(this, R.layout.head_common_data, null);
        IconTextView accountTextView = view.findViewById(R.id.head_common_data_clear);
        View doneView = view.findViewById(R.id.head_right_doing);

        accountTextView.setVisibility(isMult ? View.VISIBLE : View.GONE);
        accountTextView.setText(FontIconUtil.getInstance().getIcon("清空"));

        // 清空点击事件
        accountTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties the selection, then refreshes the list's check marks and the count text.
                selectedList.clear();
                adapter.notifyDataSetChanged();
                updateSelectText();
            }
        });

        // 完成点击事件
        doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The double-click guard stops a fast double tap from setting the result and
                // finishing twice; the whole selection is returned under selected_data.
                if (!FastClickUtil.isFastDoubleClick()) {
                    Intent intent = new Intent();
                    intent.putParcelableArrayListExtra("selected_data", selectedList);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        setHeadRightView(view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //弹出软键盘
        showSoftKeyboard();
        searchView.requestFocus();
        searchView.setSelection(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.workflow_datasource_search_head_clearBtn:
                // Clearing the text fires textWatcher at once, which still sees searchBtnIsClick
                // as true and reloads the full list; the flag is reset only after that.
                searchView.getText().clear();
                searchContent = "";
                searchBtnIsClick = false;
                break;
            case R.id.workflow_datasource_search_head_textview:
                // The keyword is read before the double-click check, so a rejected tap still
                // updates searchContent.
                searchContent = searchView.getText().toString().trim();
                if (FastClickUtil.isFastDoubleClick()) return;

                delayLoad();
                searchBtnIsClick = true;
                break;
            case R.id.workflow_datasource_edit_btn:
                if (!FastClickUtil.isFastDoubleClick()) {
                    Intent intent = new Intent(this, DataSourceEditActivity.class);
                    intent.putParcelableArrayListExtra("selected_dataSource", selectedList);
                    intent.putExtra("type", schema.getType());
                    startActivityForResult(intent, REQ_DATA_SOURCE_SELECT);
                }
                break;
            case R.id.workflow_datasource_magnifier_img:
                if (!FastClickUtil.isFastDoubleClick()) {
                    Intent intent = new Intent(this, DataSourceMagnifierActivity.class);
                    //跳转参数
                    intent.putExtra("title", schema.getTitle());
                    intent.putExtra("tableId", schema.getBelongs());
                    intent.putExtra("fieldId", schema.getId());
                    intent.putExtra("fields", fields);
                    intent.putExtra("fieldNames", fieldNames);
                    intent.putExtra("fieldTypes", fieldTypes);
                    intent.putExtra("dataSourceMap", dataSourceMap);

                    startActivityForResultWithNoAnim(intent, REQ_DATA_SOURCE1);
                }
                break;
            case R.id.workflow_datasource_selected_options:
                // The bottom sheet opens only when something is selected.
                if (!FastClickUtil.isFastDoubleClick() && selectedList != null && selectedList.size() > 0) {
                    jumpBottomSheet();
                }
                break;
        }
    }

    /**
     * Shows the selected options in a bottom sheet. Tapping one removes it from selectedList, then
     * refreshes the sheet, the main list, the count and the edit button.
     */
    private void jumpBottomSheet() {
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        View v = View.inflate(this, R.layout.view_datasource_selected_bottomsheet, null);
        RecyclerView recyclerView = v.findViewById(R.id.selected_recycle_list);

        recyclerView.setAdapter(new RecyclerView.Adapter<SimpleHolder>() {
            @Override
            public SimpleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new SimpleHolder(LayoutInflater.from(DataSourceActivity.this).inflate(R.layout.item_text_ui, parent, false));
            }

            @Override
            public void onBindViewHolder(SimpleHolder holder, final int position) {
                holder.textView.setTextColor(getResources().getColor(R.color.color_666));
                holder.textView.setText(selectedList.get(position).title);
                holder.textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedList.remove(position);
                        notifyDataSetChanged();
                        adapter.notifyDataSetChanged();
                        updateSelectText();
                        // 更新编辑按钮状态
                        editBtnVisible();
                        // In single-select mode the sheet closes after the first removal.
                        if (!isMult) {
                            dialog.dismiss();
                        }
                    }
                });
            }

            @Override
            public int getItemCount() {
                if (selectedList == null) return 0;
                return selectedList.size();
            }
        });
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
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
            if (!TextUtils.isEmpty(s.toString().trim())) {
                listView.setMode(AYSwipeRecyclerView.SwipeType.DISABLE);
                clear_button.setVisibility(View.VISIBLE);
                search_button.setEnabled(true);
                search_button.setTextColor(getResources().getColor(R.color.head_bg));
            } else {
                searchContent = "";
                clear_button.setVisibility(View.GONE);
                search_button.setEnabled(false);
                search_button.setTextColor(getResources().getColor(R.color.tab_main_text_1));
                listView.setMode(AYSwipeRecyclerView.SwipeType.ONLY_END);
                if (searchBtnIsClick) {
                    delayLoad();
                }
            }
        }
    };

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) { //修改回车键功能
            if (TextUtils.isEmpty(searchView.getText().toString().trim())) {
                showToast("请输入搜索内容");
                return false;
            }
            //隐藏软键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

            searchContent = searchView.getText().toString().trim();
            delayLoad();
            searchBtnIsClick = true;
        }
        return false;
    }

    @Override
    public void loadFirst() {

    }

    @Override
    public void loadNext() {
        getData(false, searchContent);
    }

    /**
     * Requests up to 50 options at offset page*50; for example, page 2 gives offset 100. The
     * progress indicator shows only for page 0.
     */
    private void getData(final boolean isFirstTime, String search) {
        int limit = 50;
        int offset = page * limit;
        if (page == 0) showProgress();
        WorkflowServiceImpl.getDataSource(schema, controlFields, allFields, limit, offset, search,
                dataSourceMap.get("type"), dataSourceMap.get("recordId"), dataSourceMap.get("appId"),
                new AyResponseCallback<Object[]>() {
                    @Override
                    public void onSuccess(Object[] objects) {
                        hideProgress();
                        if (isFirstTime) {
                            allSourceList.clear();
                        }
                        // The callback delivers the total count at index 0 and the page's options
                        // at index 1.
                        int total = (int) objects[0];
                        List<Option> list = (List<Option>) objects[1];
                        // 加载的下一页
                        page++;
                        if (list != null && list.size() > 0) {//添加数据
                            allSourceList.addAll(list);
                            //跟已选列表匹配替换
                            replaceOption(list);
                        }

                        //编辑按钮显示
                        editBtnVisible();
                        //是否有更多
                        dividerItemDecoration.setDrawable(allSourceList.isEmpty() ? getResources().getDrawable(R.drawable.empty_data_divider) : getResources().getDrawable(R.drawable.divider));
                        if (total >= 20) {
                            listView.setEndText("搜索查看更多");
                        }
                        // More pages remain while page*50 is below total. With total 120, that
                        // holds after pages 1 and 2, but not after page 3, since 150 >= 120.
                        listView.onFinishRequest(false, !((page * 50) >= total));
                    }

                    @Override
                    public void onFail(ApiException e) {
                        hideProgress();
                        // On failure the page counter stays as it was, so the next loadNext asks
                        // for the same offset again.
                        listView.onFinishRequest(true, false);
                    }
                }
        );
    }

    /**
     * 跟已选列表匹配替换
     *
     * @param list
     */
    private void replaceOption(List<Option> list) {
        // Puts each newly loaded option into selectedList wherever a selected entry has the same
        // title, so both lists hold the same objects. For loc fields, titles are compared after
        // locFilter normalizes them; otherwise the raw titles must be equal.
        if ("loc".equals(schema.getType())) {
            for (Option option : list) {
                for (int i = 0; i < selectedList.size(); i++) {
                    String optionTitle1 = selectedList.get(i).title;
                    String optionTitle2 = option.title;
                    if (locFilter(optionTitle1).equals(locFilter(optionTitle2))) {
                        selectedList.set(i, option);
                    }
                }
            }
        } else {
            for (Option option : list) {
                for (int i = 0; i < selectedList.size(); i++) {
                    String optionTitle1 = selectedList.get(i).title;
                    String optionTitle2 = option.title;
                    if (optionTitle1.equals(optionTitle2)) {
                        selectedList.set(i, option);
                    }
                }
            }
        }
    }


    /**
     * 定位过滤
     *
     * @param locTitle 二级联动定位字段Json格式
     */
    private String locFilter(String locTitle) {
        // Splits off everything from the first "#@" as a tail, parses the rest as a ValueBean and
        // returns its toString plus the tail, so loc titles compare by the parsed bean and not by
        // raw JSON text. For "{...}#@x" the tail is "#@x". If parsing throws, the unparsed head
        // and the tail are joined back together.
        String jsonTail = "";
        if (locTitle.contains("#@")) {
            jsonTail = locTitle.substring(locTitle.indexOf("#@"), locTitle.length());
            locTitle = locTitle.substring(0, locTitle.indexOf("#@"));
        }

        try {
            LocMode.DefaultBean.ValueBean bean = JSON.parseObject(locTitle, LocMode.DefaultBean.ValueBean.class);
            return bean.toString() + jsonTail;
        } catch (Exception e) {
            e.printStackTrace();
            return locTitle + jsonTail;
        }
    }

    /**
     * 编辑按钮显示
     */
    private void editBtnVisible() {
        //编辑按钮显示
        if (selectedList.size() > 0) {
            edit_button.setEnabled(true);
            edit_button.setTextColor(getResources().getColor(R.color.head_bg));
        } else {
            edit_button.setEnabled(false);
            edit_button.setTextColor(getResources().getColor(R.color.tab_main_text_1));
        }
    }

    /**
     * 更新已选条目数据
     */
    private void updateSelectText() {
        selected_account.setText(String.valueOf(selectedList.size()));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results that are not OK or carry no data are ignored.
        if (resultCode == RESULT_OK && intent != null) {
            switch (requestCode) {
                case REQ_DATA_SOURCE1://数据源放大镜列表
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                case REQ_DATA_SOURCE_SELECT:

                    ArrayList<Option> new_selectedList = intent.getParcelableArrayListExtra("selected_list");
                    if (new_selectedList != null) {
                        // An empty edited list leaves the current selection untouched.
                        if (new_selectedList.size() == 0) return;
                        Option option;
                        for (int i = 0; i < new_selectedList.size(); i++) {
                            option = new_selectedList.get(i);
                            // Values carrying the #@datasource_defined marker are cut at the first
                            // "#@" and written into selectedList at the same index; other entries
                            // are left unchanged.
                            if (option.value.contains("#@datasource_defined")) {
                                option.value = option.value.substring(0, option.value.indexOf("#@"));
                                selectedList.set(i, option);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }


    /**
     * 数据源多选列表
     */
    BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<SelectViewHold>() {
        @Override
        public SelectViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(DataSourceActivity.this).inflate(R.layout.item_workflow_datasource_list, parent, false);
            return new SelectViewHold(view);
        }

        @Override
        public int getItemCount() {
            if (allSourceList == null) return 0;
            return allSourceList.size();
        }

        @Override
        public void onBindViewHolder(SelectViewHold holder, int position) {
            super.onBindViewHolder(holder, position);
            final Option option = allSourceList.get(position);
            if (selectedList.contains(option)) {
                holder.checkView.setVisibility(View.VISIBLE);
                holder.checkView.setImageResource(R.drawable.datasource_selected);
            } else {
                holder.checkView.setVisibility(View.GONE);
            }
            holder.titleView.setText(option.title);

            View.OnClickListener selectedListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!selectedList.contains(option)) {
                        if (!isMult) selectedList.clear();
                        selectedList.add(option);
                    } else {
                        selectedList.remove(option);
                    }
                    notifyDataSetChanged();

                    //更新已选条目数
                    updateSelectText();

                    //编辑按钮状态
                    editBtnVisible();
                }
            };
            holder.checkView.setOnClickListener(selectedListener);
            holder.titleView.setOnClickListener(selectedListener);
        }
    };

    /**
     * Holds the title and check mark views of a row in the main list.
     */
    class SelectViewHold extends BaseHolder {

        TextView titleView;
        ImageView checkView;

        public SelectViewHold(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.item_workflow_datasource_title);
            checkView = itemView.findViewById(R.id.item_workflow_datasource_checked);
        }
    }

    /**
     * Row holder for the text items in the bottom sheet.
     */
    class SimpleHolder extends RecyclerView.ViewHolder {

        TextView textView;

        public SimpleHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.item_text);
        }


    }

}
