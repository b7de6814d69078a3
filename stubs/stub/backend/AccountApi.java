/*
 * Stand-in for the app's backend server: the endpoints of the part "account" (the "me" tab, account and safety,
 * enterprises, trusteeship, scan login, feedback, caller display, the forced upgrade of a client older than the setting
 * stub.minVersion), on its data (seed/account.json). The users are the login part's
 * (data("login").users); the session's user is data("login").current (the user id the login sets), the user who
 * logged in data("login").loginUser once the session switched to a trusted account.
 */
package stub.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Random;

public class AccountApi implements BackendServer.Api {

    private final Random random = new Random();

    @Override
    public void register(final BackendServer server) {
        profiles(server);
        // Unique check of a phone or an email: true when no other user has it.
        server.on("PUT", "/api2/user/unique", r -> {
            JSONObject other = userWith(server, r.param("field", ""), r.param("value", ""));
            JSONObject me = me(server);
            return BackendServer.ok(other == null || other == me);
        });
        server.on("GET", "/api2/verifycode/sms/send/phonebind", r -> sendCode(server, "phonebind", r.param("phone")));
        server.on("GET", "/api2/verifycode/sms/send/verifytwo", r -> sendCode(server, "verifytwo", r.param("phone")));
        server.on("GET", "/api2/verifycode/email/send/emailbind", r -> sendCode(server, "emailbind", r.param("email")));
        server.on("POST", "/api2/verifycode/sms/phonebind", r -> {
            JSONObject me = me(server);
            if (me == null) return notLoggedIn();
            boolean right = checkCode(server, "phonebind", r.param("phone"), r.param("code"));
            if (right) me.put("phone", r.param("phone"));
            return BackendServer.ok(right);
        });
        server.on("POST", "/api2/verifycode/email/emailbind", r -> {
            JSONObject me = me(server);
            if (me == null) return notLoggedIn();
            boolean right = checkCode(server, "emailbind", r.param("email"), r.param("code"));
            if (right) me.put("email", r.param("email"));
            return BackendServer.ok(right);
        });
        // Two-step validation on (1) or off (0), confirmed with the code sent to the user's phone.
        server.on("PUT", "/api2/verifycode/sms/verifytwo", r -> {
            JSONObject me = me(server);
            if (me == null) return notLoggedIn();
            boolean right = checkCode(server, "verifytwo", me.getString("phone"), r.param("code"));
            if (right) me.put("verifyTwo", "1".equals(r.param("verifytwo")) ? 1 : 0);
            return BackendServer.ok(right);
        });
        // Password change: the old password must match; the new one must not be empty.
        server.on("POST", "/api/user/password", r -> {
            JSONObject me = me(server);
            JSONObject answer = new JSONObject(true);
            if (me == null) {
                answer.put("error", "身份信息已过期");
            } else if (!me.getString("password").equals(r.param("usermessage[old_pwd]"))) {
                answer.put("error", "原密码错误");
            } else if (r.param("usermessage[password]", "").trim().isEmpty()) {
                answer.put("error", "新密码不能为空");
            } else {
                me.put("password", r.param("usermessage[password]"));
                answer.put("status", "ok");
            }
            return answer;
        });
        // The user's own fields (the login id names the user; else the session's).
        server.on("PUT", "/api/user/info", r -> {
            JSONObject me = user(server, r.param("userMessage[login_user_id]"));
            if (me == null) me = me(server);
            if (me == null) return notLoggedIn();
            for (String key : new String[]{"real_name:realName", "sex:sex", "phone:phone", "email:email", "sign:sign",
                    "birthday:birthday"}) {
                String[] k = key.split(":");
                String value = r.param("userMessage[" + k[0] + "]");
                if (value != null) me.put(k[1], value);
            }
            return BackendServer.ok(true);
        });
        server.on("POST", "/api/user/avatar", r -> {
            JSONObject me = me(server);
            if (me == null) return notLoggedIn();
            for (String[] part : WorkWorldApi.parts(r)) {
                if (part[1] == null) continue;
                // Kept for the show call, at the address LoadAvatarUtils builds.
                WorkWorldApi.files(server).put("avatar/" + me.getString("userId"), part[2].getBytes(StandardCharsets.ISO_8859_1));
                me.put("avatar", "http://127.0.0.1:" + BackendServer.PORT + "/api/user/avatar/show/120/120/"
                        + me.getString("userId") + "/" + me.getString("entId"));
                return BackendServer.ok(part[1]);
            }
            return BackendServer.fail(400, "没有图片");
        });
        // Trusteeship: an open trust hands the account to one colleague, who can then switch to it.
        server.on("GET", "/api/user/trust/status", r -> {
            JSONObject trust = trust(server);
            JSONObject answer = new JSONObject(true);
            answer.put("success", trust != null && trust.getBooleanValue("open"));
            JSONArray users = new JSONArray();
            JSONObject truster = trust == null ? null : user(server, trust.getString("truster"));
            if (truster != null) {
                JSONObject u = new JSONObject(true);
                u.put("userId", truster.getString("userId"));
                u.put("userName", truster.getString("realName"));
                users.add(u);
            }
            answer.put("users", users);
            return answer;
        });
        server.on("GET", "/api/user/trust/open", r -> success(setTrust(server, true, null)));
        server.on("GET", "/api/user/trust/close", r -> success(setTrust(server, false, null)));
        server.on("POST", "/api/user/trust", r -> {
            JSONArray truster = JSON.parseArray(r.param("truster", "[]"));
            String id = truster.isEmpty() ? null : truster.getString(0);
            JSONObject me = me(server);
            if (me == null || !me.getString("userId").equals(r.param("user_id"))) return success(false, "身份信息已过期");
            if (user(server, id) == null || id.equals(me.getString("userId"))) return success(false, "托管对象不存在");
            return success(setTrust(server, true, id));
        });
        // The accounts the user may switch to (its own and those trusted to it) and its enterprises.
        server.on("GET", "/api2/user/trusters", r -> {
            JSONObject me = me(server);
            JSONObject login = login(server);
            if (me == null || login == null) return notLoggedIn();
            JSONObject result = new JSONObject(true);
            result.put("currentUser", me.getString("userId"));
            result.put("currentEnt", me.getString("entId"));
            result.put("userList", switchableUsers(server, login));
            JSONArray ents = new JSONArray();
            for (Object o : server.list("account", "enterprises")) {
                JSONObject e = (JSONObject) o;
                if (!memberOf(server, me, e.getString("eid"))) continue;
                JSONObject ent = new JSONObject(true);
                ent.putAll(e);
                int count = 0;
                for (Object u : server.list("login", "users")) {
                    if (memberOf(server, (JSONObject) u, e.getString("eid"))) count++;
                }
                ent.put("userCount", String.valueOf(count));
                ents.add(ent);
            }
            result.put("entList", ents);
            return BackendServer.ok(result);
        });
        server.on("POST", "/my/switchUser", r -> {
            JSONObject login = login(server);
            if (login == null) return switched(false, "身份信息已过期");
            for (Object o : switchableUsers(server, login)) {
                if (((JSONObject) o).getString("uid").equals(r.param("user_id"))) {
                    server.data("login").put("loginUser", login.getString("userId"));
                    server.data("login").put("current", r.param("user_id"));
                    return switched(true, null);
                }
            }
            return switched(false, "无权切换到该帐号");
        });
        server.on("POST", "/my/switchEnt", r -> {
            JSONObject me = me(server);
            if (me == null) return switched(false, "身份信息已过期");
            for (Object o : server.list("account", "enterprises")) {
                JSONObject e = (JSONObject) o;
                if (e.getString("eid").equals(r.param("enterprise_id")) && memberOf(server, me, e.getString("eid"))) {
                    me.put("entId", e.getString("eid"));
                    me.put("entName", e.getString("value"));
                    return switched(true, null);
                }
            }
            return switched(false, "不是该企业的成员");
        });
        // The assistant ("启小秘") is offered to the users listed as its customers.
        server.on("GET", "/api2/user/customer/checkCustomer", r -> {
            JSONObject answer = new JSONObject(true);
            if (outdated(r)) {
                answer.put("status", 2101);
                answer.put("msg", "当前版本过低，请升级到 " + System.getProperty("stub.minVersion") + " 或以上版本后使用");
                return answer;
            }
            answer.put("status", 1200);
            answer.put("isCustomer", server.list("account", "customers").contains(r.param("userId")));
            return answer;
        });
        server.on("POST", "/api2/chat/message/sendBroadcastMessage", r -> {
            JSONObject message = JSON.parseObject(r.param("data", "{}"));
            if (user(server, message.getString("userId")) == null || message.getString("content") == null
                    || message.getString("content").trim().isEmpty()) {
                return BackendServer.fail(400, "发送失败");
            }
            server.list("account", "broadcasts").add(message);
            JSONObject answer = new JSONObject(true);
            answer.put("status", 1200);
            answer.put("msg", "发送成功");
            return answer;
        });
        // Scan login: a web page shows the code {uuid, public_key}; the app reports it scanned, then confirms.
        server.on("GET", "/api2/user/scanlogin/changestatus", r -> {
            JSONObject code = scanCode(server, r.param("uuid"));
            JSONObject answer = new JSONObject(true);
            if (code == null || !"waiting".equals(code.getString("status"))) {
                answer.put("status", 1352);
                answer.put("msg", "二维码已失效");
            } else {
                code.put("status", "scanned");
                answer.put("status", 1351);
                answer.put("uuid", code.getString("uuid"));
                answer.put("msg", "扫码成功");
            }
            return answer;
        });
        server.on("POST", "/api2/user/scanlogin", r -> {
            JSONObject code = scanCode(server, r.param("uuid"));
            if (code == null || !"scanned".equals(code.getString("status")) || user(server, r.param("userid")) == null) {
                return BackendServer.fail(400, "二维码已失效");
            }
            code.put("status", "confirmed");
            code.put("userid", r.param("userid"));
            return BackendServer.ok(true);
        });
        // Caller display: a code per enterprise of the user that changes with its members' phones, then the
        // members' names by phone.
        server.on("GET", "/api2/user/contacts/GetOrgchangeRecord", r -> {
            JSONObject me = me(server);
            if (me == null) return notLoggedIn();
            JSONArray ents = new JSONArray();
            for (Object e : server.data("account").getJSONObject("memberships").getJSONArray(me.getString("userId"))) {
                StringBuilder members = new StringBuilder();
                for (Object o : server.list("login", "users")) {
                    JSONObject u = (JSONObject) o;
                    if (memberOf(server, u, (String) e)) members.append(u.getString("userId")).append(u.getString("phone"));
                }
                JSONObject ent = new JSONObject(true);
                ent.put("entId", e);
                ent.put("actionCode", members.toString().hashCode());
                ents.add(ent);
            }
            return coded(ents);
        });
        server.on("POST", "/api2/user/contacts/GetCallUsers", r -> {
            JSONArray ents = JSON.parseArray(r.param("entIds", "[]"));
            JSONArray users = new JSONArray();
            for (Object o : server.list("login", "users")) {
                JSONObject u = (JSONObject) o;
                for (Object e : ents) {
                    if (memberOf(server, u, (String) e) && u.getString("phone") != null) {
                        JSONObject caller = new JSONObject(true);
                        caller.put("phone", u.getString("phone"));
                        caller.put("name", u.getString("realName"));
                        users.add(caller);
                        break;
                    }
                }
            }
            return coded(users);
        });
        // The announced maintenance window of a system upgrade.
        server.on("GET", "/api2/user/appDownline", r -> server.data("account").getJSONObject("downline"));
    }

