/*
 * Stand-in for the app's backend server: the endpoints of the part "chat", on its data (seed/chat.json): the IM
 * server that the IM client stand-in (io.rong) talks to (tokens, messages, conversations with unread counts) and the
 * chat calls of the app (users, groups and their members).
 */
package stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ChatApi implements BackendServer.Api {

    private BackendServer s;

    @Override
    public void register(BackendServer server) {
        s = server;
        // IM: token and connection.
        server.on("GET", "/api2/chat/chat/getToken", r -> {
            JSONObject u = user(r.param("userId"));
            if (u == null) return BackendServer.fail(404, "no user");
            JSONObject o = new JSONObject(true);
            o.put("status", 200);
            o.put("token", "im-token-" + u.getString("imuserid"));
            o.put("imUserId", u.getString("imuserid"));
            return o;
        });
        server.on("POST", "/im/connect", r -> {
            String token = r.param("token", "");
            String im = token.startsWith("im-token-") ? token.substring(9) : null;
            if (im == null || userByIm(im) == null) return BackendServer.fail(401, "token incorrect");
            JSONObject o = new JSONObject(true);
            o.put("userId", im);
            o.put("lastMessageId", lastId(im));
            return BackendServer.ok(o);
        });
        // IM: messages.
        server.on("POST", "/im/messages", r -> {
            JSONObject body = r.json();
            JSONObject m = new JSONObject(true);
            int id = data().getIntValue("nextMessageId");
            data().put("nextMessageId", id + 1);
            m.put("id", id);
            m.put("uid", "MSG-" + id);
            m.put("from", body.getString("from"));
            m.put("type", body.getString("type"));
            m.put("targetId", body.getString("targetId"));
            m.put("objectName", body.getString("objectName"));
            m.put("content", body.getString("content"));
            m.put("extra", body.getString("extra"));
            if (body.containsKey("to")) m.put("to", body.getJSONArray("to"));
            m.put("sentTime", System.currentTimeMillis());
            messages().add(m);
            return BackendServer.ok(m);
        });
        server.on("GET", "/im/messages/new", r -> {
            String me = r.param("userId");
            int after = r.intParam("after", 0);
            JSONArray out = new JSONArray();
            for (JSONObject m : list(messages())) {
                if (m.getIntValue("id") > after && !me.equals(m.getString("from")) && reaches(m, me)) out.add(m);
            }
            return BackendServer.ok(out);
        });
        server.on("GET", "/im/messages", r -> {
            String me = r.param("userId");
            String key = r.param("type") + ":" + r.param("targetId");
            int before = r.intParam("before", -1);
            int count = r.intParam("count", 20);
            List<JSONObject> in = new ArrayList<>();
            for (JSONObject m : list(messages())) {
                if (reaches(m, me) && key.equals(key(m, me)) && (before < 0 || m.getIntValue("id") < before)) in.add(m);
            }
            return BackendServer.ok(in.subList(Math.max(0, in.size() - count), in.size()));
        });
        server.on("POST", "/im/messages/delete", r -> {
            List<String> ids = Arrays.asList(r.param("ids", "").split(","));
            messages().removeIf(m -> ids.contains(((JSONObject) m).getString("id")));
            return BackendServer.ok(true);
        });
        // IM: conversations.
        server.on("GET", "/im/conversations", r -> {
            String me = r.param("userId");
            JSONObject hidden = map("hidden", me);
            JSONObject reads = map("reads", me);
            Map<String, JSONObject> byKey = new LinkedHashMap<>();
            Map<String, Integer> unread = new LinkedHashMap<>();
            for (JSONObject m : list(messages())) {
                if (!reaches(m, me)) continue;
                String key = key(m, me);
                if (m.getIntValue("id") <= hidden.getIntValue(key)) continue;
                byKey.remove(key);
                byKey.put(key, m);
                boolean isUnread = !me.equals(m.getString("from")) && m.getIntValue("id") > reads.getIntValue(key);
                unread.put(key, unread.getOrDefault(key, 0) + (isUnread ? 1 : 0));
            }
            JSONArray out = new JSONArray();
            List<String> keys = new ArrayList<>(byKey.keySet());
            for (int i = keys.size() - 1; i >= 0; i--) {
                String key = keys.get(i);
                JSONObject c = new JSONObject(true);
                c.put("type", key.substring(0, key.indexOf(':')));
                c.put("targetId", key.substring(key.indexOf(':') + 1));
                c.put("title", title(c.getString("type"), c.getString("targetId")));
                c.put("unread", unread.get(key));
                c.put("latest", byKey.get(key));
                out.add(c);
            }
            return BackendServer.ok(out);
        });
        server.on("POST", "/im/read", r -> {
            String key = r.param("type") + ":" + r.param("targetId");
            map("reads", r.param("userId")).put(key, lastId(r.param("userId")));
            return BackendServer.ok(true);
        });
        server.on("POST", "/im/conversations/remove", r -> {
            String key = r.param("type") + ":" + r.param("targetId");
            map("hidden", r.param("userId")).put(key, lastId(r.param("userId")));
            return BackendServer.ok(true);
        });
        server.on("POST", "/im/conversations/clear", r -> {
            String me = r.param("userId");
            String key = r.param("type") + ":" + r.param("targetId");
            messages().removeIf(m -> reaches((JSONObject) m, me) && key.equals(key((JSONObject) m, me)));
            return BackendServer.ok(true);
        });
    }

    private JSONObject data() {
        return s.data("chat");
    }

    private JSONArray messages() {
        return s.list("chat", "messages");
    }

    private static List<JSONObject> list(JSONArray a) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < a.size(); i++) out.add(a.getJSONObject(i));
        return out;
    }

    /** A per-user map under name (reads, hidden), created when missing. */
    private JSONObject map(String name, String user) {
        JSONObject all = data().getJSONObject(name);
        if (all == null) {
            all = new JSONObject();
            data().put(name, all);
        }
        JSONObject mine = all.getJSONObject(user);
        if (mine == null) {
            mine = new JSONObject();
            all.put(user, mine);
        }
        return mine;
    }

    private int lastId(String im) {
        return data().getIntValue("nextMessageId") - 1;
    }

    JSONObject user(String userid) {
        for (JSONObject u : list(s.list("chat", "users"))) {
            if (u.getString("userid").equals(userid)) return u;
        }
        return null;
    }

    JSONObject userByIm(String im) {
        for (JSONObject u : list(s.list("chat", "users"))) {
            if (u.getString("imuserid").equals(im)) return u;
        }
        return null;
    }

    JSONObject group(String groupId) {
        for (JSONObject g : list(s.list("chat", "groups"))) {
            if (g.getString("groupId").equals(groupId)) return g;
        }
        return null;
    }

    /** Whether a message reaches the IM user: sent by them, to them, or to a group they are in (and, if directed, to them). */
    private boolean reaches(JSONObject m, String im) {
        if (im.equals(m.getString("from"))) return true;
        JSONArray to = m.getJSONArray("to");
        if (to != null && !to.contains(im)) return false;
        if ("private".equals(m.getString("type")) || "system".equals(m.getString("type"))) return im.equals(m.getString("targetId"));
        JSONObject g = group(m.getString("targetId"));
        if (g == null) return false;
        for (Object member : g.getJSONArray("members")) {
            JSONObject u = user(String.valueOf(member));
            if (u != null && im.equals(u.getString("imuserid"))) return true;
        }
        return false;
    }

    /** The conversation of a message as the IM user sees it: type and the other side. */
    private static String key(JSONObject m, String im) {
        String type = m.getString("type");
        boolean toMe = im.equals(m.getString("targetId")) && ("private".equals(type) || "system".equals(type));
        return type + ":" + (toMe ? m.getString("from") : m.getString("targetId"));
    }

    private String title(String type, String targetId) {
        if ("private".equals(type)) {
            JSONObject u = userByIm(targetId);
            return u == null ? targetId : u.getString("username");
        }
        JSONObject g = group(targetId);
        return g == null ? targetId : g.getString("groupName");
    }
}
