/*
 * Shows the records of one information app as a list or a board, narrowed by a selected label and
 * ordered by a selected sort, and runs batch operations on the records checked in the list.
 * Loading runs as a chain: after a short delay the reminder flag is fetched if the network is up,
 * then the app's basic data is parsed into labels, sorts, fields and buttons, then table blocks
 * are cached and the menu and fragment are built. The selected label, the sort held by the second
 * drop-down menu item and viewTag decide what showFragment puts in which container, and most
 * changes rebuild the fragment instead of updating it. Batch mode swaps the header and menu for a
 * checked-count line and a horizontal row of operations, which is rebuilt each time the fragment
 * reports a new count. FlowCache and LabelCache hold blocks, checked records, labels, sorts and
 * filter rules outside this class, and they and SlaveBigDataCache are cleared in onDestroy.
 */
package com.android.ayplatform.activity.info;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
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
import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.customfilter.CustomFilterActivity;
import com.android.ayplatform.activity.customfilter.models.FilterField;
import com.android.ayplatform.activity.customfilter.models.FilterRule;
import com.android.ayplatform.activity.info.adapter.InfoBatchAdapter;
import com.android.ayplatform.activity.info.adapter.InfoDropMenuAdapter;
import com.android.ayplatform.activity.info.adapter.InfoSortAdapter;
import com.android.ayplatform.activity.info.listener.BatchListener;
import com.android.ayplatform.activity.info.models.InfoAppInstructionBean;
import com.android.ayplatform.activity.info.models.InfoBlock;
import com.android.ayplatform.activity.info.models.InfoData;
import com.android.ayplatform.activity.info.models.InfoLabel;
import com.android.ayplatform.activity.info.models.InfoNode;
import com.android.ayplatform.activity.info.models.InfoSort;
import com.android.ayplatform.activity.info.models.LabelCache;
import com.android.ayplatform.activity.info.models.LabelItemBean;
import com.android.ayplatform.activity.info.models.appbutton.InfoAppButtonBean;
import com.android.ayplatform.activity.info.utils.InfoDataUtils;
import com.android.ayplatform.activity.info.utils.SlaveBigDataCache;
import com.android.ayplatform.activity.info.view.InfoCommonOperateView;
import com.android.ayplatform.activity.workflow.core.models.Field;
import com.android.ayplatform.activity.workflow.core.models.Operate;
import com.android.ayplatform.activity.workflow.core.utils.ColorValueUtil;
import com.android.ayplatform.activity.workflow.models.FlowCache;
import com.android.ayplatform.config.BaseInfo;
import com.android.ayplatform.entiy.event.InfoMenuCountEvent;
import com.android.ayplatform.proce.interfImpl.InfoServiceImpl;
import com.android.ayplatform.proce.interfImpl.WorkflowServiceImpl;
import com.galveza.fontlib.FontIconUtil;
import com.altano.base.utils.StringUtil;
import com.galveza.work_world.utils.TANetWorkUtil;
import com.android.ayplatform.utils.Utils;
import com.android.ayplatform.view.AlertDialog;
import com.android.ayplatform.view.IconTextView;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.utils.DensityUtil;
import com.galveza.utils.ToastUtil;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;
import com.wk.dropdownmenulib.bean.MenuItem;
import com.wk.dropdownmenulib.listener.ListItemClickListener;
import com.wk.dropdownmenulib.listener.MenuClickListener;
import com.wk.dropdownmenulib.util.MenuUtil;
import com.wk.dropdownmenulib.view.DropDownMenu;
import com.wk.dropdownmenulib.view.DropMenuContent;
import com.wk.dropdownmenulib.view.SingleListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered with ARouter so other screens can open it by path; callers must supply "title" and
 * "tableId" extras, which initData reads as the screen title and the app id.
 */
@Route(path = "/anyuan_android/InfoActivity")
public class InfoActivity extends BaseActivity implements InfoBaseFragment.NotifyChangeCheckListener, ProgressDialogCallBack {


    /**
     * Request codes for startActivityForResult. Only the search, custom filter and label choose
     * codes are handled by name in onActivityResult; a result for this code falls through to the
     * last branch and is forwarded to the current fragment.
     */
    public static final int MESSAGE_BACK_REFRESH = 0x300; // 消息推送跳转
    public static final int CUSTOM_FILTER_BACK_REFRESH = 0x500; // 自定义筛选返回的结果
    public static final int LABEL_CHOOSE_BACK_REFRESH = 0x600;  // 标签选择后返回结果
    public static final int SEARCH_BACK_REFRESH = 0x800;  // 搜索界面返回结果

    // 视图
    @BindView(R.id.head_title)
    TextView titleTv;
    @BindView(R.id.head_arrow)
    IconTextView headArrow;
    @BindView(R.id.head_count)
    TextView countTv;
    @BindView(R.id.info_head_check_text)
    TextView check_text;
    @BindView(R.id.activity_info_checkCount)
    TextView checkCountTv;
    @BindView(R.id.info_head_check_root)
    RelativeLayout check_root_layout;
    @BindView(R.id.activity_info_menu_content)
    DropMenuContent menuContentLayout;
    @BindView(R.id.activity_info_menu)
    DropDownMenu menuLayout;
    @BindView(R.id.activity_info_new)
    IconTextView button_new;
    @BindView(R.id.activity_info_batchRecycler)
    RecyclerView batchRecycler;
    @BindView(R.id.doing)
    IconTextView doingView;

    @BindView(R.id.activity_info_board_icon)
    IconTextView boardViewIcon;
    @BindView(R.id.activity_info_board_text)
    TextView boardViewText;
    @BindView(R.id.activity_info_list_icon)
    IconTextView listViewIcon;
    @BindView(R.id.activity_info_list_text)
    TextView listViewText;
    @BindView(R.id.activity_info_boardView)
    FrameLayout boardViewLayout;
    @BindView(R.id.activity_info_view_switch_layout)
    LinearLayout switchLayout;
    @BindView(R.id.view_charts)
    IconTextView viewChartsImageView;
    @BindView(R.id.head_title_root)
    View titleRootLayout;


