/*
 * Lets the user pick a group member to mention in a chat. On creation it reads the group id from
 * the intent and fetches members grouped by label. dealData then flattens the reply into a search
 * row, followed by a title row and a member row for each group, and these rows feed both the
 * adapter and the side index bar. Scrolling the list moves the index bar's selection, and touching
 * the bar scrolls the list to a section. A member row can page in more members of its group;
 * tapping a member hands it to RongMentionManager and closes the screen, as does bus event code
 * 100.
 */
package com.galveza.component_chat;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.altano.appresource.BaseActivity;
import com.galveza.work_world.entity.event.ReceivedMessageEvent;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.android.ayplatform.activity.chat.adapter.AtMemberAdapter;
import com.android.ayplatform.proce.interfImpl.ImServiceImpl;
import com.android.ayplatform.activity.chat.IItemClickListener;
import com.android.ayplatform.activity.chat.ILoadMoreListener;
import com.android.ayplatform.activity.chat.models.AtMemberBean;
import com.android.ayplatform.view.AyIndexBar;
import com.galveza.fontlib.FontIconUtil;

import io.rong.imkit.mention.RongMentionManager;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AtMemberListActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private AtMemberAdapter mAtMemberAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private AyIndexBar mIndexBar;
    /**
     * Section labels: slot 0 is the search icon glyph, then one group name per group in server
     * order. Only dealData fills this list.
     */
    private List<String> mIndexList = new ArrayList<>();
    private String mGroupId;
    /**
     * Flattened rows built by dealData. They are the same row objects given to the adapter, so
     * loadMoreData can reach a row by its adapter position.
     */
    private List<AtMemberBean> mMemberBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is set, so this call
        // must stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_at_member_list, "选择成员");
        // Views are looked up before the fetch starts, because the response callback configures
        // mRecyclerView and mIndexBar.
        initViews();
        initData();
        EventBus.getDefault().register(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so the bus stops delivering events to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    private void initData() {
        mGroupId = getIntent().getStringExtra("group_id");
        // On failure the progress indicator is hidden and the server message is shown, and the
        // list is never configured.
        ImServiceImpl.getAtMemberList(mGroupId, new AyResponseCallback<List<AtMemberBean>>() {
            @Override
            public void onSuccess(List<AtMemberBean> atMemberBeans) {
                hideProgress();
                configViews(atMemberBeans);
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
        mRecyclerView = findViewById(R.id.rcv);
        mIndexBar = findViewById(R.id.index_bar);

    }


    private void configViews(List<AtMemberBean> atMemberBeans) {
        mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        mAtMemberAdapter = new AtMemberAdapter(this);
        mAtMemberAdapter.setGroupId(mGroupId);
        mAtMemberAdapter.setData(dealData(atMemberBeans));
        mRecyclerView.setAdapter(mAtMemberAdapter);
        mAtMemberAdapter.setOnItemClickListener(new IItemClickListener() {
            @Override
            public void onClick(AtMemberBean.MemberBean memberBean) {
                // Builds a Rong user from the member's IM id, real name and avatar URI, registers
                // it as the mention, and closes the picker.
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

            // Only the two-argument form does anything: the adapter supplies both the section
            // index and the row to extend.
            @Override
            public void loadMore(int position, int dataPosition) {
                loadMoreData(position, dataPosition);
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Defaults to row 0 when the layout manager is absent, which keeps the bar on the
                // search entry.
                int firstVisibleItem = 0;
                if (mLinearLayoutManager != null) {
                    firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();
                }
                mIndexBar.setSelection(firstVisibleItem);
            }
        });

        mIndexBar.setDatas((ArrayList<AtMemberBean>) mMemberBeanList);
        mIndexBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int position = mIndexBar.getPositionForPointY(event.getY());
                // Touches that map to a negative position are ignored, but the event is still
                // consumed.
                if (position >= 0) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_MOVE:
                            // Down and move events act only when the touched label changes, so
                            // dragging within one label does not scroll again. Slot 0 is the
                            // search row, which sits at the top of the list. Any other label
                            // scrolls to the first row the bar maps to it, with zero offset so
                            // that row lands at the top.
                            if (position != mIndexBar.getSelectionPosition()) {
                                mIndexBar.setSelectionPosition(position);
                                if (position == 0) {
                                    if (mLinearLayoutManager != null) {
                                        mLinearLayoutManager.scrollToPositionWithOffset(0, 0);
                                    }
                                    return true;
                                } else {
                                    int firstRecyclerViewPositionBySelection = mIndexBar.getFirstRecyclerViewPositionBySelection();
                                    if (mLinearLayoutManager != null) {
                                        mLinearLayoutManager.scrollToPositionWithOffset(firstRecyclerViewPositionBySelection, 0);
                                    }
                                }
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            break;
                    }
                }
                // Every touch is consumed, so the bar never passes events on; ACTION_UP needs no
                // handling.
                return true;
            }
        });
    }

    private void loadMoreData(final int position, final int dataPosition) {
        // position indexes mIndexList and picks the group label sent to the server. dataPosition
        // indexes the flattened row to extend, whose member count is sent as the count loaded.
        ImServiceImpl.getAtMemberListByGroupName(mGroupId, mIndexList.get(position), mMemberBeanList.get(dataPosition).getMembers().size(), new AyResponseCallback<List<AtMemberBean.MemberBean>>() {
            @Override
            public void onSuccess(List<AtMemberBean.MemberBean> memberBeans) {
                hideProgress();
                mMemberBeanList.get(dataPosition).getMembers().addAll(memberBeans);
                // total arrives as a string. Example: total "25" with 10 members loaded; appending
                // 10 more gives 20, so hasMore stays true. A further 5 makes 25, which is not
                // above 25, so hasMore turns false.
                if (Integer.valueOf(mMemberBeanList.get(dataPosition).getTotal()) > mMemberBeanList.get(dataPosition).getMembers().size()) {
                    mMemberBeanList.get(dataPosition).setHasMore(true);
                } else {
                    mMemberBeanList.get(dataPosition).setHasMore(false);
                }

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


    private List<AtMemberBean> dealData(List<AtMemberBean> atMemberBeans) {
        // An empty reply leaves mIndexList empty and returns the still-empty mMemberBeanList, so
        // the adapter and the index bar get no rows.
        if (atMemberBeans.isEmpty()) {
            return mMemberBeanList;
        }
        int total = 0;
        mIndexList.add(FontIconUtil.getInstance().getIcon("search_bold"));
        for (AtMemberBean atMemberBean : atMemberBeans) {
            mIndexList.add(atMemberBean.getGroupName());
        }
        List<AtMemberBean> list = new ArrayList<>();
        AtMemberBean memberBean0 = new AtMemberBean();
        memberBean0.setGroupName(mIndexList.get(0));
        memberBean0.setIndex(mIndexList.get(0));
        memberBean0.setViewType(0);
        memberBean0.setMemberTitleIndex(0);
        list.add(memberBean0);

        // Example with groups A and B: mIndexList becomes [icon, A, B], and the rows are search,
        // title A, members A, title B, members B. The title of group i sits at position 2i-1 and
        // its member row at 2i, and both carry memberTitleIndex i.
        for (int i = 1; i < mIndexList.size(); i++) {
            AtMemberBean memberBean = new AtMemberBean();
            memberBean.setGroupName(mIndexList.get(i));
            memberBean.setIndex(mIndexList.get(i));
            memberBean.setViewType(1);
            memberBean.setMemberTitleIndex(i);
            list.add(memberBean);
            // The server's own bean for group i-1 becomes the member row (viewType 2), relabelled
            // with the same index and name as its title row.
            AtMemberBean memberBeanX = atMemberBeans.get(i - 1);
            total = Integer.valueOf(memberBeanX.getTotal());
            memberBeanX.setMemberTitleIndex(i);
            memberBeanX.setIndex(mIndexList.get(i));
            memberBeanX.setGroupName(mIndexList.get(i));
            memberBeanX.setViewType(2);
            memberBeanX.setMembers(memberBeanX.getMembers());
            // Load-more is offered only when the server total is above 10, the first page's size.
            memberBeanX.setHasMore(total > 10);
            list.add(memberBeanX);
        }
        // mMemberBeanList is appended to, not cleared, so it stays aligned with the adapter's rows
        // only while dealData runs once.
        mMemberBeanList.addAll(list);
        return list;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedMessage(ReceivedMessageEvent event) {
        // Code 100 closes the picker and any other code is ignored. MAIN mode delivers the event
        // on the UI thread.
        switch (event.getLeft()) {
            case 100:
                finish();
                break;
        }
    }
}
