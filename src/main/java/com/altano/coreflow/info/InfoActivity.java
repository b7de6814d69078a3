/*
 * Shows the records of one app as a list, board or calendar, filtered by a selected label. It
 * reads the "title" and "tableId" extras, loads the app's label, sort and view configuration from
 * the server, and builds a drop-down menu with search, sort and custom-filter entries. Start-up
 * follows the order in onCreate: views are bound, a delayed task fetches the remind flag when
 * online, and then getLabelList parses the configuration on an IO thread. Back on the main thread
 * it builds the menu, picks the view and shows the fragment. Shared fields such as
 * selectInfoLabel, viewTag, masterTableId and the sort tab at index 1 of menuItemList are read by
 * showFragment every time it rebuilds the fragment. Results from the other screens update that
 * state in onActivityResult, and batch mode swaps the header for a check bar that is driven by
 * fragment callbacks and a Handler message.
 */
package com.altano.coreflow.info;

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
import android.text.Spanned;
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
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.BaseActivity;
import com.android.ayplatform.entiy.core.IActivityObserver;
import com.altano.appresource.entity.event.InfoMenuCountEvent;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.DensityUtil;
import com.altano.base.utils.FastClickUtil;
import com.altano.base.utils.NetUtil;
import com.altano.base.utils.StringUtil;
import com.altano.coreflow.R;
import com.altano.coreflow.R2;
import com.android.ayplatform.activity.customfilter.CustomFilterActivity;
import com.altano.coreflow.customfilter.model.FilterField;
import com.altano.coreflow.customfilter.model.FilterRule;
import com.android.ayplatform.activity.info.adapter.InfoDropMenuAdapter;
import com.altano.coreflow.info.listener.BatchListener;
import com.android.ayplatform.activity.info.models.InfoAppInstructionBean;
import com.android.ayplatform.activity.info.models.InfoLabel;
import com.android.ayplatform.activity.info.models.InfoNode;
import com.android.ayplatform.activity.info.models.InfoSort;
import com.android.ayplatform.activity.info.models.LabelItemBean;
import com.altano.coreflow.info.model.card.CardFieldSelectBean;
import com.altano.coreflow.info.util.CardConfigureCache;
import com.altano.coreflow.info.util.CardUtil;
import com.android.ayplatform.activity.info.utils.InfoDataUtils;
import com.altano.coreflow.info.util.LabelCache;
import com.altano.coreflow.info.util.SlaveBigDataCache;
import com.altano.coreflow.info.view.InfoCommonOperateView;
import com.altano.coreflow.info.view.InfoOperateBatchView;
import com.android.ayplatform.proce.interfImpl.InfoServiceImpl;
import com.android.ayplatform.proce.interfImpl.WorkflowServiceImpl;
import com.altano.coreflow.sort.InfoSortAdapter;
import com.altano.coreflow.sort.InfoSortBean;
import com.altano.coreflow.sort.InfoSortUtil;
import com.android.ayplatform.activity.workflow.core.models.Field;
import com.android.ayplatform.activity.workflow.core.provider.IWorkActivityObservable;
import com.android.ayplatform.activity.workflow.core.utils.ColorValueUtil;
import com.android.ayplatform.activity.workflow.core.utils.FieldFilterUtil;
import com.android.ayplatform.activity.workflow.models.FlowCache;
import com.galveza.fontlib.FontIconUtil;
import com.galveza.fontlib.IconTextView;
import com.galveza.util.ToastUtil;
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
 * Registered under a router path so it can be opened by path. It also acts as the check listener
 * for its fragments and as an observable that forwards activity results to registered observers.
 */
@Route(path = "/coreflow/InfoActivity")
public class InfoActivity extends BaseActivity implements InfoBaseFragment.NotifyChangeCheckListener, IWorkActivityObservable {

    /**
     * Fields like this one are filled by ButterKnife.bind in onCreate, so they are null before
     * that call. Some use raw resource ids and others use R2 constants.
     */
    @BindView(2131493178)
    TextView titleTv;
    @BindView(2131493171)
    IconTextView headArrow;
    @BindView(R2.id.doing)
    IconTextView doingView;
    @BindView(R2.id.activity_info_new)
    IconTextView button_new;
    @BindView(2131493173)
    TextView countTv;

    @BindView(2131492933)
    DropDownMenu menuLayout;                // 下拉筛选菜单布局
    @BindView(2131492934)
    DropMenuContent menuContentLayout;      // 下拉筛选菜单内容布局
    @BindView(2131493222)
    RelativeLayout check_root_layout;       // 批量操作顶部布局 视图
    @BindView(2131493223)
    TextView check_text;                    // 批量操作顶部全选
    @BindView(2131492927)
    TextView checkCountTv;                  // 批量操作顶部布选择条目数
    @BindView(2131492916)
    InfoOperateBatchView batchRecycler;     // 批量操作布局

    @BindView(2131493180)
    View titleRootLayout;
    @BindView(2131492954)
    LinearLayout switchLayout;
    @BindView(2131492930)
    IconTextView listViewIcon;
    @BindView(2131492918)
    IconTextView boardViewIcon;
    @BindView(2131492923)
    IconTextView calendarViewIcon;
    @BindView(2131492929)
    FrameLayout listViewLayout;        // 列表视图切换
    @BindView(2131492917)
    FrameLayout boardViewLayout;       // 看板切换
    @BindView(2131492922)
    FrameLayout calendarViewLayout;    // 日历视图切换

    @BindView(R2.id.activity_info_board_view)
    LinearLayout boardViewClickArea;
    @BindView(R2.id.activity_info_calendar_view)
    LinearLayout calendarViewClickArea;

    @BindView(R2.id.view_charts)
    IconTextView viewChartsImageView;           // 数据分析 按钮

    @BindView(2131492931)
    TextView listViewText;
    @BindView(2131492920)
    TextView boardViewText;
    @BindView(2131492925)
    TextView calendarViewText;
    @BindView(2131492919)
    View boardViewLine;
    @BindView(2131492924)
    View calendarViewLine;

    /**
     * Header title taken from the "title" extra and passed on to the list fragment, the search
     * screen and the label chooser.
     */
    private String infoTitle = "";
    private String appId = "";
    private String defaultInfoLabelId;
    private List<LabelItemBean> infoItemBeanList;
    private List<MenuItem> menuItemList;
    private InfoLabel selectInfoLabel;
    private List<InfoSortBean> sortItemBeanList;
    private FragmentManager fragmentManager;

