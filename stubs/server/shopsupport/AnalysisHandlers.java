// Part of the stand-in for the app's ShopSupport server (see ShopSupportServer): the handlers of the data analysis jobs.
package shopsupport;

import static shopsupport.ShopSupportServer.FAILURE;
import static shopsupport.ShopSupportServer.envelope;
import static shopsupport.ShopSupportServer.ok;
import static shopsupport.ShopSupportServer.page;
import static shopsupport.ShopSupportServer.rows;
import static shopsupport.ShopSupportServer.str;
import static shopsupport.ShopSupportServer.toInt;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Sales analysis of a guider's mini-shop: orders and their amounts come from "orders", shop visits from
 * "shopVisits" (guiderId, count, daysAgo), goods from "analysisGoods" and their visits / favourites from
 * "goodsVisits" (localItemId, guiderId, visits, favors, daysAgo); the goods of an order are in
 * "commissionOrderGoods" (store-analysis.json, store-commission.json).
 */
class AnalysisHandlers {
    private final ShopSupportServer s;

    AnalysisHandlers(ShopSupportServer s) {
        this.s = s;
        s.on("GetDataAnalysisHome", this::home);
        s.on("GetGuiderSaleAnalysis", this::saleAnalysis);
        s.on("GetGuiderItemAnalysisList", this::itemAnalysis);
    }

    /** The last seven days' visitors, orders and order amount. */
    private JsonObject home(Map<String, String> p) {
        if (s.find("guiders", "guiderId", p.get("GuiderId")) == null) {
            return envelope(FAILURE, "导购不存在", null);
        }
        List<LocalDate> days = days("0", "0", "0");
        JsonObject result = new JsonObject();
        result.addProperty("totalVisitorCount", String.valueOf(visits(p.get("GuiderId"), days)));
        result.addProperty("totalOrderCount", orderCount(p.get("GuiderId"), days));
        result.addProperty("totalAmount", amount(p.get("GuiderId"), days));
        return ok(result);
    }

    /**
     * One point a day of the range (DateType 0: the last seven days; 1: the month YearIndex/DateIndex up to today)
     * for DataType 0 visits, 1 orders, 2 order amount, with the range's totals; a range without any of them
     * answers an empty list.
     */
    private JsonObject saleAnalysis(Map<String, String> p) {
        String guiderId = p.get("GuiderId");
        if (s.find("guiders", "guiderId", guiderId) == null) {
            return envelope(FAILURE, "导购不存在", null);
        }
        List<LocalDate> days = days(p.get("DateType"), p.get("YearIndex"), p.get("DateIndex"));
        int type = toInt(p.get("DataType"), 0);
        JsonArray points = new JsonArray();
        for (LocalDate day : days) {
            List<LocalDate> one = Collections.singletonList(day);
            JsonObject point = new JsonObject();
            point.addProperty("time", day.toString());
            point.addProperty("data", type == 0 ? visits(guiderId, one) : type == 1 ? orderCount(guiderId, one)
                    : amount(guiderId, one));
            points.add(point);
        }
        int visits = visits(guiderId, days);
        int orders = orderCount(guiderId, days);
        JsonObject result = new JsonObject();
        result.addProperty("totalVisitorCount", visits);
        result.addProperty("totalOrderCount", orders);
        result.addProperty("totalOrderAmount", amount(guiderId, days));
        result.addProperty("guiderSaleAnalysisList", visits == 0 && orders == 0 ? "" : points.toString());
        return ok(result);
    }

