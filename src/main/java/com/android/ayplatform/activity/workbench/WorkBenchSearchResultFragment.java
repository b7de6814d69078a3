/*
 * Shows workbench search results for one keyword and one search mode, taken from the fragment
 * arguments, in a swipe-enabled recycler list. A request through WorkbenchServiceImpl returns
 * apps, work items and staff. getLoadList flattens these into title, item and "more" rows for
 * WorkBenchSearchResultAdapter. In "all" mode each section is capped at three rows and paging is
 * off. In a single mode, loadNext pages using the count of item rows already shown. Row clicks
 * open apps, colleague details, the dialer or chat, or ask the host WorkBenchSearchWorkActivity to
 * search again in another mode. Sign-in results coming back from the camera screen are uploaded
 * and submitted with up to three attempts.
 */
package com.android.ayplatform.activity.workbench;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseFragment;
import com.android.ayplatform.activity.chat.ColleagueDetailActivity;
import com.android.ayplatform.activity.info.InfoActivity;
import com.android.ayplatform.activity.workbench.adapter.WorkBenchSearchFilterAdapter.SearchType;
import com.android.ayplatform.activity.workbench.adapter.WorkBenchSearchResultAdapter;
import com.android.ayplatform.activity.workbench.adapter.WorkBenchSearchResultAdapter.AppEntity;
import com.android.ayplatform.activity.workbench.adapter.WorkBenchSearchResultAdapter.MoreEntity;
import com.android.ayplatform.activity.workbench.adapter.WorkBenchSearchResultAdapter.StaffEntity;
import com.android.ayplatform.activity.workbench.adapter.WorkBenchSearchResultAdapter.TitleEntity;
import com.android.ayplatform.activity.workbench.adapter.WorkBenchSearchResultAdapter.WorkEntity;
import com.android.ayplatform.activity.workbench.models.WorkBenchSearchAppEntity;
import com.android.ayplatform.activity.workbench.models.WorkBenchSearchResultEntity;
import com.android.ayplatform.activity.workbench.models.WorkBenchSearchStaffEntity;
import com.android.ayplatform.activity.workbench.models.WorkBenchSearchWorkEntity;
import com.android.ayplatform.activity.workflow.FLowActivity;
import com.android.ayplatform.config.BaseInfo;
import com.android.ayplatform.proce.interfImpl.AccountInfoServieImpl;
import com.android.ayplatform.proce.interfImpl.ApkVersionServiceImpl;
import com.android.ayplatform.proce.interfImpl.ImServiceImpl;
import com.android.ayplatform.proce.interfImpl.WorkbenchServiceImpl;
import com.android.ayplatform.utils.Utils;
import com.android.ayplatform.view.SearchFilterView;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.entity.User;
import com.galveza.upload.UploadServiceImpl;
import com.galveza.utils.ToastUtil;
import com.galveza.work_world.entity.AyUserInfo;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

public class WorkBenchSearchResultFragment extends BaseFragment implements AYSwipeRecyclerView.OnRefreshLoadListener {
    private WorkBenchSearchResultAdapter adapter;

    /**
     * These mode strings are sent to the server as the search type, attached to "more" rows and
     * filter options, and passed back to the host activity's search method.
     */
    public static final String SEARCH_MODE_ALL = "all";
    public static final String SEARCH_MODE_APP = "app";
    public static final String SEARCH_MODE_BIZDATA = "bizdata";
    public static final String SEARCH_MODE_STAFF = "staff";
    public static final String SEARCH_MODE_MESSAGE = "msg";

    @BindView(R.id.fragment_workbench_search_result_refreshRecyclerView)
    AYSwipeRecyclerView mRefreshRecyclerView;
    @BindView(R.id.fragment_workbench_search_result_firstLoad)
    TextView mFirstLoadView;
    /**
     * These header views are not bound by ButterKnife; addFilter looks them up in the inflated
     * filter layout, so they stay null until it has run.
     */
    TextView mTipView;
    SearchFilterView mSearchFilterView;

    View mFilterView;
    View mFilterLayoutView;

    /**
     * Total hit count from the latest response; in single-mode searches it decides whether another
     * page can be loaded.
     */
    private int total;

