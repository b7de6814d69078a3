/*
 * Stand-in for the RongCloud IM SDK (not served here): the IM kit. It holds the app's listeners, providers and
 * message templates, sends and fetches messages through RongIMClient (and so through the backend stand-in), keeps
 * the open conversation and conversation-list screens up to date as messages are sent and received, and opens a conversation with the intent
 * rong://<package>/conversation/<type>?targetId=..&title=.. that the app's conversation activity reads.
 */
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.TextMessageItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Discussion;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.DiscussionNotificationMessage;
import io.rong.message.FileMessage;
import io.rong.message.GroupNotificationMessage;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends, queries and updates here answer their callbacks before they return, unlike the SDK's
 * RongIM, which reports back asynchronously. Connect and quitDiscussion hand their callbacks to
 * RongIMClient instead.
 */
public class RongIM {

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface GroupInfoProvider {
        Group getGroupInfo(String groupId);
    }

    public interface LocationProvider {
        void onStartLocation(Context context, LocationCallback callback);

        interface LocationCallback {
            void onSuccess(LocationMessage message);

            void onFailure(String msg);
        }
    }

    public interface ConversationBehaviorListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo user);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link);

        boolean onMessageLongClick(Context context, View view, Message message);
    }

    public interface ConversationClickListener {
        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link, Message message);

        boolean onMessageLongClick(Context context, View view, Message message);
    }

    public interface ConversationListBehaviorListener {
        boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String targetId);

        boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String targetId);

        boolean onConversationLongClick(Context context, View view, UIConversation conversation);

        boolean onConversationClick(Context context, View view, UIConversation conversation);
    }

    public interface IGroupMemberCallback {
        void onGetGroupMembersResult(List<UserInfo> members);
    }

    public interface IGroupMembersProvider {
        void getGroupMembers(String groupId, IGroupMemberCallback callback);
    }

    public interface OnReceiveUnreadCountChangedListener {
        void onMessageIncreased(int count);
    }

    public interface MessageInterceptor {
        /** Returns true to drop the received message. */
        boolean intercept(Message message);
    }

    private static final RongIM instance = new RongIM();

    public static UserInfoProvider userInfoProvider;
    public static GroupInfoProvider groupInfoProvider;
    static LocationProvider locationProvider;
    static ConversationBehaviorListener conversationBehaviorListener;
    static ConversationClickListener conversationClickListener;
    static ConversationListBehaviorListener conversationListBehaviorListener;
    private static RongIMClient.OnReceiveMessageListener receiveMessageListener;
    private static final Map<Class<?>, IContainerItemProvider.MessageProvider> templates = new HashMap<>();

    private IGroupMembersProvider groupMembersProvider;
    private OnReceiveUnreadCountChangedListener unreadCountListener;
    private Conversation.ConversationType[] unreadCountTypes = new Conversation.ConversationType[0];
    private MessageInterceptor messageInterceptor;
    private UserInfo currentUserInfo;
    private final List<ConversationFragment> conversations = new ArrayList<>();
    private final List<ConversationListFragment> lists = new ArrayList<>();

    static {
        registerMessageType(TextMessage.class);
        registerMessageType(ImageMessage.class);
        registerMessageType(FileMessage.class);
        registerMessageType(LocationMessage.class);
        registerMessageType(VoiceMessage.class);
        registerMessageType(GroupNotificationMessage.class);
        registerMessageType(DiscussionNotificationMessage.class);
        TextMessageItemProvider.registerAll();
    }

    public static RongIM getInstance() {
        return instance;
    }

    /** Called once by the application: the IM kit's context and the server address. */
    public static void init(Context context) {
        RongContext.init(context);
        RongIMClient.init(context);
        RongIMClient.getInstance().addOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(Message message, int left) {
                return instance.deliver(message, left);
            }
        });
    }

    public static RongIMClient connect(String token, final RongIMClient.ConnectCallback callback) {
        RongIMClient.getInstance().connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                if (callback != null) callback.onSuccess(userId);
                instance.sync();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                if (callback != null) callback.onError(errorCode);
            }

            @Override
            public void onTokenIncorrect() {
                if (callback != null) callback.onTokenIncorrect();
            }
        });
        return RongIMClient.getInstance();
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        RongIMClient.registerMessageType(type);
    }

    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
        ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
        if (tag != null) templates.put(tag.messageContent(), provider);
    }

    /** The provider that renders this message type. */
    public static IContainerItemProvider.MessageProvider getMessageTemplate(Class<?> type) {
        return templates.get(type);
    }

    /**
     * The cache flag is ignored here, while the SDK's RongIM uses it to decide whether user info
     * from the provider is cached.
     */
    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
    }

    /**
     * As with users, the cache flag is ignored here, where the SDK's RongIM uses it to decide
     * whether group info is cached.
     */
    public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
        groupInfoProvider = provider;
    }

    public static void setLocationProvider(LocationProvider provider) {
        locationProvider = provider;
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        conversationBehaviorListener = listener;
    }

    public static void setConversationClickListener(ConversationClickListener listener) {
        conversationClickListener = listener;
    }

    public static void setConversationListBehaviorListener(ConversationListBehaviorListener listener) {
        conversationListBehaviorListener = listener;
    }

    public static ConversationListBehaviorListener getConversationListBehaviorListener() {
        return conversationListBehaviorListener;
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        receiveMessageListener = listener;
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        RongIMClient.getInstance().setConnectionStatusListener(listener);
    }

    public String getCurrentUserId() {
        return RongIMClient.getInstance().getCurrentUserId();
    }

    public RongIMClient.ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return RongIMClient.getInstance().getCurrentConnectionStatus();
    }

    public long getDeltaTime() {
        return RongIMClient.getInstance().getDeltaTime();
    }

    public void logout() {
        RongIMClient.getInstance().logout();
        refreshLists();
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        currentUserInfo = userInfo;
        RongUserInfoManager.getInstance().setUserInfo(userInfo);
    }

    public UserInfo getCurrentUserInfo() {
        return currentUserInfo;
    }

    public void setGroupMembersProvider(IGroupMembersProvider provider) {
        groupMembersProvider = provider;
    }

    public IGroupMembersProvider getGroupMembersProvider() {
        return groupMembersProvider;
    }

    public void setOnReceiveUnreadCountChangedListener(OnReceiveUnreadCountChangedListener listener, Conversation.ConversationType... types) {
        unreadCountListener = listener;
        unreadCountTypes = types;
    }

    public void setMessageInterceptor(MessageInterceptor interceptor) {
        messageInterceptor = interceptor;
    }

    /**
     * Does nothing here, so no conversation type gets read receipts, unlike the SDK's RongIM,
     * which turns read receipts on for the given types.
     */
    public void setReadReceiptConversationTypeList(Conversation.ConversationType... types) {
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        RongUserInfoManager.getInstance().setUserInfo(userInfo);
        refreshLists();
    }

    public void refreshGroupInfoCache(Group group) {
        RongUserInfoManager.getInstance().setGroupInfo(group);
        refreshLists();
    }

    public void refreshDiscussionCache(Discussion discussion) {
        RongUserInfoManager.getInstance().setDiscussionInfo(discussion);
        refreshLists();
    }

    // Opening a conversation.

    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(type.getName().toLowerCase())
                .appendQueryParameter("targetId", targetId).appendQueryParameter("title", title).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(context.getPackageName());
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetId, title);
    }

    public void startGroupChat(Context context, String targetId, String title) {
        startConversation(context, Conversation.ConversationType.GROUP, targetId, title);
    }

    // Sending.

    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        // The push content and push data are dropped, and the message goes out at once on the
        // calling thread. The SDK's RongIM uses them for the offline push notice and sends
        // asynchronously.
        if (callback != null) callback.onAttached(message);
        boolean sent = RongIMClient.getInstance().send(message);
        showSent(message);
        if (callback == null) return;
        if (sent) callback.onSuccess(message);
        else callback.onError(message, RongIMClient.ErrorCode.RC_MSG_SEND_FAIL);
    }

    public void sendMediaMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMediaMessageCallback callback) {
        // No upload progress is reported here, so onProgress of the media callback is never
        // called, unlike the SDK's RongIM, which reports progress while the media uploads.
        sendMessage(message, pushContent, pushData, callback);
    }

    public void sendLocationMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        sendMessage(message, pushContent, pushData, callback);
    }

    public void sendImageMessage(Conversation.ConversationType type, String targetId, MessageContent content, String pushContent,
                                 String pushData, final RongIMClient.SendImageMessageCallback callback) {
        Message message = Message.obtain(targetId, type, content);
        if (callback != null) callback.onAttached(message);
        boolean sent = RongIMClient.getInstance().send(message);
        showSent(message);
        if (callback == null) return;
        if (sent) {
            // Progress jumps straight to 100, once, with no upload behind it, where the SDK's
            // RongIM reports progress as the image uploads.
            callback.onProgress(message, 100);
            callback.onSuccess(message);
        } else {
            callback.onError(message, RongIMClient.ErrorCode.RC_MSG_SEND_FAIL);
        }
    }

    /** Sends a message that only the given members of a group get. */
    public void sendDirectionalMessage(Conversation.ConversationType type, String targetId, MessageContent content, String[] userIds,
                                       String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        Message message = Message.obtain(targetId, type, content);
        if (callback != null) callback.onAttached(message);
        boolean sent = RongIMClient.getInstance().send(message, userIds);
        showSent(message);
        if (callback == null) return;
        if (sent) callback.onSuccess(message);
        else callback.onError(message, RongIMClient.ErrorCode.RC_MSG_SEND_FAIL);
    }

    private void showSent(Message message) {
        for (ConversationFragment f : new ArrayList<>(conversations)) f.onMessage(message);
        sync();
    }

    /** Takes the new messages of the current user from the server and shows them. */
    public void sync() {
        if (getCurrentUserId() != null) RongIMClient.getInstance().receive();
        refreshLists();
    }

    private boolean deliver(Message message, int left) {
        if (messageInterceptor != null && messageInterceptor.intercept(message)) return true;
        boolean handled = receiveMessageListener != null && receiveMessageListener.onReceived(message, left);
        if (!handled) {
            for (ConversationFragment f : new ArrayList<>(conversations)) f.onMessage(message);
        }
        if (unreadCountListener != null && left == 0) {
            unreadCountListener.onMessageIncreased(RongIMClient.getInstance().totalUnreadCount(unreadCountTypes));
        }
        if (left == 0) refreshLists();
        return handled;
    }

    public void addConversationFragment(ConversationFragment f) {
        if (!conversations.contains(f)) conversations.add(f);
    }

    public void removeConversationFragment(ConversationFragment f) {
        conversations.remove(f);
    }

    public void addConversationListFragment(ConversationListFragment f) {
        if (!lists.contains(f)) lists.add(f);
    }

    public void removeConversationListFragment(ConversationListFragment f) {
        lists.remove(f);
    }

    /** Refreshes the list screens and open conversations on the main thread: the app also refreshes the user cache from its background calls. */
    private void refreshLists() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    refreshLists();
                }
            });
            return;
        }
        for (ConversationListFragment f : new ArrayList<>(lists)) f.refresh();
        for (ConversationFragment f : new ArrayList<>(conversations)) f.refresh();
    }

    // Messages and conversations.

    public void recallMessage(Message message) {
        // Recalling here only deletes the message through RongIMClient and from the open
        // conversations. The SDK's RongIM instead asks the server to recall it and shows a recall
        // notice in its place.
        RongIMClient.getInstance().deleteMessages(new int[]{message.getMessageId()});
        for (ConversationFragment f : new ArrayList<>(conversations)) f.onDeleted(message.getMessageId());
        refreshLists();
    }

    public void deleteMessages(int[] ids, RongIMClient.ResultCallback<Boolean> callback) {
        boolean done = RongIMClient.getInstance().deleteMessages(ids);
        for (int id : ids) for (ConversationFragment f : new ArrayList<>(conversations)) f.onDeleted(id);
        refreshLists();
        answer(callback, done, true);
    }

    public void getLatestMessages(Conversation.ConversationType type, String targetId, int count, RongIMClient.ResultCallback<List<Message>> callback) {
        List<Message> list = RongIMClient.getInstance().history(type, targetId, -1, count);
        java.util.Collections.reverse(list);
        callback.onSuccess(list);
    }

    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count,
                                   RongIMClient.ResultCallback<List<Message>> callback) {
        List<Message> list = RongIMClient.getInstance().history(type, targetId, oldestMessageId, count);
        java.util.Collections.reverse(list);
        callback.onSuccess(list);
    }

    /** The conversations, of the given types when types are given. */
    public void getConversationList(RongIMClient.ResultCallback<List<Conversation>> callback, Conversation.ConversationType... types) {
        List<Conversation> list = new ArrayList<>();
        for (Conversation c : RongIMClient.getInstance().conversations()) {
            if (types.length == 0 || java.util.Arrays.asList(types).contains(c.getConversationType())) list.add(c);
        }
        callback.onSuccess(list);
    }

    public void getConversation(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Conversation> callback) {
        callback.onSuccess(RongIMClient.getInstance().conversation(type, targetId));
    }

    public void removeConversation(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        boolean done = RongIMClient.getInstance().removeConversation(type, targetId);
        refreshLists();
        answer(callback, done, true);
    }

    public void clearMessages(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        boolean done = RongIMClient.getInstance().clearMessages(type, targetId);
        for (ConversationFragment f : new ArrayList<>(conversations)) f.reload();
        refreshLists();
        answer(callback, done, true);
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        boolean done = RongIMClient.getInstance().markRead(type, targetId);
        refreshLists();
        answer(callback, done, true);
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().setTop(type, targetId, isTop);
        refreshLists();
        // Success is reported whether or not pinning took effect, since setTop's result is not
        // read here, while the SDK's RongIM reports an error when pinning fails.
        answer(callback, true, true);
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  Conversation.ConversationNotificationStatus status,
                                                  RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        RongIMClient.getInstance().setNotificationStatus(type, targetId, status);
        refreshLists();
        // The chosen status is reported back as success without checking the update, as with
        // pinning above.
        answer(callback, true, status);
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        callback.onSuccess(RongIMClient.getInstance().getNotificationStatus(type, targetId));
    }

    public void quitDiscussion(String discussionId, RongIMClient.OperationCallback callback) {
        RongIMClient.getInstance().quitDiscussion(discussionId, callback);
    }

    private static <T> void answer(RongIMClient.ResultCallback<T> callback, boolean done, T value) {
        if (callback == null) return;
        if (done) callback.onSuccess(value);
        else callback.onError(RongIMClient.ErrorCode.UNKNOWN);
    }
}
