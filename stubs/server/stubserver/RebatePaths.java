// Stand-in for the app's backend (part of stubs/server): the rebate module's paths (cashback, my orders, web pages, goods search).
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.TK;
import static stubserver.StubServer.route;

final class RebatePaths {
    private static final int PAGE_SIZE = 10;

    private RebatePaths() {
    }

    static void add() {
        // the user's ledger (type 1 返现, 2 other income, 3 spending): fre, inc, pay or all
        route("api/getcashlist", TK, req -> page(rows("cashlist", req.user(), req.p("type")), req));
        route("api/cashinfo", TK, req -> {
            Map<String, Object> user = req.user();
            double total = 0;
            for (Map<String, Object> row : rows("cashlist", user, "fre")) {
                total += Double.parseDouble(row.get("balance").toString());
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("balance", user.get("balance"));
            info.put("fanxian", String.format("%.2f", total));
            return info;
        });
        route("api/myorder", TK, req -> page(rows("rebate_orders", req.user(), req.p("type")), req));
        route("taoshop/web", TK, req -> {
            Object html = Db.map("web").get(req.p("type"));
            if (html == null) {
                throw new StubServer.Refused("没有该页面");
            }
            return new StubServer.Raw(html.toString());
        });
        route("api/searchgoods", TK, req -> {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> goods : Db.list("goods")) {
                if (goods.get("title").toString().contains(req.p("keyword"))) {
                    found.add(goods);
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("item", found);
            return data;
        });
    }

    /** The user's rows of a list, newest first, narrowed by type (ledger) or state (orders); "all" keeps all. */
    private static List<Map<String, Object>> rows(String list, Map<String, Object> user, String type) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : Db.list(list)) {
            if (row.get("username").equals(user.get("username")) && matches(row, type)) {
                out.add(row);
            }
        }
        out.sort((a, b) -> b.get("created").toString().compareTo(a.get("created").toString()));
        return out;
    }

    private static boolean matches(Map<String, Object> row, String type) {
        Object kind = row.get("type");
        switch (type) {
            case "fre":
                return "1".equals(String.valueOf(kind));
            case "inc":
                return !"3".equals(String.valueOf(kind));
            case "pay":
                return "3".equals(String.valueOf(kind));
            case "all":
            case "":
                return true;
            default:
                return type.equals(row.get("state"));
        }
    }

    /** Page p (from 1) of the rows, PAGE_SIZE a page; past the end an empty page. */
    private static List<Map<String, Object>> page(List<Map<String, Object>> rows, StubServer.Req req) {
        int p = req.p("page").isEmpty() ? 1 : Math.max(1, Integer.parseInt(req.p("page")));
        int from = Math.min(rows.size(), (p - 1) * PAGE_SIZE);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE)));
    }
}
