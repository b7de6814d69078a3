/*
 * Stand-in for the app's backend server: the endpoints of the start and login (remote configuration, version check and
 * the file of a newer version under the setting stub.apk.version, sign-in services offered, third-party sign-in by the
 * openid bound to a user,
 * login token, login with the password checked, SMS verification codes, logout, resetting a forgotten password by a code
 * sent to the user's phone or email), on its data (seed/login.json).
 */
package stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Random;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class LoginApi implements BackendServer.Api {

    /** The key and IV pairs that the app's two login services mix and encrypt the password with. */
    private static final String[][] KEYS = {{"<MIX_KEY_PLACEHOLDER>", "<AES_IV_PLACEHOLDER>"},
            {"MIX_KEY_PLACEHOLDER", "IV_PLACEHOLDER"}};

    private final Random random = new Random();

    @Override
    public void register(final BackendServer server) {
        server.on("GET", "/api2/app/config", r -> BackendServer.ok(server.data("login").getJSONObject("config")));
        // The newest version on offer; the app compares its number with its own. The setting stub.apk.version (off by
        // default) offers that version instead, forced when stub.apk.force is true.
        server.on("GET", "/api/apk/GetApk", r -> {
            String version = System.getProperty("stub.apk.version");
            if (version == null || version.isEmpty()) return server.data("login").getJSONObject("apk");
            JSONObject apk = new JSONObject(true);
            apk.put("apkvision", version);
            apk.put("apkfilename", "ayplatform-" + version + ".apk");
            apk.put("apkdescirption", "新版本 " + version + "：修复已知问题，提升稳定性");
            apk.put("forceUpdate", Boolean.getBoolean("stub.apk.force"));
            return apk;
        });
        // The file of the version on offer (BaseInfo.DOWNLOAD_APK_URL + its name); no other file is kept.
        server.on("GET", "/api/apk/download/{name}", r -> {
            String version = System.getProperty("stub.apk.version");
            if (version == null || !r.param("name").equals("ayplatform-" + version + ".apk")) {
                throw new java.nio.file.NoSuchFileException(r.param("name"));
            }
            byte[] file = new byte[64 * 1024];
            new Random(version.hashCode()).nextBytes(file);
            return file;
        });
        server.on("GET", "/api2/token", r -> {
            // Under maintenance (the setting stub.maintenance) no login token is handed out.
            if (Boolean.getBoolean("stub.maintenance")) return BackendServer.fail(503, "服务器升级维护中");
            String token = UUID.randomUUID().toString().replace("-", "");
            server.list("login", "tokens").add(token);
            return BackendServer.ok(token);
        });
        server.on("POST", "/api2/user/login", r -> login(server, r));
        server.on("GET", "/api2/user/loginout", r -> BackendServer.ok(true));
        server.on("GET", "/api2/verifycode/sms/send/userlogin", r -> {
            JSONObject user = user(server, r.param("loginUserId"));
            if (user == null) return BackendServer.fail(404, "用户不存在");
            String code = String.format("%06d", random.nextInt(1000000));
            server.data("login").getJSONObject("codes").put(user.getString("loginName"), code);
            return BackendServer.ok(user.getString("phone"));
        });
        server.on("PUT", "/api2/verifycode/sms/userlogin", r -> {
            JSONObject user = user(server, r.param("loginUserId"));
            String code = user == null ? null : server.data("login").getJSONObject("codes").getString(user.getString("loginName"));
            return code != null && code.equals(r.param("code")) ? BackendServer.ok(true) : BackendServer.fail(400, "验证码不正确");
        });
        // Which sign-in services the login screen offers.
        server.on("GET", "/napi/home/appGetOauth2GetConfig", r -> {
            JSONObject answer = new JSONObject(true);
            answer.put("status", 1000000);
            answer.put("data", server.data("login").getJSONObject("oauth").toJSONString());
            return answer;
        });
        // Third-party sign-in: the openid that the sign-in service handed over is looked up among the bound ones; the
        // sign ties the later bind or login to this lookup.
        server.on("GET", "/api2/oauth2/connect/getUIdByOpenId", r -> {
            String sign = UUID.randomUUID().toString().replace("-", "");
            table(server, "oauthSigns").put(sign, r.param("type") + ":" + r.param("openid"));
            JSONObject bound = table(server, "oauthBinds").getJSONObject(r.param("type") + ":" + r.param("openid"));
            JSONObject result = new JSONObject(true);
            result.put("uid", bound == null ? "false" : bound.getString("userId"));
            result.put("sign", sign);
            return pw(200, "success", result);
        });
        // Binds the openid of a sign to the user who just signed in with the password.
        server.on("POST", "/api2/oauth2/bind/appBind", r -> {
            String key = r.param("type") + ":" + r.param("openid");
            String current = server.currentUser();
            if (!key.equals(table(server, "oauthSigns").getString(r.param("sign"))) || current == null) {
                return pw(400, "绑定失败", null);
            }
            JSONObject bind = new JSONObject(true);
            bind.put("userId", current);
            bind.put("nickname", r.param("nickname"));
            table(server, "oauthBinds").put(key, bind);
            return pw(200, "绑定成功", true);
        });
        // Signs in the user bound to the openid of the sign.
        server.on("POST", "/api2/oauth2/connect/authlogin", r -> {
            String key = r.param("type") + ":" + r.param("openid");
            JSONObject bound = table(server, "oauthBinds").getJSONObject(key);
            if (!key.equals(table(server, "oauthSigns").remove(r.param("sign"))) || bound == null
                    || !bound.getString("userId").equals(r.param("userId"))) {
                return pw(400, "授权已失效，请重新登录", null);
            }
            JSONObject user = user(server, bound.getString("userId"));
            server.data("login").put("current", user.getString("userId"));
            JSONObject result = new JSONObject(true);
            result.put("result", profile(user));
            return pw(200, "登录成功", result);
        });
        // Forgotten password: a code to the phone or email of an account, its check, then the new password.
        server.on("POST", "/api2/user/userpwd/sendcode", r -> {
            JSONObject user = byContact(server, r.param("input"));
            if (user == null) return pw(400, "该手机号或邮箱未绑定帐号", null);
            String code = String.format("%06d", random.nextInt(1000000));
            server.data("login").getJSONObject("codes").put(user.getString("loginName"), code);
            return pw(200, "验证码已发送", r.param("input"));
        });
        server.on("POST", "/api2/user/userpwd/checkcode", r -> {
            JSONObject user = byContact(server, r.param("input"));
            JSONObject codes = server.data("login").getJSONObject("codes");
            if (user == null || !r.param("code", "").equals(codes.getString(user.getString("loginName")))) {
                return pw(400, "验证码不正确", null);
            }
            codes.put("reset:" + user.getString("loginName"), true);
            return pw(200, "验证成功", r.param("input"));
        });
        server.on("POST", "/api2/user/userpwd/retrievepwd", r -> {
            JSONObject user = byContact(server, r.param("input"));
            if (user == null || server.data("login").getJSONObject("codes").remove("reset:" + user.getString("loginName")) == null) {
                return pw(400, "请先验证验证码", null);
            }
            user.put("password", r.param("password"));
            return pw(200, "密码重置成功", r.param("input"));
        });
    }

    /** Answers of the password reset calls: status of the call, code of the outcome. */
    private static JSONObject pw(int code, String msg, Object result) {
        JSONObject answer = new JSONObject(true);
        answer.put("status", 200);
        answer.put("code", code);
        answer.put("msg", msg);
        answer.put("result", result);
        return answer;
    }

    private static JSONObject byContact(BackendServer server, String input) {
        JSONArray users = server.list("login", "users");
        for (int i = 0; i < users.size(); i++) {
            JSONObject u = users.getJSONObject(i);
            if (input != null && (input.equals(u.getString("phone")) || input.equals(u.getString("email")))) return u;
        }
        return null;
    }

    /** The code last sent to a user (what the user reads on the phone). */
    public static String sentCode(String loginName) {
        return BackendServer.get().data("login").getJSONObject("codes").getString(loginName);
    }

    private JSONObject login(BackendServer server, BackendServer.Request r) throws Exception {
        String token = r.param("token");
        if (token == null || !server.list("login", "tokens").remove(token)) {
            return BackendServer.fail(401, "登录已过期，请重新登录");
        }
        JSONObject user = user(server, r.param("username"));
        if (user == null || !passwordMatches(user.getString("password"), token, r.param("password", ""))) {
            return BackendServer.fail(400, "用户名或密码错误");
        }
        // The signed-in user, whom the other endpoints act for.
        server.data("login").put("current", user.getString("userId"));
        JSONObject answer = BackendServer.ok(profile(user));
        answer.put("msg", "登录成功");
        answer.put("microServiceToken", UUID.randomUUID().toString());
        return answer;
    }

    /** A map of the login data (the openids bound, the signs of the lookups), empty at the start. */
    private static JSONObject table(BackendServer server, String key) {
        JSONObject o = server.data("login").getJSONObject(key);
        if (o == null) {
            o = new JSONObject(true);
            server.data("login").put(key, o);
        }
        return o;
    }

    /** The user's fields that a login hands to the app. */
    private static JSONObject profile(JSONObject user) {
        JSONObject result = new JSONObject(true);
        for (String key : user.keySet()) {
            if (!key.equals("password") && !key.equals("loginName")) result.put(key, user.get(key));
        }
        // The id the SMS code calls name the user by.
        result.put("loginId", user.getString("userId"));
        return result;
    }

    private static JSONObject user(BackendServer server, String loginName) {
        JSONArray users = server.list("login", "users");
        for (int i = 0; i < users.size(); i++) {
            JSONObject u = users.getJSONObject(i);
            if (u.getString("loginName").equals(loginName) || u.getString("userId").equals(loginName)) return u;
        }
        return null;
    }

    /** The app sends AES(Base64(MD5(key) + password) + token); the same mix of the stored password must match. */
    private static boolean passwordMatches(String stored, String token, String sent) throws Exception {
        for (String[] k : KEYS) {
            String mixed = Base64.getEncoder().encodeToString((md5(k[0]) + stored).getBytes(StandardCharsets.UTF_8)) + token;
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(k[0].getBytes(StandardCharsets.UTF_8)), 32);
            byte[] iv = MessageDigest.getInstance("MD5").digest(k[1].getBytes(StandardCharsets.UTF_8));
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            String expected = Base64.getEncoder().encodeToString(
                    cipher.doFinal(mixed.replaceAll("\\s*", "").getBytes(StandardCharsets.UTF_8)));
            if (expected.equals(sent)) return true;
        }
        return false;
    }

    private static String md5(String s) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
