package com.galveza.component_chat;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.altano.appresource.BaseActivity;
import com.galveza.work_world.entity.event.ReceivedMessageEvent;
import com.galveza.component_chat.core.DeleteMessageEvent;
import com.galveza.component_chat.core.HistoryNoticeAdapter;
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

public class ServiceNoticeActivity extends BaseActivity implements AYSwipeRecyclerView.OnRefreshLoadListener {

    private final int COUNT_LIMIT = 15;

    public static final String SERVICE_NOTICE = "galveza_service_remind";

    private HistoryNoticeAdapter noticeAdapter;
    private AYSwipeRecyclerView noticeListView;
    private List<UIMessage> msgList;
    private UserInfo targetUserInfo;
    private TextView unreadView;

    private int addItems = 0;

    private String targetId = SERVICE_NOTICE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_service_notice, "服务提醒");
        EventBus.getDefault().register(this);
        targetUserInfo = RongUserInfoManager.getInstance().getUserInfo(targetId);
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
        noticeListView.startLoadFirst();
        unreadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noticeListView.getRecyclerView().smoothScrollToPosition(0);
                noticeListView.startLoadFirst();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RongIM.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, targetId, null);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedMessage(ReceivedMessageEvent event) {
        if (event.getLeft() == 121) {
            addItems++;
            unreadView.setText("您有" + addItems + "条新提醒，点击查看");
            unreadView.setVisibility(View.VISIBLE);

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedMessage(DeleteMessageEvent event) {
        msgList.remove(event.getPosition());
        noticeAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadFirst() {
        addItems = 0;
        unreadView.setVisibility(View.GONE);
        RongIM.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, targetId, null);
        RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, targetId, COUNT_LIMIT, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                if (messages == null) return;
                msgList.clear();
                for (int i = 0; i < messages.size(); i++) {
                    UIMessage uiMessage = UIMessage.obtain(messages.get(i));
                    uiMessage.setUserInfo(targetUserInfo);
                    msgList.add(uiMessage);
                }
                noticeListView.onFinishRequest(false, messages.size() == COUNT_LIMIT);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                noticeListView.onFinishRequest(true, false);
            }
        });
    }

    @Override
    public void loadNext() {
        RongIM.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, targetId, msgList.get(msgList.size() - 1).getMessageId(), COUNT_LIMIT, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                if (messages == null) return;
                for (int i = 0; i < messages.size(); i++) {
                    UIMessage uiMessage = UIMessage.obtain(messages.get(i));
                    uiMessage.setUserInfo(targetUserInfo);
                    msgList.add(uiMessage);
                }
                noticeListView.onFinishRequest(false, messages.size() == COUNT_LIMIT);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                noticeListView.onFinishRequest(true, false);
            }
        });
    }
}