    /** The account fields the login data lacks (sign, department, role, ...) are added to each login user. */
    public static void profiles(BackendServer server) {
        JSONObject profiles = server.data("account").getJSONObject("profiles");
        if (profiles == null) return;
        for (Object o : server.list("login", "users")) {
            JSONObject u = (JSONObject) o;
            JSONObject p = profiles.getJSONObject(u.getString("userId"));
            if (p == null) continue;
            for (String key : p.keySet()) {
                if (!u.containsKey(key)) u.put(key, p.get(key));
            }
        }
    }

    /** The code last sent for a purpose ("phonebind", "emailbind", "verifytwo") to a phone or address. */
    public static String sentCode(String purpose, String to) {
        return BackendServer.get().data("account").getJSONObject("codes").getString(purpose + ":" + to);
    }

    private JSONObject sendCode(BackendServer server, String purpose, String to) {
        JSONObject me = me(server);
        if (me == null) return notLoggedIn();
        if (to == null || to.isEmpty()) return BackendServer.fail(500, "发送失败");
        String code = String.format("%06d", random.nextInt(1000000));
        server.data("account").getJSONObject("codes").put(purpose + ":" + to, code);
        return BackendServer.ok(purpose.equals("emailbind") ? "true" : "验证码已发送");
    }

    private static boolean checkCode(BackendServer server, String purpose, String to, String code) {
        String sent = server.data("account").getJSONObject("codes").getString(purpose + ":" + to);
        if (sent == null || !sent.equals(code)) return false;
        server.data("account").getJSONObject("codes").remove(purpose + ":" + to);
        return true;
    }

