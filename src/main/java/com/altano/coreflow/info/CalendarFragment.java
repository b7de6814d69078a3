/*
 * Shows a month or week calendar above a paged list of records for the selected day, in either
 * information mode (type "information") or workflow mode (any other type). After a 200 ms delay,
 * the first request fetches the column's total count, which is posted on the EventBus. If that
 * succeeds, it loads the day markers for the visible month and the first page of the current day's
 * list. Selecting a date, pulling to refresh, returning to today or coming back from a detail
 * screen reloads page one. Scrolling to the bottom appends the next page. A per-date page counter
 * and the allCount field decide the offset and when to stop.
 */
package com.altano.coreflow.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altano.appresource.entity.event.InfoMenuCountEvent;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.R;
import com.altano.coreflow.R2;
import com.altano.coreflow.info.adapter.InfoCalendarItemAdapter;
import com.android.ayplatform.activity.info.models.FieldValue;
import com.android.ayplatform.activity.info.models.InfoData;
import com.android.ayplatform.activity.info.models.InfoNode;
import com.android.ayplatform.activity.info.models.InfoSort;
import com.altano.coreflow.info.util.LabelCache;
import com.altano.coreflow.info.view.CustomDayView;
import com.android.ayplatform.proce.interfImpl.InfoServiceImpl;
import com.android.ayplatform.proce.interfImpl.WorkflowServiceImpl;
import com.altano.coreflow.util.PrimaryKeyUtils;
import com.android.ayplatform.activity.workflow.FlowDetailActivity;
import com.altano.coreflow.workflow.adapter.FlowCalendarItemAdapter;
import com.android.ayplatform.activity.workflow.models.FlowData;
import com.android.ayplatform.activity.workflow.utils.FlowDataUtils;
import com.ldf.calendar.Utils;
import com.ldf.calendar.component.CalendarAttr;
import com.ldf.calendar.component.CalendarViewAdapter;
import com.ldf.calendar.interf.OnSelectDateListener;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.Calendar;
import com.ldf.calendar.view.MonthPager;
import com.galveza.fontlib.FontIconUtil;
import com.galveza.fontlib.IconTextView;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;
import com.evdetro.recyclebundle.HeaderAndFooterRecyclerViewAdapter;
import com.evdetro.recyclebundle.LoadingFooter;
import com.evdetro.recyclebundle.RecyclerViewStateUtils;
import com.evdetro.recyclebundle.RecyclerViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.greenrobot.eventbus.EventBus;

/**
 * Every list request goes through getNewData, which picks the info or flow loader from type. The
 * adapter, the data stack and the marker request are all chosen by the same type check, so type
 * must not change after onCreateView.
 */
