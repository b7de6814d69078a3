/*
 * Shows the record list of one workflow app, with a list view and an optional board view, a
 * drop-down menu for search, sort and custom filters, and a label picker in the title bar. On
 * create it reads the app id and title from the Intent, asks the server after a short delay for
 * the label, sort, schema and config data, builds the menu from it, and shows a fragment for the
 * selected label and sort. The fields selectFlowLabel, viewTag and menuItemList are shared state
 * that showFragment reads each time it rebuilds the fragment. Results from child screens come back
 * through onActivityResult, keyed by the request codes below. Other results are passed on to
 * registered observers and the current fragment. Batch mode swaps the header and bottom bar and
 * puts the list fragment's adapter into edit mode.
 */
package com.android.ayplatform.activity.workflow;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.customfilter.CustomFilterActivity;
import com.android.ayplatform.activity.customfilter.models.FilterField;
import com.android.ayplatform.activity.customfilter.models.FilterRule;
import com.android.ayplatform.activity.info.BoardViewFragment;
import com.android.ayplatform.activity.info.InfoAppInstructionsActivity;
import com.android.ayplatform.activity.info.InfoBaseFragment;
import com.android.ayplatform.activity.info.InfoChartsActivity;
import com.android.ayplatform.activity.info.LabelChooseActivity;
import com.android.ayplatform.activity.info.adapter.InfoDropMenuAdapter;
import com.android.ayplatform.activity.info.adapter.InfoSortAdapter;
import com.android.ayplatform.activity.info.listener.BatchListener;
import com.android.ayplatform.activity.info.models.InfoAppInstructionBean;
import com.android.ayplatform.activity.info.models.InfoSort;
import com.android.ayplatform.activity.info.models.LabelCache;
import com.android.ayplatform.activity.info.models.LabelItemBean;
import com.android.ayplatform.activity.info.view.InfoCommonOperateView;
import com.android.ayplatform.activity.workflow.core.models.Operate;
import com.android.ayplatform.activity.workflow.core.models.Schema;
import com.android.ayplatform.activity.workflow.core.provider.IWorkActivityObservable;
import com.android.ayplatform.activity.workflow.models.FlowLabel;
import com.android.ayplatform.activity.workflow.view.FlowOperateBatchView;
import com.android.ayplatform.entiy.core.IActivityObserver;
import com.android.ayplatform.entiy.event.InfoMenuCountEvent;
import com.android.ayplatform.proce.interfImpl.InfoServiceImpl;
import com.android.ayplatform.proce.interfImpl.WorkflowServiceImpl;
import com.galveza.fontlib.FontIconUtil;
import com.altano.base.utils.StringUtil;
import com.android.ayplatform.utils.Utils;
import com.android.ayplatform.view.IconTextView;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.utils.DensityUtil;
import com.wk.dropdownmenulib.bean.MenuItem;
import com.wk.dropdownmenulib.listener.ListItemClickListener;
import com.wk.dropdownmenulib.listener.MenuClickListener;
import com.wk.dropdownmenulib.util.MenuUtil;
import com.wk.dropdownmenulib.view.DropDownMenu;
import com.wk.dropdownmenulib.view.DropMenuContent;
import com.wk.dropdownmenulib.view.SingleListView;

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

@Route(path = "/anyuan_android/FLowActivity")
public class FLowActivity extends BaseActivity implements InfoBaseFragment.NotifyChangeCheckListener, IWorkActivityObservable {
    /**
     * Request codes for startActivityForResult; onActivityResult branches on them, and any code
     * not handled there, such as MESSAGE_BACK_REFRESH from newWorkflow, goes to the observers and
     * the current fragment.
     */
    public static final int MESSAGE_BACK_REFRESH = 0x00000300;
    public static final int CUSTOM_FILTER_BACK_REFRESH = 0x00000500;
    public static final int LABEL_CHOOSE_BACK_REFRESH = 0x00000600;
    public static final int SEARCH_BACK_REFRESH = 0x00000800;

    @BindView(R.id.head_title)
    TextView titleTv;

    @BindView(R.id.head_count)
    TextView countTv;

    @BindView(R.id.head_title_root)
    View titleRootLayout;

    @BindView(R.id.info_head_check_root)
    RelativeLayout check_root_layout;

    @BindView(R.id.activity_info_checkCount)
    TextView checkCountTv;

    @BindView(R.id.info_head_check_text)
    TextView check_text;


    @BindView(R.id.activity_info_menu)
    DropDownMenu menuLayout;

    @BindView(R.id.activity_info_menu_content)
    DropMenuContent menuContentLayout;

    @BindView(R.id.head_arrow)
    IconTextView headArrow;

    @BindView(R.id.activity_flow_batch_layout)
    FlowOperateBatchView batch_layout;

    @BindView(R.id.activity_info_new)
    IconTextView button_new;

    @BindView(R.id.doing)
    IconTextView doingView;

    @BindView(R.id.view_charts)
    IconTextView viewChartsImageView;

    @BindView(R.id.activity_info_boardView)
    FrameLayout boardViewLayout;

