/*
 * A search-and-pick screen over a list of options passed in through the launching Intent.
 * defaultList keeps the full original set, allSourceList holds what the list currently shows, and
 * selectedList holds the user's picks. Pressing search filters defaultList by title into
 * allSourceList, and emptying the search box restores the full set. Tapping a row toggles it in
 * selectedList, as single or multiple choice per the isMult extra, and the header's 确定 button
 * returns selectedList to the caller. onCreate runs initData before replaceOption so that the
 * preselected entries can be swapped for the matching instances from the incoming list.
 */
package com.android.ayplatform.activity.workflow;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.workflow.models.FlowCustomClass;
import com.android.ayplatform.utils.Utils;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作流数据源搜索页面
 */

public class CommonDataActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener, AYSwipeRecyclerView.OnRefreshLoadListener {

    @BindView(R.id.workflow_common_data_search_head_clearBtn)
    ImageView clear_button;
    @BindView(R.id.workflow_common_data_search)
    EditText searchView;
    @BindView(R.id.workflow_common_data_listview)
    AYSwipeRecyclerView listView;
    @BindView(R.id.workflow_common_data_search_head_textview)
    TextView search_button;


    /**
     * Rows the adapter binds. After onCreate it is only changed in place (clear and addAll), so
     * filtering never replaces the list object.
     */
    ArrayList<FlowCustomClass.Option> allSourceList = new ArrayList<>();
    ArrayList<FlowCustomClass.Option> selectedList = new ArrayList<>();
    /**
     * Unfiltered snapshot filled once in initData. request filters from it, and an emptied search
     * box copies it back into allSourceList.
     */
    ArrayList<FlowCustomClass.Option> defaultList = new ArrayList<>();

