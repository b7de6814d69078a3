/*
 * Stand-in for the app's backend server: the endpoints of the form fields that flows and records share (seed-less
 * data "fields"). An attachment field's files are uploaded (multipart parts Filedata[]), kept in memory under the name
 * "id_filename", served for download and deleted; a user info field reads a user's full info (phone, email, the
 * appointment with its departments from the top down, the role); an identifier field's number is made from the rule
 * of its metadata (prefix and digits) and the count of the numbers its table holds.
 */
package stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

public class FieldApi implements BackendServer.Api {

    private BackendServer server;

    @Override
    public void register(BackendServer server) {
        this.server = server;
        server.on("POST", "/api/datacenter/attach/upload/0/{tableId}/{fieldId}", this::upload);
        server.on("GET", "/api/datacenter/attach/upload/0/{tableId}/{fieldId}/-1/{name}", r -> {
            JSONObject file = file(r);
            return file == null ? BackendServer.fail(404, "附件不存在") : file.get("content");
        });
        server.on("DELETE", "/api/datacenter/attach/0/{tableId}/{fieldId}/-1/{name}", r -> {
            JSONObject file = file(r);
            if (file == null) return BackendServer.fail(404, "附件不存在");
            server.list("fields", "attachments").remove(file);
            return BackendServer.ok(true);
        });
        server.on("GET", "/api2/user/data/full/{userId}", this::userInfo);
    }

    /** Keeps each uploaded part (Filedata[]) of the field; the result is the names they are kept under. */
    private Object upload(BackendServer.Request r) {
        JSONArray names = new JSONArray();
        for (String[] part : WorkWorldApi.parts(r)) {
            if (part[1] == null) continue;
            JSONObject data = server.data("fields");
            int id = data.getIntValue("nextAttach") + 1;
            data.put("nextAttach", id);
            JSONObject attach = new JSONObject(true);
            attach.put("table", r.param("tableId"));
            attach.put("field", r.param("fieldId"));
            attach.put("name", id + "_" + part[1]);
            attach.put("content", part[2].getBytes(StandardCharsets.ISO_8859_1));
            server.list("fields", "attachments").add(attach);
            names.add(attach.getString("name"));
        }
        return names.isEmpty() ? BackendServer.fail(400, "没有上传文件") : BackendServer.ok(names);
    }

    private JSONObject file(BackendServer.Request r) {
        for (Object o : server.list("fields", "attachments")) {
            JSONObject f = (JSONObject) o;
            if (f.getString("table").equals(r.param("tableId")) && f.getString("field").equals(r.param("fieldId"))
                    && f.getString("name").equals(r.param("name"))) return f;
        }
        return null;
    }

    /** A user's full info: the login user's phone, email and sex, the appointment in its department (with the departments above it) and role. */
    private Object userInfo(BackendServer.Request r) {
        JSONObject user = server.user(r.param("userId"));
        if (user == null) return BackendServer.fail(404, "用户不存在");
        JSONArray departments = server.list("portal", "departments");
        JSONArray path = new JSONArray();
        for (JSONObject d = find(departments, "name", user.getString("depName")); d != null; d = find(departments, "id", d.getString("parent"))) {
            path.add(0, new JSONObject(true).fluentPut("id", d.getString("id")).fluentPut("name", d.getString("name")));
        }
        String appointId = path.isEmpty() ? "" : path.getJSONObject(path.size() - 1).getString("id");
        String role = user.getString("roleName") == null ? "" : user.getString("roleName");
        JSONObject info = new JSONObject(true);
        info.put("id", user.getString("userId"));
        info.put("name", user.getString("realName"));
        info.put("phone", user.getString("phone"));
        info.put("email", user.getString("email"));
        info.put("sex", user.getString("sex"));
        info.put("mainJob", new JSONObject().fluentPut("name", role).toJSONString());
        info.put("appoint", new JSONArray().fluentAdd(new JSONObject(true).fluentPut("id", appointId)
                .fluentPut("name", user.getString("depName") + role).fluentPut("department", path)));
        info.put("role", new JSONArray().fluentAdd(new JSONObject(true).fluentPut("id", appointId).fluentPut("name", role)));
        return BackendServer.ok(info);
    }

    private static JSONObject find(JSONArray array, String key, String value) {
        for (Object o : array) {
            if (String.valueOf(((JSONObject) o).get(key)).equals(value)) return (JSONObject) o;
        }
        return null;
    }

    /** The next number of an identifier field whose table holds count numbers: its rule's prefix, then count + 1 in its digits. */
    static String identifier(JSONObject rule, int count) {
        int digits = rule == null ? 4 : rule.getIntValue("digits");
        return (rule == null || rule.getString("prefix") == null ? "" : rule.getString("prefix"))
                + String.format("%0" + Math.max(digits, 1) + "d", count + 1);
    }
}