    /**
     * Groups of the left label list, keyed by a menu state number: 1 for type 9, 2 for type 1, 3
     * for the data-filter group and 4 for the "更多" group. getLeftList emits the groups in
     * ascending key order, and onActivityResult also appends custom labels under key 3.
     */
    private Map<Integer, LabelItemBean> map = new HashMap<>(); //map记录已经添加的label

    /**
     * Empty until buildLabel reads it from the configuration. The search screen, custom filter,
     * label chooser, new-record screen, batch view and every fragment receive it.
     */
    private String masterTableId = "";
    /**
     * Set from the remind request, or forced false when offline. When no default label matches,
     * labelRule uses it to pick the first child of the first group.
     */
    private boolean hasRemind;
    /**
     * Index into sortItemBeanList of the default sort. It sets both the sort tab's initial text
     * and the sort adapter's initial selection.
     */
    private int defSortPos;
    /**
     * Stays null unless the configuration has an "app_info" object. The "更多" popup checks it
     * before offering the instructions entry.
     */
    private InfoAppInstructionBean infoAppInstructionBean;
    /**
     * Mirrors the all-checked state last reported by the fragment and is passed back to it when
     * the toggle is tapped.
     */
    private boolean allchecked = false;

    /**
     * Observers added through addObserver. notifyAllObserver walks them from the bottom of the
     * stack, so they are notified in insertion order.
     */
    Stack<IActivityObserver> observers = new Stack<>();

    /**
     * 页面返回刷新时的请求码
     */
    public static final int MESSAGE_BACK_REFRESH = 3 << 8;
    /**
     * Request codes are small integers shifted left by 8, so 5 << 8 = 1280, 6 << 8 = 1536, 7 << 8
     * = 1792 and 8 << 8 = 2048, next to 3 << 8 = 768 above. All of them are distinct, and
     * onActivityResult switches on them.
     */
    public static final int CUSTOM_FILTER_BACK_REFRESH = 5 << 8;
    public static final int LABEL_CHOOSE_BACK_REFRESH = 6 << 8;
    public static final int CARD_CONFIGURE_BACK_REFRESH = 7 << 8;
    public static final int SEARCH_BACK_REFRESH = 8 << 8;

    /**
     * buildLabel replaces this list and sets it to null when parsing fails. getLabelList's success
     * callback treats that null as a configuration error and closes the page.
     */
    private List<InfoLabel> infoLabels = new ArrayList<>();
    private int viewTag; // 当前视图 0、列表 1、看板  2、日历
    /**
     * Both flags come from isHasBoard. They decide the switch bar's buttons and are passed to the
     * card configure screen.
     */
    private boolean isHasBoardView;
    private boolean isHasCalendarView;
    private boolean isHadAddBtn = true; // 判断可新建应用才能新建,默认为可创建

