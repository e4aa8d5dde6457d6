// Stand-in for the app's backend (part of stubs/server): the account screens' paths (VIP switch, messages, recharge card, orders).
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.SHOP;
import static stubserver.StubServer.TK;
import static stubserver.StubServer.route;

final class AccountPaths {
    private AccountPaths() {
    }

    static void add() {
        // the VIP video switch of the server's data
        route("needv2/fnshow", SHOP, req -> {
            req.user();
            return Db.map("fnshow");
        });
        route("api/msg", TK, req -> {
            List<Map<String, Object>> rows = mine("messages", req.user());
            int size = req.p("pagesize").isEmpty() ? 10 : Integer.parseInt(req.p("pagesize"));
            int from = Math.min(rows.size(), (Math.max(1, Integer.parseInt(req.p("page"))) - 1) * size);
            return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
        });
        route("api/msgdel", TK, req -> {
            Db.list("messages").removeAll(picked(req));
            return new StubServer.Reply(null, "删除成功", null, null);
        });
        route("api/msgmark", TK, req -> {
            for (Map<String, Object> msg : picked(req)) {
                msg.put("is_read", "1");
            }
            return new StubServer.Reply(null, "已标记为已读", null, null);
        });
        // a billing service: no card can be verified here, so nothing is paid
        route("apisc/payment", SHOP, req -> {
            if (Db.user(req.p("username")) == null) {
                throw new StubServer.Refused("该手机号未注册");
            }
            throw new StubServer.Refused("充值失败: 充值卡未通过验证");
        });
        route("api/orderlist", TK, req -> mine("orders", req.user()));
    }

    /** The user's records of a list, newest first. */
    private static List<Map<String, Object>> mine(String list, Map<String, Object> user) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : Db.list(list)) {
            if (user.get("username").equals(row.get("username"))) {
                out.add(row);
            }
        }
        out.sort((a, b) -> Long.compare(Long.parseLong(b.get("created").toString()), Long.parseLong(a.get("created").toString())));
        return out;
    }

    /** The user's messages named by the comma-joined ids param; refused when none. */
    private static List<Map<String, Object>> picked(StubServer.Req req) {
        List<String> ids = Arrays.asList(req.p("ids").split(","));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> msg : mine("messages", req.user())) {
            if (ids.contains(String.valueOf(msg.get("id")))) {
                out.add(msg);
            }
        }
        if (out.isEmpty()) {
            throw new StubServer.Refused("消息不存在");
        }
        return out;
    }
}
