/*
 * Stand-in for the RongCloud IM SDK (not served here): the IM client. It connects with the token that the app's
 * server gave at login, sends messages to the backend stand-in (which stores them and keeps them for the receivers;
 * an image message's local file is uploaded first and the message carries the address the server serves it at),
 * fetches new messages for the current user and hands them to the receive listener, and reads conversations with
 * their unread counts and message history from the server. Calls run on the caller's thread and answer at once.
 * While connected, it asks the server every second whether it holds new messages for the user and takes them on
 * the main thread, as an IM connection delivers them without the user doing anything.
 */
package io.rong.imlib;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Discussion;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RongIMClient {

    /**
     * Only five codes exist here, while the SDK's ErrorCode has many more. In this client, connect
     * reports RC_NET_UNAVAILABLE when the server cannot be reached, and every other reported
     * failure gives UNKNOWN.
     */
    public enum ErrorCode {
        UNKNOWN(-1, "unknown"), RC_NET_UNAVAILABLE(30002, "network unavailable"),
        RC_CONN_USER_OR_PASSWD_ERROR(31004, "token incorrect"), NOT_IN_GROUP(22406, "not in group"),
        RC_MSG_SEND_FAIL(30003, "send failed");

        private final int code;
        private final String message;

        ErrorCode(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int getValue() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);

        public abstract void onTokenIncorrect();
    }

    public static abstract class SendImageMessageCallback {
        public abstract void onAttached(Message message);

        public abstract void onError(Message message, ErrorCode code);

        public abstract void onSuccess(Message message);

        public abstract void onProgress(Message message, int progress);
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            /**
             * Only five statuses exist here, while the SDK's enum also has states such as
             * NETWORK_UNAVAILABLE. This client only ever sets CONNECTED, DISCONNECTED and
             * TOKEN_INCORRECT, so a listener never sees CONNECTING or
             * KICKED_OFFLINE_BY_OTHER_CLIENT.
             */
            CONNECTED(0), DISCONNECTED(2), CONNECTING(1), KICKED_OFFLINE_BY_OTHER_CLIENT(6), TOKEN_INCORRECT(31004);

            private final int value;

            ConnectionStatus(int value) {
                this.value = value;
            }

            public int getValue() {
                return value;
            }
        }

        void onChanged(ConnectionStatus status);
    }

    public interface OnReceiveMessageListener {
        /** Returns true when the listener has handled the message itself. */
        boolean onReceived(Message message, int left);
    }

    private static final RongIMClient instance = new RongIMClient();

    private String server = "http://127.0.0.1:18080/";
    private volatile String currentUserId;
    private volatile ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private ConnectionStatusListener connectionStatusListener;
    private final List<OnReceiveMessageListener> receiveListeners = new ArrayList<>();
    private final Map<String, Class<? extends MessageContent>> types = new HashMap<>();
    private volatile int lastReceivedId;
    private Thread poll;
    private volatile boolean pending;
    private final Map<String, Boolean> top = new HashMap<>();
    private final Map<String, Conversation.ConversationNotificationStatus> notify = new HashMap<>();

    public static RongIMClient getInstance() {
        return instance;
    }

    /** Reads the server address from the app's setting app_url. */
    public static void init(Context context) {
        // Unlike the SDK's init, which takes the app key from the manifest, this only sets the
        // server address. When there is no app_url string resource, the default local address
        // stays, and a trailing slash is added so paths can be appended directly.
        int id = context.getResources().getIdentifier("app_url", "string", context.getPackageName());
        if (id != 0) {
            String url = context.getString(id);
            instance.server = url.endsWith("/") ? url : url + "/";
        }
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        // A class without @MessageTag is skipped silently here, whereas the SDK's
        // registerMessageType throws AnnotationNotFoundException. Such a type is then never
        // decoded, because decode finds no class for its object name and gives null content.
        if (tag != null) instance.types.put(tag.value(), type);
    }

    public void setConnectionStatusListener(ConnectionStatusListener listener) {
        connectionStatusListener = listener;
    }

    public void addOnReceiveMessageListener(OnReceiveMessageListener listener) {
        if (listener != null && !receiveListeners.contains(listener)) receiveListeners.add(listener);
    }

    public void connect(String token, ConnectCallback callback) {
        JSONObject answer = call("POST", "im/connect", form("token", token));
        if (answer == null) {
            if (callback != null) callback.onError(ErrorCode.RC_NET_UNAVAILABLE);
            return;
        }
        // Every answer status other than 200 counts as a wrong token here, so a server error also
        // sets TOKEN_INCORRECT and calls onTokenIncorrect. The SDK reports other connection
        // failures through onError.
        if (answer.getIntValue("status") != 200) {
            setStatus(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
            if (callback != null) callback.onTokenIncorrect();
            return;
        }
        currentUserId = answer.getJSONObject("result").getString("userId");
        lastReceivedId = answer.getJSONObject("result").getIntValue("lastMessageId");
        pending = false;
        setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
        if (callback != null) callback.onSuccess(currentUserId);
    }

    public void logout() {
        currentUserId = null;
        top.clear();
        notify.clear();
        setStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    private void setStatus(ConnectionStatusListener.ConnectionStatus s) {
        status = s;
        if (s == ConnectionStatusListener.ConnectionStatus.CONNECTED) poll();
        if (connectionStatusListener != null) connectionStatusListener.onChanged(s);
    }

    /** While connected: every second, when the server holds new messages for the user, receive() runs on the main thread. */
    private synchronized void poll() {
        if (poll != null && poll.isAlive()) return;
        poll = new Thread(new Runnable() {
            @Override
            public void run() {
                while (status == ConnectionStatusListener.ConnectionStatus.CONNECTED) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        return;
                    }
                    String user = currentUserId;
                    JSONObject answer = user == null || pending ? null
                            : call("GET", "im/messages/new?" + form("userId", user, "after", String.valueOf(lastReceivedId)), null);
                    if (answer == null || answer.getJSONArray("result") == null || answer.getJSONArray("result").isEmpty()) continue;
                    pending = true;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            pending = false;
                            receive();
                        }
                    });
                }
            }
        }, "im-connection");
        poll.setDaemon(true);
        poll.start();
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    /** Time difference to the server's clock; the stand-in runs on the same clock. */
    public long getDeltaTime() {
        return 0;
    }

    /** Sends a message: the server stores it and keeps it for the receivers. The message gets its id and time. */
    public boolean send(Message message) {
        return send(message, null);
    }

    /** Sends a message; with userIds, only those members of the conversation get it. */
    public boolean send(Message message, String[] userIds) {
        message.setSenderUserId(currentUserId);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSentStatus(Message.SentStatus.SENDING);
        MessageContent content = message.getContent();
        MessageTag tag = content == null ? null : content.getClass().getAnnotation(MessageTag.class);
        if (currentUserId == null || tag == null || !upload(content)) {
            message.setSentStatus(Message.SentStatus.FAILED);
            return false;
        }
        message.setObjectName(tag.value());
        JSONObject body = new JSONObject();
        body.put("from", currentUserId);
        body.put("type", message.getConversationType().getName());
        body.put("targetId", message.getTargetId());
        body.put("objectName", tag.value());
        body.put("content", new String(content.encode(), StandardCharsets.UTF_8));
        body.put("extra", message.getExtra());
        if (userIds != null) body.put("to", userIds);
        JSONObject answer = call("POST", "im/messages", body.toJSONString());
        if (answer == null || answer.getIntValue("status") != 200) {
            message.setSentStatus(Message.SentStatus.FAILED);
            return false;
        }
        JSONObject stored = answer.getJSONObject("result");
        message.setMessageId(stored.getIntValue("id"));
        message.setUId(stored.getString("uid"));
        message.setSentTime(stored.getLongValue("sentTime"));
        message.setSentStatus(Message.SentStatus.SENT);
        return true;
    }

    /** Uploads an image message's local file; the message then carries the address the server serves it at. */
    private boolean upload(MessageContent content) {
        if (!(content instanceof ImageMessage)) return true;
        try {
            JSONObject answer = call("POST", "im/files", Files.readAllBytes(Paths.get(((ImageMessage) content).getLocalUri().getPath())));
            if (ok(answer)) ((ImageMessage) content).setImageUri(Uri.parse(server + "im/files/" + answer.getString("result")));
            return ok(answer);
        } catch (Exception e) {
            return false;
        }
    }

    /** Fetches the messages that reached the current user since the last fetch and hands each to the listeners. */
    public List<Message> receive() {
        List<Message> got = new ArrayList<>();
        if (currentUserId == null) return got;
        JSONObject answer = call("GET", "im/messages/new?" + form("userId", currentUserId, "after", String.valueOf(lastReceivedId)), null);
        if (answer == null || answer.getJSONArray("result") == null) return got;
        JSONArray list = answer.getJSONArray("result");
        for (int i = 0; i < list.size(); i++) {
            Message m = toMessage(list.getJSONObject(i));
            lastReceivedId = Math.max(lastReceivedId, m.getMessageId());
            got.add(m);
            for (OnReceiveMessageListener l : new ArrayList<>(receiveListeners)) {
                if (l.onReceived(m, list.size() - 1 - i)) break;
            }
        }
        return got;
    }

    /** The newest count messages of a conversation before the message beforeId (all when beforeId is -1), oldest first. */
    public List<Message> history(Conversation.ConversationType type, String targetId, int beforeId, int count) {
        JSONObject answer = call("GET", "im/messages?" + form("userId", currentUserId, "type", type.getName(),
                "targetId", targetId, "before", String.valueOf(beforeId), "count", String.valueOf(count)), null);
        List<Message> out = new ArrayList<>();
        if (answer == null || answer.getJSONArray("result") == null) return out;
        JSONArray list = answer.getJSONArray("result");
        for (int i = 0; i < list.size(); i++) out.add(toMessage(list.getJSONObject(i)));
        return out;
    }

    /** The current user's conversations, newest first, top ones before the others. */
    public List<Conversation> conversations() {
        List<Conversation> out = new ArrayList<>();
        if (currentUserId == null) return out;
        JSONObject answer = call("GET", "im/conversations?" + form("userId", currentUserId), null);
        if (answer == null || answer.getJSONArray("result") == null) return out;
        JSONArray list = answer.getJSONArray("result");
        List<Conversation> rest = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            JSONObject o = list.getJSONObject(i);
            Conversation.ConversationType type = typeOf(o.getString("type"));
            Conversation c = Conversation.obtain(type, o.getString("targetId"), o.getString("title"));
            c.setUnreadMessageCount(o.getIntValue("unread"));
            Message latest = toMessage(o.getJSONObject("latest"));
            c.setLatestMessage(latest.getContent());
            c.setLatestMessageId(latest.getMessageId());
            c.setSenderUserId(latest.getSenderUserId());
            c.setSentTime(latest.getSentTime());
            String key = key(type, c.getTargetId());
            c.setTop(Boolean.TRUE.equals(top.get(key)));
            if (notify.containsKey(key)) c.setNotificationStatus(notify.get(key));
            (c.isTop() ? out : rest).add(c);
        }
        out.addAll(rest);
        return out;
    }

    public Conversation conversation(Conversation.ConversationType type, String targetId) {
        for (Conversation c : conversations()) {
            if (c.getConversationType() == type && c.getTargetId().equals(targetId)) return c;
        }
        Conversation c = Conversation.obtain(type, targetId, null);
        c.setTop(Boolean.TRUE.equals(top.get(key(type, targetId))));
        Conversation.ConversationNotificationStatus s = notify.get(key(type, targetId));
        if (s != null) c.setNotificationStatus(s);
        return c;
    }

    public int totalUnreadCount(Conversation.ConversationType... types) {
        int n = 0;
        for (Conversation c : conversations()) {
            for (Conversation.ConversationType t : types) {
                if (c.getConversationType() == t) n += c.getUnreadMessageCount();
            }
        }
        return n;
    }

    public boolean markRead(Conversation.ConversationType type, String targetId) {
        return ok(call("POST", "im/read", form("userId", currentUserId, "type", type.getName(), "targetId", targetId)));
    }

    public boolean deleteMessages(int[] ids) {
        StringBuilder s = new StringBuilder();
        for (int id : ids) s.append(s.length() == 0 ? "" : ",").append(id);
        return ok(call("POST", "im/messages/delete", form("ids", s.toString())));
    }

    public boolean removeConversation(Conversation.ConversationType type, String targetId) {
        top.remove(key(type, targetId));
        return ok(call("POST", "im/conversations/remove", form("userId", currentUserId, "type", type.getName(), "targetId", targetId)));
    }

    public boolean clearMessages(Conversation.ConversationType type, String targetId) {
        return ok(call("POST", "im/conversations/clear", form("userId", currentUserId, "type", type.getName(), "targetId", targetId)));
    }

    /**
     * The top flag lives only in this in-memory map, not on the server, and is cleared by logout
     * and removeConversation. The SDK's setConversationToTop stores the flag with the
     * conversation.
     */
    public void setTop(Conversation.ConversationType type, String targetId, boolean isTop) {
        top.put(key(type, targetId), isTop);
    }

    /**
     * Like the top flags, notification settings stay only in memory until logout, whereas the
     * SDK's setConversationNotificationStatus sets them on the server.
     */
    public void setNotificationStatus(Conversation.ConversationType type, String targetId, Conversation.ConversationNotificationStatus s) {
        notify.put(key(type, targetId), s);
    }

    public Conversation.ConversationNotificationStatus getNotificationStatus(Conversation.ConversationType type, String targetId) {
        Conversation.ConversationNotificationStatus s = notify.get(key(type, targetId));
        return s == null ? Conversation.ConversationNotificationStatus.NOTIFY : s;
    }

    public void getDiscussion(String discussionId, ResultCallback<Discussion> callback) {
        JSONObject answer = call("GET", "im/discussions/" + encode(discussionId), null);
        if (answer == null || answer.getJSONObject("result") == null) {
            if (callback != null) callback.onError(ErrorCode.UNKNOWN);
            return;
        }
        JSONObject o = answer.getJSONObject("result");
        Discussion d = new Discussion(o.getString("id"), o.getString("name"), o.getJSONArray("members").toJavaList(String.class));
        if (callback != null) callback.onSuccess(d);
    }

    public void addMemberToDiscussion(String discussionId, List<String> userIds, OperationCallback callback) {
        JSONObject answer = call("POST", "im/discussions/" + encode(discussionId) + "/add", form("userIds", join(userIds)));
        if (callback == null) return;
        if (ok(answer)) callback.onSuccess();
        else callback.onError(ErrorCode.UNKNOWN);
    }

    public void quitDiscussion(String discussionId, OperationCallback callback) {
        JSONObject answer = call("POST", "im/discussions/" + encode(discussionId) + "/quit", form("userId", currentUserId));
        if (callback == null) return;
        if (ok(answer)) callback.onSuccess();
        else callback.onError(ErrorCode.UNKNOWN);
    }

    /** Clears a conversation's messages on the server up to the given time. */
    public void cleanRemoteHistoryMessages(Conversation.ConversationType type, String targetId, long before, OperationCallback callback) {
        // The before time is ignored: clearMessages clears all of the conversation's messages on
        // the server, whereas the SDK's cleanRemoteHistoryMessages removes only those sent before
        // that time.
        boolean done = clearMessages(type, targetId);
        if (callback == null) return;
        if (done) callback.onSuccess();
        else callback.onError(ErrorCode.UNKNOWN);
    }

    /** A token for the red packet service, from the server. */
    public void getVendorToken(ResultCallback<String> callback) {
        JSONObject answer = call("GET", "im/vendorToken?" + form("userId", currentUserId), null);
        if (ok(answer)) callback.onSuccess(answer.getString("result"));
        else callback.onError(ErrorCode.UNKNOWN);
    }

    private Message toMessage(JSONObject o) {
        Message m = new Message();
        m.setMessageId(o.getIntValue("id"));
        m.setUId(o.getString("uid"));
        m.setConversationType(typeOf(o.getString("type")));
        m.setSenderUserId(o.getString("from"));
        boolean mine = o.getString("from").equals(currentUserId);
        // The target is the other side: for a private or system message received, the sender.
        boolean toOne = m.getConversationType() == Conversation.ConversationType.PRIVATE
                || m.getConversationType() == Conversation.ConversationType.SYSTEM;
        m.setTargetId(toOne && !mine ? o.getString("from") : o.getString("targetId"));
        m.setMessageDirection(mine ? Message.MessageDirection.SEND : Message.MessageDirection.RECEIVE);
        m.setSentStatus(mine ? Message.SentStatus.SENT : Message.SentStatus.RECEIVED);
        m.setSentTime(o.getLongValue("sentTime"));
        m.setReceivedTime(o.getLongValue("sentTime"));
        m.setObjectName(o.getString("objectName"));
        m.setExtra(o.getString("extra"));
        m.setContent(decode(o.getString("objectName"), o.getString("content")));
        return m;
    }

    private MessageContent decode(String objectName, String content) {
        Class<? extends MessageContent> type = types.get(objectName);
        if (type == null || content == null) return null;
        try {
            Constructor<? extends MessageContent> c = type.getConstructor(byte[].class);
            return c.newInstance((Object) content.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }

    public static Conversation.ConversationType typeOf(String name) {
        for (Conversation.ConversationType t : Conversation.ConversationType.values()) {
            if (t.getName().equalsIgnoreCase(name)) return t;
        }
        return Conversation.ConversationType.PRIVATE;
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type.getName() + ":" + targetId;
    }

    private static boolean ok(JSONObject answer) {
        return answer != null && answer.getIntValue("status") == 200;
    }

    private static String join(List<String> values) {
        StringBuilder s = new StringBuilder();
        for (String v : values) s.append(s.length() == 0 ? "" : ",").append(v);
        return s.toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static String form(String... pairs) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            s.append(i == 0 ? "" : "&").append(encode(pairs[i])).append('=').append(encode(pairs[i + 1]));
        }
        return s.toString();
    }

    /** One call to the server; null when it cannot be reached. */
    private JSONObject call(String method, String path, Object body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server + path).openConnection();
            c.setRequestMethod(method);
            c.setConnectTimeout(5000);
            c.setReadTimeout(10000);
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", body instanceof byte[] ? "application/octet-stream"
                        : body.toString().startsWith("{") ? "application/json" : "application/x-www-form-urlencoded");
                try (OutputStream os = c.getOutputStream()) {
                    os.write(body instanceof byte[] ? (byte[]) body : body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while (in != null && (n = in.read(b)) > 0) buf.write(b, 0, n);
            return JSON.parseObject(new String(buf.toByteArray(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }
}
