/*
 * Shows one user's profile header and that user's posts in a paged, pull-to-refresh list grouped
 * by year and by month-day. onCreate resolves the user id, wires views, the toolbar and the list,
 * then fetches profile info; only a successful profile fetch asks the list to start its first
 * load. loadFirst and loadNext move the page counter and request posts, and each response goes
 * through updatePostList, which regroups into the shared year, month-day, map and bean lists and
 * hands the bean list to the adapter. The toolbar background fades with the app bar offset, and a
 * post deleted from a screen that returns result 10001 triggers a reload from page one.
 */
package com.galveza.work_world.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.gyf.barlibrary.ImmersionBar;
import com.galveza.entity.User;
import com.galveza.utils.ToastUtil;
import com.galveza.view.ScaleImageView.FbImageView;
import com.galveza.work_world.R;
import com.galveza.work_world.adapter.PersonalDynamicNewAdapter;
import com.galveza.work_world.entity.PostItem;
import com.galveza.work_world.entity.PostList;
import com.galveza.work_world.proce.interfImpl.AccountInfoServieImpl;
import com.galveza.work_world.proce.interfImpl.WorkWorldServiceImpl;
import com.galveza.work_world.utils.LoadAvatarUtils;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description : 个人动态页面
 */
@Route(path = "/work_world/PersonalDynamicNewActivity")
public class PersonalDynamicNewActivity extends AppCompatActivity implements AYSwipeRecyclerView.OnRefreshLoadListener {


    /**
     * Id whose profile and posts are shown, taken from the "userid" extra or, when that is empty,
     * from the cached current user.
     */
    private String mUserId;

    private ImageView mBackImageView;
    private AYSwipeRecyclerView mAySwipeRecyclerView;

    //toolbarlayout
    private AppBarLayout mAppBarLayout;
    private ImageView mUserSexImageView;
    private Toolbar mToolbar;
    private TextView mUserNameTextView;
    private TextView mUserQianMingTextView;
    private FbImageView mUserAvatarFbImageView;

    /**
     * One-based page number; the request offset is (start - 1) * perpage, so page 3 with 10 per
     * page asks for offset 20.
     */
    private int start = 1;
    private final int perpage = 10;
    /**
     * Server-reported total, refreshed only on page-one responses and compared against the number
     * of post rows to decide whether more pages remain.
     */
    private int postTotalCount = 0;
    private PersonalDynamicNewAdapter mPersonalDynamicNewAdapter;
    //AppbarLayout状态
    private CollapsingToolbarLayoutState state;
    //返回数据集合
    private List<PersonalDynamicNewBean> mPersonalDynamicNewBeanList = new ArrayList<>();
    //年份数据集合
    private List<String> mYearList = new ArrayList<>();
    //月日数据集合
    private List<String> mMonthDayList = new ArrayList<>();
    //动态记录集合 key为月日 value为同一月日的动态列表
    private HashMap<String, List<PostItem>> mPersonalDynamicHashMap = new HashMap<>();
    //已添加的年份集合
    private List<String> mAddedYearList = new ArrayList<>();

