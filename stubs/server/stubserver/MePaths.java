// Stand-in for the app's backend (part of stubs/server): the rebate "me" pages' paths (Alipay, withdraw, posters, team, order details).
package stubserver;

import com.google.gson.Gson;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.TK;
import static stubserver.StubServer.route;

final class MePaths {
    private static final int PAGE_SIZE = 10;
    private static final SecureRandom random = new SecureRandom();

    private MePaths() {
    }

    static void add() {
        route("api/getalipay", TK, MePaths::getAlipay);
        // an SMS code for the phone, known by its tagid
        route("api/getverifycode", TK, req -> {
            req.user();
            if (!req.p("mobile").matches("1\\d{10}")) {
                throw new StubServer.Refused("请输入正确的手机号");
            }
            Db.sendSms(req.p("mobile"));
            String tagid = Long.toHexString(random.nextLong());
            Db.map("sms_tags").put(tagid, req.p("mobile"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("tagid", tagid);
            return new StubServer.Reply(null, "验证码已发送", data, null);
        });
        route("api/bindalipay", TK, req -> {
            Map<String, Object> user = req.user();
            if (req.p("name").trim().isEmpty() || req.p("alipay_acct").trim().isEmpty()) {
                throw new StubServer.Refused("请填写支付宝实名和账号");
            }
            Object phone = Db.map("sms_tags").get(req.p("tagid"));
            if (phone == null || !Db.checkSms(phone.toString(), req.p("code"))) {
                throw new StubServer.Refused("验证码错误");
            }
            Db.map("sms_tags").remove(req.p("tagid"));
            user.put("alipay_name", req.p("name").trim());
            user.put("alipay_acct", req.p("alipay_acct").trim());
            return new StubServer.Reply(null, "绑定成功", null, null);
        });
        route("api/getcash", TK, MePaths::getCash);
        route("api/getposter", TK, req -> {
            req.user();
            return Db.list("posters");
        });
        route("api/getshareposter", TK, req -> {
            Map<String, Object> user = req.user();
            Map<String, Object> poster = Db.find("posters", "poster_id", req.p("poster_id"));
            if (poster == null) {
                throw new StubServer.Refused("海报不存在");
            }
            // the poster and the registration link carry the user's invite code
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("poster_img", poster.get("img") + "?invite=" + user.get("invite"));
            data.put("rurl", Db.map("share").get("url") + "reg?r_code=" + user.get("invite"));
            return data;
        });
        route("api/getmyteam", TK, MePaths::getMyTeam);
        route("api/setusernickname", TK, req -> {
            Map<String, Object> user = req.user();
            List<Map<String, Object>> fans = team(user, "a");
            fans.addAll(team(user, "b"));
            Map<String, Object> member = Db.user(req.p("uid"));
            if (member == null || !fans.contains(member)) {
                throw new StubServer.Refused("不是您的粉丝");
            }
            if (req.p("nickname").trim().isEmpty()) {
                throw new StubServer.Refused("请输入备注");
            }
            member.put("nickname", req.p("nickname").trim());
            return new StubServer.Reply(null, "修改成功", null, null);
        });
        route("api/getlistdetail", TK, MePaths::getListDetail);
    }

    /** The bound Alipay account, under each name the pages read; errcode -128 when none is bound. */
    private static Object getAlipay(StubServer.Req req) {
        Map<String, Object> user = req.user();
        if (user.get("alipay_acct") == null) {
            return new StubServer.Reply(-128, "未绑定支付宝", null, null);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("name", user.get("alipay_name"));
        data.put("alipay_acct", user.get("alipay_acct"));
        data.put("account", user.get("alipay_acct"));
        data.put("real_name", user.get("alipay_name"));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("errcode", TK);
        out.put("errmsg", "成功");
        out.put("username", user.get("alipay_name"));
        out.put("data", data);
        return new StubServer.Raw(new Gson().toJson(out));
    }

    /** Withdraws from the balance: not more than it; the amount goes into the ledger as spending. */
    private static Object getCash(StubServer.Req req) {
        Map<String, Object> user = req.user();
        BigDecimal money;
        try {
            money = new BigDecimal(req.p("balance"));
        } catch (NumberFormatException e) {
            throw new StubServer.Refused("请输入正确的金额");
        }
        BigDecimal balance = new BigDecimal(String.valueOf(user.get("balance")));
        if (money.signum() <= 0) {
            throw new StubServer.Refused("请输入正确的金额");
        }
        if (money.compareTo(balance) > 0) {
            throw new StubServer.Refused("提现金额大于余额");
        }
        user.put("balance", balance.subtract(money).setScale(2).toPlainString());
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("username", user.get("username"));
        row.put("created", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        row.put("balance", money.setScale(2).toPlainString());
        row.put("type", 3);
        row.put("type_msg", "提现");
        Db.list("cashlist").add(row);
        return new StubServer.Reply(null, "提现申请已提交", null, null);
    }

    /** The user's team: a direct fans, b their fans, c the members among both with a kept grade. */
    private static List<Map<String, Object>> team(Map<String, Object> user, String type) {
        List<Map<String, Object>> a = new ArrayList<>(), b = new ArrayList<>();
        for (Map<String, Object> u : Db.list("users")) {
            if (user.get("username").equals(u.get("recommender"))) {
                a.add(u);
            }
        }
        for (Map<String, Object> u : Db.list("users")) {
            for (Map<String, Object> fan : a) {
                if (fan.get("username").equals(u.get("recommender"))) {
                    b.add(u);
                }
            }
        }
        if ("a".equals(type)) {
            return a;
        }
        if ("b".equals(type)) {
            return b;
        }
        a.addAll(b);
        a.removeIf(u -> u.get("keep_title") == null);
        return a;
    }

    private static Object getMyTeam(StubServer.Req req) {
        Map<String, Object> user = req.user();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> u : team(user, req.p("type"))) {
            String nickname = u.get("nickname") == null ? "" : u.get("nickname").toString();
            if (u.get("username").toString().contains(req.p("q")) || nickname.contains(req.p("q"))) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("uid", u.get("username"));
                row.put("username", u.get("username"));
                row.put("nickname", nickname);
                for (String key : new String[]{"created", "keep_title", "keep_rate_sub", "keep_exp_time"}) {
                    row.put(key, u.get(key));
                }
                rows.add(row);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", page(rows, req));
        data.put("anum", team(user, "a").size());
        data.put("bnum", team(user, "b").size());
        return data;
    }

    /** Orders of the user (w), of the direct fans (a) or of their fans (b), newest first. */
    private static Object getListDetail(StubServer.Req req) {
        Map<String, Object> user = req.user();
        List<Object> buyers = new ArrayList<>();
        if ("w".equals(req.p("type"))) {
            buyers.add(user.get("username"));
        } else {
            for (Map<String, Object> u : team(user, req.p("type"))) {
                buyers.add(u.get("username"));
            }
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> order : Db.list("rebate_orders")) {
            if (buyers.contains(order.get("username"))) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("title", order.get("title"));
                row.put("balance", order.get("price"));
                row.put("return_balance", order.get("rebate"));
                row.put("created", order.get("created"));
                row.put("img", order.get("img"));
                rows.add(row);
            }
        }
        rows.sort((x, y) -> y.get("created").toString().compareTo(x.get("created").toString()));
        return page(rows, req);
    }

    /** Page p (from 1) of the rows; past the end an empty page. */
    private static List<Map<String, Object>> page(List<Map<String, Object>> rows, StubServer.Req req) {
        int p = req.p("page").isEmpty() ? 1 : Math.max(1, Integer.parseInt(req.p("page")));
        int from = Math.min(rows.size(), (p - 1) * PAGE_SIZE);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE)));
    }
}