    private String keyword = "";
    /**
     * Both fields are overwritten in initUI from the arguments; the defaults only hold until then.
     */
    private String searchMode = SEARCH_MODE_ALL;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(R.layout.fragment_workbench_search_result);
        ButterKnife.bind(this, getContentView());
        initUI();
    }

    public boolean hideHeadView() {
        return true;
    }

    /**
     * Order matters here: the adapter and filter header are attached first, then the keyword and
     * mode are read from the arguments, and only then is the first request scheduled. The
     * arguments are expected to carry "searchKey" and may carry "searchMode".
     */
    private void initUI() {
        getBaseActivity().getBodyParent().setBackgroundColor(getResources().getColor(R.color.color_eee));
        mRefreshRecyclerView.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.view_search_nothing_bg, null));
        mRefreshRecyclerView.setOnRefreshLoadLister(this);
        mRefreshRecyclerView.setMode(AYSwipeRecyclerView.SwipeType.DISABLE);
        new LinearLayoutManager(getBaseActivity()).setOrientation(LinearLayoutManager.VERTICAL);

        adapter = new WorkBenchSearchResultAdapter(getBaseActivity());
        adapter.setClickListener(new WorkBenchSearchResultAdapter.OnClickListener() {
            @Override
            public void onClickData(Object data, int pos) {
                // Utils.isFastDoubleClick guards every click handler so that a quick repeat tap
                // does not open the same screen twice.
                if (!Utils.isFastDoubleClick()) {
                    if (data instanceof AppEntity) {
                        AppEntity appEntity = (AppEntity) data;
                        // Apps with an under_tier of zero are opened directly; any other value
                        // shows the app detail screen, passing the id and the cleaned name.
                        if (appEntity.entity.getUnder_tier() == 0) {
                            // The sign-in app opens the camera route with REQ_MY_APPS_SIGN_IN, and
                            // its result is handled in onActivityResult.
                            if (appEntity.entity.getShort_name().equals("打卡签到")) {
                                ARouter.getInstance().build("/sign/AYCameraSignActivity")
                                        .navigation(getActivity(), REQ_MY_APPS_SIGN_IN);
                            } else {
                                activityJump(appEntity.entity);
                            }
                        } else {
                            String name = appEntity.entity.getName();
                            if (!TextUtils.isEmpty(name)) {
                                // Server names carry <em> highlight tags around the matched text,
                                // so the tags are removed before the name is used as a screen
                                // title.
                                name = name.replace("<em>", "").replace("</em>", "");
                            }
                            Intent intent = new Intent(getBaseActivity(), WorkBenchMyAppDetailActivity.class);
                            intent.putExtra("id", appEntity.entity.getId());
                            intent.putExtra("name", name);
                            startActivity(intent);
                        }
                    } else if (data instanceof StaffEntity) {
                        String username = ((StaffEntity) data).entity.getUserName();
                        username = username.replace("<em>", "").replace("</em>", "");
                        Intent intent = new Intent(getBaseActivity(), ColleagueDetailActivity.class);
                        intent.putExtra("login_id", ((StaffEntity) data).entity.getUserId());
                        intent.putExtra("name", username);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onClickMore(Object data) {
                if (!Utils.isFastDoubleClick()) {
                    // A "more" row re-runs the same keyword in that row's section mode through the
                    // host activity, which must be a WorkBenchSearchWorkActivity or the cast
                    // fails.
                    MoreEntity moreEntity = (MoreEntity) data;
                    ((WorkBenchSearchWorkActivity) getBaseActivity()).setSearchEditContent(keyword);
                    ((WorkBenchSearchWorkActivity) getBaseActivity()).search(moreEntity.searchMode, keyword);
                }
            }

            @Override
            public void onSendMsg(Object data) {
                if (!Utils.isFastDoubleClick()) {
                    StaffEntity staffEntity = (StaffEntity) data;
                    jumpToChat(staffEntity.entity.getUserId());
                }
            }

            @Override
            public void onCallphone(Object data) {
                if (!Utils.isFastDoubleClick()) {
                    StaffEntity staffEntity = (StaffEntity) data;
                    // The phone number is not in the search row, so it is fetched first.
                    // ACTION_DIAL only fills the dialer and does not place the call.
                    AccountInfoServieImpl.getUserBaseInfo(staffEntity.entity.getUserId(), new AyResponseCallback<User>() {
                        @Override
                        public void onSuccess(User response) {
                            String phone = response.getPhone();
                            if (TextUtils.isEmpty(phone)) {
                                ToastUtil.getInstance().showShortToast("用户未设置手机号码");
                            } else {
                                Uri uri = Uri.parse("tel:" + phone);
                                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                                startActivity(intent);
                            }
                        }

                        @Override
                        public void onFail(ApiException e) {
                            super.onFail(e);
                            ToastUtil.getInstance().showToast("加载失败", ToastUtil.TOAST_TYPE.ERROR);
                        }
                    });
                }
            }
        });
        mRefreshRecyclerView.setAdapter(adapter);
        // The filter header adds a layout listener that reads keyword, and that listener fires
        // after keyword has been set below.
        addFilter();

        Bundle bundle = getArguments();
        keyword = bundle.getString("searchKey");
        searchMode = bundle.getString("searchMode", SEARCH_MODE_ALL);

        // All mode shows capped sections with "more" rows instead of paging, so swiping stays
        // disabled. Single modes allow loading at the end of the list.
        if (SEARCH_MODE_ALL.equals(searchMode)) {
            mRefreshRecyclerView.setMode(AYSwipeRecyclerView.SwipeType.DISABLE);
        } else {
            mRefreshRecyclerView.setMode(AYSwipeRecyclerView.SwipeType.ONLY_END);
        }

        goToRefresh();
    }

    private void addFilter() {
        // The header holds the tip text, the filter toggle and the filter menu. It is set as the
        // list head view, so it scrolls with the results.
        mFilterLayoutView = View.inflate(getContext(), R.layout.workbench_search_result_filter, null);
        mTipView = ButterKnife.findById(mFilterLayoutView, R.id.workbench_search_result_tip);
        mFilterView = ButterKnife.findById(mFilterLayoutView, R.id.fragment_workbench_search_result_filter);
        mSearchFilterView = ButterKnife.findById(mFilterLayoutView, R.id.workbench_search_result_searchFilter);
        mRefreshRecyclerView.setHeadView(mFilterLayoutView);
        mFilterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isFastDoubleClick()) {
                    // Tapping the toggle opens the menu and fills it through showFilter, or closes
                    // it if it is already shown.
                    if (!mSearchFilterView.isShown()) {
                        mSearchFilterView.showMenu();
                        showFilter();
                    } else {
                        mSearchFilterView.closeMenu();
                    }
                }
            }
        });

        // The tip width is only known after layout. The listener removes itself first so the
        // fitting below runs once.
        mTipView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mTipView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int mTipViewWidth = mTipView.getWidth();
                Paint paint = mTipView.getPaint();

                float headWidth = paint.measureText("为你找到\"");
                float footWidth = paint.measureText("\"结果如下");

                // If the fixed prefix and suffix alone fill the width, the keyword is dropped
                // entirely.
                if ((headWidth + footWidth) >= mTipViewWidth) {
                    setTipContent("");
                } else {
                    float diffWidth = mTipViewWidth - headWidth - footWidth;
                    float contentWidth = paint.measureText(keyword);
                    if (contentWidth > diffWidth) {
                        // Scaling gives a first guess at the length that fits. For example, with
                        // 100px free and a 200px keyword of 10 characters, the first 5 characters
                        // are kept, then trimmed one at a time until they fit with the ellipsis.
                        float scale = diffWidth / contentWidth;
                        String tmp = keyword.substring(0, (int)(keyword.length() * scale));

                        // shorten the keyword until it fits together with the ellipsis
                        while ((paint.measureText(tmp + "...")) > diffWidth && tmp.length() > 0) {
                            tmp = tmp.substring(0, tmp.length() - 1);
                        }
                        tmp = tmp + "...";
                        setTipContent(tmp);
                        return;
                    }

                    // Reached only when the whole keyword fits, so it is shown untruncated.
                    setTipContent(keyword);
                }
            }
        });
    }

    /**
     * The first-load hint is shown at once, and the request follows 200 ms later through mHandler.
     * With an empty keyword nothing is requested and the hint stays visible.
     */
    private void goToRefresh() {
        setFirstLoadContent();
        if (!TextUtils.isEmpty(keyword)) {
            mHandler.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            loadData();
                        }
                    }, 200
            );
        }
    }

    /**
     * The prefix before %s is four characters plus a quote, so characters 0 to 5 get the grey
     * colour. The keyword occupies characters 5 to 5+length and is blue, and the rest is grey
     * again. The indices assume this exact format string.
     */
    private void setTipContent(String contentStr) {
        String content = String.format("为你找到\"%s\"结果如下", contentStr);
        SpannableString contentSpanStr = new SpannableString(content);
        contentSpanStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color444)), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentSpanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#65c5ef")), 5, contentStr.length() + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentSpanStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color444)), contentStr.length() + 5, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTipView.setText(contentSpanStr);
    }

    private void setFirstLoadContent() {
        String searchTypeStr = "";
        // Any mode other than app, bizdata or staff, including "msg", is labelled as the all-types
        // search.
        if (searchMode.equals(SEARCH_MODE_APP) || searchMode.equals(SEARCH_MODE_BIZDATA) || searchMode.equals(SEARCH_MODE_STAFF)) {
            if (searchMode.equals(SEARCH_MODE_APP)) {
                searchTypeStr = "应用";
            }
            if (searchMode.equals(SEARCH_MODE_BIZDATA)) {
                searchTypeStr = "工作";
            }
            if (searchMode.equals(SEARCH_MODE_STAFF)) {
                searchTypeStr = "同事";
            }
        } else {
            searchTypeStr = "全部";
        }

        String content = String.format("即将按%s类型为你查找", searchTypeStr);
        SpannableString contentSpanStr = new SpannableString(content);
        // The inserted label starts after the three fixed leading characters of the format, so the
        // orange span runs from 3 to 3 plus the label length.
        contentSpanStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), 3, 3 + searchTypeStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mFirstLoadView.setText(contentSpanStr);
        mFirstLoadView.setVisibility(View.VISIBLE);
    }

    public String getSearchMode() {
        return searchMode;
    }

    /**
     * Loads the first page from offset 0 and replaces the list contents.
     */
    public void loadData() {
        getWorkBenchSearchData(keyword, searchMode, 0, false);
    }

    @Override
    public void loadFirst() {

    }

    @Override
    public void loadNext() {
        // The offset is the number of item rows already loaded, not counting title or "more" rows.
        // For example, one title plus 20 items gives a start of 20.
        getWorkBenchSearchData(keyword, searchMode, getRealDataSize(adapter.getData()), true);
    }

    /**
     * Requests one page and either replaces the adapter data (first page) or appends to it
     * (loadMore). It then updates total, tells the list whether paging may continue, hides the
     * first-load hint and hides the progress.
     */
    private void getWorkBenchSearchData(final String searchKey, final String searchType, int start, final boolean loadMore) {
        // Only the first page shows the blocking progress; appended pages rely on the list's own
        // loading footer.
        if (!loadMore) {
            getBaseActivity().showProgress();
        }

        WorkbenchServiceImpl.getWrokBenchSearchData(searchKey, searchType, start, new AyResponseCallback<WorkBenchSearchResultEntity>() {
            @Override
            public void onSuccess(WorkBenchSearchResultEntity workBenchSearchResultEntity) {
                // Compared with the literal that equals SEARCH_MODE_ALL.
                boolean isSearchAll = "all".equals(searchType);
                List<Object> adapterList = getLoadList(workBenchSearchResultEntity, isSearchAll);
                if (loadMore) {
                    // getLoadList always starts a non-empty list with a section title. When
                    // appending a page in a single mode, that title would repeat the one already
                    // shown, so it is removed.
                    if (!isSearchAll && !adapterList.isEmpty()) {
                        adapterList.remove(0);
                    }

                    adapter.appendData(adapterList);
                } else {
                    adapter.updateData(adapterList, searchKey);
                }

                total = workBenchSearchResultEntity.getTotal();

                boolean hasMoreData = true;
                if (isSearchAll) {
                    hasMoreData = false;
                } else {
                    // For example, with total 25 and 20 item rows loaded, more data is reported.
                    // At 25 or more item rows, paging stops.
                    hasMoreData = getRealDataSize(adapter.getData()) >= total ? false : true;
                }

                // The fail path instead passes true and false, so the list stops paging after an
                // error.
                mRefreshRecyclerView.onFinishRequest(false, hasMoreData);
                mFirstLoadView.setVisibility(View.GONE);
                getBaseActivity().hideProgress();
            }

            @Override
            public void onFail(ApiException e) {
                mFirstLoadView.setVisibility(View.GONE);
                mRefreshRecyclerView.onFinishRequest(true, false);
                getBaseActivity().hideProgress();
            }
        });
    }

    /**
     * Builds sections in the fixed order apps, work, staff, and skips any section whose list is
     * null or empty. Each section starts with a title row. In all mode each section is cut to
     * three items and always ends with a "more" row carrying its mode.
     */
    private List<Object> getLoadList(WorkBenchSearchResultEntity workBenchSearchResultEntity, boolean isSearchAll) {
        List<Object> adapterList = new ArrayList<>();
        //appItem
        List<WorkBenchSearchAppEntity> apps = workBenchSearchResultEntity.getApp();
        if (apps != null && !apps.isEmpty()) {
            TitleEntity titleEntity = new TitleEntity("应用");
            adapterList.add(titleEntity);

            boolean hasMore = false;
            if (isSearchAll) {
                // For example, 5 apps give 3 item rows and a "more" row flagged true, while 2 apps
                // give 2 rows and a "more" row flagged false.
                hasMore = apps.size() > 3 ? true : false;
            }

            int index;
            if (isSearchAll) {
                index = Math.min(apps.size(), 3);
            } else {
                index = apps.size();
            }
            for (int i = 0; i < index; i++) {
                AppEntity entity = new AppEntity(apps.get(i), true);
                adapterList.add(entity);
            }

            if (isSearchAll) {
                MoreEntity moreEntity = new MoreEntity(SEARCH_MODE_APP, hasMore);
                adapterList.add(moreEntity);
            }
        }
        //workItem
        List<WorkBenchSearchWorkEntity> works = workBenchSearchResultEntity.getData();
        if (works != null && !works.isEmpty()) {
            // Same capping rules as the app section, tagged with the bizdata mode.
            TitleEntity titleEntity = new TitleEntity("工作");
            adapterList.add(titleEntity);

            boolean hasMore = false;
            if (isSearchAll) {
                hasMore = works.size() > 3 ? true : false;
            }
            int index;
            if (isSearchAll) {
                index = Math.min(works.size(), 3);
            } else {
                index = works.size();
            }
            for (int i = 0; i < index; i++) {
                WorkEntity entity = new WorkEntity(works.get(i), true);
                adapterList.add(entity);
            }

            if (isSearchAll) {
                MoreEntity moreEntity = new MoreEntity(SEARCH_MODE_BIZDATA, hasMore);
                adapterList.add(moreEntity);
            }
        }
        //staffItem
        List<WorkBenchSearchStaffEntity> staffs = workBenchSearchResultEntity.getStaff();
        if (staffs != null && !staffs.isEmpty()) {
            // Same capping rules again, tagged with the staff mode.
            TitleEntity titleEntity = new TitleEntity("同事");
            adapterList.add(titleEntity);

            boolean hasMore = false;
            if (isSearchAll) {
                hasMore = staffs.size() > 3 ? true : false;
            }
            int index;
            if (isSearchAll) {
                index = Math.min(staffs.size(), 3);
            } else {
                index = staffs.size();
            }
            for (int i = 0; i < index; i++) {
                StaffEntity entity = new StaffEntity(staffs.get(i), true);
                adapterList.add(entity);
            }

            if (isSearchAll) {
                MoreEntity moreEntity = new MoreEntity(SEARCH_MODE_STAFF, hasMore);
                adapterList.add(moreEntity);
            }
        }

        return adapterList;
    }

    /**
     * Counts only app, work and staff rows. Titles and "more" rows are left out so the count
     * matches the server's paging offset and total.
     */
    private int getRealDataSize(List<Object> list) {
        int size = 0;
        for (Object obj : list) {
            if ((obj instanceof AppEntity) || (obj instanceof WorkEntity) || (obj instanceof StaffEntity)) {
                size++;
            }
        }

        return size;
    }

    private static final int REQ_MY_APPS_SIGN_IN = 1110;

    /**
     * Counts consecutive failed sign submissions in sendSign; it is reset on success and after the
     * third failure.
     */
    private int signCount = 0;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with this request code is handled. The camera screen's image
        // path, address and latitude extras are passed on to sign.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQ_MY_APPS_SIGN_IN:
                    String img = data.getStringExtra("image");
                    String address = data.getStringExtra("address");
                    String latitude = data.getStringExtra("latitude");
                    sign(img, address, latitude);
                    break;

                default:
                    break;
            }
        }
    }

    private void sign(String imgpath, final String address, String latitude) {
        // The image is uploaded first, and the second element of the upload response is sent as
        // the attachment file name.
        UploadServiceImpl.upload("-1", imgpath, BaseInfo.REQ_SIGNIN_ATTACH_UPLOAD, new AyResponseCallback<String[]>() {
            @Override
            public void onSuccess(String[] response) {
                sendSign(address, response[1]);
            }
        });
    }

    private void sendSign(String address, String fileName) {
        // The user's real name comes from the cached user object stored under "CacheKey_USER".
        final String realName = ((User) Cache.get("CacheKey_USER")).getRealName();
        ApkVersionServiceImpl.sign(realName, address, fileName, new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String s) {
                showToast("签到成功");
                // The sign time is cached under a key made from the real name plus "_signtime".
                Cache.put(realName + "_signtime", System.currentTimeMillis());
                signCount = 0;
            }

            @Override
            public void onFail(ApiException e) {
                // A failure is retried by posting sendSign again. On the third consecutive failure
                // the error message is shown instead and the counter is reset.
                signCount++;
                if (signCount >= 3) {
                    showToast(e.message);
                    signCount = 0;
                } else {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            sendSign(address, fileName);
                        }
                    });
                }

            }
        });
    }

    /**
     * The link decides the target screen. Links containing the information path open InfoActivity,
     * and links containing the workflow path open FLowActivity. In both cases the last
     * "/"-separated segment of the link is passed as the id, so a link ending in "/x" passes "x".
     * Other links show an unsupported-function message.
     */
    public void activityJump(WorkBenchSearchAppEntity menu) {
        if (TextUtils.isEmpty(menu.getLink())) {
            ToastUtil.getInstance().showToast("数据出错", ToastUtil.TOAST_TYPE.ERROR);
        } else {
            String[] currentUrl = menu.getLink().split("/");
            Intent intent = new Intent();
            if (menu.getLink().contains("/app/!/information")) {
                String name = menu.getName();
                if (!TextUtils.isEmpty(name)) {
                    name = name.replace("<em>", "").replace("</em>", "");
                }
                intent.setClass(getBaseActivity(), InfoActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("title", name);
                intent.putExtra("tableId", currentUrl[currentUrl.length - 1]);
                startActivity(intent);
            } else if (menu.getLink().contains("/app/!/workflow")) {
                String name = menu.getName();
                if (!TextUtils.isEmpty(name)) {
                    name = name.replace("<em>", "").replace("</em>", "");
                }
                intent.setClass(getBaseActivity(), FLowActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("title", name);
                intent.putExtra("currentURL", currentUrl[currentUrl.length - 1]);
                startActivity(intent);
            } else {
                showToast("移动端暂不支持此功能！");
            }
        }

    }

    /**
     * Offers the app, work and staff modes, marking the current mode as chosen. Choosing the
     * already chosen mode switches back to the all-types search; any other choice searches in that
     * mode with the same keyword.
     */
    private void showFilter() {
        List<SearchType> list = new ArrayList<>();
        list.add(new SearchType("应用", SEARCH_MODE_APP, SEARCH_MODE_APP.equals(searchMode)));
        list.add(new SearchType("工作", SEARCH_MODE_BIZDATA, SEARCH_MODE_BIZDATA.equals(searchMode)));
        list.add(new SearchType("同事", SEARCH_MODE_STAFF, SEARCH_MODE_STAFF.equals(searchMode)));

        mSearchFilterView.setMenu(list);
        mSearchFilterView.setOnItemClickListener(new SearchFilterView.OnItemClick() {
            @Override
            public void onItemClick(int pos, SearchType data) {
                if (!Utils.isFastDoubleClick()) {
                    setFirstLoadContent();
                    if (data.isChoose()) {
                        ((WorkBenchSearchWorkActivity) getBaseActivity()).search(SEARCH_MODE_ALL, keyword);
                    } else {
                        if (SEARCH_MODE_MESSAGE.equals(data.getType())) {
                            ToastUtil.getInstance().showShortToast("暂不支持此类型搜索");
                        } else {
                            ((WorkBenchSearchWorkActivity) getBaseActivity()).search(data.getType(), keyword);
                        }
                    }
                }
            }
        });
    }

    /**
     * 跳转到聊天界面
     */
    private void jumpToChat(String id) {
        // Fetches the IM user id and name for the staff id, opens a private chat with them and
        // finishes the host activity. On failure it shows a message and hides the progress.
        ImServiceImpl.getImUserinfo(id, new AyResponseCallback<AyUserInfo>() {
            @Override
            public void onSuccess(AyUserInfo userinfo) {
                RongIM.getInstance().startPrivateChat(getBaseActivity(), userinfo.imuserid, userinfo.username);
                getBaseActivity().finish();
            }

            @Override
            public void onFail(ApiException e) {
                showToast("获取信息失败");
                getBaseActivity().hideProgress();
            }
        });
    }

}
