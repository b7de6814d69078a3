/*
 * Stand-in for the app's backend server: the notices that operations write as they happen, for the user concerned:
 * the message center's (data("workworld").messages, which WorkWorldApi serves) and the IM messages that ChatApi
 * delivers (data("chat").messages): 工作提醒 from galveza_work_remind, in the content shape each of the app's message
 * providers parses ({"content": "<the notice as a JSON text>"}), and the work world's "N条新消息" system text.
 */
package stub.backend;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

final class Notices {

    static final String WORK_REMIND = "galveza_work_remind";

    private Notices() {
    }

    /**
     * A flow operation of the user signed in (urge, interrupt, resume, cc) on an instance, to each user concerned other
     * than the user: the 工作动态 notice and the 工作提醒 message (AY:WorkNotice, or AY:CopySendNotice for a copy).
     */
    static void flow(BackendServer server, JSONObject inst, String app, String reason, String... users) {
        java.util.Set<String> to = new java.util.LinkedHashSet<>(java.util.Arrays.asList(users));
        to.remove(server.currentUser());
        for (String user : to) {
            if (server.user(user) != null) flow(server, inst, app, reason, user);
        }
    }

    private static void flow(BackendServer server, JSONObject inst, String app, String reason, String to) {
        JSONObject n = flowNotice(server, inst, "other", app, to);
        String title = "urge".equals(app) ? "催办" : "interrupt".equals(app) ? "中断" : "resume".equals(app) ? "恢复" : "抄送";
        n.put("action_title", title);
        n.put("reason", reason);
        n.put("urge_content", reason);
        JSONObject c = flowContent(server, inst);
        c.put("action_title", title);
        if ("cc".equals(app)) {
            n.put("cc_id", "cc" + n.getString("id").substring(1));
            c.put("app_key", "workflow_" + inst.getString("workflow_id"));
            c.put("reason", reason);
            remind(server, to, "AY:CopySendNotice", c);
        } else {
            c.put("type", app);
            c.put("content", reason);
            remind(server, to, "AY:WorkNotice", c);
        }
    }

    /** A copy of an instance to the users assigned ([{id, type, name}, ...]): each gets its cc notice and 工作提醒. */
    static void copied(BackendServer server, JSONObject inst, com.alibaba.fastjson.JSONArray assigned) {
        for (Object o : assigned) {
            flow(server, inst, "cc", null, new String[]{((JSONObject) o).getString("id")});
        }
    }

    /** A 委托 ({from, to, message}): the 工作交办 notice to the colleague, untreated until answered, and its 工作提醒. */
    static void consign(BackendServer server, JSONObject inst, JSONObject consign) {
        JSONObject n = flowNotice(server, inst, "consign", "consign", consign.getString("to"));
        n.put("nodeStatus", "untreated");
        n.put("rMsg", consign.getString("message"));
        JSONObject c = flowContent(server, inst);
        c.put("content", consign.getString("message"));
        remind(server, consign.getString("to"), "AY:FlowCommissionedMsg", c);
    }

    /** The answer to a 委托 (its status accept or refuse): a 工作提醒 to the user who entrusted it; a cancelled one tells nobody. */
    static void consignAnswer(BackendServer server, JSONObject inst, JSONObject consign) {
        if ("cancel".equals(consign.getString("status"))) return;
        JSONObject c = flowContent(server, inst);
        c.put("title", c.getString("app_title"));
        c.put("accept", "accept".equals(consign.getString("status")) ? 1 : 0);
        c.put("nodeKey", inst.getString("node_id"));
        c.put("fromUid", server.currentUser());
        remind(server, consign.getString("from"), "AY:FlowRefuseOrAcceptMsg", c);
    }

    /** An @ of a member in a comment on a work: a flow's AY:FlowAtMsg, a record's AY:TextAtMsg. */
    static void mention(BackendServer server, JSONObject work, String key, String msg, String to) {
        JSONObject user = server.user(server.currentUser());
        JSONObject c = new JSONObject(true);
        c.put("app_type", work.getString("app_type"));
        c.put("app_title", work.getString("title"));
        c.put("targetId", key);
        c.put("node_key", key.split("_")[2]);
        c.put("created_by", name(server, work.getString("creator")));
        c.put("created_at", work.getString("createdAt"));
        c.put("created_time", now());
        c.put("send_user_name", user.getString("realName"));
        c.put("comment_content", msg);
        c.put("field_name", "评论");
        c.put("title", msg);
        c.put("entId", user.getString("entId"));
        remind(server, to, "workflow".equals(work.getString("app_type")) ? "AY:FlowAtMsg" : "AY:TextAtMsg", c);
    }

    /**
     * The account's trusteeship changed from one colleague (or none) to another (or none): the colleague who loses it
     * gets an untrust notice, the one who gets it a trust notice (工作交办).
     */
    static void trust(BackendServer server, String owner, String before, String after) {
        if (before != null && !before.equals(after)) trustNotice(server, "untrust", owner, before);
        if (after != null && !after.equals(before)) trustNotice(server, "trust", owner, after);
    }

