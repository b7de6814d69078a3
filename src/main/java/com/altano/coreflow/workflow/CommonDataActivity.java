/*
 * Lets the user pick one option, or several when "isMult" is set, from a list passed in the
 * intent, filter that list by title, and return the picks as the result. Three lists are shared by
 * the search handlers, the text watcher and the adapter. defaultList keeps the full list,
 * allSourceList is what the adapter shows, and selectedList holds the picks. onCreate must read
 * the intent before init, and must fill selectedList in initData before replaceOption aligns it
 * with the shown options. The confirm button returns selectedList under "selected_data".
 */
package com.altano.coreflow.workflow;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.altano.appresource.BaseActivity;
import com.altano.base.utils.FastClickUtil;
import com.altano.coreflow.R;
import com.altano.coreflow.workflow.models.FlowCustomClass;
import com.galveza.fontlib.FontIconUtil;
import com.galveza.fontlib.IconTextView;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;

public class CommonDataActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener, AYSwipeRecyclerView.OnRefreshLoadListener {

    @BindView(R.id.workflow_common_data_listview)
    AYSwipeRecyclerView listView;
    @BindView(R.id.workflow_common_data_search)
    EditText searchView;
    @BindView(R.id.workflow_common_data_search_head_clearBtn)
    ImageView clear_button;
    @BindView(R.id.workflow_common_data_search_head_textview)
    TextView search_button;

    ArrayList<FlowCustomClass.Option> allSourceList = new ArrayList<>();
    ArrayList<FlowCustomClass.Option> selectedList = new ArrayList<>();
    ArrayList<FlowCustomClass.Option> defaultList = new ArrayList<>();

