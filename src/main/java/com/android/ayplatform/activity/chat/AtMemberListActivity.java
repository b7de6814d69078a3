/*
 * Lets the user pick a group member to mention in a chat. It loads the members of the group whose
 * id comes in the intent and flattens them with dealData into one row list: a search header, then
 * a title row and a member-block row for each group. The rows are shown in a RecyclerView beside
 * an AyIndexBar; scrolling moves the bar's selection and touching the bar scrolls the list. Each
 * block can fetch further members by group name, and picking a member hands it to
 * RongMentionManager and closes the page.
 */
package com.android.ayplatform.activity.chat;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.chat.adapter.AtMemberAdapter;
import com.android.ayplatform.activity.chat.models.AtMemberBean;
import com.android.ayplatform.proce.interfImpl.ImServiceImpl;
import com.android.ayplatform.view.AyIndexBar;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.work_world.entity.event.ReceivedMessageEvent;

import io.rong.imkit.mention.RongMentionManager;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AtMemberListActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    private AyIndexBar mIndexBar;
    private AtMemberAdapter mAtMemberAdapter;

    /**
     * Index labels: slot 0 holds the search label from resources, then one group name per group in
     * server order, so a group's title position equals its slot here.
     */
    private List<String> mIndexList = new ArrayList<>();
    /**
     * Holds the rows built by dealData; loadMoreData indexes it by data position and changes the
     * member blocks in place.
     */
    private List<AtMemberBean> mMemberBeanList = new ArrayList<>();
    private String mGroupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_at_member_list, "选择成员");

        initViews();
        initData();
        // Registered after the views and the request are set up; onDestroy must unregister, or
        // EventBus keeps a reference to the finished activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initData() {
        mGroupId = getIntent().getStringExtra("group_id");
        // configViews runs only on success, so on failure the RecyclerView gets no adapter, the
        // index bar gets no data, and only a toast appears.
        ImServiceImpl.getAtMemberList(mGroupId, new AyResponseCallback<List<AtMemberBean>>() {
            @Override
            public void onSuccess(List<AtMemberBean> response) {
                hideProgress();
                configViews(response);
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                hideProgress();
                showToast(e.message);
            }
        });
    }

    private void initViews() {
        mRecyclerView = (RecyclerView) findViewById(R.id.rcv);
        mIndexBar = (AyIndexBar) findViewById(R.id.index_bar);
    }

    private void configViews(List<AtMemberBean> atMemberBeans) {
        mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mAtMemberAdapter = new AtMemberAdapter(this);
        mAtMemberAdapter.setGroupId(mGroupId);
        // dealData fills mIndexList and mMemberBeanList as a side effect, and the index bar and
        // loadMoreData read those fields later.
        mAtMemberAdapter.setData(dealData(atMemberBeans));
        mRecyclerView.setAdapter(mAtMemberAdapter);
        mAtMemberAdapter.setOnItemClickListener(new IItemClickListener() {
            @Override
            public void onClick(AtMemberBean.MemberBean memberBean) {
                // Builds the Rong UserInfo from the member's IM user id, real name and avatar URI,
                // mentions it, then closes the picker.
                Uri uri = Uri.parse(memberBean.getAvatar());
                UserInfo userInfo = new UserInfo(memberBean.getImUserId(), memberBean.getRealName(), uri);
                RongMentionManager.getInstance().mentionMember(userInfo);
                finish();

            }
        });
        mAtMemberAdapter.setOnLoadMoreListener(new ILoadMoreListener() {
            @Override
            public void loadMore(int position) {

            }

            // 根据分类名称、分类下成员数，加载更多
            @Override
            public void loadMore(int titlePosition, int dataPosition) {
                loadMoreData(titlePosition, dataPosition);
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Falls back to position 0 while no layout manager exists.
                int firstItemPosition = 0;
                if (mLinearLayoutManager != null) {
                    firstItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
                }

                mIndexBar.setSelection(firstItemPosition);
            }
        });

        // The cast holds because mMemberBeanList is created as an ArrayList; it holds the same row
        // objects that were given to the adapter.
        mIndexBar.setDatas((ArrayList<AtMemberBean>) mMemberBeanList);
        mIndexBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A negative position means the touch fell outside every index entry; the event is
                // still consumed, so the list does not move.
                int touchPos = mIndexBar.getPositionForPointY(event.getY());
                if (touchPos < 0) {
                    return true;
                } else {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_MOVE:
                            // Scrolls only when the entry under the finger changes, so a move
                            // within one entry does not scroll again; entry 0, the search header,
                            // jumps to the very top, and any other entry jumps to the first row
                            // the bar maps to it.
                            if (touchPos != mIndexBar.getSelectionPosition()) {
                                mIndexBar.setSelectionPosition(touchPos);
                                //RecyclerView移动到对应位置
                                if (touchPos == 0) {
                                    if (mLinearLayoutManager != null) {
                                        mLinearLayoutManager.scrollToPositionWithOffset(0, 0);
                                    }
                                } else {
                                    if (mLinearLayoutManager != null) {
                                        mLinearLayoutManager.scrollToPositionWithOffset(mIndexBar.getFirstRecyclerViewPositionBySelection(), 0);
                                    }
                                }
                            }
                            break;
                    }
                    return true;
                }
            }

        });
    }

    private void loadMoreData(final int titlePosition, final int dataPosition) {
        // Requests the next page for one group: the group name is taken from mIndexList at the
        // title position, and the offset is the number of members the block already holds, for
        // example 10 after the first page.
        ImServiceImpl.getAtMemberListByGroupName(mGroupId, mIndexList.get(titlePosition), mMemberBeanList.get(dataPosition).getMembers().size(), new AyResponseCallback<List<AtMemberBean.MemberBean>>() {
            @Override
            public void onSuccess(List<AtMemberBean.MemberBean> atMemberBeans) {
                hideProgress();
                // Appends in place, then recomputes hasMore: with a total of 15 and 10 loaded, 5
                // more make 15, which is not above 15, so hasMore becomes false.
                mMemberBeanList.get(dataPosition).getMembers().addAll(atMemberBeans);
                // getTotal is parsed as a decimal string; a non-numeric value throws
                // NumberFormatException here.
                int total = Integer.valueOf(mMemberBeanList.get(dataPosition).getTotal());
                if (total > mMemberBeanList.get(dataPosition).getMembers().size()) {
                    mMemberBeanList.get(dataPosition).setHasMore(true);
                } else {
                    mMemberBeanList.get(dataPosition).setHasMore(false);
                }

                // Redraws every row because the change is inside an existing block, not a new
                // entry in mMemberBeanList.
                mAtMemberAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                hideProgress();
                showToast(e.message);
            }
        });
    }

    private List<AtMemberBean> dealData(List<AtMemberBean> list) {
        // An empty response returns the still-empty mMemberBeanList, so no search header or index
        // labels are created.
        if (list.isEmpty()) {
            return mMemberBeanList;
        } else {
            //提取所有分组名称，组合为indexList
            mIndexList.add(getResources().getString(R.string.fa_search));
            for (AtMemberBean atMemberBean : list) {
                mIndexList.add(atMemberBean.getGroupName());
            }

            // Example: groups A (total 15) and B (total 3) give mIndexList [search, A, B] and five
            // rows: header (type 0, index 0), title A (type 1, 1), block A (type 2, 1, hasMore
            // true), title B (type 1, 2), block B (type 2, 2, hasMore false).
            List<AtMemberBean> data = new ArrayList<>();
            AtMemberBean headMenAtMemberBean = new AtMemberBean();
            headMenAtMemberBean.setGroupName(mIndexList.get(0));
            headMenAtMemberBean.setIndex(mIndexList.get(0));
            headMenAtMemberBean.setViewType(0);
            headMenAtMemberBean.setMemberTitleIndex(0);
            data.add(headMenAtMemberBean);
            for (int i = 1; i < mIndexList.size(); i++) {
                AtMemberBean groupMenAtMemberBean = new AtMemberBean();
                groupMenAtMemberBean.setGroupName(mIndexList.get(i));
                groupMenAtMemberBean.setIndex(mIndexList.get(i));
                groupMenAtMemberBean.setViewType(1);
                groupMenAtMemberBean.setMemberTitleIndex(i);
                data.add(groupMenAtMemberBean);
                // Slot i of mIndexList maps to list entry i - 1, because slot 0 is the search
                // label.
                AtMemberBean atMemberBean = list.get(i - 1);
                int total = Integer.valueOf(atMemberBean.getTotal());
                atMemberBean.setMemberTitleIndex(i);
                atMemberBean.setIndex(mIndexList.get(i));
                atMemberBean.setGroupName(mIndexList.get(i));
                atMemberBean.setViewType(2);
                atMemberBean.setMembers(atMemberBean.getMembers());
                // 10 is the first page's size, so load-more appears only when the total exceeds
                // one page.
                atMemberBean.setHasMore(total > 10);
                data.add(atMemberBean);
            }
            // Kept in the field so loadMoreData and the index bar can reach the blocks by
            // position; the returned list goes to the adapter.
            this.mMemberBeanList.addAll(data);

            return data;
        }
    }

    // 收到 left 为 100 的事件时关闭此页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedMessage(ReceivedMessageEvent event) {
        if (event.getLeft() == 100) {
            finish();
        }
    }

}
