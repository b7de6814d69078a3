/*
 * Lets the user pick contacts for a new group chat, or for another action type given in the
 * intent, and returns the chosen user ids as the activity result. onCreate finds the views in
 * init, attaches the listeners in register, then loadLocalData fills the list from a cached JSON
 * file or falls back to a network fetch. Both routes go through dealData, which rebuilds the flat
 * row list and the letter index, and then configViews, which binds them to the RecyclerView and
 * the side index bar. Selection lives in two parallel lists, ids and member objects, changed by
 * row taps, the selector bar's delete action and the search screen's result; each change pushes
 * the ids back to the list adapter and shows the bottom bar only while both lists are non-empty.
 */
package com.galveza.component_chat;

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
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.BaseActivity;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.FileUtil;
import com.android.ayplatform.activity.chat.adapter.CreateGroupByMemberAdapter;
import com.android.ayplatform.activity.chat.adapter.CreateGroupByMemberChildAdapter;
import com.android.ayplatform.activity.chat.adapter.CreateGroupByMemberSelectorAdapter;
import com.android.ayplatform.proce.interfImpl.ImServiceImpl;
import com.android.ayplatform.activity.chat.ILoadMoreListener;
import com.android.ayplatform.activity.chat.models.AtMemberBean;
import com.galveza.component_chat.models.ColleagueBean;
import com.android.ayplatform.view.AyIndexBar;
import com.galveza.fontlib.FontIconUtil;
import com.galveza.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建群聊页面，选择联系人
 */

