// Stand-in for the app's backend (part of stubs/server): start, login, registration and user info paths.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.SHOP;
import static stubserver.StubServer.TK;
import static stubserver.StubServer.route;

final class LoginPaths {
    private static final SecureRandom random = new SecureRandom();

    private LoginPaths() {
    }

    static void add() {
        route("apisc/clientVersion", SHOP, req -> Db.map("version"));
        route("apisc/loadadsimg", SHOP, req -> Db.map("ad"));
        route("apisc/loginstep1", SHOP, LoginPaths::loginStep1);
        route("apisc/loginstep2", SHOP, LoginPaths::loginStep2);
        route("apisc/userinfo", SHOP, req -> userInfo(req.user()));
        route("apisc/uploadcontact", SHOP, LoginPaths::uploadContact);
        route("apisc/uploadlocation", SHOP, req -> {
            Map<String, Object> user = req.user();
            user.put("lng", req.p("lng"));
            user.put("lat", req.p("lat"));
            return null;
        });
        route("tscv3/newsendmsg", SHOP, req -> {
            newPhone(req.p("username"));
            Db.sendSms(req.p("username"));
            return new StubServer.Reply(null, "验证码已发送", null, null);
        });
        route("tscv3/reg", SHOP, LoginPaths::reg);
        route("api/register", TK, LoginPaths::taokeLogin);
        route("api/login", TK, LoginPaths::taokeLogin);
        route("api/getpush", TK, req -> Db.map("push"));
        route("api/updated", TK, LoginPaths::updated);
        route("api/getshareconfig", TK, req -> Db.map("share"));
    }

    /** The user info that login and apisc/userinfo give: the user's record less its secrets, plus the SIP server, the dial pad's banners, the settings (set), the app config (app) and the merchant page's modules. */
    static Map<String, Object> userInfo(Map<String, Object> user) {
        Map<String, Object> info = new LinkedHashMap<>(user);
        info.remove("password");
        info.remove("token");
        info.put("mobile", user.get("username"));
        info.putAll(Db.map("sip"));
        info.put("dial_banner", Db.list("dial_banner"));
        info.put("set", Db.map("user_set"));
        info.put("app", Db.map("app"));
        info.put("module", Db.list("module"));
        return info;
    }

    /** Password login; an empty password logs in with an SMS code instead (errcode 2, next step in text). */
    private static Object loginStep1(StubServer.Req req) {
        Map<String, Object> user = Db.user(req.p("username"));
        if (user == null) {
            throw new StubServer.Refused("账号不存在, 请先注册");
        }
        if (req.p("password").isEmpty()) {
            Db.sendSms(req.p("username"));
            return new StubServer.Reply(2, "验证码已发送到您的手机, 请输入验证码登录", null, "{\"type\":\"sms\",\"setp\":\"2\"}");
        }
        if (!req.p("password").equals(user.get("password"))) {
            throw new StubServer.Refused("密码错误");
        }
        return userInfo(user);
    }

    /** The SMS step: a right code gives the account's password for the login. */
    private static Object loginStep2(StubServer.Req req) {
        Map<String, Object> user = Db.user(req.p("username"));
        if (user == null || !"sms".equals(req.p("type")) || !Db.checkSms(req.p("username"), req.p("code"))) {
            throw new StubServer.Refused("验证码错误");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("password", user.get("password"));
        return data;
    }

    private static void newPhone(String phone) {
        if (!phone.matches("1\\d{10}")) {
            throw new StubServer.Refused("请输入正确的手机号");
        }
        if (Db.user(phone) != null) {
            throw new StubServer.Refused("该手机号已注册");
        }
    }

    /** Registration with the SMS code and an existing user's invite code; the password is made here. */
    private static Object reg(StubServer.Req req) {
        String phone = req.p("username");
        newPhone(phone);
        Map<String, Object> inviter = req.p("r_code").isEmpty() ? null : Db.find("users", "invite", req.p("r_code"));
        if (inviter == null) {
            throw new StubServer.Refused("邀请码不存在");
        }
        if (!Db.checkSms(phone, req.p("code"))) {
            throw new StubServer.Refused("验证码错误");
        }
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("username", phone);
        user.put("password", String.format("%06d", random.nextInt(1000000)));
        user.put("token", "tk" + Long.toHexString(random.nextLong()));
        StringBuilder invite = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            invite.append("ABCDEFGHJKMNPQRSTUVWXYZ23456789".charAt(random.nextInt(31)));
        }
        user.put("invite", invite.toString());
        user.put("recommender", inviter.get("username"));
        user.put("balance", "0.00");
        user.put("exchange_balance", "0.00");
        user.put("expdate", LocalDate.now().plusYears(1).toString());
        Db.list("users").add(user);
        return new StubServer.Reply(null, "注册成功", null, null);
    }

    /** The rebate part's login: its token and the app settings, for a registered user. */
    private static Object taokeLogin(StubServer.Req req) {
        Map<String, Object> user = Db.user(req.p("n_username"));
        if (user == null) {
            throw new StubServer.Refused("请先注册");
        }
        user.put("imei", req.p("n_imei"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("token", user.get("token"));
        data.put("app_config", Db.map("app_config"));
        return data;
    }

    private static Object updated(StubServer.Req req) {
        Map<String, Object> version = Db.map("version");
        int ver;
        try {
            ver = Integer.parseInt(req.p("ver"));
        } catch (NumberFormatException e) {
            throw new StubServer.Refused("版本号错误");
        }
        if (ver >= ((Number) version.get("version")).intValue()) {
            return null; // 已是最新版本: no data
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("force", "1".equals(version.get("forced")) ? 1 : 0);
        data.put("msg", version.get("msg"));
        data.put("url", version.get("url"));
        return data;
    }

    /** Keeps the user's contacts; answers the numbers among them that are users. */
    private static Object uploadContact(StubServer.Req req) {
        Map<String, Object> user = req.user();
        List<Map<String, String>> contacts = new Gson().fromJson(req.p("contacts"), new TypeToken<List<Map<String, String>>>() { }.getType());
        if (contacts == null) {
            throw new StubServer.Refused("联系人为空");
        }
        Db.map("contacts").put(String.valueOf(user.get("username")), contacts);
        List<String> users = new ArrayList<>();
        for (Map<String, String> c : contacts) {
            String number = c.get("number");
            if (number != null && !number.equals(user.get("username")) && Db.user(number) != null && !users.contains(number)) {
                users.add(number);
            }
        }
        return users;
    }
}
