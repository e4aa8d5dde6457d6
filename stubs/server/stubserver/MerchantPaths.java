// Stand-in for the app's backend (part of stubs/server): the nearby-merchants paths (banner, categories, the user's merchant, its goods and news, merchants, recommended goods).
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.SHOP;
import static stubserver.StubServer.route;

final class MerchantPaths {
    private MerchantPaths() {
    }

    static void add() {
        route("need5/getbanner", SHOP, req -> {
            req.user();
            return Db.list("mz_banner");
        });
        route("need5/class", SHOP, req -> {
            req.user();
            return Db.list("mz_class");
        });
        // the merchant of mz_agentid (the user's platform) with its coupons
        route("need5/newmzacct", SHOP, req -> {
            req.user();
            Map<String, Object> merchant = Db.find("merchants", "mz_agentid", req.p("mz_agentid"));
            if (merchant == null) {
                throw new StubServer.Refused("商家不存在");
            }
            return merchant;
        });
        route("need5/mzgoods", SHOP, req -> {
            req.user();
            return priced(of("mz_goods", req.p("mz_agentid")));
        });
        route("need5/mzdynamic", SHOP, req -> {
            req.user();
            List<Map<String, Object>> news = of("mz_news", req.p("mz_agentid"));
            news.sort((a, b) -> b.get("created").toString().compareTo(a.get("created").toString()));
            return news;
        });
        // merchants of a category (all when none) whose name or address holds the keywords, nearest to the user first
        route("need5/mzlist", SHOP, req -> {
            Map<String, Object> user = req.user();
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> m : Db.list("merchants")) {
                if ((req.p("class_id").isEmpty() || req.p("class_id").equals(m.get("class_id")))
                        && (m.get("appname").toString().contains(req.p("keywords")) || m.get("address").toString().contains(req.p("keywords")))) {
                    found.add(m);
                }
            }
            if (user.get("lng") != null) {
                double lng = Double.parseDouble(user.get("lng").toString()), lat = Double.parseDouble(user.get("lat").toString());
                found.sort((a, b) -> Double.compare(distance(a, lng, lat), distance(b, lng, lat)));
            }
            return found;
        });
        // the goods best sold first
        route("need5/recommend", SHOP, req -> {
            req.user();
            List<Map<String, Object>> goods = priced(Db.list("goods"));
            goods.sort((a, b) -> Long.compare(Long.parseLong(b.get("sales").toString()), Long.parseLong(a.get("sales").toString())));
            return goods;
        });
    }

    /** The records of a list that belong to a merchant. */
    private static List<Map<String, Object>> of(String list, String merchant) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : Db.list(list)) {
            if (merchant.equals(row.get("mz_agentid"))) {
                out.add(row);
            }
        }
        return out;
    }

    /** Copies of goods with end_price, the price after the coupon. */
    private static List<Map<String, Object>> priced(List<Map<String, Object>> goods) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> g : goods) {
            Map<String, Object> copy = new LinkedHashMap<>(g);
            double end = Double.parseDouble(g.get("old_price").toString()) - Double.parseDouble(g.get("coupon_price").toString());
            copy.put("end_price", String.format("%.2f", Math.max(0, end)));
            out.add(copy);
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static double distance(Map<String, Object> merchant, double lng, double lat) {
        Map<String, Object> at = (Map<String, Object>) merchant.get("location");
        double dx = Double.parseDouble(at.get("lng").toString()) - lng, dy = Double.parseDouble(at.get("lat").toString()) - lat;
        return dx * dx + dy * dy;
    }
}
