/*
 * Stand-in for the app's backend server: the endpoints of the part "portal", on its data (seed/portal.json):
 * portals and their components, the workbench (work lists built from the workflow instances of the user signed in,
 * news, menus, search), the app center, the dashboard
 * (charts summed from their records) and the organization (departments, roles, users).
 */
package stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import javax.imageio.ImageIO;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PortalApi implements BackendServer.Api {

    private BackendServer server;

    @Override
    public void register(BackendServer server) {
        this.server = server;
        // portal
        server.on("GET", "/api2/portal/index", r -> {
            JSONObject portal = find(list("portals"), "_id", data().getString("currentPortal"));
            return portal == null ? BackendServer.fail(411, "门户为空！") : BackendServer.ok(portal);
        });
        server.on("GET", "/api2/portal/item/use", r -> BackendServer.ok(list("portals")));
        server.on("POST", "/api2/portal/index/switch", r -> {
            if (find(list("portals"), "_id", r.param("id")) == null) return BackendServer.fail(404, "门户不存在");
            data().put("currentPortal", r.param("id"));
            return BackendServer.ok(r.param("id"));
        });
        server.on("GET", "/api2/portal/component/access", r -> {
            JSONArray items = data().getJSONObject("accessItems").getJSONArray(r.param("id"));
            JSONObject result = new JSONObject(true);
            result.put("data", items == null ? new JSONArray() : items);
            result.put("count", items == null ? 0 : items.size());
            return BackendServer.ok(result);
        });
        // The messages to the user signed in that are not read yet (readMessage marks them read), newest first: the
        // portal's own and the message center's notices about a flow or a record (app_key type_app_node_instance, e.g. what
        // Notices writes), each of these in the portal's shape unless the portal holds it too.
        server.on("GET", "/api2/portal/component/message", r -> {
            List<JSONObject> unread = new ArrayList<>();
            for (Object o : list("messages")) {
                JSONObject m = (JSONObject) o;
                if (m.getString("reciver").equals(server.currentUser()) && m.getIntValue("status") == 0) unread.add(m);
            }
            for (Object o : server.list("workworld", "messages")) {
                JSONObject n = (JSONObject) o;
                if (n.getString("reciver").equals(server.currentUser()) && n.getIntValue("status") == 0
                        && n.getString("app_key") != null && n.getString("app_key").split("_").length == 4 && !held(n)) unread.add(message(n));
            }
            unread.sort((a, b) -> b.getString("created_time").compareTo(a.getString("created_time")));
            for (JSONObject m : unread) {
                // A 委托 notice shows the consign as its flow holds it now (accepted, refused or cancelled, else untreated).
                JSONObject inst = "consign".equals(m.getJSONObject("action").getString("key"))
                        ? find(server.list("workflow", "instances"), "instance_id", m.getJSONObject("app").getString("id")) : null;
                JSONObject consign = inst == null ? null : inst.getJSONObject("consign");
                if (consign != null && m.getString("reciver").equals(consign.getString("to"))) m.getJSONObject("app").put("nodeStatus", consign.getString("status"));
            }
            return page(unread, r.intParam("page", 1), r.intParam("limit", 6));
        });
        server.on("GET", "/api2/portal/component/work", r -> {
            String type = r.param("type", "todo");
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject flow : flows(type.equals("todo") ? "todo" : type.equals("started") ? "started" : "handled", r.param("group_type"))) {
                items.add(type.equals("todo") ? todoItem(flow) : flowItem(flow));
            }
            return page(items, r.intParam("page", 1), r.intParam("limit", 10));
        });
        // shortcut menu and menus
        server.on("GET", "/api2/data/menu/getcommonmenu/Client", r -> BackendServer.ok(list("shortcutMenu")));
        server.on("GET", "/api2/data/menu/getmenudetail", r -> {
            JSONObject menu = menu(list("menus"), r.param("menuId"));
            return BackendServer.ok(menu == null || menu.getJSONArray("data") == null ? new JSONArray() : menu.getJSONArray("data"));
        });
        // whether the signed-in user's enterprise uses bluetooth (its setting LANYA in seed/iot.json "settings")
        server.on("GET", "/api2/config/setting/LANYA", r -> {
            JSONObject user = server.user(server.currentUser());
            if (user == null) return BackendServer.fail(401, "登录已过期，请重新登录");
            JSONObject result = new JSONObject();
            result.put("active", "false");
            for (Object o : server.list("iot", "settings")) {
                JSONObject setting = (JSONObject) o;
                if ("LANYA".equals(setting.getString("name")) && user.getString("entId").equals(setting.getString("entId"))) {
                    result.put("active", setting.getString("active"));
                }
            }
            return BackendServer.ok(result);
        });
        // workbench
        server.on("GET", "/api2/workflow/todo", r -> {
            Map<String, JSONObject> modules = new LinkedHashMap<>();
            for (JSONObject flow : flows("todo", null)) {
                JSONObject module = modules.get(flow.getString("definition_id"));
                if (module == null) {
                    module = new JSONObject(true);
                    module.put("definition_id", flow.getString("definition_id"));
                    module.put("menu_name", flow.getString("menu_name"));
                    module.put("menu_icon", "file-text");
                    module.put("data", new JSONArray());
                    modules.put(flow.getString("definition_id"), module);
                }
                module.getJSONArray("data").add(todoItem(flow));
                module.put("count", module.getJSONArray("data").size());
            }
            return BackendServer.ok(new ArrayList<>(modules.values()));
        });
        server.on("GET", "/api2/workflow/joinlist", r -> groups("handled", r.param("groupType")));
        server.on("GET", "/api2/workflow/worklist", r -> groups("started", r.param("groupType")));
        server.on("GET", "/api2/message/notice/workbenchUnread", r -> {
            JSONArray news = list("news");
            int start = r.intParam("paging[start]", 0);
            int perPage = r.intParam("paging[perPage]", 15);
            JSONObject answer = new JSONObject(true);
            answer.put("aaData", news.subList(Math.min(start, news.size()), Math.min(start + perPage, news.size())));
            answer.put("iTotalRecords", news.size());
            answer.put("iTotalDisplayRecords", String.valueOf(news.size()));
            return answer;
        });
        server.on("POST", "/api2/search/detail", r -> search(r.param("s", ""), r.param("stype", "all"), r.intParam("start", 0), r.intParam("perPage", 15)));
        // app center; its banner: the pictures of seed "banner" (paths under seed/files), at this server's address
        server.on("GET", "/api2/activity/img", r -> {
            JSONArray urls = new JSONArray();
            for (Object path : list("banner")) urls.add("http://" + r.headers.get("Host").get(0) + "/" + path);
            return BackendServer.ok(new JSONObject().fluentPut("list", urls));
        });
        server.on("GET", "/files/activity/{name}", r -> Files.readAllBytes(new File(System.getProperty("user.dir"),
                "stubs/stub/backend/seed/files/activity/" + r.param("name")).toPath()));
        server.on("GET", "/api2/appcenter/applist/id", r -> {
            JSONArray apps = new JSONArray();
            for (Object o : list("menus")) apps.add(app((JSONObject) o));
            JSONObject answer = BackendServer.ok(null);
            answer.put("appList", apps);
            return answer;
        });
        server.on("GET", "/api2/appcenter/applist/id/{id}", r -> {
            JSONObject menu = find(list("menus"), "id", r.param("id"));
            return menu == null ? BackendServer.fail(404, "应用不存在") : BackendServer.ok(app(menu));
        });
        // dashboard
        server.on("GET", "/api2/chartcategory/category", r -> BackendServer.ok(dashboard().getJSONArray("categories")));
        server.on("GET", "/api/dashboard/config", r -> {
            JSONArray result = new JSONArray();
            for (JSONObject chart : charts(r.param("showCategoryId", "0"))) {
                JSONObject c = new JSONObject(true);
                c.put("id", chart.getString("id"));
                c.put("mode", chart.getString("mode"));
                c.put("isDel", chart.getString("isDel"));
                result.add(c);
            }
            return BackendServer.ok(result);
        });
        server.on("DELETE", "/api/dashboard/config", r -> {
            JSONArray charts = dashboard().getJSONArray("charts");
            for (int i = 0; i < charts.size(); i++) {
                JSONObject chart = charts.getJSONObject(i);
                if (chart.getString("id").equals(r.param("id")) && chart.getString("mode").equals(r.param("mode"))) {
                    charts.remove(i);
                    return BackendServer.ok(1);
                }
            }
            return BackendServer.fail(404, "找不到");
        });
        server.on("GET", "/api/dashboard/analysis", r -> {
            JSONObject chart = find(dashboard().getJSONArray("charts"), "id", r.param("id"));
            return chart == null ? BackendServer.fail(404, "找不到") : BackendServer.ok(analysis(chart));
        });
        server.on("GET", "/appcenter/echarts", r -> {
            List<JSONObject> charts = charts(r.param("id", "0"));
            JSONArray result = new JSONArray();
            for (JSONObject chart : charts) {
                JSONObject c = new JSONObject(true);
                c.put("id", chart.getString("id"));
                c.put("mode", chart.getString("mode"));
                c.put("title", chart.getString("title"));
                c.put("groupByType", chart.getString("groupByType"));
                c.put("data", picture(chart));
                result.add(c);
            }
            JSONObject answer = BackendServer.ok(result);
            answer.put("count", result.size());
            return answer;
        });
        // organization
        server.on("GET", "/service_org/organization/popups/nodes", r -> nodes().toJSONString());
        server.on("GET", "/service_org/organization/popups/users", r -> {
            List<JSONObject> users = new ArrayList<>();
            for (Object o : members()) {
                JSONObject u = (JSONObject) o;
                if (r.param("id", "").equals(u.getString("department")) || r.param("id", "").equals(u.getString("role"))) users.add(u);
            }
            return colleagues(users, r.intParam("page", 1), r.intParam("limit", 20));
        });
        server.on("POST", "/service_org/organization/user/filter", r -> {
            List<JSONObject> users = new ArrayList<>();
            for (Object o : members()) {
                if (((JSONObject) o).getString("name").contains(r.param("text", ""))) users.add((JSONObject) o);
            }
            JSONObject answer = colleagues(users, r.intParam("page", 1), r.intParam("limit", 20));
            answer.put("status", 200);
            return answer;
        });
        // the members who took part in the comments of a work (appId: its key, type_appId_node_instanceId), whose name
        // holds the search
        server.on("GET", "/api/comments/user", r -> {
            JSONArray members = new JSONArray();
            List<String> ids = new ArrayList<>();
            for (Object o : server.list("workworld", "comments")) {
                if (work(((JSONObject) o).getString("app_id")).equals(work(r.param("appId", "")))) ids.add(((JSONObject) o).getString("modifier"));
            }
            for (Object o : members()) {
                JSONObject u = (JSONObject) o;
                if (!ids.contains(u.getString("id")) || !u.getString("name").contains(r.param("search", ""))) continue;
                JSONObject m = new JSONObject(true);
                m.put("userId", u.getString("id"));
                m.put("type", "user");
                m.put("name", u.getString("name"));
                members.add(m);
            }
            return BackendServer.ok(members);
        });
        server.on("GET", "/service_org/orgapp/tree/name", r -> {
            JSONObject node = find(nodes(), "id", r.param("id"));
            JSONObject answer = new JSONObject();
            answer.put("status", node == null ? 404 : 1200);
            answer.put("name", node == null ? null : node.getString("name"));
            return answer;
        });
        server.on("GET", "/service_org/orgapp/search/son", r -> BackendServer.ok(children(r.param("node", "0"))));
        server.on("GET", "/api/organization/OrgOnAddress", r -> {
            String node = r.param("node", "0");
            List<JSONObject> members = new ArrayList<>();
            for (Object o : members()) {
                if (node.equals(((JSONObject) o).getString("department"))) members.add(member((JSONObject) o, "name"));
            }
            int start = r.intParam("start", 0);
            int size = r.intParam("page", 20);
            JSONObject users = new JSONObject(true);
            users.put("count", members.size());
            users.put("userData", members.subList(Math.min(start, members.size()), Math.min(start + size, members.size())));
            JSONObject result = new JSONObject(true);
            result.put("dpt", children(node));
            result.put("users", users);
            return BackendServer.ok(result);
        });
        server.on("POST", "/api/organization/searchForUserAndTree", r -> {
            String text = r.param("text", "");
            JSONArray departments = new JSONArray();
            for (Object o : list("departments")) {
                if (((JSONObject) o).getString("name").contains(text)) departments.add(o);
            }
            JSONArray users = new JSONArray();
            for (Object o : members()) {
                if (((JSONObject) o).getString("name").contains(text)) users.add(member((JSONObject) o, "role_name"));
            }
            JSONObject result = new JSONObject(true);
            result.put("department", departments);
            result.put("user", users);
            return BackendServer.ok(result);
        });
    }

    private static JSONArray one(Object item) {
        JSONArray array = new JSONArray();
        array.add(item);
        return array;
    }

    private JSONObject data() {
        return server.data("portal");
    }

    private JSONArray list(String key) {
        return server.list("portal", key);
    }

    private JSONObject dashboard() {
        return data().getJSONObject("dashboard");
    }

    /** A message-center notice about a work in the portal's message shape, its id -N for mN (readMessage reads it so). */
    private static JSONObject message(JSONObject n) {
        String[] k = n.getString("app_key").split("_");
        JSONObject app = new JSONObject(true);
        app.put("id", k[3]);
        app.put("key", k[1]);
        app.put("app_key", n.getString("app_key"));
        app.put("type", k[0]);
        app.put("title", n.getString("app_title") + (n.getString("created_by") == null ? "" : "-" + n.getString("created_by")));
        app.put("link", n.getString("link"));
        app.put("module_title", n.getString("module_title") == null ? n.getString("app_title") : n.getString("module_title"));
        app.put("node_key", k[2]);
        app.put("nodeStatus", n.getString("nodeStatus"));
        for (String key : new String[]{"reason", "rMsg", "field_content", "comment_content"}) app.putIfAbsent("reason", n.getString(key));
        app.put("created_time", n.getString("created_at"));
        JSONObject m = new JSONObject(true);
        m.put("id", "-" + n.getString("id").substring(1));
        m.put("avatar", "");
        m.put("reciver", n.getString("reciver"));
        m.put("created_time", n.getString("created_time"));
        m.put("send_user", new JSONObject().fluentPut("name", n.getString("send_user_name")));
        m.put("action", new JSONObject().fluentPut("key", n.getString("app")));
        m.put("app", app);
        return m;
    }

    /** Whether the portal holds the notice too: a message of the same action on the same work to the same user. */
    private boolean held(JSONObject n) {
        for (Object o : list("messages")) {
            JSONObject m = (JSONObject) o;
            if (m.getString("reciver").equals(n.getString("reciver")) && m.getJSONObject("action").getString("key").equals(n.getString("app"))
                    && m.getJSONObject("app").getString("app_key").equals(n.getString("app_key"))) return true;
        }
        return false;
    }

    private static JSONObject find(JSONArray array, String key, String value) {
        for (Object o : array) {
            if (String.valueOf(((JSONObject) o).get(key)).equals(value)) return (JSONObject) o;
        }
        return null;
    }

    /** One page (page from 1) of items, with the count of all of them. */
    private static JSONObject page(List<?> items, int page, int limit) {
        int from = Math.min(Math.max(page - 1, 0) * limit, items.size());
        JSONObject result = new JSONObject(true);
        result.put("count", items.size());
        result.put("data", items.subList(from, Math.min(from + limit, items.size())));
        return BackendServer.ok(result);
    }

    /**
     * The workflow instances (server.data("workflow")) of the user signed in, as the work lists read them: "todo" those
     * running at the user, "started" those the user started, "handled" those the user handled; groupType
     * "running"/"finished" keeps that status. Newest first.
     */
    private List<JSONObject> flows(String which, String groupType) {
        String me = server.currentUser();
        JSONObject workflows = server.data("workflow").getJSONObject("workflows");
        List<JSONObject> flows = new ArrayList<>();
        for (Object o : server.list("workflow", "instances")) {
            JSONObject inst = (JSONObject) o;
            // an ended flow (finish, or interrupt as WorkflowApi writes it) is filed under "finished"
            String status = "finish".equals(inst.getString("status")) || "interrupt".equals(inst.getString("status")) ? "finished" : "running";
            JSONObject consign = inst.getJSONObject("consign");
            boolean mine = which.equals("todo") ? "running".equals(inst.getString("status")) && me != null && (me.equals(inst.getString("handler"))
                    || consign != null && "untreated".equals(consign.getString("status")) && me.equals(consign.getString("to")))
                    : which.equals("started") ? me != null && me.equals(inst.getString("created_by"))
                    : which.equals("handled") ? inst.getJSONArray("handled_by") != null && inst.getJSONArray("handled_by").contains(me)
                    : me != null && (me.equals(inst.getString("created_by")) || me.equals(inst.getString("handler"))
                    || inst.getJSONArray("handled_by") != null && inst.getJSONArray("handled_by").contains(me));
            JSONObject wf = workflows == null ? null : workflows.getJSONObject(inst.getString("workflow_id"));
            if (!mine || wf == null || groupType != null && !groupType.isEmpty() && !groupType.equals(status)) continue;
            String stepTitle = "";
            for (Object n : wf.getJSONArray("nodes")) {
                if (((JSONObject) n).getString("node_id").equals(inst.getString("node_id"))) stepTitle = ((JSONObject) n).getString("node_name");
            }
            JSONArray history = inst.getJSONArray("history");
            JSONObject flow = new JSONObject(true);
            flow.put("title", wf.getString("title") + "-" + userName(inst.getString("created_by")));
            flow.put("menu_name", wf.getString("title"));
            flow.put("definition_id", inst.getString("workflow_id"));
            flow.put("workflow_id", inst.getString("workflow_id"));
            flow.put("instance_id", inst.getString("instance_id"));
            flow.put("node_id", inst.getString("node_id"));
            flow.put("step_id", inst.getString("node_id"));
            flow.put("step_title", stepTitle);
            flow.put("start_handler", userName(inst.getString("created_by")));
            flow.put("start_handler_userId", inst.getString("created_by"));
            flow.put("handler_id", inst.getString("handler"));
            flow.put("handler_name", userName(inst.getString("handler")));
            flow.put("created_at", inst.getString("created_at"));
            flow.put("update_at", history == null || history.isEmpty() ? inst.getString("created_at")
                    : history.getJSONObject(history.size() - 1).getString("finished_at"));
            flow.put("group_type", status);
            flow.put("instance_status", inst.getString("status"));
            flow.put("urge", inst.getJSONArray("urge"));
            // a consign the colleague has not refused (or the consigner cancelled) shows: (委托) to him, (已委托) to the consigner
            boolean consigned = consign != null && ("untreated".equals(consign.getString("status")) || "accept".equals(consign.getString("status")));
            flow.put("comissioned", consigned);
            flow.put("comissioned_me", consigned && me != null && me.equals(consign.getString("to")));
            if ("running".equals(inst.getString("status")) && inst.getString("deadline") != null) flow.put("deadline", deadline(inst.getString("deadline")));
            flows.add(flow);
        }
        flows.sort((a, b) -> b.getString("created_at").compareTo(a.getString("created_at")));
        return flows;
    }

    /** A user's name: from the one set of users, else from the workflow's users, else the id. */
    private String userName(String id) {
        JSONObject user = server.user(id);
        if (user != null) return user.getString("realName");
        for (Object o : server.list("workflow", "users")) {
            if (((JSONObject) o).getString("id").equals(id)) return ((JSONObject) o).getString("name");
        }
        return id == null ? "" : id;
    }

    /** A work's deadline as the lists read it: is_chaoshi once it has passed, and the time since or left (chaoshi_text). */
    private static JSONObject deadline(String at) {
        long left;
        try {
            left = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(at).getTime() - System.currentTimeMillis();
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
        long minutes = Math.abs(left) / 60000;
        JSONObject deadline = new JSONObject(true);
        deadline.put("is_chaoshi", left < 0);
        deadline.put("chaoshi_text", minutes >= 1440 ? minutes / 1440 + "天" + minutes % 1440 / 60 + "小时" : minutes / 60 + "小时" + minutes % 60 + "分钟");
        return deadline;
    }

    private static JSONObject todoItem(JSONObject flow) {
        JSONObject item = new JSONObject(true);
        for (String key : new String[]{"title", "menu_name", "workflow_id", "instance_id", "node_id", "step_id", "step_title",
                "start_handler", "start_handler_userId", "created_at", "update_at"}) {
            item.put(key, flow.get(key));
        }
        // the workbench opens an item's flow by its "id"
        item.put("id", flow.get("workflow_id"));
        JSONObject comissioned = new JSONObject();
        comissioned.put("status", flow.getBooleanValue("comissioned"));
        comissioned.put("is_comissioned_me", flow.getBooleanValue("comissioned_me"));
        item.put("comissioned_to", comissioned);
        if (flow.containsKey("deadline")) item.put("deadline", flow.get("deadline"));
        item.put("message", flow.getJSONArray("urge") == null ? new JSONArray() : flow.getJSONArray("urge"));
        return item;
    }

    private static JSONObject flowItem(JSONObject flow) {
        JSONObject item = new JSONObject(true);
        for (String key : new String[]{"title", "menu_name", "workflow_id", "instance_id", "instance_status", "created_at", "update_at"}) {
            item.put(key, flow.get(key));
        }
        item.put("id", flow.get("workflow_id"));
        JSONObject handler = new JSONObject();
        handler.put("id", flow.getString("handler_id"));
        handler.put("name", flow.getString("handler_name"));
        JSONObject step = new JSONObject(true);
        step.put("node_id", flow.getString("node_id"));
        step.put("step_id", flow.getString("step_id"));
        step.put("step_title", flow.getString("step_title"));
        step.put("step_handlers", one((handler)));
        step.put("deadline", flow.containsKey("deadline") ? flow.get("deadline") : new JSONArray());
        JSONArray steps = new JSONArray();
        steps.add(step);
        item.put("current_steps", steps);
        JSONObject mine = new JSONObject();
        mine.put("step_id", flow.getString("step_id"));
        mine.put("label", flow.getString("step_title"));
        JSONArray mySteps = new JSONArray();
        mySteps.add(mine);
        item.put("my_steps", mySteps);
        return item;
    }

    /** The started or handled flows by status (running, finished); with a groupType only the flows of that status. */
    private JSONObject groups(String which, String groupType) {
        if (groupType != null) {
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject flow : flows(which, groupType)) items.add(flowItem(flow));
            return BackendServer.ok(items);
        }
        Map<String, JSONObject> groups = new LinkedHashMap<>();
        for (JSONObject flow : flows(which, null)) {
            JSONObject group = groups.get(flow.getString("group_type"));
            if (group == null) {
                group = new JSONObject(true);
                group.put("group_type", flow.getString("group_type"));
                group.put("data", new JSONArray());
                groups.put(flow.getString("group_type"), group);
            }
            group.getJSONArray("data").add(flowItem(flow));
            group.put("dataCount", group.getJSONArray("data").size());
        }
        return BackendServer.ok(new ArrayList<>(groups.values()));
    }

    /** Apps (menus), works (flows and records) and colleagues whose name holds the keyword, of the type searched. */
    private JSONObject search(String s, String type, int start, int perPage) {
        JSONObject result = new JSONObject(true);
        int total = 0;
        if (type.equals("all") || type.equals("app")) {
            JSONArray apps = new JSONArray();
            for (Object o : list("menus")) apps(null, (JSONObject) o, s, apps);
            result.put("app", apps);
            total += apps.size();
        }
        if (type.equals("all") || type.equals("bizdata")) {
            List<JSONObject> works = new ArrayList<>();
            for (JSONObject flow : flows("any", null)) {
                if (!flow.getString("title").contains(s)) continue;
                JSONObject showData = new JSONObject(true);
                showData.put("navs", flow.getString("menu_name"));
                showData.put("link", "/app/!/workflow-" + flow.getString("workflow_id") + "-instance-" + flow.getString("instance_id"));
                showData.put("tableid", flow.getString("workflow_id"));
                showData.put("creatorid", flow.getString("start_handler_userId"));
                showData.put("creatorname", flow.getString("start_handler"));
                showData.put("maincolumn", flow.getString("title"));
                showData.put("nodeid", one((flow.getString("node_id"))));
                JSONObject step = new JSONObject();
                step.put("step_id", flow.getString("step_id"));
                showData.put("my_steps", one((step)));
                showData.put("created_at", flow.getString("created_at"));
                JSONObject work = new JSONObject(true);
                work.put("id", flow.getString("instance_id"));
                work.put("last_modified", flow.getString("update_at"));
                work.put("type", "workflow");
                work.put("showData", showData);
                work.put("highlighted", one((flow.getString("title"))));
                works.add(work);
            }
            // Records whose key column holds the keyword, each linked as "-appId-recordId" (the row splits it on "-").
            JSONObject infoApps = server.data("info").getJSONObject("apps");
            for (String appId : infoApps.keySet()) {
                JSONObject app = infoApps.getJSONObject(appId);
                for (Object o : server.data("info").getJSONObject("records").getJSONArray(app.getString("master"))) {
                    JSONObject record = (JSONObject) o;
                    String title = record.getString(app.getString("key_column"));
                    if (title == null || !title.contains(s)) continue;
                    JSONObject showData = new JSONObject(true);
                    showData.put("navs", app.getString("title"));
                    showData.put("link", "/app/!/information-" + appId + "-" + record.getString("id"));
                    showData.put("tableid", app.getString("master"));
                    showData.put("creatorid", record.getString("owner"));
                    showData.put("creatorname", record.getString("owner_name"));
                    showData.put("maincolumn", title);
                    JSONObject work = new JSONObject(true);
                    work.put("id", record.getString("id"));
                    work.put("last_modified", record.getString("last_modified"));
                    work.put("type", "info");
                    work.put("showData", showData);
                    work.put("highlighted", one(title));
                    works.add(work);
                }
            }
            total += works.size();
            result.put("data", works.subList(Math.min(start, works.size()), Math.min(start + perPage, works.size())));
        }
        if (type.equals("all") || type.equals("staff")) {
            JSONArray staff = new JSONArray();
            for (Object o : members()) {
                JSONObject user = (JSONObject) o;
                if (!user.getString("name").contains(s)) continue;
                JSONObject entity = new JSONObject(true);
                entity.put("userId", user.getString("id"));
                entity.put("userName", user.getString("name"));
                entity.put("mainJobName", user.getString("mainJobName"));
                staff.add(entity);
            }
            result.put("staff", staff);
            total += staff.size();
        }
        result.put("total", total);
        result.put("size", perPage);
        result.put("start", start);
        return BackendServer.ok(result);
    }

    /** The menu and the menus under it whose name holds the keyword, each with the top menu it belongs to. */
    private static void apps(JSONObject top, JSONObject menu, String s, JSONArray into) {
        if (menu.getString("name").contains(s)) {
            JSONObject app = new JSONObject(true);
            for (String key : new String[]{"id", "name", "short_name", "icon_name", "link", "under_tier"}) app.put(key, menu.get(key));
            if (top != null) {
                JSONObject topMenu = new JSONObject(true);
                topMenu.put("id", top.getString("id"));
                topMenu.put("name", top.getString("name"));
                app.put("topMenu", topMenu);
            }
            into.add(app);
        }
        if (menu.getJSONArray("data") == null) return;
        for (Object o : menu.getJSONArray("data")) apps(top == null ? menu : top, (JSONObject) o, s, into);
    }

    /** The menu with the id, at any depth. */
    private static JSONObject menu(JSONArray menus, String id) {
        for (Object o : menus) {
            JSONObject m = (JSONObject) o;
            JSONObject found = String.valueOf(m.get("id")).equals(id) ? m : m.getJSONArray("data") == null ? null : menu(m.getJSONArray("data"), id);
            if (found != null) return found;
        }
        return null;
    }

    private static JSONObject app(JSONObject menu) {
        JSONObject app = new JSONObject(true);
        app.put("id", menu.getString("id"));
        app.put("name", menu.getString("name"));
        app.put("icon_name", menu.getString("icon_name"));
        app.put("link", menu.getString("link"));
        app.put("app_type", menu.getString("app_type"));
        app.put("app_show", menu.getString("app_show"));
        JSONArray children = new JSONArray();
        if (menu.getJSONArray("data") != null) {
            for (Object o : menu.getJSONArray("data")) children.add(app((JSONObject) o));
        }
        app.put("children", children);
        return app;
    }

    /** The charts of a category ("0": every chart). */
    private List<JSONObject> charts(String category) {
        List<JSONObject> charts = new ArrayList<>();
        for (Object o : dashboard().getJSONArray("charts")) {
            JSONObject chart = (JSONObject) o;
            if ("0".equals(category) || chart.getString("category").equals(category)) charts.add(chart);
        }
        return charts;
    }

    /** The sum of a chart's value field over its records, per value of its group field (or in all: "total"). */
    private Map<String, Double> sums(JSONObject chart) {
        Map<String, Double> sums = new LinkedHashMap<>();
        String groupBy = chart.getString("groupBy");
        String field = chart.getString("value");
        // no value field: each record counts 1
        for (Object o : records(chart)) {
            JSONObject record = (JSONObject) o;
            String key = groupBy == null || groupBy.isEmpty() ? "total" : record.getString(groupBy);
            sums.put(key, sums.getOrDefault(key, 0d) + (field.isEmpty() ? 1 : record.getDoubleValue(field)));
        }
        return sums;
    }

    /** A chart's picture, as the server draws it for the dashboard (a PNG data address): its sums as slices or bars. */
    private String picture(JSONObject chart) throws IOException {
        Map<String, Double> sums = sums(chart);
        double total = 0, max = 0;
        for (double v : sums.values()) {
            total += v;
            max = Math.max(max, v);
        }
        BufferedImage image = new BufferedImage(480, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 480, 240);
        Color[] colors = {new Color(0x4680ff), new Color(0xff9f43), new Color(0x2ecc71), new Color(0xe74c3c)};
        int i = 0, angle = 90;
        for (double v : sums.values()) {
            g.setColor(colors[i % colors.length]);
            if ("pie".equals(chart.getString("type"))) {
                int arc = (int) Math.round(360 * v / total);
                g.fillArc(140, 20, 200, 200, angle, arc);
                angle += arc;
            } else {
                int width = 400 / sums.size(), height = max == 0 ? 0 : (int) (200 * v / max);
                g.fillRect(40 + i * width + 10, 220 - height, width - 20, height);
            }
            i++;
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return "data:image/png;base64," + Base64.getEncoder().encodeToString(png.toByteArray());
    }

    /**
     * A chart's data in the shape that its kind is read in (DashboardChartDetailActivity.showChart): per value of its
     * group field (or in all: "total"), the sum over its records of each of its measures ("values", or its one "value";
     * the callout and y axis are the measures' titles), or of its one measure per value of its "stackBy" field (the
     * callout is those values).
     */
    private JSONObject analysis(JSONObject chart) {
        String type = chart.getString("type"), groupBy = chart.getString("groupBy"), stackBy = chart.getString("stackBy");
        JSONArray measures = chart.containsKey("values") ? chart.getJSONArray("values") : one(chart.getString("value"));
        JSONArray titles = new JSONArray();
        for (Object measure : measures) titles.add(title((String) measure));
        Map<String, Map<String, Double>> sums = new LinkedHashMap<>();
        List<String> parts = new ArrayList<>();
        for (Object o : records(chart)) {
            JSONObject record = (JSONObject) o;
            Map<String, Double> row = sums.computeIfAbsent(groupBy.isEmpty() ? "total" : record.getString(groupBy), k -> new LinkedHashMap<>());
            for (Object measure : measures) {
                String part = stackBy == null ? title((String) measure) : record.getString(stackBy);
                if (!parts.contains(part)) parts.add(part);
                row.merge(part, ((String) measure).isEmpty() ? 1 : record.getDoubleValue((String) measure), Double::sum);
            }
        }
        JSONObject data = new JSONObject(true);
        for (Map.Entry<String, Map<String, Double>> e : sums.entrySet()) {
            JSONObject byPart = new JSONObject(true);
            JSONArray values = new JSONArray();
            for (String part : parts) {
                Object value = number(e.getValue().getOrDefault(part, 0d));
                byPart.put(part, "form".equals(type) ? value : one(value));
                values.add(value);
            }
            switch (type) {
                case "total":
                    data.put(e.getKey(), values.get(0));
                    break;
                case "bar":
                case "barchart":
                case "line":
                case "stackColumn":
                case "form":
                    data.put(e.getKey(), byPart);
                    break;
                default:
                    // pie, circlePie, histogram, map, controlChart: the one measure; scatter: each measure in turn
                    data.put(e.getKey(), values);
            }
        }
        if ("controlChart".equals(type)) data = new JSONObject(true).fluentPut("data", data);
        JSONObject result = new JSONObject(true);
        result.put("title", chart.getString("title"));
        result.put("type", type);
        result.put("xaxis", groupBy.isEmpty() ? new JSONArray() : one(title(groupBy)));
        result.put("yaxis", titles);
        result.put("callout", parts);
        result.put("sort", new ArrayList<>(sums.keySet()));
        result.put("data", data.toJSONString());
        return result;
    }

    /** A field's title in the dashboard's records (no field: each record counts 1). */
    private String title(String field) {
        return field.isEmpty() ? "数量" : dashboard().getJSONObject("fields").getString(field);
    }

    /** A whole number without its ".0". */
    static Object number(double v) {
        return v == Math.rint(v) ? (Object) (long) v : (Object) v;
    }

    /** A chart's records: "users", the one set of users (seed/login.json); else the dashboard's records of that name. */
    private JSONArray records(JSONObject chart) {
        return "users".equals(chart.getString("records")) ? server.list("login", "users")
                : dashboard().getJSONObject("records").getJSONArray(chart.getString("records"));
    }

    /**
     * The one set of users (seed/login.json "users", with their account profiles) as the organization holds them: in
     * the department named by their depName, in the role named by their roleName (their main job).
     */
    private List<JSONObject> members() {
        List<JSONObject> members = new ArrayList<>();
        for (Object o : server.list("login", "users")) {
            JSONObject user = (JSONObject) o;
            JSONObject department = find(list("departments"), "name", user.getString("depName"));
            JSONObject role = find(list("roles"), "name", user.getString("roleName"));
            JSONObject member = new JSONObject(true);
            member.put("id", user.getString("userId"));
            member.put("name", user.getString("realName"));
            member.put("department", department == null ? null : department.getString("id"));
            member.put("role", role == null ? null : role.getString("id"));
            member.put("mainJobName", role == null ? "" : role.getString("name"));
            members.add(member);
        }
        return members;
    }

    /** A work's key without its node (type_appId_node_instanceId: a work is the same at every node). */
    private static String work(String key) {
        String[] parts = key.split("_");
        return parts.length < 4 ? key : parts[0] + "_" + parts[1] + "_" + parts[3];
    }

    private JSONArray nodes() {
        JSONArray nodes = new JSONArray();
        nodes.addAll(list("departments"));
        nodes.addAll(list("roles"));
        return nodes;
    }

    private JSONArray children(String node) {
        JSONArray children = new JSONArray();
        for (Object o : list("departments")) {
            if (node.equals(((JSONObject) o).getString("parent"))) children.add(o);
        }
        return children;
    }

    private static JSONObject member(JSONObject user, String jobKey) {
        JSONObject member = new JSONObject(true);
        member.put("user_id", user.getString("id"));
        member.put("real_name", user.getString("name"));
        member.put(jobKey, user.getString("mainJobName"));
        return member;
    }

    /** Colleagues as the org picker reads them: users by id, then by the department they sit in. */
    private static JSONObject colleagues(List<JSONObject> users, int page, int limit) {
        int from = Math.min(Math.max(page - 1, 0) * limit, users.size());
        JSONObject byId = new JSONObject(true);
        for (JSONObject user : users.subList(from, Math.min(from + limit, users.size()))) {
            JSONObject colleague = new JSONObject(true);
            colleague.put("name", one((user.getString("name"))));
            colleague.put("type", "user");
            colleague.put("mainJobName", user.getString("mainJobName"));
            JSONObject byParent = new JSONObject();
            byParent.put(user.getString("department"), colleague);
            byId.put(user.getString("id"), byParent);
        }
        JSONObject answer = new JSONObject(true);
        answer.put("count", users.size());
        answer.put("limit", limit);
        answer.put("users", byId);
        return answer;
    }
}