    /**
     * When true, a tap adds a row to the selection. When false, a tap replaces the whole selection
     * with that row.
     */
    boolean isMult = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_workflow_common_data, "搜索");
        ButterKnife.bind(this);
        isMult = getIntent().getBooleanExtra("isMult", false);
        // A missing extra yields null, which is replaced by an empty list so that init, initData
        // and the adapter can call size and isEmpty safely.
        allSourceList = getIntent().getParcelableArrayListExtra("all_data_source");
        if (allSourceList == null)
            allSourceList = new ArrayList<>();
        // init reads allSourceList to pick the divider, and initData copies it into defaultList;
        // both run before any filtering changes it.
        init();
        initData();
        buildHeadRightView();
        if (allSourceList != null)
            replaceOption();
    }

    private void init() {
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        // The divider is chosen once, from the incoming data, and is not revisited when a search
        // empties or refills the list.
        if (!allSourceList.isEmpty()) {
            dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider));
        } else {
            dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.empty_data_divider));
        }
        listView.addItemDecoration(dividerItemDecoration);
        listView.setAdapter(adapter);
        // Paging and swipe gestures are turned off, which is why loadFirst and loadNext do
        // nothing.
        listView.setHasMore(false);
        listView.setMode(AYSwipeRecyclerView.SwipeType.DISABLE);
        listView.setOnRefreshLoadLister(this);
        clear_button.setOnClickListener(this);
        search_button.setOnClickListener(this);
        searchView.addTextChangedListener(textWatcher);
        searchView.setOnEditorActionListener(this);

    }

    /**
     * 创建右侧"确定"按钮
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
            public void onClick(View view) {
                //点击确定，保存选择列表，并将数据返回上个页面
                if (!Utils.isFastDoubleClick()) {
                    // The caller reads the picks under the "selected_data" key; an empty selection
                    // is still returned with RESULT_OK.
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
     * 初始化默认列表和已选列表
     */
    private void initData() {
        defaultList.clear();
        defaultList.addAll(allSourceList);
        selectedList.clear();
        // Preselected options from the caller; a null or empty extra leaves selectedList empty.
        List<FlowCustomClass.Option> list = getIntent().getParcelableArrayListExtra("selected_data_source");
        if (list != null && list.size() != 0)
            selectedList.addAll(list);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showSoftKeyboard();
        searchView.requestFocus();
        // Places the cursor at the start of any existing text each time the screen resumes.
        searchView.setSelection(0);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.workflow_common_data_search_head_clearBtn:
                // 清空搜索框
                searchView.getText().clear();
                // Clearing the text also fires afterTextChanged, which restores the full list from
                // defaultList.
                searchContent = "";
                break;
            case R.id.workflow_common_data_search_head_textview:
                // The trimmed text is matched as a substring in request; an empty string matches
                // every non-empty title, so every titled option is shown.
                searchContent = searchView.getText().toString().trim();
                if (!Utils.isFastDoubleClick()) {
                    request();
                }
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        if (i == EditorInfo.IME_ACTION_SEARCH) {
            // Blank or all-space input only shows a toast and leaves the current list unchanged.
            if (TextUtils.isEmpty(searchView.getText().toString().trim())) {
                showToast("请输入搜索内容");
            } else {
                //搜索操作
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                searchContent = searchView.getText().toString().trim();
                request();
            }
        }
        // Returning false lets the framework still apply its default handling of the editor
        // action.
        return false;
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Non-empty text does not filter by itself; it only enables the clear and search
            // buttons, and filtering waits for a search action.
            if (!TextUtils.isEmpty(s.toString())) {
                // 根据实际情况 清空按钮显示隐藏
                listView.setMode(AYSwipeRecyclerView.SwipeType.DISABLE);
                clear_button.setVisibility(View.VISIBLE);
                search_button.setEnabled(true);
                search_button.setTextColor(getResources().getColor(R.color.head_bg));
            } else {
                searchContent = "";
                clear_button.setVisibility(View.GONE);
                search_button.setEnabled(false);
                search_button.setTextColor(getResources().getColor(R.color.tab_main_text_1));
                //最后搜一把全部
                allSourceList.clear();
                allSourceList.addAll(defaultList);
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void loadFirst() {

    }

    @Override
    public void loadNext() {

    }

    ///用于搜索的内容
    private String searchContent = "";

    BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<SelectViewHold>() {
        @Override
        public SelectViewHold onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new SelectViewHold(LayoutInflater.from(CommonDataActivity.this).inflate(R.layout.item_workflow_datasource_list, viewGroup, false));
        }

        @Override
        public int getItemCount() {
            return allSourceList == null ? 0 : allSourceList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Row 0 gets view type 0 and all others get 1, but onCreateViewHolder inflates the
            // same layout for both.
            return position == 0 ? 0 : 1;
        }

        @Override
        public void onBindViewHolder(SelectViewHold viewHolder, int position) {
            super.onBindViewHolder(viewHolder, position);
            final FlowCustomClass.Option option = allSourceList.get(position);
            // The check mark depends on selectedList.contains, which is why replaceOption puts the
            // list's own instances into selectedList.
            if (selectedList.contains(option)) {
                viewHolder.checkView.setVisibility(View.VISIBLE);
                viewHolder.checkView.setImageResource(R.drawable.datasource_selected);
            } else {
                viewHolder.checkView.setVisibility(View.GONE);
            }
            viewHolder.titleView.setText(option.title);
            viewHolder.titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Example in single mode with A selected: tapping B gives [B], and tapping A
                    // instead gives []. In multi mode with A selected, tapping B gives [A, B].
                    if (!selectedList.contains(option)) {
                        // 多选
                        if (isMult)
                            // 非选中状态
                            selectedList.add(option);
                            // 单选
                        else {
                            selectedList.clear();
                            selectedList.add(option);
                        }
                    } else {
                        // 选中状态
                        selectedList.remove(option);
                    }
                    // A full refresh is needed because single choice can uncheck a row other than
                    // the tapped one.
                    adapter.notifyDataSetChanged();
                }
            });
        }
    };


    class SelectViewHold extends BaseHolder{

        TextView titleView;
        ImageView checkView;

        public SelectViewHold(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.item_workflow_datasource_title);
            checkView = (ImageView) itemView.findViewById(R.id.item_workflow_datasource_checked);
        }
    }

    /**
     * 检索
     */
    private void request(){
        // With nothing to search, the method returns early and leaves the shown list as it is.
        if (defaultList == null || defaultList.size() == 0) return;
        allSourceList.clear();
        for (FlowCustomClass.Option option : defaultList) {
            // The match is a case-sensitive substring test. Example: with titles 北京, 南京 and 上海,
            // searching 京 keeps the first two; untitled options never match.
            if(!TextUtils.isEmpty(option.title) && option.title.contains(searchContent)){
                allSourceList.add(option);
            }
        }
        adapter.notifyDataSetChanged();

    }

    /**
     * 用allSourceList中value相同的对象替换已选列表中的对应对象
     */
    private void replaceOption() {
        // Each selected entry whose value equals a listed option's value is replaced by that
        // option, so every duplicate selected entry with that value is replaced too.
        for (FlowCustomClass.Option option : allSourceList) {
            for (int i = 0; i < selectedList.size(); i++) {
                if (selectedList.get(i).value.equals(option.value)) {
                    selectedList.set(i,option);
                }
            }
        }
    }

}
