package com.android.ayplatform.activity.chat;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.chat.core.DeleteMessageEvent;
import com.android.ayplatform.activity.chat.core.HistoryNoticeAdapter;
import com.galveza.work_world.entity.event.ReceivedMessageEvent;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lists reminder messages from the PRIVATE conversation with targetId, COUNT_LIMIT per page,
 * newest first.
 */
public class ServiceNoticeActivity extends BaseActivity implements AYSwipeRecyclerView.OnRefreshLoadListener {
    private List<UIMessage> msgList;
    private HistoryNoticeAdapter noticeAdapter;
    private AYSwipeRecyclerView noticeListView;
    private UserInfo targetUserInfo;
    /**
     * A page of exactly 15 messages means more may exist. A page of 9 ends loading.
     */
    private final int COUNT_LIMIT = 15;
    private TextView unreadView;
    private int addItems = 0;
    private String targetId = "galveza_service_remind";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_service_notice, "服务提醒");
        // Registered here and unregistered in onDestroy, so events only arrive while the activity
        // exists.
        EventBus.getDefault().register(this);
        targetUserInfo = RongUserInfoManager.getInstance().getUserInfo(targetId);
        // With no cached user info, the messages are shown with a local UserInfo carrying the
        // screen title and no portrait.
        if (targetUserInfo == null) {
            targetUserInfo = new UserInfo(targetId, "服务提醒", null);
        }
        init();
    }

    private void init() {
        msgList = new ArrayList<>();
        noticeListView = (AYSwipeRecyclerView) findViewById(R.id.notice_list_view);
        unreadView = (TextView) findViewById(R.id.service_notice_unread);
        noticeAdapter = new HistoryNoticeAdapter(this, msgList);
        noticeListView.setMode(AYSwipeRecyclerView.SwipeType.ONLY_END);
        noticeListView.setOnRefreshLoadLister(this);
        noticeListView.setAdapter(noticeAdapter);
        // Triggers loadFirst right away for the initial page.
        noticeListView.startLoadFirst();
        unreadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the banner scrolls to the top and reloads the latest messages, which
                // resets the counter and hides the banner.
                noticeListView.getRecyclerView().smoothScrollToPosition(0);
                noticeListView.startLoadFirst();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedMessage(ReceivedMessageEvent ev) {
        // Only events with left == 121 are counted. All others are ignored.
        if (ev.getLeft() == 121) {
            addItems = addItems + 1;
            unreadView.setText("您有" + addItems + "条新提醒，点击查看");
            unreadView.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedMessage(DeleteMessageEvent deleteMessageEvent) {
        // The event's position is used directly as an index into msgList, so it must match the
        // adapter position.
        msgList.remove(deleteMessageEvent.getPosition());
        noticeAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadFirst() {
        addItems = 0;
        unreadView.setVisibility(View.GONE);
        // Marks the conversation read before fetching.
        RongIM.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, targetId, null);
        RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, targetId, COUNT_LIMIT, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                if (messages != null) {
                    // The list is replaced only once a non-null result arrives.
                    msgList.clear();
                    for (int i = 0; i < messages.size(); i++) {
                        UIMessage uiMessage = UIMessage.obtain(messages.get(i));
                        uiMessage.setUserInfo(targetUserInfo);
                        msgList.add(uiMessage);
                    }
                    noticeListView.onFinishRequest(false, messages.size() == COUNT_LIMIT);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                noticeListView.onFinishRequest(true, false);
            }
        });
    }

    @Override
    public void loadNext() {
        // Pages back from the id of the last (oldest) loaded message. msgList must not be empty
        // here.
        RongIM.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, targetId, msgList.get(msgList.size() - 1).getMessageId(), COUNT_LIMIT, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                if (messages != null) {
                    // Older messages are appended after the current ones without clearing.
                    for (int i = 0; i < messages.size(); i++) {
                        UIMessage uiMessage = UIMessage.obtain(messages.get(i));
                        uiMessage.setUserInfo(targetUserInfo);
                        msgList.add(uiMessage);
                    }
                    noticeListView.onFinishRequest(false, messages.size() == COUNT_LIMIT);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                noticeListView.onFinishRequest(true, false);
            }
        });
    }
}