public class CreateGroupByMemberActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, ProgressDialogCallBack {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * Side index entries: position 0 is always the search icon added in dealData, and the rest are
     * group letters in server order. Recent contacts are never added here.
     */
    private List<String> mIndexList = new ArrayList<>();
    /**
     * Flat row list shared by the adapter and the index bar: the search row, then a title row
     * (viewType 1) followed by a member row (viewType 2) for each group. loadMoreData and
     * dealMoreData address groups by their position in this list.
     */
    private List<AtMemberBean> mMemberBeanList = new ArrayList<>();
    private LinearLayoutManager mLinearLayoutManager;
    private RecyclerView.OnScrollListener mScrollListener;
    private AyIndexBar indexBar;
    private CreateGroupByMemberAdapter mColleagueListNewAdapter;
    private RelativeLayout selectMemberRelativeLayout;
    private RecyclerView selectMemberRecyclerView;
    private TextView selectMemberConfirmTextView;
    /**
     * Selected user ids. The list adapter uses them to mark rows, and they form the result extra.
     * Kept alongside selectMembers, which feeds the horizontal selector bar.
     */
    private List<String> selectMemberIds = new ArrayList<>();
    private List<AtMemberBean.MemberBean> selectMembers = new ArrayList<>();
    private CreateGroupByMemberSelectorAdapter mCreateGroupByMemberSelectorAdapter;
    /**
     * Ids already in the group, read from the launching intent. They go to the list adapter and
     * are also passed to the search screen.
     */
    private List<String> joinedMemberIds = new ArrayList<>();
    public static int REQ_CODE_SEARCH = 0x199;
    /**
     * Chooses what the confirm button returns. ACTION_CREATE returns a computed group name plus
     * "selectedMembers"; any other value returns "targets".
     */
    private int actionType = MemberListActivity.ACTION_CREATE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group_by_member, "创建群聊天");

        // Order matters: register needs the adapters built in init, and loadLocalData needs the
        // swipe layout and adapter in place.
        init();

        register();

        loadLocalData();
    }

    private void register() {

        mColleagueListNewAdapter.setOnHeaderViewClickListener(new CreateGroupByMemberAdapter.OnHeaderViewClickListener() {
            @Override
            public void onClick(View view, int position) {
                Intent intent = new Intent();
                switch (position){
                    // Only the search header (position 0) reacts. The search screen gets the
                    // joined ids and the current selection in one list, and its answer comes back
                    // through onActivityResult.
                    case 0: // 搜索
                        List<String> dataList = new ArrayList<>();
                        dataList.addAll(joinedMemberIds);
                        dataList.addAll(selectMemberIds);
                        intent.setClass(CreateGroupByMemberActivity.this, CreateGroupSearchUserActivity.class);
                        intent.putStringArrayListExtra("joinUsers", (ArrayList<String>) dataList);
                        startActivityForResultWithNoAnim(intent, REQ_CODE_SEARCH);
                        break;
                }
            }
        });

        mColleagueListNewAdapter.setOnMemberSelectedListener(new CreateGroupByMemberChildAdapter.OnMemberSelectedListener() {
            @Override
            public void onSelected(AtMemberBean.MemberBean member) {

                // Selecting adds the id and the member once, because the contains check stops
                // duplicates on repeated callbacks.
                if (member.isSelect()){
                    if (!selectMemberIds.contains(member.getUserId())){
                        selectMemberIds.add(member.getUserId());
                        selectMembers.add(member);
                    }
                } else {
                    // A copy is iterated so that selectMembers can be changed inside the loop
                    // without a ConcurrentModificationException. Matching is by user id, so a
                    // deselect from the list also clears a different MemberBean instance for the
                    // same user, for example one that came from search.
                    List<AtMemberBean.MemberBean> newSelectedMembers = new ArrayList<>();
                    newSelectedMembers.addAll(selectMembers);
                    for (AtMemberBean.MemberBean m : newSelectedMembers){
                        if (m.getUserId().equals(member.getUserId())){
                            int i = newSelectedMembers.indexOf(m);
                            selectMembers.remove(i);
                        }
                    }


                    if (selectMemberIds.contains(member.getUserId())){
                        selectMemberIds.remove(member.getUserId());
                        selectMembers.remove(member);
                    }
                }

                // Pushes the new id list so the main list redraws its check marks, then refreshes
                // the bottom selector strip.
                mColleagueListNewAdapter.setSelectedList(selectMemberIds);
                mCreateGroupByMemberSelectorAdapter.notifyDataSetChanged();

                if (selectMembers.isEmpty() || selectMemberIds.isEmpty()){
                    selectMemberRelativeLayout.setVisibility(View.GONE);
                } else {
                    selectMemberRelativeLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // 人员移除回调
        mCreateGroupByMemberSelectorAdapter.setOnMemberDelListener(new CreateGroupByMemberSelectorAdapter.OnMemberDelListener() {
            @Override
            public void onDel(AtMemberBean.MemberBean member) {
                // Called when a chip is removed from the bottom bar. The id and the member object
                // are dropped separately, and the main list is re-synced so the row no longer
                // shows as selected.
                if (selectMemberIds.contains(member.getUserId())){
                    selectMemberIds.remove(member.getUserId());
                }

                if (selectMembers.contains(member)){
                    selectMembers.remove(member);
                }
                mColleagueListNewAdapter.setSelectedList(selectMemberIds);
                mCreateGroupByMemberSelectorAdapter.notifyDataSetChanged();

                if (selectMembers.isEmpty() || selectMemberIds.isEmpty()){
                    selectMemberRelativeLayout.setVisibility(View.GONE);
                } else {
                    selectMemberRelativeLayout.setVisibility(View.VISIBLE);
                }
            }
        });


        // 用户确认选择
        selectMemberConfirmTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming with nothing selected only shows a toast and keeps the screen open.
                if (selectMemberIds.isEmpty()){
                    ToastUtil.getInstance().showShortToast("请选择联系人！");
                    return;

                }
                if (actionType == MemberListActivity.ACTION_CREATE){
                    // Builds a default group name from the selected real names, skipping empty
                    // ones. With three or fewer members all names are joined by "、", e.g. A, B, C
                    // gives "A、B、C". With more, indexes 0 and 1 add name plus "、", index 2 adds
                    // just the name and index 3 adds "...", so A to E gives "A、B、C...". Indexes
                    // past 3 add nothing.
                    String calGpName = "";

                    for (int i = 0; i < selectMembers.size(); i++){
                        AtMemberBean.MemberBean m = selectMembers.get(i);
                        m.setSelect(true);
                        String realName = m.getRealName();
                        if (!TextUtils.isEmpty(realName)){
                            if (selectMembers.size() <= 3){  // 群成员总数不超过3时，显示全部成员的名字，名字之间用、分隔
                                if (!calGpName.isEmpty()){
                                    calGpName += "、";
                                }
                                calGpName += realName;
                            } else { // 群成员个数大于3个时，只显示三个成员的名字，名字之间用、分隔，然后加省略号
                                if (i >= 2){
                                    if (i == 2){
                                        calGpName += realName;
                                    }else {
                                        if (i == 3){
                                            calGpName += "...";
                                        }
                                    }
                                } else {
                                    calGpName += realName+"、";
                                }

                            }

                        }
                    }

                    // The result reuses the launching intent, so any extras the caller passed in,
                    // such as actionType and joinedMemberIds, come back along with the new ones.
                    Intent intent = CreateGroupByMemberActivity.this.getIntent();
                    intent.putExtra("groupName",calGpName);
                    intent.putStringArrayListExtra("selectedMembers",(ArrayList<String>) selectMemberIds);
                    setResult(RESULT_OK,intent);
                    CreateGroupByMemberActivity.this.finishWithNoAnim();
                }else {
                    Intent intent = CreateGroupByMemberActivity.this.getIntent();
                    intent.putStringArrayListExtra("targets",(ArrayList<String>) selectMemberIds);
                    setResult(RESULT_OK,intent);
                    CreateGroupByMemberActivity.this.finishWithNoAnim();
                }


            }
        });

    }

    private void init(){
        swipeRefreshLayout = findViewById(R.id.swipe);
        recyclerView = findViewById(R.id.fragment_colleague_rcv);
        indexBar = findViewById(R.id.fragment_colleague_index_bar);
        selectMemberRelativeLayout = findViewById(R.id.create_group_member_selector_rl);
        selectMemberRecyclerView = findViewById(R.id.create_group_member_selector_rcv);
        selectMemberConfirmTextView = findViewById(R.id.create_group_member_selector_confirm_tv);

        swipeRefreshLayout.setOnRefreshListener(CreateGroupByMemberActivity.this);
        // Eight ARGB colours that the swipe spinner cycles through while refreshing.
        swipeRefreshLayout.setColorSchemeColors(0xff6DBCDB, 0xff25B6ED, 0xffF0B650, 0xffFF534E, 0xffBED73D, 0xff04BFBF, 0xffFF530D, 0xff61BC46);
        mLinearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        // Fixed size lets RecyclerView skip relayout of the parent when adapter contents change.
        recyclerView.setHasFixedSize(true);

        // 群内成员列表
        if (getIntent().getStringArrayListExtra("joinedMemberIds") != null){
            joinedMemberIds.addAll(getIntent().getStringArrayListExtra("joinedMemberIds"));
        }

        // The adapter is built here but is attached only in configViews or on a failed load, so
        // the list stays blank until data arrives or the fetch fails.
        mColleagueListNewAdapter = new CreateGroupByMemberAdapter(this,joinedMemberIds);


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        selectMemberRecyclerView.setLayoutManager(linearLayoutManager);
        mCreateGroupByMemberSelectorAdapter = new CreateGroupByMemberSelectorAdapter(this,selectMembers);
        selectMemberRecyclerView.setAdapter(mCreateGroupByMemberSelectorAdapter);

        // Read after the adapters are built. If the extra is missing, the default is
        // ACTION_CREATE.
        actionType = getIntent().getIntExtra("actionType",MemberListActivity.ACTION_CREATE);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh always reloads the full list from the start: empty letter and position
        // 0.
        loadData(null,"",0);
    }

    /**
     * 加载本地缓存数据
     */
    private void loadLocalData() {
        /**
         * 获取所有联系人
         */
        String depUser = "cache_dpt_user";
        // Expects a JSON object whose "result" field holds the ColleagueBean. A missing file,
        // empty content or parse error all fall through to the network load below.
        if (FileUtil.isFileExists(getApplicationContext(), depUser)) {
            String json = FileUtil.get(getApplicationContext(), depUser);
            if (!json.isEmpty()) {
                try {
                    JSONObject object = JSON.parseObject(json);
                    String result = object.getString("result");
                    ColleagueBean user = JSON.parseObject(result, ColleagueBean.class);
                    // 处理数据
                    dealData(user);

                    configViews();

                    // A successful cache load returns here, so no network request is made on open.
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Posted so that setRefreshing runs after the layout is attached and the spinner actually
        // shows during the first network fetch.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                loadData(null,"",0);
            }
        });
    }

    private void loadData(List<String> dataList, String letter, int position) {

        // Fetches the whole member list with an empty letter and the given position. The first two
        // flags differ from loadMoreData, which pages one letter group.
        ImServiceImpl.getAllMemberList(getApplicationContext(),true,false, new ArrayList<String>(),letter,position,
                new AyResponseCallback<ColleagueBean>() {
                    @Override
                    public void onSuccess(ColleagueBean colleagueBean) {

                        dealData(colleagueBean);

                        configViews();
                    }

                    @Override
                    public void onFail(ApiException e) {
                        // On failure the spinner stops and the adapter is attached with whatever
                        // rows it already holds, possibly none.
                        swipeRefreshLayout.setRefreshing(false);
                        recyclerView.setAdapter(mColleagueListNewAdapter);
                    }

        });

    }

    private void configViews() {
        // Runs after each successful load, cached or remote. It rebinds the adapter and index bar
        // to mMemberBeanList, which dealData has just rebuilt.
        swipeRefreshLayout.setRefreshing(false);
        mColleagueListNewAdapter.setData(mMemberBeanList);
        recyclerView.setAdapter(mColleagueListNewAdapter);
        // 设置右侧索引栏数据
        indexBar.setDatas((ArrayList<AtMemberBean>) mMemberBeanList);

        // The old listener is removed first so repeated loads, such as cache followed by
        // pull-to-refresh, don't stack several scroll listeners.
        if (mScrollListener != null) {
            recyclerView.removeOnScrollListener(mScrollListener);
        }
        mScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstVisibleItem = 0;
                if (mLinearLayoutManager != null) {
                    firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();
                }
                // Keeps the index bar highlight in step with the top visible row.
                indexBar.setSelection(firstVisibleItem);

                // 在scroll事件回调中设置swipe的可用性，当recyclerView向下滑动时，完全显示的第一条是当前view时，才去处理手势下拉事件
                boolean isTop = (mLinearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) ? true : false;
                swipeRefreshLayout.setEnabled(isTop);
            }
        };
        recyclerView.addOnScrollListener(mScrollListener);

        // 加载更多回调
        mColleagueListNewAdapter.setOnLoadMoreListener(new ILoadMoreListener() {
            @Override
            public void loadMore(int indexPosition, int dataPosition) {
                loadMoreData(indexPosition, dataPosition);
            }

            @Override
            public void loadMore(int indexPosition) {

            }
        });

        indexBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Maps the touch height to an index entry. Negative means outside any entry, and
                // the event is still consumed because true is returned.
                int index = indexBar.getPositionForPointY(event.getY());
                if (index >= 0) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_MOVE:
                            if (index != indexBar.getSelectionPosition()) {
                                indexBar.setSelectionPosition(index);
                                // Entry 0 is the search icon, so it scrolls to the very top. Other
                                // entries jump to the first row the index bar maps to that
                                // selection.
                                if (index == 0) {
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
                        case MotionEvent.ACTION_UP:
                            break;
                        default:
                            break;
                    }
                }
                return true;
            }
        });

    }

    /**
     * 点击加载更多会调用此方法
     */
    private void loadMoreData(int indexPosition, final int dataPosition) {

        // Asks for one letter group, named by mIndexList[indexPosition], starting at the number of
        // members already loaded for the row at dataPosition. For example, with 50 members shown,
        // the next page starts at 50. This callback is given the activity, so it can drive the
        // progress dialog.
        ImServiceImpl.getAllMemberList(getApplicationContext(),false,true,new ArrayList<>(), mIndexList.get(indexPosition) ,
                mMemberBeanList.get(dataPosition).getMembers().size(),new AyResponseCallback<ColleagueBean>(this) {
                    @Override
                    public void onSuccess(ColleagueBean colleagueBean) {
                        // The progress dialog is hidden here directly. On failure super.onFail
                        // handles it instead.
                        CreateGroupByMemberActivity.this.hideProgress();

                        dealMoreData(colleagueBean, dataPosition);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        super.onFail(e);

                        ToastUtil.getInstance().showToast(TextUtils.isEmpty(e.message)?"加载出错" : e.message, ToastUtil.TOAST_TYPE.ERROR);
                    }

        });

    }

    /**
     * Appends each returned group's members to the row at dataPosition and recomputes hasMore as
     * total greater than loaded count. With total "120" and 100 loaded, hasMore stays true; at 120
     * it turns false. Integer.valueOf throws if total is not numeric.
     */
    private void dealMoreData(ColleagueBean colleagueBean, int dataPosition) {
        List<ColleagueBean.AllUserBean> dataList = new ArrayList<>();
        dataList.addAll(colleagueBean.getAllUsers());
        for (ColleagueBean.AllUserBean userBean : dataList) {
            mMemberBeanList.get(dataPosition).getMembers().addAll(userBean.getList());
            boolean hasMore = Integer.valueOf(mMemberBeanList.get(dataPosition).getTotal()) > mMemberBeanList.get(dataPosition).getMembers().size();
            mMemberBeanList.get(dataPosition).setHasMore(hasMore);

            mColleagueListNewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 处理数据
     *
     * @param colleagueBean
     */
    private List<AtMemberBean> dealData(ColleagueBean colleagueBean) {
        // Returns the new rows, but callers rely on its side effect of refilling mIndexList and
        // mMemberBeanList.
        List<AtMemberBean> dataList = new ArrayList<>();
        boolean needRecent = false;
        List<ColleagueBean.AllUserBean> dataList1 = new ArrayList<>();
        dataList1.addAll(colleagueBean.getAllUsers());
        // An empty response returns before clearing, so the current list and index stay as they
        // were.
        if (dataList1.isEmpty()) {
            return dataList;
        }
        if (!mIndexList.isEmpty()) {
            mIndexList.clear();
        }
        if (!mMemberBeanList.isEmpty()) {
            mMemberBeanList.clear();
        }

        // The search entry is both index position 0 and the first row, so index positions line up
        // with memberTitleIndex values.
        mIndexList.add(FontIconUtil.getInstance().getIcon("search_bold"));
        AtMemberBean searchBean = new AtMemberBean();
        searchBean.setGroupName(mIndexList.get(0));
        searchBean.setIndex(mIndexList.get(0));
        searchBean.setViewType(0);
        searchBean.setMemberTitleIndex(0);
        dataList.add(searchBean);

        for (ColleagueBean.AllUserBean userBean : dataList1) {
            // Groups whose letter does not contain the recent-contacts label only add their letter
            // to the index here. Their rows are built in the next loop.
            if (!userBean.getLetter().contains("最近联系人")) {
                mIndexList.add(userBean.getLetter());
                continue;
            }

            // 最近联系人不进入索引，固定取第一组数据
            AtMemberBean bean = new AtMemberBean();
            bean.setGroupName("最近联系人");
            bean.setIndex("");
            bean.setViewType(1);
            bean.setMemberTitleIndex(1);
            dataList.add(bean);
            // The recent-contacts group is always read from position 0 of the response, not from
            // the loop variable, so the server is expected to send it first.
            ColleagueBean.AllUserBean allUserBean = dataList1.get(0);
            AtMemberBean bean1 = new AtMemberBean();
            int count = Integer.valueOf(allUserBean.getCount());
            bean1.setMemberTitleIndex(1);
            bean1.setIndex("");
            bean1.setGroupName("");
            bean1.setViewType(2);
            bean1.setMembers(allUserBean.getList());
            bean1.setTotal(allUserBean.getCount() + "");
            // A group is marked as having more when its count exceeds 50. The same threshold is
            // used for the letter groups below.
            bean1.setHasMore(count > 50);
            dataList.add(bean1);
            needRecent = true;
        }

        // Index i maps back to a response group. With recent contacts first, e.g. [recent, A, B],
        // i=1 reads response[1]=A. Without it, e.g. [A, B], i=1 reads response[0]=A.
        for (int i = 1; i < mIndexList.size(); i++) {

            AtMemberBean bean = new AtMemberBean();
            bean.setGroupName(mIndexList.get(i));
            bean.setIndex(mIndexList.get(i));
            bean.setViewType(1);
            bean.setMemberTitleIndex(i);
            dataList.add(bean);
            // 索引0是搜索，没有最近联系人时数据下标需减1
            ColleagueBean.AllUserBean allUserBean = needRecent ? dataList1.get(i) : dataList1.get(i - 1);
            AtMemberBean bean1 = new AtMemberBean();
            int count = Integer.valueOf(allUserBean.getCount());
            bean1.setMemberTitleIndex(i);
            bean1.setIndex(mIndexList.get(i));
            bean1.setGroupName(mIndexList.get(i));
            bean1.setViewType(2);
            bean1.setMembers(allUserBean.getList());
            bean1.setTotal(allUserBean.getCount() + "");
            bean1.setHasMore(count > 50);
            dataList.add(bean1);
        }


        // Rows are copied into the shared list only after they are all built, so mMemberBeanList
        // is never left partly filled.
        mMemberBeanList.addAll(dataList);

        return dataList;
    }

    /**
     * ProgressDialogCallBack hooks, used by callbacks that are given this activity, such as the
     * one in loadMoreData.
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
        // Merges the search screen's picks into the selection. Both extras are added as returned,
        // without a duplicate check here. A missing "userIdTargets" extra would throw on isEmpty.
        if (requestCode == REQ_CODE_SEARCH && resultCode == RESULT_OK && data != null){
            List<String> searchedUserIds = data.getStringArrayListExtra("userIdTargets");
            List<AtMemberBean.MemberBean> searchedMembers = data.getParcelableArrayListExtra("targets");
            if (!searchedUserIds.isEmpty()){
                selectMemberIds.addAll(searchedUserIds);
                selectMembers.addAll(searchedMembers);
                mColleagueListNewAdapter.setSelectedList(selectMemberIds);
                mCreateGroupByMemberSelectorAdapter.notifyDataSetChanged();

                // Same visibility rule as the other selection paths: the bottom bar shows only
                // when both parallel lists have entries.
                if (selectMembers.isEmpty() || selectMemberIds.isEmpty()){
                    selectMemberRelativeLayout.setVisibility(View.GONE);
                } else {
                    selectMemberRelativeLayout.setVisibility(View.VISIBLE);
                }

            }
        }
    }

}
