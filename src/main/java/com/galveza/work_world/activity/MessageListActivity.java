/*
 * Shows the signed-in user's messages in a paged swipe-to-refresh list, and opens the detail page
 * of a message's post when its row is tapped. onCreate binds the views. init then reads the cached
 * user and wires up the adapter and listeners. buildHeadRightView adds a header button that
 * empties the list, and getMessageList fetches the first page. loadFirst and loadNext set the
 * one-based page counter start before each fetch. The callback either replaces or extends the
 * shared messages list that the adapter displays.
 */
package com.galveza.work_world.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.baseview.CoreActivity;
import com.galveza.entity.User;
import com.galveza.work_world.R;
import com.galveza.work_world.adapter.MessageListAdapter;
import com.galveza.work_world.entity.MessageItem;
import com.galveza.work_world.entity.MessageList;
import com.galveza.work_world.proce.interfImpl.WorkWorldServiceImpl;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表 点击进入详情  清空
 */
@Route(path = "/work_world/MessageListActivity")
public class MessageListActivity extends CoreActivity implements AYSwipeRecyclerView.OnRefreshLoadListener {
    /**
     * Assigned by the generated binding inside ButterKnife.bind, so it is null until onCreate has
     * called bind.
     */
    @BindView(R.id.activity_message_list_xlv)
    AYSwipeRecyclerView listview;
    private MessageListAdapter adapter;
    /**
     * getMessageList reads this user's id, so init must run before the first fetch.
     */
    private User user;
    private TextView rightView;
    /**
     * The total count reported by the server. It is compared with messages.size() to decide
     * whether more pages remain.
     */
    private int totalCount = 0;
    private static final int perpage = 20;
    /**
     * One-based page number. The request offset is (start - 1) * perpage.
     */
    private int start = 1;
    /**
     * The adapter is given this same instance, so the list is changed in place and never replaced.
     */
    private List<MessageItem> messages  = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before any content view is set, so it comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_message_list, "消息列表");
        ButterKnife.bind(this);
        // init must come before getMessageList, which needs both user and adapter.
        init();
        buildHeadRightView();
        getMessageList();
    }

    @Override
    protected void doMessage(Message msg) {

    }
    private void init() {
        user = (User) Cache.get("CacheKey_USER");
        adapter = new MessageListAdapter(messages, this);
        listview.setAdapter(adapter);
        listview.setOnRefreshLoadLister(this);
        listview.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, RecyclerView.ViewHolder holder) {
                // The position indexes messages directly, so the tapped row's post and its index
                // go to the detail page unchanged.
                ARouter.getInstance().build("/work_world/WorkWorldPostDetailActivity")
                        .withParcelable("postitem", messages.get(position).getPi())
                        .withInt("index", position).navigation(MessageListActivity.this);
            }
        });
}
    /**
     * 构建右上角按钮
     */
    private void buildHeadRightView() {
        View view = View.inflate(this, R.layout.view_messagecenter_head_right, null);
        rightView = (TextView) view.findViewById(R.id.head_right_doing);
        rightView.setText("清空");
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties only the local list. The caller then gets RESULT_OK when this activity
                // finishes.
                messages.clear();
                adapter.notifyDataSetChanged();
                setResult(RESULT_OK);
            }
        });
        setHeadRightView(view);
    }


    private void getMessageList() {
        // Passes the page size, then the offset. For example, start 3 gives offset 40 with 20 per
        // page.
        WorkWorldServiceImpl.getMessageList(user.getUserid(), perpage, (start - 1) * perpage, new AyResponseCallback<MessageList>() {
            @Override
            public void onSuccess(MessageList messageList) {
                // A first-page result replaces the list, and later pages are appended.
                if (start == 1) {
                    messages.clear();
                }
                totalCount = messageList.getCount();
                messages.addAll(messageList.getResult());
                // The second argument is true only while fewer items are held than the total. For
                // example, 20 of 45 gives true and 45 of 45 gives false.
                listview.onFinishRequest(false, messages.size() < totalCount);
            }

            @Override
            public void onFail(ApiException e) {
                // Undoes the increment from loadNext so the next load retries the same page. Page
                // 1 is never rolled below 1.
                if (start > 1) {
                    start--;
                }
                listview.onFinishRequest(true, false);
            }
        });
    }

    @Override
    public void loadFirst() {
        // A refresh always restarts from the first page, so the success callback clears the old
        // items.
        start = 1;
        getMessageList();
    }

    @Override
    public void loadNext() {
        // Advances first. If the request fails, onFail rolls the counter back.
        start++;
        getMessageList();
    }




}
