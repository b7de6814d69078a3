/*
 * Stand-in for the app's backend server: the endpoints of the part "chat", on its data (seed/chat.json): the IM
 * server that the IM client stand-in (io.rong) talks to (tokens, messages, conversations with unread counts, the
 * pictures of image messages, kept in memory) and the chat calls of the app (users, groups and their members).
 */
package stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.file.NoSuchFileException;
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
            // Messages that the seed holds undelivered (a notice that pops up) come as new ones after the sign-in.
            int last = lastId(im);
            for (JSONObject m : list(messages())) {
                if (m.getBooleanValue("undelivered") && reaches(m, im)) last = Math.min(last, m.getIntValue("id") - 1);
            }
            o.put("lastMessageId", last);
            return BackendServer.ok(o);
        });

        // Users.
        server.on("GET", "/api2/chat/chat/getImUserinfo", r -> {
            JSONObject u = user(r.param("userId"));
            return u == null ? BackendServer.fail(404, "no user") : member(u);
        });
        server.on("GET", "/api2/chat/chat/getuserinfobyimuserid", r -> {
            JSONObject u = sender(r.param("imuserId"));
            if (u == null) return BackendServer.fail(404, "no user");
            JSONObject o = member(u);
            o.put("status", 1200);
            return o;
        });
        server.on("GET", "/api2/contacts/appcontacts", r -> {
            // The colleagues by first letter (all of them, or one letter when asked), and the recent ones.
            String letter = r.param("letter", "");
            Map<String, JSONArray> byLetter = new java.util.TreeMap<>();
            for (JSONObject u : list(s.list("login", "users"))) {
                String l = u.getString("letter");
                if (!letter.isEmpty() && !letter.equals(l)) continue;
                byLetter.computeIfAbsent(l, k -> new JSONArray()).add(member(u));
            }
            JSONArray all = new JSONArray();
            for (Map.Entry<String, JSONArray> e : byLetter.entrySet()) {
                JSONObject o = new JSONObject(true);
                o.put("letter", e.getKey());
                o.put("count", e.getValue().size());
                o.put("list", e.getValue());
                all.add(o);
            }
            JSONObject result = new JSONObject(true);
            result.put("allUsers", all);
            JSONArray recent = new JSONArray();
            for (Object id : data().getJSONArray("recent")) {
                JSONObject u = user(String.valueOf(id));
                if (u != null) recent.add(member(u));
            }
            result.put("recent", recent);
            return BackendServer.ok(result);
        });
        // Groups.
        server.on("GET", "/api2/chat/chat/getGroupinfo", r -> {
            JSONObject g = group(r.param("groupId"));
            if (g == null) return BackendServer.fail(404, "no group");
            JSONObject o = new JSONObject(true);
            o.put("status", 1200);
            JSONObject group = new JSONObject(true);
            group.put("id", g.getString("groupId"));
            group.put("name", g.getString("groupName"));
            group.put("groupId", g.getString("groupId"));
            group.put("groupName", g.getString("groupName"));
            o.put("group", group);
            return o;
        });
        server.on("GET", "/api2/chat/chat/Getallusersbygroupid", r -> {
            JSONObject g = group(r.param("groupId"));
            if (g == null) return BackendServer.fail(404, "no group");
            JSONObject result = new JSONObject();
            result.put("users", users(g));
            JSONObject o = BackendServer.ok(result);
            o.put("status", 1200);
            return o;
        });
        server.on("GET", "/api2/chat/groupchat/getgroupinfo", r -> {
            JSONObject g = group(r.param("groupId"));
            if (g == null) return BackendServer.fail(404, "群组不存在");
            JSONObject o = BackendServer.ok(ayGroup(g, "0".equals(r.param("needUser"))));
            o.put("code", 1200);
            return o;
        });
        server.on("GET", "/api2/chat/groupchat/getgrouplist", r -> {
            String me = s.currentUser();
            JSONArray mine = new JSONArray();
            for (JSONObject g : list(s.list("chat", "groups"))) {
                if (me == null || g.getJSONArray("members").contains(me)) mine.add(ayGroup(g, false));
            }
            JSONObject result = new JSONObject();
            result.put("groupsInfo", mine.toJSONString());
            return BackendServer.ok(result);
        });
        server.on("POST", "/api2/chat/groupchat/creategroup", r -> {
            JSONObject d = com.alibaba.fastjson.JSON.parseObject(r.param("data", "{}"));
            JSONArray ids = d.getJSONArray("userIds");
            if (ids == null || ids.isEmpty()) return BackendServer.fail(400, "请选择群成员");
            JSONObject result = new JSONObject();
            result.put("groupId", newGroup(d.getString("groupName"), ids));
            return BackendServer.ok(result);
        });
        server.on("POST", "/api2/chat/groupchat/creategroupbyorg", r -> {
            // The organization's picks: members by id, departments by name (all their users).
            JSONArray ids = new JSONArray();
            for (Object o : com.alibaba.fastjson.JSON.parseArray(r.param("assigned", "[]"))) {
                JSONObject a = (JSONObject) o;
                for (JSONObject u : list(s.list("login", "users"))) {
                    if ("member".equals(a.getString("type")) ? u.getString("userid").equals(a.getString("id"))
                            : u.getString("depName").equals(a.getString("name"))) ids.add(u.getString("userid"));
                }
            }
            if (ids.isEmpty()) return BackendServer.fail(400, "请选择群成员");
            return BackendServer.ok(newGroup(r.param("groupName"), ids));
        });
        server.on("GET", "/api2/chat/groupchat/updategroupInfo", r -> {
            JSONObject g = group(r.param("groupId"));
            if (g == null) return BackendServer.fail(404, "群组不存在");
            g.put("groupName", r.param("groupName"));
            return BackendServer.ok(true);
        });
        server.on("POST", "/api2/chat/groupchat/addusertogroup", r -> {
            JSONObject d = com.alibaba.fastjson.JSON.parseObject(r.param("data", "{}"));
            JSONObject g = group(d.getString("groupId"));
            if (g == null) return BackendServer.fail(404, "群组不存在");
            for (Object id : d.getJSONArray("userIds")) if (!g.getJSONArray("members").contains(id)) g.getJSONArray("members").add(id);
            return BackendServer.ok(true);
        });
        server.on("POST", "/api2/chat/groupchat/deluserbygroup", r -> {
            JSONObject d = com.alibaba.fastjson.JSON.parseObject(r.param("data", "{}"));
            JSONObject g = group(d.getString("groupId"));
            if (g == null) return BackendServer.fail(404, "群组不存在");
            // Operation 1 is leaving: the creator leaving dismisses the group, for every member.
            if (d.getIntValue("operation") == 1 && d.getJSONArray("userIds").contains(g.getString("creator"))) {
                s.list("chat", "groups").remove(g);
                return BackendServer.ok(true);
            }
            g.getJSONArray("members").removeAll(d.getJSONArray("userIds"));
            return BackendServer.ok(true);
        });
        server.on("POST", "/api2/chat/groupchat/checkuseringroup", r -> {
            JSONObject d = com.alibaba.fastjson.JSON.parseObject(r.param("data", "{}"));
            JSONObject g = group(d.getString("groupId"));
            if (g == null) return BackendServer.fail(404, "群组不存在");
            JSONObject result = new JSONObject();
            result.put("groupName", g.getString("groupName"));
            JSONObject o = BackendServer.ok(result);
            // 1000: already a member; 1200: may join.
            o.put("code", g.getJSONArray("members").contains(s.currentUser()) ? 1000 : 1200);
            return o;
        });
        server.on("POST", "/api2/chat/groupchat/scanaddgroup", r -> {
            JSONObject d = com.alibaba.fastjson.JSON.parseObject(r.param("data", "{}"));
            JSONObject g = group(d.getString("groupId"));
            String me = s.currentUser();
            if (g == null || me == null) return BackendServer.fail(404, "群组不存在");
            if (!g.getJSONArray("members").contains(me)) g.getJSONArray("members").add(me);
            return BackendServer.ok(true);
        });
        server.on("GET", "/api2/chat/groupchat/searchuser", r -> {
            String q = r.param("search", "");
            int page = r.intParam("page", 1), limit = r.intParam("limit", 20);
            JSONArray hits = new JSONArray();
            for (JSONObject u : list(s.list("login", "users"))) {
                if (u.getString("username").contains(q) || u.getString("userid").contains(q)) hits.add(member(u));
            }
            int from = Math.min(hits.size(), (page - 1) * limit);
            return BackendServer.ok(new JSONArray(hits.subList(from, Math.min(hits.size(), from + limit))));
        });
        // @-member pickers of a group.
        server.on("GET", "/api2/chat/groupchat", r -> {
            JSONObject g = group(r.param("groupId"));
            if (g == null) return BackendServer.fail(404, "群组不存在");
            Map<String, JSONArray> byDept = new LinkedHashMap<>();
            for (Object id : g.getJSONArray("members")) {
                JSONObject u = user(String.valueOf(id));
                if (u != null) byDept.computeIfAbsent(u.getString("depName"), k -> new JSONArray()).add(member(u));
            }
            JSONArray out = new JSONArray();
            for (Map.Entry<String, JSONArray> e : byDept.entrySet()) {
                JSONObject o = new JSONObject(true);
                o.put("groupName", e.getKey());
                o.put("total", String.valueOf(e.getValue().size()));
                o.put("members", new JSONArray(e.getValue().subList(0, Math.min(10, e.getValue().size()))));
                out.add(o);
            }
            return BackendServer.ok(out);
        });
        server.on("GET", "/api2/chat/groupchat/getlistbytime", r -> {
            JSONObject g = group(r.param("groupId"));
            if (g == null) return BackendServer.fail(404, "群组不存在");
            JSONArray users = new JSONArray();
            for (Object id : g.getJSONArray("members")) {
                JSONObject u = user(String.valueOf(id));
                if (u != null && u.getString("depName").equals(r.param("groupName"))) users.add(member(u));
            }
            int skip = r.intParam("loadCount", 0);
            JSONObject result = new JSONObject();
            result.put("users", new JSONArray(users.subList(Math.min(skip, users.size()), users.size())));
            return BackendServer.ok(result);
        });
        server.on("GET", "/api2/chat/groupchat/fetchuserbygroupid", r -> {
            JSONObject g = group(r.param("groupId"));
            if (g == null) return BackendServer.fail(404, "群组不存在");
            JSONArray hits = new JSONArray();
            for (Object id : g.getJSONArray("members")) {
                JSONObject u = user(String.valueOf(id));
                if (u != null && u.getString("username").contains(r.param("words", ""))) hits.add(member(u));
            }
            return BackendServer.ok(hits);
        });
        server.on("GET", "/api2/chat/conversation/getConversationList", r -> {
            // The discussion groups the user is in.
            JSONArray mine = new JSONArray();
            for (JSONObject d : list(s.list("chat", "discussions"))) {
                if (d.getJSONArray("members").contains(s.currentUser())) mine.add(d);
            }
            JSONObject o = new JSONObject(true);
            o.put("status", 1200);
            o.put("conversations", mine);
            return o;
        });
        // A discussion's members, added or taken out ({"conversationId", "userIds"} in data; leaving sends the user).
        server.on("POST", "/api2/chat/conversation/addConversationMember", r -> discussionMembers(r.param("data", "{}"), true));
        server.on("POST", "/api2/chat/conversation/deleteConversationMember", r -> discussionMembers(r.param("data", "{}"), false));
        // IM: a discussion (its IM members), a member added, the user leaving.
        server.on("GET", "/im/discussions/{id}", r -> {
            JSONObject d = discussion(r.param("id"));
            if (d == null) return BackendServer.fail(404, "no discussion");
            JSONObject o = new JSONObject(true);
            o.put("id", d.getString("conversationId"));
            o.put("name", d.getString("conversationName"));
            JSONArray members = new JSONArray();
            for (Object id : d.getJSONArray("members")) if (user(String.valueOf(id)) != null) members.add(user(String.valueOf(id)).getString("imuserid"));
            o.put("members", members);
            return BackendServer.ok(o);
        });
        server.on("POST", "/im/discussions/{id}/add", r -> {
            JSONObject d = discussion(r.param("id"));
            if (d == null) return BackendServer.fail(404, "no discussion");
            for (String im : r.param("userIds", "").split(",")) {
                JSONObject u = userByIm(im);
                if (u != null && !d.getJSONArray("members").contains(u.getString("userid"))) d.getJSONArray("members").add(u.getString("userid"));
            }
            return BackendServer.ok(true);
        });
        server.on("POST", "/im/discussions/{id}/quit", r -> {
            JSONObject d = discussion(r.param("id"));
            JSONObject u = userByIm(r.param("userId", ""));
            if (d == null || u == null) return BackendServer.fail(404, "no discussion");
            d.getJSONArray("members").remove(u.getString("userid"));
            return BackendServer.ok(true);
        });
        server.on("GET", "/api2/chat/chat/getAllDptGroupinfo", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject g : list(s.list("chat", "groups"))) {
                if (g.getString("departmentId") == null) continue;
                JSONObject o = new JSONObject(true);
                o.put("departmentId", g.getString("departmentId"));
                o.put("departmentName", g.getString("groupName"));
                o.put("group", ayGroup(g, false));
                out.add(o);
            }
            JSONObject o = new JSONObject(true);
            o.put("status", 1200);
            o.put("deparments", out);
            return o;
        });
        // Short links of QR code contents.
        server.on("POST", "/api2/widget/shorturl", r -> {
            JSONObject links = data().getJSONObject("shortLinks");
            if (links == null) {
                links = new JSONObject(true);
                data().put("shortLinks", links);
            }
            String key = "s" + (links.size() + 1);
            links.put(key, r.param("long"));
            return BackendServer.ok(key);
        });
        // Read marks the app reports for the web side: one notice message clicked by its receiver.
        server.on("POST", "/api2/chat/chat", r -> {
            for (JSONObject m : list(messages())) {
                if (!m.getString("uid").equals(r.param("messageUId")) || !m.getString("from").equals(r.param("fromUID"))) continue;
                if (!reaches(m, r.param("toUID", ""))) return BackendServer.fail(403, "not the receiver");
                JSONArray readBy = m.getJSONArray("readBy");
                if (readBy == null) m.put("readBy", readBy = new JSONArray());
                if (!readBy.contains(r.param("toUID"))) readBy.add(r.param("toUID"));
                return BackendServer.ok(true);
            }
            return BackendServer.fail(404, "no message");
        });
        // ... and a conversation of the signed-in user read on the phone (the other side's IM id).
        server.on("GET", "/api2/chat/chat/mobileToWebMessage", r -> {
            JSONObject me = user(s.currentUser());
            if (me == null) return BackendServer.fail(401, "not signed in");
            String im = me.getString("imuserid"), target = r.param("targetImId", "");
            boolean found = false;
            for (JSONObject m : list(messages())) {
                String key = key(m, im);
                if (!reaches(m, im) || !key.endsWith(":" + target)) continue;
                map("reads", im).put(key, lastId(im));
                found = true;
            }
            return found ? BackendServer.ok(true) : BackendServer.fail(404, "no conversation");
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
            for (Object m : out) ((JSONObject) m).remove("undelivered");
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
        // IM: the pictures of image messages: the sender uploads the bytes, the receivers load them by id.
        server.on("POST", "/im/files", r -> {
            s.list("chat", "files").add(r.bytes);
            return BackendServer.ok(String.valueOf(s.list("chat", "files").size() - 1));
        });
        server.on("GET", "/im/files/{id}", r -> {
            int id = r.intParam("id", -1);
            if (id < 0 || id >= s.list("chat", "files").size()) throw new NoSuchFileException(r.path);
            return s.list("chat", "files").get(id);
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

    /** Adds or takes out the users of data {"conversationId", "userIds"} of a discussion; answers status 1200. */
    private JSONObject discussionMembers(String data, boolean add) {
        JSONObject d = com.alibaba.fastjson.JSON.parseObject(data);
        JSONObject discussion = discussion(d.getString("conversationId"));
        if (discussion == null) return BackendServer.fail(404, "讨论组不存在");
        JSONArray members = discussion.getJSONArray("members");
        for (Object id : d.getJSONArray("userIds")) {
            members.remove(id);
            if (add) members.add(id);
        }
        JSONObject o = new JSONObject(true);
        o.put("status", 1200);
        return o;
    }

    JSONObject discussion(String id) {
        for (JSONObject d : list(s.list("chat", "discussions"))) {
            if (d.getString("conversationId").equals(id)) return d;
        }
        return null;
    }

    /** A colleague as the member pickers read it. */
    /** Makes a group of the signed-in user (its creator) and the users given; answers its id. */
    private String newGroup(String name, JSONArray ids) {
        JSONObject g = new JSONObject(true);
        int n = data().getIntValue("nextGroupId");
        data().put("nextGroupId", n + 1);
        g.put("groupId", "PR_" + n);
        g.put("groupName", name);
        String me = s.currentUser();
        JSONArray members = new JSONArray();
        if (me != null) members.add(me);
        for (Object id : ids) if (!members.contains(id)) members.add(id);
        g.put("creator", me == null ? members.getString(0) : me);
        g.put("members", members);
        s.list("chat", "groups").add(g);
        return g.getString("groupId");
    }

    private static JSONObject member(JSONObject u) {
        JSONObject m = new JSONObject(true);
        m.put("userId", u.getString("userid"));
        m.put("imUserId", u.getString("imuserid"));
        m.put("realName", u.getString("username"));
        m.put("avatar", u.getString("portrait"));
        return m;
    }

    private JSONArray users(JSONObject g) {
        JSONArray users = new JSONArray();
        for (Object id : g.getJSONArray("members")) {
            JSONObject u = user(String.valueOf(id));
            if (u != null) users.add(member(u));
        }
        return users;
    }

    /** A group as the app's AyGroup reads it, with its members when asked. */
    private JSONObject ayGroup(JSONObject g, boolean withUsers) {
        JSONObject o = new JSONObject(true);
        o.put("groupId", g.getString("groupId"));
        o.put("groupName", g.getString("groupName"));
        o.put("creator", g.getString("creator"));
        JSONObject gu = new JSONObject(true);
        gu.put("count", String.valueOf(g.getJSONArray("members").size()));
        if (withUsers) gu.put("users", users(g));
        o.put("groupUsers", gu);
        return o;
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
        for (JSONObject u : list(s.list("login", "users"))) {
            if (u.getString("userid").equals(userid)) return u;
        }
        return null;
    }

    JSONObject userByIm(String im) {
        for (JSONObject u : list(s.list("login", "users"))) {
            if (u.getString("imuserid").equals(im)) return u;
        }
        return null;
    }

    /** An IM user, or a system sender of the chat data (work and service notices), by IM id. */
    private JSONObject sender(String im) {
        JSONObject u = userByIm(im);
        if (u != null) return u;
        for (JSONObject o : list(s.list("chat", "senders"))) {
            if (o.getString("imuserid").equals(im)) return o;
        }
        return null;
    }

    JSONObject group(String groupId) {
        for (JSONObject g : list(s.list("chat", "groups"))) {
            if (g.getString("groupId").equals(groupId)) return g;
        }
        return null;
    }

    /** Whether a message reaches the IM user: sent by them, to them, or to a group or discussion they are in (and, if directed, to them). */
    private boolean reaches(JSONObject m, String im) {
        if (im.equals(m.getString("from"))) return true;
        JSONArray to = m.getJSONArray("to");
        if (to != null && !to.contains(im)) return false;
        if ("private".equals(m.getString("type")) || "system".equals(m.getString("type"))) return im.equals(m.getString("targetId"));
        JSONObject g = "discussion".equals(m.getString("type")) ? discussion(m.getString("targetId")) : group(m.getString("targetId"));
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
        if ("private".equals(type) || "system".equals(type)) {
            JSONObject u = sender(targetId);
            return u == null ? targetId : u.getString("username");
        }
        if ("discussion".equals(type)) return discussion(targetId) == null ? targetId : discussion(targetId).getString("conversationName");
        JSONObject g = group(targetId);
        return g == null ? targetId : g.getString("groupName");
    }
}