    /**
     * Description : 折叠类型
     */
    private enum CollapsingToolbarLayoutState {
        EXPANDED,  //已展开
        COLLAPSED,  //已折叠
        INTERNEDIATE  //中间状态
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_dynamic_new);
        // A missing extra yields null, which TextUtils.isEmpty treats the same as an empty string.
        mUserId = getIntent().getStringExtra("userid");
        if (TextUtils.isEmpty(mUserId)) {
            // The cast assumes the cache holds a User under this key; a missing entry would make
            // the next line throw.
            User currentUser = (User) Cache.get("CacheKey_USER");
            mUserId = currentUser.getUserId();
        }
        // Views must be found before the toolbar and list are configured, and data is requested
        // last because its callbacks write to those views.
        initViews();
        configToolbar();
        configRecyclerView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ImmersionBar state that configToolbar initialised for this activity.
        ImmersionBar.with(this).destroy();
    }

    private void initData() {
        updateUserInfo();
    }

    private void initViews() {
        mAppBarLayout = getDelegate().findViewById(R.id.app_bar_layout);
        mToolbar = getDelegate().findViewById(R.id.toolbar);
        mBackImageView = getDelegate().findViewById(R.id.back);
        mAySwipeRecyclerView = getDelegate().findViewById(R.id.personal_dynamic_new_rcv);
        mUserAvatarFbImageView = getDelegate().findViewById(R.id.personal_dynamic_user_avatar);
        mUserNameTextView = getDelegate().findViewById(R.id.personal_dynamic_user_name);
        mUserQianMingTextView = getDelegate().findViewById(R.id.personal_dynamic_user_qianming);
        mUserSexImageView = getDelegate().findViewById(R.id.personal_dynamic_user_sex);
        mBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The transition override runs right after finish so the closing screen slides out
                // to the right.
                PersonalDynamicNewActivity.this.finish();
                PersonalDynamicNewActivity.this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        });
    }

    //配置列表
    private void configRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mAySwipeRecyclerView.setLayoutManager(layoutManager);
        mPersonalDynamicNewAdapter = new PersonalDynamicNewAdapter(this);
        mAySwipeRecyclerView.setAdapter(mPersonalDynamicNewAdapter);
        // The activity itself receives loadFirst and loadNext from the list.
        mAySwipeRecyclerView.setOnRefreshLoadLister(this);
        mAySwipeRecyclerView.getRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    private void configToolbar() {
        setSupportActionBar(mToolbar);
        // Makes the status bar transparent and pads the toolbar as a title bar so it sits below
        // the status bar.
        ImmersionBar.with(this).titleBar(mToolbar).transparentStatusBar().init();
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // An offset of 0 means the app bar is fully expanded, so the toolbar gets the
                // transparent background.
                if (verticalOffset == 0) {
                    if (state != CollapsingToolbarLayoutState.EXPANDED) {
                        state = CollapsingToolbarLayoutState.EXPANDED;//修改状态标记为展开
                    }
                    Drawable drawable = getResources().getDrawable(R.drawable.content_scrim_transparent);
                    getSupportActionBar().setBackgroundDrawable(drawable);
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    if (state != CollapsingToolbarLayoutState.COLLAPSED) {
                        state = CollapsingToolbarLayoutState.COLLAPSED;//修改状态标记为折叠
                    }
                    Drawable drawable = getResources().getDrawable(R.drawable.content_scrim_normal);
                    // mutate gives this drawable its own state so the alpha change does not alter
                    // other drawables loaded from the same resource.
                    drawable.mutate().setAlpha(255);
                    getSupportActionBar().setBackgroundDrawable(drawable);
                } else {
                    // Fades the background in over the last 255 pixels of scrolling: with a range
                    // of 400 and an offset of -300, 100 remain and alpha is 155; with more than
                    // 255 remaining the background is left as it was.
                    if (appBarLayout.getTotalScrollRange() - Math.abs(verticalOffset) <= 255) {
                        Drawable drawable = getResources().getDrawable(R.drawable.content_scrim_normal);
                        int alpha = 255 - (appBarLayout.getTotalScrollRange() - Math.abs(verticalOffset));
                        drawable.mutate().setAlpha(alpha);
                        getSupportActionBar().setBackgroundDrawable(drawable);
                    }
                    if (state != CollapsingToolbarLayoutState.INTERNEDIATE) {
                        state = CollapsingToolbarLayoutState.INTERNEDIATE;//修改状态标记为中间
                    }
                }
            }
        });
    }

    //更新个人信息
    private void updateUserInfo() {
        // On failure the list request is ended with an error toast and no post load is started,
        // because startLoadFirst is reached only through configUserInfo.
        AccountInfoServieImpl.getUserBaseInfo(mUserId, new AyResponseCallback<User>() {
            @Override
            public void onSuccess(User response) {
                configUserInfo(response);
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
                mAySwipeRecyclerView.onFinishRequest(true, false);
            }
        });
    }

    //配置个人信息
    private void configUserInfo(User user) {
        if (user == null) {
            mUserNameTextView.setText("");
            mUserQianMingTextView.setText("");
        } else {
            // Names of eight or more characters show their first eight plus "..."; a name of
            // exactly eight characters also gets the ellipsis.
            if (user.getRealName().length() >= 8) {
                mUserNameTextView.setText(user.getRealName().substring(0, 8) + "...");
            } else {
                mUserNameTextView.setText(user.getRealName());
            }
            // An empty signature leaves whatever text the view already had.
            if (!TextUtils.isEmpty(user.getSign())) {
                mUserQianMingTextView.setText(user.getSign());
            }

            // "0" selects the male icon and "1" the female icon; any other value leaves the icon
            // unchanged.
            if (user.getSex().equals("0")) {
                mUserSexImageView.setImageResource(R.drawable.ic_male);

            } else if (user.getSex().equals("1")) {
                mUserSexImageView.setImageResource(R.drawable.ic_female);

            }
        }
        if (user != null) {
            // The avatar URL is built from the displayed user's id and the enterprise id of the
            // returned user.
            String imageUri = LoadAvatarUtils.getLoadAvatarUrl(mUserId, user.getEntId());
            mUserAvatarFbImageView.setImageUriWithHttp(imageUri);
        }
        // Posts are loaded only after profile info arrives, including when the response is null.
        mAySwipeRecyclerView.startLoadFirst();
    }

    //获取个人动态
    private void getPersonalPosts() {
        // Requests perpage posts starting at the offset derived from the current page.
        WorkWorldServiceImpl.getPostList((start - 1) * perpage, perpage, mUserId, null, new AyResponseCallback<PostList>() {
            @Override
            public void onSuccess(PostList response) {
                updatePostList(response);
            }

            @Override
            public void onFail(ApiException e) {
                // Undoes the increment made by loadNext so the next attempt asks for the same
                // page; page one is never decremented.
                if (start > 1) {
                    start--;
                }
                mAySwipeRecyclerView.onFinishRequest(true, false);
            }
        });
    }

    @Override
    public void loadFirst() {
        // Resetting to page one makes updatePostList clear all accumulated grouping state before
        // rebuilding.
        start = 1;
        getPersonalPosts();
    }

    @Override
    public void loadNext() {
        start++;
        getPersonalPosts();
    }

    /**
     * Description : 更新列表
     */
    private void updatePostList(PostList postList) {
        // An empty page on page one clears every list, map and the adapter; an empty later page
        // only ends the request.
        if (postList.getResult().isEmpty()) {
            if (start == 1) {
                mPersonalDynamicNewBeanList.clear();
                mPersonalDynamicHashMap.clear();
                mYearList.clear();
                mMonthDayList.clear();
                mAddedYearList.clear();
                postTotalCount = postList.getCount();
                mPersonalDynamicNewAdapter.clearData();
                mAySwipeRecyclerView.onFinishRequest(false, true);
            } else {
                mAySwipeRecyclerView.onFinishRequest(false, false);
            }
        } else {
            // A non-empty first page also discards everything accumulated from earlier pages
            // before regrouping.
            if (start == 1) {
                mPersonalDynamicNewBeanList.clear();
                mPersonalDynamicHashMap.clear();
                mYearList.clear();
                mMonthDayList.clear();
                mAddedYearList.clear();
                postTotalCount = postList.getCount();
                mPersonalDynamicNewAdapter.clearData();
            }

            // Order matters: years and month-day keys must be collected before posts are grouped
            // into the map, and grouping must finish before rows are built.
            genYearData(postList.getResult());
            genMonthDateData(postList.getResult());
            genPersonalDynamicHashMapData(postList.getResult());
            genPersonalDynamicData();
            // The second argument stays true while the bean list, less its year header rows, is
            // shorter than the server count.
            mAySwipeRecyclerView.onFinishRequest(false, !(mPersonalDynamicNewBeanList.size() - mAddedYearList.size() >= postTotalCount));
        }

    }

    //根据传入的动态记录列表，生成对应的年份列表
    private void genYearData(List<PostItem> postItems) {
        for (PostItem item : postItems) {
            // The year is the first four characters of the post's original creation time.
            String year = item.getOriginCreateTime().substring(0, 4);
            // The list keeps first-seen order and skips repeats, so years from later pages are
            // appended after earlier ones.
            if (!mYearList.contains(year)) {
                mYearList.add(year);
            }
        }
    }

    //根据传入的动态记录列表，生成对应的月日列表
    private void genMonthDateData(List<PostItem> postItems) {
        for (PostItem item : postItems) {
            // The first five characters of createTime form the month-day key; posts sharing them
            // land in the same group.
            String date = item.getCreateTime().substring(0, 5);
            if (!mMonthDayList.contains(date)) {
                mMonthDayList.add(date);
            }
        }
    }

    //生成动态记录集合HashMap数据
    private void genPersonalDynamicHashMapData(List<PostItem> postItems) {
        for (String year : mYearList) {
            // The first year's header row is added here only while no header exists yet; every
            // later year's header is added in genPersonalDynamicData.
            if (mAddedYearList.isEmpty()) {
                PersonalDynamicNewBean groupPersonalDynamicNewBean = new PersonalDynamicNewBean();
                groupPersonalDynamicNewBean.setYearName(year);
                groupPersonalDynamicNewBean.setViewType(PersonalDynamicNewBean.YEAR_TYPE);
                mPersonalDynamicNewBeanList.add(groupPersonalDynamicNewBean);
                mAddedYearList.add(year);
            }
            // For every known month-day key, including keys from earlier pages, this page's posts
            // with that key are collected; a non-empty stored list is appended to, otherwise the
            // new list, possibly empty, replaces it.
            for (String date : mMonthDayList) {
                List<PostItem> tempPostItems = new ArrayList<>();
                for (PostItem item : postItems) {
                    String tempData = item.getCreateTime().substring(0, 5);
                    if (date.equals(tempData)) {
                        tempPostItems.add(item);
                    }
                }
                if (mPersonalDynamicHashMap.get(date) != null && !mPersonalDynamicHashMap.get(date).isEmpty()) {
                    mPersonalDynamicHashMap.get(date).addAll(tempPostItems);
                } else {
                    mPersonalDynamicHashMap.put(date, tempPostItems);
                }

            }
        }
    }

    //生成动态数据
    private void genPersonalDynamicData() {
        // Walks all accumulated month-day keys in first-seen order, so posts from earlier pages
        // produce fresh beans again; the loop below removes those repeats.
        for (String date : mMonthDayList) {
            List<PostItem> tempList = mPersonalDynamicHashMap.get(date);
            for (int i = 0; i < tempList.size(); i++) {
                PersonalDynamicNewBean personalDynamicNewBean = new PersonalDynamicNewBean();
                personalDynamicNewBean.setPostItem(tempList.get(i));
                // The first post of each month-day group becomes the row that shows the date, and
                // the rest are plain post rows.
                if (i == 0) {
                    personalDynamicNewBean.setViewType(PersonalDynamicNewBean.MONTH_DAY_TYPE);
                } else {
                    personalDynamicNewBean.setViewType(PersonalDynamicNewBean.NORMAL_TYPE);
                }
                //按年份分类
                String year = tempList.get(0).getOriginCreateTime().substring(0, 4);
                // The year header is inserted right before the first row of the first group whose
                // leading post has a year not yet shown.
                if (!mAddedYearList.contains(year)) {
                    PersonalDynamicNewBean groupPersonalDynamicNewBean = new PersonalDynamicNewBean();
                    groupPersonalDynamicNewBean.setYearName(year);
                    groupPersonalDynamicNewBean.setViewType(PersonalDynamicNewBean.YEAR_TYPE);
                    mPersonalDynamicNewBeanList.add(groupPersonalDynamicNewBean);
                }
                // The year is recorded only after its header has been added, so each year gets at
                // most one header row.
                if (!mAddedYearList.contains(year)) {
                    mAddedYearList.add(year);
                }
                mPersonalDynamicNewBeanList.add(personalDynamicNewBean);

            }
        }
        // Removes any later bean whose post is the same object as bean i's, keeping the earliest
        // row; header beans have no post and are never removed, and scanning j downward keeps
        // indices below j valid after each removal.
        for (int i = 0; i < mPersonalDynamicNewBeanList.size() - 1; ++i) {//从后向前遍历，依次去除重复项
            for (int j = mPersonalDynamicNewBeanList.size() - 1; j > i; --j) {
                if (mPersonalDynamicNewBeanList.get(j).getPostItem() != null && mPersonalDynamicNewBeanList.get(j).getPostItem() == mPersonalDynamicNewBeanList.get(i).getPostItem()) {
                    mPersonalDynamicNewBeanList.remove(j);
                }
            }
        }
        // The adapter always receives the whole rebuilt list, not only the new page.
        mPersonalDynamicNewAdapter.setData(mPersonalDynamicNewBeanList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handled; for request 10001 the returned post is deleted when the
        // "type" extra is "delete".
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10001:
                    PostItem postItem = data.getParcelableExtra("postitem");
                    // Assumes the result intent and its "type" extra are present; either missing
                    // would throw here.
                    if (data.getStringExtra("type").equals("delete")) {
                        deletePost(postItem);
                    }
                    break;
            }
        }
    }

    private void deletePost(PostItem postItem) {
        // On success the server's message is shown and the list reloads from page one; on failure
        // only an error toast appears.
        WorkWorldServiceImpl.deletePost(postItem, new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String response) {
                ToastUtil.getInstance().showToast(response, ToastUtil.TOAST_TYPE.SUCCESS);
                mAySwipeRecyclerView.startLoadFirst();
            }

            @Override
            public void onFail(ApiException e) {
                ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
            }
        });
    }

}
