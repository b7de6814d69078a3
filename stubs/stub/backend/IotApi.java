/*
 * Stand-in for the app's backend server: the endpoints of the part "iot", on its data (seed/iot.json):
 * the monitored devices (list, live readings, history), the video cameras and the alarm dashboard, whose charts are
 * computed from the devices' readings, the picture of a sign with the camera, the smart assistant, whose replies are
 * computed from what was said, and what the printer prints of a record (seed/info.json).
 */
package stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IotApi implements BackendServer.Api {

    private BackendServer server;

    @Override
    public void register(BackendServer server) {
        this.server = server;
        // devices (kind=device) and cameras (kind=video), filtered by title and paged by start/perPage
        server.on("GET", "/api/device/item", r -> {
            JSONArray all = server.list("iot", "video".equals(r.param("kind")) ? "cameras" : "devices");
            String search = r.param("search", "");
            JSONArray found = new JSONArray();
            for (int i = 0; i < all.size(); i++) {
                JSONObject o = all.getJSONObject(i);
                if (o.getString("title").contains(search)) found.add(row(o));
            }
            int start = r.intParam("start", 0), perPage = r.intParam("perPage", 8);
            JSONObject page = new JSONObject(true);
            page.put("count", String.valueOf(found.size()));
            page.put("data", new JSONArray(found.subList(Math.min(start, found.size()), Math.min(start + perPage, found.size()))));
            return page;
        });
        // live readings of the devices named by the repeated form field strIds, in their order
        server.on("POST", "/api/device/realdata", r -> {
            JSONArray data = new JSONArray();
            for (String pair : r.body == null ? new String[0] : r.body.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length < 2 || !"strIds".equals(URLDecoder.decode(kv[0], "UTF-8"))) continue;
                JSONObject d = device(URLDecoder.decode(kv[1], "UTF-8"));
                if (d == null) continue;
                JSONObject o = new JSONObject(true);
                o.put("id", d.getString("id"));
                o.put("value", d.getString("value"));
                o.put("unit", d.getString("unit"));
                o.put("alarm", d.getString("alarm"));
                data.add(o);
            }
            JSONObject result = new JSONObject();
            result.put("data", data);
            return result;
        });
        // history of one device between starttime and endtime (yyyyMMddHHmmss; empty = all)
        server.on("GET", "/api/device/item/history", r -> {
            JSONObject d = device(r.param("id"));
            if (d == null) return BackendServer.fail(404, "设备不存在");
            String from = r.param("starttime", ""), to = r.param("endtime", "");
            JSONArray sort = new JSONArray(), data = new JSONArray();
            JSONArray history = d.getJSONArray("history");
            for (int i = 0; i < history.size(); i++) {
                String time = history.getJSONObject(i).getString("time");
                String key = time.replaceAll("[^0-9]", "");
                if ((!from.isEmpty() && key.compareTo(from) < 0) || (!to.isEmpty() && key.compareTo(to) > 0)) continue;
                sort.add(time);
                data.add(history.getJSONObject(i).getString("value"));
            }
            JSONObject result = row(d);
            result.put("value", d.getString("value"));
            result.put("unit", d.getString("unit"));
            result.put("starttime", sort.isEmpty() ? "" : sort.getString(0));
            result.put("endtime", sort.isEmpty() ? "" : sort.getString(sort.size() - 1));
            result.put("sort", sort);
            result.put("data", data);
            return BackendServer.ok(result);
        });
        // the alarm dashboard: its charts, then one chart computed from the devices
        server.on("GET", "/api2/device/alarmdashboard/Mobiledashboard", r -> {
            JSONArray charts = new JSONArray();
            for (Object o : server.list("iot", "alarmCharts")) {
                JSONObject c = new JSONObject();
                c.put("id", ((JSONObject) o).getString("id"));
                charts.add(c);
            }
            return BackendServer.ok(charts);
        });
        server.on("GET", "/api2/device/alarmdashboard/MobiledashDetail", r -> {
            JSONObject chart = null;
            for (Object o : server.list("iot", "alarmCharts")) {
                if (((JSONObject) o).getString("id").equals(r.param("id"))) chart = (JSONObject) o;
            }
            if (chart == null) return BackendServer.fail(404, "图表不存在");
            JSONArray sort = new JSONArray();
            JSONObject data = new JSONObject(true);
            JSONArray devices = server.list("iot", "devices");
            JSONArray xaxis = new JSONArray(), yaxis = new JSONArray(), callout = JSONArray.parseArray("[\"0\"]");
            if ("count".equals(chart.getString("measure"))) {
                // the number of devices
                sort.add(chart.getString("title"));
                data.put(chart.getString("title"), String.valueOf(devices.size()));
            } else if ("range".equals(chart.getString("measure"))) {
                // each device's reading now and the highest and lowest of its history: one series per callout
                callout = JSONArray.parseArray("[\"当前\",\"最高\",\"最低\"]");
                for (int i = 0; i < devices.size(); i++) {
                    JSONObject d = devices.getJSONObject(i);
                    JSONArray history = d.getJSONArray("history");
                    if (history == null || history.isEmpty()) continue;
                    float max = -Float.MAX_VALUE, min = Float.MAX_VALUE;
                    for (int j = 0; j < history.size(); j++) {
                        float v = history.getJSONObject(j).getFloatValue("value");
                        max = Math.max(max, v);
                        min = Math.min(min, v);
                    }
                    JSONObject series = new JSONObject(true);
                    series.put("当前", JSONArray.parseArray("[\"" + (d.getString("value") == null || d.getString("value").isEmpty() ? "0" : d.getString("value")) + "\"]"));
                    series.put("最高", JSONArray.parseArray("[\"" + (int) max + "\"]"));
                    series.put("最低", JSONArray.parseArray("[\"" + (int) min + "\"]"));
                    sort.add(d.getString("title"));
                    data.put(d.getString("title"), series);
                }
            } else if ("table".equals(chart.getString("measure"))) {
                // a nested table: alarm state, then each device with its reading and unit
                xaxis = JSONArray.parseArray("[\"状态\",\"设备\"]");
                yaxis = JSONArray.parseArray("[\"读数\",\"单位\"]");
                for (String state : new String[]{"报警", "正常"}) {
                    JSONObject rows = new JSONObject(true);
                    for (int i = 0; i < devices.size(); i++) {
                        JSONObject d = devices.getJSONObject(i);
                        if ("1".equals(d.getString("alarm")) != state.equals("报警")) continue;
                        JSONArray cells = new JSONArray();
                        cells.add(d.getString("value") == null || d.getString("value").isEmpty() ? "-" : d.getString("value"));
                        cells.add(d.getString("unit") == null || d.getString("unit").isEmpty() ? "-" : d.getString("unit"));
                        rows.put(d.getString("title"), cells);
                    }
                    if (rows.isEmpty()) continue;
                    sort.add(state);
                    data.put(state, rows);
                }
            } else if ("alarm".equals(chart.getString("measure"))) {
                // devices alarming and not
                int alarms = 0;
                for (int i = 0; i < devices.size(); i++) if ("1".equals(devices.getJSONObject(i).getString("alarm"))) alarms++;
                sort.add("报警");
                sort.add("正常");
                data.put("报警", JSONArray.parseArray("[\"" + alarms + "\"]"));
                data.put("正常", JSONArray.parseArray("[\"" + (devices.size() - alarms) + "\"]"));
            } else {
                // each device's live reading (none yet counts as 0)
                for (int i = 0; i < devices.size(); i++) {
                    JSONObject d = devices.getJSONObject(i);
                    String value = d.getString("value");
                    sort.add(d.getString("title"));
                    JSONArray v = new JSONArray();
                    v.add(value == null || value.isEmpty() ? "0" : value);
                    data.put(d.getString("title"), v);
                }
            }
            JSONObject result = new JSONObject(true);
            result.put("title", chart.getString("title"));
            result.put("type", chart.getJSONArray("type"));
            result.put("xaxis", xaxis);
            result.put("yaxis", yaxis);
            result.put("callout", callout);
            result.put("sort", sort);
            result.put("data", data);
            return BackendServer.ok(result);
        });
        // the picture of a sign with the camera (multipart part Filedata), kept in memory; the result is the name under
        // which it is kept, which the sign record (POST /api/information/data/yonghuqiandao/) then names; the portal sends
        // it to attach/upload/0/…, the smart assistant to attach/0/…
        BackendServer.Handler sign = r -> {
            List<String> type = r.headers.get("Content-Type");
            Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type.get(0));
            if (!boundary.find()) return BackendServer.fail(400, "格式错误");
            // read as ISO-8859-1, so that each char is one byte sent
            for (String part : new String(r.bytes, StandardCharsets.ISO_8859_1).split("--" + Pattern.quote(boundary.group(1)))) {
                int split = part.indexOf("\r\n\r\n");
                Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(split < 0 ? "" : part.substring(0, split));
                if (!file.find()) continue;
                JSONObject data = server.data("iot");
                int id = data.getIntValue("nextAttach") + 1;
                data.put("nextAttach", id);
                JSONObject attach = new JSONObject(true);
                attach.put("name", id + "_" + new String(file.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                attach.put("user", server.currentUser());
                attach.put("content", part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
                server.list("iot", "attachments").add(attach);
                return BackendServer.ok(attach.getString("name"));
            }
            return BackendServer.fail(400, "没有上传文件");
        };
        server.on("POST", "/api/datacenter/attach/upload/0/yonghuqiandao/fujian", sign);
        server.on("POST", "/api/datacenter/attach/0/yonghuqiandao/fujian", sign);
        // the smart assistant
        server.on("GET", "/napi/ai/config", r -> {
            JSONObject config = new JSONObject();
            config.put("robotName", "小安");
            config.put("robotStatus", "open");
            return BackendServer.ok(config);
        });
        server.on("GET", "/napi/ai/assistant", r -> BackendServer.ok(reply(r.param("text", ""))));
        // a record to print: its owner's enterprise, the app, each field with its value, the record's address as QR code
        server.on("GET", "/api2/data/mobileprinter/dFDetailPrint/{appId}/{tableId}/{recordId}", r -> {
            JSONObject record = null;
            for (Object o : server.data("info").getJSONObject("records").getJSONArray(r.param("tableId"))) {
                if (((JSONObject) o).getString("id").equals(r.param("recordId"))) record = (JSONObject) o;
            }
            if (record == null) return BackendServer.fail(404, "记录不存在");
            JSONObject print = new JSONObject(true);
            for (Object o : server.list("login", "users")) {
                if (((JSONObject) o).getString("userId").equals(record.getString("owner"))) print.put("entName", ((JSONObject) o).getString("entName"));
            }
            print.put("appName", server.data("info").getJSONObject("apps").getJSONObject(r.param("appId")).getString("title"));
            print.put("qrcode", "information/" + r.param("appId") + "/" + r.param("tableId") + "/" + r.param("recordId"));
            JSONArray lines = new JSONArray();
            for (Object o : server.data("info").getJSONObject("schema").getJSONArray(r.param("tableId"))) {
                // a field the record holds no value for is not printed (as the flow's print leaves it out)
                if (record.getString(((JSONObject) o).getString("id")) == null) continue;
                JSONObject line = new JSONObject(true);
                line.put("fieldName", ((JSONObject) o).getString("title"));
                line.put("value", record.getString(((JSONObject) o).getString("id")));
                lines.add(line);
            }
            print.put("data", lines);
            // this endpoint answers success with 1200
            JSONObject answer = new JSONObject(true);
            answer.put("status", 1200);
            answer.put("data", print);
            return answer;
        });
    }

    /** Sign-in, a colleague ("找…"), an app ("打开…") or small talk, from the words said. */
    private JSONObject reply(String text) {
        JSONObject reply = new JSONObject(true);
        JSONArray found = new JSONArray();
        if (text.contains("签到")) {
            reply.put("replyType", "signUp");
            reply.put("replyContent", "好的，拍张照片签到吧");
        } else if (text.startsWith("找")) {
            String who = text.substring(1);
            // the colleagues of the address book
            for (Object o : server.list("login", "users")) {
                JSONObject u = (JSONObject) o;
                String name = u.getString("username");
                if (who.isEmpty() || name.contains(who) || who.contains(name)) {
                    JSONObject p = new JSONObject(true);
                    p.put("userName", name);
                    p.put("userAvatar", u.getString("portrait"));
                    p.put("mainJob", u.getString("depName"));
                    p.put("userPhone", u.getString("phone"));
                    p.put("userImId", u.getString("imuserid"));
                    found.add(p);
                }
            }
            reply.put("replyType", "findPerson");
            reply.put("replyContent", found.isEmpty() ? "没有找到这位同事" : "为你找到" + found.size() + "位同事");
        } else if (text.startsWith("打开")) {
            apps(server.data("portal").getJSONArray("menus"), text.substring(2), found);
            reply.put("replyType", "openApp");
            reply.put("replyContent", found.isEmpty() ? "没有找到这个应用" : "为你找到" + found.size() + "个应用");
        } else {
            reply.put("replyType", "onlyChat");
            reply.put("replyContent", "你说的是“" + text + "”，我还在学习中");
        }
        reply.put("extraData", found.toJSONString());
        return reply;
    }

    /** The apps (menu leaves) whose name contains the words, or all when there are none. */
    private static void apps(JSONArray menus, String words, JSONArray found) {
        if (menus == null) return;
        for (Object o : menus) {
            JSONObject m = (JSONObject) o;
            if (m.getIntValue("under_tier") == 0 && (words.isEmpty() || m.getString("name").contains(words))) {
                JSONObject a = new JSONObject(true);
                a.put("appName", m.getString("name"));
                a.put("appIcon", m.getString("icon_name"));
                a.put("iconColor", "");
                found.add(a);
            }
            apps(m.getJSONArray("data"), words, found);
        }
    }

    private JSONObject device(String id) {
        JSONArray all = server.list("iot", "devices");
        for (int i = 0; i < all.size(); i++) {
            if (all.getJSONObject(i).getString("id").equals(id)) return all.getJSONObject(i);
        }
        return null;
    }

    /** A device or camera as the lists show it, without its readings. */
    private static JSONObject row(JSONObject o) {
        JSONObject row = new JSONObject(true);
        for (String key : o.keySet()) {
            if (!key.equals("history") && !key.equals("value") && !key.equals("alarm")) row.put(key, o.get(key));
        }
        return row;
    }
}
