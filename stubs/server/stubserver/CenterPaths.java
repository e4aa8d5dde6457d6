// Stand-in for the app's backend (part of stubs/server): the personal centers' paths (user info, income, withdrawal, upgrade, sign-in, feedback).
package stubserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.SHOP;
import static stubserver.StubServer.TK;
import static stubserver.StubServer.route;

final class CenterPaths {
    // order states counted: estimated income (not invalid), settled, not yet settled
    private static final String YG = "soon,oging", JS = "soon", WJS = "oging";

    private CenterPaths() {
    }

    static void add() {
        route("api/userinfo", TK, req -> {
            Map<String, Object> user = req.user();
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("nickname", user.getOrDefault("nickname", user.get("username")));
            data.put("mobile", user.get("username"));
            data.put("recommend_code", user.get("invite"));
            data.put("balance", user.get("balance"));
            data.put("member_balance", user.getOrDefault("member_balance", "0.00"));
            data.put("today_ygsr", String.format("%.2f", income(user, today(), YG, false)));
            data.put("month_ygsr", String.format("%.2f", income(user, month(0), YG, false)));
            data.put("all_ygsr", String.format("%.2f", income(user, "", YG, false)));
            // a member keeps his grade; the others see the upgrade button
            data.put("keep_title", user.getOrDefault("keep_title", "升级店主"));
            data.put("is_keep", user.containsKey("keep_title") ? 1 : 0);
            return data;
        });
        route("api/incomeinfo", TK, req -> {
            Map<String, Object> user = req.user();
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("all_ygsr", income(user, "", YG, false));
            data.put("all_jssr", income(user, "", JS, false));
            data.put("all_wjs", income(user, "", WJS, false));
            data.put("month_jssr", income(user, month(0), JS, false));
            data.put("lastmonth_jssr", income(user, month(1), JS, false));
            data.put("month_ygsr", income(user, month(0), YG, false));
            data.put("lastmonth_ygsr", income(user, month(1), YG, false));
            Map<String, Object> today = new LinkedHashMap<>();
            today.put("js_ygsr", income(user, today(), JS, false));
            today.put("js_num", income(user, today(), JS, true));
            today.put("cj_ygsr", income(user, today(), YG, false));
            data.put("today", today);
            return data;
        });
        route("api/drawinfo", TK, req -> {
            req.user();
            return Db.map("draw");
        });
        route("api/membercash", TK, CenterPaths::memberCash);
        route("api/getmemlist", TK, req -> {
            Map<String, Object> current = Db.find("grades", "title", req.user().get("keep_title"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> grade : Db.list("grades")) {
                if (current == null || money(grade.get("member_balance")).compareTo(money(current.get("member_balance"))) > 0) {
                    out.add(grade);
                }
            }
            return out;
        });
        route("api/memalipay", TK, CenterPaths::memAlipay);
        route("need3/signday", SHOP, req -> {
            Map<String, Object> user = req.user();
            if (today().equals(user.get("signday"))) {
                throw new StubServer.Refused("今天已经签到过了");
            }
            user.put("signday", today());
            return new StubServer.Reply(null, "签到成功", null, null);
        });
        route("apisc/feedback", SHOP, req -> {
            Map<String, Object> user = req.user();
            if (req.p("content").trim().isEmpty()) {
                throw new StubServer.Refused("请输入反馈内容");
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("username", user.get("username"));
            row.put("content", req.p("content").trim());
            row.put("created", now());
            Db.list("feedback").add(row);
            return new StubServer.Reply(null, "提交成功, 感谢您的反馈", null, null);
        });
    }

    /** Sum of the user's order rebates (or their count) created in a period (date prefix, "" all) in the states. */
    private static double income(Map<String, Object> user, String when, String states, boolean count) {
        BigDecimal total = BigDecimal.ZERO;
        for (Map<String, Object> o : Db.list("rebate_orders")) {
            if (user.get("username").equals(o.get("username")) && o.get("created").toString().startsWith(when)
                    && states.contains(o.get("state").toString())) {
                total = total.add(count ? BigDecimal.ONE : money(o.get("rebate")));
            }
        }
        return total.doubleValue();
    }

    /** The member balance taken out in whole hundreds, less the fixed amount of each withdrawal. */
    private static Object memberCash(StubServer.Req req) {
        Map<String, Object> user = req.user();
        BigDecimal asked;
        try {
            asked = new BigDecimal(req.p("balance"));
        } catch (NumberFormatException e) {
            throw new StubServer.Refused("请输入正确的金额");
        }
        BigDecimal memberBalance = money(user.getOrDefault("member_balance", "0"));
        if (asked.compareTo(memberBalance) > 0) {
            throw new StubServer.Refused("提现金额大于会员余额");
        }
        BigDecimal hundreds = asked.movePointLeft(2).setScale(0, RoundingMode.DOWN).movePointRight(2);
        BigDecimal paid = hundreds.subtract(money(Db.map("draw").get("mem_cash_balance")));
        if (paid.signum() <= 0) {
            throw new StubServer.Refused("会员余额不足, 不能提现");
        }
        user.put("member_balance", memberBalance.subtract(hundreds).setScale(2).toPlainString());
        ledger(user, paid, "会员提现");
        return new StubServer.Reply(null, "提现申请已提交", null, null);
    }

    /** Pays a grade: Alipay makes an order left unpaid (no Alipay here), the balance pays at once. */
    private static Object memAlipay(StubServer.Req req) {
        Map<String, Object> user = req.user();
        Map<String, Object> grade = Db.find("grades", "id", req.p("pay_id"));
        if (grade == null) {
            throw new StubServer.Refused("请选择等级");
        }
        BigDecimal price = money(grade.get("member_balance"));
        if ("pay".equals(grade.get("pay_type"))) {
            String no = "M" + System.currentTimeMillis();
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("out_trade_no", no);
            order.put("username", user.get("username"));
            order.put("grade", grade.get("id"));
            order.put("total_amount", price.toPlainString());
            order.put("state", "unpaid");
            Db.list("mem_orders").add(order);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("alipaystr", "app_id=" + req.p("appid") + "&out_trade_no=" + no + "&total_amount=" + price.toPlainString()
                    + "&subject=" + grade.get("title"));
            return new StubServer.Reply(null, "订单已创建", data, null);
        }
        BigDecimal balance = money(user.get("balance"));
        if (price.compareTo(balance) > 0) {
            throw new StubServer.Refused("余额不足, 请先充值");
        }
        user.put("balance", balance.subtract(price).setScale(2).toPlainString());
        user.put("keep_title", grade.get("title"));
        ledger(user, price, "升级" + grade.get("title"));
        return new StubServer.Reply(null, "升级成功, 您已是" + grade.get("title"), null, null);
    }

    /** A spending row in the user's ledger. */
    private static void ledger(Map<String, Object> user, BigDecimal amount, String what) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("username", user.get("username"));
        row.put("created", now());
        row.put("balance", amount.setScale(2).toPlainString());
        row.put("type", 3);
        row.put("type_msg", what);
        Db.list("cashlist").add(row);
    }

    private static BigDecimal money(Object value) {
        return new BigDecimal(String.valueOf(value));
    }

    private static String today() {
        return LocalDate.now().toString();
    }

    private static String month(int back) {
        return LocalDate.now().minusMonths(back).toString().substring(0, 7);
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }
}
