// Stand-in for the app's backend (part of stubs/server): WeChat sign-in, phone binding and the WeChat pay settings.
package stubserver;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;

import static stubserver.StubServer.SHOP;
import static stubserver.StubServer.route;

final class WeChatPaths {
    private WeChatPaths() {
    }

    static void add() {
        // a sign-in service: no WeChat can vouch for the code here, so it is refused
        route("needv2/wxlogin", SHOP, req -> {
            throw new StubServer.Refused("微信授权失败: 无法向微信核实授权码");
        });
        route("needv2/newsendmsgByBind", SHOP, req -> {
            phone(req.p("mobile"));
            Db.sendSms(req.p("mobile"));
            return new StubServer.Reply(null, "验证码已发送", null, null);
        });
        route("needv2/bindphone", SHOP, WeChatPaths::bindPhone);
        route("need/getwechatconfig", SHOP, req -> {
            req.user();
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("payconfig", Db.map("wechat_pay"));
            return data;
        });
    }

    private static void phone(String phone) {
        if (!phone.matches("1\\d{10}")) {
            throw new StubServer.Refused("请输入正确的手机号");
        }
    }

    /** Binds the open id of a WeChat sign-in to the phone (a new phone becomes a new user); answers the user. */
    private static Object bindPhone(StubServer.Req req) {
        String phone = req.p("username");
        String openid = req.p("openid");
        phone(phone);
        if (openid.isEmpty()) {
            throw new StubServer.Refused("请先微信授权");
        }
        Map<String, Object> other = Db.find("users", "openid", openid);
        if (other != null && !phone.equals(other.get("username"))) {
            throw new StubServer.Refused("该微信已绑定其他手机号");
        }
        if (!Db.checkSms(phone, req.p("rnd_code"))) {
            throw new StubServer.Refused("验证码错误");
        }
        Map<String, Object> user = Db.user(phone);
        if (user == null) {
            user = new LinkedHashMap<>();
            user.put("username", phone);
            user.put("password", req.p("password"));
            user.put("token", "tk" + Long.toHexString(new SecureRandom().nextLong()));
            user.put("balance", "0.00");
            Db.list("users").add(user);
        }
        user.put("openid", openid);
        return new StubServer.Reply(null, "绑定成功", LoginPaths.userInfo(user), null);
    }
}