    // 数据
    private boolean allchecked = false;
    /**
     * Header title passed on to search, charts, label choose and new-record screens and used as
     * the export file name prefix.
     */
    private String infoTitle = "";
    private String appId = ""; // 应用id
    /**
     * Id of the first table under table.master, set in buildLabel; every request and fragment
     * after that depends on it, so buildLabel must run before getInfoBlock.
     */
    private String masterTableId = "";  // master第一个元素的id
    private FragmentManager fragmentManager;
    /**
     * Every label parsed from the server plus any custom filter label created later; getLeftList
     * groups these into infoItemBeanList.
     */
    private ArrayList<InfoLabel> infoLabels = new ArrayList<>();
    /**
     * The four built-in record operations built in initData and passed to the search screen.
     */
    private List<Operate> operations = new ArrayList<>();
    /**
     * Sort options from the master table; the first one is cached in LabelCache and becomes the
     * initial menu sort.
     */
    private List<InfoSort> infoSortList = new ArrayList<>();  // 排序字段
    private List<MenuItem> menuItemList;
    /**
     * Field names offered by the search and charts screens, filled once from the master table's
     * field list.
     */
    private ArrayList<String> fieldList = new ArrayList<>(); // 搜索界面的可筛选字段
    /**
     * Label groups keyed by display order: 1 for type 9, 2 for type 1, 3 for public filters, 4 for
     * custom filters, 5 for the rest. The LabelItemBean objects here are the same ones placed in
     * infoItemBeanList, so adding a child through addLabel also changes that list.
     */
    private Map<Integer, LabelItemBean> map = new HashMap<>();
    /**
     * Label groups in key order, rebuilt by getLeftList in setMenu; labelRule searches it to
     * choose selectInfoLabel.
     */
    private List<LabelItemBean> infoItemBeanList;
    /**
     * The label whose records are shown; null means showFragment removes the current fragment
     * instead of creating one.
     */
    private InfoLabel selectInfoLabel;
    private InfoBatchAdapter infoBatchAdapter;
    private List<InfoSortAdapter.ItemBean> sortItemBeanList;
    /**
     * Also chooses the fragment container in getCurrentFragment, so any cast of the current
     * fragment depends on it.
     */
    private int viewTag = 0;      // 0 列表视图 1 看板视图
    private boolean isHasBoardView = false;
    /**
     * Id of the label to open first, from expend_config.default_label or from the label choose
     * screen; labelRule prefers it over every fallback.
     */
    private String defaultInfoLabelId;
    /**
     * Set before getLabelList runs; when true and no default label matches, labelRule picks the
     * first child of the first group.
     */
    private boolean hasRemind;
    /**
     * Buttons defined by the app, passed to every fragment and detail, search and new-record
     * screen.
     */
    private ArrayList<InfoAppButtonBean> appButtons = new ArrayList<>();   // 应用自定义的按钮
    private InfoAppInstructionBean infoAppInstructionBean;


    /**
     * Views are bound before initData and initView touch them, and EventBus registration comes
     * before any count event can arrive. FlowCache.pushCache runs before delayLoad starts the
     * loading chain; the board check and the usage count are sent in parallel with that chain.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initData();
        initView();
        FlowCache.pushCache();
        delayLoad();
        isHasBoard(); // 获取是否有看板的数据
        count();
    }

    private void initView() {
        // Icons are looked up by name in the font library and set as text on the icon views.
        getBodyParent().setBackgroundColor(android.graphics.Color.WHITE);
        headArrow.setText(FontIconUtil.getInstance().getIcon("展开小"));
        button_new.setText(FontIconUtil.getInstance().getIcon("新建"));
        viewChartsImageView.setText(FontIconUtil.getInstance().getIcon("数据分析"));
        doingView.setText(FontIconUtil.getInstance().getIcon("更多"));

        listViewIcon.setText(FontIconUtil.getInstance().getIcon("liebiao"));
        boardViewIcon.setText(FontIconUtil.getInstance().getIcon("kanban"));

        fragmentManager = getSupportFragmentManager();
        // Leaves a 150 dp gap under the drop-down content area, converted to pixels for this
        // screen's density.
        menuContentLayout.setMerginBottom(DensityUtil.dip2px(this, 150));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        batchRecycler.setLayoutManager(layoutManager);
        infoBatchAdapter = new InfoBatchAdapter(this);
        // A batch button with an empty id is a built-in operation and goes through operate; a
        // button with an id is an app or access button and is sent to the server by
        // businessButtonClick. Both paths first require at least one checked record.
        infoBatchAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, RecyclerView.ViewHolder viewHolder) {
                Object itemData = infoBatchAdapter.getData().get(position).getOperatorBean();
                if (itemData instanceof Operate) {
                    Operate operate = (Operate) itemData;
                    if (TextUtils.isEmpty(operate.id)) {
                        operate(operate);
                    } else {
                        businessButtonClick(operate);
                    }
                }
            }
        });
        batchRecycler.setAdapter(infoBatchAdapter);
    }

    /**
     * Builds VIEW, EDIT, HISTORY and FOLLOW operations in that order, each with a display title
     * chosen by the switch; the default branch is never reached because the loop only visits these
     * four types.
     */
    private void initData() {
        Intent intent = getIntent();
        infoTitle = intent.getStringExtra("title");
        appId = intent.getStringExtra("tableId");
        String[] str = {"VIEW", "EDIT", "HISTORY", "FOLLOW"};
        for (int i = 0; i < str.length; i++) {
            Operate ope = new Operate();
            ope.type = str[i];
            switch (ope.type) {
                case "VIEW":
                    ope.title = "查看";
                    break;
                case "EDIT":
                    ope.title = "编辑";
                    break;
                case "HISTORY":
                    ope.title = "历史记录";
                    break;
                case "FOLLOW":
                    ope.title = "关注";
                    break;
                default:
            }
            operations.add(ope);
        }
    }

    /**
     * Replaces the base class header with this screen's own head layout; the headTitle argument is
     * not used, the title is set later from the selected label.
     */
    @Override
    public View createHeadView(String headTitle) {
        return View.inflate(this, R.layout.view_info_activity_head, null);
    }