    /** The user who logged in (the session's user until it switches to a trusted account). */
    private static JSONObject login(BackendServer server) {
        JSONObject login = user(server, server.data("login").getString("loginUser"));
        return login != null ? login : me(server);
    }

    /** The session's user. */
    private static JSONObject me(BackendServer server) {
        return user(server, server.data("login").getString("current"));
    }

    private static JSONObject user(BackendServer server, String userId) {
        if (userId == null) return null;
        for (Object o : server.list("login", "users")) {
            JSONObject u = (JSONObject) o;
            if (userId.equals(u.getString("userId"))) return u;
        }
        return null;
    }

    private static JSONObject userWith(BackendServer server, String field, String value) {
        for (Object o : server.list("login", "users")) {
            JSONObject u = (JSONObject) o;
            if (value.equals(u.getString(field))) return u;
        }
        return null;
    }

    private static JSONObject trust(BackendServer server) {
        JSONObject me = me(server);
        return me == null ? null : server.data("account").getJSONObject("trust").getJSONObject(me.getString("userId"));
    }

    private static boolean setTrust(BackendServer server, boolean open, String truster) {
        JSONObject me = me(server);
        if (me == null) return false;
        JSONObject trusts = server.data("account").getJSONObject("trust");
        JSONObject trust = trusts.getJSONObject(me.getString("userId"));
        if (trust == null) {
            trust = new JSONObject(true);
            trusts.put(me.getString("userId"), trust);
        }
        String before = trust.getBooleanValue("open") ? trust.getString("truster") : null;
        trust.put("open", open);
        if (truster != null) trust.put("truster", truster);
        Notices.trust(server, me.getString("userId"), before, open ? trust.getString("truster") : null);
        return true;
    }