    @BindView(R.id.activity_info_list_icon)
    IconTextView listViewIcon;
    @BindView(R.id.activity_info_list_text)
    TextView listViewText;
    @BindView(R.id.activity_info_board_icon)
    IconTextView boardViewIcon;
    @BindView(R.id.activity_info_board_text)
    TextView boardViewText;

    @BindView(R.id.activity_info_view_switch_layout)
    LinearLayout switchLayout;


    private String workflowId;
    private String workflowTitle;


    /**
     * Holds the add_button name from expend_config when the server sends one; setButtonVisible
     * shows the new button only while this list is non-empty.
     */
    private ArrayList<String> operate = new ArrayList<String>();
    /**
     * All labels parsed from the server plus any custom filter added later in onActivityResult;
     * getLeftList groups them into menu sections.
     */
    private ArrayList<FlowLabel> flowLabels = new ArrayList<FlowLabel>();
    private List<InfoSort> flowSortList = new ArrayList<>();

    /**
     * Mirrors the last all-checked state the fragment reported; it is passed to setItemChecked
     * when the select-all header is tapped.
     */
    private boolean allchecked = false;


    private JSONObject appInfoJson;
    private JSONObject schemaJson;
    private JSONObject expendConfigJson;

    /**
     * Group key to group bean, filled by addLabel. Key 1 holds common filters, 2 public, 3 custom
     * and 4 more, and getLeftList reads the keys in ascending order. The map is a field, so it
     * keeps its groups between calls.
     */
    private Map<Integer, LabelItemBean> map = new HashMap<>();
    /**
     * Observers registered through addObserver. They receive every activity result that
     * onActivityResult does not handle itself.
     */
    Stack<IActivityObserver> observers = new Stack<>();


    private FragmentManager fragmentManager;


    private FlowLabel selectFlowLabel; // 当前选择的标签

    private List<LabelItemBean> infoItemBeanList;
    private List<MenuItem> menuItemList;


    private String defaultFlowLabelId; // 默认标签ID

    /**
     * 排序右侧列表信息
     */
    private List<InfoSortAdapter.ItemBean> sortItemBeanList;

    //详情使用的应用说明信息
    private InfoAppInstructionBean flowAppInstructionBean;
    /**
     * 0 means the list fragment is in activity_info_listView, 1 means the board fragment is in
     * activity_info_boardView; showFragment and getCurrentFragment branch on it.
     */
    private int viewTag = 0;
    /**
     * Set from the server answer in isHasBoard; it controls the list/board switch whenever batch
     * mode ends.
     */
    private boolean isHasBoardView = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        ButterKnife.bind(this);
        // Registered here so refreshMenuCount receives InfoMenuCountEvent; onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);

        workflowTitle = getIntent().getStringExtra("title");
        workflowId = getIntent().getStringExtra("currentURL");

        initView();
        // Kicks off the label request; the board check and the usage count run at once, in
        // parallel with it.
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

