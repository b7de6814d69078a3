/*
 * Shows the records of one workflow under a chosen label, sort and list, board or calendar view.
 * After onCreate it fetches the label configuration and parses it on the IO scheduler into labels,
 * sort options and LabelCache entries. Back on the main thread it builds the drop-down menu and
 * calls showFragment. showFragment reads three pieces of shared state: selectFlowLabel, viewTag
 * and the sort item at index 1 of menuItemList. Each label, sort or view change updates one of
 * them and calls it again. Child screen results return through onActivityResult, and callbacks
 * from the list fragment drive batch selection.
 */
package com.altano.coreflow.workflow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.BaseActivity;
import com.android.ayplatform.entiy.core.IActivityObserver;
import com.altano.appresource.entity.event.InfoMenuCountEvent;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.DensityUtil;
import com.altano.base.utils.FastClickUtil;
import com.altano.base.utils.StringUtil;
import com.altano.coreflow.R;
import com.altano.coreflow.customfilter.CustomFilterActivity;
import com.altano.coreflow.customfilter.model.FilterField;
import com.altano.coreflow.customfilter.model.FilterRule;
import com.altano.coreflow.info.BoardViewFragment;
import com.altano.coreflow.info.CalendarFragment;
import com.altano.coreflow.info.CardConfigureActivity;
import com.altano.coreflow.info.InfoAppInstructionsActivity;
import com.altano.coreflow.info.InfoBaseFragment;
import com.altano.coreflow.info.InfoChartsActivity;
import com.altano.coreflow.info.LabelChooseActivity;
import com.altano.coreflow.info.adapter.InfoDropMenuAdapter;
import com.altano.coreflow.info.listener.BatchListener;
import com.altano.coreflow.info.model.InfoAppInstructionBean;
import com.altano.coreflow.info.model.InfoSort;
import com.altano.coreflow.info.model.LabelItemBean;
import com.altano.coreflow.info.util.CardConfigureCache;
import com.altano.coreflow.info.util.InfoDataUtils;
import com.altano.coreflow.info.util.LabelCache;
import com.altano.coreflow.info.view.InfoCommonOperateView;
import com.altano.coreflow.proce.interfImpl.InfoServiceImpl;
import com.altano.coreflow.proce.interfImpl.WorkflowServiceImpl;
import com.altano.coreflow.sort.InfoSortAdapter;
import com.altano.coreflow.sort.InfoSortBean;
import com.altano.coreflow.sort.InfoSortUtil;
import com.altano.coreflow.workflow.core.models.Schema;
import com.altano.coreflow.workflow.core.provider.IWorkActivityObservable;
import com.altano.coreflow.workflow.core.utils.FieldFilterUtil;
import com.altano.coreflow.workflow.models.FlowLabel;
import com.altano.coreflow.workflow.view.FlowOperateBatchView;
import com.galveza.fontlib.FontIconUtil;
import com.galveza.fontlib.IconTextView;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;
import com.wk.dropdownmenulib.bean.MenuItem;
import com.wk.dropdownmenulib.listener.MenuClickListener;
import com.wk.dropdownmenulib.util.MenuUtil;
import com.wk.dropdownmenulib.view.DropDownMenu;
import com.wk.dropdownmenulib.view.DropMenuContent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also acts as the check-state listener for its fragments and as the observable that relays
 * activity results to IActivityObserver instances.
 */
@Route(path = "/coreflow/FLowActivity")
public class FLowActivity extends BaseActivity implements InfoBaseFragment.NotifyChangeCheckListener, IWorkActivityObservable {
    private FragmentManager fragmentManager;

    private String workflowId;

    private String workflowTitle;

    /**
     * Every label returned by the server, plus any created through custom filter. buildLabel
     * clears and refills it, and sets it to null when parsing fails, which the success handler in
     * getLabelList treats as a configuration error.
     */
    private ArrayList<FlowLabel> flowLabels = new ArrayList<>();

    private List<InfoSort> sortList = new ArrayList<>();

    /**
     * Built by setMenu with search at index 0, sort at 1 and labels at 2. showFragment and the
     * sort click handler fetch the sort item by index 1, so this order must hold.
     */
    private List<MenuItem> menuItemList;

    /**
     * Sort options from InfoSortUtil, which may include title rows that the sort list ignores when
     * tapped.
     */
    private List<InfoSortBean> sortItemBeanList;

    /**
     * Label groups in ascending key order as built by getLeftList; each group's children wrap the
     * actual FlowLabel objects.
     */
    private List<LabelItemBean> infoItemBeanList;

    private JSONObject appInfoJson;

    /**
     * Label id to select first, taken from expend_config default_label or from
     * LabelChooseActivity; labelRule matches it against child label ids.
     */
    private String defaultFlowLabelId;

    /**
     * Label whose records the current fragment shows; while null, showFragment removes the
     * fragment instead of creating one.
     */
    private FlowLabel selectFlowLabel;

    /**
     * Index into sortItemBeanList of the default sort, returned by InfoSortUtil.convertInfoData as
     * the second array element.
     */
    private int defSortPos;

    /**
     * Master table list from InfoDataUtils; schemaCache keeps only schema tables whose id matches
     * one of their table_id values.
     */
    private JSONArray masterTables;

    /**
     * Schema object keyed by table id, each value an object of field schemas.
     */
    private JSONObject schemaJson;

    /**
     * Last all-checked state reported by the list fragment; the select-all button passes it back
     * to FlowFragment.setItemChecked.
     */
    private boolean allchecked = false;

    /**
     * Label groups keyed 1, 2 or 3, filled by addLabel. It is never cleared, so later addLabel
     * calls from onActivityResult add to the same LabelItemBean objects already held in
     * infoItemBeanList.
     */
    private Map<Integer, LabelItemBean> map = new HashMap<>();

    /**
     * Parsed from app_info in dealAppInfoData and null until then; the more menu and the
     * instructions screen read it.
     */
    private InfoAppInstructionBean flowAppInstructionBean;

    /**
     * Result observers kept in a Stack but used only as a list: added at the end without
     * duplicates and notified from index 0 up, so in the order they were added.
     */
    Stack<IActivityObserver> observers = new Stack<>();

    @BindView(2131493171)
    IconTextView headArrow;

    @BindView(2131492935)
    IconTextView button_new;

    @BindView(2131493180)
    View titleRootLayout;

    @BindView(2131493178)
    TextView titleTv;

    @BindView(2131493920)
    IconTextView viewChartsImageView;

    @BindView(2131493085)
    IconTextView doingView;

