/*
 * Stand-in for the app's backend server: the endpoints of the part "info" (data records), on its data
 * (seed/info.json): an app's configuration (labels, tables, fields, sort, filter fields), record lists filtered by
 * label and search, sorted and paged, record detail, create, modify (with history), delete, follow, reminders, comment
 * status, access, labels of custom filters, boards, child records and charts computed from the records, for the user
 * signed in.
 */
package stub.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class InfoApi implements BackendServer.Api {

    private BackendServer server;

    @Override
    public void register(BackendServer server) {
        this.server = server;
        server.on("GET", "/api2/dataflow/remind_app/{appId}", this::reminds);
        server.on("DELETE", "/api2/dataflow/remind/{tableId}", this::read);
        server.on("DELETE", "/api2/dataflow/remind/{tableId}/{recordId}", this::read);
        server.on("GET", "/api2/uiengine/config/information/{appId}/mobile", r -> config(r.param("appId")));
        server.on("GET", "/api/form/form/group", r -> BackendServer.ok(blocks(r.param("table_id"))));
        server.on("GET", "/api/information/data/label/isMobile/android", this::list);
        server.on("GET", "/api2/view/data/information/label/isMobile/android", this::list);
        server.on("GET", "/api/information/data/search/isMobile/android", this::search);
        server.on("GET", "/api/information/data/qrRecord/{tableId}/{recordId}/{appId}/{entId}", this::detail);
        // A record's code of type identifier names a field's value instead of the record: the record that has it.
        server.on("GET", "/api/information/data/identifier/{tableId}/{appId}", r -> {
            String field = r.param("identifier[field]", "");
            if (field.startsWith(r.param("tableId") + "_")) field = field.substring(r.param("tableId").length() + 1);
            for (Object o : records(r.param("tableId"))) {
                if (!field.isEmpty() && r.param("identifier[value]", "").equals(((JSONObject) o).getString(field))) {
                    r.pathParams.put("recordId", ((JSONObject) o).getString("id"));
                    break;
                }
            }
            return detail(r);
        });
        // a record's Word export (the config's filename): its fields, a title and value a row, in an HTML document Word opens
        server.on("GET", "/api2/widget/information/exporttoword/information/{tableId}/{appId}/{node}/{recordId}/{name}", r -> {
            JSONObject rec = record(r.param("tableId"), r.param("recordId"));
            if (rec == null) throw new java.nio.file.NoSuchFileException(r.path);
            StringBuilder doc = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><table>");
            for (Object f : schema(r.param("tableId"))) {
                doc.append("<tr><td>").append(((JSONObject) f).getString("title")).append("</td><td>")
                        .append(java.util.Objects.toString(rec.get(((JSONObject) f).getString("id")), "")).append("</td></tr>");
            }
            return doc.append("</table></body></html>").toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
        });
        server.on("POST", "/api/information/data/{tableId}", this::create);
        server.on("POST", "/api/information/data/{tableId}/{recordId}", this::create);
        server.on("PUT", "/api/information/data/{tableId}/{recordId}", this::modify);
        server.on("DELETE", "/api/information/data/{tableId}", this::delete);
        server.on("GET", "/api2/dataflow/history/{appId}/{tableId}/{recordId}", r -> BackendServer.ok(
                history(r.param("tableId"), r.param("recordId"))));
        server.on("GET", "/api2/dataflow/access/{tableId}/{recordId}", this::access);
        server.on("POST", "/api2/datacenter/data_compute/{tableId}/{recordId}", r -> WorkflowApi.compute(r, schema(r.param("tableId"))));
        // the app of a record that a data source value names (a beacon's bound record): the app whose master table it is
        server.on("GET", "/api/information/data/datasource/{tableId}/{recordId}", r -> {
            // a value naming a flow's table opens the flow
            if (record(r.param("tableId"), r.param("recordId")) == null) return WorkflowApi.source(server, r.param("tableId"), r.param("recordId"));
            JSONObject appInfo = new JSONObject(true);
            for (String appId : data().getJSONObject("apps").keySet()) {
                JSONObject app = data().getJSONObject("apps").getJSONObject(appId);
                if (r.param("tableId").equals(app.getString("master"))) appInfo.fluentPut("id", appId).put("title", app.getString("title"));
            }
            return BackendServer.ok(new JSONObject().fluentPut("appInfo", appInfo));
        });
        server.on("GET", "/api/datacenter/datasource", this::parentValues);
        server.on("GET", "/api/comments/config/{path}", this::commentConfig);
        server.on("POST", "/api/app/usecount", r -> BackendServer.ok(""));
        server.on("GET", "/api2/uiengine/view/isuse/{module}/{appId}", r -> {
            JSONObject o = new JSONObject();
            o.put("board", app(r.param("appId")).getString("board"));
            return BackendServer.ok(o);
        });
        server.on("GET", "/api2/uiengine/view/boardapp/{module}/{appId}", this::boards);
        server.on("POST", "/api2/uiengine/label/custom//{module}/{appId}", this::saveLabel);
        server.on("POST", "/api2/uiengine/label/custom/{module}/{appId}", this::saveLabel);
        server.on("DELETE", "/api2/uiengine/label/{labelId}", r -> {
            server.list("info", "labels").removeIf(l -> ((JSONObject) l).getString("id").equals(r.param("labelId")));
            return BackendServer.ok(true);
        });
        server.on("POST", "/api2/dataflow/watch/record/{tableId}/{recordId}", r -> watch(r, true));
        server.on("DELETE", "/api2/dataflow/watch/record/{tableId}/{recordId}", r -> watch(r, false));
        server.on("GET", "/api/information/data/slave/{masterTableId}/isMobile/android", this::slaves);
        server.on("GET", "/api2/app/analysis", this::charts);
        server.on("GET", "/api2/app/analysis/getanalysisdata", this::chartData);
        server.on("POST", "/api2/uiengine/table/access/{schema}/{appId}/{nodeId}/mobile", this::slaveControls);
        server.on("GET", "/api2/data/autoimport", this::importSource);
        server.on("POST", "/api2/data/autoimport/{type}/{appId}/{instanceId}", this::importRows);
        server.on("POST", "/api2/data/autoimport/{type}/{appId}/{instanceId}/{nodeId}", this::importRows);
        server.on("POST", "/api2/data/autoimport/batch", this::batchRows);
        server.on("GET", "/api/datacenter/excel/{labelId}/{tableId}", this::export);
        server.on("PUT", "/api/information/data/replace/{appId}/{tableId}", this::businessButton);
        server.on("GET", "/eai/project/appapi/quarters/showInfo.do", this::risks);
        server.on("POST", "/eai/project/appapi/quarters/submitFlow.do", this::confirmRisks);
    }

    private JSONObject data() {
        return server.data("info");
    }

    private JSONObject app(String appId) {
        JSONObject app = data().getJSONObject("apps").getJSONObject(appId);
        return app == null ? new JSONObject() : app;
    }

    private JSONArray records(String tableId) {
        JSONObject all = data().getJSONObject("records");
        JSONArray list = all.getJSONArray(tableId);
        if (list == null) {
            list = new JSONArray();
            all.put(tableId, list);
        }
        return list;
    }

    private JSONObject record(String tableId, String id) {
        for (Object o : records(tableId)) {
            if (((JSONObject) o).getString("id").equals(id)) return (JSONObject) o;
        }
        return null;
    }

    private JSONArray schema(String tableId) {
        JSONArray s = data().getJSONObject("schema").getJSONArray(tableId);
        return s == null ? new JSONArray() : s;
    }

    /** The configuration of an app, in the shape the list and detail screens parse. */
    private JSONObject config(String appId) {
        JSONObject app = data().getJSONObject("apps").getJSONObject(appId);
        if (app == null) return BackendServer.fail(404, "应用不存在");
        String master = app.getString("master");
        JSONObject result = new JSONObject(true);
        JSONArray labels = new JSONArray();
        for (Object o : server.list("info", "labels")) {
            if (appId.equals(((JSONObject) o).getString("app_id"))) labels.add(o);
        }
        result.put("label", labels);
        JSONObject table = new JSONObject(true);
        JSONObject masterJson = new JSONObject(true);
        masterJson.put("tables", JSON.parseArray("[{\"table_id\":\"" + master + "\",\"filename\":\"" + app.getString("title") + ".doc\"}]"));
        masterJson.put("sort", app.getJSONArray("sort"));
        masterJson.put("fields", fieldList(app.getJSONArray("list_fields")));
        masterJson.put("key_column", JSON.parseObject("{\"field\":\"" + app.getString("key_column") + "\"}"));
        table.put("master", masterJson);
        JSONArray slaves = new JSONArray();
        for (Object s : app.getJSONArray("slaves")) {
            String slaveId = (String) s;
            JSONObject slave = new JSONObject(true);
            slave.put("slave_type", "");
            slave.put("table_id", slaveId);
            slave.put("title", data().getJSONObject("tableTitles").getString(slaveId));
            slave.put("condition", JSON.parseObject("{\"display\":\"1\"}"));
            JSONArray ids = new JSONArray();
            for (Object f : schema(slaveId)) ids.add(((JSONObject) f).getString("id"));
            slave.put("key_column", JSON.parseObject("{\"field\":\"" + ids.getString(0) + "\"}"));
            slave.put("fields", fieldList(ids));
            slaves.add(slave);
        }
        table.put("slave", slaves);
        // Child apps: records of another app that belong to this one.
        if (app.containsKey("subapps")) table.put("subapp", app.getJSONArray("subapps"));
        result.put("table", table);
        JSONObject schema = new JSONObject(true);
        List<String> tables = new ArrayList<>();
        tables.add(master);
        for (Object s : app.getJSONArray("slaves")) tables.add((String) s);
        if (app.containsKey("subapps")) for (Object s : app.getJSONArray("subapps")) tables.add(((JSONObject) s).getString("table_id"));
        for (String t : tables) {
            JSONObject fields = new JSONObject(true);
            for (Object f : schema(t)) {
                JSONObject field = (JSONObject) ((JSONObject) f).clone();
                field.put("belongs", t);
                field.put("required", field.getJSONObject("metadata").getString("required"));
                field.put("metadata", JSON.toJSONString(field.get("metadata")));
                fields.put(field.getString("id"), field);
            }
            schema.put(t, fields);
        }
        result.put("schema", schema);
        JSONObject expend = new JSONObject(true);
        expend.put("filter_fields", JSON.parseObject("{\"filter\":" + app.getJSONArray("filter").toJSONString() + "}"));
        if (app.containsKey("column_color")) expend.put("column_color", app.getJSONArray("column_color"));
        result.put("expend_config", expend);
        result.put("app_info", app.getJSONObject("app_info"));
        result.put("app_button", app.containsKey("app_button") ? app.getJSONArray("app_button") : new JSONArray());
        return BackendServer.ok(result);
    }

    /**
     * The Excel export of the picked records (records: their ids joined by "."): a row of the table's field titles and a
     * row of values for each record, as an HTML table that Excel opens.
     */
    private Object export(BackendServer.Request r) {
        StringBuilder sheet = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><table border=\"1\"><tr>");
        for (Object f : schema(r.param("tableId"))) sheet.append("<th>").append(((JSONObject) f).getString("title")).append("</th>");
        sheet.append("</tr>");
        for (String id : r.param("records", "").split("\\.")) {
            JSONObject rec = record(r.param("tableId"), id);
            if (rec == null) continue;
            sheet.append("<tr>");
            for (Object f : schema(r.param("tableId"))) {
                String v = java.util.Objects.toString(rec.get(((JSONObject) f).getString("id")), "");
                sheet.append("<td>").append(v.contains("#@") ? v.substring(0, v.indexOf("#@")) : v).append("</td>");
            }
            sheet.append("</tr>");
        }
        return sheet.append("</table></body></html>").toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    /**
     * A business button (params[btnId], one of the app's labels' buttons) run on the picked records (params[recordId],
     * each sent once): its "replace" values are written into each record; the answer lists the records it could not
     * change (those no longer there).
     */
    private Object businessButton(BackendServer.Request r) throws Exception {
        JSONObject button = null;
        for (Object l : server.list("info", "labels")) {
            if (!r.param("appId").equals(((JSONObject) l).getString("app_id"))) continue;
            for (Object b : ((JSONObject) l).getJSONArray("button")) {
                if (r.param("params[btnId]", "").equals(((JSONObject) b).getString("id"))) button = (JSONObject) b;
            }
        }
        if (button == null) return BackendServer.fail(404, "没有该按钮");
        JSONArray refused = new JSONArray();
        for (String pair : r.body.split("&")) {
            if (!URLDecoder.decode(pair, "UTF-8").startsWith("params[recordId]=")) continue;
            String id = URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), "UTF-8");
            JSONObject rec = record(r.param("tableId"), id);
            if (rec == null) {
                refused.add(id);
                continue;
            }
            rec.putAll(button.getJSONObject("replace"));
            rec.put("modifier", name(server.currentUser()));
            rec.put("last_modified", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        }
        return BackendServer.ok(refused);
    }

    private static JSONArray fieldList(JSONArray ids) {
        JSONArray fields = new JSONArray();
        for (Object id : ids) {
            JSONObject f = new JSONObject();
            f.put("field", id);
            fields.add(f);
        }
        return fields;
    }

    private JSONArray blocks(String tableId) {
        JSONArray b = data().getJSONObject("blocks").getJSONArray(tableId);
        return b == null ? new JSONArray() : b;
    }

    /** A record as the list and detail read it: values and the current user's rights. */
    private JSONObject view(String tableId, JSONObject record) {
        JSONObject o = new JSONObject(true);
        for (Map.Entry<String, Object> e : record.entrySet()) {
            if (!"watch".equals(e.getKey()) && !"master".equals(e.getKey())) o.put(e.getKey(), e.getValue());
        }
        o.put("access_deleteable", String.valueOf(deletable(record)));
        JSONArray changeable = new JSONArray();
        for (Object f : schema(tableId)) changeable.add(((JSONObject) f).getString("id"));
        o.put("access_changeable", changeable);
        o.put("is_watch", String.valueOf(has(record, "watch", server.currentUser())));
        o.put("is_remind", String.valueOf(has(record, "remind", server.currentUser())));
        o.put("is_share", "false");
        // Colours of values set by the app's colour rules ("table_field" -> colour).
        JSONObject app = null;
        for (Object a : data().getJSONObject("apps").values()) if (tableId.equals(((JSONObject) a).getString("master"))) app = (JSONObject) a;
        o.put("field_color", colors(app == null ? null : app.getJSONArray("column_color"), record, tableId + "_"));
        return o;
    }

    /** The records of a label: its filter conditions, the sort asked for, one page. */
    private Object list(BackendServer.Request r) {
        String tableId = r.param("params[tableId]");
        List<JSONObject> rows = new ArrayList<>();
        JSONArray condition = labelRules(r.param("params[labelId]"));
        // A board column asks for the records of its lane value.
        String lane = r.param("params[bViewCondition]");
        JSONArray laneRules = lane == null || lane.isEmpty() ? null : JSON.parseArray(lane);
        for (Object o : records(tableId)) {
            if (matches((JSONObject) o, condition) && matches((JSONObject) o, laneRules) && mine(r.param("params[labelId]"), (JSONObject) o)) rows.add((JSONObject) o);
        }
        sort(rows, r.param("params[order][field][field]"), r.param("params[order][type]"));
        return page(tableId, rows, r);
    }

    /** The rules of a label's filter condition, or null (every record). */
    private JSONArray labelRules(String labelId) {
        JSONObject label = label(labelId);
        return label == null || label.getString("condition") == null || label.getString("condition").isEmpty()
                ? null : JSON.parseObject(label.getString("condition")).getJSONArray("value");
    }

    /** Whether a record is the user's under a label's "filter" (remind: a reminder to read, watch: followed); a label without one lists all. */
    private boolean mine(String labelId, JSONObject record) {
        JSONObject label = label(labelId);
        return label == null || label.getString("filter") == null || has(record, label.getString("filter"), server.currentUser());
    }

    private JSONObject label(String labelId) {
        for (Object o : server.list("info", "labels")) {
            if (((JSONObject) o).getString("id").equals(labelId)) return (JSONObject) o;
        }
        return null;
    }

    /** Whether a record meets every rule (AND). */
    static boolean matches(JSONObject record, JSONArray rules) {
        if (rules == null) return true;
        for (Object o : rules) {
            JSONObject rule = (JSONObject) o;
            String value = record.getString(rule.getString("field"));
            if (!matches(value == null ? "" : value, rule.getString("symbol"), rule.get("value"))) return false;
        }
        return true;
    }

    private static boolean matches(String value, String symbol, Object expected) {
        String want = expected instanceof JSONArray ? null : String.valueOf(expected == null ? "" : expected);
        switch (symbol == null ? "" : symbol) {
            case "equal":
            case "in":
                return value.equals(want);
            case "unequal":
                return !value.equals(want);
            case "like":
                if (expected instanceof JSONArray) {
                    for (Object w : (JSONArray) expected) if (value.contains(String.valueOf(w))) return true;
                    return false;
                }
                return value.contains(want);
            case "unlike":
                return !matches(value, "like", expected);
            case "greater":
                return compare(value, want) > 0;
            case "less":
                return compare(value, want) < 0;
            case "gequal":
                return compare(value, want) >= 0;
            case "lequal":
                return compare(value, want) <= 0;
            case "scope": {
                JSONObject range = expected instanceof JSONObject ? (JSONObject) expected : JSON.parseObject(want);
                String min = range.getString("min");
                String max = range.getString("max");
                return (min == null || min.isEmpty() || compare(value, min) >= 0)
                        && (max == null || max.isEmpty() || compare(value, max) <= 0);
            }
            case "custom":
                return matches(value, "scope", expected);
            case "today": case "yesterday": case "week": case "lastweek": case "month": case "lastmonth": case "quarter":
            case "lastquarter": case "hyear": case "tyear": case "lastyear": case "year": {
                if (value.length() < 10) return false;
                java.time.LocalDate[] range = dateScope(symbol, java.time.LocalDate.now());
                java.time.LocalDate date = java.time.LocalDate.parse(value.substring(0, 10));
                return !date.isBefore(range[0]) && !date.isAfter(range[1]);
            }
            default:
                return true;
        }
    }

    /**
     * The colours that an app's colour rules ("column_color": field, symbol = != 包含 不包含, value, color) give the
     * values of a record or flow: field (after the prefix given) -> colour, the last rule that holds winning.
     */
    static JSONObject colors(JSONArray rules, JSONObject values, String prefix) {
        JSONObject colors = new JSONObject(true);
        for (Object o : rules == null ? new JSONArray() : rules) {
            JSONObject rule = (JSONObject) o;
            String v = values.getString(rule.getString("field")) == null ? "" : values.getString(rule.getString("field"));
            boolean contains = v.contains(rule.getString("value"));
            String symbol = rule.getString("symbol");
            if ("=".equals(symbol) ? v.equals(rule.getString("value")) : "!=".equals(symbol) ? !v.equals(rule.getString("value"))
                    : "包含".equals(symbol) ? contains : !contains) colors.put(prefix + rule.getString("field"), rule.getString("color"));
        }
        return colors;
    }

    /** The first and last day of a date scope (当天, 昨天, 本周内 … 一年内) on the day given. */
    static java.time.LocalDate[] dateScope(String symbol, java.time.LocalDate today) {
        java.time.LocalDate monday = today.minusDays(today.getDayOfWeek().getValue() - 1);
        java.time.LocalDate quarter = today.withDayOfMonth(1).withMonth((today.getMonthValue() - 1) / 3 * 3 + 1);
        switch (symbol) {
            case "today": return new java.time.LocalDate[]{today, today};
            case "yesterday": return new java.time.LocalDate[]{today.minusDays(1), today.minusDays(1)};
            case "week": return new java.time.LocalDate[]{monday, monday.plusDays(6)};
            case "lastweek": return new java.time.LocalDate[]{monday.minusDays(7), monday.minusDays(1)};
            case "month": return new java.time.LocalDate[]{today.withDayOfMonth(1), today.withDayOfMonth(today.lengthOfMonth())};
            case "lastmonth": return new java.time.LocalDate[]{today.withDayOfMonth(1).minusMonths(1), today.withDayOfMonth(1).minusDays(1)};
            case "quarter": return new java.time.LocalDate[]{quarter, quarter.plusMonths(3).minusDays(1)};
            case "lastquarter": return new java.time.LocalDate[]{quarter.minusMonths(3), quarter.minusDays(1)};
            case "hyear": return new java.time.LocalDate[]{today.minusMonths(6), today};
            case "tyear": return new java.time.LocalDate[]{today.withDayOfYear(1), today.withMonth(12).withDayOfMonth(31)};
            case "lastyear": return new java.time.LocalDate[]{today.withDayOfYear(1).minusYears(1), today.withDayOfYear(1).minusDays(1)};
            default: return new java.time.LocalDate[]{today.minusYears(1), today};
        }
    }

    /** Numbers compare as numbers, anything else (dates "yyyy-MM-dd ...") as text. */
    static int compare(String a, String b) {
        try {
            return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
        } catch (NumberFormatException e) {
            return a.compareTo(b == null ? "" : b);
        }
    }

    private static void sort(List<JSONObject> rows, String field, String type) {
        if (field == null || field.isEmpty()) return;
        Comparator<JSONObject> c = (x, y) -> compare(x.getString(field) == null ? "" : x.getString(field),
                y.getString(field) == null ? "" : y.getString(field));
        rows.sort("desc".equalsIgnoreCase(type) ? c.reversed() : c);
    }

    private JSONObject page(String tableId, List<JSONObject> rows, BackendServer.Request r) {
        int start = r.intParam("params[paging][start]", 0);
        int perPage = r.intParam("params[paging][perPage]", 15);
        JSONArray data = new JSONArray();
        for (int i = start; i < rows.size() && i < start + perPage; i++) data.add(view(tableId, rows.get(i)));
        JSONObject result = new JSONObject(true);
        result.put("count", rows.size());
        result.put("data", data);
        return BackendServer.ok(result);
    }

    /** Records of which any field (or the field named) contains the text. */
    private Object search(BackendServer.Request r) {
        String tableId = r.param("params[tableId]");
        String field = r.param("params[condition][0][field]", "all");
        String text = r.param("params[condition][0][value]", "");
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : records(tableId)) {
            JSONObject rec = (JSONObject) o;
            boolean hit = false;
            for (Object f : schema(tableId)) {
                String id = ((JSONObject) f).getString("id");
                if (("all".equals(field) || id.equals(field)) && rec.getString(id) != null && rec.getString(id).contains(text)) {
                    hit = true;
                }
            }
            if (hit) rows.add(rec);
        }
        return page(tableId, rows, r);
    }

    private Object detail(BackendServer.Request r) {
        JSONObject rec = record(r.param("tableId"), r.param("recordId"));
        JSONArray data = new JSONArray();
        if (rec != null) data.add(view(r.param("tableId"), rec));
        JSONObject result = new JSONObject();
        result.put("data", data.toJSONString());
        JSONObject o = BackendServer.ok(result);
        o.put("msg", "");
        return o;
    }

    /** The form values "tableId_fieldId" sent as params[data][i][name] / [value] (a list value repeats its key). */
    private static Map<String, String> formValues(BackendServer.Request r, String tableId) throws Exception {
        Map<String, List<String>> pairs = new LinkedHashMap<>();
        for (String pair : (r.body == null ? "" : r.body).split("&")) {
            int i = pair.indexOf('=');
            if (i < 0) continue;
            String k = URLDecoder.decode(pair.substring(0, i), "UTF-8");
            String v = URLDecoder.decode(pair.substring(i + 1), "UTF-8");
            pairs.computeIfAbsent(k.replace("[]", ""), x -> new ArrayList<>()).add(v);
        }
        Map<String, String> values = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> e : pairs.entrySet()) {
            String k = e.getKey();
            if (k.startsWith("params[data][") && k.endsWith("][name]")) {
                String index = k.substring("params[data][".length(), k.length() - "][name]".length());
                List<String> v = pairs.get("params[data][" + index + "][value]");
                String name = e.getValue().get(0);
                String field = name.startsWith(tableId + "_") ? name.substring(tableId.length() + 1) : name;
                values.put(field, v == null ? "" : v.size() == 1 ? v.get(0) : JSON.toJSONString(v));
            }
        }
        return values;
    }

    /** A value of a list field (attach, multiple) sent as one item is kept as a list of it, as more items are. */
    private Map<String, String> typed(String tableId, Map<String, String> values) {
        for (Object f : schema(tableId)) {
            String id = ((JSONObject) f).getString("id"), v = values.get(id);
            if (v != null && !v.isEmpty() && !v.startsWith("[")
                    && ("attach".equals(((JSONObject) f).getString("type")) || "multiple".equals(((JSONObject) f).getString("type")))) {
                values.put(id, JSON.toJSONString(java.util.Collections.singletonList(v)));
            }
        }
        return values;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private Object create(BackendServer.Request r) throws Exception {
        String tableId = r.param("tableId");
        Map<String, String> values = typed(tableId, formValues(r, tableId));
        // An identifier field gets its number from its rule and the numbers the table's records hold.
        for (Object f : schema(tableId)) {
            JSONObject field = (JSONObject) f;
            if (!"identifier".equals(field.getString("type"))) continue;
            int count = 0;
            for (Object o : records(tableId)) if (((JSONObject) o).getString(field.getString("id")) != null) count++;
            values.put(field.getString("id"), FieldApi.identifier(field.getJSONObject("metadata").getJSONObject("rule"), count));
        }
        JSONObject missing = missing(tableId, values, new JSONObject());
        if (missing != null) return missing;
        int id = data().getIntValue("nextId");
        data().put("nextId", id + 1);
        JSONObject rec = new JSONObject(true);
        rec.put("id", String.valueOf(id));
        String master = r.param("params[master][recordId]");
        if (master != null) rec.put("master", master);
        rec.put("owner", server.currentUser());
        rec.put("owner_name", name(server.currentUser()));
        rec.put("modifier", rec.getString("owner_name"));
        rec.put("last_modified", now());
        rec.putAll(values);
        rec.put("watch", new JSONArray());
        records(tableId).add(rec);
        JSONObject o = BackendServer.ok(id);
        o.put("data", JSON.parseObject("{\"data\":[]}"));
        return o;
    }

    /** The answer that refuses a save that leaves a required field of the table empty (the values sent, else the record's), or null. */
    private JSONObject missing(String tableId, Map<String, String> values, JSONObject rec) {
        JSONArray required = new JSONArray();
        for (Object f : schema(tableId)) {
            JSONObject field = (JSONObject) f;
            String value = values.containsKey(field.getString("id")) ? values.get(field.getString("id")) : rec.getString(field.getString("id"));
            if ("1".equals(field.getJSONObject("metadata").getString("required")) && (value == null || value.isEmpty())) {
                required.add(field.getString("title"));
            }
        }
        if (required.isEmpty()) return null;
        JSONObject o = BackendServer.fail(500, null);
        o.put("msg", JSON.parseObject("{\"ideError\":\"" + String.join("、", required.toJavaList(String.class)) + "不能为空\"}"));
        return o;
    }

    private String name(String userId) {
        JSONObject user = server.user(userId);
        return user == null ? null : user.getString("realName");
    }

    private static boolean has(JSONObject record, String key, String userId) {
        return record.getJSONArray(key) != null && record.getJSONArray(key).contains(userId);
    }

    /** Changes the values sent and writes what changed into the record's history. */
    private Object modify(BackendServer.Request r) throws Exception {
        String tableId = r.param("tableId");
        JSONObject rec = record(tableId, r.param("recordId"));
        if (rec == null) return BackendServer.fail(404, "数据不存在");
        Map<String, String> values = typed(tableId, formValues(r, tableId));
        JSONObject missing = missing(tableId, values, rec);
        if (missing != null) return missing;
        JSONArray changes = new JSONArray();
        for (Map.Entry<String, String> e : values.entrySet()) {
            String old = rec.getString(e.getKey());
            if (!e.getValue().equals(old == null ? "" : old)) {
                JSONObject change = new JSONObject(true);
                change.put("fieldId", e.getKey());
                change.put("oldValue", old == null ? "" : old);
                change.put("newValue", e.getValue());
                changes.add(change);
                rec.put(e.getKey(), e.getValue());
            }
        }
        if (!changes.isEmpty()) {
            rec.put("modifier", name(server.currentUser()));
            rec.put("last_modified", now());
            JSONObject entry = new JSONObject(true);
            entry.put("modifier", rec.getString("modifier"));
            entry.put("last_modified", rec.getString("last_modified"));
            entry.put("tableId", tableId);
            entry.put("data", changes);
            history(tableId, rec.getString("id")).add(0, entry);
            // The record's followers, other than the one who changed it, get a reminder to read.
            JSONArray reminded = rec.getJSONArray("remind") == null ? new JSONArray() : rec.getJSONArray("remind");
            for (Object u : rec.getJSONArray("watch") == null ? new JSONArray() : rec.getJSONArray("watch")) {
                if (!u.equals(server.currentUser()) && !reminded.contains(u)) reminded.add(u);
            }
            rec.put("remind", reminded);
        }
        return BackendServer.ok("");
    }

    private JSONArray history(String tableId, String recordId) {
        JSONObject all = data().getJSONObject("history");
        JSONArray h = all.getJSONArray(tableId + "/" + recordId);
        if (h == null) {
            h = new JSONArray();
            all.put(tableId + "/" + recordId, h);
        }
        return h;
    }

    private Object delete(BackendServer.Request r) throws Exception {
        List<String> ids = recordIds(r);
        for (Object o : records(r.param("tableId"))) {
            if (ids.contains(((JSONObject) o).getString("id")) && !deletable((JSONObject) o)) return BackendServer.fail(403, "所选数据没有删除权限");
        }
        records(r.param("tableId")).removeIf(o -> ids.contains(((JSONObject) o).getString("id")));
        return BackendServer.ok("");
    }

    /** The record ids sent as recordId / recordId[] (a list repeats its key). */
    private static List<String> recordIds(BackendServer.Request r) throws Exception {
        List<String> ids = new ArrayList<>();
        for (String pair : (r.body == null ? "" : r.body).split("&")) {
            int i = pair.indexOf('=');
            if (i > 0 && URLDecoder.decode(pair.substring(0, i), "UTF-8").startsWith("recordId")) {
                ids.add(URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        return ids;
    }

    /** Whether the user signed in has records of the app to be reminded of ("true"/"false"). */
    private Object reminds(BackendServer.Request r) {
        JSONObject app = data().getJSONObject("apps").getJSONObject(r.param("appId"));
        if (app == null) return BackendServer.fail(404, "应用不存在");
        for (Object o : records(app.getString("master"))) {
            if (has((JSONObject) o, "remind", server.currentUser())) return BackendServer.ok("true");
        }
        return BackendServer.ok("false");
    }

    /** Marks the reminders of the record in the path, or of the records sent, read for the user signed in. */
    private Object read(BackendServer.Request r) throws Exception {
        List<String> ids = recordIds(r);
        if (r.pathParams.get("recordId") != null) ids.add(r.pathParams.get("recordId"));
        for (Object o : records(r.param("tableId"))) {
            JSONObject rec = (JSONObject) o;
            if (ids.contains(rec.getString("id")) && rec.getJSONArray("remind") != null) rec.getJSONArray("remind").remove(server.currentUser());
        }
        return BackendServer.ok(null);
    }

    /** Comments are open on every record and flow; hasnew counts the replies on it (the work world's) that the user signed in has not read. */
    private Object commentConfig(BackendServer.Request r) {
        String[] key = r.param("path").split("_");
        int unread = 0;
        for (Object o : server.list("workworld", "comments")) {
            JSONObject c = (JSONObject) o;
            String[] k = c.getString("app_id").split("_");
            if (k.length >= 4 && key.length >= 4 && k[0].equals(key[0]) && k[1].equals(key[1]) && k[3].equals(key[3])
                    && c.getJSONArray("unread").contains(server.currentUser())) unread++;
        }
        JSONObject o = new JSONObject(true);
        o.put("status", 1);
        o.put("hasnew", unread);
        return BackendServer.ok(o);
    }

    private Object access(BackendServer.Request r) {
        JSONObject rec = record(r.param("tableId"), r.param("recordId"));
        if (rec == null) return BackendServer.fail(404, "数据不存在");
        // Who may see and change a record: the users of its owner's enterprise.
        JSONObject owner = server.user(rec.getString("owner"));
        JSONArray everyone = new JSONArray();
        for (Object o : server.list("login", "users")) {
            JSONObject u = (JSONObject) o;
            if (owner != null && owner.getString("entId").equals(u.getString("entId"))) everyone.add(user(u.getString("userId"), u.getString("realName")));
        }
        JSONObject result = new JSONObject(true);
        result.put("owner", JSON.parseArray("[" + user(rec.getString("owner"), rec.getString("owner_name")).toJSONString() + "]"));
        result.put("read", everyone);
        result.put("write", everyone);
        result.put("delete", JSON.parseArray("[" + user(rec.getString("owner"), rec.getString("owner_name")).toJSONString() + "]"));
        return BackendServer.ok(result);
    }

    /** Whether the user signed in may delete the record: its owner alone, as access (权限) answers. */
    private boolean deletable(JSONObject record) {
        return server.currentUser() != null && server.currentUser().equals(record.getString("owner"));
    }

    private static JSONObject user(String id, String name) {
        JSONObject u = new JSONObject(true);
        u.put("userId", id);
        u.put("name", name);
        return u;
    }

    /** Creates a custom filter label (type 4) from params, or renames/changes the one named by labelId. */
    private Object saveLabel(BackendServer.Request r) {
        JSONObject params = r.param("params") == null ? new JSONObject() : JSON.parseObject(r.param("params"));
        JSONObject label = r.param("labelId") == null ? null : label(r.param("labelId"));
        if (label == null) {
            label = new JSONObject(true);
            int id = data().getIntValue("nextId");
            data().put("nextId", id + 1);
            label.put("id", "l" + id);
            label.put("app_id", r.param("appId"));
            label.put("module", r.param("module"));
            label.put("type", "4");
            label.put("user_id", server.currentUser());
            label.put("button", JSON.parseArray("[{\"type\":\"ADD\",\"title\":\"新建\"}]"));
            label.put("operate", JSON.parseArray("[{\"type\":\"VIEW\",\"title\":\"查看\"},{\"type\":\"EDIT\",\"title\":\"编辑\"}]"));
            server.list("info", "labels").add(label);
        }
        if (params.containsKey("name")) label.put("name", params.getString("name"));
        if (params.containsKey("condition")) label.put("condition", params.getJSONObject("condition").toJSONString());
        if (r.param("params[name]") != null) label.put("name", r.param("params[name]"));
        return BackendServer.ok(label);
    }

    private Object watch(BackendServer.Request r, boolean on) {
        JSONObject rec = record(r.param("tableId"), r.param("recordId"));
        if (rec == null) return BackendServer.fail(404, "数据不存在");
        rec.getJSONArray("watch").remove(server.currentUser());
        if (on) rec.getJSONArray("watch").add(server.currentUser());
        return BackendServer.ok(on);
    }

    /** The lanes of an app's board: one per value of the lane field, with its record count. */
    private Object boards(BackendServer.Request r) {
        JSONObject app = app(r.param("appId"));
        String master = app.getString("master");
        String laneField = app.getString("lane_field");
        Map<String, Integer> counts = new LinkedHashMap<>();
        JSONArray condition = labelRules(r.param("labelId"));
        for (Object o : records(master)) {
            if (!matches((JSONObject) o, condition)) continue;
            String v = ((JSONObject) o).getString(laneField);
            counts.merge(v == null ? "" : v, 1, Integer::sum);
        }
        JSONArray lanes = new JSONArray();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            JSONObject lane = new JSONObject(true);
            lane.put("title", e.getKey());
            lane.put("table", master);
            lane.put("field", laneField);
            lane.put("value", e.getKey());
            lane.put("count", e.getValue());
            lanes.add(lane);
        }
        JSONObject result = new JSONObject(true);
        // The card fields: the key column, then the app's next two list fields.
        JSONArray fields = app.getJSONArray("list_fields");
        JSONObject cards = new JSONObject(true);
        cards.put("key_column", Collections.singletonMap("field", app.getString("key_column")));
        cards.put("firstField", Collections.singletonMap("field", fields.getString(1)));
        cards.put("matchField", Collections.singletonMap("field", fields.getString(2)));
        result.put("laneField", cards.toJSONString());
        result.put("lane", lanes.toJSONString());
        result.put("laneCount", lanes.size());
        return BackendServer.ok(result);
    }

    /** The child records of one master record. */
    private Object slaves(BackendServer.Request r) {
        String slaveId = r.param("params[slaveTableId]");
        String master = r.param("params[masterRecordId]");
        String text = r.param("params[condition][value]");
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : records(slaveId)) {
            JSONObject rec = (JSONObject) o;
            if (master != null && (master.equals(rec.getString("master")) || linked(slaveId, rec, r.param("masterTableId"), master))
                    && (text == null || rec.toJSONString().contains(text))) {
                rows.add(rec);
            }
        }
        JSONObject page = page(slaveId, rows, r);
        JSONObject result = page.getJSONObject("result");
        result.put("data", result.getJSONArray("data").toJSONString());
        return page;
    }

    /** The values a child record of the table asked takes from its master record (keyed "childTable_field"). */
    private Object parentValues(BackendServer.Request r) {
        JSONObject master = record(r.param("masterTableId"), r.param("masterRecordId"));
        JSONObject result = new JSONObject(true);
        JSONArray fields = schema(r.param("tableId")).isEmpty() ? WorkflowApi.schemas(server, r.param("tableId")) : schema(r.param("tableId"));
        for (Object f : fields) {
            String value = parentValue((JSONObject) f, r.param("masterTableId"), master);
            if (value != null) result.put(r.param("tableId") + "_" + ((JSONObject) f).getString("id"), value);
        }
        return BackendServer.ok(result);
    }

    /** A child field's value from its master record, when its data source ("field_table") is on the master's table: "value#@table_field_recordId". */
    private static String parentValue(JSONObject field, String table, JSONObject master) {
        String source = field.getString("datasource");
        if (master == null || source == null || !source.endsWith("_" + table)) return null;
        String name = source.substring(0, source.length() - table.length() - 1);
        return master.getString(name) + "#@" + table + "_" + name + "_" + master.getString("id");
    }

    /** The options of a record field whose data source ("field_table") is another table's field: one a record of that table. */
    static JSONArray options(BackendServer server, String tableId, String fieldId) {
        JSONArray schema = server.data("info").getJSONObject("schema").getJSONArray(tableId);
        for (Object f : schema == null ? new JSONArray() : schema) {
            String source = ((JSONObject) f).getString("datasource");
            if (source == null || !fieldId.equals(((JSONObject) f).getString("id"))) continue;
            String table = source.substring(source.indexOf('_') + 1), name = source.substring(0, source.indexOf('_'));
            JSONArray options = new JSONArray();
            for (Object o : server.data("info").getJSONObject("records").getJSONArray(table)) {
                JSONObject rec = (JSONObject) o;
                options.add(new JSONObject(true).fluentPut("value", rec.getString(name) + "#@" + table + "_" + name + "_" + rec.getString("id"))
                        .fluentPut("title", rec.getString(name)));
            }
            return options;
        }
        return null;
    }

    /** Whether a child record names the master record in such a field. */
    private boolean linked(String tableId, JSONObject rec, String masterTable, String masterId) {
        for (Object f : schema(tableId)) {
            String value = parentValue((JSONObject) f, masterTable, record(masterTable, masterId));
            String own = rec.getString(((JSONObject) f).getString("id"));
            if (value != null && own != null && own.endsWith(value.substring(value.indexOf("#@")))) return true;
        }
        return false;
    }

    private Object charts(BackendServer.Request r) {
        JSONArray list = new JSONArray();
        for (Object o : chartApp(r, r.param("app_id")).getJSONArray("charts") == null ? new JSONArray() : chartApp(r, r.param("app_id")).getJSONArray("charts")) {
            JSONObject c = (JSONObject) o;
            JSONObject bean = new JSONObject(true);
            bean.put("id", c.getString("id"));
            bean.put("title", c.getString("title"));
            bean.put("chartType", c.getString("chartType"));
            list.add(bean);
        }
        JSONObject o = BackendServer.ok(list);
        o.put("ismore", false);
        return o;
    }

    /** The app of a chart request: a flow app (app_type workflow) among the workflows, else an info app. */
    private JSONObject chartApp(BackendServer.Request r, String appId) {
        JSONObject flow = server.data("workflow").getJSONObject("workflows").getJSONObject(appId);
        return "workflow".equals(r.param("app_type")) && flow != null ? flow : app(appId);
    }

    /** A chart computed from the records (a flow app's: its instances' values): per value of its field, the count or the sum of its measure. */
    private Object chartData(BackendServer.Request r) {
        String appId = r.param("params[appId]");
        boolean flow = "workflow".equals(r.param("app_type"));
        JSONObject app = chartApp(r, appId);
        JSONObject chart = null;
        for (Object o : app.getJSONArray("charts")) {
            if (((JSONObject) o).getString("id").equals(r.param("id"))) chart = (JSONObject) o;
        }
        if (chart == null) return BackendServer.fail(404, "图表不存在");
        String master = app.getString("master");
        Map<String, Double> values = new LinkedHashMap<>();
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : flow ? server.list("workflow", "instances") : records(master)) {
            if (flow && !appId.equals(((JSONObject) o).getString("workflow_id"))) continue;
            JSONObject rec = flow ? ((JSONObject) o).getJSONObject("values") : (JSONObject) o;
            rows.add((JSONObject) o);
            String key = rec.getString(chart.getString("field"));
            double add = "count".equals(chart.getString("measure")) ? 1 : Double.parseDouble(rec.getString(chart.getString("measure")));
            values.merge(key == null ? "" : key, add, Double::sum);
        }
        JSONArray fields = flow ? app.getJSONArray("schemas") : schema(master);
        String title = "count".equals(chart.getString("measure")) ? "数量" : fieldTitle(fields, chart.getString("measure"));
        // The kinds read by callout (bar, barchart, line, stackColumn) take each value by its title; the others (pie, ...) the value
        boolean byCallout = java.util.Arrays.asList("bar", "barchart", "line", "stackColumn").contains(chart.getString("chartType"));
        JSONObject data = new JSONObject(true);
        for (Map.Entry<String, Double> e : values.entrySet()) {
            JSONObject v = new JSONObject(true);
            v.put(title, PortalApi.number(e.getValue()));
            data.put(e.getKey(), byCallout ? v : JSON.parseArray("[" + PortalApi.number(e.getValue()) + "]"));
        }
        JSONObject analysis = new JSONObject(true);
        analysis.put("type", chart.getString("chartType"));
        analysis.put("sort", new JSONArray(new ArrayList<>(values.keySet())));
        analysis.put("callout", JSON.parseArray("[\"" + title + "\"]"));
        analysis.put("xaxis", JSON.parseArray("[\"" + fieldTitle(fields, chart.getString("field")) + "\"]"));
        analysis.put("yaxis", JSON.parseArray("[\"" + title + "\"]"));
        analysis.put("data", data.toJSONString());
        if (flow) return BackendServer.ok(null).fluentPut("info", WorkflowApi.chartRows(server, rows, r)).fluentPut("analysis", analysis.toJSONString());
        JSONObject page = page(master, rows, r);
        // The chart's records name their owner by name (the chart detail shows owner where the list shows owner_name).
        for (Object row : page.getJSONObject("result").getJSONArray("data")) ((JSONObject) row).put("owner", ((JSONObject) row).getString("owner_name"));
        JSONObject o = BackendServer.ok(null);
        o.put("info", page.getJSONObject("result"));
        o.put("analysis", analysis.toJSONString());
        return o;
    }

    /** The title of a field among the fields (its id when none has it). */
    private static String fieldTitle(JSONArray fields, String id) {
        for (Object f : fields) {
            if (id.equals(((JSONObject) f).getString("id"))) return ((JSONObject) f).getString("title");
        }
        return id;
    }

    /** The core risks of a post (its record id), to confirm. */
    private Object risks(BackendServer.Request r) {
        JSONObject post = data().getJSONObject("risk").getJSONObject(r.param("id", ""));
        JSONObject o = new JSONObject(true);
        if (post == null) {
            o.put("result", 1);
            o.put("message", "没有该岗位");
            return o;
        }
        o.put("result", 0);
        o.put("status", 200);
        o.put("data", post);
        return o;
    }

    /** Keeps which risk items of the post were confirmed. */
    private Object confirmRisks(BackendServer.Request r) {
        JSONObject data = JSON.parseObject(r.param("data"));
        JSONObject post = data == null ? null : data().getJSONObject("risk").getJSONObject(data.getString("zbid"));
        JSONObject o = new JSONObject();
        if (post == null) {
            o.put("result", "1");
            return o;
        }
        post.put("confirmed", data.getJSONArray("item"));
        o.put("result", "0");
        return o;
    }

    /**
     * Which child tables of an app show on its form and must have rows, from the form values sent (formData, names
     * "table_field") and the app's rules (slave_rules: child table -> display / required rules on master fields); a
     * child table without rules shows and is not required. The fields a rule reads are named, so the form asks again
     * when they change.
     */
    private Object slaveControls(BackendServer.Request r) {
        JSONObject app = app(r.param("appId"));
        JSONObject form = new JSONObject();
        for (int i = 0; r.param("formData[" + i + "][name]") != null; i++) {
            String name = r.param("formData[" + i + "][name]");
            form.put(name.substring(name.indexOf('_') + 1), r.param("formData[" + i + "][value]", ""));
        }
        JSONObject rules = app.getJSONObject("slave_rules") == null ? new JSONObject() : app.getJSONObject("slave_rules");
        JSONArray controls = new JSONArray();
        JSONArray slaves = app.getJSONArray("slaves");
        for (Object slave : slaves == null ? new JSONArray() : slaves) {
            JSONObject rule = rules.getJSONObject((String) slave) == null ? new JSONObject() : rules.getJSONObject((String) slave);
            JSONObject control = new JSONObject(true);
            control.put("id", slave);
            control.put("display", matches(form, rule.getJSONArray("display")));
            control.put("required", rule.getJSONArray("required") != null && matches(form, rule.getJSONArray("required")));
            JSONObject fields = new JSONObject(true);
            for (String kind : new String[]{"display", "required"}) {
                JSONArray named = new JSONArray();
                for (Object o : rule.getJSONArray(kind) == null ? new JSONArray() : rule.getJSONArray(kind)) {
                    JSONObject field = new JSONObject(true);
                    field.put("tableId", app.getString("master"));
                    field.put("fieldId", ((JSONObject) o).getString("field"));
                    named.add(field);
                }
                fields.put(kind, named);
            }
            control.put("fields", fields);
            controls.add(control);
        }
        return BackendServer.ok(controls);
    }

    /** The rows a child table can import from its source table (none configured: "", rows are added by hand). */
    private Object importSource(BackendServer.Request r) {
        String tableId = r.param("configs[tableId]");
        JSONObject config = data().getJSONObject("imports").getJSONObject(tableId);
        if (config == null) return BackendServer.ok("");
        String source = config.getString("datasourceTable");
        String text = r.param("configs[searchValue][value]", "");
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : records(source)) {
            if (((JSONObject) o).toJSONString().contains(text)) rows.add((JSONObject) o);
        }
        int start = r.intParam("configs[start]", 0);
        int perPage = r.intParam("configs[perPage]", 15);
        JSONObject result = new JSONObject(true);
        result.put("tableId", tableId);
        result.put("datasourceTable", source);
        result.put("count", rows.size());
        result.put("fields", config.getJSONArray("fields"));
        result.put("data", rows.subList(Math.min(start, rows.size()), Math.min(start + perPage, rows.size())));
        return BackendServer.ok(result.toJSONString());
    }

    /** Adds one child row per source row chosen, under the master record (a flow's: its instance), with the values sent ("tableId_field"). */
    private Object importRows(BackendServer.Request r) {
        return addRows(r.param("tableId"), r.param("type"), r.param("instanceId"), JSON.parseArray(r.param("data")));
    }

    private Object addRows(String tableId, String type, String masterId, JSONArray rows) {
        for (Object o : rows) {
            if ("workflow".equals(type)) {
                JSONObject values = new JSONObject(true);
                for (Object v : (JSONArray) o) values.put(((JSONObject) v).getString("name").substring(tableId.length() + 1), ((JSONObject) v).getString("value"));
                if (!WorkflowApi.addRow(server, masterId, tableId, values)) return BackendServer.fail(404, "流程不存在");
                continue;
            }
            JSONObject rec = new JSONObject(true);
            int id = data().getIntValue("nextId");
            data().put("nextId", id + 1);
            rec.put("id", String.valueOf(id));
            rec.put("master", masterId);
            rec.put("owner", server.currentUser());
            rec.put("owner_name", name(server.currentUser()));
            rec.put("modifier", rec.getString("owner_name"));
            rec.put("last_modified", now());
            for (Object v : (JSONArray) o) {
                JSONObject value = (JSONObject) v;
                rec.put(value.getString("name").substring(tableId.length() + 1), value.getString("value"));
            }
            rec.put("watch", new JSONArray());
            records(tableId).add(rec);
        }
        return BackendServer.ok("");
    }

    /** 批量生成: one child row per row of the source table, its values taken by the import's fields, under the master record (a flow's: its instance). */
    private Object batchRows(BackendServer.Request r) {
        String tableId = r.param("tableId");
        JSONObject config = data().getJSONObject("imports").getJSONObject(tableId);
        if (config == null) return BackendServer.fail(404, "没有可导入的数据");
        JSONArray data = new JSONArray();
        for (Object o : records(config.getString("datasourceTable"))) {
            JSONArray row = new JSONArray();
            for (Object f : config.getJSONArray("fields")) {
                row.add(new JSONObject(true).fluentPut("name", tableId + "_" + ((JSONObject) f).getString("fieldId"))
                        .fluentPut("value", ((JSONObject) o).getString(((JSONObject) f).getString("datasourceId"))));
            }
            data.add(row);
        }
        return addRows(tableId, r.param("appType"), r.param("masterRecordId"), data);
    }
}
