/*
 * Stand-in for the app's backend server: the endpoints of the part "workworld" (the work world's posts, comments,
 * praises and their notices; the message center's notices, their read state and the replies on a flow or record),
 * on its data (seed/workworld.json); the uploaded files (a post's pictures, the users' avatars), kept in memory and
 * served at the addresses the app loads. Users come from seed/login.json; "the viewer" is the user signed in.
 */
package stub.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WorkWorldApi implements BackendServer.Api {

    private static final String PART = "workworld";

    @Override
    public void register(final BackendServer server) {
        server.on("POST", "/api2/chat/coterie/posts/getposts", r -> posts(server, r));
        server.on("POST", "/api2/chat/coterie/posts/sendpost", r -> sendPost(server, r));
        server.on("GET", "/api2/chat/coterie/posts/deletepost", r -> {
            JSONObject post = post(server, r.intParam("postId", -1));
            if (post == null) return status(1404, "动态不存在");
            server.list(PART, "posts").remove(post);
            return status(1200, "删除成功");
        });
        // A page or sound that the seed keeps (seed/files/name): a post's link, a voice message's recording.
        server.on("GET", "/files/{name}", r -> file(server, r.param("name")));
        server.on("GET", "/files/coterie/{postId}/{name}", r -> file(server, "coterie/" + r.param("postId") + "/" + r.param("name")));
        // LoadAvatarUtils: REQ_USER_LOAD_PHOTO + userId + "/" + entId.
        server.on("GET", "/api/user/avatar/show/{w}/{h}/{userId}/{entId}", r -> file(server, "avatar/" + r.param("userId")));
        server.on("POST", "/api2/chat/coterie/praise/{type}", r -> praise(server, r));
        server.on("POST", "/api2/chat/coterie/comment/sendcomment", r -> comment(server, r));
        server.on("POST", "/api2/chat/coterie/comment/deletecomment", r -> {
            int id = r.intParam("commentId", -1);
            for (Object p : server.list(PART, "posts")) {
                JSONArray comments = ((JSONObject) p).getJSONArray("comment");
                for (int i = 0; i < comments.size(); i++) {
                    if (comments.getJSONObject(i).getIntValue("id") == id) {
                        comments.remove(i);
                        return status(1200, "删除成功");
                    }
                }
            }
            return status(1404, "评论不存在");
        });
        // A colleague's card (personal dynamics page, colleague detail): the user without the password.
        server.on("GET", "/api2/user/info", r -> {
            JSONObject u = server.user(r.param("userId"));
            if (u == null) return BackendServer.fail(404, "用户不存在");
            JSONObject user = new JSONObject(true);
            for (String key : u.keySet()) {
                if (!key.equals("password")) user.put(key, u.get(key));
            }
            user.put("sex", u.getString("sex") == null ? "" : u.getString("sex"));
            return BackendServer.ok(user);
        });
        // The watch switch on a colleague's card: the viewer's "black" list of colleagues, isBlack 1 adds, 0 removes.
        server.on("GET", "/napi/coterie/userAccess", r -> BackendServer.ok(server.data(PART).getJSONArray("black").contains(r.param("checkUserId"))));
        server.on("POST", "/napi/coterie/saveUserAccess", r -> {
            JSONArray black = server.data(PART).getJSONArray("black");
            black.remove(r.param("blackUserId"));
            if (r.intParam("isBlack", 0) == 1) black.add(r.param("blackUserId"));
            return BackendServer.ok(true);
        });
        server.on("GET", "/api2/message/notice/{workType}", r -> notices(server, r));
        server.on("POST", "/api2/message/notice/readMessage", r -> {
            List<String> ids = values(r.body, "value");
            List<Object> messages = new ArrayList<>(server.list(PART, "messages"));
            messages.addAll(server.list("portal", "messages")); // the portal's message component reads these
            for (Object o : messages) {
                JSONObject m = (JSONObject) o;
                // the portal's message component names the notice mN -N (PortalApi.message)
                boolean named = ids.contains(m.getString("id")) || ids.contains(m.getString("id").replace("m", "-"));
                if (named && m.getString("reciver").equals(server.currentUser())) m.put("status", 1);
            }
            return BackendServer.ok(true);
        });
        server.on("DELETE", "/api2/message/notice", r -> {
            boolean removed = server.list(PART, "messages").removeIf(o -> ((JSONObject) o).getString("id").equals(r.param("id")));
            return BackendServer.ok(removed ? "1" : "0");
        });
        // The @ detail of a flow or record (a "work", keyed type_appId_x_instanceId): its head, its comments (replies)
        // with the viewer's read state, the check of who a reply mentions that cannot see the work, and a new reply.
        server.on("GET", "/api2/app/info/{appType}/{appId}/{instanceId}", r -> {
            JSONObject work = work(server, r.param("appType") + "_" + r.param("appId") + "_x_" + r.param("instanceId"));
            if (work == null) return BackendServer.fail(404, "工作不存在");
            JSONObject head = new JSONObject(true);
            head.put("title", work.getString("title"));
            head.put("createdBy", name(server, work.getString("creator")));
            head.put("createdAt", work.getString("createdAt"));
            return BackendServer.ok(head);
        });
        server.on("GET", "/api/comments/msg", r -> {
            String viewer = server.currentUser();
            JSONArray found = new JSONArray();
            for (Object o : server.list(PART, "comments")) {
                JSONObject c = (JSONObject) o;
                if (!sameWork(c.getString("app_id"), r.param("appId", ""))) continue;
                JSONObject item = (JSONObject) c.clone();
                item.remove("unread");
                item.put("modifierName", name(server, c.getString("modifier")));
                item.put("is_new", c.getJSONArray("unread").contains(viewer));
                item.put("is_at", c.getString("msg").contains("(at:" + viewer + ")"));
                found.add(item);
            }
            return BackendServer.ok(found);
        });
        server.on("DELETE", "/api/comments/msg/{appId}", r -> {
            for (Object o : server.list(PART, "comments")) {
                JSONObject c = (JSONObject) o;
                if (sameWork(c.getString("app_id"), r.param("appId"))) c.getJSONArray("unread").remove(server.currentUser());
            }
            return BackendServer.ok(true);
        });
        server.on("POST", "/api/comments/access", r -> {
            JSONObject work = work(server, "_" + r.param("appId") + "_x_" + r.param("instanceId"));
            if (work == null) return BackendServer.fail(404, "工作不存在");
            JSONArray cannot = new JSONArray();
            Matcher m = MENTION.matcher(r.param("msg", ""));
            while (m.find()) {
                if (!"member".equals(m.group(3)) || work.getJSONArray("viewers").contains(m.group(2))) continue;
                JSONObject user = new JSONObject(true);
                user.put("userId", m.group(2));
                user.put("name", m.group(1));
                cannot.add(user);
            }
            JSONObject result = new JSONObject(true);
            result.put("cannot", cannot);
            return BackendServer.ok(result);
        });
        server.on("POST", "/api/comments/msg", r -> reply(server, r));
        server.on("GET", "/api2/chat/coterie/notice", r -> {
            String userId = r.param("userId", "");
            List<Object> mine = new ArrayList<>();
            for (Object o : server.list(PART, "notices")) {
                JSONObject n = (JSONObject) o;
                if (userId.equals(n.getString("receiver")) && post(server, n.getIntValue("postId")) != null) mine.add(n);
            }
            JSONArray page = new JSONArray();
            int start = r.intParam("start", 0);
            for (int i = start; i < Math.min(mine.size(), start + r.intParam("perpage", 10)); i++) {
                JSONObject n = (JSONObject) mine.get(i);
                JSONObject item = new JSONObject(true);
                item.put("sendUser", n.getString("sendUser"));
                item.put("sendUserName", name(server, n.getString("sendUser")));
                item.put("createTime", n.getString("createTime"));
                item.put("operate", n.getString("operate"));
                item.put("content", n.getString("content"));
                item.put("pi", view(server, post(server, n.getIntValue("postId"))));
                page.add(item);
            }
            for (Object n : mine) ((JSONObject) n).remove("unread"); // the list is seen
            JSONObject answer = status(1200, "success");
            answer.put("count", mine.size());
            answer.put("result", page);
            return answer;
        });
    }

    /**
     * The message center's notices of one type, newest first: those to the user, or with send=1 those the user sent
     * ("我评论的"), in the data-table shape the app reads.
     */
    private JSONObject notices(BackendServer server, BackendServer.Request r) {
        String type = r.param("workType");
        String userId = r.param("userId", server.currentUser());
        String who = "1".equals(r.param("send")) ? "send_user" : "reciver";
        List<JSONObject> found = new ArrayList<>();
        for (Object o : server.list(PART, "messages")) {
            JSONObject m = (JSONObject) o;
            if (type.equals(m.getString("notice_type")) && userId.equals(m.getString(who))) found.add(m);
        }
        found.sort((a, b) -> b.getString("created_time").compareTo(a.getString("created_time")));
        JSONArray page = new JSONArray();
        int start = r.intParam("paging[start]", 0);
        for (int i = start; i < Math.min(found.size(), start + r.intParam("paging[perPage]", 20)); i++) {
            page.add(found.get(i));
        }
        JSONObject answer = new JSONObject(true);
        answer.put("aaData", page);
        answer.put("ITotalRecords", found.size());
        answer.put("ITotalDisplayRecords", String.valueOf(found.size()));
        return answer;
    }

    private static final Pattern MENTION = Pattern.compile("@\\[(.+?)\\]\\(at:(.+?)\\)\\(type:(.+?)\\)");

    /**
     * A reply on a work: new to its other viewers; each member it mentions gets an @ notice, the work's creator a
     * comment notice, and the users it is copied to (ccUsers) a cc notice with ccMsg.
     */
    private JSONObject reply(BackendServer server, BackendServer.Request r) {
        String key = r.param("appId", "");
        String msg = r.param("msg", "");
        String viewer = server.currentUser();
        JSONObject work = work(server, key);
        if (work == null || msg.trim().isEmpty()) return BackendServer.fail(400, "评论失败");
        JSONObject comment = new JSONObject(true);
        comment.put("id", nextId(server));
        comment.put("app_id", key);
        comment.put("modifier", viewer);
        comment.put("msg", msg);
        comment.put("last_modified", now());
        JSONArray unread = new JSONArray();
        for (Object v : work.getJSONArray("viewers")) {
            if (!viewer.equals(v)) unread.add(v);
        }
        comment.put("unread", unread);
        server.list(PART, "comments").add(comment);
        Matcher m = MENTION.matcher(msg);
        while (m.find()) {
            if ("member".equals(m.group(3)) && !viewer.equals(m.group(2))) {
                workNotice(server, work, key, "comment", "textat", m.group(2)).put("field_content", msg);
                Notices.mention(server, work, key, msg, m.group(2));
            }
        }
        if (!viewer.equals(work.getString("creator"))) {
            workNotice(server, work, key, "comment", "comment", work.getString("creator")).put("comment_content", msg);
        }
        String cc = r.param("ccUsers", "");
        for (Object o : empty(cc) ? new JSONArray() : JSON.parseArray(cc)) {
            JSONObject n = workNotice(server, work, key, "other", "cc", ((JSONObject) o).getString("id"));
            n.put("action_title", "抄送");
            n.put("cc_id", "cc" + nextId(server));
            n.put("reason", r.param("ccMsg"));
        }
        return BackendServer.ok(true);
    }

    /** A message-center notice about a work, from the viewer to a user. */
    private static JSONObject workNotice(BackendServer server, JSONObject work, String key, String type, String app, String to) {
        String from = server.currentUser();
        JSONObject n = new JSONObject(true);
        n.put("id", "m" + nextId(server));
        n.put("notice_type", type);
        n.put("app", app);
        n.put("app_type", work.getString("app_type"));
        n.put("app_title", work.getString("title"));
        n.put("app_key", key);
        n.put("send_user", from);
        n.put("send_user_name", name(server, from));
        n.put("reciver", to);
        n.put("created_time", now());
        n.put("created_at", work.getString("createdAt"));
        n.put("status", 0);
        n.put("link", "/" + work.getString("app_type") + "/" + work.getString("appId"));
        server.list(PART, "messages").add(n);
        return n;
    }

    /**
     * The work a key type_appId_x_instanceId names (an empty type matches any): one of the seed's works, a flow
     * instance (seen by its creator, handlers and copy-to users) or a record of an info app's master table (seen by
     * its owner's enterprise).
     */
    private static JSONObject work(BackendServer server, String key) {
        String[] k = key.split("_");
        if (k.length < 4) return null;
        for (Object o : server.list(PART, "works")) {
            JSONObject w = (JSONObject) o;
            if ((k[0].isEmpty() || k[0].equals(w.getString("app_type"))) && k[1].equals(w.getString("appId"))
                    && k[3].equals(w.getString("instanceId"))) return w;
        }
        JSONObject flow = server.data("workflow").getJSONObject("workflows").getJSONObject(k[1]);
        for (Object o : flow == null || k[0].equals("information") ? new JSONArray() : server.list("workflow", "instances")) {
            JSONObject inst = (JSONObject) o;
            if (!k[1].equals(inst.getString("workflow_id")) || !k[3].equals(inst.getString("instance_id"))) continue;
            JSONArray viewers = new JSONArray();
            viewers.add(inst.getString("created_by"));
            viewers.add(inst.getString("handler"));
            viewers.addAll(inst.getJSONArray("handled_by"));
            if (inst.getJSONArray("copy_to") != null) viewers.addAll(inst.getJSONArray("copy_to"));
            return work("workflow", k, inst.getJSONObject("values").getString(flow.getString("key_field")),
                    inst.getString("created_by"), inst.getString("created_at"), viewers);
        }
        JSONObject app = server.data("info").getJSONObject("apps").getJSONObject(k[1]);
        JSONArray records = app == null || k[0].equals("workflow") ? null
                : server.data("info").getJSONObject("records").getJSONArray(app.getString("master"));
        for (Object o : records == null ? new JSONArray() : records) {
            JSONObject rec = (JSONObject) o;
            if (!k[3].equals(rec.getString("id"))) continue;
            JSONArray viewers = new JSONArray();
            for (Object u : server.list("login", "users")) {
                if (((JSONObject) u).getString("entId").equals(server.user(rec.getString("owner")).getString("entId"))) viewers.add(((JSONObject) u).getString("userId"));
            }
            return work("information", k, rec.getString(app.getString("key_column")), rec.getString("owner"), rec.getString("last_modified"), viewers);
        }
        return null;
    }

    private static JSONObject work(String type, String[] k, String title, String creator, String createdAt, JSONArray viewers) {
        return new JSONObject(true).fluentPut("app_type", type).fluentPut("appId", k[1]).fluentPut("instanceId", k[3])
                .fluentPut("title", title).fluentPut("creator", creator).fluentPut("createdAt", createdAt).fluentPut("viewers", viewers);
    }

    private static boolean sameWork(String a, String b) {
        String[] x = a.split("_");
        String[] y = b.split("_");
        return x.length >= 4 && y.length >= 4 && x[0].equals(y[0]) && x[1].equals(y[1]) && x[3].equals(y[3]);
    }

    /** Every value of a repeated form field (name=a&name=b). */
    private static List<String> values(String form, String name) {
        List<String> values = new ArrayList<>();
        for (String pair : form == null ? new String[0] : form.split("&")) {
            int i = pair.indexOf('=');
            try {
                if (i > 0 && java.net.URLDecoder.decode(pair.substring(0, i), "UTF-8").equals(name)) {
                    values.add(java.net.URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                }
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return values;
    }

    /** Newest first; a postId gives that post only, a userId that user's posts. */
    private JSONObject posts(BackendServer server, BackendServer.Request r) {
        String postId = r.param("postId", "");
        String userId = r.param("userId", "");
        List<JSONObject> found = new ArrayList<>();
        for (Object o : server.list(PART, "posts")) {
            JSONObject p = (JSONObject) o;
            if (!postId.isEmpty() && !postId.equals(p.getString("id"))) continue;
            if (!userId.isEmpty() && !userId.equals(p.getString("userid"))) continue;
            found.add(p);
        }
        found.sort((a, b) -> b.getString("originCreateTime").compareTo(a.getString("originCreateTime")));
        JSONArray page = new JSONArray();
        int start = r.intParam("start", 0);
        for (int i = start; i < Math.min(found.size(), start + r.intParam("perpage", 10)); i++) {
            page.add(view(server, found.get(i)));
        }
        JSONObject answer = status(1200, "success");
        answer.put("count", found.size());
        answer.put("result", page);
        return answer;
    }

    /** The "content" part is the post as JSON; each other part is one picture. */
    private JSONObject sendPost(BackendServer server, BackendServer.Request r) {
        String type = header(r, "Content-Type");
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
        if (!b.find()) return status(1400, "格式错误");
        JSONObject sent = null;
        List<String> files = new ArrayList<>();
        List<byte[]> contents = new ArrayList<>();
        for (String[] part : parts(r)) {
            if (part[1] != null) {
                files.add(part[1]);
                contents.add(part[2].getBytes(StandardCharsets.ISO_8859_1));
            } else if ("content".equals(part[0])) {
                sent = JSON.parseObject(new String(part[2].getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8).trim());
            }
        }
        if (sent == null || (sent.getString("content").trim().isEmpty() && files.isEmpty()
                && empty(sent.getString("linkUrl")))) {
            return status(1400, "内容不能为空");
        }
        JSONObject data = server.data(PART);
        int id = data.getIntValue("nextId");
        data.put("nextId", id + 1);
        JSONObject post = new JSONObject(true);
        post.put("id", id);
        post.put("userid", sent.getString("userId"));
        post.put("content", sent.getString("content"));
        post.put("linkUrl", sent.getString("linkUrl"));
        post.put("linkTitle", sent.getString("linkTitle"));
        post.put("location", sent.getString("location"));
        post.put("latitude", sent.getDoubleValue("latitude"));
        post.put("longitude", sent.getDoubleValue("longitude"));
        post.put("originCreateTime", now());
        JSONArray pics = new JSONArray();
        for (int i = 0; i < files.size(); i++) {
            JSONObject pic = new JSONObject(true);
            pic.put("postId", id);
            pic.put("original", "http://127.0.0.1:" + BackendServer.PORT + "/files/coterie/" + id + "/" + files.get(i));
            pic.put("thumbnail", pic.getString("original"));
            pics.add(pic);
            files(server).put("coterie/" + id + "/" + files.get(i), contents.get(i));
        }
        post.put("pics", pics);
        post.put("comment", new JSONArray());
        post.put("praise", new JSONArray());
        server.list(PART, "posts").add(post);
        JSONObject answer = status(1200, "发布成功");
        answer.put("result", view(server, post));
        return answer;
    }

    /**
     * The parts of a multipart body: {name, filename or null, content}, the content in ISO-8859-1 (one char a byte, so
     * getBytes(ISO_8859_1) gives the bytes sent).
     */
    static List<String[]> parts(BackendServer.Request r) {
        List<String[]> parts = new ArrayList<>();
        String type = header(r, "Content-Type");
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
        if (!b.find()) return parts;
        for (String part : new String(r.bytes, StandardCharsets.ISO_8859_1).split("(\r\n)?--" + Pattern.quote(b.group(1)))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = new String(part.substring(0, split).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            Matcher name = Pattern.compile(" name=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            parts.add(new String[]{name.find() ? name.group(1) : null, file.find() ? file.group(1) : null, part.substring(split + 4)});
        }
        return parts;
    }

    /** The files uploaded, by path (coterie/postId/name, avatar/userId). */
    static JSONObject files(BackendServer server) {
        JSONObject files = server.data(PART).getJSONObject("files");
        if (files == null) {
            files = new JSONObject();
            server.data(PART).put("files", files);
        }
        return files;
    }

    /** An uploaded file, else one the seed keeps (seed/files/path); one kept nowhere throws NoSuchFileException (HTTP 404). */
    private static Object file(BackendServer server, String path) throws IOException {
        Object bytes = files(server).get(path);
        return bytes != null ? bytes : Files.readAllBytes(new File(System.getProperty("user.dir"), "stubs/stub/backend/seed/files/" + path).toPath());
    }

    private JSONObject praise(BackendServer server, BackendServer.Request r) {
        JSONObject post = post(server, r.intParam("postId", -1));
        String userId = r.param("userId", "");
        if (post == null) return status(1404, "动态不存在");
        JSONArray praises = post.getJSONArray("praise");
        for (int i = 0; i < praises.size(); i++) {
            if (userId.equals(praises.getJSONObject(i).getString("userId"))) {
                if ("deletepraise".equals(r.param("type"))) {
                    praises.remove(i);
                    return status(1200, "取消成功");
                }
                return status(1400, "已经赞过了");
            }
        }
        if (!"sendpraise".equals(r.param("type"))) return status(1400, "还没有赞过");
        JSONObject praise = new JSONObject(true);
        praise.put("id", nextId(server));
        praise.put("postId", post.getIntValue("id"));
        praise.put("userId", userId);
        praise.put("praiseTime", now());
        praises.add(praise);
        notice(server, post, userId, "PRAISE", "");
        return status(1200, "点赞成功");
    }

    private JSONObject comment(BackendServer server, BackendServer.Request r) {
        JSONObject post = post(server, r.intParam("postId", -1));
        String content = r.param("content", "");
        if (post == null || content.trim().isEmpty()) return status(1400, "评论失败");
        JSONObject comment = new JSONObject(true);
        comment.put("id", nextId(server));
        comment.put("postId", post.getIntValue("id"));
        comment.put("userId", r.param("userId"));
        comment.put("replyUserId", r.param("replyUser", ""));
        comment.put("content", content);
        comment.put("replyTime", now());
        post.getJSONArray("comment").add(comment);
        notice(server, post, r.param("userId"), "COMMENT", content);
        return status(1200, "评论成功");
    }

    /** A notice to the post's author about someone else's praise or comment. */
    private static void notice(BackendServer server, JSONObject post, String from, String operate, String content) {
        if (from == null || from.equals(post.getString("userid"))) return;
        JSONObject n = new JSONObject(true);
        n.put("receiver", post.getString("userid"));
        n.put("sendUser", from);
        n.put("postId", post.getIntValue("id"));
        n.put("operate", operate);
        n.put("content", content);
        n.put("createTime", now().substring(5, 16));
        n.put("unread", true);
        server.list(PART, "notices").add(0, n);
        long unread = server.list(PART, "notices").stream().filter(o -> post.getString("userid").equals(((JSONObject) o).getString("receiver"))
                && ((JSONObject) o).getBooleanValue("unread")).count();
        Notices.coterie(server, post.getString("userid"), "PRAISE".equals(operate) ? 5500 : 5600, (int) unread);
    }

    /** The post as the app reads it: names, counts and the viewer's praise status filled in. */
    private static JSONObject view(BackendServer server, JSONObject post) {
        JSONObject v = (JSONObject) post.clone();
        String origin = post.getString("originCreateTime");
        v.put("realName", name(server, post.getString("userid")));
        v.put("createTime", origin.substring(5));
        v.put("status", "0");
        v.put("postType", postType(post));
        JSONArray praises = new JSONArray();
        int praiseStatus = 0;
        for (Object o : post.getJSONArray("praise")) {
            JSONObject p = (JSONObject) ((JSONObject) o).clone();
            p.put("praiseName", name(server, p.getString("userId")));
            if (p.getString("userId").equals(server.currentUser())) praiseStatus = 1;
            praises.add(p);
        }
        JSONArray comments = new JSONArray();
        for (Object o : post.getJSONArray("comment")) {
            JSONObject c = (JSONObject) ((JSONObject) o).clone();
            c.put("userName", name(server, c.getString("userId")));
            c.put("replyName", empty(c.getString("replyUserId")) ? "" : name(server, c.getString("replyUserId")));
            comments.add(c);
        }
        v.put("praise", praises);
        v.put("comment", comments);
        v.put("praiseStatus", praiseStatus);
        v.put("praiseCount", praises.size());
        v.put("commentCount", comments.size());
        return v;
    }

    /** "3" a link, "2" text and pictures, "1" pictures only, "0" text. */
    private static String postType(JSONObject post) {
        if (!empty(post.getString("linkUrl"))) return "3";
        boolean pics = !post.getJSONArray("pics").isEmpty();
        boolean text = !empty(post.getString("content"));
        return pics ? (text ? "2" : "1") : "0";
    }

    private static JSONObject post(BackendServer server, int id) {
        for (Object o : server.list(PART, "posts")) {
            if (((JSONObject) o).getIntValue("id") == id) return (JSONObject) o;
        }
        return null;
    }

    private static String name(BackendServer server, String userId) {
        for (Object o : server.list("login", "users")) {
            JSONObject u = (JSONObject) o;
            if (u.getString("userId").equals(userId)) return u.getString("realName");
        }
        return userId;
    }

    private static int nextId(BackendServer server) {
        JSONObject data = server.data(PART);
        int id = data.getIntValue("nextId");
        data.put("nextId", id + 1);
        return id;
    }

    private static String header(BackendServer.Request r, String name) {
        for (String key : r.headers.keySet()) {
            if (key.equalsIgnoreCase(name)) return r.headers.get(key).get(0);
        }
        return null;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static JSONObject status(int status, String msg) {
        JSONObject o = new JSONObject(true);
        o.put("status", status);
        o.put("msg", msg);
        return o;
    }
}