    @BindView(2131493173)
    TextView countTv;

    @BindView(2131493222)
    RelativeLayout check_root_layout;

    @BindView(2131493223)
    TextView check_text;

    @BindView(2131492927)
    TextView checkCountTv;

    @BindView(2131492933)
    DropDownMenu menuLayout;

    @BindView(2131492934)
    DropMenuContent menuContentLayout;

    @BindView(2131492909)
    FlowOperateBatchView batch_layout;
    @BindView(2131492954)
    LinearLayout switchLayout;

    @BindView(2131492929)
    FrameLayout listViewLayout;
    @BindView(2131492930)
    IconTextView listViewIcon;
    @BindView(2131492931)
    TextView listViewText;

    @BindView(2131492917)
    FrameLayout boardViewLayout;
    @BindView(2131492918)
    IconTextView boardViewIcon;
    @BindView(2131492920)
    TextView boardViewText;
    @BindView(2131492921)
    LinearLayout boardViewClickArea;
    @BindView(2131492919)
    View boardViewLine;

    @BindView(2131492922)
    FrameLayout calendarViewLayout;
    @BindView(2131492923)
    IconTextView calendarViewIcon;
    @BindView(2131492925)
    TextView calendarViewText;
    @BindView(2131492926)
    LinearLayout calendarViewClickArea;
    @BindView(2131492924)
    View calendarViewLine;

    /**
     * Request codes for startActivityForResult; onActivityResult branches on them.
     */
    public static final int CUSTOM_FILTER_BACK_REFRESH = 1280;
    public static final int LABEL_CHOOSE_BACK_REFRESH = 1536;
    public static final int MESSAGE_BACK_REFRESH = 768;
    public static final int SEARCH_BACK_REFRESH = 2048;
    public static final int CARD_CONFIGURE_BACK_REFRESH = 1792;

    private int viewTag = 0;                    // 默认打开的展示模式，默认为0列表，1看板，2日历
    private boolean isHasBoardView = false;     // 是否有看板视图
    private boolean isHasCalendarView = false;  // 是否有日历视图
    /**
     * Default true; buildLabel clears it when add_button is present but empty.
     */
    private boolean isHadAddBtn = true;

    /**
     * Passed to FlowOperateBatchView through setBatchOperations. What 2000 ends batch mode; 2001
     * first reloads the list fragment, then ends batch mode.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2000:
                    cancelBatch();
                    break;
                case 2001:
                    refreshFragment();
                    cancelBatch();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife must bind before initView touches the views. The EventBus registration here
        // is paired with unregister in onDestroy.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        workflowTitle = getIntent().getStringExtra("title");
        workflowId = getIntent().getStringExtra("currentURL");
        initView();
        // Label loading is posted, while the board check and use count start at once. Their
        // callbacks may arrive in any order, and setSwitchLayoutVisible depends only on the flags
        // that isHasBoard sets.
        delayLoad();
        isHasBoard();
        count();
    }

    private void initView() {
        getBodyParent().setBackgroundColor(Color.WHITE);
        headArrow.setText(FontIconUtil.getInstance().getIcon("展开小"));
        button_new.setText(FontIconUtil.getInstance().getIcon("新建"));
        viewChartsImageView.setText(FontIconUtil.getInstance().getIcon("数据分析"));
        doingView.setText(FontIconUtil.getInstance().getIcon("更多"));
        listViewIcon.setText(FontIconUtil.getInstance().getIcon("liebiao"));
        boardViewIcon.setText(FontIconUtil.getInstance().getIcon("kanban"));
        calendarViewIcon.setText(FontIconUtil.getInstance().getIcon("rili"));
        fragmentManager = getSupportFragmentManager();
        // Passes 150 dp, converted to pixels for this screen's density, to the drop-down content's
        // setMerginBottom.
        menuContentLayout.setMerginBottom(DensityUtil.dip2px(this, 150.0F));
    }

    @Override
    public View createHeadView(String title) {
        // Replaces the base header with this screen's own layout, so the title, arrow and action
        // views bound by ButterKnife come from it; the title argument is not used.
        return View.inflate(this, R.layout.view_info_activity_head, null);
    }

    private void delayLoad() {
        // Runs getLabelList 100 ms after onCreate through mHandler from BaseActivity, instead of
        // calling it inline.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getLabelList();
            }
        }, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any cancelled or failed result is ignored for every request code, including those that
        // the observers and fragment would otherwise receive.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // A return from search only reloads the current fragment's data; label, sort and view stay
        // unchanged.
        if (requestCode == SEARCH_BACK_REFRESH) {
            refreshFragment();
            return;
        }

        if (requestCode == CUSTOM_FILTER_BACK_REFRESH && data != null) {

            // The new filter label joins flowLabels and the 数据筛选 group, its rules are cached under
            // its id, and it becomes the selected label, so the fragment rebuilt below shows its
            // records. showFragment and close still run when no label came back.
            FlowLabel filterLabel = data.getParcelableExtra("label");
            if (filterLabel != null) {
                flowLabels.add(filterLabel);
                addLabel(2, "数据筛选", filterLabel, true);
                saveCustomFilterRules(filterLabel);
                selectFlowLabel = filterLabel;
                titleTv.setText(filterLabel.name);
            }

            showFragment();
            menuContentLayout.close();

        } else if (requestCode == LABEL_CHOOSE_BACK_REFRESH && data != null) {


            // Each extra is applied only when present. A new default id on its own does not
            // refresh the screen, because of the early return below.
            String defaultLabelId = data.getStringExtra("defaultLabelId");
            if (defaultLabelId != null) {
                defaultFlowLabelId = defaultLabelId;
            }

            FlowLabel selectTemp = data.getParcelableExtra("selectLabel");
            if (selectTemp != null) {
                selectFlowLabel = selectTemp;
            }

            // After a deletion, labelRule picks the selected label again by the default-label
            // rules, overriding any selectLabel extra read above.
            boolean isDelete = data.getBooleanExtra("delete", false);
            if (isDelete) {
                labelRule();
            }

            // A rename applies to whichever label is selected after the two steps above.
            String rename = data.getStringExtra("rename");
            if (rename != null) {
                selectFlowLabel.name = rename;
            }

            if (selectTemp == null && !isDelete && rename == null) {
                return;
            }

            titleTv.setText(selectFlowLabel.name);
            showFragment();
            menuContentLayout.close();

        } else {
            // Every other code, including MESSAGE_BACK_REFRESH from newWorkflow, goes to all
            // observers and then to the fragment of the current view. Card configuration also
            // rebuilds the fragment first.
            if (requestCode == CARD_CONFIGURE_BACK_REFRESH && data != null) {
                showFragment();
            }
            notifyAllObserver(requestCode, resultCode, data);
            Fragment fragment = getCurrentFragment();
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Advanced configuration read in buildLabel and reused by cacheCustomFilterData, which
     * therefore must run after it.
     */
    private JSONObject expendConfigJson;
    // desc: 解析后台返回的数据
    private void buildLabel(JSONObject jsonObject) {
        // An exception stops parsing partway and sets flowLabels to null. Other fields set before
        // it keep their new values, and the rest keep their old ones.
        try {
            flowLabels.clear();
            // Expected keys are app_info, schema and label (a JSON array of FlowLabel), plus the
            // sort and master table data that InfoDataUtils extracts.
            appInfoJson = jsonObject.getJSONObject("app_info");
            schemaJson = jsonObject.getJSONObject("schema");
            List<FlowLabel> flowLabelList = JSON.parseArray(jsonObject.getString("label"), FlowLabel.class);
            flowLabels.addAll(flowLabelList);
            masterTables = InfoDataUtils.getMasterTables(jsonObject);
            // 获得排序信息
            JSONObject sortJsonObject = InfoDataUtils.getSortData(jsonObject);
            // convertInfoData returns a two-element array: the sort option list at index 0 and the
            // default option's position at index 1.
            Object[] sortResult = InfoSortUtil.convertInfoData(sortJsonObject, InfoDataUtils.getMasterTables(jsonObject), true);
            sortItemBeanList = (List<InfoSortBean>) sortResult[0];
            defSortPos = (int) sortResult[1];
            // 高级配置
            expendConfigJson = jsonObject.getJSONObject("expend_config");
            // 默认显示标签
            if (expendConfigJson.containsKey("default_label")) {
                defaultFlowLabelId = expendConfigJson.getString("default_label");
            }
            // 是否显示添加按钮
            if (jsonObject.containsKey("add_button")) {
                // The add button stays visible unless add_button is present and FieldFilterUtil
                // finds it empty; a missing key keeps the default true.
                isHadAddBtn = !FieldFilterUtil.isFieldEmpty(jsonObject.getString("add_button"));
            }
            // Maps default_open_view to viewTag: "board" gives 1, "calendar" gives 2, and anything
            // else, including a missing value, gives list mode 0. saveDefaultView writes the same
            // strings back.
            String defaultOpenView = jsonObject.getString("default_open_view");
            if ("board".equals(defaultOpenView)) {
                viewTag = 1;
            } else if ("calendar".equals(defaultOpenView)){
                viewTag = 2;
            } else {
                viewTag = 0;
            }

        } catch (Exception e) {
            flowLabels = null;
            e.printStackTrace();
        }
    }

