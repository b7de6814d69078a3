/*
 * Lets the user search a group's members by keyword and pick one to mention in a chat. The
 * keyboard search action stores the keyword, resets mPage to 0 and calls loadData, which asks
 * ImServiceImpl for that page of matches. Scrolling to the end raises mPage and loads again,
 * adding the new rows to mMemberBeenList and the adapter. Picking a member hands it to the mention
 * manager, posts an EventBus event and closes the screen. mPage and mSearchWords are shared by the
 * listeners and the callback, so every next page reuses the last submitted keyword.
 */
package com.galveza.component_chat;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.altano.appresource.BaseActivity;
import com.galveza.work_world.entity.event.ReceivedMessageEvent;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.android.ayplatform.activity.chat.adapter.SearchAtMemberAdapter;
import com.android.ayplatform.proce.interfImpl.ImServiceImpl;
import com.android.ayplatform.activity.chat.IItemClickListener;
import com.android.ayplatform.activity.chat.models.AtMemberBean;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;

import io.rong.imkit.mention.RongMentionManager;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchAtMemberActivity extends BaseActivity
{
    private AYSwipeRecyclerView mAySwipeRecyclerView;
    private EditText mSearcheEditText;
    private TextView mCancelTextView;
    private SearchAtMemberAdapter mSearchAtMemberAdapter;
    /**
     * Backing list for the adapter: a page-0 result replaces its contents, and later pages are
     * added to the end.
     */
    private List<AtMemberBean.MemberBean> mMemberBeenList = new ArrayList<>();
    private DividerItemDecoration mDividerItemDecoration;
    private String mSearchWords;
    /**
     * Zero-based page index sent with each search; loadNext raises it and a failed request lowers
     * it again.
     */
    private int mPage = 0;
    /**
     * Read from the launching intent's group_id extra in configViews and sent with every search.
     */
    private String mGroupId;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_search_at_member, "搜索成员");
        // initViews must run before configViews, because configViews uses the views it looks up.
        initViews();

        configViews();

    }

    private void loadData()
    {
        ImServiceImpl.getAtMemberBySearch(mGroupId, mSearchWords, mPage, new AyResponseCallback<List<AtMemberBean.MemberBean>>()
        {
            @Override
            public void onSuccess(List<AtMemberBean.MemberBean> memberBeanList)
            {
                hideProgress();

                // Page 0 is a new search, so the old results are replaced rather than added to,
                // and the divider switches to the empty-data drawable when nothing came back.
                if (mPage == 0)
                {
                    mDividerItemDecoration.setDrawable(memberBeanList.isEmpty() ? getResources().getDrawable(R.drawable.empty_data_divider) : getResources().getDrawable(R.drawable.divider));

                    if (!mMemberBeenList.isEmpty())
                    {
                        mMemberBeenList.clear();
                    }

                    mMemberBeenList.addAll(memberBeanList);
                    mSearchAtMemberAdapter.setData(mMemberBeenList);
                    mAySwipeRecyclerView.onFinishRequest(false, true);

                } else
                {
                    // On later pages an empty result means the list has ended, so further loading
                    // is turned off; otherwise the rows are kept in mMemberBeenList and only the
                    // new ones go to setMoreData.
                    if (memberBeanList.isEmpty())
                    {
                        //没有数据了
                        mAySwipeRecyclerView.onFinishRequest(false, false);
                    } else
                    {
                        //还有更多数据
                        mAySwipeRecyclerView.onFinishRequest(false, true);

                        mMemberBeenList.addAll(memberBeanList);
                        mSearchAtMemberAdapter.setMoreData(memberBeanList);

                    }

                }
            }

            @Override
            public void onFail(ApiException e)
            {
                super.onFail(e);
                // Undoes the increment made in loadNext so the next attempt asks for the same
                // page; for example, a failed request for page 2 leaves mPage at 1, and the next
                // scroll asks for page 2 again.
                mPage -= 1;
                hideProgress();
                showToast(e.message);

                mAySwipeRecyclerView.onFinishRequest(true, true);
            }
        });
    }

    private void configViews()
    {
        mGroupId =getIntent().getStringExtra("group_id");
        mSearchAtMemberAdapter = new SearchAtMemberAdapter(this);
        // Only loading at the end of the list is enabled; the first page of each search starts
        // from the keyboard search action instead.
        mAySwipeRecyclerView.setMode(AYSwipeRecyclerView.SwipeType.ONLY_END);
        mAySwipeRecyclerView.setAdapter(mSearchAtMemberAdapter);
        mDividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        // The empty-data divider is shown until the first search results arrive.
        mDividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.empty_data_divider));
        mAySwipeRecyclerView.addItemDecoration(mDividerItemDecoration);
        mAySwipeRecyclerView.setOnRefreshLoadLister(new AYSwipeRecyclerView.OnRefreshLoadListener()
        {
            @Override
            public void loadFirst()
            {

            }

            @Override
            public void loadNext()
            {
                //加载更多
                mPage += 1;
                loadData();
            }
        });

        mCancelTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        mSearcheEditText.requestFocus();

        mSearcheEditText.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                //搜索功能的实现:
                if (actionId == EditorInfo.IME_ACTION_SEARCH)
                {
                    mSearchWords = mSearcheEditText.getText().toString();
                    // Going back to page 0 makes onSuccess replace the list instead of adding to
                    // it.
                    mPage = 0;
                    loadData();
                    return true;
                }
                return false;
            }
        });

        mSearchAtMemberAdapter.setOnItemClickListener(new IItemClickListener()
        {
            @Override
            public void onClick(AtMemberBean.MemberBean memberBean)
            {
                // Builds an IM user from the member's IM id, real name and avatar URI, and passes
                // it to the mention manager.
                Uri uri = Uri.parse(memberBean.getAvatar());
                UserInfo userInfo = new UserInfo(memberBean.getImUserId(), memberBean.getRealName(), uri);

                RongMentionManager.getInstance().mentionMember(userInfo);

                // Posts a ReceivedMessageEvent with a null first argument and code 100 to EventBus
                // subscribers before the screen closes.
                ReceivedMessageEvent mInstance = new ReceivedMessageEvent(null, 100);
                EventBus.getDefault().post(mInstance);

                finish();
            }


        });

    }


    private void initViews()
    {
        mAySwipeRecyclerView = (AYSwipeRecyclerView) findViewById(R.id.search_at_member_rcv);
        mSearcheEditText = (EditText) findViewById(R.id.search_at_member_et);
        mCancelTextView = (TextView) findViewById(R.id.search_cancel);
    }
}