    /**
     * Loading starts 100 ms after onCreate through the base class handler. With a network the
     * reminder flag is fetched first and getRemindMsg calls getLabelList on success; without one
     * hasRemind is forced to false and the labels are requested directly.
     */
    private void delayLoad() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (TANetWorkUtil.isNetworkAvailable(InfoActivity.this)) {
                    getRemindMsg();
                } else {
                    hasRemind = false;
                    getLabelList();
                }
            }
        }, 100);

    }

    /**
     * 统计使用次数
     */
    private void count() {
        WorkflowServiceImpl.useCount(appId, "information", new AyResponseCallback<>());
    }

    /**
     * Results other than RESULT_OK are ignored. A custom filter result adds the new label to group
     * 4 and selects it; a label choose result may change the default id, the selection, or the
     * selected label's name, and if a deletion was reported labelRule picks a new label from the
     * default id or the fallbacks. The title and fragment are rebuilt only when one of these
     * changed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SEARCH_BACK_REFRESH) {
                refreshFragment();
            } else if (requestCode == CUSTOM_FILTER_BACK_REFRESH && data != null) {
                InfoLabel label = data.getParcelableExtra("label");
                if (label != null) {
                    infoLabels.add(label);
                    // Group 4 always exists after getLeftList, so this adds a child to the same
                    // bean that infoItemBeanList holds and the menu sees the new label without a
                    // rebuild.
                    addLabel(4, "自定义筛选", label, true);
                    saveCustomFilterRules(label);
                    selectInfoLabel = label;
                    titleTv.setText(selectInfoLabel.name);
                }
                showFragment();
                menuContentLayout.close();
            } else if (requestCode == LABEL_CHOOSE_BACK_REFRESH && data != null) {
                String defaultLabelId = data.getStringExtra("defaultLabelId");
                if (defaultLabelId != null) {
                    defaultInfoLabelId = defaultLabelId;
                }
                InfoLabel infoLabel = data.getParcelableExtra("selectLabel");
                if (infoLabel != null) {
                    selectInfoLabel = infoLabel;
                }
                boolean delete = data.getBooleanExtra("delete", false);
                if (delete) {
                    labelRule();
                }
                String rename = data.getStringExtra("rename");
                if (rename != null) {
                    // The rename is applied to whatever label is selected at this point, which may
                    // have just been replaced by the returned selectLabel.
                    selectInfoLabel.name = rename;
                }
                if (infoLabel != null || delete || rename != null) {
                    titleTv.setText(selectInfoLabel.name);
                    showFragment();
                    menuContentLayout.close();
                }
            } else {
                Fragment currentFragment = getCurrentFragment();
                if (currentFragment != null) {
                    currentFragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }


    /**
     * Second step of the loading chain. Order matters on success: the app info and labels are
     * parsed first because getInfoBlock needs masterTableId and infoLabels. The progress shown by
     * getRemindMsg is hidden here once the block request has been sent, not when it returns.
     */
    private void getLabelList() {
        InfoServiceImpl.getBasicData(appId).subscribe(new AyResponseCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                dealAppInfoData(response);
                buildLabel(response);
                getInfoBlock();
                hideProgress();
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
     * Keeps the app_info object for the app instructions screen opened from the more menu.
     */
    private void dealAppInfoData(JSONObject response) {
        infoAppInstructionBean = JSONObject.parseObject(response.getString("app_info"), InfoAppInstructionBean.class);
    }

    /**
     * Last step of the loading chain: table blocks for the master table go into FlowCache before
     * the menu and first fragment are built, so later screens such as newInfo can read table
     * fields from the cache.
     */
    private void getInfoBlock() {
        InfoServiceImpl.getInfoBlock(appId, masterTableId, new AyResponseCallback<List<InfoBlock>>() {
            @Override
            public void onSuccess(List<InfoBlock> response) {
                FlowCache.getInstance().addAllBlocks(response);
                // Without any labels no selection can be made, so the screen closes.
                if (infoLabels == null || infoLabels.isEmpty()) {
                    showToast("应用配置错误");
                    finish();
                } else {
                    setMenu();
                    showFragment();
                }
            }
        });
    }


    /**
     * 解析标签数据
     */
    private void buildLabel(JSONObject obj) {
        // Everything is parsed in one try block, so the first failure skips every later step. An
        // empty sort list or a missing expend_config is passed over without stopping later steps.
        try {
            // The master table is read as table.master; its first entry under tables gives
            // masterTableId, and its sort and fields lists give the sort options and searchable
            // fields.
            infoLabels.addAll(InfoDataUtils.getLabel(obj.getString("label")));
            JSONObject masterJson = obj.getJSONObject("table").getJSONObject("master");
            masterTableId = masterJson.getJSONArray("tables").getJSONObject(0).getString("table_id");
            infoSortList.addAll(InfoDataUtils.getSortData(masterJson.getString("sort")));
            if (!infoSortList.isEmpty()) {
                LabelCache.getInstance().setInfoSort(infoSortList.get(0));
            }
            fieldList.addAll(InfoDataUtils.getShowFields(masterJson.getJSONArray("fields")));
            // Passes the whole response and the master table id to InfoDataUtils.parseBaseData;
            // the flag argument's meaning is defined there.
            InfoDataUtils.parseBaseData(obj, masterTableId, true);
            JSONObject expendConfigJson = obj.getJSONObject("expend_config");
            if (expendConfigJson != null) {
                if (expendConfigJson.containsKey("default_label")) {
                    defaultInfoLabelId = expendConfigJson.getString("default_label");
                }
                if (expendConfigJson.containsKey("filter_fields")) {
                    // Filter fields sit under expend_config.filter_fields.filter and are cached in
                    // LabelCache.
                    List<FilterField> filterFields = JSON.parseArray(expendConfigJson.getJSONObject("filter_fields").getString("filter"), FilterField.class);
                    LabelCache.getInstance().addFilterFields(filterFields);
                }
                // Color rules from expend_config are cached under the key ColorValueUtil derives
                // for InfoDetailActivity.
                ColorValueUtil.cacheColorValue(expendConfigJson, ColorValueUtil.getConditionKey(InfoDetailActivity.class));
            }

            // 解析 app_button
            if (obj.containsKey("app_button")) {
                List<InfoAppButtonBean> list = JSON.parseArray(obj.getString("app_button"), InfoAppButtonBean.class);
                if (list != null) {
                    appButtons.addAll(list);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化菜单
     */
    private void setMenu() {
        infoItemBeanList = getLeftList();
        menuContentLayout.clearMenu();
        // 添加排序
        addSort();
        // 添加列表
        addLabels();
        // 初始化筛选菜单
        InfoDropMenuAdapter.SortMenuItem sortMenuItem = new InfoDropMenuAdapter.SortMenuItem(1, "排序");
        // With an empty sort list the item keeps its default name and has no sort.
        if (!sortItemBeanList.isEmpty()) {
            sortMenuItem.setInfoSort(sortItemBeanList.get(0).getInfoSort());
            sortMenuItem.setName(sortMenuItem.getInfoSort().getRule().getTitle());
        }
        menuItemList = new ArrayList<>();
        menuItemList.add(new InfoDropMenuAdapter.SearchMenuItem(0));
        menuItemList.add(sortMenuItem);
        menuItemList.add(new InfoDropMenuAdapter.LabelMenuItem(2));
        InfoDropMenuAdapter menuAdapter = new InfoDropMenuAdapter(this);
        menuLayout.setMenu(menuItemList, menuAdapter);
        // The sort item is not handled here; its choices come from the list added by addSort.
        // Search and new filter each open a screen for a result, and double clicks are dropped so
        // one tap starts one screen.
        menuLayout.setMenuClickListener(new MenuClickListener() {
            @Override
            public void menuClick(MenuItem menuItem) {
                if (menuItem instanceof InfoDropMenuAdapter.SearchMenuItem) {
                    if (!Utils.isFastDoubleClick()) {
                        Intent intent = new Intent(InfoActivity.this, InfoSearchListActivity.class);
                        intent.putExtra("appId", appId);
                        intent.putExtra("tableId", masterTableId);
                        intent.putExtra("infoTitle", infoTitle);
                        intent.putExtra("fieldList", fieldList);
                        // The built-in operations are sent as an ArrayList because the list was
                        // created as one in the field initializer.
                        intent.putExtra("operation", (ArrayList<Operate>) operations);
                        intent.putParcelableArrayListExtra("appButtons", appButtons);
                        startActivityForResult(intent, SEARCH_BACK_REFRESH);
                    }
                } else if (menuItem instanceof InfoDropMenuAdapter.LabelMenuItem) {
                    if (!Utils.isFastDoubleClick()) {
                        Intent intent = new Intent(InfoActivity.this, CustomFilterActivity.class);
                        intent.putExtra("title", "新建筛选");
                        intent.putExtra("appId", appId);
                        intent.putExtra("type", "information");
                        startActivityForResult(intent, CUSTOM_FILTER_BACK_REFRESH);
                    }
                }
            }
        });
        MenuUtil.bind(menuLayout, menuContentLayout);
    }

    /**
     * 排序集合
     */
    private void addSort() {
        sortItemBeanList = new ArrayList<>();
        if (infoSortList != null && !infoSortList.isEmpty()) {
            for (InfoSort infoSort : infoSortList) {
                sortItemBeanList.add(new InfoSortAdapter.ItemBean(infoSort, false));
            }
        }
        InfoSortAdapter sortAdapter = new InfoSortAdapter(this);
        sortAdapter.setData(sortItemBeanList);
        if (!sortItemBeanList.isEmpty()) {
            sortAdapter.selectItem(0);
        }
        SingleListView<InfoSortAdapter.ItemBean> sortLv = new SingleListView<>(this);
        sortLv.adapter(sortAdapter)
                .listItemClickListener(new ListItemClickListener<InfoSortAdapter.ItemBean>() {
                    @Override
                    public void itemClick(int position, InfoSortAdapter.ItemBean itemBean) {
                        InfoSort infoSort = itemBean.getInfoSort();
                        InfoDropMenuAdapter.SortMenuItem menuItem = (InfoDropMenuAdapter.SortMenuItem) menuItemList.get(1);
                        menuItem.setName(infoSort.getRule().getTitle());
                        menuItem.setInfoSort(infoSort);
                        menuContentLayout.close();
                        menuLayout.refreshSelectItem();
                        sortClick(infoSort);
                    }
                });
        menuContentLayout.addMenu(sortLv);
    }

    /**
     * Delivered on the main thread. The count shown in the header is capped at 99, so a count of
     * 150 shows as "(99)". Events for other labels only refresh the new button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMenuCount(InfoMenuCountEvent event) {
        setNewButtonVisible();
        if (selectInfoLabel.id.equals(event.labelId)) {
            countTv.setText("(" + Math.min(event.count, 99) + ")");
        }
    }

    /**
     * 标签处理逻辑
     */
    private void addLabels() {
        labelRule();
        titleTv.setText(selectInfoLabel.name);
        LabelCache.getInstance().addAllLabels(infoItemBeanList);
    }

    /**
     * Looks first for defaultInfoLabelId among the children of every group, taking the first match
     * in group and child order. Example: labels of types 9, 1 and 4 with no default and no
     * reminder give groups [9, 1, public, custom]; the group at index 1 has a label of type "1",
     * so its first child is selected. With a reminder the first child of group 0, the type 9
     * label, is selected instead.
     */
    private void labelRule() {
        int parentSelectIndex = -1;
        int childSelectIndex = -1;
        for (int i = 0, size = infoItemBeanList.size(); i < size; i++) {
            LabelItemBean itemBean = infoItemBeanList.get(i);
            if (itemBean.getChild() != null && !itemBean.getChild().isEmpty()) {
                List<LabelItemBean> childList = itemBean.getChild();
                for (int j = 0, jSize = childList.size(); j < jSize; j++) {
                    if (childList.get(j).getInfoLabel().id.equals(defaultInfoLabelId)) {
                        parentSelectIndex = i;
                        childSelectIndex = j;
                        break;
                    }
                }
                if (parentSelectIndex != -1) break;
            }
        }
        if (childSelectIndex != -1) {
            LabelItemBean itemBean = infoItemBeanList.get(parentSelectIndex);
            selectInfoLabel = itemBean.getChild().get(childSelectIndex).getInfoLabel();
        } else {
            // Without a reminder, a group whose own label has type "1" is preferred. Without one,
            // and if the first group's label has type "9", the first later group with a non-null
            // child label is used, falling back to group 0. Otherwise the first group with a
            // non-null child label wins.
            if (!hasRemind) {
                int allIndex = -1;
                for (int i = 0; i < infoItemBeanList.size(); i++) {
                    if (infoItemBeanList.get(i).getInfoLabel() != null && "1".equals(infoItemBeanList.get(i).getInfoLabel().type)) { // 有从所有进去的
                        allIndex = i;
                        break;
                    }
                }
                if (allIndex == -1) {
                    // 是否存在从动态进去的， 第一个元素为动态标签
                    InfoLabel infoLabel = infoItemBeanList.get(0).getInfoLabel();
                    if (infoLabel != null && "9".equals(infoLabel.type)) {
                        for (int i = 1; i < infoItemBeanList.size(); i++) {
                            List<LabelItemBean> childs = infoItemBeanList.get(i).getChild();
                            if (childs != null && !childs.isEmpty()) {
                                for (int j = 0; j < childs.size(); j++) {
                                    if (childs.get(j).getInfoLabel() != null) {
                                        allIndex = i;
                                        break;
                                    }
                                }
                                if (allIndex != -1) {
                                    break;
                                }
                            }
                        }
                        if (allIndex == -1) {
                            allIndex = 0;
                        }
                    } else {
                        for (int i = 0; i < infoItemBeanList.size(); i++) {
                            List<LabelItemBean> childs = infoItemBeanList.get(i).getChild();
                            if (childs != null && !childs.isEmpty()) {
                                for (int j = 0; j < childs.size(); j++) {
                                    if (childs.get(j).getInfoLabel() != null) {
                                        allIndex = i;
                                        break;
                                    }
                                }
                                if (allIndex != -1) {
                                    break;
                                }
                            }
                        }
                    }

                }
                // If no group qualifies, allIndex stays -1 and the current selection is left as it
                // is.
                if (allIndex != -1) {
                    LabelItemBean itemBean = infoItemBeanList.get(allIndex);
                    selectInfoLabel = itemBean.getChild().get(0).getInfoLabel();
                }
                return;
            }
            LabelItemBean itemBean = infoItemBeanList.get(0);
            selectInfoLabel = itemBean.getChild().get(0).getInfoLabel();
        }
    }

    /**
     * Sorts labels into groups by their numeric type; a type that is missing or not a number
     * counts as 0, and types 0 and above 9 are left out. Empty public and custom filter groups are
     * then added so those two groups exist even without labels. The groups are returned in
     * ascending key order, so a type 9 group comes first.
     */
    private List<LabelItemBean> getLeftList() {
        List<LabelItemBean> list = new ArrayList<>();
        for (InfoLabel infoLabel : infoLabels) {
            int type = StringUtil.toInt(infoLabel.type, 0);
            if (type == 1) {  // 所有标签
                addLabel(2, infoLabel.name, infoLabel, true);
            } else if (type == 9) {  // 动态标签
                addLabel(1, infoLabel.name, infoLabel, true);
            } else if (type == 3) { // 公共筛选
                addLabel(3, "公共筛选", infoLabel, true);
            } else if (type == 4) {   // 自定义筛选
                addLabel(4, "自定义筛选", infoLabel, true);
                saveCustomFilterRules(infoLabel);
            } else if (type == 2 || (type > 4 && type < 9)) {  // 从数据库取出来的可能是业务的其它标签
                addLabel(5, "更多", infoLabel, true);
            }
         }
        addLabel(3, "公共筛选", new InfoLabel(), false);
        addLabel(4, "自定义筛选", new InfoLabel(), false);
        Set<Integer> keys = map.keySet();
        ArrayList<Integer> keyList = new ArrayList<>();
        keyList.addAll(keys);
        // Keys are small group numbers from 1 to 5, so the subtraction cannot overflow.
        Collections.sort(keyList, new Comparator<Integer>() {
            @Override
            public int compare(Integer o1, Integer o2) {
                return o1.intValue() - o2.intValue();
            }
        });
        for (Integer key : keyList) {
            list.add(map.get(key));
        }
        return list;
    }

    /**
     * Creates a group the first time its key is seen, using that call's name and label as the
     * group's own label, so the first label of a type becomes the group label that labelRule
     * checks. With addLabelToChild false only the empty group is created.
     */
    private void addLabel(int key, String labelName, InfoLabel infoLabel, boolean addLabelToChild) {
        LabelItemBean itemBean = map.get(key);
        if (itemBean == null) {
            itemBean = new LabelItemBean(labelName, infoLabel, new ArrayList<>());
            map.put(key, itemBean);
        }
        if (addLabelToChild) itemBean.getChild().add(new LabelItemBean(infoLabel.name, infoLabel, null));
    }

    /**
     * 自定义筛选
     */
    private void saveCustomFilterRules(InfoLabel infoLabel) {
        JSONObject conditionObj = JSON.parseObject(infoLabel.condition);
        List<FilterRule> rules = JSON.parseArray(conditionObj.getString("value"), FilterRule.class);
        LabelCache.getInstance().addFilterRules(infoLabel.id, rules);
    }

    /**
     * 是否添加新建按钮
     */
    private void setNewButtonVisible() {
        // The new button follows the selected label: it shows only when that label has an ADD
        // button.
        if (isHasAdd(selectInfoLabel)) {
            button_new.setVisibility(View.VISIBLE);
        } else {
            button_new.setVisibility(View.GONE);
        }
    }

    private boolean isHasAdd(InfoLabel label) {
        if (label != null) {
            List<Operate> buttons = label.button;
            for (Operate button : buttons) {
                if ("ADD".equals(button.type)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * 排序点击
     */
    private void sortClick(InfoSort infoSort) {
        showFragment();
    }


    private void updateLabelIndex() {
    }


    /**
     * Opens the detail screen in create mode (action 1). When the master table's fields are
     * cached, an InfoNode marked as the current node is built from them so the screen can show the
     * form. The buttons are copied into a fresh ArrayList for the intent, and the transition
     * animation is turned off.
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
        ArrayList<InfoAppButtonBean> list = new ArrayList<>();
        list.addAll(appButtons);
        intent.putParcelableArrayListExtra("appButtons", list);
        startActivityForResult(intent, MESSAGE_BACK_REFRESH);
        overridePendingTransition(0, 0);
    }

    /**
     * Reloads the current fragment in place instead of replacing it; the cast assumes the list
     * view is shown.
     */
    private void refreshFragment() {
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment != null) {
            InfoFragment fragment = (InfoFragment) currentFragment;
            fragment.load();
        }
    }

    /**
     * Unregisters from EventBus and clears the shared caches so the next opening of this screen
     * starts empty; FlowCache is both cleared and reset.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        FlowCache.getInstance().clear();
        FlowCache.reset();
        SlaveBigDataCache.getInstance().clear();
        LabelCache.getInstance().clear();
    }

    /**
     * Each action that opens a screen or changes data is guarded against fast double clicks.
     */
    @OnClick({R.id.back, R.id.activity_info_new, R.id.activity_info_list_view, R.id.activity_info_board_view, R.id.doing, R.id.view_charts, R.id.head_title_layout,
            R.id.info_head_check_allChecked, R.id.info_head_check_cancel})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.back:
                Back();
                break;
            case R.id.activity_info_new:
                if (!Utils.isFastDoubleClick()) {
                    newInfo();
                }
                break;
            case R.id.activity_info_list_view:
                // Switching views only acts when the view really changes; it updates viewTag
                // before showFragment so the fragment goes into the matching container. The board
                // view closes the drop-down and hides the menu bar.
                if (viewTag != 0) {
                    boardViewLayout.setVisibility(View.GONE);
                    menuLayout.setVisibility(View.VISIBLE);
                    viewTag = 0;
                    listViewIcon.setTextColor(getResources().getColor(R.color.ab_bg_color));
                    listViewText.setTextColor(getResources().getColor(R.color.ab_bg_color));
                    boardViewIcon.setTextColor(getResources().getColor(R.color.color_666));
                    boardViewText.setTextColor(getResources().getColor(R.color.color_666));
                    showFragment();
                }
                break;
            case R.id.activity_info_board_view:
                if (viewTag != 1) {
                    boardViewLayout.setVisibility(View.VISIBLE);
                    menuContentLayout.closeWithCallback();
                    menuLayout.setVisibility(View.GONE);
                    viewTag = 1;
                    listViewIcon.setTextColor(getResources().getColor(R.color.color_666));
                    listViewText.setTextColor(getResources().getColor(R.color.color_666));
                    boardViewIcon.setTextColor(getResources().getColor(R.color.ab_bg_color));
                    boardViewText.setTextColor(getResources().getColor(R.color.ab_bg_color));
                    showFragment();
                }
                break;
            case R.id.doing:
                menuContentLayout.closeWithCallback();
                // The batch entry is offered only when the list fragment is shown and has data, so
                // showBatch can assume an InfoFragment. The app instructions entry is always
                // offered.
                List<InfoCommonOperateView.Bean> operatorList = new ArrayList<>();
                if (getCurrentFragment() != null) {
                    Fragment currentFragment = getCurrentFragment();
                    if (currentFragment instanceof InfoFragment) {
                        InfoFragment infoFragment = (InfoFragment) currentFragment;
                        if (infoFragment.mData != null && infoFragment.mData.size() > 0) {
                            operatorList.add(new InfoCommonOperateView.Bean("批量操作", "批量操作"));
                        }
                    }
                }
                operatorList.add(new InfoCommonOperateView.Bean("应用说明", "提示"));
                InfoCommonOperateView operateView = new InfoCommonOperateView(this, operatorList, new InfoCommonOperateView.OnItemClickListener() {
                    @Override
                    public void onItemClick(int postion, Object itemData) {
                        InfoCommonOperateView.Bean bean = (InfoCommonOperateView.Bean) itemData;
                        switch (bean.getName()) {
                            case "批量操作": {
                                if (!Utils.isFastDoubleClick()) {
                                    Fragment currentFragment = getCurrentFragment();
                                    if (currentFragment != null && ((BatchListener) currentFragment).canShowBatch()) {
                                        showBatch();
                                    }
                                }
                            }
                            break;
                            case "应用说明": {
                                if (!Utils.isFastDoubleClick()) {
                                    Intent intent = new Intent(InfoActivity.this, InfoAppInstructionsActivity.class);
                                    intent.putExtra("app_instruction", infoAppInstructionBean);
                                    startActivity(intent);
                                }
                            }
                            break;
                        }
                    }
                });
                operateView.showPopupWindow(v);
                break;
            case R.id.view_charts:
                if (!Utils.isFastDoubleClick()) {
                    // Charts open only when a sort has been set on the sort menu item and a label
                    // is selected.
                    InfoSort infoSort = ((InfoDropMenuAdapter.SortMenuItem) menuItemList.get(1)).getInfoSort();
                    if (infoSort != null && selectInfoLabel != null) {
                        Intent intent = new Intent(this, InfoChartsActivity.class);
                        intent.putExtra("appId", appId);
                        intent.putExtra("infoTitle", infoTitle);
                        intent.putExtra("labelId", selectInfoLabel.id);
                        intent.putExtra("tableId", masterTableId);
                        intent.putExtra("infoSort", infoSort);
                        intent.putExtra("infoLabel", selectInfoLabel);
                        intent.putExtra("fieldList", fieldList);
                        intent.putExtra("app_type", "information");
                        startActivity(intent);
                    }
                }
                break;
            case R.id.head_title_layout:
                if (!Utils.isFastDoubleClick()) {
                    // Label choose returns the new default id, selection, rename or delete flag
                    // through onActivityResult.
                    Intent intent = new Intent(this, LabelChooseActivity.class);
                    intent.putExtra("appTitle", infoTitle);
                    intent.putExtra("labelId", selectInfoLabel.id);
                    intent.putExtra("defaultLabelId", defaultInfoLabelId);
                    startActivityForResult(intent, LABEL_CHOOSE_BACK_REFRESH);
                }
                break;
            case R.id.info_head_check_allChecked:
                if (!Utils.isFastDoubleClick()) {
                    Fragment currentFragment = getCurrentFragment();
                    if (currentFragment != null) {
                        InfoFragment fragment = (InfoFragment) currentFragment;
                        // Passes the flag last set by setAllChecked from the fragment's callbacks,
                        // which also sets the select-all button text.
                        fragment.setItemChecked(allchecked);
                    }
                }
                break;
            case R.id.info_head_check_cancel:
                cancelBatch();
                break;
        }
    }

    /**
     * Each call builds a new fragment for the current view and replaces whatever is in that
     * container; commitAllowingStateLoss lets the commit go through even after the activity state
     * has been saved. The list fragment gets the sort from the sort menu item, the board fragment
     * gets the selected label's first EDIT operation. Exceptions thrown while building are caught,
     * leaving the current fragment in place.
     */
    public void showFragment() {
        try {
            if (viewTag == 0) {
                InfoSort infoSort = ((InfoDropMenuAdapter.SortMenuItem) menuItemList.get(1)).getInfoSort();
                if (selectInfoLabel == null) {
                    Fragment fragment = fragmentManager.findFragmentById(R.id.activity_info_listView);
                    if (fragment != null) {
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.remove(fragment);
                        transaction.commitAllowingStateLoss();
                    }
                } else {
                    InfoFragment infoFragment = InfoFragment.newInstance(appId, masterTableId, selectInfoLabel, infoTitle, infoSort, fieldList, appButtons);
                    infoFragment.setNotifyChangeCheckListener(this);
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.activity_info_listView, infoFragment);
                    transaction.commitAllowingStateLoss();
                }

            } else if (viewTag == 1) {
                if (selectInfoLabel == null) {
                    Fragment fragment = fragmentManager.findFragmentById(R.id.activity_info_boardView);
                    if (fragment != null) {
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.remove(fragment);
                        transaction.commitAllowingStateLoss();
                    }
                } else {
                    BoardViewFragment boardViewFragment = BoardViewFragment.newInstance(appId, selectInfoLabel.name, selectInfoLabel.id, "information", masterTableId, appButtons, isHasEditBtn());
                    boardViewFragment.setNotifyChangeCheckListener(this);
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.activity_info_boardView, boardViewFragment);
                    transaction.commitAllowingStateLoss();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * viewTag chooses which container to look in, so callers that cast the result depend on the
     * view currently shown.
     */
    private Fragment getCurrentFragment() {
        return viewTag == 1 ? fragmentManager.findFragmentById(R.id.activity_info_boardView) : fragmentManager.findFragmentById(R.id.activity_info_listView);
    }

    /**
     * Returns the first EDIT operation of the selected label, or null when it has none.
     */
    private Operate isHasEditBtn() {
        if (selectInfoLabel.operate == null || selectInfoLabel.operate.size() == 0) {
            return null;
        } else {
            for (Operate operate : selectInfoLabel.operate) {
                if ("EDIT".equals(operate.type)) {
                    return operate;
                }
            }
            return null;
        }
    }

    /**
     * 显示批量操作按钮
     */
    private void showBatch() {
        titleRootLayout.setVisibility(View.GONE);
        check_root_layout.setVisibility(View.VISIBLE);
        menuContentLayout.closeWithCallback();
        menuLayout.setVisibility(View.GONE);
        checkCountTv.setVisibility(View.VISIBLE);
        button_new.setVisibility(View.GONE);
        batchRecycler.setVisibility(View.VISIBLE);
        switchLayout.setVisibility(View.GONE);
        setBatchOperations();
        InfoFragment fragment = (InfoFragment) getCurrentFragment();
        fragment.changeAdapterMode("edit");
    }

    /**
     * Colors three parts of the count text: the four leading characters, the number and the four
     * trailing characters. For a count of 12 the text is 10 characters long, so the number's span
     * runs from 4 to 6.
     */
    private Spannable getCheckCountStr(int count) {
        String str = String.format("已选择 %s 条数据", count);
        SpannableStringBuilder contentSpann = new SpannableStringBuilder(str);
        contentSpann.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentSpann.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4C4C")), 4, contentSpann.length() - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentSpann.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), contentSpann.length() - 4, contentSpann.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return contentSpann;
    }

    /**
     * Chooses the batch operations by how many records are checked: none gives the label's
     * built-in operations, one adds that record's access buttons, and two or more give built-in
     * operations plus the label's default business buttons.
     */
    private void setBatchOperations() {
        List<InfoBatchAdapter.Bean> batchList = new ArrayList<>();
        List<InfoData> checkDatas = FlowCache.getInstance().getCheckDatas();
        if (checkDatas == null || checkDatas.size() == 0) {
            batchList.addAll(getLabelOperation(true));
        } else {
            if (checkDatas.size() == 1) {
                batchList.addAll(getLabelOperation(true));
                batchList.addAll(getAccessButtonOperation(checkDatas.get(0)));
            } else {
                batchList.addAll(getLabelOperation(false));
            }
        }
        infoBatchAdapter.setData(batchList);
        infoBatchAdapter.notifyDataSetChanged();
    }

    private List<InfoBatchAdapter.Bean> getLabelOperation(boolean removeBusinessButton) {
        List<InfoBatchAdapter.Bean> batchList = new ArrayList<>();
        List<Operate> operateList = selectInfoLabel.button;
        if (operateList == null || operateList.isEmpty()) {
            return batchList;
        }
        for (Operate operate : operateList) {
            // Built-in operations have no id; ADD, IMPORT and FOLLOW are left out of the batch
            // row, and the icon is looked up by the type name.
            if (TextUtils.isEmpty(operate.id)) {
                if (!"ADD".equals(operate.type) && !"IMPORT".equals(operate.type) && !"FOLLOW".equals(operate.type)) {
                    String icon = FontIconUtil.getInstance().getIcon(operate.type);
                    InfoBatchAdapter.Bean bean = new InfoBatchAdapter.Bean(operate, icon, operate.title);
                    batchList.add(bean);
                }
            } else {// 业务按钮
                // Business buttons with btn_type "default" are shown only when
                // removeBusinessButton is false. The icon name is the lower-cased type between
                // index 4 and the last underscore; for example "btn_approve_1" gives "approve".
                if (!removeBusinessButton && "default".equals(operate.btn_type)) {
                    String type = operate.type.toLowerCase();
                    String icon = FontIconUtil.getInstance().getIcon(type.substring(4, type.lastIndexOf("_"))); // 业务按钮的特殊处理
                    InfoBatchAdapter.Bean bean = new InfoBatchAdapter.Bean(operate, icon, operate.title);
                    batchList.add(bean);
                }

            }
        }
        return batchList;
    }

    /**
     * Only access buttons whose type is "default" are shown; their icon comes from the button's
     * icon field.
     */
    private List<InfoBatchAdapter.Bean> getAccessButtonOperation(InfoData checkData) {
        List<InfoBatchAdapter.Bean> batchList = new ArrayList<>();
        List<Operate> accessButtonList = checkData.getAccess_button();
        if (accessButtonList == null || accessButtonList.isEmpty()) {
            return batchList;
        }
        for (Operate operate : accessButtonList) {
            if ("default".equals(operate.type)) {
                String icon = FontIconUtil.getInstance().getIcon(operate.icon);
                InfoBatchAdapter.Bean bean = new InfoBatchAdapter.Bean(operate, icon, operate.title);
                batchList.add(bean);
            }
        }
        return batchList;
    }

    /**
     * 取消批量操作
     */
    private void cancelBatch() {
        titleRootLayout.setVisibility(View.VISIBLE);
        check_root_layout.setVisibility(View.GONE);
        menuLayout.setVisibility(View.VISIBLE);
        checkCountTv.setVisibility(View.GONE);
        setNewButtonVisible();
        batchRecycler.setVisibility(View.GONE);
        setSwitchLayoutVisible();
        InfoFragment fragment = (InfoFragment) getCurrentFragment();
        fragment.changeAdapterMode("check");
    }

    /**
     * Built-in operations are chosen by type; TRANSFER and SHARE only show a toast, and any other
     * type does nothing. Every path first requires at least one checked record in FlowCache, which
     * export relies on.
     */
    private void operate(Operate operate) {
        List<InfoData> checkDatas = FlowCache.getInstance().getCheckDatas();
        if (checkDatas == null || checkDatas.size() == 0) {
            showToast("您尚未选择任何数据！");
            return;
        }
        if (TextUtils.isEmpty(operate.id)) {
            switch (operate.type) {
                case "EXPORT":
                    export(checkDatas);
                    break;
                case "DELETE":
                    delete(checkDatas);
                    break;
                case "TRANSFER":
                    showToast("开发中...");
                    break;
                case "SHARE":
                    showToast("开发中...");
                    break;
                case "READED":
                    remind(checkDatas);
                    break;
            }
        } else {
            putBussinessBtnOperator(checkDatas, operate.id);
        }
    }

    private void businessButtonClick(Operate accessButton) {
        List<InfoData> checkDatas = FlowCache.getInstance().getCheckDatas();
        if (checkDatas == null || checkDatas.size() == 0) {
            showToast("您尚未选择任何数据！");
            return;
        }
        putBussinessBtnOperator(checkDatas, accessButton.id);
    }

    /**
     * Fragment callbacks: these keep the select-all flag and text in step with the fragment's
     * check state.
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
     * Each change in the check count rebuilds the operation row, because the set of operations
     * depends on whether zero, one or several records are checked.
     */
    @Override
    public void notifyCheckCout(int checkCount) {
        checkCountTv.setText(getCheckCountStr(checkCount));
        setBatchOperations();
    }

    @Override
    public void notifyEditBtnVisible() {
        if (getCurrentFragment() != null) {
            Fragment currentFragment = getCurrentFragment();
            if (currentFragment instanceof InfoFragment) {
                InfoFragment fragment = (InfoFragment) currentFragment;
                if (fragment.mData != null && fragment.mData.size() > 0) {
                    viewChartsImageView.setVisibility(View.VISIBLE);
                } else {
                    viewChartsImageView.setVisibility(View.GONE);
                }
            } else if (currentFragment instanceof BoardViewFragment) {
                BoardViewFragment fragment = (BoardViewFragment) currentFragment;
                if (fragment.mCount > 0) {
                    viewChartsImageView.setVisibility(View.VISIBLE);
                } else {
                    viewChartsImageView.setVisibility(View.GONE);
                }
            }
        }
    }

    private void setAllChecked(boolean allChecked) {
        if (allChecked) {
            check_text.setText("全不选");
        } else {
            check_text.setText("全选");
        }
        allchecked = allChecked;
    }

    /**
     * 删除也做了公共处理，用于全部有权限删除时，部分存在仅是有权限而没有权限时做区分提示
     *
     * @param result    要显示的信息
     * @param recordIds 有权限删除记录的id
     */
    private void buildDialog(final String[] result, final ArrayList<String> recordIds) {
        final AlertDialog dialog = new AlertDialog(this);
        dialog.setTipTextGravity(Gravity.CENTER);
        dialog.setMessage(result[1]);
        if (!"none".equals(result[0])) {
            dialog.setPositiveButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        dialog.setNegativeButton(result[2], new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!"none".equals(result[0])) {
                    showProgress();
                    InfoServiceImpl.deleteInfoData(appId, masterTableId, recordIds, new AyResponseCallback<String>() {
                        @Override
                        public void onSuccess(String response) {
                            hideProgress();
                            ToastUtil.getInstance().showToast("数据删除成功", ToastUtil.TOAST_TYPE.SUCCESS);
                            refreshFragment();
                            cancelBatch();
                        }

                        @Override
                        public void onFail(ApiException e) {
                            super.onFail(e);
                            hideProgress();
                            ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
                        }
                    });
                }
                dialog.dismiss();
            }
        });
    }


    /**
     * 删除数据
     */
    private void delete(List<InfoData> checkDatas) {
        String[] result = new String[3];
        List<String> noAccessDelete = new ArrayList<>();
        ArrayList<String> hasAccessDelete = new ArrayList<>();
        for (InfoData infoData : checkDatas) {
            if ("false".equals(infoData.getAccess_deleteable())) {
                String value = infoData.getFieldValueList().get(0).getValue();
                if (value.contains("#@")) {
                    value = value.substring(0, value.indexOf("#@"));
                }
                noAccessDelete.add(value);
            } else if ("true".equals(infoData.getAccess_deleteable())) {
                hasAccessDelete.add(infoData.getId());
            }
        }
        if (noAccessDelete.size() > 0) {
            if (noAccessDelete.size() == checkDatas.size()) {
                result[0] = "none";
                result[1] = "所选数据没有删除权限";
                result[2] = "确定";
            } else {
                result[0] = "part";
                // The list's toString brackets are removed so the names read as a comma-separated
                // line.
                result[1] = "以下数据您没有删除权限：\n" + noAccessDelete.toString().replace("[", "").replace("]", "");
                result[2] = "继续删除";
            }
        } else {
            result[0] = "all";
            result[1] = "确定要删除所选数据吗？";
            result[2] = "确定";
        }
        buildDialog(result, hasAccessDelete);
    }

    /**
     * 批量待办操作逻辑
     */
    private void remind(List<InfoData> checkDatas) {
        ArrayList<String> recordIds = new ArrayList<>();
        for (InfoData infoData : checkDatas) {
            recordIds.add(infoData.getId());
        }
        showProgress();
        InfoServiceImpl.deleteInfoRemind(appId, masterTableId, "", recordIds, new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String response) {
                hideProgress();
                ToastUtil.getInstance().showToast("批量处理完成", ToastUtil.TOAST_TYPE.SUCCESS);
                refreshFragment();
                cancelBatch();
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                hideProgress();
                ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
            }
        });
    }

    /**
     * 批量导出逻辑
     */
    private void export(List<InfoData> checkDatas) {
        String labelId = selectInfoLabel.id;
        StringBuffer sb = new StringBuffer();
        for (InfoData infoData : checkDatas) {
            sb.append(infoData.getId()).append(".");
        }
        sb.replace(sb.length() - 1, sb.length(), "");
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH_mm_ss");
        String time = dateFormat.format(new Date());
        String fileName = infoTitle + time + ".xls";
        String url = BaseInfo.REQ_DATAFLOW_EXPORT_EXCEL + labelId + "/" + masterTableId + "?records=" + sb.toString();
        Utils.getDownloadFile(this, url, fileName);
    }


    /**
     * First network step of the loading chain: it shows the progress, records whether the server
     * answered "true" and then loads the labels. On failure the progress is hidden and the labels
     * are not requested.
     */
    private void getRemindMsg() {
        showProgress();
        InfoServiceImpl.getInfoRemind(appId, new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String response) {
                hasRemind = "true".equals(response);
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

    /**
     * 点击业务按钮， 处理数据
     *
     * @param checkDatas 选择的数据
     * @param btnId      业务按钮id
     */
    private void putBussinessBtnOperator(final List<InfoData> checkDatas, String btnId) {
        ArrayList<String> recordIds = new ArrayList<>();
        for (InfoData infoData : checkDatas) {
            recordIds.add(infoData.getId());
        }
        InfoServiceImpl.infoBusinessButton(appId, masterTableId, btnId, recordIds, new AyResponseCallback<String>(this) {
            @Override
            public void onSuccess(String str) {
                int checkDataSize = checkDatas.size();
                List<String> noPremissionList = new ArrayList<>();
                try {
                    if (!TextUtils.isEmpty(str)) {
                        List<String> idList = JSON.parseArray(str, String.class);
                        for (InfoData infoData : checkDatas) {
                            if (idList.contains(infoData.getId())) {
                                String value = infoData.getFieldValueList().get(0).getValue();
                                if (value.contains("#@")) {
                                    value = value.substring(0, value.indexOf("#@"));
                                }
                                noPremissionList.add(value);
                            }
                        }
                    }
                } catch (Exception e) {
                }
                if (!noPremissionList.isEmpty()) {
                    showNopermission(checkDataSize, noPremissionList);
                }
                // Batch mode ends and the list reloads even when some records were denied; the
                // denial dialog is built first.
                cancelBatch();
                InfoFragment fragment = (InfoFragment) getCurrentFragment();
                fragment.load();
            }

            @Override
            public void onFail(ApiException e) {
                showToast(e.message);
            }
        });
    }


    /**
     * 业务按钮没有权限的数据显示
     *
     * @param checkDataSize    选择的数据的长度
     * @param noPremissionList 没有权限的的字符串集合
     */
    private void showNopermission(int checkDataSize, List<String> noPremissionList) {
        String message;
        if (noPremissionList.size() == checkDataSize) {
            message = "所选数据没有权限";
        } else {
            message = "以下数据您没有权限：\n" + noPremissionList.toString().replace("[", "").replace("]", "");
        }
        AlertDialog dialog = new AlertDialog(this);
        dialog.setTipTextGravity(Gravity.CENTER);
        dialog.setMessage(message);
        dialog.setNegativeButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * ProgressDialogCallBack hooks, mapped to the base class progress view.
     */
    @Override
    public void showProgressDialog() {
        showProgress();
    }

    @Override
    public void hideProgressDialog() {
        hideProgress();
    }


    /**
     * Runs in parallel with the loading chain; the answer "true" lets the list/board switch
     * appear, and a failure hides it.
     */
    private void isHasBoard() {
        InfoServiceImpl.isHasBoards("information", appId, new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String response) {
                isHasBoardView = "true".equals(response);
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
     * Shared by the board check and cancelBatch so the switch reappears after batch mode only when
     * a board exists.
     */
    private void setSwitchLayoutVisible() {
        if (isHasBoardView) {
            switchLayout.setVisibility(View.VISIBLE);
        } else {
            switchLayout.setVisibility(View.GONE);
        }
    }

}