    /**
     * The order matters. Views must be bound before initView touches them, and initData must set
     * appId before delayLoad, isHasBoard and count send it to the server. The EventBus
     * registration here pairs with the unregister in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initData();
        initView();
        // Pairs with the FlowCache clear and reset in onDestroy.
        FlowCache.pushCache();
        delayLoad();
        isHasBoard();
        count();
    }

    /**
     * Fills each icon-font view with a glyph looked up by name and keeps the support
     * FragmentManager that showFragment and getCurrentFragment rely on. The menu content gets a
     * bottom margin of 150 dp converted to pixels.
     */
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
        menuContentLayout.setMerginBottom(DensityUtil.dip2px(this, 150));
    }

    /**
     * The "tableId" extra becomes appId, the id sent with every service call. If an extra is
     * missing, its field ends up null.
     */
    private void initData() {
        Intent intent = getIntent();
        infoTitle = intent.getStringExtra("title");
        appId = intent.getStringExtra("tableId");
    }

    /**
     * Returns a new head layout inflated without a parent. The headTitle argument is not read.
     */
    @Override
    public View createHeadView(String headTitle) {
        return View.inflate(this, R.layout.view_info_activity_head, null);
    }

    /**
     * Runs 100 ms later on the inherited mHandler. When online, getRemindMsg fetches the remind
     * flag first and then calls getLabelList. When offline, the flag is forced false and labels
     * are requested at once, so labelRule never takes its remind branch.
     */
    private void delayLoad() {
        // 如果未联网 不去获取消息
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (NetUtil.isNetworkAvailable(InfoActivity.this)) {
                    getRemindMsg();
                } else {
                    hasRemind = false;
                    getLabelList();
                }
            }
        }, 100);

    }

    /**
     * 统计应用使用次数
     */
    private void count() {
        // Reports one use of this app under the "information" type, and the plain callback ignores
        // the reply.
        WorkflowServiceImpl.useCount(appId, "information", new AyResponseCallback<>());
    }

    /**
     * Only RESULT_OK results are handled. A search result always returns early, and custom filter
     * and label chooser results return early when data is present, so neither observers nor the
     * fragment see them. All other codes, including MESSAGE_BACK_REFRESH and card configure, reach
     * the observers and then the current fragment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) return;
        if (requestCode == SEARCH_BACK_REFRESH) {
            refreshFragment();
            return;
        } else if (requestCode == CUSTOM_FILTER_BACK_REFRESH && data != null) {
            InfoLabel customLabel = data.getParcelableExtra("label");
            if (customLabel != null) {
                // The new label joins infoLabels and the key 3 group. Its condition is parsed into
                // cached filter rules under its id, and it then becomes the selected label shown
                // in the title.
                infoLabels.add(customLabel);

                // 从自定义筛选进来的标签不走labelRule规则，直接构建新的menu数据
                addLabel(3, "数据筛选", customLabel, true);
                saveCustomFilterRules(customLabel);

                selectInfoLabel = customLabel;
                titleTv.setText(customLabel.name);
            }
            // Runs even when no label came back, so the current view's fragment is rebuilt either
            // way.
            showFragment();
            menuContentLayout.close();
            return;

        } else if (requestCode == LABEL_CHOOSE_BACK_REFRESH && data != null) {
            // Every extra is optional: a new default id, a newly selected label, a delete flag and
            // a rename. When the last three are all absent nothing is redrawn, and a lone
            // defaultLabelId only updates the field for the next labelRule.
            String defaultLabelId = data.getStringExtra("defaultLabelId");
            if (defaultLabelId != null) {
                defaultInfoLabelId = defaultLabelId;
            }

            InfoLabel temp = data.getParcelableExtra("selectLabel");
            if (temp != null) {
                selectInfoLabel = temp;
            }

            boolean isDelete = data.getBooleanExtra("delete", false);
            if (isDelete) {
                labelRule(); //删除标签后，执行标签返回逻辑
            }

            String rename = data.getStringExtra("rename");
            if (rename != null) {
                // Renames whatever selectInfoLabel holds after the two steps above. That may be
                // the returned label, the label labelRule picked after a delete, or the previous
                // selection.
                selectInfoLabel.name = rename;
            }

            if (temp == null && !isDelete && rename == null) {
                return;
            }

            titleTv.setText(selectInfoLabel.name);
            showFragment();
            menuContentLayout.close();
            return;

        } else if (requestCode == CARD_CONFIGURE_BACK_REFRESH && data != null) {
            showFragment();
        }

        // Observers are notified before the fragment. The fragment is looked up in the container
        // that matches viewTag.
        notifyAllObserver(requestCode, resultCode, data);

        Fragment fragment = getCurrentFragment();
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 获取列表
     */
    private void getLabelList() {
        // The map step runs on the IO scheduler, so parsing and cache filling happen off the main
        // thread. The empty string it returns only signals completion. On success the order is
        // fixed: setMenu needs sortItemBeanList and defSortPos, and showFragment needs
        // menuItemList and the selectInfoLabel that setMenu sets.
        InfoServiceImpl.getBasicData(appId)
                .observeOn(Rx.createIOScheduler())
                .map(new Function<JSONObject, String>() {
                    @Override
                    public String apply(JSONObject jsonObject) throws Exception {
                        dealAppInfoData(jsonObject);
                        buildLabel(jsonObject);
                        return "";
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AyResponseCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        // Null after buildLabel caught an exception or the parsed label list was
                        // null.
                        if (infoLabels == null) {
                            showToast("应用配置错误");
                            finish();
                        } else {
                            setMenu();
                            setNewButtonVisible();
                            initDefaultView();
                            showFragment();
                        }
                    }

                    @Override
                    public void onFail(ApiException e) {
                        super.onFail(e);
                        hideProgress();
                        showToast(e.message);
                    }
                });
    }

    /**
     * 应用内部的数据配置
     *
     * @param object
     */
    private void dealAppInfoData(JSONObject object) {
        // Maps the "app_info" object onto the bean used by the "更多" popup. A missing key leaves
        // the field null.
        infoAppInstructionBean = object.getObject("app_info", InfoAppInstructionBean.class);
    }

    /**
     * 构建标签和排序数据
     *
     * @param object
     */
    private void buildLabel(JSONObject object) {
        // Any exception clears infoLabels, so the page reports a configuration error. Fields
        // assigned before the failure keep their new values, and later ones keep their defaults
        // (viewTag 0, isHadAddBtn true).
        try {
            infoLabels = InfoDataUtils.getLabel(object.getString("label"));
            // convertInfoData returns a two-element array: the flat sort list including title rows
            // at index 0, and the default selected position at index 1. The casts depend on that
            // shape.
            Object[] objects = InfoSortUtil.convertInfoData(InfoDataUtils.getSortData(object), InfoDataUtils.getMasterTables(object), false);
            sortItemBeanList = (List<InfoSortBean>) objects[0];
            defSortPos = (int) objects[1];

            masterTableId = InfoDataUtils.getMaterTableId(object);

            // Fills shared base data for masterTableId, so it has to run after the id is read.
            InfoDataUtils.parseBaseData(object, masterTableId, true);

            JSONObject expend_config = object.getJSONObject("expend_config");
            defaultInfoLabelId = InfoDataUtils.getDefaultLabelId(expend_config); //获取默认label

            // If the "expend_config" object is missing, this call throws a NullPointerException,
            // which the catch turns into the configuration error.
            if (expend_config.containsKey("filter_fields")) {
                JSONObject filterFields = expend_config.getJSONObject("filter_fields");
                // The filter fields arrive as a JSON array string under filter_fields.filter. That
                // string is parsed a second time into FilterField objects and added to LabelCache.
                String filter = filterFields.getString("filter");
                List<FilterField> list = JSON.parseArray(filter, FilterField.class);
                LabelCache.getInstance().addFilterFields(list);
            }

            // The "list" object describes the list card fields, and the parsed list is stored in
            // CardConfigureCache.
            JSONObject listCard = object.getJSONObject("list");
            List<CardFieldSelectBean> list = CardUtil.parseCardList(listCard);
            CardConfigureCache.getInstance().setListFieldList(list);

            // Caches the colour rules from expend_config under the condition key derived from
            // InfoDetailActivity.
            ColorValueUtil.cacheColorValue(expend_config, ColorValueUtil.getConditionKey(InfoDetailActivity.class));

            // default_open_view : list / board /calendar
            String defaultOpen = object.getString("default_open_view");
            // Any other value, including a missing key, opens the list view.
            if ("board".equals(defaultOpen)) {
                viewTag = 1;
            } else if ("calendar".equals(defaultOpen)) {
                viewTag = 2;
            } else {
                viewTag = 0;
            }

            if (object.containsKey("add_button")) {
                String addBtn = object.getString("add_button");
                // The add button shows unless FieldFilterUtil judges the value empty. A missing
                // key keeps the default of true.
                isHadAddBtn = !FieldFilterUtil.isFieldEmpty(addBtn);
            }

        } catch (Exception e) {
            e.printStackTrace();
            infoLabels = null;
        }
    }

    /**
     * 设置筛选菜单列表
     */
    private void setMenu() {
        // getLeftList must run first because it fills infoItemBeanList, which labelRule walks
        // inside addLabels. clearMenu drops panels from an earlier call before addSort adds the
        // sort list panel.
        infoItemBeanList = getLeftList();

        menuContentLayout.clearMenu();

        addSort();
        addLabels();

        // The tabs are built in the order search, sort, label. showFragment and the sort click
        // handler both read index 1 as the sort tab, so that order has to stay. The sort tab
        // starts with the rule title of the default sort.
        InfoDropMenuAdapter.SortMenuItem sortItem = new InfoDropMenuAdapter.SortMenuItem(1, "排序");
        InfoSort infoSort = sortItemBeanList.get(defSortPos).getInfoSort();
        sortItem.setInfoSort(infoSort);   // 设置默认排序标签
        sortItem.setName(infoSort.getRule().getTitle());   // 设置默认排序标签

        menuItemList = new ArrayList<>();
        menuItemList.add(new InfoDropMenuAdapter.SearchMenuItem(0));
        menuItemList.add(sortItem);
        menuItemList.add(new InfoDropMenuAdapter.LabelMenuItem(2));

        menuLayout.setMenu(menuItemList, new InfoDropMenuAdapter(this));
        menuLayout.setMenuClickListener(new MenuClickListener() {
            @Override
            public void menuClick(MenuItem item) {
                // Clicks on the sort tab match neither check and do nothing here.
                Intent intent;
                if (item instanceof InfoDropMenuAdapter.SearchMenuItem) {
                    // The fast double-click guard keeps a second quick tap from opening the screen
                    // twice.
                    if (FastClickUtil.isFastDoubleClick()) return;
                    intent = new Intent(InfoActivity.this, InfoSearchListActivity.class);
                    intent.putExtra("appId", appId);
                    intent.putExtra("tableId", masterTableId);
                    intent.putExtra("infoTitle", infoTitle);
                    startActivityForResult(intent, SEARCH_BACK_REFRESH);

                } else if (item instanceof InfoDropMenuAdapter.LabelMenuItem) {
                    if (FastClickUtil.isFastDoubleClick()) return;
                    intent = new Intent(InfoActivity.this, CustomFilterActivity.class);
                    intent.putExtra("title", "新建筛选");
                    intent.putExtra("appId", appId);
                    intent.putExtra("tableId", masterTableId);
                    intent.putExtra("type", "information");
                    startActivityForResult(intent, CUSTOM_FILTER_BACK_REFRESH);
                }
            }
        });
        MenuUtil.bind(menuLayout, menuContentLayout);
    }

    /**
     * 添加排序
     */
    private void addSort() {
        // Change animations are turned off, so the notifyItemChanged calls below redraw rows
        // without the default crossfade.
        RecyclerView sortView = new RecyclerView(this);
        ((SimpleItemAnimator) sortView.getItemAnimator()).setSupportsChangeAnimations(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        sortView.setLayoutManager(layoutManager);
        final InfoSortAdapter infoSortAdapter = new InfoSortAdapter(sortItemBeanList);
        infoSortAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position, RecyclerView.ViewHolder viewHolder) {
                // Title rows ignore taps. Tapping a new row moves the selection and redraws the
                // old row. Tapping the selected row again calls changeType on it. For example,
                // with row 2 selected, tapping 2 calls changeType and redraws only row 2, while
                // tapping 5 redraws rows 2 and 5 with no changeType.
                InfoSortBean infoSortBean = sortItemBeanList.get(position);
                if (infoSortBean.isTitle()) return;

                // Read before setSelectPostion, so the comparisons below are between the previous
                // selection and the tapped row.
                int selectedPosition = infoSortAdapter.getSelectPostion();
                infoSortAdapter.setSelectPostion(position);
                if (selectedPosition != -1 && selectedPosition != position) {
                    infoSortAdapter.notifyItemChanged(selectedPosition);
                }

                if (selectedPosition == position) {
                    infoSortBean.changeType();
                }
                infoSortAdapter.notifyItemChanged(position);

                InfoSort infoSort = infoSortBean.getInfoSort();
                // Copies the chosen sort into the sort tab. Its text then shows the rule title,
                // and showFragment hands the sort to the new list fragment.
                InfoDropMenuAdapter.SortMenuItem sortItem = (InfoDropMenuAdapter.SortMenuItem) menuItemList.get(1);
                sortItem.setName(infoSort.getRule().getTitle());
                sortItem.setInfoSort(infoSort);

                menuContentLayout.close();
                menuLayout.refreshSelectItem();
                showFragment();
            }
        });
        // The adapter starts on the default sort, so the panel matches the tab text set in
        // setMenu.
        infoSortAdapter.setSelectPostion(defSortPos);
        sortView.setAdapter(infoSortAdapter);
        sortView.setAdapter(infoSortAdapter);

        menuContentLayout.addMenu(sortView);
    }

    /**
     * 添加label
     */
    private void addLabels() {

        //更新 selectInfoLabel 数据
        labelRule();

        // Shows the name of the label selected by labelRule.
        titleTv.setText(selectInfoLabel.name);

        // Hands the grouped label list to LabelCache.
        LabelCache.getInstance().addAllLabels(infoItemBeanList);
    }

    /**
     * 判断标签的情况
     */
    private void labelRule() {
        // 获取默认标签的索引
        int parentIndex = -1;
        // Both indices stay -1 unless some group's child has the default label id. The outer loop
        // stops at the first match because of the check on parentIndex below.
        int childIndex = -1;
        for (int i = 0, size = infoItemBeanList.size(); i < size; i++) {
            LabelItemBean labelItemBean = infoItemBeanList.get(i);
            if (labelItemBean.getChild() != null && !labelItemBean.getChild().isEmpty()) {
                List<LabelItemBean> labels = labelItemBean.getChild();    // 获取标签
                int labelSize = labels.size();
                for (int j = 0; j < labelSize; j++) {
                    // A null defaultInfoLabelId never matches, which sends selection to the
                    // fallbacks below.
                    if (labels.get(j).getInfoLabel().id.equals(defaultInfoLabelId)) {
                        parentIndex = i;
                        childIndex = j;
                        break;
                    }
                }
                if (parentIndex != -1) {
                    break;
                }
            }
        }

        // Selection order: first the default label if found. Otherwise, with the remind flag set,
        // the first child of group 0. Otherwise the first group whose label type is "1", or else
        // the first group with a labelled child, starting after group 0 when group 0 is type "9".
        // For example, with groups [type 9, type 1, filter], no default and no remind, index 1 is
        // chosen and its first child selected.
        LabelItemBean temp = null;
        if (childIndex != -1) {
            temp = infoItemBeanList.get(parentIndex).getChild().get(childIndex);  // 默认标签为选中标签
        } else {
            if (hasRemind) {
                // 有提醒时选中第一个分组的第一个标签
                temp = infoItemBeanList.get(0).getChild().get(0);
            } else {

                // 没有提醒时优先选中系统标签，否则选中第一个有内容的分组
                int firstPosition = -1;
                for (int i = 0; i < infoItemBeanList.size(); i++) {
                    // A group's label is the one that first created the group in addLabel, so this
                    // checks the type of the first label filed under each key.
                    if (infoItemBeanList.get(i).getInfoLabel() != null
                            && "1".equals(infoItemBeanList.get(i).getInfoLabel().type)) {
                        firstPosition = i;
                        break;
                    }
                }

                if (firstPosition == -1) {
                    // 非系统标签
                    InfoLabel label = infoItemBeanList.get(0).getInfoLabel();
                    // When group 0 is type "9", the search starts at index 1 and falls back to
                    // group 0 if nothing is found, so this branch never reaches the early return.
                    if (label != null && "9".equals(label.type)) {
                        for (int i = 1; i < infoItemBeanList.size(); i++) {
                            List<LabelItemBean> child = infoItemBeanList.get(i).getChild();
                            if (child != null && !child.isEmpty()) {
                                for (int j = 0; j < child.size(); j++) {
                                    if (child.get(j).getInfoLabel() != null) {
                                        firstPosition = i;
                                        break;
                                    }
                                }
                                if (firstPosition != -1) {
                                    break;
                                }
                            }
                        }

                        if (firstPosition == -1) firstPosition = 0;
                    } else {
                        for (int i = 0; i < infoItemBeanList.size(); i++) {
                            List<LabelItemBean> child = infoItemBeanList.get(i).getChild();
                            if (child != null && !child.isEmpty()) {
                                for (int j = 0; j < child.size(); j++) {
                                    if (child.get(j).getInfoLabel() != null) {
                                        firstPosition = i;
                                        break;
                                    }
                                }

                                if (firstPosition != -1) {
                                    break;
                                }
                            }
                        }
                    }
                }

                // Only the branch that searches from index 0 can leave this at -1. The method then
                // returns and selectInfoLabel keeps its previous value.
                if (firstPosition == -1) {
                    return;
                }
                // The first child of the chosen group is taken, even when a later child was the
                // one that matched.
                temp = infoItemBeanList.get(firstPosition).getChild().get(0);
            }
        }

        selectInfoLabel = temp.getInfoLabel();
    }

    /**
     * 添加目录数据
     * 左侧菜单目录
     */
    private List<LabelItemBean> getLeftList() {
        // Files each server label into a group by its numeric type, using toInt with a default of
        // 0. Type 9 goes to key 1 and type 1 to key 2, each group titled with the first such
        // label's name. Types 3 and 4 go to key 3 "数据筛选", and type 4 also caches its filter rules.
        // Types 2, 5 to 8 and 14 go to key 4 "更多". Every other type, including 0 and 10 to 13, is
        // dropped.
        List<LabelItemBean> leftBeanList = new ArrayList<>();

        InfoLabel infoLabel;

        for (int i = 0, size = infoLabels.size(); i < size; i++) {
            infoLabel = infoLabels.get(i);
            int iType = StringUtil.toInt(infoLabel.type, 0);

            if (iType == 1) {
                addLabel(2, infoLabel.name, infoLabel, true);
            } else if (iType == 9) {
                addLabel(1, infoLabel.name, infoLabel, true);
            } else if (iType == 3) {
                addLabel(3, "数据筛选", infoLabel, true);
            } else if (iType == 4) {
                addLabel(3, "数据筛选", infoLabel, true);
                saveCustomFilterRules(infoLabel);
            } else if (iType == 2 || (iType > 4 && iType < 9) || iType == 14) {
                addLabel(4, "更多", infoLabel, true);
            }
        }

        // 确保数据筛选分组一直存在
        addLabel(3, "数据筛选", new InfoLabel(), false);

        //对map进行排序
        Set<Integer> integers = map.keySet();
        // Keys are copied out and sorted ascending, so groups come out in key order whatever order
        // the labels arrived in. For example, labels of types 4, 9 and 1 give groups keyed 1, 2
        // and 3.
        ArrayList<Integer> key_array = new ArrayList<>();
        key_array.addAll(integers);

        Collections.sort(key_array, new Comparator<Integer>() {
            @Override
            public int compare(Integer o1, Integer o2) {
                // Subtraction cannot overflow for the small keys 1 to 4 used here.
                return o1 - o2;
            }
        });
        for (Integer i : key_array) {
            LabelItemBean item = map.get(i);
            leftBeanList.add(item);
        }

        return leftBeanList;
    }

    /**
     * Creates the group for menuState on first use, with this title and infoLabel. Later calls
     * with the same key keep the first title and label and only append a child when needChild is
     * true. Children get a null child list, which labelRule's null checks allow for.
     */
    private void addLabel(int menuState, String title, InfoLabel infoLabel, boolean needChild) {
        LabelItemBean labelItemBean = map.get(menuState);
        if (labelItemBean == null) {
            labelItemBean = new LabelItemBean(title, infoLabel, new ArrayList<LabelItemBean>());
            map.put(menuState, labelItemBean);
        }

        if (needChild) {
            List<LabelItemBean> child = labelItemBean.getChild();
            child.add(new LabelItemBean(infoLabel.name, infoLabel, null));
        }
    }

    private void saveCustomFilterRules(InfoLabel infoLabel) {
        //缓存label条件
        JSONObject o = JSON.parseObject(infoLabel.condition);
        // The condition's "value" member is a JSON string holding the rule array, so it is parsed
        // a second time. The rules are cached under the label id.
        List<FilterRule> filterRules = JSON.parseArray(o.getString("value"), FilterRule.class);
        LabelCache.getInstance().addFilterRules(infoLabel.id, filterRules);
    }

    /**
     * 隐藏新建方法
     */
    private void setNewButtonVisible() {
        // Returns if called before the views are bound. Otherwise visibility follows isHadAddBtn
        // from buildLabel.
        if (button_new == null) return;

        button_new.setVisibility(isHadAddBtn ? View.VISIBLE : View.GONE);
    }

    /**
     * 排序点击事件
     *
     * @param infoSort
     */
    private void sortClick(InfoSort infoSort) {
        showFragment();
    }

    /**
     * Opens the detail screen in create mode (action 1) for the master table. If FlowCache already
     * holds fields for the table, they travel in an InfoNode marked as the current node, with
     * appId as workflow id and the table id as node id. Otherwise no node is sent. The result
     * returns under MESSAGE_BACK_REFRESH and reaches the observers and the current fragment.
     */
    public void newInfo() {
        Intent intent = new Intent(this, InfoDetailActivity.class);
        intent.putExtra("appId", appId);
        intent.putExtra("infoTitle", "");
        intent.putExtra("tableId", masterTableId);
        intent.putExtra("action", 1);
        List<Field> fields = FlowCache.getInstance().getTableFields(masterTableId);

        if (fields != null && fields.size() > 0) {
            InfoNode infoNode = new InfoNode();
            infoNode.fields = fields;
            infoNode.is_current_node = true;
            infoNode.workflow_id = appId;
            infoNode.node_id = masterTableId;
            intent.putExtra("infoNode", infoNode);
        }

        startActivityForResult(intent, MESSAGE_BACK_REFRESH);
        // Turns off the transition animation for the screen just started.
        overridePendingTransition(0, 0);
    }

    /**
     * Reloads data in the existing fragment instead of building a new one. Requires the current
     * fragment to be an InfoFragment.
     */
    private void refreshFragment() {
        Fragment infoListFragment = getCurrentFragment();
        if (infoListFragment != null)
            ((InfoFragment) infoListFragment).load();
    }

    /**
     * Each call builds a new fragment for the current viewTag and replaces its container's
     * content, passing the selected label id. For the list it also passes the sort from tab index
     * 1, which is stored in LabelCache as well. With no selected label, the container's fragment
     * is removed and left empty. commitAllowingStateLoss allows calls from result callbacks after
     * state is saved.
     */
    public void showFragment() {
        try {
            if (viewTag == 0) {
                InfoSort infoSort = ((InfoDropMenuAdapter.SortMenuItem) menuItemList.get(1)).getInfoSort();
                if (selectInfoLabel != null) {
                    LabelCache.getInstance().setInfoSort(infoSort);
                    InfoFragment fragment = InfoFragment.newInstance(appId, masterTableId, selectInfoLabel.id, infoTitle, infoSort);
                    fragment.setNotifyChangeCheckListener(this);
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.activity_info_listView, fragment);
                    transaction.commitAllowingStateLoss();
                } else {
                    Fragment fragment = fragmentManager.findFragmentById(R.id.activity_info_listView);
                    if (fragment != null) {
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.remove(fragment);
                        transaction.commitAllowingStateLoss();
                    }
                }
            } else if (viewTag == 1) {
                if (selectInfoLabel != null) {
                    BoardViewFragment boardViewFragment = BoardViewFragment.newInstance(appId, selectInfoLabel.name,
                            selectInfoLabel.id, "information", masterTableId);
                    boardViewFragment.setNotifyChangeCheckListener(this);
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.activity_info_boardView, boardViewFragment);
                    transaction.commitAllowingStateLoss();
                } else {
                    Fragment fragment = fragmentManager.findFragmentById(R.id.activity_info_boardView);
                    if (fragment != null) {
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.remove(fragment);
                        transaction.commitAllowingStateLoss();
                    }
                }
            } else if (viewTag == 2) {
                if (selectInfoLabel != null) {
                    CalendarFragment calendarFragment = CalendarFragment.newInstance(appId, selectInfoLabel.id, "information", masterTableId);
                    calendarFragment.setNotifyChangeCheckListener(this);
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.activity_info_calendarView, calendarFragment);
                    transaction.commitAllowingStateLoss();
                } else {
                    Fragment fragment = fragmentManager.findFragmentById(R.id.activity_info_calendarView);
                    if (fragment != null) {
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.remove(fragment);
                        transaction.commitAllowingStateLoss();
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Looks in the container that matches viewTag, with any value other than 1 or 2 mapping to the
     * list. Returns null before the first showFragment or after a removal.
     */
    private Fragment getCurrentFragment() {
        return viewTag == 1 ? fragmentManager.findFragmentById(R.id.activity_info_boardView) :
                viewTag == 2 ? fragmentManager.findFragmentById(R.id.activity_info_calendarView) :
                        fragmentManager.findFragmentById(R.id.activity_info_listView);
    }

    /**
     * Hides the header, view switch, filter menu and new button, and shows the check bar, the
     * count text and the bottom batch view. It then sets up the batch view and puts the list
     * adapter into "edit" mode. Requires an InfoFragment. The "更多" popup offers batch mode only
     * for an InfoFragment that has rows.
     */
    private void showBatch() {
        //隐藏顶部视图
        titleRootLayout.setVisibility(View.GONE);
        switchLayout.setVisibility(View.GONE);
        check_root_layout.setVisibility(View.VISIBLE);
        //关闭筛选菜单并隐藏
        menuContentLayout.closeWithCallback();
        menuLayout.setVisibility(View.GONE);
        //显示批量操作布局
        checkCountTv.setVisibility(View.VISIBLE);
        button_new.setVisibility(View.GONE);
        //显示底部批量操作按钮视图
        batchRecycler.setVisibility(View.VISIBLE);

        setBatchOperations();
        ((InfoFragment) getCurrentFragment()).changeAdapterMode("edit");
    }

    /**
     * Colours the fixed head and tail grey and the number red. For 12 the text "已选择 12 条数据" has 10
     * chars: 0 to 4 is "已选择 ", 4 to 6 is "12", and 6 to 10 is " 条数据". The hard-coded 4 on each
     * side ties the spans to this exact template.
     */
    private Spannable getCheckCountStr(int checkCount) {
        String msg = String.format("已选择 %s 条数据", checkCount);
        Spannable spannable = new SpannableStringBuilder(msg);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4C4C")), 4, spannable.length() - 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), spannable.length() - 4, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    private void setBatchOperations() {
        // Passes this activity twice, along with the Handler that receives the completion message
        // and the app and table ids. notifyCheckCout calls this again on every count change.
        batchRecycler.init(this, this, handler, appId, masterTableId);
    }

    /**
     * Undoes showBatch. The new button and the view switch go back to their configured visibility
     * instead of simply being shown, and the list adapter returns to "check" mode. Requires the
     * current fragment to be an InfoFragment.
     */
    private void cancelBatch() {
        //显示顶部视图
        titleRootLayout.setVisibility(View.VISIBLE);
        //隐藏顶部批量操作布局
        check_root_layout.setVisibility(View.GONE);
        //菜单显示，清除批量操作记录
        menuLayout.setVisibility(View.VISIBLE);
        checkCountTv.setVisibility(View.GONE);
        setNewButtonVisible();
        //隐藏批量操作布局
        batchRecycler.setVisibility(View.GONE);
        //设置切换视图显示
        setSwitchLayoutVisible();

        ((InfoFragment) getCurrentFragment()).changeAdapterMode("check");
    }

    /**
     * One ButterKnife handler for every header and switch button, dispatched by view id. Branches
     * that open screens use FastClickUtil to drop rapid repeat taps.
     */
    @OnClick({R2.id.back, R2.id.view_charts, R2.id.doing, R2.id.info_head_check_cancel, R2.id.info_head_check_allChecked,
            R2.id.activity_info_new, R2.id.head_title_layout, R2.id.activity_info_list_view,
            R2.id.activity_info_board_view, R2.id.activity_info_calendar_view})
    public void click(View view) {
        int i = view.getId();

        if (i == R.id.back) {
            // 返回
            Back();

        } else if (i == R.id.view_charts) {
            // 数据分析
            if (FastClickUtil.isFastDoubleClick()) return;
            Intent intent = new Intent(this, InfoChartsActivity.class);
            intent.putExtra("appId", appId);
            intent.putExtra("app_type", "information");
            startActivity(intent);

        } else if (i == R.id.doing) {
            // 更多
            menuContentLayout.closeWithCallback();

            // "批量操作" is offered only when the list fragment has rows. "应用说明" is offered only when
            // the app info has a description or at least one image. "卡片配置" is always offered.
            List<InfoCommonOperateView.Bean> beans = new ArrayList<>();
            if (getCurrentFragment() != null) {
                Fragment currentfragment = getCurrentFragment();
                if (currentfragment instanceof InfoFragment) {
                    InfoFragment fragment = (InfoFragment) currentfragment;
                    if (fragment.mData != null && fragment.mData.size() > 0) {
                        beans.add(new InfoCommonOperateView.Bean("批量操作", "批量操作"));
                    }
                }
            }

            if (infoAppInstructionBean != null
                    && (!TextUtils.isEmpty(infoAppInstructionBean.getDescription())
                    || (infoAppInstructionBean.getImage() != null && infoAppInstructionBean.getImage().size() > 0))) {
                beans.add(new InfoCommonOperateView.Bean("应用说明", "提示"));
            }

            beans.add(new InfoCommonOperateView.Bean("卡片配置", "配置"));
            InfoCommonOperateView operateView = new InfoCommonOperateView(this, beans, new InfoCommonOperateView.OnItemClickListener() {
                @Override
                public void onItemClick(int position, Object object) {
                    InfoCommonOperateView.Bean bean = (InfoCommonOperateView.Bean) object;
                    switch (bean.getName()) {
                        case "批量操作":

                            if (!FastClickUtil.isFastDoubleClick()) {
                                Fragment fragment = getCurrentFragment();
                                if (fragment != null) {
                                    // Batch mode starts only if the fragment agrees through
                                    // canShowBatch.
                                    if (((BatchListener) fragment).canShowBatch()) {
                                        showBatch();
                                    }
                                }
                            }
                            break;

                        case "应用说明":

                            // This return leaves only the popup's click callback, not the page.
                            if (FastClickUtil.isFastDoubleClick()) return;

                            Intent intent = new Intent(InfoActivity.this, InfoAppInstructionsActivity.class);
                            intent.putExtra("app_instruction", infoAppInstructionBean);
                            startActivity(intent);
                            break;

                        case "卡片配置":

                            if (FastClickUtil.isFastDoubleClick()) return;

                            Intent intent2 = new Intent(InfoActivity.this, CardConfigureActivity.class);
                            intent2.putExtra("isHasBoardView", isHasBoardView);
                            intent2.putExtra("isHasCalendarView", isHasCalendarView);
                            intent2.putExtra("type", "information");
                            intent2.putExtra("appId", appId);

                            // cardType is set from the current fragment's class as list, board or
                            // calendar. With no fragment the extra is left out.
                            if (getCurrentFragment() != null) {
                                Fragment fragment = getCurrentFragment();
                                if (fragment instanceof InfoFragment) {
                                    intent2.putExtra("cardType", "list");
                                } else if (fragment instanceof BoardViewFragment) {
                                    intent2.putExtra("cardType", "board");
                                } else if (fragment instanceof CalendarFragment) {
                                    intent2.putExtra("cardType", "calendar");
                                }
                            }
                            startActivityForResult(intent2, CARD_CONFIGURE_BACK_REFRESH);
                            break;
                    }
                }
            });
            operateView.showPopupWindow(view);
        } else if (i == R.id.info_head_check_cancel) {
            // 取消批量
            cancelBatch();

        } else if (i == R.id.info_head_check_allChecked) {
            // 批量全选
            if (FastClickUtil.isFastDoubleClick()) return;

            Fragment fragment = getCurrentFragment();
            if (fragment != null) {
                ((InfoFragment) fragment).setItemChecked(allchecked);
            }
        } else if (i == R.id.activity_info_new) {
            // 新建
            if (FastClickUtil.isFastDoubleClick()) return;
            newInfo();

        } else if (i == R.id.head_title_layout) {
            // 点击跳转标签页
            if (FastClickUtil.isFastDoubleClick()) return;
            Intent intent = new Intent(this, LabelChooseActivity.class);
            intent.putExtra("appTitle", infoTitle);
            // An empty string is sent when no label is selected.
            intent.putExtra("labelId", selectInfoLabel == null ? "" : selectInfoLabel.id);
            intent.putExtra("tableId", masterTableId);
            intent.putExtra("defaultLabelId", defaultInfoLabelId);
            startActivityForResult(intent, LABEL_CHOOSE_BACK_REFRESH);

        } else if (i == R.id.activity_info_list_view) {
            // 列表切换
            if (viewTag == 0) return;

            // A switch sets viewTag, updates container visibility and colours, saves the choice on
            // the server and builds the new view's fragment. The previous view's fragment stays in
            // its hidden container.
            viewTag = 0;
            initDefaultView();
            saveDefaultView();
            showFragment();
        } else if (i == R.id.activity_info_board_view) {
            // 看板切换
            if (viewTag == 1) return;

            viewTag = 1;
            initDefaultView();
            saveDefaultView();
            showFragment();
        } else if (i == R.id.activity_info_calendar_view) {
            // 日历切换
            if (viewTag == 2) return;

            viewTag = 2;
            initDefaultView();
            saveDefaultView();
            showFragment();
        }
    }

    /**
     * Fragment callbacks that keep the toggle text and allchecked in step with the fragment's
     * selection.
     */
    @Override
    public void notifyChangeAllChecked() {
        setAllChecked(true);
    }

    @Override
    public void notifyChangeNotAllChecked() {
        setAllChecked(false);
    }

    /**
     * Every new check count redraws the coloured count text and re-inits the batch view so its
     * operations follow the selection.
     */
    @Override
    public void notifyCheckCout(int count) {
        checkCountTv.setText(getCheckCountStr(count));
        setBatchOperations();
    }

    /**
     * Shows the data analysis button only when the current fragment reports at least one record:
     * mData rows for the list, mCount for the board and allCount for the calendar. Any other
     * fragment type leaves the button as it is.
     */
    @Override
    public void notifyEditBtnVisible() {
        if (getCurrentFragment() == null) return;

        Fragment fragment = getCurrentFragment();
        if (fragment instanceof InfoFragment) {
            InfoFragment infoFragment = ((InfoFragment) fragment);

            if (infoFragment.mData != null && infoFragment.mData.size() > 0) {
                viewChartsImageView.setVisibility(View.VISIBLE);
            } else {
                viewChartsImageView.setVisibility(View.GONE);
            }
        } else if (fragment instanceof BoardViewFragment) {
            if (((BoardViewFragment) fragment).mCount > 0) {
                viewChartsImageView.setVisibility(View.VISIBLE);
            } else {
                viewChartsImageView.setVisibility(View.GONE);
            }
        } else if (fragment instanceof CalendarFragment) {
            if (((CalendarFragment) fragment).allCount > 0) {
                viewChartsImageView.setVisibility(View.VISIBLE);
            } else {
                viewChartsImageView.setVisibility(View.GONE);
            }
        }
    }

    private void setAllChecked(boolean allChecked) {
        // The text offers the next action: "全不选" once everything is checked, "全选" otherwise.
        check_text.setText(allChecked ? "全不选" : "全选");
        this.allchecked = allChecked;
    }



    /**
     * 刷新当前标签的数据条数
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMenuCount(InfoMenuCountEvent event) {
        // Updates the header count only for events about the selected label, capped at 99, so a
        // count of 150 shows "(99)". EventBus delivers on the main thread, and a label must
        // already be selected when an event arrives.
        if ((selectInfoLabel.id).equals(event.labelId)) {
            countTv.setText("(" + Math.min(event.count, 99) + ")");
        }
    }

    private void updateLabelIndex() {

    }

    /**
     * 批量操作完成后取消批量并刷新界面
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1001 leaves batch mode and reloads the list fragment. Every other what value
            // does nothing.
            switch (msg.what) {
                case 1001:
                    cancelBatch();
                    refreshFragment();
                default:
                    break;
            }
        }

    };

    /**
     * 获取提醒消息
     */
    private void getRemindMsg() {
        // Shows progress before the request. On success it stores whether the reply is exactly
        // "true" and goes on to getLabelList, whose callbacks hide the progress. On failure the
        // labels are never loaded, so the page stays without a menu or fragment.
        showProgress();
        InfoServiceImpl.getInfoRemind(appId, new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                hasRemind = "true".equals(result);
                getLabelList();
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                hideProgress();
                ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate and then empties the shared caches filled while
        // loading, so the next app opened does not see this app's cached flow, slave data, labels
        // or card setup.
        EventBus.getDefault().unregister(this);
        FlowCache.getInstance().clear();
        FlowCache.reset();
        SlaveBigDataCache.getInstance().clear();
        LabelCache.getInstance().clear();
        CardConfigureCache.getInstance().clear();
    }

    /**
     * 是否有看版和是否有日历
     */
    private void isHasBoard() {
        // Runs alongside the label loading. The reply is a two-element string array where index 0
        // is for the board and index 1 for the calendar, and each counts as present only for
        // exactly "true". A failure hides the whole switch bar.
        InfoServiceImpl.isHasBoards("information", appId, new AyResponseCallback<String[]>() {
            @Override
            public void onSuccess(String[] result) {
                isHasBoardView = "true".equals(result[0]);
                isHasCalendarView = "true".equals(result[1]);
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
     * The bar shows when at least one of board or calendar exists. The board and calendar buttons
     * and their divider lines each follow their own flag.
     */
    private void setSwitchLayoutVisible() {
        if (isHasBoardView || isHasCalendarView) {
            switchLayout.setVisibility(View.VISIBLE);
            if (isHasBoardView) {
                boardViewClickArea.setVisibility(View.VISIBLE);
                boardViewLine.setVisibility(View.VISIBLE);
            } else {
                boardViewClickArea.setVisibility(View.GONE);
                boardViewLine.setVisibility(View.GONE);
            }

            if (isHasCalendarView) {
                calendarViewClickArea.setVisibility(View.VISIBLE);
                calendarViewLine.setVisibility(View.VISIBLE);
            } else {
                calendarViewClickArea.setVisibility(View.GONE);
                calendarViewLine.setVisibility(View.GONE);
            }
        } else {
            switchLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows only the container for viewTag and colours its icon and text with ab_bg_color, the
     * others with color_666. Board and calendar close and hide the filter menu, and the list shows
     * it again.
     */
    private void initDefaultView() {
        if (viewTag == 1) {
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
        } else if (viewTag == 2) {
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
        } else {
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
     * Maps viewTag to the names buildLabel reads from default_open_view (0 list, 1 board, 2
     * calendar), so a later load can open the chosen view. Beyond the base callback, the reply and
     * failures are ignored.
     */
    private void saveDefaultView() {
        String view = "list";
        if (viewTag == 1) {
            view = "board";
        } else if (viewTag == 2) {
            view = "calendar";
        }

        InfoServiceImpl.saveDefaultView("information", appId, view, new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
            }
        });
    }

    /**
     * Duplicates are skipped by equals, so an observer added twice is notified only once.
     */
    @Override
    public void addObserver(IActivityObserver observer) {
        if (!observers.contains(observer)) {
            observers.push(observer);
        }
    }

    @Override
    public void notifyAllObserver(int requestCode, int resultCode, Intent data) {
        // The size is read once, and iteration by index starts at the bottom of the stack, so the
        // first observer added is notified first.
        int size = observers.size();
        for (int i = 0; i < size; i++) {
            observers.get(i).onActivityResult(requestCode, resultCode, data);
        }
    }
}