        fragmentManager = getSupportFragmentManager();
        menuContentLayout.setMerginBottom(DensityUtil.dip2px(this,150));

    }

    @Override
    public View createHeadView(String title) {
        return View.inflate(this, R.layout.view_info_activity_head, null);
    }

    private void delayLoad() {
        // The label request starts 100 ms after onCreate instead of inside it.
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
        if (resultCode == RESULT_OK) {
            if (requestCode == SEARCH_BACK_REFRESH) {
                refreshFragment();
            } else if (requestCode == CUSTOM_FILTER_BACK_REFRESH && data != null) {
                // A new custom filter is added to flowLabels and to menu group 3, its rules go to
                // LabelCache, and it becomes the selected label before the fragment is rebuilt.
                FlowLabel flowLabel = data.getParcelableExtra("label");
                if (flowLabel != null) {
                    flowLabels.add(flowLabel);
                    addLabel(3, "自定义筛选", flowLabel, true); // 标签数据

                    // 自定义筛选：解析过滤数据
                    saveCustomFilterRules(flowLabel);
                    selectFlowLabel = flowLabel;

                    titleTv.setText(flowLabel.name);
                }

                // 加载
                showFragment();

                // 关闭筛选
                menuContentLayout.close();
            } else if (requestCode == LABEL_CHOOSE_BACK_REFRESH && data != null) {
                // The label picker can send any mix of a new default id, a new selection, a delete
                // flag and a rename. They are applied in this order, so a rename acts on the label
                // that is selected after the earlier steps.
                String defaultLabelId = data.getStringExtra("defaultLabelId");
                if (defaultLabelId != null) {
                    defaultFlowLabelId = defaultLabelId;
                }

                FlowLabel selectLabel = data.getParcelableExtra("selectLabel");
                if (selectLabel != null) {
                    selectFlowLabel = selectLabel;
                }

                boolean delete = data.getBooleanExtra("delete", false);
                if (delete) {
                    // After a delete, labelRule picks the selection again from the default id, or
                    // from a fallback group when that id is no longer in the list.
                    labelRule(); // 标签删除选择规则
                }

                String renameTitle = data.getStringExtra("rename");
                if (renameTitle != null) {
                    selectFlowLabel.name = renameTitle;
                }

                // The title and fragment are rebuilt only if the visible selection could have
                // changed; a change of default id alone leaves the screen as it is.
                if (selectLabel != null || delete || renameTitle != null) {
                    // 设置名称
                    titleTv.setText(selectFlowLabel.name);
                    // 加载
                    showFragment();

                    // 关闭筛选
                    menuContentLayout.close();
                }

            } else {
                // Unhandled request codes go first to every observer, then to the fragment in the
                // current view slot.
                notifyAllObserver(requestCode, resultCode, data);
                Fragment fragment = getCurrentFragment();
                if (fragment != null) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * The lists are cleared first so a reload does not duplicate entries. A parse failure is
     * printed and sets flowLabels to null, so the screen shows a configuration error and closes.
     */
    private void buildLabel(String data) {
        try {
            operate.clear();
            flowLabels.clear();
            flowSortList.clear();
            // Any missing key or malformed JSON from here on throws into the catch below.
            JSONObject obj = JSON.parseObject(data).getJSONObject("result");

            appInfoJson = obj.getJSONObject("app_info");
            schemaJson = obj.getJSONObject("schema");

            String labels = obj.getString("label");
            List<FlowLabel> flowLabelList = JSON.parseArray(labels, FlowLabel.class);
            flowLabels.addAll(flowLabelList);

            // Sort options come from table.master.sort. The first one is also cached as the
            // current sort, so an empty list throws here and the screen closes.
            String sort = obj.getJSONObject("table").getJSONObject("master").getString("sort");
            List<InfoSort> sortList = JSON.parseArray(sort, InfoSort.class);
            flowSortList.addAll(sortList);
            LabelCache.getInstance().setInfoSort(flowSortList.get(0));

            expendConfigJson = obj.getJSONObject("expend_config");
            // The server's default label id; labelRule looks for it first when choosing the
            // selection.
            if (expendConfigJson.containsKey("default_label")) { // 获取默认筛选设置
                defaultFlowLabelId = expendConfigJson.getString("default_label");
            }

            if (expendConfigJson.containsKey("add_button")) { // 添加新建权限
                String button_name = expendConfigJson.getString("add_button");
                operate.add(button_name);
            }

        } catch (Exception e) {
            // Setting the list to null is the signal the check below uses to show the error toast
            // and close the activity.
            flowLabels = null;
            e.printStackTrace();
        }

        if (flowLabels == null) {
            showToast("应用配置错误");
            finish();
        } else {
            // setMenu builds the menu and selects a label, and showFragment then loads data for
            // that selection.
            setMenu();
            showFragment();
        }
    }

    private void getLabelList() {
        showProgress();
        WorkflowServiceImpl.getLabelList(workflowId, new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String s) {
                buildLabel(s);
                dealAppInfoData();
                cacheCustomFilterData();
                hideProgress();
            }

            @Override
            public void onFail(ApiException ex) {
                hideProgress();
                showToast(ex.message);
            }
        });
    }

    private void dealAppInfoData() {
        // Turns the app_info object into the bean that the "应用说明" menu entry passes to
        // InfoAppInstructionsActivity.
        flowAppInstructionBean = JSONObject.parseObject(appInfoJson.toJSONString(), InfoAppInstructionBean.class);
    }

    private void cacheCustomFilterData() {
        // Each workflow node except WorkNode_0 becomes a map with title and symbol. For example,
        // nodes {"WorkNode_1":"审批"} give one entry with title 审批 and symbol WorkNode_1.
        if (appInfoJson.containsKey("nodes")) {
            JSONObject jsonObject = appInfoJson.getJSONObject("nodes");
            List<Map> nodeList = new ArrayList<>();
            Set<String> keys = jsonObject.keySet();
            for (String symbol : keys) {
                if ("WorkNode_0".equals(symbol))
                    continue;
                String name = jsonObject.getString(symbol);
                Map<String, String> itemMap = new HashMap<String, String>();
                itemMap.put("title", name);
                itemMap.put("symbol", symbol);
                nodeList.add(itemMap);
            }
            LabelCache.getInstance().addAllNodes(nodeList);
        }

        // system  && customize filter fields
        if (expendConfigJson.containsKey("filter_fields")) {
            // Filter fields are read from filter_fields.filter and workflow system fields from
            // workflow_field.field. Each is cached only when its key is present.
            List<FilterField> filterFields = JSON.parseArray(expendConfigJson.getJSONObject("filter_fields").getString("filter"), FilterField.class);
            LabelCache.getInstance().addFilterFields(filterFields);
        }

        // workflow system fields
        if (expendConfigJson.containsKey("workflow_field")) {
            List<FilterField> wfSystemFields = JSON.parseArray(expendConfigJson.getJSONObject("workflow_field").getString("field"), FilterField.class);
            LabelCache.getInstance().addWfSystemFields(wfSystemFields);
        }

        schemaCache();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // LabelCache is a shared singleton filled while this screen loads, so it is emptied when
        // the screen goes away.
        LabelCache.getInstance().clear();
    }


    public void newWorkflow() {
        // Opens the detail screen with action 1. Its result has no branch of its own in
        // onActivityResult, so it reaches the observers and the current fragment.
        Intent intent = new Intent(FLowActivity.this, FlowDetailActivity.class);
        intent.putExtra("workflowId", workflowId);
        intent.putExtra("workTitle", workflowTitle);
        intent.putExtra("action", 1);
        startActivityForResult(intent, MESSAGE_BACK_REFRESH);
        overridePendingTransition(0, 0);
    }

    @OnClick({R.id.back, R.id.activity_info_new, R.id.activity_info_list_view, R.id.activity_info_board_view, R.id.doing, R.id.view_charts, R.id.head_title_layout, R.id.info_head_check_allChecked, R.id.info_head_check_cancel})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.back:
                Back();
                break;
            case R.id.activity_info_new:
                if (!Utils.isFastDoubleClick()) {
                    newWorkflow();
                }
                break;
            case R.id.activity_info_list_view://列表按钮点击
                //判断当前选中的是不是列表 列表的tag是0
                if (viewTag != 0) {
                    //隐藏看板
                    boardViewLayout.setVisibility(View.GONE);
                    //显示sort
                    menuLayout.setVisibility(View.VISIBLE);
                    viewTag = 0;
                    //改变列表图标和文字的颜色
                    listViewIcon.setTextColor(getResources().getColor(R.color.ab_bg_color));
                    listViewText.setTextColor(getResources().getColor(R.color.ab_bg_color));
                    //改变看板图标和文字的颜色
                    boardViewIcon.setTextColor(getResources().getColor(R.color.color_666));
                    boardViewText.setTextColor(getResources().getColor(R.color.color_666));
                    showFragment();
                }
                break;
            case R.id.activity_info_board_view://看板按钮点击
                //判断当前是否选中是看板图标
                if (viewTag != 1) {
                    //显示看板
                    boardViewLayout.setVisibility(View.VISIBLE);
                    // 关闭筛选
                    menuContentLayout.closeWithCallback();
                    //隐藏sort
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
                List<InfoCommonOperateView.Bean> beanList = new ArrayList<>();

                // "批量操作" is offered only when the current fragment is the list and holds at least
                // one row. "应用说明" is always offered.
                if (getCurrentFragment() != null) {
                    Fragment fragment = getCurrentFragment();
                    if (fragment instanceof FlowFragment) {
                        FlowFragment infoFragment = (FlowFragment) getCurrentFragment();
                        if (infoFragment != null) {
                            if (infoFragment.mData != null && infoFragment.mData.size() > 0) {
                                beanList.add(new InfoCommonOperateView.Bean("批量操作", "批量操作"));
                            }
                        }
                    }
                }
                beanList.add(new InfoCommonOperateView.Bean("应用说明", "提示"));
                InfoCommonOperateView infoCommonOperateView = new InfoCommonOperateView(this, beanList, new InfoCommonOperateView.OnItemClickListener() {
                    @Override
                    public void onItemClick(int postion, Object itemData) {
                        InfoCommonOperateView.Bean data = (InfoCommonOperateView.Bean) itemData;
                        switch (data.getName()) {
                            case "批量操作":
                                if (!Utils.isFastDoubleClick()) {
                                    //当前Fragment允许批量操作时才显示批量操作
                                    Fragment fragment = getCurrentFragment();
                                    if (fragment != null) {
                                        // The fragment is cast to BatchListener, and batch mode
                                        // opens only if it agrees.
                                        if (((BatchListener) fragment).canShowBatch()) {
                                            showBatch();
                                        }
                                    }
                                }
                                break;
                            case "应用说明":
                                if (!Utils.isFastDoubleClick()) {
                                    Intent intent = new Intent(FLowActivity.this, InfoAppInstructionsActivity.class);
                                    intent.putExtra("app_instruction", flowAppInstructionBean);
                                    startActivity(intent);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
                infoCommonOperateView.showPopupWindow(v);

                break;
            case R.id.view_charts:
                if (!Utils.isFastDoubleClick()) {
                    // The charts screen gets the sort now held by the sort menu item at index 1,
                    // and the currently selected label.
                    InfoDropMenuAdapter.SortMenuItem sortMenuItem = (InfoDropMenuAdapter.SortMenuItem) menuItemList.get(1);
                    InfoSort infoSort = sortMenuItem.getInfoSort();
                    Intent intent = new Intent(FLowActivity.this, InfoChartsActivity.class);
                    intent.putExtra("appId", workflowId);
                    intent.putExtra("infoTitle", workflowTitle);
                    intent.putExtra("labelId", "");
                    intent.putExtra("tableId", "");
                    intent.putExtra("infoSort", infoSort);
                    intent.putExtra("flowLabel", selectFlowLabel);
                    intent.putExtra("fieldList", new ArrayList<FilterField>());
                    intent.putExtra("app_type", "workflow");

                    startActivity(intent);
                }

                break;
            case R.id.head_title_layout:
                if (!Utils.isFastDoubleClick()) {
                    Intent intent1 = new Intent(this, LabelChooseActivity.class);
                    intent1.putExtra("appTitle", workflowTitle);
                    // Passes the current and default label ids so the picker can mark them. Its
                    // result comes back under LABEL_CHOOSE_BACK_REFRESH.
                    intent1.putExtra("labelId", selectFlowLabel.id);
                    intent1.putExtra("defaultLabelId", defaultFlowLabelId);
                    startActivityForResult(intent1, LABEL_CHOOSE_BACK_REFRESH);
                }
                break;
            case R.id.info_head_check_allChecked:
                if (!Utils.isFastDoubleClick()) {
                    Fragment fragment = getCurrentFragment();
                    if (fragment != null) {
                        FlowFragment infoFragment = (FlowFragment) fragment;
                        // Passes the stored all-checked state to the list fragment. The fragment
                        // reports back through notifyChangeAllChecked or
                        // notifyChangeNotAllChecked, which updates the flag and the header text.
                        infoFragment.setItemChecked(allchecked);
                    }
                }
                break;
            case R.id.info_head_check_cancel:
                cancelBatch();
                break;
            default:
                break;
        }
    }

    public void showFragment() {
        // Each call builds a new fragment and replaces the one in the slot for viewTag, so new
        // label or sort settings take effect. With no selected label the slot is emptied. Any
        // exception, for example before setMenu has created menuItemList, is swallowed, and
        // nothing is shown.
        try {
            if (viewTag == 0) {
                // Index 1 of menuItemList is the sort item that setMenu creates; this cast depends
                // on that order.
                InfoDropMenuAdapter.SortMenuItem menuItem = (InfoDropMenuAdapter.SortMenuItem) menuItemList.get(1);
                InfoSort sort = menuItem.getInfoSort();
                if (selectFlowLabel == null) {
                    Fragment fragment = fragmentManager.findFragmentById(R.id.activity_info_listView);
                    if (fragment != null) {
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.remove(fragment);
                        // commitAllowingStateLoss lets the swap go through even when it runs after
                        // the activity state has been saved, for example from a late network
                        // callback.
                        transaction.commitAllowingStateLoss();
                    }
                } else {
                    FlowFragment infoFragment = FlowFragment.newInstance(workflowId, selectFlowLabel, sort);
                    infoFragment.setNotifyChangeCheckListener(this);
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.activity_info_listView, infoFragment);
                    transaction.commitAllowingStateLoss();
                }
            } else if (viewTag == 1) {
                if (selectFlowLabel == null) {
                    Fragment fragment = fragmentManager.findFragmentById(R.id.activity_info_boardView);
                    if (fragment != null) {
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.remove(fragment);
                        transaction.commitAllowingStateLoss();
                    }
                } else {
                    // The board fragment gets the label name and id but no sort; the list fragment
                    // gets the sort instead.
                    BoardViewFragment boardViewFragment = BoardViewFragment.newInstance(workflowId, selectFlowLabel.name,
                            selectFlowLabel.id, "workflow", null, null, null);
                    boardViewFragment.setNotifyChangeCheckListener(this);
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.activity_info_boardView, boardViewFragment);
                    transaction.commitAllowingStateLoss();
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Looks up the fragment in the container that viewTag currently shows; it returns null before
     * anything has been added there.
     */
    private Fragment getCurrentFragment() {
        if (viewTag == 1) {
            return fragmentManager.findFragmentById(R.id.activity_info_boardView);
        } else {
            return fragmentManager.findFragmentById(R.id.activity_info_listView);
        }
    }

    private void showBatch() {

        // Batch mode hides the title, menu bar, new button and view switch, and shows the check
        // header, the count and the batch bar; cancelBatch undoes each change.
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
     * Colours only the number red. For count 12, the text "已选择 12 条数据" is 10 chars, the prefix
     * "已选择 " is 4 and the suffix " 条数据" is 4, so the red span covers indices 4 to 6.
     */
    private Spannable getCheckCountStr(int count) {
        String prefix = "已选择 ";
        String suffix = " 条数据";
        String all = prefix + count + suffix;
        SpannableStringBuilder contentSpann = new SpannableStringBuilder(all);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#666666"));
        ForegroundColorSpan redColorSpan = new ForegroundColorSpan(Color.parseColor("#FF4C4C"));
        ForegroundColorSpan suffixColorSpan = new ForegroundColorSpan(Color.parseColor("#666666"));
        contentSpann.setSpan(colorSpan, 0, prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentSpann.setSpan(redColorSpan, prefix.length(), contentSpann.length() - suffix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentSpann.setSpan(suffixColorSpan, contentSpann.length() - suffix.length(), contentSpann.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return contentSpann;
    }

    /**
     * Handed to the batch bar in setBatchOperations. Message 2001 has no break, so it reloads the
     * list and then falls through to 2000, which leaves batch mode.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 2001: // 批量操作成功：刷新后退出批量操作
                    refreshFragment();
                case 2000://清空所有选中的item 退出批量操作
                    cancelBatch();
                    break;
                default:
                    break;
            }
        }
    };

    private void setBatchOperations() {
        // The batch actions are the buttons of the selected label, so batch mode needs a selected
        // label.
        List<Operate> list = selectFlowLabel.button;
        batch_layout.init(this, this, handler, list, selectFlowLabel.id);
    }

    private void cancelBatch() {

        titleRootLayout.setVisibility(View.VISIBLE);
        check_root_layout.setVisibility(View.GONE);
        menuLayout.setVisibility(View.VISIBLE);
        checkCountTv.setVisibility(View.GONE);
        // The new button and the view switch are restored from operate and isHasBoardView instead
        // of being forced visible.
        setButtonVisible();
        batch_layout.setVisibility(View.GONE);
        setSwitchLayoutVisible();

        ((FlowFragment) getCurrentFragment()).changeAdapterMode("check");
    }


    @Override
    public void notifyChangeAllChecked() {
        setAllChecked(true);
    }

    @Override
    public void notifyChangeNotAllChecked() {
        setAllChecked(false);
    }

    @Override
    public void notifyCheckCout(int count) {
        checkCountTv.setText(getCheckCountStr(count));
    }

    @Override
    public void notifyEditBtnVisible() {
        // The charts icon stays visible only while the current list fragment has rows or the board
        // fragment reports a count above zero.
        if (getCurrentFragment() != null) {
            Fragment fragment = getCurrentFragment();
            if (fragment instanceof FlowFragment) {
                FlowFragment infoFragment = (FlowFragment) fragment;
                if (infoFragment.mData != null && infoFragment.mData.size() > 0) {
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
            }
        }
    }


    private void setAllChecked(boolean allChecked) {
        if (allChecked) {
            // When every row is checked, the header offers "全不选"; otherwise it offers "全选".
            check_text.setText("全不选");
        } else {
            check_text.setText("全选");
        }
        allchecked = allChecked;
    }


    private void labelRule() {
        // Picks selectFlowLabel in three steps. First, the child whose id equals
        // defaultFlowLabelId. Failing that, the first child of the first group whose own label has
        // type "1". Failing that, the first child of the first group with a child label. If all
        // three fail, the selection is left unchanged.
        int group_position = -1, child_position = -1;

        // 1、取默认筛选，在标签列表中是否存在
        for (int i = 0, size = infoItemBeanList.size(); i < size; i++) {
            LabelItemBean lb = infoItemBeanList.get(i);
            if (lb.getChild() == null || lb.getChild().isEmpty()) {
                continue;
            }
            List<LabelItemBean> items = lb.getChild();
            for (int j = 0, cSize = items.size(); j < cSize; j++) {
                LabelItemBean labelItemBean = items.get(j);
                // The outer loop stops as soon as group_position is set, so the first match in
                // group order wins.
                if (labelItemBean.getFlowLabel().id.equals(defaultFlowLabelId)) {
                    group_position = i;
                    child_position = j;
                    break;
                }
            }
            if (group_position != -1) {
                break;
            }
        }

        if (child_position == -1) { // 默认筛选不存在：1、如果存在GroupItem；2、如果不存在，找第一个child 3、没有child,不选中
            int select_groupIndex = -1; // 选择的group
            for (int j = 0; j < infoItemBeanList.size(); j++) {
                LabelItemBean labelItemBean = infoItemBeanList.get(j);
                if (labelItemBean.getFlowLabel() != null) {
                    // A group's own label is the FlowLabel passed when addLabel first created that
                    // group, so this tests the type of the first label put in each section.
                    if ("1".equals(labelItemBean.getFlowLabel().type)) {
                        select_groupIndex = j;
                        break;
                    }
                }

            }


            if (select_groupIndex == -1) {
                for (int j = 0; j < infoItemBeanList.size(); j++) {
                    List<LabelItemBean> l = infoItemBeanList.get(j).getChild();
                    if (l == null || l.isEmpty()) {
                        continue;
                    }
                    for (int k = 0; k < l.size(); k++) {
                        LabelItemBean labelItemBean = l.get(k);
                        if (labelItemBean.getFlowLabel() != null) {
                            select_groupIndex = j;
                            break;
                        }
                    }
                    if (select_groupIndex != -1) {
                        break;
                    }
                }
            }

            if (select_groupIndex != -1) {
                LabelItemBean lb = infoItemBeanList.get(select_groupIndex);
                // The fallback group's first child is taken, not the child that matched in the
                // loop above.
                selectFlowLabel = lb.getChild().get(0).getFlowLabel();
            }

        } else {
            LabelItemBean lb = infoItemBeanList.get(group_position);
            selectFlowLabel = lb.getChild().get(child_position).getFlowLabel();
        }
    }

    /**
     * 标签左侧列表
     */
    private List<LabelItemBean> getLeftList() {
        List<LabelItemBean> list = new ArrayList<>();

        FlowLabel label;
        int type;
        for (int i = 0, size = flowLabels.size(); i < size; i++) {
            label = flowLabels.get(i);
            // Non-numeric types become 0 and match no section. For example, type "7" falls in 6 <
            // type < 10 and goes to group 4, type "2" goes to group 2, and type "13" goes to group
            // 3 and has its filter rules parsed.
            type = StringUtil.toInt(label.getType(), 0);
            if (type == 5) { // 常用筛选
                addLabel(1, label.name, label, true);
            } else if ((type > 0 && type < 4) || type == 6 || type == 10 || type == 11) { // 公共筛选
                addLabel(2, "公共筛选", label, true);
            } else if (type == 13) { // 自定义筛选
                addLabel(3, "自定义筛选", label, true);

                saveCustomFilterRules(label); // 解析自定义筛选中的筛选规则

            } else if (type == 4 || (type > 6 && type < 10)) {
                addLabel(4, "更多", label, true);
            }
        }

        // Groups 2 and 3 are created even when no label falls in them, with an empty FlowLabel and
        // no child, so the public and custom sections are always listed.
        addLabel(2, "公共筛选", new FlowLabel(), false); // 默认公共筛选
        addLabel(3, "自定义筛选", new FlowLabel(), false); // 默认自定义筛选

        Set<Integer> keys = map.keySet();
        final ArrayList<Integer> keyList = new ArrayList<>();
        keyList.addAll(keys);
        // HashMap keys have no set order, so they are sorted to list the groups as 1, 2, 3, 4.
        Collections.sort(keyList, new Comparator<Integer>() {
            @Override
            public int compare(Integer o1, Integer o2) {
                return o1 - o2;
            }
        });
        for (Integer key : keyList) {
            list.add(map.get(key));
        }
        return list;
    }

    private void addLabel(int key, String groupLabel, FlowLabel item, boolean isAddChild) {
        // Creates the group bean on first use for a key. A child is added only when isAddChild is
        // true, and each child wraps the label under its own name.
        LabelItemBean lb = map.get(key);
        if (lb == null) {
            lb = new LabelItemBean(groupLabel, item, new ArrayList<LabelItemBean>());
            map.put(key, lb);
        }
        if (isAddChild) {
            lb.getChild().add(new LabelItemBean(item.name, item, null));
        }
    }

    /**
     * 解析自定义筛选过滤条件
     */
    private void saveCustomFilterRules(FlowLabel label) {
        // The label's condition must be a JSON object whose "value" field is an array of
        // FilterRule. The rules are cached under the label's id.
        JSONObject jsonObject = JSON.parseObject(label.condition);
        List<FilterRule> rules = JSON.parseArray(jsonObject.getString("value"), FilterRule.class);
        LabelCache.getInstance().addFilterRules(label.id, rules);
    }


    private void addSort() {
        // Rebuilt on every call. setMenu reads the first entry right after this, so the first sort
        // is both the checked row and the starting sort.
        sortItemBeanList = new ArrayList<>();
        if (flowSortList != null && !flowSortList.isEmpty()) {
            for (InfoSort sort : flowSortList) {
                sortItemBeanList.add(new InfoSortAdapter.ItemBean(sort, false));
            }
        }
        InfoSortAdapter sortAdapter = new InfoSortAdapter(this);
        sortAdapter.setData(sortItemBeanList);
        sortAdapter.selectItem(0);
        //默认选中第一个sort
        SingleListView<InfoSortAdapter.ItemBean> sortLv = new SingleListView<>(this);
        sortLv.adapter(sortAdapter)
                .listItemClickListener(new ListItemClickListener<InfoSortAdapter.ItemBean>() {
                    @Override
                    public void itemClick(int position, InfoSortAdapter.ItemBean itemBean) {
                        InfoSort t = itemBean.getInfoSort();
                        //获取menuItemList中的排序项
                        InfoDropMenuAdapter.SortMenuItem item = (InfoDropMenuAdapter.SortMenuItem) menuItemList.get(1);
                        item.setName(t.getRule().getTitle());
                        item.setInfoSort(t);
                        menuContentLayout.close();
                        menuLayout.refreshSelectItem();

                        sortClick(t);
                    }
                });
        menuContentLayout.addMenu(sortLv);


    }


    private void addLabels() {
        // labelRule needs infoItemBeanList, which setMenu fills just before this call.
        labelRule(); // 选中默认标签
        if (selectFlowLabel != null) {
            titleTv.setText(selectFlowLabel.name);
        }
        LabelCache.getInstance().addAllLabels(infoItemBeanList);
    }

    private void setMenu() {
        infoItemBeanList = getLeftList();
        // The old panels are cleared first so a reload does not stack a second sort list into the
        // drop-down content.
        menuContentLayout.clearMenu();
        addSort();
        addLabels();

        // The sort item starts with the first sort and shows that sort's rule title as its text.
        InfoDropMenuAdapter.SortMenuItem item2 = new InfoDropMenuAdapter.SortMenuItem(1, "排序");
        item2.setInfoSort(sortItemBeanList.get(0).getInfoSort());
        item2.setName(item2.getInfoSort().getRule().getTitle());


        //设置menuItemList
        menuItemList = new ArrayList<>();
        // The order search, sort, label is required: other methods take index 1 and cast it to
        // SortMenuItem.
        menuItemList.add(new InfoDropMenuAdapter.SearchMenuItem(0));
        menuItemList.add(item2);
        menuItemList.add(new InfoDropMenuAdapter.LabelMenuItem(2));

        menuLayout.setMenu(menuItemList, new InfoDropMenuAdapter(this));

        menuLayout.setMenuClickListener(new MenuClickListener() {
            @Override
            public void menuClick(MenuItem data) {
                // Search opens the search list for this workflow, and its OK result reloads the
                // list fragment. The label item opens a new custom filter, and its result adds and
                // selects that filter.
                if (data instanceof InfoDropMenuAdapter.SearchMenuItem) { // 搜索
                    if (!Utils.isFastDoubleClick()) {
                        Intent intent = new Intent(FLowActivity.this, FlowSearchListActivity.class);
                        intent.putExtra("workflowId", workflowId);

                        startActivityForResult(intent, SEARCH_BACK_REFRESH);
                    }
                } else if (data instanceof InfoDropMenuAdapter.LabelMenuItem) { // 自定义筛选
                    if (!Utils.isFastDoubleClick()) {
                        Intent intent = new Intent(FLowActivity.this, CustomFilterActivity.class);
                        intent.putExtra("title", "新建筛选");
                        intent.putExtra("appId", workflowId);
                        intent.putExtra("type", "workflow");

                        startActivityForResult(intent, CUSTOM_FILTER_BACK_REFRESH);
                    }
                }
            }
        });
        // Ties the menu bar to the content panel, after both menu items and panels are in place.
        MenuUtil.bind(menuLayout, menuContentLayout);
    }


    private void setButtonVisible() {
        if (button_new != null) {
            if (operate != null && operate.size() > 0) {
                button_new.setVisibility(View.VISIBLE);
            } else {
                button_new.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMenuCount(InfoMenuCountEvent event) {
        setButtonVisible();
        // Only a count for the selected label updates the header, and it is capped at 99. For
        // example, a count of 150 shows "(99)".
        if (selectFlowLabel.id.equals(event.labelId)) {
            countTv.setText("(" + Math.min(event.count, 99) + ")");
        }
    }


    private void sortClick(InfoSort sort) {
        showFragment();
    }


    /**
     * Reloads the current list fragment in place rather than building a new one.
     */
    private void refreshFragment() {
        Fragment fragment = getCurrentFragment();
        if (fragment != null) {
            FlowFragment infoFragment = (FlowFragment) fragment;
            infoFragment.load();
        }
    }

    @Override
    public void addObserver(IActivityObserver observer) {
        // Duplicates are ignored. notifyAllObserver walks the stack from index 0, so observers are
        // called in the order they were added.
        if (!observers.contains(observer)) {
            observers.push(observer);
        }
    }

    @Override
    public void notifyAllObserver(int requestCode, int resultCode, Intent data) {
        for (int i = 0; i < observers.size(); i++) {
            observers.get(i).onActivityResult(requestCode, resultCode, data);
        }
    }


    private void count() {
        // Reports one use of this workflow app and ignores the answer, which is why the callback
        // is empty.
        WorkflowServiceImpl.useCount(workflowId, "workflow", new AyResponseCallback<>());
    }


    private void schemaCache() {
        try {
            // Joins every field object from each schema group into one JSON array. For example,
            // {"t":{"a":{..},"b":{..}}} gives "[{..},{..},]", and the last comma is replaced by
            // "]". With no fields the lone "[" becomes "]", the parse throws and the catch leaves
            // the cache untouched.
            StringBuffer sb = new StringBuffer();
            sb.append("[");
            Set<String> keys = schemaJson.keySet();
            for (String key : keys) {
                JSONObject object = schemaJson.getJSONObject(key);
                Set<String> k = object.keySet();
                for (String s : k) {
                    String value = object.getString(s) + ",";
                    sb.append(value);
                }
            }
            sb.replace(sb.length() - 1, sb.length(), "]");

            List<Schema> pp = JSON.parseArray(sb.toString(), Schema.class);

            Map<String, Schema> map = new HashMap<>();
            for (Schema schema : pp) {
                // Keys are id_belongs, so fields with the same id in different tables stay
                // separate.
                map.put(schema.getId() + "_" + schema.getBelongs(), schema);
            }
            if (pp.size() > 0)
                LabelCache.getInstance().putAllSchema(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送请求获取该流程是否拥有看板
     */
    private void isHasBoard() {
        InfoServiceImpl.isHasBoards("workflow", workflowId, new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // Only the exact response "true" enables the board; anything else hides the
                // switch.
                isHasBoardView = "true".equals(data);
                setSwitchLayoutVisible();

            }

            @Override
            public void onFail(ApiException ex) {
                super.onFail(ex);
                // On failure the switch is hidden, but isHasBoardView stays false, so later calls
                // to setSwitchLayoutVisible keep it hidden.
                switchLayout.setVisibility(View.GONE);
            }
        });
    }

    private void setSwitchLayoutVisible() {
        if (isHasBoardView) {
            switchLayout.setVisibility(View.VISIBLE);
        } else {
            switchLayout.setVisibility(View.GONE);
        }
    }
}
