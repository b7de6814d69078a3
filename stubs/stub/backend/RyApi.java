/*
 * Stand-in for the red packet and wallet payment service (not the real one): the wallet and card calls of
 * com.velnetor.rylib (pay password, identity, secure settings, real name, bank cards), on its data (seed/rylib.json). Answers are
 * {"respstatus":"0000","respmsg":...} (BaseModel) plus the fields the models read; no money moves.
 */
package stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Random;
import java.util.UUID;

public class RyApi implements BackendServer.Api {

    private final Random random = new Random();

    @Override
    public void register(final BackendServer server) {
        rp(server);
        String p = "/jrmf/wallet/";
        server.on("POST", p + "querySecureSetting", r -> {
            JSONObject w = wallet(server, r);
            JSONObject o = ok();
            o.put("isSetPwd", w.getString("pwd") == null ? 1 : 0);
            o.put("hasBankCard", w.getJSONArray("cards").size());
            o.put("isAuthentication", w.getString("name") == null ? 0 : 1);
            o.put("isCompleteInfo", w.getString("idCardNum") == null ? 0 : 1);
            return o;
        });
        server.on("POST", p + "queryAccountInfo", r -> {
            JSONObject w = wallet(server, r);
            JSONObject o = ok();
            o.put("name", w.getString("name"));
            o.put("idCardNum", w.getString("idCardNum"));
            return o;
        });
        server.on("POST", p + "setTradePwd", r -> {
            JSONObject w = wallet(server, r);
            if (w.getString("pwd") != null) return fail("支付密码已设置");
            return setPwd(w, r.param("pwd"));
        });
        server.on("POST", p + "saveUserInfo", r -> {
            JSONObject w = wallet(server, r);
            w.put("name", r.param("name"));
            w.put("idCardNum", r.param("idCardNum"));
            return setPwd(w, r.param("pwd"));
        });
        server.on("POST", p + "updateUserInfo", r -> {
            JSONObject w = wallet(server, r);
            w.put("name", r.param("name"));
            w.put("idCardNum", r.param("idCardNum"));
            return ok();
        });
        server.on("POST", p + "checkPayPwd", r -> {
            JSONObject w = wallet(server, r);
            if (w.getString("pwd") == null || !w.getString("pwd").equals(r.param("pwd"))) return fail("支付密码错误");
            return valiToken(server, r);
        });
        server.on("POST", p + "checkIdentityForPwd", r -> {
            JSONObject w = wallet(server, r);
            if (!sameIdentity(w, r)) return fail("姓名或身份证号不正确");
            return valiToken(server, r);
        });
        server.on("POST", p + "reqGetPwdCode", r -> {
            JSONObject w = wallet(server, r);
            if (!sameIdentity(w, r) || card(w, r.param("phone")) == null) return fail("信息与绑定的银行卡不符");
            String mobileToken = UUID.randomUUID().toString();
            server.data("rylib").getJSONObject("codes").put(mobileToken, String.format("%06d", random.nextInt(1000000)));
            JSONObject o = ok();
            o.put("mobileToken", mobileToken);
            return o;
        });
        server.on("POST", p + "checkCodeForPwd", r -> {
            String code = server.data("rylib").getJSONObject("codes").getString(r.param("mobileToken", ""));
            if (code == null || !code.equals(r.param("code"))) return fail("验证码不正确");
            server.data("rylib").getJSONObject("codes").remove(r.param("mobileToken"));
            return valiToken(server, r);
        });
        server.on("POST", p + "setTradePwdByToken", r -> {
            JSONObject tokens = server.data("rylib").getJSONObject("tokens");
            String user = r.param("userId", "");
            if (!user.equals(tokens.getString(r.param("valiToken", "")))) return fail("验证已失效，请重新验证");
            tokens.remove(r.param("valiToken"));
            return setPwd(wallet(server, r), r.param("pwd"));
        });
    }

