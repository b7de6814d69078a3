/*
 * Lets the user pick colleagues from a grouped, letter-indexed member list and hands the picked
 * user ids back to the caller, either with a generated group name or as plain targets. onCreate
 * runs init (views, adapters, intent extras), then register (listeners), then loadLocalData, which
 * parses a cached file or falls back to a server request through loadData. dealData flattens the
 * ColleagueBean response into the row list mMemberBeanList, and configViews binds that list to the
 * adapter and index bar. Picks are held in two parallel lists, selectMemberIds and selectMembers,
 * which the row listener, the strip's delete listener and the search result all update in step.
 * Groups that have more members are paged in through loadMoreData and dealMoreData.
 */
package com.android.ayplatform.activity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.BaseApplication;
import com.android.ayplatform.activity.chat.adapter.CreateGroupByMemberAdapter;
import com.android.ayplatform.activity.chat.adapter.CreateGroupByMemberChildAdapter;
import com.android.ayplatform.activity.chat.adapter.CreateGroupByMemberSelectorAdapter;
import com.android.ayplatform.activity.chat.models.AtMemberBean;
import com.android.ayplatform.activity.chat.models.ColleagueBean;
import com.android.ayplatform.proce.interfImpl.ImServiceImpl;
import com.android.ayplatform.view.AyIndexBar;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.utils.FileUtil;
import com.galveza.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementing ProgressDialogCallBack lets loadMoreData pass this activity to its
 * AyResponseCallback, with show and hide mapped onto showProgress and hideProgress.
 */
public class CreateGroupByMemberActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener, ProgressDialogCallBack {
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private AyIndexBar indexBar;
    private CreateGroupByMemberAdapter mColleagueListNewAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private RecyclerView.OnScrollListener mScrollListener;
    /**
     * Index labels: slot 0 holds the search label, then one label per group other than recent
     * contacts; the adapter's titlePosition indexes into it in loadMoreData.
     */
    private List<String> mIndexList = new ArrayList<>();
    /**
     * Flattened rows built by dealData; the adapter's dataPosition indexes into it when paging and
     * appending.
     */
    private List<AtMemberBean> mMemberBeanList = new ArrayList<>();
    private RelativeLayout selectMemberRelativeLayout;
    private RecyclerView selectMemberRecyclerView;
    private TextView selectMemberConfirmTextView;
    private CreateGroupByMemberSelectorAdapter mCreateGroupByMemberSelectorAdapter;
    /**
     * Picked user ids, sent to the main adapter for checkmarks and returned as the result; kept in
     * step with selectMembers.
     */
    private List<String> selectMemberIds = new ArrayList<>();
    /**
     * Picked member beans shown in the horizontal strip and used to build the group name.
     */
    private List<AtMemberBean.MemberBean> selectMembers = new ArrayList<>();

    /**
     * Ids from the "joinedMemberIds" extra; given to the main adapter and merged into the ids
     * passed to search.
     */
    private List<String> joinedMemberIds = new ArrayList<>();

