/*
 * Stand-in for the app's backend server: the endpoints of the part "workflow", on its data (seed/workflow.json).
 * A workflow has its field schemas and a line of nodes; an instance sits at one node with its handler, its field
 * values, its history and its urges (users are the login's users; the one acting is the user signed in). Lists filter
 * by label (to do, done, started, or a custom filter's condition) and search text, sort by the field asked and page;
 * a submit checks the required fields, stores the values and moves the instance to the next node; reject moves it back.
 * A consigned instance (its "consign": from, to, status) is accepted (its handler becomes the user) or refused.
 */
package stub.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class WorkflowApi implements BackendServer.Api {

    private BackendServer server;

    @Override
    public void register(BackendServer server) {
        this.server = server;
        server.on("GET", "/api2/uiengine/config/workflow/{appId}/mobile", this::config);
        server.on("GET", "/api2/data/workflow/getinstance", r -> list(r, r.param("labelId"), null));
        server.on("GET", "/api2/data/workflow/getinstance/search", r -> list(r, null, r.param("searchText")));
        server.on("GET", "/api2/data/workflow/getinstance/subapp", this::subflows);
        server.on("GET", "/api2/data/workflow/newflowinstance", this::newInstance);
        server.on("GET", "/api2/data/workflow/getnodedetaillist", this::nodeDetail);
        server.on("GET", "/api2/data/workflow/getfielddetaillist", this::fieldDetail);
        server.on("GET", "/api2/data/workflow/getoperation", this::operation);
        server.on("GET", "/api2/data/workflow/getfilenames", this::fileNames);
        // an instance's Word files ("files": their paths), kept among the seed's files (seed/files/workflow/{instanceId})
        server.on("GET", "/files/workflow/{instanceId}/{name}", r -> java.nio.file.Files.readAllBytes(new java.io.File(System.getProperty("user.dir"),
                "stubs/stub/backend/seed/files/workflow/" + r.param("instanceId") + "/" + r.param("name")).toPath()));
        server.on("POST", "/api2/data/workflow/submitnode", this::submit);
        server.on("POST", "/api2/data/workflow/submitmaster", this::saveMaster);
        server.on("POST", "/api2/workflow/instance_node_assert/{workflowId}/{instanceId}/{nodeId}", this::nextNodes);
        server.on("POST", "/api2/workflow/instance_oprate", this::operate);
        server.on("GET", "/api2/data/workflow/getnodeslavelist", this::slaveList);
        server.on("GET", "/api2/data/workflow/getslavefields", this::slaveFields);
        server.on("POST", "/api2/data/workflow/addslave", this::addSlave);
        server.on("PUT", "/api2/data/workflow/editslave", this::editSlave);
        server.on("DELETE", "/api2/data/workflow/deleteslave", this::deleteSlave);
        server.on("POST", "/api2/uiengine/table/access/workflow/{appId}/{nodeId}/mobile", this::slaveControls);
        server.on("GET", "/api2/workflow/datacenter_validate/{workflowId}/{instanceId}/{nodeId}", this::validateSlaves);
        server.on("POST", "/api2/datacenter/data_compute", this::compute);
        server.on("POST", "/api2/datacenter/datasource/{tableId}/{fieldId}", this::datasource);
        server.on("POST", "/api2/datacenter/auto_import", this::autoImport);
        server.on("GET", "/api2/workflow/instance_history_new/{workflowId}/{instanceId}", this::history);
        server.on("GET", "/api2/workflow/instance_history_new/{workflowId}/{instanceId}/{nodeId}", this::history);
        server.on("GET", "/api2/data/mobileprinter/wFDetailPrint/{workflowId}/{instanceId}/{nodeId}", this::print);
        server.on("POST", "/api2/workflow/instance_send_copy", this::sendCopy);
        // A flow app has a board when it names a lane field.
        server.on("GET", "/api2/uiengine/view/isuse/workflow/{appId}", r -> BackendServer.ok(new JSONObject().fluentPut("board",
                String.valueOf(workflow(r.param("appId")) != null && workflow(r.param("appId")).containsKey("lane_field")))));
        server.on("GET", "/api2/uiengine/view/boardapp/workflow/{appId}", this::boards);
        server.on("POST", "/api2/uiengine/label/custom//workflow/{appId}", this::saveLabel);
        // A rich text field's pictures: the editor uploads one (multipart part upfile) and shows it from its name.
        server.on("POST", "/api/datacenter/attach/richtext", this::uploadRichText);
        server.on("GET", "/api/datacenter/attach/richtext/{name}", r -> {
            Object bytes = richText().get(r.param("name"));
            if (bytes == null) throw new java.nio.file.NoSuchFileException(r.param("name"));
            return bytes;
        });
        server.on("DELETE", "/api2/workflow/instance/{workflowId}/{instanceId}", r -> {
            JSONObject inst = instance(r.param("instanceId"));
            String error = inst == null ? "流程不存在" : act(inst, "delete", null, r);
            return error == null ? BackendServer.ok(true) : BackendServer.fail(500, error);
        });
        server.on("GET", "/api2/workflow/instance_export/{workflowId}/{labelId}", this::export);
    }

    private JSONObject data() {
        return server.data("workflow");
    }

    /** The pictures of rich text fields, by name. */
    private JSONObject richText() {
        if (data().getJSONObject("richtext") == null) data().put("richtext", new JSONObject());
        return data().getJSONObject("richtext");
    }

    /** A picture uploaded into a rich text: kept under a new name (a number, then the file's name), which the answer's url gives. */
    private Object uploadRichText(BackendServer.Request r) {
        for (String[] part : WorkWorldApi.parts(r)) {
            if (!"upfile".equals(part[0]) || part[1] == null) continue;
            String name = (richText().size() + 1) + "_" + part[1];
            richText().put(name, part[2].getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
            return new JSONObject(true).fluentPut("state", "SUCCESS").fluentPut("url", name);
        }
        return new JSONObject(true).fluentPut("state", "没有上传图片");
    }

    /** The user signed in. */
    private String me() {
        return server.currentUser();
    }

    private String userName(String id) {
        JSONObject u = server.user(id);
        return u == null ? "" : u.getString("realName");
    }

    private JSONObject workflow(String id) {
        return data().getJSONObject("workflows").getJSONObject(id);
    }

    private JSONObject node(JSONObject wf, String nodeId) {
        for (Object o : wf.getJSONArray("nodes")) {
            if (((JSONObject) o).getString("node_id").equals(nodeId)) return (JSONObject) o;
        }
        return null;
    }

    private JSONObject instance(String id) {
        for (Object o : server.list("workflow", "instances")) {
            if (((JSONObject) o).getString("instance_id").equals(id)) return (JSONObject) o;
        }
        return null;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static JSONObject status(int status) {
        JSONObject o = new JSONObject(true);
        o.put("status", status);
        return o;
    }

    /** The app's list configuration: app info, labels (with the user's custom filters), sorts, filter fields, settings. */
    private Object config(BackendServer.Request r) {
        JSONObject wf = workflow(r.param("appId"));
        if (wf == null) return BackendServer.fail(404, "没有该应用");
        JSONObject appInfo = new JSONObject(true);
        appInfo.put("id", r.param("appId"));
        appInfo.put("title", wf.getString("title"));
        // The flow's nodes (WorkNode_ and the node's id), which the filters by step offer.
        JSONObject nodes = new JSONObject(true);
        for (Object o : wf.getJSONArray("nodes")) nodes.put("WorkNode_" + ((JSONObject) o).getString("node_id"), ((JSONObject) o).getString("node_name"));
        appInfo.put("nodes", nodes);
        JSONObject sort = new JSONObject(true);
        sort.put("type", "desc");
        JSONObject rule = new JSONObject(true);
        rule.put("table", "workflow");
        rule.put("field", "created_at");
        rule.put("title", "创建时间");
        sort.put("rule", rule);
        JSONArray sorts = new JSONArray().fluentAdd(sort);
        if (wf.containsKey("sort")) sorts.addAll(wf.getJSONArray("sort"));
        JSONObject master = new JSONObject(true);
        master.put("sort", sorts);
        JSONObject table = new JSONObject(true);
        table.put("master", master);
        JSONObject expend = new JSONObject(true);
        expend.put("default_label", r.param("appId") + "_current");
        expend.put("add_button", "新建");
        JSONObject result = new JSONObject(true);
        result.put("app_info", appInfo);
        JSONObject fields = new JSONObject(true);
        JSONArray filter = new JSONArray();
        for (Object o : wf.getJSONArray("schemas")) {
            JSONObject s = (JSONObject) o;
            fields.put(s.getString("id"), o);
            // The form's fields filter by their type ("short_text" as a string); a location does not.
            if (!"loc".equals(s.getString("type"))) filter.add(new JSONObject(true).fluentPut("id", s.getString("id"))
                    .fluentPut("tableId", s.getString("belongs")).fluentPut("title", s.getString("title"))
                    .fluentPut("type", "short_text".equals(s.getString("type")) ? "string" : s.getString("type")));
        }
        expend.put("filter_fields", new JSONObject().fluentPut("filter", filter));
        expend.put("workflow_field", new JSONObject().fluentPut("field", data().getJSONArray("workflow_field")));
        JSONObject schema = new JSONObject(true);
        schema.put(wf.getString("table_id"), fields);
        result.put("schema", schema);
        JSONArray labels = new JSONArray();
        for (Object o : data().getJSONArray("labels")) {
            JSONObject label = (JSONObject) ((JSONObject) o).clone();
            labels.add(label.fluentPut("id", r.param("appId") + "_" + label.getString("id")));
        }
        for (Object o : server.list("workflow", "custom_labels")) {
            JSONObject label = (JSONObject) o;
            if (r.param("appId").equals(label.getString("app_id")) && me().equals(label.getString("user_id"))) labels.add(label);
        }
        result.put("label", labels);
        result.put("table", table);
        result.put("expend_config", expend);
        return BackendServer.ok(result);
    }

    /**
     * Whether an instance belongs under a label's filter for the current user; under a custom filter, if it is one of
     * the user's flows and meets the filter's condition; under no other label.
     */
    private boolean inLabel(JSONObject inst, String label) {
        String me = me();
        if ("handled".equals(label)) return inst.getJSONArray("handled_by").contains(me);
        if ("started".equals(label)) return me.equals(inst.getString("created_by"));
        if ("current".equals(label)) return "running".equals(inst.getString("status")) && (me.equals(inst.getString("handler"))
                || inst.getJSONObject("consign") != null && "untreated".equals(inst.getJSONObject("consign").getString("status")) && me.equals(inst.getJSONObject("consign").getString("to")));
        if ("copied".equals(label)) return inst.getJSONArray("copy_to") != null && inst.getJSONArray("copy_to").contains(me);
        if ("all".equals(label)) return me.equals(inst.getString("handler")) || me.equals(inst.getString("created_by"))
                || inst.getJSONArray("handled_by").contains(me) || inLabel(inst, "copied");
        for (Object o : server.list("workflow", "custom_labels")) {
            JSONObject custom = (JSONObject) o;
            if (!custom.getString("id").equals(inst.getString("workflow_id") + "_" + label)) continue;
            JSONObject record = new JSONObject();
            record.putAll(inst);
            record.putAll(inst.getJSONObject("values"));
            // The flow's state for the user (流程状态), its current step (当前步骤) and the steps the user handled (我的步骤).
            JSONArray states = new JSONArray(), mine = new JSONArray();
            for (String state : new String[]{"current", "handled"}) if (inLabel(inst, state)) states.add(state);
            if (!"running".equals(inst.getString("status"))) states.add("history");
            if (inst.getJSONArray("copy_to") != null && inst.getJSONArray("copy_to").contains(me)) states.add("sendCopy");
            for (Object h : inst.getJSONArray("history")) {
                if (me.equals(((JSONObject) h).getJSONArray("operate").getJSONObject(0).getString("handler"))) mine.add("WorkNode_" + ((JSONObject) h).getString("node_id"));
            }
            record.put("status", String.join(",", states.toJavaList(String.class)));
            record.put("current_steps", "WorkNode_" + inst.getString("node_id"));
            record.put("my_steps", String.join(",", mine.toJavaList(String.class)));
            return (me.equals(inst.getString("handler")) || me.equals(inst.getString("created_by")) || inst.getJSONArray("handled_by").contains(me))
                    && InfoApi.matches(record, JSON.parseObject(custom.getString("condition")).getJSONArray("value"));
        }
        return false;
    }

    /** A custom filter saved for a flow app (params: name and condition), kept for the user with its condition under 自定义筛选 (type 13). */
    private Object saveLabel(BackendServer.Request r) {
        JSONObject params = JSON.parseObject(r.param("params"));
        int id = data().getIntValue("next_label_id");
        data().put("next_label_id", id + 1);
        JSONObject label = new JSONObject(true);
        label.put("id", r.param("appId") + "_c" + id);
        label.put("app_id", r.param("appId"));
        label.put("user_id", me());
        label.put("name", params.getString("name"));
        label.put("type", "13");
        label.put("condition", params.getJSONObject("condition").toJSONString());
        server.list("workflow", "custom_labels").add(label);
        return BackendServer.ok(label);
    }

    /** An instance's value of a list field: its form's ("tableId_field") or its own (created_at, ...); "" when it has none. */
    private String value(JSONObject inst, String field) {
        String table = workflow(inst.getString("workflow_id")).getString("table_id") + "_";
        String v = field.startsWith(table) ? inst.getJSONObject("values").getString(field.substring(table.length())) : inst.getString(field);
        return v == null ? "" : v;
    }

    /** One list row (the app's FlowData). */
    private JSONObject row(JSONObject inst, String label) {
        JSONObject wf = workflow(inst.getString("workflow_id"));
        JSONObject node = node(wf, inst.getString("node_id"));
        JSONObject row = new JSONObject(true);
        row.put("instance_id", inst.getString("instance_id"));
        row.put("workflow_id", inst.getString("workflow_id"));
        row.put("workflow_title", wf.getString("title"));
        row.put("key_column", wf.getString("key_field"));
        row.put("key_column_value", inst.getJSONObject("values").getString(wf.getString("key_field")));
        row.put("created_by_id", inst.getString("created_by"));
        row.put("created_by_name", userName(inst.getString("created_by")));
        row.put("handler_id", inst.getString("handler"));
        row.put("handler_name", userName(inst.getString("handler")));
        row.put("created_at", inst.getString("created_at"));
        JSONObject consign = inst.getJSONObject("consign");
        boolean consigning = consign != null && "untreated".equals(consign.getString("status"));
        row.put("status", consigning && me().equals(consign.getString("from")) ? "commissioned_from_me"
                : consigning && me().equals(consign.getString("to")) ? "commissioned_to_me" : inst.getString("status"));
        row.put("type", "handled".equals(label) ? "handled" : "copied".equals(label) ? "sendCopy"
                : "running".equals(inst.getString("status")) ? "current" : "history");
        if (wf.getString("list_field") != null) {
            row.put("list_field", wf.getString("list_field"));
            row.put("list_field_value", inst.getJSONObject("values").getString(wf.getString("list_field")));
        }
        row.put("field_color", InfoApi.colors(wf.getJSONArray("column_color"), inst.getJSONObject("values"), "").toJSONString());
        row.put("urge", inst.getJSONArray("urge"));
        row.put("opration", operations(inst));
        JSONObject n = new JSONObject(true);
        n.put("node_key", node.getString("node_id"));
        n.put("node_title", node.getString("node_name"));
        // A running flow past its deadline is 已超时, one due within a day 即将超时.
        String deadline = "running".equals(inst.getString("status")) ? inst.getString("deadline") : null;
        n.put("chaoshi_status", deadline == null ? "" : deadline.compareTo(now()) < 0 ? "已超时"
                : deadline.compareTo(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 86400000L))) < 0 ? "即将超时" : "");
        row.put("nodes", new JSONArray().fluentAdd(n));
        // The steps the user handled (submitted), the last one latest: 取回 takes the flow back to it.
        JSONArray steps = new JSONArray();
        for (Object o : inst.getJSONArray("history")) {
            JSONObject h = (JSONObject) o, op = h.getJSONArray("operate").getJSONObject(0);
            if ("node".equals(op.getString("status")) && me().equals(op.getString("handler"))) {
                steps.add(new JSONObject(true).fluentPut("step_id", h.getString("node_id")).fluentPut("label", h.getString("title")));
            }
        }
        row.put("my_steps", steps);
        return row;
    }

    /** A page (params[paging]) of instances as list rows, count and jobs: the flows of a flow app's chart (InfoApi). */
    static JSONObject chartRows(BackendServer server, java.util.List<JSONObject> instances, BackendServer.Request r) {
        WorkflowApi api = new WorkflowApi();
        api.server = server;
        int start = r.intParam("params[paging][start]", 0);
        JSONArray jobs = new JSONArray();
        for (int i = start; i < instances.size() && i < start + r.intParam("params[paging][perPage]", 15); i++) jobs.add(api.row(instances.get(i), null));
        return new JSONObject(true).fluentPut("count", instances.size()).fluentPut("jobs", jobs);
    }

    /** The rows of a label ("appId_filter", of that app) or of a search, filtered and paged: count and jobs. */
    private Object list(BackendServer.Request r, String labelId, String search) {
        String app = labelId == null ? r.param("appId") : labelId.substring(0, labelId.lastIndexOf('_'));
        String label = labelId == null ? null : labelId.substring(labelId.lastIndexOf('_') + 1);
        int perPage = r.intParam("perPage", 15);
        int start = r.intParam("startPage", 0);
        JSONArray all = new JSONArray();
        // A board lane asks for the flows of its lane value.
        JSONArray lane = r.param("bViewCondition") == null ? null : JSON.parseArray(r.param("bViewCondition"));
        for (Object o : server.list("workflow", "instances")) {
            JSONObject inst = (JSONObject) o;
            if (app != null && !app.equals(inst.getString("workflow_id"))) continue;
            if (label != null && !inLabel(inst, label)) continue;
            if (!InfoApi.matches(inst.getJSONObject("values"), lane)) continue;
            if (search != null && !search.isEmpty()) {
                String text = inst.getJSONObject("values").toJSONString() + userName(inst.getString("created_by"));
                if (!text.contains(search)) continue;
            }
            all.add(row(inst, label));
            // A board's card shows the app's two card fields under the key column.
            for (int i = 0; lane != null && i < 2; i++) {
                String field = workflow(app).getJSONArray("card_fields").getString(i), name = i == 0 ? "board_first_field" : "board_match_field";
                all.getJSONObject(all.size() - 1).fluentPut(name, field).put(name + "_value", inst.getJSONObject("values").getString(field));
            }
        }
        String field = r.param("order[field]", "created_at");
        java.util.Comparator<Object> order = (a, b) -> InfoApi.compare(value(instance(((JSONObject) a).getString("instance_id")), field),
                value(instance(((JSONObject) b).getString("instance_id")), field));
        all.sort("asc".equals(r.param("order[type]")) ? order : order.reversed());
        JSONArray page = new JSONArray();
        for (int i = start * perPage; i < all.size() && i < (start + 1) * perPage; i++) page.add(all.get(i));
        JSONObject result = new JSONObject(true);
        result.put("count", all.size());
        result.put("jobs", page);
        JSONObject o = status(1200);
        o.put("result", result);
        return o;
    }

    /** The lanes of a flow app's board: one per value of its lane field among the label's flows, with their count. */
    private Object boards(BackendServer.Request r) {
        JSONObject wf = workflow(r.param("appId"));
        if (wf == null || !wf.containsKey("lane_field")) return BackendServer.fail(404, "没有看板");
        String label = r.param("labelId", "").substring(r.param("labelId", "").lastIndexOf('_') + 1);
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Object o : server.list("workflow", "instances")) {
            JSONObject inst = (JSONObject) o;
            if (!r.param("appId").equals(inst.getString("workflow_id")) || !inLabel(inst, label)) continue;
            String v = inst.getJSONObject("values").getString(wf.getString("lane_field"));
            counts.merge(v == null ? "" : v, 1, Integer::sum);
        }
        JSONArray lanes = new JSONArray();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            lanes.add(new JSONObject(true).fluentPut("title", e.getKey()).fluentPut("table", wf.getString("table_id"))
                    .fluentPut("field", wf.getString("lane_field")).fluentPut("value", e.getKey()).fluentPut("count", e.getValue()));
        }
        JSONObject result = new JSONObject(true);
        // The cards: the key column, then the app's two card fields.
        JSONObject cards = new JSONObject(true);
        cards.put("key_column", new JSONObject().fluentPut("field", wf.getString("key_field")));
        cards.put("firstField", new JSONObject().fluentPut("field", wf.getJSONArray("card_fields").getString(0)));
        cards.put("matchField", new JSONObject().fluentPut("field", wf.getJSONArray("card_fields").getString(1)));
        result.put("laneField", cards.toJSONString());
        result.put("lane", lanes.toJSONString());
        result.put("laneCount", lanes.size());
        return BackendServer.ok(result);
    }

    /**
     * The node's next steps as the app reads them (a JSON text): by "workflowId_nodeId", the step's node and label,
     * with the preset users fixed ("defaultExecutor" 1) unless the node's "executor" lets the user choose among them.
     */
    private String nextStep(JSONObject wf, String workflowId, JSONObject node, JSONObject inst) {
        JSONObject steps = new JSONObject(true);
        java.util.List<JSONObject> nodes = following(wf, node);
        for (Object o : inst.getJSONArray("pending") == null ? new JSONArray() : inst.getJSONArray("pending")) {
            nodes.add(node(wf, ((JSONObject) o).getString("node_id")));
        }
        for (JSONObject next : nodes) {
            JSONObject step = new JSONObject(true);
            step.put("NodeId", next.getString("node_id"));
            step.put("Label", next.getString("node_name"));
            step.put("Executor", next.getString("executor") == null ? "{\"defaultExecutor\":\"1\"}" : next.getString("executor"));
            step.put("Valid", true);
            steps.put(workflowId + "_" + next.getString("node_id"), step);
        }
        return steps.toJSONString();
    }

    /** A node with its fields: values of the instance, writable only on the current node of its handler. */
    private JSONObject flowNode(JSONObject wf, JSONObject inst, JSONObject node) {
        boolean current = inst != null && node.getString("node_id").equals(inst.getString("node_id"))
                && "running".equals(inst.getString("status")) && me().equals(inst.getString("handler"));
        JSONObject n = new JSONObject(true);
        n.put("workflow_id", inst.getString("workflow_id"));
        n.put("instance_id", inst.getString("instance_id"));
        n.put("node_id", node.getString("node_id"));
        n.put("node_name", node.getString("node_name"));
        n.put("is_current_node", current);
        n.put("next_step", nextStep(wf, inst.getString("workflow_id"), node, inst));
        JSONArray fields = new JSONArray();
        for (Object o : wf.getJSONArray("schemas")) {
            JSONObject schema = (JSONObject) o;
            JSONObject value = new JSONObject(true);
            value.put("id", inst.getString("instance_id"));
            value.put("value", inst.getJSONObject("values").getString(schema.getString("id")));
            value.put("access_readable", true);
            value.put("access_changeable", current && node.getJSONArray("writable").contains(schema.getString("id")));
            value.put("access_deleteable", false);
            JSONObject f = new JSONObject(true);
            f.put("table_id", wf.getString("table_id"));
            f.put("table_title", wf.getString("table_title"));
            f.put("table_type", "master");
            f.put("schema", schema);
            f.put("value", value);
            fields.add(f);
        }
        n.put("fields", fields);
        JSONArray slaves = new JSONArray();
        for (Object o : wf.getJSONArray("slaves")) {
            slaves.add(slaveTable(inst, (JSONObject) o, current && ((JSONObject) o).getJSONArray("writable_on")
                    .contains(node.getString("node_id"))));
        }
        n.put("slave_tables", slaves);
        n.put("operate", new JSONArray());
        // The fields that the node's branches read: a change of one asks for the next nodes again.
        JSONArray listen = new JSONArray();
        for (Object b : node.getJSONArray("branches") == null ? new JSONArray() : node.getJSONArray("branches")) {
            for (Object c : ((JSONObject) b).getJSONObject("rule").getJSONArray("conditions")) {
                listen.add(new JSONObject().fluentPut("fieldId", ((JSONObject) c).getString("field")));
            }
        }
        n.put("listen_form_fields", listen);
        return n;
    }

    /** Every node that may follow a node: its next, then the node of each of its branches. */
    private java.util.List<JSONObject> following(JSONObject wf, JSONObject node) {
        java.util.List<JSONObject> list = new java.util.ArrayList<>();
        if (node(wf, node.getString("next")) != null) list.add(node(wf, node.getString("next")));
        for (Object b : node.getJSONArray("branches") == null ? new JSONArray() : node.getJSONArray("branches")) {
            list.add(node(wf, ((JSONObject) b).getString("node")));
        }
        return list;
    }

    /**
     * The nodes that follow a node on these form values: the nodes left waiting by an earlier step with several next
     * nodes, else its next and each branch whose rule (AND of conditions on the form's fields) the values meet.
     */
    private java.util.List<JSONObject> nextOf(JSONObject inst, JSONObject wf, JSONObject node, JSONObject values) {
        java.util.List<JSONObject> list = new java.util.ArrayList<>();
        JSONArray pending = inst.getJSONArray("pending");
        if (pending != null && !pending.isEmpty()) {
            for (Object o : pending) list.add(node(wf, ((JSONObject) o).getString("node_id")));
            return list;
        }
        if (node(wf, node.getString("next")) != null) list.add(node(wf, node.getString("next")));
        for (Object b : node.getJSONArray("branches") == null ? new JSONArray() : node.getJSONArray("branches")) {
            boolean holds = true;
            for (Object c : ((JSONObject) b).getJSONObject("rule").getJSONArray("conditions")) {
                JSONObject condition = (JSONObject) c;
                holds &= InfoApi.matches(values, new JSONArray().fluentAdd(new JSONObject().fluentPut("field", condition.getString("field"))
                        .fluentPut("symbol", condition.getString("type")).fluentPut("value", condition.getJSONArray("value").getJSONObject(0).getString("value"))));
            }
            if (holds) list.add(node(wf, ((JSONObject) b).getString("node")));
        }
        return list;
    }

    /**
     * Who may handle a node, by kind as the app reads them: "fixed" (its users), "specific" / "appgroup" / "draft" (the
     * departments, roles or contacts it names, a department with the blacklist of those left out), "form" (the users
     * a form field names), "back" (who handled the node it names before), or "[]" when it names none (a free pick).
     */
    private Object assignTo(JSONObject inst, JSONObject next, JSONObject values) {
        JSONObject assign = new JSONObject(true);
        // a node left waiting by an earlier step keeps the user chosen for it then
        for (Object o : inst.getJSONArray("pending") == null ? new JSONArray() : inst.getJSONArray("pending")) {
            if (next.getString("node_id").equals(((JSONObject) o).getString("node_id"))) {
                return assign.fluentPut("fixed", members(new JSONArray().fluentAdd(((JSONObject) o).getString("handler"))));
            }
        }
        JSONArray fixed = members(next.getJSONArray("users"));
        if (!fixed.isEmpty()) assign.put("fixed", fixed);
        JSONObject kinds = next.getJSONObject("assign") == null ? new JSONObject() : next.getJSONObject("assign");
        for (String kind : kinds.keySet()) {
            JSONArray ids = new JSONArray();
            if ("form".equals(kind)) {
                String v = values.getString(kinds.getString(kind));
                for (Object u : server.list("login", "users")) {
                    if (v != null && v.contains(((JSONObject) u).getString("userId"))) ids.add(((JSONObject) u).getString("userId"));
                }
            } else if ("back".equals(kind)) {
                for (Object h : inst.getJSONArray("history")) {
                    JSONObject op = ((JSONObject) h).getJSONArray("operate").getJSONObject(0);
                    if (kinds.getString(kind).equals(((JSONObject) h).getString("node_id")) && "node".equals(op.getString("status"))
                            && !ids.contains(op.getString("handler"))) ids.add(op.getString("handler"));
                }
            }
            assign.put(kind, ids.isEmpty() ? kinds.getJSONArray(kind) : members(ids));
        }
        return assign.isEmpty() || "[]".equals(String.valueOf(assign.get("draft"))) && assign.size() == 1 ? "[]" : assign;
    }

    private JSONArray members(JSONArray ids) {
        JSONArray members = new JSONArray();
        for (Object u : ids) {
            JSONObject user = new JSONObject(true);
            user.put("id", u);
            user.put("name", userName((String) u));
            user.put("type", "member");
            for (Object d : server.data("portal").getJSONArray("departments")) { // the department the org picker shows it under
                JSONObject u2 = server.user((String) u);
                if (u2 != null && ((JSONObject) d).getString("name").equals(u2.getString("depName"))) user.put("parent_id", ((JSONObject) d).getString("id"));
            }
            members.add(user);
        }
        return members;
    }

    /**
     * The user who gets a node from one the submit assigned it (a member; a department's or role's first user who is
     * not on its blacklist).
     */
    private String resolve(JSONObject assigned) {
        if ("member".equals(assigned.getString("type")) || assigned.getString("type") == null) return assigned.getString("id");
        JSONArray nodes = new JSONArray();
        nodes.addAll(server.data("portal").getJSONArray("departments"));
        nodes.addAll(server.data("portal").getJSONArray("roles"));
        String name = null;
        for (Object o : nodes) {
            if (((JSONObject) o).getString("id").equals(assigned.getString("id"))) name = ((JSONObject) o).getString("name");
        }
        String blacklist = String.valueOf(assigned.get("blacklist"));
        for (Object o : server.list("login", "users")) {
            JSONObject u = (JSONObject) o;
            JSONObject account = server.data("account").getJSONObject("profiles").getJSONObject(u.getString("userId"));
            boolean in = name != null && (name.equals(u.getString("depName")) || account != null && name.equals(account.getString("roleName")));
            if (in && !blacklist.contains("\"" + u.getString("userId") + "\"")) return u.getString("userId");
        }
        return null;
    }

    /** Starts a new instance at the first node, handled by the current user. */
    private Object newInstance(BackendServer.Request r) {
        String wfId = r.param("workflowId");
        JSONObject wf = wfId == null ? null : workflow(wfId);
        if (wf == null) {
            JSONObject o = status(1001);
            o.put("error", "流程不存在");
            return o;
        }
        int id = data().getIntValue("next_instance_id");
        data().put("next_instance_id", id + 1);
        JSONObject inst = new JSONObject(true);
        inst.put("instance_id", String.valueOf(id));
        inst.put("workflow_id", wfId);
        JSONObject first = wf.getJSONArray("nodes").getJSONObject(0);
        inst.put("node_id", first.getString("node_id"));
        inst.put("status", "running");
        inst.put("created_by", me());
        inst.put("created_at", now());
        inst.put("handler", me());
        inst.put("handled_by", new JSONArray());
        inst.put("values", new JSONObject());
        // An identifier field gets its number from its rule and the numbers the flow's instances hold.
        for (Object o : wf.getJSONArray("schemas")) {
            JSONObject schema = (JSONObject) o;
            if (!"identifier".equals(schema.getString("type"))) continue;
            int count = 0;
            for (Object i : server.list("workflow", "instances")) {
                if (wfId.equals(((JSONObject) i).getString("workflow_id"))
                        && ((JSONObject) i).getJSONObject("values").getString(schema.getString("id")) != null) count++;
            }
            inst.getJSONObject("values").put(schema.getString("id"),
                    FieldApi.identifier(JSON.parseObject(schema.getString("metadata")).getJSONObject("rule"), count));
        }
        inst.put("urge", new JSONArray());
        inst.put("history", new JSONArray());
        JSONObject slaves = new JSONObject();
        for (Object o : wf.getJSONArray("slaves")) {
            slaves.put(((JSONObject) o).getString("slave_id"), new JSONArray());
        }
        inst.put("slaves", slaves);
        server.list("workflow", "instances").add(inst);
        JSONObject o = status(1200);
        o.put("node", flowNode(wf, inst, first));
        return o;
    }

    /** Every node an instance passed, up to its current one, and the key of the node the user has to do (none when it waits on another). */
    private Object nodeDetail(BackendServer.Request r) {
        JSONObject inst = instance(r.param("instanceId", ""));
        if (inst == null) return status(1000);
        JSONObject wf = workflow(inst.getString("workflow_id"));
        JSONArray nodes = new JSONArray();
        for (Object o : wf.getJSONArray("nodes")) {
            JSONObject node = (JSONObject) o;
            if (node.getString("next") == null) break;
            nodes.add(flowNode(wf, inst, node));
            if (node.getString("node_id").equals(inst.getString("node_id"))) break;
        }
        JSONObject o = status(1200);
        o.put("todo_node_key", "running".equals(inst.getString("status")) && me().equals(inst.getString("handler")) ? inst.getString("node_id") : "");
        o.put("nodes", nodes);
        o.put("version", "1");
        return o;
    }

    private Object fieldDetail(BackendServer.Request r) {
        JSONObject wf = workflow(r.param("workflowId", ""));
        JSONObject o = status(wf == null ? 1001 : 1200);
        JSONArray schemas = new JSONArray();
        if (wf != null) {
            schemas.addAll(wf.getJSONArray("schemas"));
            for (Object slave : wf.getJSONArray("slaves")) {
                schemas.addAll(((JSONObject) slave).getJSONArray("schemas"));
            }
        }
        o.put("schemas", schemas);
        return o;
    }

    /** The Word files made from an instance (its "files", their addresses as a JSON text): none until one is made. */
    private Object fileNames(BackendServer.Request r) {
        JSONObject inst = instance(r.param("instanceId", ""));
        if (inst == null) return status(1001);
        JSONObject o = status(1200);
        o.put("result", inst.getJSONArray("files") == null ? "[]" : inst.getJSONArray("files").toJSONString());
        return o;
    }

    private Object operation(BackendServer.Request r) {
        // A flow opened from 抄送我的 is a copy, read only: no operations.
        if (r.param("labelId", "").endsWith("_copied")) return status(1200).fluentPut("operation", new JSONArray());
        JSONArray ops = operations(instance(r.param("instanceId", "")));
        JSONObject o = status(1200);
        o.put("result", ops);
        o.put("data", ops);
        o.put("operation", ops);
        return o;
    }

    /**
     * The operations on an instance: its history once a node is passed; while it runs, urge for its creator, reject for
     * its handler past the first node, entrust for its handler (or, while a consign waits, accept / refuse for the one it
     * is consigned to and cancel for the one who consigned it), take back for the one who sent it on while the next
     * handler has not acted, interrupt for its creator or handler, overdue for its handler past its deadline, copy and
     * print; resume on an interrupted one for its creator or handler; delete for its creator.
     */
    private JSONArray operations(JSONObject inst) {
        JSONArray ops = new JSONArray();
        if (inst != null && !inst.getJSONArray("history").isEmpty()) ops.add(op("HISTORY", "流程历史"));
        boolean mine = inst != null && (me().equals(inst.getString("created_by")) || me().equals(inst.getString("handler")));
        if (inst != null && "running".equals(inst.getString("status"))) {
            JSONObject wf = workflow(inst.getString("workflow_id"));
            JSONObject consign = inst.getJSONObject("consign");
            boolean consigning = consign != null && "untreated".equals(consign.getString("status"));
            if (me().equals(inst.getString("created_by")) && !me().equals(inst.getString("handler"))) {
                ops.add(op("URGE", "催办"));
            }
            if (me().equals(inst.getString("handler"))
                    && !wf.getJSONArray("nodes").getJSONObject(0).getString("node_id").equals(inst.getString("node_id"))) {
                ops.add(op("BACKSPACE", "回退"));
            }
            if (me().equals(inst.getString("handler")) && !consigning) ops.add(op("ENTRUST", "委托"));
            if (consigning && me().equals(consign.getString("to"))) {
                ops.add(op("RECIEVEENTRUST", "接受委托"));
                ops.add(op("REFUSEENTRUST", "拒绝委托"));
            }
            if (consigning && me().equals(consign.getString("from"))) ops.add(op("CANCELENTRUST", "取消委托"));
            if (sentOnBy(inst, me()) != null) ops.add(op("GETBACK", "取回"));
            if (mine) ops.add(op("BREAKWORKFOLW", "中断"));
            if (me().equals(inst.getString("handler")) && inst.getString("deadline") != null && inst.getString("deadline").compareTo(now()) < 0) {
                ops.add(op("BEYONDTIME", "逾期"));
            }
            ops.add(op("CCWORKFLOW", "抄送"));
            ops.add(op("PRINT", "打印"));
        }
        if (mine && "interrupt".equals(inst.getString("status"))) ops.add(op("RECOVERWORKFLOW", "恢复"));
        if (inst != null && me().equals(inst.getString("created_by"))) ops.add(op("DELETEWORKFLOW", "删除"));
        return ops;
    }

    /**
     * The node that the user submitted the running instance from, when its next handler has not acted since (a copy,
     * interrupt, resume or consign moves nothing, so the last entry of another kind tells); else null.
     */
    private String sentOnBy(JSONObject inst, String user) {
        JSONArray history = inst.getJSONArray("history");
        if (!"running".equals(inst.getString("status")) || user.equals(inst.getString("handler")) || history.isEmpty()) return null;
        int i = history.size() - 1;
        while (i > 0 && java.util.Arrays.asList("cc", "interrupt", "resume", "sendConsign", "consign", "rejectConsign", "cancelConsign")
                .contains(history.getJSONObject(i).getJSONArray("operate").getJSONObject(0).getString("status"))) i--;
        JSONObject last = history.getJSONObject(i), op = last.getJSONArray("operate").getJSONObject(0);
        JSONObject from = node(workflow(inst.getString("workflow_id")), last.getString("node_id"));
        return "node".equals(op.getString("status")) && user.equals(op.getString("handler")) && from != null
                && inst.getString("node_id").equals(from.getString("next")) ? from.getString("node_id") : null;
    }

    private static JSONObject op(String id, String title) {
        JSONObject o = new JSONObject(true);
        o.put("id", id);
        o.put("title", title);
        o.put("type", id);
        o.put("access", new JSONArray());
        return o;
    }

    /** Stores the values of writable fields; a missing required value is refused with the field's title. */
    private String store(JSONObject inst, JSONArray fields, boolean checkRequired) {
        JSONObject wf = workflow(inst.getString("workflow_id"));
        JSONObject node = node(wf, inst.getString("node_id"));
        JSONObject values = inst.getJSONObject("values");
        for (Object o : fields == null ? new JSONArray() : fields) {
            JSONObject f = (JSONObject) o;
            JSONObject schema = f.getJSONObject("schema");
            String id = schema == null ? f.getString("name") : schema.getString("id");
            if (id == null || !node.getJSONArray("writable").contains(id)) continue;
            Object v = f.get("value");
            if (v instanceof JSONObject) v = ((JSONObject) v).get("value");
            values.put(id, v == null ? "" : v instanceof String ? v : JSON.toJSONString(v));
        }
        if (checkRequired) {
            for (Object o : wf.getJSONArray("schemas")) {
                JSONObject schema = (JSONObject) o;
                String v = values.getString(schema.getString("id"));
                if ("1".equals(schema.getString("required")) && node.getJSONArray("writable").contains(schema.getString("id"))
                        && (v == null || v.trim().isEmpty())) {
                    return schema.getString("title") + "不能为空";
                }
            }
        }
        return null;
    }

    private JSONObject addHistory(JSONObject inst, JSONObject node, String status, String message) {
        JSONObject op = new JSONObject(true);
        op.put("status", status);
        op.put("handler", me());
        op.put("handler_name", userName(me()));
        op.put("last_modified", now());
        op.put("message", message);
        op.put("data", new JSONArray());
        JSONObject h = new JSONObject(true);
        h.put("node_id", node.getString("node_id"));
        h.put("title", node.getString("node_name"));
        h.put("finished_at", now());
        h.put("operate", new JSONArray().fluentAdd(op));
        inst.getJSONArray("history").add(h);
        return op;
    }

    /** The fields of the form whose values differ from before (field_name, field_type, oldValue, newValue), as the history shows them. */
    private JSONArray changes(JSONObject inst, JSONObject before) {
        JSONArray data = new JSONArray();
        for (Object o : workflow(inst.getString("workflow_id")).getJSONArray("schemas")) {
            JSONObject schema = (JSONObject) o;
            String old = before.getString(schema.getString("id")), now = inst.getJSONObject("values").getString(schema.getString("id"));
            if ((old == null ? "" : old).equals(now == null ? "" : now)) continue;
            JSONObject d = new JSONObject(true);
            d.put("field_name", schema.getString("title"));
            d.put("field_type", schema.getString("type"));
            // a data source value shows as its title (the text before "#@")
            d.put("oldValue", old == null || old.isEmpty() ? null : old.replaceAll("#@.*", ""));
            d.put("newValue", now == null ? null : now.replaceAll("#@.*", ""));
            data.add(d);
        }
        return data;
    }

    /** A history entry of a consign (sendConsign, consign, rejectConsign, cancelConsign): who gave it, to whom. */
    private void consignHistory(JSONObject inst, JSONObject consign, String status) {
        JSONObject op = addHistory(inst, node(workflow(inst.getString("workflow_id")), inst.getString("node_id")), status, consign.getString("message"));
        op.put("from", consign.getString("from"));
        op.put("from_name", userName(consign.getString("from")));
        op.put("to", consign.getString("to"));
        op.put("to_name", userName(consign.getString("to")));
    }

    /** The data modified by a save: a data_modify entry with the fields changed, by the user. */
    private void modifyHistory(JSONObject inst, JSONObject before) {
        JSONArray data = changes(inst, before);
        if (data.isEmpty()) return;
        JSONObject op = addHistory(inst, node(workflow(inst.getString("workflow_id")), inst.getString("node_id")), "data_modify", null);
        op.put("modifier", userName(me()));
        op.put("modifier_id", me());
        op.put("data", data);
    }

    /** Save ("save") or submit a node: a submit moves the instance to the next node and its user. */
    private Object submit(BackendServer.Request r) {
        JSONObject node = JSON.parseObject(r.param("data", "{}"));
        JSONObject inst = instance(node.getString("instance_id"));
        JSONObject o;
        if (inst == null || !"running".equals(inst.getString("status")) || !me().equals(inst.getString("handler"))
                || !inst.getString("node_id").equals(node.getString("node_id"))) {
            o = status(1001);
            o.put("error", "该节点已处理");
            return o;
        }
        boolean save = "save".equals(node.getString("button"));
        JSONObject before = (JSONObject) inst.getJSONObject("values").clone();
        String error = store(inst, node.getJSONArray("fields"), !save);
        if (error != null) {
            o = status(1001);
            o.put("error", error);
            return o;
        }
        if (!save) {
            JSONObject wf = workflow(inst.getString("workflow_id"));
            JSONObject current = node(wf, inst.getString("node_id"));
            java.util.List<JSONObject> nexts = nextOf(inst, wf, current, inst.getJSONObject("values"));
            JSONObject next = nexts.get(0);
            JSONArray pending = new JSONArray();
            for (int i = 1; i < nexts.size(); i++) {
                String chosen = nextUser(node, nexts.get(i), inst);
                pending.add(new JSONObject(true).fluentPut("node_id", nexts.get(i).getString("node_id")).fluentPut("handler", chosen));
            }
            String handler = nextUser(node, next, inst);
            inst.put("pending", pending);
            addHistory(inst, current, "node", null).put("data", changes(inst, before));
            if (!inst.getJSONArray("handled_by").contains(me())) inst.getJSONArray("handled_by").add(me());
            inst.put("node_id", next.getString("node_id"));
            if (next.getString("next") == null) {
                inst.put("status", "finish");
                inst.put("handler", "");
            } else {
                inst.put("handler", handler);
            }
        } else {
            modifyHistory(inst, before);
        }
        return status(1200);
    }

    /** The user chosen for the next node in the submit (node_next_user), else the node's first user. */
    private String nextUser(JSONObject submitted, JSONObject next, JSONObject inst) {
        JSONArray chosen = submitted.getJSONArray("node_next_user");
        for (Object o : chosen == null ? new JSONArray() : chosen) {
            JSONObject n = (JSONObject) o;
            JSONArray to = n.getJSONArray("AssignedTo");
            if (next.getString("node_id").equals(n.getString("node_id")) && to != null && !to.isEmpty()) {
                String u = resolve(to.getJSONObject(0));
                if (u != null) return u;
            }
        }
        // a node left waiting goes to the user chosen for it then
        for (Object o : inst.getJSONArray("pending") == null ? new JSONArray() : inst.getJSONArray("pending")) {
            if (next.getString("node_id").equals(((JSONObject) o).getString("node_id"))) return ((JSONObject) o).getString("handler");
        }
        JSONArray users = next.getJSONArray("users");
        return users.isEmpty() ? me() : users.getString(0);
    }

    /** Saves the master fields of the current node without moving on. */
    private Object saveMaster(BackendServer.Request r) {
        JSONObject inst = instance(r.param("instanceId", ""));
        if (inst == null) return BackendServer.fail(404, "流程不存在");
        JSONArray fields = new JSONArray();
        String form = r.param("form_data", r.param("data", "[]"));
        for (Object o : JSON.parseArray(form)) {
            JSONObject t = (JSONObject) o;
            JSONObject f = new JSONObject();
            String name = t.getString("name");
            String table = workflow(inst.getString("workflow_id")).getString("table_id") + "_";
            f.put("name", name.startsWith(table) ? name.substring(table.length()) : name);
            f.put("value", t.getString("value"));
            fields.add(f);
        }
        JSONObject before = (JSONObject) inst.getJSONObject("values").clone();
        store(inst, fields, false);
        modifyHistory(inst, before);
        JSONObject o = status(1200);
        o.put("recordId", inst.getString("instance_id"));
        return o;
    }

    /** The node after the given one, with the users it may go to. */
    private Object nextNodes(BackendServer.Request r) {
        JSONObject wf = workflow(r.param("workflowId"));
        JSONObject node = wf == null ? null : node(wf, r.param("nodeId"));
        if (node == null) return BackendServer.fail(404, "节点不存在");
        JSONArray result = new JSONArray();
        JSONObject inst = instance(r.param("instanceId"));
        // The form's values as sent (name "tableId_fieldId"), over the instance's own.
        JSONObject values = new JSONObject();
        if (inst != null) values.putAll(inst.getJSONObject("values"));
        for (Object o : JSON.parseArray(r.param("form_data", "[]"))) {
            String name = ((JSONObject) o).getString("name");
            if (name.startsWith(wf.getString("table_id") + "_")) values.put(name.substring(wf.getString("table_id").length() + 1), ((JSONObject) o).getString("value"));
        }
        for (JSONObject next : inst == null ? following(wf, node) : nextOf(inst, wf, node, values)) {
            JSONObject n = new JSONObject(true);
            n.put("key", next.getString("node_id"));
            n.put("node_name", next.getString("node_name"));
            n.put("assignto", inst == null ? "[]" : assignTo(inst, next, values));
            result.add(n);
        }
        return BackendServer.ok(result);
    }

    /**
     * One operation on one instance (instantid), or on each of the batch's records (their instanceId): the batch answers
     * whether all succeeded and the error of each that did not.
     */
    private Object operate(BackendServer.Request r) {
        String action = r.param("action", "");
        if (r.param("records") == null) {
            JSONObject inst = instance(r.param("instantid", ""));
            String error = inst == null ? "流程不存在" : act(inst, action, r.param("nodeid"), r);
            return error == null ? BackendServer.ok(null) : BackendServer.fail(500, error);
        }
        JSONArray errors = new JSONArray();
        for (Object o : JSON.parseArray(r.param("records"))) {
            JSONObject record = (JSONObject) o;
            JSONObject inst = instance(record.getString("instanceId"));
            String error = inst == null ? "流程不存在" : act(inst, action, record.getString("nodeId"), r);
            if (error != null) {
                JSONObject e = new JSONObject(true);
                e.put("instanceId", record.getString("instanceId"));
                e.put("msg", error);
                errors.add(e);
            }
        }
        JSONObject result = new JSONObject(true);
        result.put("allSuccess", errors.isEmpty());
        result.put("errors", errors);
        return BackendServer.ok(result);
    }

    /**
     * urge, huitui (back to the node before), doCommissioned (entrust to the assigned user), delete, interrupt, resume,
     * quhui (take back), accept / refuse / cancel a consign: one case each, where what an operation causes is added.
     */
    private String act(JSONObject inst, String action, String nodeId, BackendServer.Request r) {
        JSONObject wf = workflow(inst.getString("workflow_id"));
        switch (action) {
            case "urge": {
                JSONObject u = new JSONObject(true);
                u.put("sender_name", userName(me()));
                u.put("send_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
                u.put("msg", r.param("message", ""));
                inst.getJSONArray("urge").add(u);
                Notices.flow(server, inst, "urge", r.param("message", ""), inst.getString("handler"));
                return null;
            }
            case "huitui": {
                if (!me().equals(inst.getString("handler"))) return "无权回退";
                JSONArray nodes = wf.getJSONArray("nodes");
                for (int i = 1; i < nodes.size(); i++) {
                    if (nodes.getJSONObject(i).getString("node_id").equals(inst.getString("node_id"))) {
                        JSONObject back = nodes.getJSONObject(i - 1);
                        addHistory(inst, nodes.getJSONObject(i), "backspace", r.param("message"));
                        inst.put("node_id", back.getString("node_id"));
                        inst.put("handler", i - 1 == 0 ? inst.getString("created_by") : back.getJSONArray("users").getString(0));
                        return null;
                    }
                }
                return "已是第一个节点";
            }
            case "doCommissioned": {
                if (!me().equals(inst.getString("handler"))) return "无权委托";
                JSONObject consign = new JSONObject(true);
                consign.put("from", me());
                consign.put("to", JSON.parseArray(r.param("assigned", "[]")).getJSONObject(0).getString("id"));
                consign.put("status", "untreated");
                consign.put("message", r.param("message", ""));
                inst.put("consign", consign);
                Notices.consign(server, inst, consign);
                consignHistory(inst, consign, "sendConsign");
                return null;
            }
            case "delete":
                if (!me().equals(inst.getString("created_by"))) return "无权删除";
                server.list("workflow", "instances").remove(inst);
                return null;
            case "interrupt":
            case "resume": {
                boolean interrupt = "interrupt".equals(action);
                if (!me().equals(inst.getString("created_by")) && !me().equals(inst.getString("handler"))) return interrupt ? "无权中断" : "无权恢复";
                if (!(interrupt ? "running" : "interrupt").equals(inst.getString("status"))) return interrupt ? "流程不在进行中" : "流程未中断";
                addHistory(inst, node(wf, inst.getString("node_id")), action, r.param("message"));
                inst.put("status", interrupt ? "interrupt" : "running");
                Notices.flow(server, inst, action, r.param("message"), inst.getString("created_by"), inst.getString("handler"));
                return null;
            }
            case "quhui": {
                // Taken back to the node that the user sent it on from (the step sent as nodeid), with the user as handler.
                String step = sentOnBy(inst, me());
                if (step == null || !step.equals(nodeId)) return "下一步已处理，无法取回";
                addHistory(inst, node(wf, inst.getString("node_id")), "getback", null);
                inst.put("node_id", step);
                inst.put("handler", me());
                return null;
            }
            case "acceptCommissioned":
            case "rejectCommissioned":
            case "cancelCommissioned": {
                JSONObject consign = inst.getJSONObject("consign");
                boolean cancel = "cancelCommissioned".equals(action);
                if (consign == null || !me().equals(consign.getString(cancel ? "from" : "to")) || !"untreated".equals(consign.getString("status"))
                        || !inst.getString("node_id").equals(nodeId)) {
                    return "该委托已处理";
                }
                boolean accept = "acceptCommissioned".equals(action);
                consign.put("status", accept ? "accept" : cancel ? "cancel" : "refuse");
                if (accept) inst.put("handler", me());
                consignHistory(inst, consign, accept ? "consign" : cancel ? "cancelConsign" : "rejectConsign");
                // The consign notices of this node show the answer (their nodeStatus).
                for (Object o : server.list("workworld", "messages")) {
                    JSONObject m = (JSONObject) o;
                    if ("consign".equals(m.getString("notice_type")) && nodeId.equals(m.getString("node_key"))
                            && m.getString("app_key").endsWith("_" + inst.getString("instance_id"))) {
                        m.put("nodeStatus", consign.getString("status"));
                    }
                }
                Notices.consignAnswer(server, inst, consign);
                return null;
            }
            default:
                return "不支持的操作";
        }
    }

    private static JSONObject slaveDef(JSONObject wf, String slaveId) {
        for (Object o : wf.getJSONArray("slaves")) {
            if (((JSONObject) o).getString("slave_id").equals(slaveId)) return (JSONObject) o;
        }
        return null;
    }

    /**
     * The child tables' controls from the sent form (formData[i][name] "tableId_fieldId", formData[i][value]): each is
     * shown; one with a "required_rule" (AND of conditions on the master's fields, as a field's displayable_rule) is
     * required while the rule holds, and names the fields it reads, so the form asks again when they change.
     */
    private Object slaveControls(BackendServer.Request r) {
        JSONObject wf = workflow(r.param("appId"));
        JSONObject form = new JSONObject();
        for (String key : r.form.keySet()) {
            if (key.startsWith("formData[") && key.endsWith("][name]")) {
                form.put(r.form.get(key), r.form.get(key.substring(0, key.length() - 6) + "[value]"));
            }
        }
        JSONArray controls = new JSONArray();
        for (Object o : wf == null ? new JSONArray() : wf.getJSONArray("slaves")) {
            // A child table with a "display_rule" shows while the rule holds on the form, and names the fields it reads.
            JSONObject shown = ((JSONObject) o).getJSONObject("display_rule");
            boolean display = true;
            JSONArray displayReads = new JSONArray();
            for (Object c : shown == null ? new JSONArray() : shown.getJSONArray("conditions")) {
                JSONObject condition = (JSONObject) c;
                displayReads.add(new JSONObject(true).fluentPut("tableId", wf.getString("table_id")).fluentPut("fieldId", condition.getString("field")));
                display &= greater(form.getString(wf.getString("table_id") + "_" + condition.getString("field")),
                        condition.getJSONArray("value").getJSONObject(0).getString("value"));
            }
            JSONObject rule = ((JSONObject) o).getJSONObject("required_rule");
            boolean required = rule != null;
            JSONArray reads = new JSONArray();
            for (Object c : rule == null ? new JSONArray() : rule.getJSONArray("conditions")) {
                JSONObject condition = (JSONObject) c;
                reads.add(new JSONObject(true).fluentPut("tableId", wf.getString("table_id")).fluentPut("fieldId", condition.getString("field")));
                required &= greater(form.getString(wf.getString("table_id") + "_" + condition.getString("field")),
                        condition.getJSONArray("value").getJSONObject(0).getString("value"));
            }
            JSONObject control = new JSONObject(true);
            control.put("id", ((JSONObject) o).getString("slave_id"));
            control.put("display", display);
            control.put("required", required);
            control.put("fields", new JSONObject(true).fluentPut("display", displayReads).fluentPut("required", reads));
            controls.add(control);
        }
        return BackendServer.ok(controls);
    }

    private static boolean greater(String value, String than) {
        try {
            return new BigDecimal(value).compareTo(new BigDecimal(than)) > 0;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** The check of a required child table (table_id) before a submit: result true when the instance has rows in it, else the error lists it. */
    private Object validateSlaves(BackendServer.Request r) {
        JSONObject inst = instance(r.param("instanceId"));
        String table = r.param("table_id", "");
        JSONArray rows = inst == null ? null : inst.getJSONObject("slaves").getJSONArray(table);
        JSONArray empty = rows == null || rows.isEmpty() ? new JSONArray().fluentAdd(table) : new JSONArray();
        JSONObject o = status(1200);
        o.put("result", empty.isEmpty());
        o.put("error", empty);
        return o;
    }

    /** A child table of an instance's node: its rows, shown fields and whether rows may be added. */
    private JSONObject slaveTable(JSONObject inst, JSONObject def, boolean writable) {
        JSONObject t = new JSONObject(true);
        t.put("slave_id", def.getString("slave_id"));
        t.put("slave_name", def.getString("slave_name"));
        t.put("slave_key_column", def.getString("slave_key_column"));
        t.put("showFields", def.getJSONArray("show_fields"));
        t.put("access_view", true);
        t.put("access_add", writable);
        JSONArray list = new JSONArray();
        JSONArray rows = inst.getJSONObject("slaves").getJSONArray(def.getString("slave_id"));
        for (Object row : rows == null ? new JSONArray() : rows) {
            list.add(slaveItem(def, (JSONObject) row, writable));
        }
        t.put("list", list);
        return t;
    }

    /** One row of a child table, in the form the app reads (slave_item_id, its table and key column, its fields, its permission). */
    private static JSONObject slaveItem(JSONObject def, JSONObject row, boolean writable) {
        JSONArray fields = new JSONArray();
        for (Object o : def.getJSONArray("schemas")) {
            JSONObject schema = (JSONObject) o;
            JSONObject value = new JSONObject(true);
            value.put("id", row.getString("id"));
            value.put("value", row.getJSONObject("values").getString(schema.getString("id")));
            value.put("access_readable", true);
            value.put("access_changeable", writable);
            JSONObject f = new JSONObject(true);
            f.put("table_id", def.getString("slave_id"));
            f.put("table_title", def.getString("slave_name"));
            f.put("table_type", "slave");
            f.put("schema", schema);
            f.put("value", value);
            fields.add(f);
        }
        JSONObject permission = new JSONObject(true);
        permission.put("access_view", true);
        permission.put("access_edit", writable);
        permission.put("access_delete", writable);
        JSONObject item = new JSONObject(true);
        item.put("slave_item_id", row.getString("id"));
        item.put("slaveId", def.getString("slave_id"));
        item.put("slaveKeyColumn", def.getString("slave_key_column"));
        item.put("slave_item_fields", fields);
        item.put("slave_item_premission", permission);
        return item;
    }

    private boolean slaveWritable(JSONObject inst, JSONObject def) {
        return "running".equals(inst.getString("status")) && me().equals(inst.getString("handler"))
                && def.getJSONArray("writable_on").contains(inst.getString("node_id"));
    }

    /** The rows of a child table, searched (condition[value] in any field) and paged. */
    private Object slaveList(BackendServer.Request r) {
        JSONObject inst = instance(r.param("instanceId", ""));
        JSONObject def = inst == null ? null : slaveDef(workflow(inst.getString("workflow_id")), r.param("slaveId", ""));
        if (def == null) return status(1001);
        String search = r.param("condition[value]");
        int start = r.intParam("paging[start]", 0);
        int perPage = r.intParam("paging[perPage]", 15);
        JSONArray all = new JSONArray();
        for (Object o : inst.getJSONObject("slaves").getJSONArray(def.getString("slave_id"))) {
            JSONObject row = (JSONObject) o;
            if (search == null || row.getJSONObject("values").toJSONString().contains(search)) {
                all.add(slaveItem(def, row, slaveWritable(inst, def)));
            }
        }
        JSONArray page = new JSONArray();
        for (int i = start; i < all.size() && i < start + perPage; i++) page.add(all.get(i));
        JSONObject o = status(1200);
        o.put("count", all.size());
        o.put("fields", def.getJSONArray("show_fields"));
        o.put("list", page);
        return o;
    }

    /** The fields of a new row of a child table. */
    private Object slaveFields(BackendServer.Request r) {
        JSONObject inst = instance(r.param("instanceId", ""));
        JSONObject def = inst == null ? null : slaveDef(workflow(inst.getString("workflow_id")), r.param("slaveId", ""));
        if (def == null) return status(1001);
        JSONObject blank = new JSONObject();
        blank.put("id", "");
        blank.put("values", new JSONObject());
        JSONObject slave = new JSONObject(true);
        slave.put("slave_id", def.getString("slave_id"));
        slave.put("master_id", workflow(inst.getString("workflow_id")).getString("table_id"));
        slave.put("slave_name", def.getString("slave_name"));
        slave.put("slave_key_column", def.getString("slave_key_column"));
        slave.put("slave_item_fields", slaveItem(def, blank, true).getJSONArray("slave_item_fields"));
        JSONObject o = status(1200);
        o.put("slave", new JSONArray().fluentAdd(slave));
        return o;
    }

    /** Stores a row's values from the app's row JSON (fields with schema id and value); a required one left empty is refused. */
    private static String storeRow(JSONObject def, JSONObject row, JSONObject item) {
        JSONObject values = row.getJSONObject("values");
        for (Object o : item.getJSONArray("slave_item_fields") == null ? new JSONArray() : item.getJSONArray("slave_item_fields")) {
            JSONObject f = (JSONObject) o;
            Object v = f.getJSONObject("value") == null ? null : f.getJSONObject("value").get("value");
            values.put(f.getJSONObject("schema").getString("id"), v == null ? "" : v instanceof String ? v : JSON.toJSONString(v));
        }
        for (Object o : def.getJSONArray("schemas")) {
            JSONObject schema = (JSONObject) o;
            String v = values.getString(schema.getString("id"));
            if ("1".equals(schema.getString("required")) && (v == null || v.trim().isEmpty())) {
                return schema.getString("title") + "不能为空";
            }
        }
        return null;
    }

    private Object addSlave(BackendServer.Request r) {
        JSONObject inst = instance(r.param("instanceId", ""));
        JSONObject def = inst == null ? null : slaveDef(workflow(inst.getString("workflow_id")), r.param("slave_id", ""));
        JSONObject o;
        if (def == null || !slaveWritable(inst, def)) {
            o = status(1001);
            o.put("error", "无权添加");
            return o;
        }
        int id = data().getIntValue("next_slave_item_id");
        data().put("next_slave_item_id", id + 1);
        JSONObject row = new JSONObject(true);
        row.put("id", "s" + id);
        row.put("values", new JSONObject());
        String error = storeRow(def, row, JSON.parseObject(r.param("data", "{}")));
        if (error != null) {
            o = status(1001);
            o.put("error", error);
            return o;
        }
        inst.getJSONObject("slaves").getJSONArray(def.getString("slave_id")).add(row);
        o = status(1200);
        JSONObject result = new JSONObject();
        result.put("slave_item_id", row.getString("id"));
        o.put("result", result);
        return o;
    }

    private JSONObject slaveRow(JSONObject inst, JSONObject def, String id) {
        for (Object o : inst.getJSONObject("slaves").getJSONArray(def.getString("slave_id"))) {
            if (((JSONObject) o).getString("id").equals(id)) return (JSONObject) o;
        }
        return null;
    }

    private Object editSlave(BackendServer.Request r) {
        JSONObject inst = instance(r.param("instanceId", ""));
        JSONObject def = inst == null ? null : slaveDef(workflow(inst.getString("workflow_id")), r.param("slave_id", ""));
        JSONObject row = def == null ? null : slaveRow(inst, def, r.param("recordId", ""));
        JSONObject o;
        if (row == null || !slaveWritable(inst, def)) {
            o = status(1001);
            o.put("error", "无权修改");
            return o;
        }
        JSONObject copy = JSON.parseObject(row.toJSONString());
        String error = storeRow(def, copy, JSON.parseObject(r.param("data", "{}")));
        if (error != null) {
            o = status(1001);
            o.put("error", error);
            return o;
        }
        row.put("values", copy.getJSONObject("values"));
        return status(1200);
    }

    private Object deleteSlave(BackendServer.Request r) {
        JSONObject inst = instance(r.param("instanceId", ""));
        JSONObject def = inst == null ? null : slaveDef(workflow(inst.getString("workflow_id")), r.param("slaveId", ""));
        JSONObject row = def == null ? null : slaveRow(inst, def, r.param("id", ""));
        JSONObject o;
        if (row == null || !slaveWritable(inst, def)) {
            o = status(1001);
            o.put("error", "无权删除");
            return o;
        }
        inst.getJSONObject("slaves").getJSONArray(def.getString("slave_id")).remove(row);
        return status(1200);
    }

    /**
     * The options of a data source field: its schema's datasource "field_table" names the source table; the options
     * are filtered by the search text and paged.
     */
    private Object datasource(BackendServer.Request r) {
        String source = null;
        JSONArray form = null;
        for (Object w : data().getJSONObject("workflows").values()) {
            for (Object o : ((JSONObject) w).getJSONArray("schemas")) {
                JSONObject schema = (JSONObject) o;
                if (schema.getString("id").equals(r.param("fieldId")) && schema.getString("belongs").equals(r.param("tableId"))
                        && schema.getString("datasource") != null) {
                    source = schema.getString("datasource");
                    form = ((JSONObject) w).getJSONArray("schemas");
                }
            }
        }
        JSONArray rows = source == null ? InfoApi.options(server, r.param("tableId"), r.param("fieldId")) : sourceRows(source, form, r);
        if (rows == null) return BackendServer.fail(404, "没有该数据源");
        String search = r.param("search");
        JSONArray all = new JSONArray();
        for (Object o : rows) {
            if (search == null || ((JSONObject) o).getString("title").contains(search)) all.add(o);
        }
        int start = r.intParam("paging[start]", 0);
        int perPage = r.intParam("paging[perPage]", 15);
        JSONArray page = new JSONArray();
        for (int i = start; i < all.size() && i < start + perPage; i++) page.add(all.get(i));
        JSONObject result = new JSONObject(true);
        result.put("count", all.size());
        result.put("options", page);
        // A field asked with the values of the fields it maps (map[..]) has one source when they name one flow.
        java.util.Set<String> sources = new java.util.HashSet<>();
        for (Object o : all) sources.add(((JSONObject) o).getString("value").replaceAll(".*_", ""));
        result.put("unique", r.form.keySet().stream().anyMatch(k -> k.startsWith("map[")) && sources.size() == 1);
        return BackendServer.ok(result);
    }

    /**
     * The rows of a data source "field_table": that field's values among the instances of the flow whose table it is
     * (value "v#@table_field_instanceId", title v). The form's fields sent as map[field] whose data source is the same
     * table keep only the instances that hold the value sent.
     */
    private JSONArray sourceRows(String source, JSONArray form, BackendServer.Request r) {
        String name = source.substring(0, source.indexOf('_')), table = source.substring(source.indexOf('_') + 1);
        JSONArray rows = new JSONArray();
        for (Object o : server.list("workflow", "instances")) {
            JSONObject inst = (JSONObject) o;
            if (!table.equals(workflow(inst.getString("workflow_id")).getString("table_id"))) continue;
            boolean keep = true;
            for (Object f : form) {
                String other = ((JSONObject) f).getString("datasource"), sent = r.param("map[" + ((JSONObject) f).getString("id") + "]");
                if (other != null && other.endsWith("_" + table) && sent != null && !sent.isEmpty()) {
                    keep &= sent.equals(inst.getJSONObject("values").getString(other.substring(0, other.indexOf('_'))));
                }
            }
            String v = inst.getJSONObject("values").getString(name);
            if (keep && v != null) rows.add(new JSONObject(true).fluentPut("value", v + "#@" + table + "_" + name + "_" + inst.getString("instance_id")).fluentPut("title", v));
        }
        return rows;
    }

    /** The flow that a data source value names (its table, its instance): its app, id and title; else 记录不存在. */
    static Object source(BackendServer server, String tableId, String instanceId) {
        WorkflowApi api = new WorkflowApi();
        api.server = server;
        JSONObject inst = api.instance(instanceId);
        JSONObject wf = inst == null ? null : api.workflow(inst.getString("workflow_id"));
        if (wf == null || !tableId.equals(wf.getString("table_id"))) return BackendServer.fail(404, "记录不存在");
        JSONObject appInfo = new JSONObject(true);
        appInfo.put("id", inst.getString("workflow_id"));
        appInfo.put("instanceId", instanceId);
        appInfo.put("title", inst.getJSONObject("values").getString(wf.getString("key_field")));
        return BackendServer.ok(new JSONObject().fluentPut("appInfo", appInfo));
    }

    /**
     * The magnifier of a data source field: the rows of its source table (its schema's datasource "field_table"),
     * each with the asked fields (sent once each as "fields"), paged by start and paging.
     */
    private Object autoImport(BackendServer.Request r) throws Exception {
        JSONArray rows = null;
        for (Object w : data().getJSONObject("workflows").values()) {
            for (Object o : ((JSONObject) w).getJSONArray("schemas")) {
                JSONObject schema = (JSONObject) o;
                String source = schema.getString("datasource");
                if (source != null && schema.getString("id").equals(r.param("fieldId")) && schema.getString("belongs").equals(r.param("tableId"))) {
                    rows = sourceRows(source, ((JSONObject) w).getJSONArray("schemas"), r);
                }
            }
        }
        if (rows == null) return BackendServer.fail(404, "没有该数据源");
        java.util.List<String> fields = new java.util.ArrayList<>();
        for (String pair : r.body.split("&")) {
            if (pair.startsWith("fields=")) fields.add(java.net.URLDecoder.decode(pair.substring(7), "UTF-8"));
        }
        int start = r.intParam("start", 0);
        JSONArray data = new JSONArray();
        for (int i = start; i < rows.size() && i < start + r.intParam("paging", 20); i++) {
            JSONObject record = new JSONObject(true);
            for (String f : fields) record.put(f, rows.getJSONObject(i).getString(f));
            data.add(record);
        }
        JSONObject result = new JSONObject(true);
        result.put("totalCount", rows.size());
        result.put("data", data);
        return BackendServer.ok(result);
    }

    /**
     * The computed fields of an instance's form: each schema whose expression is a formula (not "0") is evaluated on
     * the sent values (map: the form's name/value pairs); a formula on an empty or non-numeric value gives nothing.
     */
    private Object compute(BackendServer.Request r) {
        JSONObject inst = instance(r.param("instanceId", ""));
        if (inst == null) return BackendServer.ok(new JSONObject(true));
        return compute(r, workflow(inst.getString("workflow_id")).getJSONArray("schemas"));
    }

    /** The computed fields of a form of these schemas (a flow's, or a record table's for InfoApi). */
    static Object compute(BackendServer.Request r, JSONArray schemas) {
        JSONObject result = new JSONObject(true);
        JSONObject values = new JSONObject();
        for (Object o : JSON.parseArray(r.param("map", "[]"))) {
            values.put(((JSONObject) o).getString("name"), ((JSONObject) o).getString("value"));
        }
        for (Object o : schemas) {
            String expression = ((JSONObject) o).getString("expression");
            if (expression == null || "0".equals(expression)) continue;
            try {
                BigDecimal v = new Formula(expression, values).sum();
                result.put(((JSONObject) o).getString("id"), v.stripTrailingZeros().toPlainString());
            } catch (RuntimeException e) {
                // a value the formula needs is missing: the field is left as it is
            }
        }
        return BackendServer.ok(result);
    }

    /** A formula of numbers, field ids, + - * / and parentheses, on the given field values. */
    private static class Formula {
        private final String text;
        private final JSONObject values;
        private int pos;

        Formula(String text, JSONObject values) {
            this.text = text.replace(" ", "");
            this.values = values;
        }

        BigDecimal sum() {
            BigDecimal v = product();
            while (pos < text.length() && (text.charAt(pos) == '+' || text.charAt(pos) == '-')) {
                v = text.charAt(pos++) == '+' ? v.add(product()) : v.subtract(product());
            }
            return v;
        }

        private BigDecimal product() {
            BigDecimal v = factor();
            while (pos < text.length() && (text.charAt(pos) == '*' || text.charAt(pos) == '/')) {
                v = text.charAt(pos++) == '*' ? v.multiply(factor()) : v.divide(factor(), 10, RoundingMode.HALF_UP);
            }
            return v;
        }

        private BigDecimal factor() {
            if (text.charAt(pos) == '(') {
                pos++;
                BigDecimal v = sum();
                pos++;
                return v;
            }
            int start = pos;
            while (pos < text.length() && "+-*/()".indexOf(text.charAt(pos)) < 0) pos++;
            String token = text.substring(start, pos);
            return new BigDecimal(Character.isDigit(token.charAt(0)) ? token : values.getString(token));
        }
    }

    /** The history of an instance (or of its nodes up to one). */
    private Object history(BackendServer.Request r) {
        JSONObject inst = instance(r.param("instanceId"));
        if (inst == null) return BackendServer.fail(404, "流程不存在");
        JSONArray upTo = new JSONArray();
        for (Object o : workflow(inst.getString("workflow_id")).getJSONArray("nodes")) {
            upTo.add(((JSONObject) o).getString("node_id"));
            if (upTo.contains(r.param("nodeId"))) break;
        }
        JSONArray result = new JSONArray();
        for (Object o : inst.getJSONArray("history")) {
            JSONObject h = (JSONObject) o;
            if (upTo.contains(h.getString("node_id"))) result.add(h);
        }
        return BackendServer.ok(result);
    }

    /** The print of an instance: the company, the flow's title, its fields with their values (a choice is stored as its title), a QR code. */
    private Object print(BackendServer.Request r) {
        JSONObject inst = instance(r.param("instanceId"));
        if (inst == null) return BackendServer.fail(404, "工作不存在");
        JSONObject wf = workflow(inst.getString("workflow_id"));
        JSONArray lines = new JSONArray();
        for (Object o : wf.getJSONArray("schemas")) {
            JSONObject schema = (JSONObject) o;
            String value = inst.getJSONObject("values").getString(schema.getString("id"));
            if (value == null) continue;
            JSONObject line = new JSONObject(true);
            line.put("fieldName", schema.getString("title"));
            line.put("value", value);
            lines.add(line);
        }
        JSONObject print = new JSONObject(true);
        print.put("entName", data().getString("ent_name"));
        print.put("appName", wf.getString("title"));
        print.put("qrcode", "workflow/" + r.param("workflowId") + "/" + r.param("instanceId") + "/" + r.param("nodeId"));
        print.put("data", lines);
        // this endpoint answers success with 1200
        JSONObject answer = status(1200);
        answer.put("data", print);
        return answer;
    }

    /**
     * The Excel export of the picked instances (instanceId: their ids joined by "."): a sheet with a row of titles
     * (creator, start time, node, then the form's fields) and a row for each instance, as an HTML table that Excel opens.
     */
    private Object export(BackendServer.Request r) {
        JSONObject wf = workflow(r.param("workflowId"));
        if (wf == null) throw new IllegalArgumentException("没有该应用");
        StringBuilder sheet = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><table border=\"1\"><tr><th>发起人</th><th>发起时间</th><th>当前节点</th>");
        for (Object o : wf.getJSONArray("schemas")) sheet.append("<th>").append(((JSONObject) o).getString("title")).append("</th>");
        sheet.append("</tr>");
        for (String id : r.param("instanceId", "").split("\\.")) {
            JSONObject inst = instance(id);
            if (inst == null || !r.param("workflowId").equals(inst.getString("workflow_id"))) continue;
            sheet.append("<tr><td>").append(userName(inst.getString("created_by"))).append("</td><td>").append(inst.getString("created_at"))
                    .append("</td><td>").append(node(wf, inst.getString("node_id")).getString("node_name")).append("</td>");
            for (Object o : wf.getJSONArray("schemas")) {
                String v = inst.getJSONObject("values").getString(((JSONObject) o).getString("id"));
                sheet.append("<td>").append(v == null ? "" : v).append("</td>");
            }
            sheet.append("</tr>");
        }
        return sheet.append("</table></body></html>").toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    /** Copy to: the users assigned ([{id, type, name}, ...]) join the copy-to users of the instance, or of each of the records. */
    private Object sendCopy(BackendServer.Request r) {
        JSONArray assigned = JSON.parseArray(r.param("assigned"));
        if (r.param("records") == null) {
            JSONObject inst = instance(r.param("instanceId"));
            if (inst == null) return BackendServer.fail(404, "工作不存在");
            copyTo(inst, assigned);
            Notices.copied(server, inst, assigned);
            ccHistory(inst, assigned);
            return BackendServer.ok(null);
        }
        JSONArray errors = new JSONArray();
        for (Object o : JSON.parseArray(r.param("records"))) {
            JSONObject inst = instance(((JSONObject) o).getString("instanceId"));
            if (inst != null) {
                copyTo(inst, assigned);
                Notices.copied(server, inst, assigned);
                ccHistory(inst, assigned);
            } else {
                errors.add(new JSONObject().fluentPut("msg", "工作不存在"));
            }
        }
        JSONObject result = new JSONObject(true);
        result.put("allSuccess", errors.isEmpty());
        result.put("errors", errors);
        return BackendServer.ok(result.toJSONString());
    }

    /** A cc entry in the history: the names of the users copied to. */
    private void ccHistory(JSONObject inst, JSONArray assigned) {
        JSONArray names = new JSONArray();
        for (Object o : assigned) names.add(userName(((JSONObject) o).getString("id")));
        addHistory(inst, node(workflow(inst.getString("workflow_id")), inst.getString("node_id")), "cc", null).put("ccUser", names);
    }

    private static void copyTo(JSONObject inst, JSONArray assigned) {
        JSONArray copies = inst.getJSONArray("copy_to");
        if (copies == null) inst.put("copy_to", copies = new JSONArray());
        for (Object o : assigned) {
            if (!copies.contains(((JSONObject) o).getString("id"))) copies.add(((JSONObject) o).getString("id"));
        }
    }

    /**
     * The flows of a child flow app (params[appId]) that belong to a master record: those with a field whose data
     * source is on the master's table naming the record (params[masterTableId], params[masterRecordId]); each row
     * carries its list fields ("table_field") as subapp_list_value.
     */
    private Object subflows(BackendServer.Request r) {
        JSONObject wf = workflow(r.param("params[appId]", ""));
        if (wf == null) return BackendServer.fail(404, "没有该应用");
        String link = "#@" + r.param("params[masterTableId]") + "_";
        String text = r.param("params[searchText]", "");
        JSONArray all = new JSONArray();
        for (Object o : server.list("workflow", "instances")) {
            JSONObject inst = (JSONObject) o;
            if (!r.param("params[appId]").equals(inst.getString("workflow_id")) || !inst.getJSONObject("values").toJSONString().contains(text)) continue;
            for (Object s : wf.getJSONArray("schemas")) {
                String v = inst.getJSONObject("values").getString(((JSONObject) s).getString("id"));
                if (v == null || !v.contains(link) || !v.endsWith("_" + r.param("params[masterRecordId]"))) continue;
                JSONObject fields = new JSONObject(true);
                for (Object f : wf.getJSONArray("schemas")) {
                    String id = ((JSONObject) f).getString("id");
                    fields.put(wf.getString("table_id") + "_" + id, inst.getJSONObject("values").getString(id));
                }
                all.add(row(inst, null).fluentPut("subapp_list_value", fields.toJSONString()));
                break;
            }
        }
        int start = r.intParam("params[paging][start]", 0);
        JSONArray jobs = new JSONArray();
        for (int i = start; i < all.size() && i < start + r.intParam("params[paging][perPage]", 15); i++) jobs.add(all.get(i));
        return BackendServer.ok(new JSONObject(true).fluentPut("count", all.size()).fluentPut("jobs", jobs));
    }

    /** The field schemas of a flow's table (its table_id), for the values a child flow takes from its master record. */
    static JSONArray schemas(BackendServer server, String tableId) {
        for (Object w : server.data("workflow").getJSONObject("workflows").values()) {
            if (((JSONObject) w).getString("table_id").equals(tableId)) return ((JSONObject) w).getJSONArray("schemas");
        }
        return new JSONArray();
    }

    /** Adds a row with these values to a child table of an instance (an import's or a batch's); false when there is no such instance or table. */
    static boolean addRow(BackendServer server, String instanceId, String slaveId, JSONObject values) {
        WorkflowApi api = new WorkflowApi();
        api.server = server;
        JSONObject inst = api.instance(instanceId == null ? "" : instanceId);
        JSONArray rows = inst == null ? null : inst.getJSONObject("slaves").getJSONArray(slaveId);
        if (rows == null) return false;
        int id = api.data().getIntValue("next_slave_item_id");
        api.data().put("next_slave_item_id", id + 1);
        rows.add(new JSONObject(true).fluentPut("id", "s" + id).fluentPut("values", values));
        return true;
    }
}