    private void rp(final BackendServer server) {
        String p = "/jrmf/rp/";
        server.on("POST", p + "realName", r -> {
            JSONObject w = wallet(server, r);
            w.put("name", r.param("realName"));
            w.put("idCardNum", r.param("identityNo"));
            return ok();
        });
        server.on("POST", p + "supportBanks", r -> {
            JSONArray names = new JSONArray();
            for (Object b : server.list("rylib", "banks")) names.add(((JSONObject) b).getString("bankName"));
            JSONObject o = ok();
            o.put("bankList", names);
            return o;
        });
        server.on("POST", p + "queryCardInfo", r -> {
            String no = r.param("bankCardNo", "");
            JSONObject bank = null;
            for (Object b : server.list("rylib", "banks")) {
                if (no.startsWith(((JSONObject) b).getString("bin"))) bank = (JSONObject) b;
            }
            if (bank == null) return fail("暂不支持该银行的卡");
            JSONObject w = wallet(server, r);
            JSONObject o = ok();
            o.put("bankCardNo", no);
            o.put("bankNo", bank.getString("bankNo"));
            o.put("bankName", bank.getString("bankName"));
            o.put("enName", bank.getString("enName"));
            o.put("realName", w.getString("name"));
            o.put("identityNo", w.getString("idCardNum"));
            o.put("isAuthentication", w.getString("name") == null ? "0" : "1");
            return o;
        });
        server.on("POST", p + "sendVerifyCode", r -> {
            String mobileToken = UUID.randomUUID().toString();
            server.data("rylib").getJSONObject("codes").put(mobileToken, String.format("%06d", random.nextInt(1000000)));
            JSONObject o = ok();
            o.put("mobileToken", mobileToken);
            return o;
        });
        server.on("POST", p + "bindCard", r -> {
            String code = server.data("rylib").getJSONObject("codes").getString(r.param("mobileToken", ""));
            if (code == null || !code.equals(r.param("code"))) return fail("验证码不正确");
            server.data("rylib").getJSONObject("codes").remove(r.param("mobileToken"));
            JSONObject w = wallet(server, r);
            if (w.getString("name") == null) {
                w.put("name", r.param("realName"));
                w.put("idCardNum", r.param("identityNo"));
            }
            JSONObject card = new JSONObject(true);
            card.put("bankCardNo", r.param("bankCardNo"));
            card.put("bankNo", r.param("bankNo"));
            card.put("phone", r.param("phone"));
            w.getJSONArray("cards").add(card);
            JSONObject o = ok();
            o.put("isHasPwd", w.getString("pwd") == null ? 0 : 1);
            return o;
        });
        server.on("POST", p + "setPwd", r -> setPwd(wallet(server, r), r.param("pwd")));
        server.on("POST", p + "findPwdByInfo", r -> {
            JSONObject w = wallet(server, r);
            if (!sameIdentity(w, r.param("realName"), r.param("identityNo"))) return fail("姓名或身份证号不正确");
            return setPwd(w, r.param("pwd"));
        });
        server.on("POST", p + "requestResetCode", r -> {
            JSONObject w = wallet(server, r);
            if (!sameIdentity(w, r.param("realName"), r.param("identityNo")) || card(w, r.param("phone")) == null) {
                return fail("信息与绑定的银行卡不符");
            }
            String mobileToken = UUID.randomUUID().toString();
            server.data("rylib").getJSONObject("codes").put(mobileToken, String.format("%06d", random.nextInt(1000000)));
            JSONObject o = ok();
            o.put("mobileToken", mobileToken);
            return o;
        });
        server.on("POST", p + "resetPassword", r -> {
            String code = server.data("rylib").getJSONObject("codes").getString(r.param("serialId", ""));
            if (code == null || !code.equals(r.param("code"))) return fail("验证码不正确");
            server.data("rylib").getJSONObject("codes").remove(r.param("serialId"));
            return setPwd(wallet(server, r), r.param("pwd"));
        });
        server.on("POST", p + "fakeAuthSetPwd", r -> {
            JSONObject w = wallet(server, r);
            w.put("name", r.param("realName"));
            w.put("idCardNum", r.param("identityNo"));
            return setPwd(w, r.param("pwd"));
        });
    }

    /** The code sent for a mobile token (what the user reads on the phone). */
    public static String sentCode(String mobileToken) {
        return BackendServer.get().data("rylib").getJSONObject("codes").getString(mobileToken);
    }

    private static JSONObject wallet(BackendServer server, BackendServer.Request r) {
        JSONObject wallets = server.data("rylib").getJSONObject("wallets");
        String user = r.param("userId", "");
        JSONObject w = wallets.getJSONObject(user);
        if (w == null) {
            w = new JSONObject();
            w.put("cards", new JSONArray());
            wallets.put(user, w);
        }
        return w;
    }

    private static boolean sameIdentity(JSONObject w, BackendServer.Request r) {
        return sameIdentity(w, r.param("name"), r.param("idCardNum"));
    }

    private static boolean sameIdentity(JSONObject w, String name, String idCardNum) {
        return w.getString("name") != null && w.getString("name").equals(name)
                && w.getString("idCardNum") != null && w.getString("idCardNum").equalsIgnoreCase(idCardNum);
    }

    private static JSONObject card(JSONObject w, String phone) {
        for (Object o : w.getJSONArray("cards")) {
            if (((JSONObject) o).getString("phone").equals(phone)) return (JSONObject) o;
        }
        return null;
    }

    private static JSONObject setPwd(JSONObject w, String pwd) {
        if (pwd == null || !pwd.matches("\\d{6}")) return fail("支付密码须为6位数字");
        w.put("pwd", pwd);
        return ok();
    }

    private static JSONObject valiToken(BackendServer server, BackendServer.Request r) {
        String token = UUID.randomUUID().toString();
        server.data("rylib").getJSONObject("tokens").put(token, r.param("userId", ""));
        JSONObject o = ok();
        o.put("valiToken", token);
        return o;
    }

    private static JSONObject ok() {
        JSONObject o = new JSONObject(true);
        o.put("respstatus", "0000");
        o.put("respmsg", "成功");
        return o;
    }

    private static JSONObject fail(String msg) {
        JSONObject o = new JSONObject(true);
        o.put("respstatus", "9999");
        o.put("respmsg", msg);
        return o;
    }
}