    /**
     * ACTION_CREATE returns "groupName" plus "selectedMembers"; any other value returns only
     * "targets".
     */
    private int actionType = MemberListActivity.ACTION_CREATE;
    public static int REQ_CODE_SEARCH = 0X199;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group_by_member, "创建群聊天");
        // init must run before register and loadLocalData, because both use the adapters and views
        // it creates.
        init();
        register();
        loadLocalData();
    }

    private void register() {
        mColleagueListNewAdapter.setOnHeaderViewClickListener(new CreateGroupByMemberAdapter.OnHeaderViewClickListener() {
            @Override
            public void onClick(View view, int type) {
                Intent intent = new Intent();
                // Only header type 0 does anything; it opens search, passing joined plus already
                // picked ids under "joinUsers".
                switch (type) {
                    case 0:
                        // A fresh list is built so neither field is handed over; the cast below
                        // holds because it is an ArrayList.
                        List<String> tempIds = new ArrayList<>();
                        tempIds.addAll(joinedMemberIds);
                        tempIds.addAll(selectMemberIds);
                        intent.setClass(CreateGroupByMemberActivity.this, CreateGroupSearchUserActivity.class);
                        intent.putStringArrayListExtra("joinUsers", (ArrayList<String>) tempIds);
                        startActivityForResultWithNoAnim(intent, REQ_CODE_SEARCH);
                }

            }
        });

        mColleagueListNewAdapter.setOnMemberSelectedListener(new CreateGroupByMemberChildAdapter.OnMemberSelectedListener() {
            @Override
            public void onSelected(AtMemberBean.MemberBean memberBean) {
                if (memberBean.isSelect()) {
                    // The id check keeps a user from being added twice if the same pick is
                    // reported again.
                    if (!selectMemberIds.contains(memberBean.getUserId())) {
                        selectMemberIds.add(memberBean.getUserId());
                        selectMembers.add(memberBean);
                    }
                } else {
                    // Matches by user id rather than by object, since a bean added from search may
                    // be a different instance; the loop runs over a copy so removing from
                    // selectMembers does not disturb it.
                    List<AtMemberBean.MemberBean> tempList = new ArrayList<>();
                    tempList.addAll(selectMembers);
                    for (AtMemberBean.MemberBean memberBean1: tempList) {
                        if (memberBean1.getUserId().equals(memberBean.getUserId())) {
                            int index = tempList.indexOf(memberBean1);
                            selectMembers.remove(index);
                        }
                    }
                    if (selectMemberIds.contains(memberBean.getUserId())) {
                        // On a List<String>, remove(Object) drops the first matching id, not an
                        // element at an index.
                        selectMemberIds.remove(memberBean.getUserId());
                        selectMembers.remove(memberBean);
                    }
                }
                mColleagueListNewAdapter.setSelectedList(selectMemberIds);
                mCreateGroupByMemberSelectorAdapter.notifyDataSetChanged();

                // The strip is hidden whenever either list is empty, so it disappears once the
                // last pick is removed.
                if (selectMembers.isEmpty() || selectMemberIds.isEmpty()) {
                    selectMemberRelativeLayout.setVisibility(View.GONE);
                } else {
                    selectMemberRelativeLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        mCreateGroupByMemberSelectorAdapter.setOnMemberDelListener(new CreateGroupByMemberSelectorAdapter.OnMemberDelListener() {
            @Override
            public void onDel(AtMemberBean.MemberBean memberBean) {
                if (selectMemberIds.contains(memberBean.getUserId())) {
                    selectMemberIds.remove(memberBean.getUserId());
                }
                if (selectMembers.contains(memberBean)) {
                    selectMembers.remove(memberBean);
                }

                mColleagueListNewAdapter.setSelectedList(selectMemberIds);
                mCreateGroupByMemberSelectorAdapter.notifyDataSetChanged();

                if (selectMembers.isEmpty() || selectMemberIds.isEmpty()) {
                    selectMemberRelativeLayout.setVisibility(View.GONE);
                } else {
                    selectMemberRelativeLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        selectMemberConfirmTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing picked, a toast is shown and the screen stays open.
                if (selectMemberIds.isEmpty()) {
                    ToastUtil.getInstance().showShortToast("请选择联系人！");
                } else {
                    // The group name joins real names with "、". With three or fewer members all
                    // are joined: A, B, C gives "A、B、C". With more, only indexes 0 to 2 are named
                    // and index 3 adds "...": A to E gives "A、B、C...". Blank names are skipped,
                    // but in the longer case i still counts them.
                    if (actionType == MemberListActivity.ACTION_CREATE) {
                        String discussName = "";
                        for (int i = 0; i < selectMembers.size(); i++) {
                            AtMemberBean.MemberBean c = selectMembers.get(i);
                            c.setSelect(true);
                            String name = c.getRealName();
                            if (!TextUtils.isEmpty(name)) {
                                if (selectMembers.size() <= 3) {
                                    if (!discussName.isEmpty()) {
                                        discussName += "、";
                                    }
                                    discussName += name;
                                } else {
                                    if (i < 2) {
                                        discussName += (name + "、");
                                    } else if (i == 2) {
                                        discussName += name;
                                    } else if (i == 3) {
                                        discussName += "...";
                                    }
                                }
                            }
                        }

                        // The launching intent is reused as the result, so the caller gets its own
                        // extras back together with the new ones.
                        Intent intent = getIntent();
                        intent.putExtra("groupName", discussName);
                        // The cast holds because selectMemberIds was created as an ArrayList.
                        intent.putStringArrayListExtra("selectedMembers", (ArrayList<String>) selectMemberIds);
                        setResult(RESULT_OK, intent);
                        finishWithNoAnim();
                    }
                    else {
                        Intent intent = getIntent();
                        // Non-create actions return only the picked ids, under "targets".
                        intent.putStringArrayListExtra("targets", (ArrayList<String>) selectMemberIds);
                        setResult(RESULT_OK, intent);
                        finishWithNoAnim();
                    }
                }
            }
        });
    }

    /**
     * Looks up views, sets up both lists, and reads the "joinedMemberIds" and "actionType" extras.
     */
    private void init() {
        swipeRefreshLayout = findViewById(R.id.swipe);
        recyclerView = findViewById(R.id.fragment_colleague_rcv);
        indexBar = findViewById(R.id.fragment_colleague_index_bar);
        selectMemberRelativeLayout = findViewById(R.id.create_group_member_selector_rl);
        selectMemberRecyclerView = findViewById(R.id.create_group_member_selector_rcv);
        selectMemberConfirmTextView = findViewById(R.id.create_group_member_selector_confirm_tv);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(-9585445, -14305555, -1001904, -44210,
                -4270275, -16465985, -44275, -10372026);
        mLinearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        // Fixed size tells RecyclerView that content changes do not alter its own size, so it can
        // skip some layout passes.
        recyclerView.setHasFixedSize(true);

        // When the extra is absent, joinedMemberIds stays empty.
        if (getIntent().getStringArrayListExtra("joinedMemberIds") != null) {
            joinedMemberIds.addAll(getIntent().getStringArrayListExtra("joinedMemberIds"));
        }

        // Built only after joinedMemberIds is filled, because the adapter is created with that
        // list.
        mColleagueListNewAdapter = new CreateGroupByMemberAdapter(this, joinedMemberIds);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // The picked-member strip scrolls horizontally, below the vertical member list.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        selectMemberRecyclerView.setLayoutManager(linearLayoutManager);
        mCreateGroupByMemberSelectorAdapter = new CreateGroupByMemberSelectorAdapter(this, selectMembers);
        selectMemberRecyclerView.setAdapter(mCreateGroupByMemberSelectorAdapter);
        // When the extra is missing the screen acts in create mode.
        actionType = getIntent().getIntExtra("actionType", MemberListActivity.ACTION_CREATE);
    }
    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the full list with an empty letter and an offset of 0.
        loadData(null, "", 0);
    }
    /**
     * Uses the "cache_dpt_user" file when it holds JSON whose "result" field parses as a
     * ColleagueBean, and returns without any network call. A missing file, empty content or any
     * parse exception falls through to a server load.
     */
    private void loadLocalData() {
        if (FileUtil.isFileExists(BaseApplication.baseApplication, "cache_dpt_user")) {
            String content = FileUtil.get("cache_dpt_user");
            if (!content.isEmpty()) {
                try {
                    ColleagueBean colleagueBean = JSON.parseObject(JSON.parseObject(content).getString("result"), ColleagueBean.class);
                    dealData(colleagueBean);
                    configViews();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Posting defers the spinner and request until the view's message queue runs, after the
        // current onCreate pass.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                loadData(null, "", 0);
            }
        });
    }
    /**
     * On success the rows are rebuilt and bound; on failure the spinner stops and the adapter is
     * bound with whatever rows it already holds.
     */
    private void loadData(List<String> recentIds, String letter, int loadCount) {

        ImServiceImpl.getAllMemberList(true, false, new ArrayList<String>(), letter, loadCount, new AyResponseCallback<ColleagueBean>() {
            @Override
            public void onSuccess(ColleagueBean colleagueBean) {
                dealData(colleagueBean);
                configViews();
            }

            @Override
            public void onFail(ApiException e) {
                swipeRefreshLayout.setRefreshing(false);
                recyclerView.setAdapter(mColleagueListNewAdapter);
            }
        });
    }
    /**
     * May run more than once (cache, then refresh), so the previous scroll listener is removed
     * before a new one is added.
     */
    private void configViews() {
        swipeRefreshLayout.setRefreshing(false);
        mColleagueListNewAdapter.setData(mMemberBeanList);
        recyclerView.setAdapter(mColleagueListNewAdapter);
        // The cast holds because mMemberBeanList was created as an ArrayList.
        indexBar.setDatas((ArrayList<AtMemberBean>) mMemberBeanList);
        if (mScrollListener != null) {
            recyclerView.removeOnScrollListener(mScrollListener);
        }
        mScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);


                int firstItemPosition = 0;
                if (mLinearLayoutManager != null) {
                    firstItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
                }

                indexBar.setSelection(firstItemPosition);
                // Pull-to-refresh is enabled only while row 0 is fully visible, so a downward drag
                // mid-list scrolls rather than reloads; a result of -1 also disables it.
                swipeRefreshLayout.setEnabled(!(mLinearLayoutManager.findFirstCompletelyVisibleItemPosition() != 0));
            }
        };
        recyclerView.addOnScrollListener(mScrollListener);

        // Only the two-argument loadMore is used and forwards to paging; the single-position
        // variant does nothing.
        mColleagueListNewAdapter.setOnLoadMoreListener(new ILoadMoreListener() {
            @Override
            public void loadMore(int titlePosition, int dataPosition) {
                loadMoreData(titlePosition, dataPosition);
            }

            @Override
            public void loadMore(int position) {

            }
        });

        indexBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A negative position means the touch missed every label, so the event is consumed
                // with no effect.
                int touchPos = indexBar.getPositionForPointY(event.getY());
                if (touchPos < 0) {
                    return true;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        // Scrolling runs only when the touched label changes, so a drag within one
                        // label does not scroll again.
                        if (touchPos != indexBar.getSelectionPosition()) {
                            indexBar.setSelectionPosition(touchPos);
                            //顶部
                            if (touchPos == 0) {
                                if (mLinearLayoutManager != null) {
                                    mLinearLayoutManager.scrollToPositionWithOffset(0, 0);
                                }
                            } else {
                                if (mLinearLayoutManager != null) {
                                    mLinearLayoutManager.scrollToPositionWithOffset(indexBar.getFirstRecyclerViewPositionBySelection(), 0);
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
                // Every event is consumed so the index bar keeps receiving the rest of the
                // gesture.
                return true;
            }
        });
    }
    /**
     * Requests the next page of one group: the letter comes from mIndexList at titlePosition and
     * the offset is the number of members already loaded in row dataPosition. For example, a group
     * with 50 members loaded asks for members starting at 50.
     */
    private void loadMoreData(int titlePosition, int dataPosition) {
        ImServiceImpl.getAllMemberList(false, true, new ArrayList<String>(), mIndexList.get(titlePosition), mMemberBeanList.get(dataPosition).getMembers().size(), new AyResponseCallback<ColleagueBean>(this) {
            @Override
            public void onSuccess(ColleagueBean colleagueBean) {
                hideProgress();
                dealMoreData(colleagueBean, dataPosition);
            }

            @Override
            public void onFail(ApiException e) {
                // super.onFail runs first, then the server message is shown, or a fallback text if
                // it is empty.
                super.onFail(e);
                ToastUtil.getInstance().showToast(TextUtils.isEmpty(e.message) ? "加载出错" : e.message, ToastUtil.TOAST_TYPE.ERROR);
            }
        });
    }
    /**
     * Appends each returned group's list to the row at position and recomputes hasMore from the
     * row's total. For example, a total of "120" with 100 loaded gives true; with 120 loaded it
     * gives false.
     */
    private void dealMoreData(ColleagueBean colleagueBean, int position) {
        List<ColleagueBean.AllUserBean> allUserBeanList = new ArrayList<>();
        allUserBeanList.addAll(colleagueBean.getAllUsers());
        for (ColleagueBean.AllUserBean userBean : allUserBeanList) {
            mMemberBeanList.get(position).getMembers().addAll(userBean.getList());
            // Integer.valueOf throws NumberFormatException if the total is not numeric.
            int count = Integer.valueOf(mMemberBeanList.get(position).getTotal());
            if (count > mMemberBeanList.get(position).getMembers().size()) {
                mMemberBeanList.get(position).setHasMore(true);
            } else {
                mMemberBeanList.get(position).setHasMore(false);
            }
            mColleagueListNewAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Rebuilds mIndexList and mMemberBeanList from a response. The rows are a header (view type
     * 0), then a title row (type 1) and a member row (type 2) for recent contacts, then a title
     * and member row for each other group. An empty response leaves both lists unchanged and
     * returns an empty list.
     */
    private List<AtMemberBean> dealData(ColleagueBean colleagueBean) {
        boolean hasRecentMembers = false;
        List<AtMemberBean> data = new ArrayList<>();
        List<ColleagueBean.AllUserBean> allUserBeanList = new ArrayList<>();
        allUserBeanList.addAll(colleagueBean.getAllUsers());
        if (!allUserBeanList.isEmpty()) {

            if (!mIndexList.isEmpty()) {
                mIndexList.clear();
            }
            if (!mMemberBeanList.isEmpty()) {
                mMemberBeanList.clear();
            }
            mIndexList.add(getResources().getString(R.string.fa_search));
            AtMemberBean headMenAtMemberBean = new AtMemberBean();
            headMenAtMemberBean.setGroupName(mIndexList.get(0));
            headMenAtMemberBean.setIndex(mIndexList.get(0));
            headMenAtMemberBean.setViewType(0);
            headMenAtMemberBean.setMemberTitleIndex(0);
            data.add(headMenAtMemberBean);

            for (ColleagueBean.AllUserBean userBean : allUserBeanList) {
                // Any group whose letter contains the recent-contacts marker gets its rows here
                // and no index label.
                if (!userBean.getLetter().contains("最近联系人")) {
                    mIndexList.add(userBean.getLetter());
                } else {
                    hasRecentMembers = true;
                    AtMemberBean groupMenAtMemberBean = new AtMemberBean();
                    groupMenAtMemberBean.setGroupName("最近联系人");
                    groupMenAtMemberBean.setIndex("");
                    groupMenAtMemberBean.setViewType(1);
                    groupMenAtMemberBean.setMemberTitleIndex(1);
                    data.add(groupMenAtMemberBean);
                    // The recent group is read from position 0, so it must come first in the
                    // response for this group and the offset below to match.
                    ColleagueBean.AllUserBean allUserBean = allUserBeanList.get(0);
                    AtMemberBean atMemberBean = new AtMemberBean();
                    int total = Integer.valueOf(allUserBean.getCount());
                    atMemberBean.setMemberTitleIndex(1);
                    atMemberBean.setIndex("");

                    atMemberBean.setGroupName("");
                    atMemberBean.setViewType(2);
                    atMemberBean.setMembers(allUserBean.getList());
                    atMemberBean.setTotal(allUserBean.getCount() + "");
                    // The member row shows more when the count is over 50.
                    atMemberBean.setHasMore(total > 50);
                    data.add(atMemberBean);
                }
            }

            for (int i = 1; i < mIndexList.size(); i++) {
                AtMemberBean groupMenAtMemberBean = new AtMemberBean();
                groupMenAtMemberBean.setGroupName(mIndexList.get(i));
                groupMenAtMemberBean.setIndex(mIndexList.get(i));
                groupMenAtMemberBean.setViewType(1);
                groupMenAtMemberBean.setMemberTitleIndex(i);
                data.add(groupMenAtMemberBean);
                ColleagueBean.AllUserBean allUserBean;

                //有最近联系人 获取值为i, 否则为i-1
                if (hasRecentMembers) {
                    allUserBean = allUserBeanList.get(i);
                } else {
                    allUserBean = allUserBeanList.get(i - 1);
                }
                AtMemberBean atMemberBean = new AtMemberBean();
                int total = Integer.valueOf(allUserBean.getCount());
                atMemberBean.setMemberTitleIndex(i);
                atMemberBean.setIndex(mIndexList.get(i));
                atMemberBean.setGroupName(mIndexList.get(i));
                atMemberBean.setViewType(2);
                atMemberBean.setMembers(allUserBean.getList());
                atMemberBean.setTotal(allUserBean.getCount() + "");
                atMemberBean.setHasMore(total > 50);
                data.add(atMemberBean);
            }
            mMemberBeanList.addAll(data);
        }
        return data;
    }
    /**
     * Called by AyResponseCallback instances built with this activity, as in loadMoreData.
     */
    @Override
    public void showProgressDialog() {
        showProgress();
    }
    @Override
    public void hideProgressDialog() {
        hideProgress();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the search screen's result only when it is RESULT_OK and carries data.
        if (requestCode == REQ_CODE_SEARCH && resultCode == RESULT_OK && data != null) {
            List<String> datas = data.getStringArrayListExtra("userIdTargets");
            List<AtMemberBean.MemberBean> tempSelectedMembers = data.getParcelableArrayListExtra("targets");
            // The "userIdTargets" ids and "targets" beans are appended to the two pick lists; an
            // empty id list leaves the picks and the strip unchanged.
            if (!datas.isEmpty()) {
                selectMemberIds.addAll(datas);
                selectMembers.addAll(tempSelectedMembers);
                mColleagueListNewAdapter.setSelectedList(selectMemberIds);
                mCreateGroupByMemberSelectorAdapter.notifyDataSetChanged();

                if (selectMembers.isEmpty() || selectMemberIds.isEmpty()) {
                    selectMemberRelativeLayout.setVisibility(View.GONE);
                } else {
                    selectMemberRelativeLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