    // desc: 获取标签列表
    private void getLabelList() {
        // The progress indicator is hidden in both outcomes below.
        showProgress();
        // Parsing and cache building run on the IO scheduler inside map, and only the UI steps run
        // after switching back to the main thread. The empty string map returns carries no data.
        WorkflowServiceImpl.getLabelList(workflowId)
                .observeOn(Rx.createIOScheduler())
                .map(new Function<JSONObject, String>() {
                    @Override
                    public String apply(JSONObject jsonObject) {
                        buildLabel(jsonObject);
                        dealAppInfoData();
                        cacheCustomFilterData();
                        return "";
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AyResponseCallback<String>() {
                    @Override
                    public void onSuccess(String o) {
                        hideProgress();
                        // buildLabel signals a parsing failure by nulling flowLabels; the screen
                        // then closes.
                        if (flowLabels == null) {
                            showToast("应用配置错误");
                            finish();
                        } else {
                            // setMenu must come before showFragment, since it creates menuItemList
                            // and picks selectFlowLabel through addLabels and labelRule.
                            // initDefaultView shows the container that showFragment then fills.
                            setMenu();
                            setNewButtonVisible();
                            initDefaultView();
                            showFragment();
                        }
                    }

                    @Override
                    public void onFail(ApiException e) {
                        hideProgress();
                        showToast(e.message);
                    }
                });
    }

    // desc: 处理配置信息
    private void dealAppInfoData() {
        // Converts app_info into the bean that decides whether the 应用说明 entry appears in the more
        // menu and that is passed to InfoAppInstructionsActivity.
        flowAppInstructionBean = JSONObject.parseObject(appInfoJson.toJSONString(), InfoAppInstructionBean.class);
    }

    // desc: 缓存自定义筛选数据
    private void cacheCustomFilterData() {
        // 节点标记
        if (appInfoJson.containsKey("nodes")) {
            // Turns each entry of the nodes object into a map with its value as title and its key
            // as symbol, skipping the key WorkNode_0. For example
            // {"WorkNode_0":"a","WorkNode_1":"b"} caches one map, with title b and symbol
            // WorkNode_1.
            JSONObject nodesJsonObject = appInfoJson.getJSONObject("nodes");
            List<Map> nodes = new ArrayList<>();
            for (String symbol : nodesJsonObject.keySet()) {
                if ("WorkNode_0".equals(symbol)) {
                    continue;
                }
                Map map = new HashMap<>();
                map.put("title", nodesJsonObject.getString(symbol));
                map.put("symbol", symbol);
                nodes.add(map);
            }
            LabelCache.getInstance().addAllNodes(nodes);
        }
        // 筛选范围
        if (expendConfigJson.containsKey("filter_fields")) {
            // filter_fields holds a JSON string under filter, and workflow_field holds one under
            // field. Each is parsed as a FilterField list and cached separately.
            JSONObject filedsJsonObject = expendConfigJson.getJSONObject("filter_fields");
            List<FilterField> filterFields = JSON.parseArray(filedsJsonObject.getString("filter"), FilterField.class);
            LabelCache.getInstance().addFilterFields(filterFields);
        }
        // 系统字段
        if (expendConfigJson.containsKey("workflow_field")) {
            JSONObject wfField = expendConfigJson.getJSONObject("workflow_field");
            List<FilterField> wfFields = JSON.parseArray(wfField.getString("field"), FilterField.class);
            LabelCache.getInstance().addWfSystemFields(wfFields);
        }
        // Runs in the same IO step as buildLabel, so masterTables and schemaJson are already set.
        schemaCache();
    }

    public void newWorkflow() {
        // Opens the detail screen in new-record mode (action 1) without a transition animation.
        // Its result arrives with MESSAGE_BACK_REFRESH and is forwarded to observers and the
        // current fragment.
        Intent intent = new Intent(this, FlowDetailActivity.class);
        intent.putExtra("workflowId", workflowId);
        intent.putExtra("workTitle", workflowTitle);
        intent.putExtra("action", 1);
        startActivityForResult(intent, MESSAGE_BACK_REFRESH);
        overridePendingTransition(0, 0);
    }

    private void setNewButtonVisible() {
        // Also called from cancelBatch, where it restores the button according to isHadAddBtn
        // after showBatch hid it.
        if (button_new == null) {
            return;
        }
        button_new.setVisibility(isHadAddBtn ? View.VISIBLE : View.GONE);
    }

    /* 标签，排序，搜索 */
    private void setMenu() {
        // getLeftList must run first, since addSort needs sortItemBeanList and addLabels reads
        // infoItemBeanList.
        infoItemBeanList = getLeftList();
        menuContentLayout.clearMenu();
        addSort();
        addLabels();
        InfoDropMenuAdapter.SortMenuItem sortMenuItem = new InfoDropMenuAdapter.SortMenuItem(1, "排序");
        // 默认排序
        InfoSort infoSort = sortItemBeanList.get(defSortPos).getInfoSort();
        sortMenuItem.setInfoSort(infoSort);
        sortMenuItem.setName(infoSort.getRule().getTitle());
        menuItemList = new ArrayList<>();
        menuItemList.add(new InfoDropMenuAdapter.SearchMenuItem(0));
        menuItemList.add(sortMenuItem);
        menuItemList.add(new InfoDropMenuAdapter.LabelMenuItem(2));
        menuLayout.setMenu(menuItemList, new InfoDropMenuAdapter(this));
        // Only the search and label items open screens here; the sort item has no branch.
        menuLayout.setMenuClickListener(new MenuClickListener() {
            @Override
            public void menuClick(MenuItem menuItem) {
                if (menuItem instanceof InfoDropMenuAdapter.SearchMenuItem) {
                    // Search results return with SEARCH_BACK_REFRESH, which only reloads the
                    // current fragment.
                    if (FastClickUtil.isFastDoubleClick()) return;
                    Intent intent = new Intent(FLowActivity.this, FlowSearchListActivity.class);
                    intent.putExtra("workflowId", workflowId);
                    startActivityForResult(intent, SEARCH_BACK_REFRESH);
                } else if (menuItem instanceof InfoDropMenuAdapter.LabelMenuItem) {
                    if (FastClickUtil.isFastDoubleClick()) {
                        return;
                    }
                    // The label item opens a blank custom filter; the label it creates returns
                    // with CUSTOM_FILTER_BACK_REFRESH.
                    Intent intent = new Intent(FLowActivity.this, CustomFilterActivity.class);
                    intent.putExtra("title", "新建筛选");
                    intent.putExtra("appId", workflowId);
                    intent.putExtra("type", "workflow");
                    startActivityForResult(intent, CUSTOM_FILTER_BACK_REFRESH);
                }
            }
        });
        MenuUtil.bind(menuLayout, menuContentLayout);
    }

    private void addSort() {
        // Change animations are turned off on the item animator, so notifyItemChanged redraws rows
        // without the default cross-fade.
        RecyclerView recyclerView = new RecyclerView(this);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        final InfoSortAdapter infoSortAdapter = new InfoSortAdapter(sortItemBeanList);
        infoSortAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion, RecyclerView.ViewHolder viewHolder) {
                // Tapping a new row moves the selection and redraws both rows; tapping the
                // selected row again flips its ascending or descending order. For example, with
                // row 3 selected, tapping 5 redraws 3 and 5; tapping 5 again calls changeType and
                // redraws only 5. Either way the sort item takes the option's InfoSort and title,
                // and the fragment is rebuilt.
                InfoSortBean infoSortBean = sortItemBeanList.get(postion);
                if (infoSortBean.isTitle()) {
                    return;
                }
                int selectPostion = infoSortAdapter.getSelectPostion();
                infoSortAdapter.setSelectPostion(postion);
                if (selectPostion != -1 && selectPostion != postion) {
                    infoSortAdapter.notifyItemChanged(selectPostion);
                }
                if (selectPostion == postion) {
                    //修改正序or倒序
                    infoSortBean.changeType();
                }
                infoSortAdapter.notifyItemChanged(postion);
                InfoSort infoSort = infoSortBean.getInfoSort();
                InfoDropMenuAdapter.SortMenuItem sortMenuItem = (InfoDropMenuAdapter.SortMenuItem) menuItemList.get(1);
                sortMenuItem.setName(infoSort.getRule().getTitle());
                sortMenuItem.setInfoSort(infoSort);
                menuContentLayout.close();
                menuLayout.refreshSelectItem();
                showFragment();
            }
        });
        // Preselects the default sort so the list matches the title set in setMenu.
        infoSortAdapter.setSelectPostion(defSortPos);
        recyclerView.setAdapter(infoSortAdapter);
        menuContentLayout.addMenu(recyclerView);
    }

    private void addLabels() {
        // labelRule picks selectFlowLabel; the title is updated only when it found one.
        labelRule();
        if (selectFlowLabel != null) {
            titleTv.setText(selectFlowLabel.name);
        }
        LabelCache.getInstance().addAllLabels(infoItemBeanList);
    }

    // desc:默认标签的规则
    // 1.默认标签不为空，默认显示默认标签；
    // 2.否则显示类型为1的分组的第一个标签；
    // 3.再否则显示第一个含有标签的分组的第一个标签
    private void labelRule() {
        // flag1 and flag2 hold the group and child index of the default label, or -1 when none
        // matches.
        int flag1 = -1, flag2 = -1;
        for (int i = 0, length1 = infoItemBeanList.size(); i < length1; i++) {
            LabelItemBean labelItemBean = infoItemBeanList.get(i);
            if (labelItemBean.getChild() == null || labelItemBean.getChild().isEmpty()) {
                continue;
            }
            List<LabelItemBean> child = labelItemBean.getChild();
            for (int j = 0, length2 = child.size(); j < length2; j++) {
                // Each child is expected to carry a FlowLabel with an id.
                if (child.get(j).getFlowLabel().id.equals(defaultFlowLabelId)) {
                    flag1 = i;
                    flag2 = j;
                    break;
                }
            }
            if (flag1 != -1) {
                break;
            }
        }
        // Fallback: the first group whose own label has type "1", otherwise the first group with
        // any child label; either way that group's first child is chosen. A group's own label is
        // the one passed when addLabel created it. If neither search finds a group,
        // selectFlowLabel keeps its previous value.
        if (flag2 == -1) {
            int flag3 = -1;
            for (int i = 0; i < infoItemBeanList.size(); i++) {
                if (infoItemBeanList.get(i).getFlowLabel() != null && "1".equals(infoItemBeanList.get(i).getFlowLabel().type)) {
                    flag3 = i;
                    break;
                }
            }
            if (flag3 == -1) {
                for (int i = 0; i < infoItemBeanList.size(); i++) {
                    List<LabelItemBean> child = infoItemBeanList.get(i).getChild();
                    if (child == null || child.isEmpty()) {
                        continue;
                    }
                    for (int j = 0; j < child.size(); j++) {
                        if (child.get(j).getFlowLabel() != null) {
                            flag3 = i;
                            break;
                        }
                    }
                    if (flag3 != -1) {
                        break;
                    }
                }
            }
            if (flag3 == -1) {
                return;
            }
            selectFlowLabel = infoItemBeanList.get(flag3).getChild().get(0).getFlowLabel();
        } else {
            selectFlowLabel = infoItemBeanList.get(flag1).getChild().get(flag2).getFlowLabel();
        }
    }

    /**
     * Sorts labels into groups by numeric type, with non-numeric types counted as 0. Type 5 goes
     * to group 1, named after the first such label. Types 1 to 3 and 6 go to group 2 (数据筛选), and
     * 13 goes there too with its filter rules cached. Types 4, 7 to 11 and 14 go to group 3 (更多).
     * 0, 12 and other values are left out. Groups come back in key order 1, 2, 3.
     */
    private List<LabelItemBean> getLeftList() {
        List<LabelItemBean> list = new ArrayList<>();
        for (FlowLabel flowLabel : flowLabels) {
            int type = StringUtil.toInt(flowLabel.getType(), 0);
            if (type == 5) {
                addLabel(1, flowLabel.name, flowLabel, true);
            } else if ((type > 0 && type < 4) || type == 6) {
                addLabel(2, "数据筛选", flowLabel, true);
            } else if (type == 13) {
                addLabel(2, "数据筛选", flowLabel, true);
                saveCustomFilterRules(flowLabel);
            } else if (type == 4 || type > 6 && type < 12 || type == 14) {
                addLabel(3, "更多", flowLabel, true);
            }
        }
        // Makes sure group 2 exists even with no filter labels, so a label created later by custom
        // filter has a group to join; with isAdd false no child is added.
        addLabel(2, "数据筛选", new FlowLabel(), false);
        Set<Integer> keySet = map.keySet();
        ArrayList<Integer> l = new ArrayList<>();
        l.addAll(keySet);
        // Plain subtraction is enough here because the keys are only 1, 2 and 3.
        Collections.sort(l, new Comparator<Integer>() {
            @Override
            public int compare(Integer o1, Integer o2) {
                return o1 - o2;
            }
        });
        for (Integer key : l) {
            list.add(map.get(key));
        }
        return list;
    }

    /**
     * Creates group key on first use with defaultName and this flowLabel as its own label, so
     * later calls for the same key ignore both. With isAdd true it also appends a child for the
     * label. Example: two type 5 labels named A and B give group 1 named A with children A and B.
     */
    private void addLabel(int key, String defaultName, FlowLabel flowLabel, boolean isAdd) {
        LabelItemBean item = map.get(key);
        if (item == null) {
            item = new LabelItemBean(defaultName, flowLabel, new ArrayList<LabelItemBean>());
            map.put(key, item);
        }
        if (isAdd) {
            item.getChild().add(new LabelItemBean(flowLabel.name, flowLabel, null));
        }
    }

    // desc:保存所有筛选条件，用以标签管理
    private void saveCustomFilterRules(FlowLabel flowLabel) {
        // condition is a JSON object whose value field holds the rule array; the parsed rules are
        // cached under the label id for label management.
        JSONObject conditionJsonObject = JSON.parseObject(flowLabel.condition);
        List<FilterRule> filterRules = JSON.parseArray(conditionJsonObject.getString("value"), FilterRule.class);
        LabelCache.getInstance().addFilterRules(flowLabel.id, filterRules);
    }

    private void sortClick(InfoSort infoSort) {
        showFragment();
    }

    private void refreshFragment() {
        // The cast expects the list view's fragment; callers are search results and the batch
        // handler.
        Fragment fragment = getCurrentFragment();
        if (fragment != null) {
            FlowFragment flowFragment = (FlowFragment) fragment;
            flowFragment.load();
        }
    }

    @Override
    protected void onDestroy() {
        // The shared LabelCache and CardConfigureCache instances filled while this screen is open
        // are emptied when it closes.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        LabelCache.getInstance().clear();
        CardConfigureCache.getInstance().clear();
    }

    /**
     * Each listed view id is matched by one of the R.id checks below. Actions that open screens or
     * popups are guarded against double taps by FastClickUtil; cancel and the view switches are
     * not.
     */
    @OnClick({2131492977, 2131493920, 2131493085, 2131493221, 2131493220, 2131492935, 2131493179, 2131492932,
            2131492921, 2131492926})
    public void click(View view) {
        int id = view.getId();
        if (id == R.id.back) {
            Back();
        } else if (id == R.id.view_charts) {
            if (!FastClickUtil.isFastDoubleClick()) {
                Intent intent = new Intent(FLowActivity.this, InfoChartsActivity.class);
                intent.putExtra("appId", workflowId);
                intent.putExtra("app_type", "workflow");
                startActivity(intent);
            }
        } else if (id == R.id.doing) {
            // Builds the more menu: 批量操作 only when the list fragment has records, 应用说明 only when
            // there is a description or at least one image, and 卡片配置 always.
            menuContentLayout.closeWithCallback();
            List<InfoCommonOperateView.Bean> dataList = new ArrayList<>();
            if (getCurrentFragment() != null && getCurrentFragment() instanceof FlowFragment) {
                FlowFragment fragment = (FlowFragment) getCurrentFragment();
                if (fragment != null && fragment.mData != null && fragment.mData.size() > 0) {
                    InfoCommonOperateView.Bean bean = new InfoCommonOperateView.Bean("批量操作", "批量操作");
                    dataList.add(bean);
                }
            }
            if (flowAppInstructionBean != null) {
                if (!TextUtils.isEmpty(flowAppInstructionBean.getDescription()) ||
                        (flowAppInstructionBean.getImage() != null && flowAppInstructionBean.getImage().size() > 0)) {
                    InfoCommonOperateView.Bean bean = new InfoCommonOperateView.Bean("应用说明", "提示");
                    dataList.add(bean);
                }
            }
            InfoCommonOperateView.Bean bean = new InfoCommonOperateView.Bean("卡片配置", "配置");
            dataList.add(bean);

            InfoCommonOperateView view1 = new InfoCommonOperateView(this, dataList, new InfoCommonOperateView.OnItemClickListener() {
                @Override
                public void onItemClick(int position, Object data) {
                    InfoCommonOperateView.Bean bean1 = (InfoCommonOperateView.Bean) data;
                    // Dispatches on the bean's name, so these strings must match the names given
                    // above.
                    switch (bean1.getName()) {
                        case "应用说明": {
                            if (!FastClickUtil.isFastDoubleClick()) {
                                Intent intent = new Intent(FLowActivity.this, InfoAppInstructionsActivity.class);
                                intent.putExtra("app_instruction", flowAppInstructionBean);
                                startActivity(intent);
                            }
                            break;
                        }
                        case "批量操作": {
                            if (!FastClickUtil.isFastDoubleClick()) {
                                Fragment fragment = getCurrentFragment();
                                // The fragment is cast to BatchListener and must allow batch mode
                                // before the selection bar appears.
                                if (fragment != null && ((BatchListener) fragment).canShowBatch()) {
                                    showBatch();
                                }
                            }
                            break;
                        }
                        case "卡片配置": {
                            if (!FastClickUtil.isFastDoubleClick()) {
                                Intent intent = new Intent(FLowActivity.this, CardConfigureActivity.class);
                                intent.putExtra("isHasBoardView", isHasBoardView);
                                intent.putExtra("isHasCalendarView", isHasCalendarView);
                                intent.putExtra("type", "workflow");
                                intent.putExtra("appId", workflowId);
                                // cardType tells the configuration screen which view is current.
                                // It returns with CARD_CONFIGURE_BACK_REFRESH, which rebuilds the
                                // fragment.
                                Fragment fragment = getCurrentFragment();
                                if (fragment != null) {
                                    if (fragment instanceof FlowFragment) {
                                        intent.putExtra("cardType", "list");
                                    } else if (fragment instanceof BoardViewFragment) {
                                        intent.putExtra("cardType", "board");
                                    } else if (fragment instanceof CalendarFragment){
                                        intent.putExtra("cardType", "calendar");
                                    }
                                }
                                startActivityForResult(intent, CARD_CONFIGURE_BACK_REFRESH);
                            }
                            break;
                        }
                    }
                }
            });
            view1.showPopupWindow(view);
        } else if (id == R.id.info_head_check_cancel) {
            cancelBatch();
        } else if (id == R.id.info_head_check_allChecked) {
            if (!FastClickUtil.isFastDoubleClick()) {
                // Hands the last all-checked state reported by the fragment callbacks back to the
                // list fragment.
                Fragment fragment = getCurrentFragment();
                if (fragment != null) {
                    ((FlowFragment) fragment).setItemChecked(allchecked);
                }
            }
        } else if (id == R.id.activity_info_new) {
            if (!FastClickUtil.isFastDoubleClick()) {
                newWorkflow();
            }
        } else if (id == R.id.head_title_layout) {
            if (!FastClickUtil.isFastDoubleClick()) {
                Intent intent = new Intent(FLowActivity.this, LabelChooseActivity.class);
                intent.putExtra("appTitle", workflowTitle);
                // An empty id is sent when no label is selected; the chooser's answer returns with
                // LABEL_CHOOSE_BACK_REFRESH.
                intent.putExtra("labelId", selectFlowLabel == null ? "" : selectFlowLabel.id);
                intent.putExtra("defaultLabelId", defaultFlowLabelId);
                startActivityForResult(intent, LABEL_CHOOSE_BACK_REFRESH);
            }
        } else if (id == R.id.activity_info_list_view) {
            // Each view switch is skipped when that view is already active. Otherwise it sets
            // viewTag, restyles the tabs, saves the choice on the server and rebuilds the
            // fragment. Board and calendar work the same way with tags 1 and 2.
            if (viewTag == 0) {
                return;
            }
            viewTag = 0;
            initDefaultView();
            saveDefaultView();
            showFragment();
        } else if (id == R.id.activity_info_board_view) {
            if (viewTag == 1) {
                return;
            }
            viewTag = 1;
            initDefaultView();
            saveDefaultView();
            showFragment();
        } else if (id == R.id.activity_info_calendar_view) {
            if (viewTag == 2) {
                return;
            }
            viewTag = 2;
            initDefaultView();
            saveDefaultView();
            showFragment();
        }
    }

    // 显示Fragment
    public void showFragment() {
        // Each mode has its own container. With a selected label, a fresh fragment replaces the
        // one there; without one, the existing fragment is removed so no stale records show. Only
        // list mode passes the sort, which is also stored in LabelCache. commitAllowingStateLoss
        // lets this run from result and network callbacks even after state is saved. Any exception
        // ends the method silently.
        try {
            if (viewTag == 0) {
                InfoDropMenuAdapter.SortMenuItem sortMenuItem = (InfoDropMenuAdapter.SortMenuItem) menuItemList.get(1);
                InfoSort infoSort = sortMenuItem.getInfoSort();
                if (selectFlowLabel != null) {
                    LabelCache.getInstance().setInfoSort(infoSort);
                    FlowFragment fragment = FlowFragment.newInstance(workflowId, selectFlowLabel, infoSort);
                    fragment.setNotifyChangeCheckListener(this);
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.activity_info_listView, fragment);
                    fragmentTransaction.commitAllowingStateLoss();
                } else {
                    Fragment fragment = fragmentManager.findFragmentById(R.id.activity_info_listView);
                    if (fragment != null) {
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.remove(fragment);
                        fragmentTransaction.commitAllowingStateLoss();
                    }
                }
            } else if (viewTag == 1) {
                if (selectFlowLabel != null) {
                    // The board fragment gets the label's name and id but no sort.
                    BoardViewFragment fragment = BoardViewFragment.newInstance(workflowId, selectFlowLabel.name, selectFlowLabel.id, "workflow", null);
                    fragment.setNotifyChangeCheckListener(this);
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.activity_info_boardView, fragment);
                    fragmentTransaction.commitAllowingStateLoss();
                } else {
                    Fragment fragment = fragmentManager.findFragmentById(R.id.activity_info_boardView);
                    if (fragment != null) {
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.remove(fragment);
                        fragmentTransaction.commitAllowingStateLoss();
                    }
                }
            } else if (viewTag == 2) {
                if (selectFlowLabel == null) {
                    Fragment fragment = fragmentManager.findFragmentById(R.id.activity_info_calendarView);
                    if (fragment != null) {
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.remove(fragment);
                        fragmentTransaction.commitAllowingStateLoss();
                    }
                } else {
                    CalendarFragment fragment = CalendarFragment.newInstance(workflowId, selectFlowLabel.id, "workflow", null);
                    fragment.setNotifyChangeCheckListener(this);
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.activity_info_calendarView, fragment);
                    fragmentTransaction.commitAllowingStateLoss();
                }
            }
        } catch (Exception e){}
    }

    private Fragment getCurrentFragment() {
        // Picks the container by viewTag. showFragment only touches the current mode's container,
        // so fragments in hidden containers stay in the manager and are not returned here.
        Fragment fragment;
        if (viewTag == 1) {
            fragment = fragmentManager.findFragmentById(R.id.activity_info_boardView);
        } else if (viewTag == 2) {
            fragment = fragmentManager.findFragmentById(R.id.activity_info_calendarView);
        } else {
            fragment = fragmentManager.findFragmentById(R.id.activity_info_listView);
        }
        return fragment;
    }

    //显示多选
    private void showBatch() {
        // Hides the title, menu, add button and view switch, shows the check bar, count and batch
        // bar, then puts the list adapter into edit mode. The cast expects the list fragment, the
        // only one that offers 批量操作.
        titleRootLayout.setVisibility(View.GONE);
        check_root_layout.setVisibility(View.VISIBLE);
        menuContentLayout.closeWithCallback();
        menuLayout.setVisibility(View.GONE);
        checkCountTv.setVisibility(View.VISIBLE);
        button_new.setVisibility(View.GONE);
        batch_layout.setVisibility(View.VISIBLE);
        switchLayout.setVisibility(View.GONE);
        setBatchOperations();
        ((FlowFragment) getCurrentFragment()).changeAdapterMode("edit");
    }

    /**
     * Colors the number red and the fixed text grey. The 4-character prefix 已选择 plus a space and
     * the 4-character suffix of a space plus 条数据 bound the number. For count 12 the 10-character
     * text gets grey 0–4, red 4–6 and grey 6–10.
     */
    private Spannable getCheckCountStr(int count) {
        String allCount = String.format("已选择 %s 条数据", count);
        SpannableStringBuilder style = new SpannableStringBuilder(allCount);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4C4C")), 4, style.length() - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), style.length() - 4, style.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }

    private void setBatchOperations() {
        // Passes this activity twice and the handler whose codes 2000 and 2001 end batch mode; it
        // runs again on each count change.
        batch_layout.init(this, this, handler);
    }

    // desc:取消批量操作
    private void cancelBatch() {
        // Undoes showBatch, but restores the add button and view switch from isHadAddBtn and the
        // board and calendar flags instead of showing them unconditionally.
        titleRootLayout.setVisibility(View.VISIBLE);
        check_root_layout.setVisibility(View.GONE);
        menuLayout.setVisibility(View.VISIBLE);
        checkCountTv.setVisibility(View.GONE);
        setNewButtonVisible();
        batch_layout.setVisibility(View.GONE);
        setSwitchLayoutVisible();
        ((FlowFragment) getCurrentFragment()).changeAdapterMode("check");
    }

    // desc:全选
    @Override
    public void notifyChangeAllChecked() {
        // Called by the fragment when every item is checked; the button then reads 全不选.
        setAllChecked(true);
    }

    @Override
    public void notifyChangeNotAllChecked() {
        setAllChecked(false);
    }

    // desc:选择的个数
    @Override
    public void notifyCheckCout(int count) {
        // Each change of the checked count updates the text and initializes the batch bar again.
        checkCountTv.setText(getCheckCountStr(count));
        setBatchOperations();
    }

    @Override
    public void notifyEditBtnVisible() {
        // Shows the charts icon only when the current fragment has data: mData non-empty for the
        // list, or mCount or allCount above zero for board or calendar.
        if (getCurrentFragment() == null) {
            return;
        }
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof FlowFragment) {
            FlowFragment flowFragment = (FlowFragment) fragment;
            if (flowFragment.mData != null && flowFragment.mData.size() > 0) {
                viewChartsImageView.setVisibility(View.VISIBLE);
            } else {
                viewChartsImageView.setVisibility(View.GONE);
            }
        } else if (fragment instanceof BoardViewFragment) {
            BoardViewFragment boardViewFragment = (BoardViewFragment) fragment;
            if (boardViewFragment.mCount > 0) {
                viewChartsImageView.setVisibility(View.VISIBLE);
            } else {
                viewChartsImageView.setVisibility(View.GONE);
            }
        } else if (fragment instanceof CalendarFragment) {
            CalendarFragment calendarFragment = (CalendarFragment) fragment;
            if (calendarFragment.allCount > 0) {
                viewChartsImageView.setVisibility(View.VISIBLE);
            } else {
                viewChartsImageView.setVisibility(View.GONE);
            }
        }
    }

    private void setAllChecked(boolean flag) {
        check_text.setText(flag ? "全不选" : "全选");
        allchecked = flag;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMenuCount(InfoMenuCountEvent infoMenuCountEvent) {
        // Only counts for the selected label update the header. Values above 99 are capped, so 150
        // shows as (99).
        String labelId = infoMenuCountEvent.labelId;
        if (selectFlowLabel.id.equals(labelId)) {
            int count = infoMenuCountEvent.count;
            countTv.setText("(" + Math.min(count, 99) + ")");
        }
    }

    // desc:添加接收onActivityResult回调的观察者
    @Override
    public void addObserver(IActivityObserver observer) {
        // Duplicates are ignored, so each observer receives a result once.
        if (!observers.contains(observer)) {
            observers.push(observer);
        }
    }

    @Override
    public void notifyAllObserver(int requestCode, int resultCode, Intent data) {
        for (int i = 0; i < observers.size(); i++) {
            IActivityObserver iActivityObserver = observers.get(i);
            iActivityObserver.onActivityResult(requestCode, resultCode, data);
        }
    }

    // desc: 添加使用次数
    private void count() {
        // Reports one use of this workflow; the response goes to a default callback and is not
        // handled here.
        WorkflowServiceImpl.useCount(workflowId, "workflow", new AyResponseCallback<>());
    }

    // desc: 缓存master表的schema
    private void schemaCache() {
        try {
            // Collects the master table ids. For each matching schema table it appends the string
            // value of every field, each followed by a comma, then replaces the last comma with ]
            // to form a JSON array. Example: two fields {a} and {b} give [{a},{b}]. With no
            // matching fields the lone [ becomes ], parsing throws, and the catch leaves the cache
            // untouched.
            List<String> tableIds = new ArrayList<>();
            for (int i = 0; i < masterTables.size(); i++) {
                tableIds.add(masterTables.getJSONObject(i).getString("table_id"));
            }
            StringBuffer sb = new StringBuffer();
            sb.append("[");
            for (String tableid : schemaJson.keySet()) {
                for (String masterId : tableIds) {
                    if (masterId.equals(tableid)) {
                        JSONObject tableSchema = schemaJson.getJSONObject(tableid);
                        for (String fieldSchema : tableSchema.keySet()) {
                            sb.append(tableSchema.getString(fieldSchema)).append(",");
                        }
                    }
                }
            }
            sb.replace(sb.length() - 1, sb.length(), "]");
            List<Schema> schemas = JSON.parseArray(sb.toString(), Schema.class);
            // Schemas are keyed by id and belongs joined with _, so equal ids in different tables
            // stay apart; a later duplicate key replaces an earlier one.
            Map<String, Schema> map = new HashMap<>();
            for (Schema schema : schemas) {
                map.put(schema.getId() + "_" + schema.getBelongs(), schema);
            }
            if (schemas.size() > 0) {
                LabelCache.getInstance().putAllSchema(map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void isHasBoard() {
        // The response array must have at least two elements, and only the exact string "true"
        // counts as present. On failure the whole switch row is hidden.
        InfoServiceImpl.isHasBoards("workflow", workflowId, new AyResponseCallback<String[]>() {
            @Override
            public void onSuccess(String[] isBoards) {
                // index:0表示是否有看板视图，index：1表示是否有日历视图
                isHasBoardView = "true".equals(isBoards[0]);
                isHasCalendarView = "true".equals(isBoards[1]);
                setSwitchLayoutVisible();
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                switchLayout.setVisibility(View.GONE);
            }
        });
    }
    /**
     * 是否有看板或日历视图，设置视图能否切换显示的逻辑
     */
    private void setSwitchLayoutVisible(){
        // The row is hidden when neither view exists. Otherwise the list option stays, and board
        // and calendar each show their click area and divider only when present.
        if (isHasBoardView || isHasCalendarView){
            switchLayout.setVisibility(View.VISIBLE);
        }else {
            switchLayout.setVisibility(View.GONE);
            return;
        }
        if (isHasBoardView){
            boardViewClickArea.setVisibility(View.VISIBLE);
            boardViewLine.setVisibility(View.VISIBLE);
        }else{
            boardViewClickArea.setVisibility(View.GONE);
            boardViewLine.setVisibility(View.GONE);
        }
        if (isHasCalendarView){
            calendarViewClickArea.setVisibility(View.VISIBLE);
            calendarViewLine.setVisibility(View.VISIBLE);
        }else {
            calendarViewClickArea.setVisibility(View.GONE);
            calendarViewLine.setVisibility(View.GONE);
        }
    }
    /**
     * 初始化tab
     */
    private void initDefaultView(){
        // Shows only the active mode's container and colors its tab with ab_bg_color and the
        // others with color_666. The drop-down menu is closed and hidden for board and calendar,
        // which receive no sort, and shown for the list.
        if (viewTag == 1){
            listViewLayout.setVisibility(View.GONE);
            calendarViewLayout.setVisibility(View.GONE);
            boardViewLayout.setVisibility(View.VISIBLE);
            menuContentLayout.closeWithCallback();
            menuLayout.setVisibility(View.GONE);
            listViewIcon.setTextColor(getResources().getColor(R.color.color_666));
            listViewText.setTextColor(getResources().getColor(R.color.color_666));
            boardViewIcon.setTextColor(getResources().getColor(R.color.ab_bg_color));
            boardViewText.setTextColor(getResources().getColor(R.color.ab_bg_color));
            calendarViewIcon.setTextColor(getResources().getColor(R.color.color_666));
            calendarViewText.setTextColor(getResources().getColor(R.color.color_666));
        } else if (viewTag == 2){
            listViewLayout.setVisibility(View.GONE);
            calendarViewLayout.setVisibility(View.VISIBLE);
            boardViewLayout.setVisibility(View.GONE);
            menuContentLayout.closeWithCallback();
            menuLayout.setVisibility(View.GONE);
            listViewIcon.setTextColor(getResources().getColor(R.color.color_666));
            listViewText.setTextColor(getResources().getColor(R.color.color_666));
            boardViewIcon.setTextColor(getResources().getColor(R.color.color_666));
            boardViewText.setTextColor(getResources().getColor(R.color.color_666));
            calendarViewIcon.setTextColor(getResources().getColor(R.color.ab_bg_color));
            calendarViewText.setTextColor(getResources().getColor(R.color.ab_bg_color));
        }
        else{
            listViewLayout.setVisibility(View.VISIBLE);
            calendarViewLayout.setVisibility(View.GONE);
            boardViewLayout.setVisibility(View.GONE);
            menuLayout.setVisibility(View.VISIBLE);
            listViewIcon.setTextColor(getResources().getColor(R.color.ab_bg_color));
            listViewText.setTextColor(getResources().getColor(R.color.ab_bg_color));
            boardViewIcon.setTextColor(getResources().getColor(R.color.color_666));
            boardViewText.setTextColor(getResources().getColor(R.color.color_666));
            calendarViewIcon.setTextColor(getResources().getColor(R.color.color_666));
            calendarViewText.setTextColor(getResources().getColor(R.color.color_666));
        }
    }
    /**
     * 保存默认view
     */
    private void saveDefaultView(){
        // Writes the inverse of the default_open_view mapping in buildLabel. Success and failure
        // are both ignored, so the view still switches locally.
        String viewValue = "list";
        if (viewTag == 1){
            viewValue = "board";
        } else if (viewTag == 2){
            viewValue = "calendar";
        }
        InfoServiceImpl.saveDefaultView("workflow", workflowId, viewValue, new AyResponseCallback<String >() {
            @Override
            public void onFail(ApiException e) {
                super.onFail(e);

            }

            @Override
            public void onSuccess(String s) {

            }

        });
    }

}