public class CalendarFragment extends InfoBaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Total number of records the server reports for the selected date, overwritten by each
     * successful page load. The scroll listener compares it with the loaded count to choose
     * between fetching more and showing the end footer.
     */
    public int allCount = 0;
    @BindView(R2.id.fragment_calendar_switch_mode)
    IconTextView switchModeBtn;
    @BindView(R2.id.fragment_calendar_last_month)
    IconTextView lastMonthBtn;
    @BindView(R2.id.fragment_calendar_next_month)
    IconTextView nextMonthBtn;
    @BindView(R2.id.fragment_calendar_back_today)
    IconTextView backTodayBtn;
    @BindView(R2.id.fragment_calendar_date)
    TextView showDateText;
    @BindView(R2.id.fragment_calendar_cv)
    MonthPager calendarView;
    @BindView(R2.id.layout_content)
    CoordinatorLayout content;
    @BindView(R2.id.content_list)
    RecyclerView listView;
    @BindView(R2.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    private BaseRecyclerAdapter adapter;
    private CalendarDate currentDate;
    private OnSelectDateListener onSelectDateListener;
    private CalendarViewAdapter calendarAdapter;
    private ArrayList<Calendar> currentCalendars = new ArrayList<>();
    /**
     * 主界面ViewPager当前展示的页面
     */
    private int mCurrentPage = MonthPager.CURRENT_DAY_INDEX;
    // 页面是否初始化成功
    private boolean initiated = false;

    /**
     * Page size for list requests. The offset is perPage times the page counter stored in boardMap
     * under the date's string, so counter 2 requests 15 rows from offset 30.
     */
    private final int perPage = 15;
    // 每个日期已加载的页数
    private Map<String, Integer> boardMap = new HashMap<>();
    private String appId = "";
    private String labelId = "";
    private String type = "";
    private String tableId = "";
    /**
     * Set when getNewData starts and cleared in every success and failure callback, so a
     * bottom-of-list scroll while a request is in flight starts no second one.
     */
    private boolean isLoading = false;
    /**
     * Used as plain lists. The adapter built in initRecyclerView holds these same instances, so
     * clearing or adding here and then calling notifyDataSetChanged updates the list. Only the
     * stack that matches type is ever filled.
     */
    private Stack<InfoData> mInfoData = new Stack<>();
    private Stack<FlowData> mFlowData = new Stack<>();
    /**
     * The four footer texts are passed together on every setFooterViewState call, for the normal,
     * loading, end and error states.
     */
    private String normalText = "上滑加载更多";
    private String loadText = "正在加载中...";
    private String endText = "已经没有更多了";
    private String errorText = "加载出错";

    /**
     * Inflated once in initRecyclerView and installed whenever a load leaves the list empty or
     * fails.
     */
    private View emptyView;

    /**
     * Its drawable is swapped after each load: the calendar divider when there are rows, and the
     * empty-data divider when there are none.
     */
    private DividerItemDecoration dividerItemDecoration;

    /**
     * Request code for both detail screens. onActivityResult reloads page one for this code and
     * also for 768.
     */
    private static final int REQ_INFO_DETAIL_RESULT = 1284; // 操作之后刷新

    /**
     * The four values travel through the fragment arguments and are read back in onCreate, which
     * runs before onCreateView uses type and tableId.
     */
    public static CalendarFragment newInstance(String appId, String labelId, String type, String tableId) {
        CalendarFragment fragment = new CalendarFragment();
        Bundle args = new Bundle();
        args.putString("appId", appId);
        args.putString("labelId", labelId);
        args.putString("type", type);
        args.putString("tableId", tableId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments the fields keep their empty-string defaults. Bundle.getString returns
        // null for a missing key, which would make every "information".equals(type) check false
        // and select workflow mode.
        if (args != null) {
            appId = args.getString("appId");
            labelId = args.getString("labelId");
            type = args.getString("type");
            tableId = args.getString("tableId");
        }
    }

    /**
     * The calls after binding run in a fixed order. initRecyclerView needs type for the adapter
     * choice. initCurrentDate must set currentDate before any load reads it. initCalendarView
     * builds the date listener before the calendar adapter that receives it. delayLoad comes last
     * so the first request finds everything in place.
     */
    @Override
    public void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_calendar);
        ButterKnife.bind(this, getContentView());

        switchModeBtn.setText(FontIconUtil.getInstance().getIcon("rili"));
        lastMonthBtn.setText(FontIconUtil.getInstance().getIcon("返回"));
        nextMonthBtn.setText(FontIconUtil.getInstance().getIcon("向右展开"));
        backTodayBtn.setText(FontIconUtil.getInstance().getIcon("今日"));

        // The pager height is fixed at 180 dp, converted to pixels. The switch-mode button later
        // scrolls by this height when it returns to month view.
        calendarView.setViewHeight(Utils.dpi2px(getBaseActivity(), 180));

        swipeRefreshLayout.setOnRefreshListener(this);

        // Eight ARGB colors that the refresh spinner cycles through.
        swipeRefreshLayout.setColorSchemeColors(-9585445, -14305555, -1001904, -44210, -4270275, -16465985, -44275,
                -10372026);

        initRecyclerView();
        initCurrentDate();
        initCalendarView();
        delayLoad();

    }

    /**
     * Resets the pager to the date from a new CalendarDate, but only the first time. initiated is
     * never reset, so a recreated view keeps its page. It relies on calendarAdapter, which is
     * built in onCreateView.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!initiated) {
            refreshMonthPager();
            initiated = true;
        }
    }

    /**
     * Posts on the base fragment's mHandler. After 200 ms it shows the spinner and starts
     * getCalendarDeploy, and the markers and page one follow from that call's success.
     */
    private void delayLoad() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                getCalendarDeploy();
            }
        },200);
    }

    /**
     * Markers come from the information service in information mode and from the workflow service
     * otherwise. Both results end in initMarkData.
     */
    private void getMarker() {
        if ("information".equals(type)) {
            getDFMarker();
        } else {
            getWFMarker();
        }
    }

    /**
     * Every list load goes through here. A date string with no entry in boardMap is forced to a
     * refresh, which stores counter 0. Without that, the loaders' unboxing of boardMap.get would
     * hit null and throw. A refresh resets the counter to 0, so the request starts at offset 0 and
     * the old rows are cleared on success.
     */
    private void getNewData(boolean isRefresh) {
        isLoading = true;
        swipeRefreshLayout.setRefreshing(true);
        if (!boardMap.containsKey(currentDate.toString())) {
            isRefresh = true;
        }
        if (isRefresh){
            boardMap.put(currentDate.toString(),0);
        }
        // The cast matches because initRecyclerView chose the adapter class by the same type test.
        // The select date is pushed to the adapter before the request is sent.
        if ("information".equals(type)) {
            if (adapter!=null){
                ((InfoCalendarItemAdapter) adapter).setSelectDate(currentDate.toString());
            }
            loadInfoList(isRefresh);
        } else {
            if (adapter!=null){
                ((FlowCalendarItemAdapter) adapter).setSelectDate(currentDate.toString());
            }
            loadFlowList(isRefresh);
        }
    }



    /**
     * Wraps the typed adapter in a header/footer adapter, adds a fixed header view and starts the
     * footer in its normal state. Item clicks open a detail screen, and idle scrolls at the bottom
     * trigger paging.
     */
    private void initRecyclerView() {
        listView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
        listView.setHasFixedSize(true);

        dividerItemDecoration = new DividerItemDecoration(getBaseActivity(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.empty_data_divider));
        listView.addItemDecoration(dividerItemDecoration);

        // Information mode also gives the adapter tableId. Both adapters receive the stack fields
        // themselves, not copies.
        if ("information".equals(type)) {
            adapter = new InfoCalendarItemAdapter(getBaseActivity(), mInfoData);
            ((InfoCalendarItemAdapter) adapter).setMasterTableId(tableId);
        } else {
            adapter = new FlowCalendarItemAdapter(getBaseActivity(), mFlowData);
        }

        HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        listView.setAdapter(headerAndFooterRecyclerViewAdapter);

        emptyView = View.inflate(getContext(), R.layout.recycle_empty_ay, null);
        View header = View.inflate(getContext(), R.layout.view_calendar_item_head, null);
        RecyclerViewUtils.setHeaderView(listView, header);
        RecyclerViewStateUtils.setFooterViewState(getBaseActivity(), listView, LoadingFooter.State.Normal, null, 0xffffff,
                normalText, loadText, endText, errorText);

        // position is used directly as an index into the stack for the current mode.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, RecyclerView.ViewHolder h) {
                if ("information".equals(type)) {
                    InfoData data = mInfoData.get(position);
                    jumpToDFDetail(data);
                } else {
                    FlowData data = mFlowData.get(position);
                    jumpToWFDetail(data);
                }
            }
        });

        // Paging is driven only by scroll-state changes. It acts when the list has come to rest
        // and cannot scroll further down.
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // 底部了
                if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE) {

                    // A load already in flight wins, and the gesture is dropped without changing
                    // the footer.
                    if (isLoading) return;

                    int size = 0;
                    if ("information".equals(type)) {
                        size = mInfoData.size();
                    } else {
                        size = mFlowData.size();
                    }

                    // With allCount 40, one page gives 15 rows, so the listener fetches the next
                    // page at offset 15. After three pages 45 is not less than 40, so the footer
                    // switches to the end state.
                    if (size < allCount) {
                        // 加载更多
                        RecyclerViewStateUtils.setFooterViewState(getBaseActivity(), listView, LoadingFooter.State.Loading,null,0xffffff,
                                normalText, loadText, endText, errorText);

                        // false keeps the stored counter and the existing rows, so the new page is
                        // appended.
                        getNewData(false);
                    } else {
                        RecyclerViewStateUtils.setFooterViewState(getBaseActivity(), listView, LoadingFooter.State.TheEnd, null,0xffffff,
                                normalText, loadText, endText, errorText);
                    }
                }
            }

        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 初始化当前日期
     */
    private void initCurrentDate() {
        // currentDate has to be non-null before any getNewData call, because every load keys
        // boardMap by currentDate.toString(). The header shows the year, then 年, the month, then
        // 月.
        currentDate = new CalendarDate();
        showDateText.setText(currentDate.getYear() + "年" + currentDate.getMonth() + "月");
    }

    /**
     * 初始化Calendar的界面显示和相关数据
     */
    private void initCalendarView() {
        // Must come first: the listener object is passed into the CalendarViewAdapter constructor,
        // so building the adapter earlier would hand it null.
        initListener();

        CustomDayView customDayView = new CustomDayView(getBaseActivity(), R.layout.item_calendar_custom_day);
        // Weeks start on Sunday, and every day cell is drawn by the custom day view layout.
        calendarAdapter = new CalendarViewAdapter(getBaseActivity(), onSelectDateListener, CalendarAttr.WeekArrayType.Sunday, customDayView);
        // Any switch between month and week layouts scrolls the list back to its first row.
        calendarAdapter.setOnCalendarTypeChangedListener(new CalendarViewAdapter.OnCalendarTypeChanged() {

            @Override
            public void onCalendarTypeChanged(CalendarAttr.CalendarType type) {
                listView.scrollToPosition(0);
            }
        });

        initMonthPager();
    }

    /**
     * 初始化日期选择监听
     */
    private void initListener() {
        // Picking a day updates currentDate and the header, then reloads page one for that day.
        // Tapping a day that belongs to a neighbouring month only moves the pager by the given
        // offset, and the list reload for that tap then comes from onSelectDate, if the library
        // calls it.
        onSelectDateListener = new OnSelectDateListener() {
            @Override
            public void onSelectDate(CalendarDate date) {
                refreshClickDate(date);

                getNewData(true);
            }

            @Override
            public void onSelectOtherMonth(int offset) {
                calendarView.selectOtherMonth(offset);

            }
        };
    }

    /**
     * 刷新界面中年月的显示
     *
     * @param date
     */
    private void refreshClickDate(CalendarDate date) {
        // Only stores the date and updates the header text; it starts no load.
        currentDate = date;
        showDateText.setText(currentDate.getYear() + "年" + currentDate.getMonth() + "月");
    }

    /**
     * Starts on MonthPager.CURRENT_DAY_INDEX, fades pages while swiping and keeps currentDate in
     * step with the page that is shown.
     */
    private void initMonthPager() {
        calendarView.setAdapter(calendarAdapter);
        calendarView.setCurrentItem(MonthPager.CURRENT_DAY_INDEX);
        calendarView.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Pages fade by distance from the centre: position 0 gives alpha 1, 0.75 gives
                // sqrt(0.25) = 0.5 and 1 gives 0.
                page.setAlpha((float) Math.sqrt(1 - Math.abs(position)));
            }
        });
        calendarView.addOnPageChangeListener(new MonthPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The adapter reuses a small set of Calendar pages, so the pager position is
                // reduced modulo their count. Position 1000 with three pages maps to page 1. The
                // page's seed date becomes currentDate, and only the markers are refetched. The
                // list keeps its rows until a date is picked.
                mCurrentPage = position;
                currentCalendars = calendarAdapter.getPagers();
                if (currentCalendars.get(position % currentCalendars.size()) != null) {
                    CalendarDate seedDate = currentCalendars.get(position % currentCalendars.size()).getSeedDate();
                    currentDate = seedDate;
                    showDateText.setText(currentDate.getYear() + "年" + currentDate.getMonth() + "月");

                    getMarker();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Pull-to-refresh follows the flag from the pager's scroll behaviour, so the two gestures
        // do not compete.
        calendarView.setOnBehaviorStateListener(new MonthPager.OnBehaviorStateListener() {
            @Override
            public void onChange(boolean cancel) {
                swipeRefreshLayout.setEnabled(cancel);
            }
        });
    }

    /**
     * Reset to today, then a full reload of page one for that date.
     */
    public void onClickBackToDayBtn() {
        refreshMonthPager();
        getNewData(true);
    }

    /**
     * Rebuilds the calendar pages around a new CalendarDate and makes it the current date. It
     * starts no load on its own.
     */
    private void refreshMonthPager() {
        CalendarDate today = new CalendarDate();
        calendarAdapter.notifyDataChanged(today);
        currentDate = today;
        showDateText.setText(currentDate.getYear() + "年" + currentDate.getMonth() + "月");
    }

    /**
     * A pull always restarts the current date at page one.
     */
    @Override
    public void onRefresh() {
        getNewData(true);
    }

    /**
     * Bound with R2 ids for the annotation, but compared against R.id values at run time.
     */
    @OnClick({R2.id.fragment_calendar_switch_mode, R2.id.fragment_calendar_last_month, R2.id.fragment_calendar_next_month, R2.id.fragment_calendar_back_today})
    public void click(View view) {

        int id = view.getId();

        if (id == R.id.fragment_calendar_back_today) {
            onClickBackToDayBtn();
        } else if (id == R.id.fragment_calendar_last_month) {
            // Each arrow moves the pager one page. The date and the markers then update through
            // onPageSelected.
            calendarView.setCurrentItem(calendarView.getCurrentPosition() - 1);
        } else if (id == R.id.fragment_calendar_next_month) {
            calendarView.setCurrentItem(calendarView.getCurrentPosition() + 1);
        } else if (id == R.id.fragment_calendar_switch_mode) {
            // Leaving week mode scrolls the content by the full pager height before switching to
            // month. Leaving month mode scrolls by one cell height and collapses to the row from
            // getRowIndex.
            if (calendarAdapter.getCalendarType() == CalendarAttr.CalendarType.WEEK) {
                Utils.scrollTo(content, listView, calendarView.getViewHeight(), 200);
                calendarAdapter.switchToMonth();
            } else {
                Utils.scrollTo(content, listView, calendarView.getCellHeight(), 200);
                calendarAdapter.switchToWeek(calendarView.getRowIndex());
            }
        }
    }

    /**
     * The title is taken from fields whose property is "matchField", turned into a key and
     * filtered. If several fields match, the last one wins. If none match, the title is an empty
     * string.
     */
    private void jumpToDFDetail(InfoData data) {

        Intent intent = new Intent(getContext(), InfoDetailActivity.class);
        intent.putExtra("appId", appId);
        intent.putExtra("instanceId", data.getId());

        String primaryKey = "";
        List<FieldValue> fieldValues = data.getFieldValueList();
        if (fieldValues != null && fieldValues.size() > 0) {
            for (FieldValue fieldValue : fieldValues) {

                if ("matchField".equals(fieldValue.getProperty())) {

                    primaryKey = PrimaryKeyUtils.getPrimaryKey(fieldValue.getType(), fieldValue.getValue());

                    primaryKey = PrimaryKeyUtils.filterArr(primaryKey);
                }
            }
        }

        intent.putExtra("infoTitle", primaryKey);
        intent.putExtra("tableId", tableId);
        intent.putExtra("action", 2);

        // is_current_node is cleared on the node object from getInfoNode before it is put into the
        // intent.
        InfoNode infoNode = data.getInfoNode();
        infoNode.is_current_node = false;
        intent.putExtra("infoNode", infoNode);

        // The result comes back through onActivityResult, which reloads page one when the detail
        // screen returns RESULT_OK. The empty transition overrides remove the window animation.
        startActivityForResult(intent, REQ_INFO_DETAIL_RESULT);
        getActivity().overridePendingTransition(0, 0);
    }

    /**
     * Passes the first node's key and title, and the step id from the last entry of my_steps. Both
     * lists are skipped when they are null or empty.
     */
    private void jumpToWFDetail(FlowData data) {

        Intent intent = new Intent(getContext(), FlowDetailActivity.class);
        intent.putExtra("workflowId", data.getWorkflow_id());
        intent.putExtra("instanceId", data.getInstance_id());
        intent.putExtra("workTitle", PrimaryKeyUtils.getFlowPrimaryKey(data.getKey_column_value()));
        intent.putExtra("scId", data.getSc_id());

        // 读取节点信息
        List<FlowData.NodesEntity> nodes = data.getNodes();
        if (nodes != null && nodes.size() > 0) {
            intent.putExtra("nodeId", nodes.get(0).getNode_key());
            intent.putExtra("nodeTitle", nodes.get(0).getNode_title());
        }

        List<FlowData.MyStepsEntity> my_steps = data.getMy_steps();
        if (my_steps != null && my_steps.size() > 0) {
            int size = my_steps.size();
            intent.putExtra("stepid", my_steps.get(size - 1).getStep_id());
        }

        intent.putExtra("labelId", labelId);
        intent.putExtra("labelName", data.getType());

        // Both delegated statuses set the same extras: action 2 and nodeJudge true. Other statuses
        // send neither.
        if (data.getStatus().equals("commissioned_from_me")) { // 设置跳转标记
            intent.putExtra("action", 2);
            intent.putExtra("nodeJudge", true);
        }
        if (data.getStatus().equals("commissioned_to_me")) { // 设置跳转标记
            intent.putExtra("action", 2);
            intent.putExtra("nodeJudge", true);
        }

        startActivityForResult(intent, REQ_INFO_DETAIL_RESULT);
        getActivity().overridePendingTransition(0, 0);
    }

    /**
     * Any result other than RESULT_OK is ignored. Both accepted request codes restart the current
     * date at page one.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQ_INFO_DETAIL_RESULT:
            case 768:
                getNewData(true);
                break;
            default:
                break;

        }
    }

    /**
     * Loads the calendar count first. Only on success does it load the markers and page one, and
     * then it posts the parsed count for this label. Integer.parseInt throws NumberFormatException
     * if the string is not a decimal integer. On failure a toast is shown, a count of 0 is posted
     * and no list load starts.
     */
    private void getCalendarDeploy() {
        InfoServiceImpl.getCalendar(type, appId, labelId, new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String calendarCount) {
                getMarker();
                getNewData(true);
                // 本栏目信息总数赋值
                InfoMenuCountEvent event = new InfoMenuCountEvent(Integer.parseInt(calendarCount), labelId);
                EventBus.getDefault().post(event);
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                showToast(e.message);
                // 请求失败 --- 本栏目信息总数为0
                InfoMenuCountEvent event = new InfoMenuCountEvent(0, labelId);
                EventBus.getDefault().post(event);
            }
        });
    }

    /**
     * The counter is read before the request and sent as limit and offset strings. Counter 2 sends
     * limit "15" and offset "30", and success stores 3 under the current date's string.
     */
    private void loadInfoList(final boolean isRefresh) {
        final int pageIndex = boardMap.get(currentDate.toString());
        InfoSort infoSort = LabelCache.getInstance().getInfoSort();
        String currentDateStr = currentDate.toString();

        InfoServiceImpl.getInfoDataForCalendar(String.valueOf(perPage), String.valueOf(perPage * pageIndex),
                tableId, labelId, appId, infoSort, currentDateStr, new AyResponseCallback<Object[]>() {
                    @Override
                    public void onSuccess(Object[] data) {
                        isLoading = false;
                        swipeRefreshLayout.setRefreshing(false);
                        // The response array holds the total count at index 0 and the list of
                        // records at index 1.
                        allCount = (int) data[0];

                        // A refresh clears the old rows only when the response arrives, so the
                        // list stays visible while the request runs.
                        if (isRefresh) {
                            mInfoData.clear();
                        }

                        boardMap.put(currentDate.toString(), pageIndex + 1);

                        List<InfoData> infoDataList = (List<InfoData>) data[1];
                        if (infoDataList!=null && infoDataList.size() > 0) {
                            mInfoData.addAll(infoDataList);
                        }

                        // After the adapter refresh, the listener from the base fragment is told
                        // to update the edit button, if a listener is set.
                        adapter.notifyDataSetChanged();

                        if (listener != null) {
                            listener.notifyEditBtnVisible();
                        }

                        // An empty result shows the empty view, removes the paging footer and
                        // switches to the empty divider. Any rows restore the calendar divider.
                        if (mInfoData != null && mInfoData.size() > 0) {
                            RecyclerViewUtils.removeEmptyView(listView);
                            dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.calendar_divider));
                        } else {
                            RecyclerViewUtils.setEmptyView(listView, emptyView);
                            RecyclerViewUtils.removeFooterView(listView);
                            dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.empty_data_divider));
                        }
                    }

                    // Stops the spinner and the loading flag and shows the empty view. The page
                    // counter is not advanced, so the next attempt asks for the same offset.
                    @Override
                    public void onFail(ApiException e) {
                        super.onFail(e);
                        isLoading = false;
                        swipeRefreshLayout.setRefreshing(false);

                        RecyclerViewUtils.setEmptyView(listView, emptyView);
                        RecyclerViewUtils.removeFooterView(listView);
                    }
                });
    }

    /**
     * Same paging as loadInfoList, but limit and offset are passed as ints. Field colours are set
     * on the new results before they are appended.
     */
    private void loadFlowList(final boolean isRefresh) {
        final int pageIndex = boardMap.get(currentDate.toString());
        InfoSort infoSort = LabelCache.getInstance().getInfoSort();
        String currentDateStr = currentDate.toString();

        WorkflowServiceImpl.getWorkflowDataForCalendar(labelId, perPage, perPage * pageIndex, infoSort, currentDateStr,
                new AyResponseCallback<Object[]>() {
                    @Override
                    public void onSuccess(Object[] data) {
                        isLoading = false;
                        swipeRefreshLayout.setRefreshing(false);
                        allCount = (int) data[0];
                        List<FlowData> results = (List<FlowData>) data[1];

                        if (isRefresh) {
                            mFlowData.clear();
                        }

                        boardMap.put(currentDate.toString(), pageIndex + 1);

                        FlowDataUtils.setFieldColor(results);
                        if (results.size() > 0) {
                            mFlowData.addAll(results);
                        }

                        adapter.notifyDataSetChanged();

                        if (listener != null) {
                            listener.notifyEditBtnVisible();
                        }

                        if (mFlowData != null && mFlowData.size() > 0) {
                            RecyclerViewUtils.removeEmptyView(listView);
                            dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.calendar_divider));
                        } else {
                            RecyclerViewUtils.setEmptyView(listView, emptyView);
                            RecyclerViewUtils.removeFooterView(listView);
                            dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.empty_data_divider));
                        }

                    }

                    @Override
                    public void onFail(ApiException e) {
                        // Unlike the info loader this skips super.onFail, so any base handling is
                        // not run. The view state is reset the same way.
                        isLoading = false;
                        swipeRefreshLayout.setRefreshing(false);

                        RecyclerViewUtils.setEmptyView(listView, emptyView);
                        RecyclerViewUtils.removeFooterView(listView);
                    }
                });
    }

    /**
     * Requests markers for the month of currentDate, starting at its first day. It passes the
     * fixed limit "15" and offset "0", the same values as a first list page.
     */
    private void getDFMarker() {
        InfoSort infoSort = LabelCache.getInstance().getInfoSort();
        String startDateStr = currentDate.firstDayToString();
        InfoServiceImpl.getDFCalendarMarker(
                "15", "0",
                tableId, labelId, appId, infoSort, startDateStr, new AyResponseCallback<Map<String, Integer>>() {
                    @Override
                    public void onSuccess(Map<String, Integer> data) {
                        initMarkData(data);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        super.onFail(e);
                    }
                });
    }

    /**
     * Uses perPage and offset 0 from the month's first day. A failure is ignored, and the calendar
     * keeps its current marks.
     */
    private void getWFMarker() {
        InfoSort infoSort = LabelCache.getInstance().getInfoSort();
        String startDateStr = currentDate.firstDayToString();

        WorkflowServiceImpl.getWFCalendarMarker(labelId, perPage, 0, infoSort, startDateStr,
                new AyResponseCallback<Map<String, Integer>>() {
                    @Override
                    public void onSuccess(Map<String, Integer> data) {
                        initMarkData(data);
                    }

                    @Override
                    public void onFail(ApiException e) {

                    }
                });
    }

    /**
     * Builds the marks from the entries that have a positive count, stored with the value "0". The
     * text between the first and last hyphen of each formatted key must equal the current month
     * number written as text. The first entry that does not match returns at once, so that
     * response changes no marks and the calendar is not redrawn.
     */
    private void initMarkData(Map<String, Integer> data) {
        HashMap<String, String> markData = new HashMap<String, String>();

        for (Map.Entry<String, Integer> item : data.entrySet()) {
            String marker = Utils.formatDate(item.getKey());
            String currentMonthStr = marker.substring(marker.indexOf("-") + 1, marker.lastIndexOf("-"));
            if (!currentMonthStr.equals("" + currentDate.getMonth())) {
                return;
            }

            if (item.getValue() > 0) {
                markData.put(marker, "0");
            }
        }

        // Replaces the adapter's marks and redraws the month that contains currentDate.
        calendarAdapter.setMarkData(markData);
        calendarAdapter.notifyMonthDataChanged(currentDate);
    }

    /**
     * Stops the spinner when the fragment pauses. The null check covers a pause before the views
     * were bound.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.destroyDrawingCache();
            swipeRefreshLayout.clearAnimation();
        }
    }
}