    boolean isMult = false;
    private String searchContent = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_workflow_common_data, "搜索");
        ButterKnife.bind(this);
        // isMult decides both single versus multiple selection and whether the header clear button
        // is shown.
        isMult = getIntent().getBooleanExtra("isMult", false);
        // Replaces the empty list created by the field initializer with the list from the intent,
        // when the intent carries one.
        ArrayList<FlowCustomClass.Option> sourceList = getIntent().getParcelableArrayListExtra("all_data_source");
        if (sourceList != null) {
            allSourceList = sourceList;
        }
        // init reads allSourceList to pick the divider, and initData copies it into defaultList,
        // so both must run after the intent list is taken.
        init();
        initData();
        buildHeadRightView();

        if (allSourceList != null) {
            // Runs after initData because it rewrites the entries that initData put into
            // selectedList.
            replaceOption();
        }

    }


    private void init() {

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        Drawable drawable;
        // The divider is picked once, from whether the intent list was empty; later filtering
        // never changes it.
        if (!allSourceList.isEmpty()) {
            drawable = getResources().getDrawable(R.drawable.divider);
        } else {
            drawable = getResources().getDrawable(R.drawable.empty_data_divider);
        }
        dividerItemDecoration.setDrawable(drawable);
        listView.addItemDecoration(dividerItemDecoration);
        listView.setAdapter(adapter);
        // Paging and pull gestures are off, so the empty loadFirst and loadNext callbacks are
        // never needed.
        listView.setHasMore(false);
        listView.setMode(AYSwipeRecyclerView.SwipeType.DISABLE);
        listView.setOnRefreshLoadLister(this);

        clear_button.setOnClickListener(this);
        search_button.setOnClickListener(this);
        searchView.addTextChangedListener(textWatcher);
        searchView.setOnEditorActionListener(this);
    }

    private void buildHeadRightView() {
        View headRightView = View.inflate(this, R.layout.head_common_data, null);
        IconTextView clearBtn = (IconTextView) headRightView.findViewById(R.id.head_common_data_clear);
        View doing = headRightView.findViewById(R.id.head_right_doing);

        clearBtn.setVisibility(isMult ? View.VISIBLE : View.GONE);
        clearBtn.setText(FontIconUtil.getInstance().getIcon("清空"));
        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedList.clear();
                adapter.notifyDataSetChanged();
            }
        });

        doing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores a quick second tap so the result is not set and finish called twice.
                if (FastClickUtil.isFastDoubleClick()) {
                    return;
                }
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("selected_data", selectedList);
                setResult(RESULT_OK, intent);
                finish();

            }
        });


        setHeadRightView(headRightView);
    }

    private void initData() {
        // defaultList is a separate copy, so request can clear and refill allSourceList without
        // losing the full list.
        defaultList.clear();
        defaultList.addAll(allSourceList);

        selectedList.clear();
        ArrayList<FlowCustomClass.Option> arrayList = getIntent().getParcelableArrayListExtra("selected_data_source");
        if (arrayList != null) {
            // An empty preselection leaves selectedList empty, the same as when the extra is
            // absent.
            if (arrayList.size() == 0) return;
            selectedList.addAll(arrayList);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The keyboard is raised and the cursor moved to the start on every resume, not only the
        // first.
        showSoftKeyboard();
        searchView.requestFocus();
        searchView.setSelection(0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clearing the text also fires afterTextChanged with empty text, which restores the full
        // list.
        if (id == R.id.workflow_common_data_search_head_clearBtn) {
            searchView.getText().clear();
            searchContent = "";
        } else if (id == R.id.workflow_common_data_search_head_textview) {
            // The query is stored before the double-click check, so a fast second tap updates
            // searchContent but does not filter.
            searchContent = searchView.getText().toString().trim();
            if (FastClickUtil.isFastDoubleClick()) {
                return;
            }
            request();
        }

    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        if (i == EditorInfo.IME_ACTION_SEARCH) {
            // A blank query only shows a toast; returning false in every case leaves the editor's
            // default handling in place.
            if (TextUtils.isEmpty(searchView.getText().toString().trim())) {
                showToast("请输入搜索内容");
                return false;
            }
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); //隐藏键盘
            searchContent = searchView.getText().toString().trim();
            request();
        }
        return false;
    }


    /**
     * Holds one row's title and check mark.
     */
    class SelectViewHold extends BaseHolder {

        TextView titleView;
        ImageView checkView;

        public SelectViewHold(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.item_workflow_datasource_title);
            checkView = (ImageView) itemView.findViewById(R.id.item_workflow_datasource_checked);
        }

    }

    /**
     * Rebuilds the shown list from defaultList, keeping options whose title contains searchContent
     * as a case-sensitive substring. For example, with the query "ab" and titles "cab", "AB" and
     * "", only "cab" is kept. An empty or null title is always skipped.
     */
    private void request() {
        if (defaultList != null) {
            // With no options there is nothing to filter, and the shown list is left as it is.
            if (defaultList.size() == 0) return;

            allSourceList.clear();
            for (FlowCustomClass.Option option : defaultList) {
                if (TextUtils.isEmpty(option.title)) continue;
                if (option.title.contains(searchContent)) {
                    allSourceList.add(option);
                }
            }

            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void loadNext() {

    }

    @Override
    public void loadFirst() {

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
            // Typing only enables the search button; filtering waits for the button or the
            // keyboard search action.
            if (!TextUtils.isEmpty(s.toString())) {
                listView.setMode(AYSwipeRecyclerView.SwipeType.DISABLE);
                clear_button.setVisibility(View.VISIBLE);
                search_button.setEnabled(true);
                search_button.setTextColor(getResources().getColor(R.color.head_bg));
            } else {
                // Emptying the field resets the query and shows the whole list again without a
                // search.
                searchContent = "";
                clear_button.setVisibility(View.GONE);
                search_button.setEnabled(false);
                search_button.setTextColor(getResources().getColor(R.color.tab_main_text_1));

                allSourceList.clear();
                allSourceList.addAll(defaultList);
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Replaces each selected entry whose value equals a shown option's value with that shown
     * object. The adapter's contains checks then see the same object it binds. For example, a
     * preselected entry with value "2" becomes the list's own option "2". Entries with no match
     * are kept unchanged.
     */
    private void replaceOption() {
        for (FlowCustomClass.Option aOption : allSourceList) {
            for (int index = 0; index < selectedList.size(); index++) {
                if (selectedList.get(index).value.equals(aOption.value)) {
                    selectedList.set(index, aOption);
                }
            }
        }
    }


    /**
     * Draws rows from allSourceList and toggles membership in selectedList when a title is tapped.
     */
    BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<SelectViewHold>() {

        @Override
        public SelectViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SelectViewHold(LayoutInflater.from(CommonDataActivity.this).inflate(R.layout.item_workflow_datasource_list, parent, false));
        }


        public int getItemCount() {
            if (allSourceList == null) return 0;
            return allSourceList.size();
        }

        public void onBindViewHolder(SelectViewHold holder, final int position) {
            super.onBindViewHolder(holder, position);

            final FlowCustomClass.Option option = allSourceList.get(position);
            // The check mark shows only for options found in selectedList.
            if (selectedList.contains(option)) {
                holder.checkView.setVisibility(View.VISIBLE);
                holder.checkView.setImageResource(R.drawable.datasource_selected);
            } else {
                holder.checkView.setVisibility(View.GONE);
            }
            holder.titleView.setText(option.title);
            holder.titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!selectedList.contains(option)) {
                        // In single mode, clearing first keeps at most one pick. Tapping the
                        // picked row removes it and leaves none.
                        if (!isMult) {
                            selectedList.clear();
                        }
                        selectedList.add(option);
                    } else {
                        selectedList.remove(option);
                    }
                    // Every row is redrawn because in single mode picking one row can uncheck
                    // another.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            // The first row gets type 0 and the rest 1, but onCreateViewHolder ignores the type
            // and inflates the same layout.
            return position == 0 ? 0 : 1;
        }
    };

}