    /**
     * The guider's goods with their orders, visits and favourites in the range, sorted by OrderType (0 orders,
     * 1 visits, 2 favourites), OrderIndex 0 most first, 1 least first; goods with none of them are left out.
     */
    private JsonObject itemAnalysis(Map<String, String> p) {
        final String guiderId = p.get("GuiderId");
        if (s.find("guiders", "guiderId", guiderId) == null) {
            return envelope(FAILURE, "导购不存在", null);
        }
        List<LocalDate> days = days(p.get("DateType"), p.get("YearIndex"), p.get("DateIndex"));
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject goods : rows(s.table("analysisGoods"))) {
            if (!str(goods, "guiderId").equals(guiderId)) {
                continue;
            }
            String id = str(goods, "localItemId");
            int orders = 0;
            for (JsonObject o : rows(s.table("orders"))) {
                if (str(o, "guiderId").equals(guiderId) && in(o, days) && hasGoods(str(o, "orderId"), id)) {
                    orders++;
                }
            }
            int visits = 0;
            int favors = 0;
            for (JsonObject v : rows(s.table("goodsVisits"))) {
                if (str(v, "localItemId").equals(id) && str(v, "guiderId").equals(guiderId) && in(v, days)) {
                    visits += toInt(str(v, "visits"), 0);
                    favors += toInt(str(v, "favors"), 0);
                }
            }
            if (orders + visits + favors == 0) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("localItemId", id);
            row.addProperty("title", str(goods, "title"));
            row.addProperty("picUrl", str(goods, "picUrl"));
            row.addProperty("promotionPrice", str(goods, "promotionPrice"));
            row.addProperty("totalOrderCount", orders);
            row.addProperty("totalVisitorCount", visits);
            row.addProperty("totalFavorCount", favors);
            list.add(row);
        }
        final String key = new String[]{"totalOrderCount", "totalVisitorCount", "totalFavorCount"}
                [Math.max(0, Math.min(2, toInt(p.get("OrderType"), 0)))];
        final boolean ascending = "1".equals(p.get("OrderIndex"));
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int c = Integer.compare(a.get(key).getAsInt(), b.get(key).getAsInt());
                return ascending ? c : -c;
            }
        });
        return ok(page(list, p, "itemList"));
    }

    // ---------------------------------------------------------------------------------------------- helpers

    /** DateType 1: the days of the month YearIndex/DateIndex up to today; otherwise the last seven days. */
    private static List<LocalDate> days(String dateType, String year, String month) {
        List<LocalDate> days = new ArrayList<LocalDate>();
        LocalDate today = LocalDate.now();
        if ("1".equals(dateType) && toInt(month, 0) >= 1 && toInt(month, 0) <= 12) {
            YearMonth ym = YearMonth.of(toInt(year, today.getYear()), toInt(month, 0));
            for (LocalDate d = ym.atDay(1); !d.isAfter(ym.atEndOfMonth()) && !d.isAfter(today); d = d.plusDays(1)) {
                days.add(d);
            }
        } else {
            for (int i = 6; i >= 0; i--) {
                days.add(today.minusDays(i));
            }
        }
        return days;
    }

    private static boolean in(JsonObject row, List<LocalDate> days) {
        String created = str(row, "created");
        for (LocalDate d : days) {
            if (created.startsWith(d.toString())) {
                return true;
            }
        }
        return false;
    }

    private int visits(String guiderId, List<LocalDate> days) {
        int n = 0;
        for (JsonObject v : rows(s.table("shopVisits"))) {
            if (str(v, "guiderId").equals(guiderId) && in(v, days)) {
                n += toInt(str(v, "count"), 0);
            }
        }
        return n;
    }

    private int orderCount(String guiderId, List<LocalDate> days) {
        int n = 0;
        for (JsonObject o : rows(s.table("orders"))) {
            if (str(o, "guiderId").equals(guiderId) && in(o, days)) {
                n++;
            }
        }
        return n;
    }

    private double amount(String guiderId, List<LocalDate> days) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject o : rows(s.table("orders"))) {
            if (str(o, "guiderId").equals(guiderId) && in(o, days)) {
                sum = sum.add(BigDecimal.valueOf(o.get("totalFee").getAsDouble()));
            }
        }
        return sum.setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    private boolean hasGoods(String orderId, String localItemId) {
        for (JsonObject g : rows(s.table("commissionOrderGoods"))) {
            if (str(g, "orderId").equals(orderId) && str(g, "localItemId").equals(localItemId)) {
                return true;
            }
        }
        return false;
    }
}
