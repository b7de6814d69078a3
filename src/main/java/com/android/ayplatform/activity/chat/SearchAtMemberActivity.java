/*
 * Lets the user search a group's members by keyword and pick one to mention in the chat. A search
 * from the keyboard resets to page 0 and calls loadData, and reaching the end of the list raises
 * mPage and loads the next page of the same query. Page 0 results replace the list and choose the
 * divider by whether anything came back, while later pages are appended. Choosing a member
 * registers it with RongMentionManager, posts a ReceivedMessageEvent and closes the screen.
 */
package com.android.ayplatform.activity.chat;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.chat.adapter.SearchAtMemberAdapter;
import com.android.ayplatform.activity.chat.models.AtMemberBean;
import com.android.ayplatform.proce.interfImpl.ImServiceImpl;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.work_world.entity.event.ReceivedMessageEvent;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;

import io.rong.imkit.mention.RongMentionManager;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchAtMemberActivity extends BaseActivity {

    /**
     * Every member loaded so far for the current query: page 0 clears it and later pages extend
     * it.
     */
    private List<AtMemberBean.MemberBean> mMemberBeenList = new ArrayList<>();
    private DividerItemDecoration mDividerItemDecoration;

    private AYSwipeRecyclerView mAySwipeRecyclerView;
    private EditText mSearcheEditText;
    private TextView mCancelTextView;

    private String mGroupId;
    private String mSearchWords;
    /**
     * Zero-based page index sent with the query; a new search sets it to 0 and loadNext raises it
     * by one.
     */
    private int mPage = 0;

    private SearchAtMemberAdapter mSearchAtMemberAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_search_at_member, "搜索成员");
        // initViews must run first, because configViews uses the views it finds.
        initViews();
        configViews();
    }

    /**
     * Requests page mPage of the members of mGroupId that match mSearchWords, and the callback
     * checks mPage to decide whether to replace the list or append to it.
     */
    private void loadData() {
        ImServiceImpl.getAtMemberBySearch(mGroupId, mSearchWords, mPage, new AyResponseCallback<List<AtMemberBean.MemberBean>>() {

            @Override
            public void onSuccess(List<AtMemberBean.MemberBean> response) {
                hideProgress();
                if (mPage == 0) {
                    if (response.isEmpty()) {
                        // An empty first page puts back the empty_data_divider drawable, the same
                        // one configViews sets before any search.
                        mDividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.empty_data_divider));
                    } else {
                        mDividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider));
                    }
                    if (!mMemberBeenList.isEmpty()) {
                        mMemberBeenList.clear();
                    }
                    mMemberBeenList.addAll(response);
                    mSearchAtMemberAdapter.setData(mMemberBeenList);
                    mAySwipeRecyclerView.onFinishRequest(false, true);
                } else {
                    if (response.isEmpty()) {
                        // An empty later page tells the recycler the list has ended, and nothing
                        // is appended.
                        mAySwipeRecyclerView.onFinishRequest(false, false);
                    } else {
                        mAySwipeRecyclerView.onFinishRequest(false, true);
                        mMemberBeenList.addAll(response);
                        mSearchAtMemberAdapter.setMoreData(response);
                    }
                }

            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                // Undoes the increment from loadNext, so the next load-more asks for the same page
                // again.
                mPage--;
                hideProgress();
                showToast(e.message);
                mAySwipeRecyclerView.onFinishRequest(true, true);
            }
        });
    }

    private void configViews() {
        // The group to search arrives as the group_id extra, and without it mGroupId is null.
        mGroupId = getIntent().getStringExtra("group_id");
        mSearchAtMemberAdapter = new SearchAtMemberAdapter(this);
        // Only end-of-list loading is set and loadFirst is empty, so a first page comes only from
        // the search action.
        mAySwipeRecyclerView.setMode(AYSwipeRecyclerView.SwipeType.ONLY_END);
        mAySwipeRecyclerView.setAdapter(mSearchAtMemberAdapter);
        mDividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        mDividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.empty_data_divider));
        mAySwipeRecyclerView.addItemDecoration(mDividerItemDecoration);
        mAySwipeRecyclerView.setOnRefreshLoadLister(new AYSwipeRecyclerView.OnRefreshLoadListener() {
            @Override
            public void loadFirst() {
            }

            @Override
            public void loadNext() {
                // Load-more keeps the words of the last search, so editing the box without
                // searching does not change the query of the next page.
                mPage++;
                loadData();
            }
        });
        mCancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mSearcheEditText.requestFocus();
        mSearcheEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a query, and other actions return false
                // so their default handling still happens.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mSearchWords = mSearcheEditText.getText().toString();
                    mPage = 0;
                    loadData();
                    return true;
                }
                return false;
            }
        });

        mSearchAtMemberAdapter.setOnItemClickListener(new IItemClickListener() {
            @Override
            public void onClick(AtMemberBean.MemberBean selectData) {
                // The member's IM user ID, real name and avatar URI make up the UserInfo given to
                // the mention manager.
                Uri headImgUri = Uri.parse(selectData.getAvatar());
                UserInfo userInfo = new UserInfo(selectData.getImUserId(), selectData.getRealName(), headImgUri);
                RongMentionManager.getInstance().mentionMember(userInfo);
                // The event carries no message and the code 100, and it is posted on the default
                // EventBus after the mention is registered and before the screen closes.
                ReceivedMessageEvent receivedMessageEvent = new ReceivedMessageEvent(null, 100);
                EventBus.getDefault().post(receivedMessageEvent);
                finish();
            }
        });
    }
    private void initViews() {
        mAySwipeRecyclerView = (AYSwipeRecyclerView) findViewById(R.id.search_at_member_rcv);
        mSearcheEditText = (EditText) findViewById(R.id.search_at_member_et);
        mCancelTextView = (TextView) findViewById(R.id.search_cancel);
    }
}