    /** The login user's own account first, then each account whose open trust names the login user. */
    private static JSONArray switchableUsers(BackendServer server, JSONObject login) {
        JSONArray list = new JSONArray();
        list.add(listItem(login));
        JSONObject trusts = server.data("account").getJSONObject("trust");
        for (String owner : trusts.keySet()) {
            JSONObject trust = trusts.getJSONObject(owner);
            JSONObject u = user(server, owner);
            if (u != null && trust.getBooleanValue("open") && login.getString("userId").equals(trust.getString("truster"))) {
                list.add(listItem(u));
            }
        }
        return list;
    }

    /** A row of the list: the app takes a non-empty title as the name of the account it switches to. */
    private static JSONObject listItem(JSONObject user) {
        JSONObject item = new JSONObject(true);
        item.put("uid", user.getString("userId"));
        item.put("value", user.getString("realName"));
        item.put("title", "");
        item.put("avatar", user.getString("avatar"));
        return item;
    }

    private static boolean memberOf(BackendServer server, JSONObject user, String entId) {
        JSONArray ents = server.data("account").getJSONObject("memberships").getJSONArray(user.getString("userId"));
        return ents != null && ents.contains(entId);
    }

    private static JSONObject scanCode(BackendServer server, String uuid) {
        for (Object o : server.list("account", "scanCodes")) {
            JSONObject c = (JSONObject) o;
            if (c.getString("uuid").equals(uuid)) return c;
        }
        return null;
    }

    /** A client older than the setting stub.minVersion (its galveza-version header) must upgrade. */
    private static boolean outdated(BackendServer.Request r) {
        String min = System.getProperty("stub.minVersion");
        List<String> sent = r.headers.get("galveza-version");
        if (min == null || min.isEmpty() || sent == null) return false;
        String[] a = sent.get(0).split("\\."), b = min.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0, y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) return x < y;
        }
        return false;
    }

    /** The answer of the contacts calls: status 200, and code 1200 with the data as JSON text. */
    private static JSONObject coded(JSONArray data) {
        JSONObject result = new JSONObject(true);
        result.put("code", 1200);
        result.put("data", data.toJSONString());
        return BackendServer.ok(result);
    }

    private static JSONObject notLoggedIn() {
        return BackendServer.fail(401, "身份信息已过期");
    }

    private static JSONObject success(boolean success) {
        return success(success, success ? "操作成功" : "操作失败");
    }

    private static JSONObject success(boolean success, String msg) {
        JSONObject o = new JSONObject(true);
        o.put("success", success);
        o.put("msg", msg);
        return o;
    }

    private static JSONObject switched(boolean success, String error) {
        JSONObject o = new JSONObject(true);
        o.put("success", success);
        if (error != null) o.put("error", error);
        return o;
    }
}