    private static void trustNotice(BackendServer server, String app, String owner, String to) {
        JSONObject n = notice(server, "consign", app, owner, to);
        n.put("app_title", "帐号托管");
        n.put("trusted_user", owner);
        n.put("trusted_user_name", name(server, owner));
        n.put("trust_user", to);
        n.put("trust_user_name", name(server, to));
        n.put("to_user", to);
    }

    /** A praise (5500) or comment (5600) on a post: the system text "N条新消息" to its author, N the notices they have. */
    static void coterie(BackendServer server, String author, int status, int count) {
        JSONObject extra = new JSONObject(true);
        extra.put("status", status);
        extra.put("type", "coterie");
        extra.put("categoryCount", count);
        JSONObject c = new JSONObject(true);
        c.put("content", count + "条新消息");
        c.put("extra", extra.toJSONString());
        message(server, "galveza_coterie", "system", author, "RC:TxtMsg", c);
    }

    /** A 工作提醒 message to a user: the notice's fields as the JSON text under "content". */
    static void remind(BackendServer server, String to, String objectName, JSONObject notice) {
        JSONObject c = new JSONObject(true);
        c.put("content", notice.toJSONString());
        message(server, WORK_REMIND, "private", to, objectName, c);
    }

    private static void message(BackendServer server, String from, String type, String to, String objectName, JSONObject content) {
        JSONObject chat = server.data("chat");
        int id = chat.getIntValue("nextMessageId");
        chat.put("nextMessageId", id + 1);
        JSONObject m = new JSONObject(true);
        m.put("id", id);
        m.put("uid", "MSG-" + id);
        m.put("from", from);
        m.put("type", type);
        m.put("targetId", server.user(to).getString("imuserid"));
        m.put("objectName", objectName);
        m.put("content", content.toJSONString());
        m.put("sentTime", System.currentTimeMillis());
        server.list("chat", "messages").add(m);
    }

    /** A message-center notice about a flow instance at its node, from the user signed in. */
    private static JSONObject flowNotice(BackendServer server, JSONObject inst, String type, String app, String to) {
        JSONObject wf = server.data("workflow").getJSONObject("workflows").getJSONObject(inst.getString("workflow_id"));
        JSONObject n = notice(server, type, app, server.currentUser(), to);
        n.put("app_type", "workflow");
        n.put("app_title", wf.getString("title"));
        n.put("app_key", key(inst));
        n.put("node_key", inst.getString("node_id"));
        n.put("node_title", nodeTitle(wf, inst.getString("node_id")));
        n.put("created_by", name(server, inst.getString("created_by")));
        n.put("created_at", inst.getString("created_at"));
        n.put("link", "/workflow/" + inst.getString("workflow_id"));
        return n;
    }

    private static JSONObject notice(BackendServer server, String type, String app, String from, String to) {
        JSONObject data = server.data("workworld");
        int id = data.getIntValue("nextId");
        data.put("nextId", id + 1);
        JSONObject n = new JSONObject(true);
        n.put("id", "m" + id);
        n.put("notice_type", type);
        n.put("app", app);
        n.put("send_user", from);
        n.put("send_user_name", name(server, from));
        n.put("reciver", to);
        n.put("created_time", now());
        n.put("status", 0);
        server.list("workworld", "messages").add(n);
        return n;
    }

    /** The fields of a flow 工作提醒 that its providers read. */
    private static JSONObject flowContent(BackendServer server, JSONObject inst) {
        JSONObject wf = server.data("workflow").getJSONObject("workflows").getJSONObject(inst.getString("workflow_id"));
        JSONObject user = server.user(server.currentUser());
        JSONObject c = new JSONObject(true);
        c.put("app_type", "workflow");
        c.put("app_title", wf.getString("title"));
        c.put("targetId", key(inst));
        c.put("node_key", inst.getString("node_id"));
        c.put("node_title", nodeTitle(wf, inst.getString("node_id")));
        c.put("created_by", name(server, inst.getString("created_by")));
        c.put("created_at", inst.getString("created_at"));
        c.put("send_user_name", user.getString("realName"));
        c.put("entId", user.getString("entId"));
        return c;
    }

    private static String key(JSONObject inst) {
        return "workflow_" + inst.getString("workflow_id") + "_" + inst.getString("node_id") + "_" + inst.getString("instance_id");
    }

    private static String nodeTitle(JSONObject wf, String nodeId) {
        for (Object o : wf.getJSONArray("nodes")) {
            if (((JSONObject) o).getString("node_id").equals(nodeId)) return ((JSONObject) o).getString("node_name");
        }
        return "";
    }

    private static String name(BackendServer server, String userId) {
        JSONObject u = userId == null ? null : server.user(userId);
        return u == null ? "" : u.getString("realName");
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
