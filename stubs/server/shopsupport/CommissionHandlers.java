// Part of the stand-in for the app's ShopSupport server (see ShopSupportServer): the handlers of the performance, commission, bank card and withdrawal jobs.
package shopsupport;

import static shopsupport.ShopSupportServer.FAILURE;
import static shopsupport.ShopSupportServer.envelope;
import static shopsupport.ShopSupportServer.ok;
import static shopsupport.ShopSupportServer.page;
import static shopsupport.ShopSupportServer.rows;
import static shopsupport.ShopSupportServer.str;
import static shopsupport.ShopSupportServer.toInt;
import static shopsupport.ShopSupportServer.today;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Performance and commission come from the "orders" table: an order's totalFee is the guider's performance, its
 * commission is settled when status is 2 and waits for settlement when status is 1. Offline (store) sales are in
 * "offlineSales", the goods of an order in "commissionOrderGoods", the incentive tiers of a business in
 * "incentiveLevels", banks and their provinces/cities in "banks" / "bankAreas", the guiders' cards in "bankCards",
 * withdrawals in "withdrawals" (withDrawStatus 1 in progress, 2 paid, 3 refused) and the limits in
 * "withdrawSettings" (store-commission.json).
 */
class CommissionHandlers {
    static final int SETTLED = 2;
    static final int PENDING = 1;

    private final ShopSupportServer s;

    CommissionHandlers(ShopSupportServer s) {
        this.s = s;
        s.on("GetNewGuiderArchiveInfo", this::archiveInfo);
        s.on("GetGuiderOnlineArchievementList", this::onlineList);
        s.on("GetGuiderOutlineArchievementList", this::offlineList);
        s.on("GetGuiderArchiveExcitation", this::excitation);
        s.on("GetGuiderHistoryArchive", this::history);
        s.on("GetGuiderRangeList", this::ranking);
        s.on("GetGuiderCommssionfo", this::commissionInfo);
        s.on("GetNewGuiderCommissionList", this::commissionList);
        s.on("GetGuiderCommissionDetail", this::orderDetail);
        s.on("GetGuiderOnlineArchievementDetail", this::orderDetail);
        s.on("GetDistanceByLocation", this::distance);
        s.on("GetWithdrawRecordList", this::withdrawRecords);
        s.on("GetAllBankList", this::bankList);
        s.on("SubmitBindBank", this::bindBank);
        s.on("GetGuiderBankInfo", this::bankInfo);
        s.on("SubmitWithdrawCommission", this::withdraw);
    }

    // ------------------------------------------------------------------------------------------ performance

    private JsonObject archiveInfo(Map<String, String> p) {
        JsonObject g = s.find("guiders", "guiderId", p.get("GuiderId"));
        if (g == null) {
            return envelope(FAILURE, "导购不存在", null);
        }
        String month = today().substring(0, 7);
        double monthSale = sales(str(g, "guiderId"), month);
        List<JsonObject> levels = levels(g);
        JsonObject level = levelReached(levels, monthSale);
        JsonObject result = new JsonObject();
        result.addProperty("daySale", money(sales(str(g, "guiderId"), today())));
        result.addProperty("monthSale", money(monthSale));
        result.addProperty("ranking", rank(g, month));
        result.addProperty("isOpenExcitation", levels.isEmpty() ? 0 : 1);
        result.addProperty("currentLevelValue", level == null ? 0 : toInt(str(level, "levelValue"), 0));
        result.addProperty("maxVIPLevel", levels.size());
        result.addProperty("totalExcitationValue", money(excitation(level, monthSale)));
        result.addProperty("nextLevelExcitaion", money(nextGap(levels, monthSale)));
        return ok(result);
    }

    private JsonObject onlineList(Map<String, String> p) {
        String guiderId = p.get("GuiderId");
        List<JsonObject> list = new ArrayList<JsonObject>();
        double total = 0;
        for (JsonObject o : ordersOf(guiderId)) {
            if (inMonth(o, p)) {
                list.add(orderBean(o));
                total += o.get("totalFee").getAsDouble();
            }
        }
        JsonObject result = page(list, p, "orderList");
        result.addProperty("totalOnlineAmount", money(total));
        return ok(result);
    }

    private JsonObject offlineList(Map<String, String> p) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        double total = 0;
        for (JsonObject r : newestFirst(rows(s.table("offlineSales")))) {
            if (str(r, "guiderId").equals(p.get("GuiderId")) && inMonth(r, p)) {
                JsonObject row = new JsonObject();
                row.addProperty("recordId", str(r, "recordId"));
                row.addProperty("smallTicket", str(r, "smallTicket"));
                row.addProperty("consumpMoney", money(r.get("consumpMoney").getAsDouble()));
                row.addProperty("time", str(r, "created"));
                row.addProperty("storeName", str(r, "storeName"));
                row.addProperty("useCouponInfo", str(r, "useCouponInfo"));
                row.addProperty("mobile", str(r, "mobile"));
                list.add(row);
                total += r.get("consumpMoney").getAsDouble();
            }
        }
        JsonObject result = page(list, p, "storeOrderList");
        result.addProperty("totalOutlineAmount", round(total));
        return ok(result);
    }

    private JsonObject excitation(Map<String, String> p) {
        JsonObject g = s.find("guiders", "guiderId", p.get("GuiderId"));
        if (g == null) {
            return envelope(FAILURE, "导购不存在", null);
        }
        String month = today().substring(0, 7);
        double monthSale = sales(str(g, "guiderId"), month);
        List<JsonObject> levels = levels(g);
        JsonObject level = levelReached(levels, monthSale);
        JsonArray levelList = new JsonArray();
        for (JsonObject l : levels) {
            levelList.add(levelBean(l));
        }
        double commission = 0;
        for (JsonObject o : ordersOf(str(g, "guiderId"))) {
            if (str(o, "created").startsWith(month)) {
                commission += o.get("commission").getAsDouble();
            }
        }
        JsonObject result = new JsonObject();
        result.add("levelList", levelList);
        result.addProperty("thisMothCommission", money(commission));
        result.addProperty("logo", str(g, "guiderLogo"));
        result.addProperty("nextLevelExcitaion", money(nextGap(levels, monthSale)));
        result.addProperty("totalExcitationValue", money(excitation(level, monthSale)));
        result.addProperty("thisMothArchiveValue", money(monthSale));
        result.addProperty("levelExcitationPercentValue", level == null ? "0" : fraction(level));
        result.addProperty("currentLevelValue", level == null ? 0 : toInt(str(level, "levelValue"), 0));
        return ok(result);
    }

    /** One row per month before this one in which the guider sold, newest first. */
    private JsonObject history(Map<String, String> p) {
        JsonObject g = s.find("guiders", "guiderId", p.get("GuiderId"));
        if (g == null) {
            return envelope(FAILURE, "导购不存在", null);
        }
        String thisMonth = today().substring(0, 7);
        List<String> months = new ArrayList<String>();
        for (JsonObject o : ordersOf(str(g, "guiderId"))) {
            String month = str(o, "created").substring(0, 7);
            if (month.compareTo(thisMonth) < 0 && !months.contains(month)) {
                months.add(month);
            }
        }
        Collections.sort(months, Collections.reverseOrder());
        List<JsonObject> list = new ArrayList<JsonObject>();
        List<JsonObject> levels = levels(g);
        for (String month : months) {
            double sale = sales(str(g, "guiderId"), month);
            double commission = 0;
            for (JsonObject o : ordersOf(str(g, "guiderId"))) {
                if (str(o, "created").startsWith(month)) {
                    commission += o.get("commission").getAsDouble();
                }
            }
            JsonObject level = levelReached(levels, sale);
            JsonObject row = new JsonObject();
            row.addProperty("archiveYear", month.substring(0, 4));
            row.addProperty("archiveMoth", String.valueOf(Integer.parseInt(month.substring(5, 7))));
            row.addProperty("thisMothCommission", money(commission));
            row.addProperty("thisMothArchiveValue", money(sale));
            row.addProperty("thisMothExcitationValue", money(excitation(level, sale)));
            row.addProperty("levelValue", level == null ? "0" : str(level, "levelValue"));
            row.addProperty("levelTips", level == null ? "" : money(level.get("threshold").getAsDouble()));
            row.addProperty("levelExcitationPercentValue", level == null ? "0" : fraction(level));
            row.addProperty("levelExcitationValue", money(excitation(level, sale)));
            list.add(row);
        }
        return ok(page(list, p, "guiderHistoryArchiveList"));
    }

    /** The guiders of the business ranked by this month's sales. */
    private JsonObject ranking(Map<String, String> p) {
        JsonObject me = s.find("guiders", "guiderId", p.get("GuiderId"));
        if (me == null) {
            return envelope(FAILURE, "导购不存在", null);
        }
        final String month = today().substring(0, 7);
        List<JsonObject> guiders = new ArrayList<JsonObject>();
        for (JsonObject g : rows(s.table("guiders"))) {
            if (str(g, "businessId").equals(p.get("BusinessId"))) {
                guiders.add(g);
            }
        }
        Collections.sort(guiders, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Double.compare(sales(str(b, "guiderId"), month), sales(str(a, "guiderId"), month));
            }
        });
        List<JsonObject> list = new ArrayList<JsonObject>();
        double mine = sales(str(me, "guiderId"), month);
        double ahead = 0;
        for (int i = 0; i < guiders.size(); i++) {
            JsonObject g = guiders.get(i);
            JsonObject row = new JsonObject();
            row.addProperty("rangeId", i + 1);
            row.addProperty("guiderLogo", str(g, "guiderLogo"));
            row.addProperty("guiderName", str(g, "guiderRealName"));
            row.addProperty("guiderSaleMoney", money(sales(str(g, "guiderId"), month)));
            list.add(row);
            if (str(g, "guiderId").equals(str(me, "guiderId")) && i > 0) {
                ahead = sales(str(guiders.get(i - 1), "guiderId"), month);
            }
        }
        JsonObject result = page(list, p, "guiderRangeList");
        result.addProperty("currentRange", rank(me, month));
        result.addProperty("todyRange", rank(me, today()));
        result.addProperty("currentSaleMoney", round(mine));
        result.addProperty("farFormerMoney", round(Math.max(0, ahead - mine)));
        return ok(result);
    }

    // ------------------------------------------------------------------------------------------- commission

    private JsonObject commissionInfo(Map<String, String> p) {
        JsonObject g = s.find("guiders", "guiderId", p.get("GuiderId"));
        if (g == null) {
            return envelope(FAILURE, "导购不存在", null);
        }
        JsonObject rule = rule(g);
        JsonObject result = new JsonObject();
        result.addProperty("enableWithdrawCommission", money(balance(str(g, "guiderId"))));
        result.addProperty("totalWithdrawCommission", money(withdrawn(str(g, "guiderId"))));
        result.addProperty("frozenWithdrawCommission", money(commission(str(g, "guiderId"), PENDING)));
        result.addProperty("totalCommission", money(commission(str(g, "guiderId"), SETTLED)
                + commission(str(g, "guiderId"), PENDING)));
        result.addProperty("receivedCommission", money(commission(str(g, "guiderId"), SETTLED)));
        result.addProperty("notReceivedCommission", money(commission(str(g, "guiderId"), PENDING)));
        result.addProperty("isBindBank", card(str(g, "guiderId")) == null ? 0 : 1);
        result.addProperty("isCommission", 1);
        result.addProperty("isSelfOrderTrade", toInt(str(g, "isSelfOrderTrade"), 0));
        result.addProperty("minWithdrawAmount", money(rule.get("minWithdrawAmount").getAsDouble()));
        result.addProperty("maxWithdrawAmount", money(rule.get("maxWithdrawAmount").getAsDouble()));
        result.addProperty("withdrawLimitTips", "单笔提现¥" + money(rule.get("minWithdrawAmount").getAsDouble())
                + "起，上限¥" + money(rule.get("maxWithdrawAmount").getAsDouble()));
        for (String key : new String[]{"withdrawCommissionTips", "businessWithdrawCommissionTips",
                "enableWithdrawCommissionTips", "frozenWithdrawCommissionTips"}) {
            result.addProperty(key, str(rule, key));
        }
        return ok(result);
    }

    /** Type 1: the guider's order commissions; CommissionType 1: only those waiting for settlement. */
    private JsonObject commissionList(Map<String, String> p) {
        boolean pendingOnly = "1".equals(p.get("CommissionType"));
        List<JsonObject> list = new ArrayList<JsonObject>();
        double total = 0;
        for (JsonObject o : ordersOf(p.get("GuiderId"))) {
            if (inMonth(o, p) && (!pendingOnly || toInt(str(o, "status"), 0) == PENDING)) {
                list.add(orderBean(o));
                total += o.get("commission").getAsDouble();
            }
        }
        JsonObject result = page(list, p, "orderList");
        result.addProperty("totalCommission", money(total));
        return ok(result);
    }

    /** An order of the guider by its id (CommissionId / AchievementId; type 1 = order id). */
    private JsonObject orderDetail(Map<String, String> p) {
        String id = p.containsKey("CommissionId") ? p.get("CommissionId") : p.get("AchievementId");
        JsonObject o = s.find("orders", "orderId", id);
        if (o == null || !str(o, "guiderId").equals(p.get("GuiderId"))) {
            return envelope(FAILURE, "订单不存在", null);
        }
        return ok(orderBean(o));
    }

    /** Distance in km from the guider's store to the customer's last location, with the customer's mobile. */
    private JsonObject distance(Map<String, String> p) {
        JsonObject g = s.find("guiders", "guiderId", p.get("GuiderId"));
        JsonObject c = s.find("customers", "customerId", p.get("CustomerId"));
        if (g == null || c == null || !str(c, "guiderId").equals(str(g, "guiderId"))) {
            return envelope(FAILURE, "顾客不存在", null);
        }
        JsonObject store = s.find("storeLocations", "storeId", str(g, "storeId"));
        JsonObject at = s.find("customerLocations", "customerId", str(c, "customerId"));
        JsonObject result = new JsonObject();
        if (store != null && at != null) {
            result.addProperty("distance", km(store.get("lat").getAsDouble(), store.get("lng").getAsDouble(),
                    at.get("lat").getAsDouble(), at.get("lng").getAsDouble()));
        }
        result.addProperty("mobile", str(c, "mobile"));
        return ok(result);
    }

    // ------------------------------------------------------------------------------------- bank and withdraw

    private JsonObject withdrawRecords(Map<String, String> p) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject w : newestFirst(rows(s.table("withdrawals")))) {
            if (str(w, "guiderId").equals(p.get("GuiderId"))) {
                JsonObject row = new JsonObject();
                row.addProperty("withDrawMoney", money(w.get("withDrawMoney").getAsDouble()));
                row.addProperty("withDrawTime", str(w, "created"));
                row.addProperty("withDrawStatus", str(w, "withDrawStatus"));
                row.addProperty("bankCardNo", str(w, "bankCardNo"));
                row.addProperty("bankName", str(w, "bankName"));
                row.addProperty("bankRealName", str(w, "bankRealName"));
                row.addProperty("withDrawTips", str(w, "withDrawTips"));
                list.add(row);
            }
        }
        JsonObject result = page(list, p, "recordList");
        result.addProperty("totalWithDrawMoeny", money(withdrawn(p.get("GuiderId"))));
        return ok(result);
    }

    private JsonObject bankList(Map<String, String> p) {
        JsonObject result = new JsonObject();
        result.add("bankList", s.table("banks").deepCopy());
        result.add("bankAddressList", s.table("bankAreas").deepCopy());
        return ok(result);
    }

    private JsonObject bindBank(Map<String, String> p) {
        JsonObject g = s.find("guiders", "guiderId", p.get("GuiderId"));
        if (g == null) {
            return envelope(FAILURE, "导购不存在", null);
        }
        JsonObject bank = s.find("banks", "bankId", p.get("BankId"));
        if (bank == null) {
            return envelope(FAILURE, "请选择开户银行", null);
        }
        String cardNo = p.containsKey("BankCardNo") ? p.get("BankCardNo").replace(" ", "") : "";
        if (!cardNo.matches("[0-9]{16,19}")) {
            return envelope(FAILURE, "请填写正确的银行卡号", null);
        }
        String name = p.containsKey("BankRealName") ? p.get("BankRealName").trim() : "";
        if (name.isEmpty()) {
            return envelope(FAILURE, "开户人姓名不能为空", null);
        }
        JsonObject province = s.find("bankAreas", "code", p.get("ProvinceCode"));
        boolean cityFound = false;
        if (province != null && province.has("cityList")) {
            for (JsonObject city : rows(province.getAsJsonArray("cityList"))) {
                cityFound |= str(city, "code").equals(p.get("CityCode"));
            }
        }
        if (province == null || !cityFound) {
            return envelope(FAILURE, "请选择开户行所属地区", null);
        }
        JsonObject card = card(str(g, "guiderId"));
        if (card == null) {
            card = new JsonObject();
            card.addProperty("recordId", s.nextId("bankCards", "recordId"));
            card.addProperty("guiderId", g.get("guiderId").getAsInt());
            s.table("bankCards").add(card);
        }
        card.addProperty("bankId", bank.get("bankId").getAsInt());
        card.addProperty("bankCardNo", cardNo);
        card.addProperty("bankRealName", name);
        card.addProperty("provinceCode", p.get("ProvinceCode"));
        card.addProperty("cityCode", p.get("CityCode"));
        g.addProperty("isBindBank", 1);
        return ok(new JsonObject());
    }

    /** The guider's card; an empty answer (no recordId) when none is bound. */
    private JsonObject bankInfo(Map<String, String> p) {
        JsonObject card = card(p.get("GuiderId"));
        JsonObject result = new JsonObject();
        if (card != null) {
            JsonObject bank = s.find("banks", "bankId", str(card, "bankId"));
            result = card.deepCopy();
            result.addProperty("bankName", str(bank, "bankName"));
            result.addProperty("bankPic", str(bank, "bankPic"));
            result.addProperty("bankBackPic", str(bank, "bankBackPic"));
        }
        return ok(result);
    }

    private JsonObject withdraw(Map<String, String> p) {
        JsonObject g = s.find("guiders", "guiderId", p.get("GuiderId"));
        if (g == null) {
            return envelope(FAILURE, "导购不存在", null);
        }
        JsonObject card = card(str(g, "guiderId"));
        if (card == null) {
            return envelope(FAILURE, "请先绑定银行卡", null);
        }
        double amount;
        try {
            amount = new BigDecimal(p.get("WithdrawMoney").trim()).doubleValue();
        } catch (RuntimeException e) {
            return envelope(FAILURE, "提现金额有误", null);
        }
        JsonObject rule = rule(g);
        if (amount < rule.get("minWithdrawAmount").getAsDouble()) {
            return envelope(FAILURE, "提现金额不能小于" + money(rule.get("minWithdrawAmount").getAsDouble()), null);
        }
        if (amount > rule.get("maxWithdrawAmount").getAsDouble()) {
            return envelope(FAILURE, "提现金额不能大于" + money(rule.get("maxWithdrawAmount").getAsDouble()), null);
        }
        if (round(amount) > round(balance(str(g, "guiderId")))) {
            return envelope(FAILURE, "提现金额超过可提现余额", null);
        }
        JsonObject bank = s.find("banks", "bankId", str(card, "bankId"));
        JsonObject w = new JsonObject();
        w.addProperty("guiderId", g.get("guiderId").getAsInt());
        w.addProperty("withDrawMoney", round(amount));
        w.addProperty("withDrawStatus", 1);
        w.addProperty("bankCardNo", str(card, "bankCardNo"));
        w.addProperty("bankName", str(bank, "bankName"));
        w.addProperty("bankRealName", str(card, "bankRealName"));
        w.addProperty("withDrawTips", "提现申请已提交，预计3个工作日内到账");
        w.addProperty("created", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        s.table("withdrawals").add(w);
        return ok(new JsonObject());
    }

    // ---------------------------------------------------------------------------------------------- helpers

    /** The guider's orders, newest first. */
    private List<JsonObject> ordersOf(String guiderId) {
        return newestFirst(s.rowsOf("orders", "guiderId", guiderId));
    }

    private static List<JsonObject> newestFirst(List<JsonObject> list) {
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return str(b, "created").compareTo(str(a, "created"));
            }
        });
        return list;
    }

    /** The row's "created" lies in the month YearIndex/DateIndex; a month or year of 0 means any time. */
    private static boolean inMonth(JsonObject row, Map<String, String> p) {
        int month = toInt(p.get("DateIndex"), 0);
        int year = toInt(p.get("YearIndex"), 0);
        if (month == 0 || year == 0) {
            return true;
        }
        return str(row, "created").startsWith(String.format("%04d-%02d", year, month));
    }

    /** Sales of the guider's orders created in the period ("yyyy-MM" or "yyyy-MM-dd"). */
    private double sales(String guiderId, String period) {
        double fee = 0;
        for (JsonObject o : rows(s.table("orders"))) {
            if (str(o, "guiderId").equals(guiderId) && str(o, "created").startsWith(period)) {
                fee += o.get("totalFee").getAsDouble();
            }
        }
        return fee;
    }

    /** 1 + the number of guiders of the same business who sold more in the period. */
    private int rank(JsonObject g, String period) {
        double mine = sales(str(g, "guiderId"), period);
        int rank = 1;
        for (JsonObject other : rows(s.table("guiders"))) {
            if (str(other, "businessId").equals(str(g, "businessId")) && sales(str(other, "guiderId"), period) > mine) {
                rank++;
            }
        }
        return rank;
    }

    private double commission(String guiderId, int status) {
        double sum = 0;
        for (JsonObject o : rows(s.table("orders"))) {
            if (str(o, "guiderId").equals(guiderId) && toInt(str(o, "status"), 0) == status) {
                sum += o.get("commission").getAsDouble();
            }
        }
        return sum;
    }

    /** Withdrawals paid or in progress (refused ones give the money back). */
    private double withdrawn(String guiderId) {
        double sum = 0;
        for (JsonObject w : rows(s.table("withdrawals"))) {
            if (str(w, "guiderId").equals(guiderId) && toInt(str(w, "withDrawStatus"), 0) != 3) {
                sum += w.get("withDrawMoney").getAsDouble();
            }
        }
        return sum;
    }

    /** Settled commission not yet withdrawn. */
    private double balance(String guiderId) {
        return commission(guiderId, SETTLED) - withdrawn(guiderId);
    }

    private JsonObject card(String guiderId) {
        return s.find("bankCards", "guiderId", guiderId);
    }

    private JsonObject rule(JsonObject g) {
        JsonObject rule = s.find("withdrawSettings", "businessId", str(g, "businessId"));
        if (rule == null) {
            rule = new JsonObject();
            rule.addProperty("minWithdrawAmount", 0);
            rule.addProperty("maxWithdrawAmount", 0);
        }
        return rule;
    }

    /** The business's incentive tiers, lowest first. */
    private List<JsonObject> levels(JsonObject g) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject l : rows(s.table("incentiveLevels"))) {
            if (str(l, "businessId").equals(str(g, "businessId"))) {
                list.add(l);
            }
        }
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Double.compare(a.get("threshold").getAsDouble(), b.get("threshold").getAsDouble());
            }
        });
        return list;
    }

    /** The highest tier whose threshold the sales reach, or null. */
    private static JsonObject levelReached(List<JsonObject> levels, double sale) {
        JsonObject reached = null;
        for (JsonObject l : levels) {
            if (sale >= l.get("threshold").getAsDouble()) {
                reached = l;
            }
        }
        return reached;
    }

    /** What is missing to the next tier; 0 at the top one. */
    private static double nextGap(List<JsonObject> levels, double sale) {
        for (JsonObject l : levels) {
            if (sale < l.get("threshold").getAsDouble()) {
                return l.get("threshold").getAsDouble() - sale;
            }
        }
        return 0;
    }

    private static double excitation(JsonObject level, double sale) {
        return level == null ? 0 : round(sale * level.get("percent").getAsDouble() / 100);
    }

    private static String fraction(JsonObject level) {
        return new BigDecimal(str(level, "percent")).movePointLeft(2).toPlainString();
    }

    private static JsonObject levelBean(JsonObject l) {
        JsonObject row = new JsonObject();
        row.addProperty("levelValue", str(l, "levelValue"));
        row.addProperty("levelTips", money(l.get("threshold").getAsDouble()));
        row.addProperty("levelExcitationPercentValue", fraction(l));
        row.addProperty("levelExcitationPercentValueStr", str(l, "percent"));
        row.addProperty("levelExcitationValue", money(l.get("threshold").getAsDouble() * l.get("percent").getAsDouble() / 100));
        return row;
    }

    /** An order as the app's OrderBean reads it, with its goods. */
    private JsonObject orderBean(JsonObject o) {
        JsonObject row = new JsonObject();
        row.addProperty("tid", str(o, "orderId"));
        row.addProperty("createDate", str(o, "created"));
        row.addProperty("created", str(o, "created"));
        row.addProperty("payment", money(o.get("totalFee").getAsDouble()));
        row.addProperty("archiveMent", money(o.get("totalFee").getAsDouble()));
        row.addProperty("commission", money(o.get("commission").getAsDouble()));
        row.addProperty("incomeStatus", toInt(str(o, "status"), 0) == SETTLED ? "已结算" : "待结算");
        JsonObject c = s.find("customers", "customerId", str(o, "customerId"));
        row.addProperty("customerId", str(o, "customerId"));
        if (c != null) {
            row.addProperty("customerName", str(c, "nickName"));
            row.addProperty("customerBelongGuiderId", str(c, "guiderId"));
            row.addProperty("logo", str(c, "picUrl"));
        }
        row.addProperty("isSelfPurchaseOrder", "0");
        JsonArray items = new JsonArray();
        int num = 0;
        for (JsonObject goods : rows(s.table("commissionOrderGoods"))) {
            if (str(goods, "orderId").equals(str(o, "orderId"))) {
                JsonObject item = goods.deepCopy();
                item.remove("orderId");
                items.add(item);
                num += toInt(str(goods, "num"), 0);
            }
        }
        row.add("itemList", items);
        row.addProperty("totalItemNum", num);
        return row;
    }

    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return round(6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }

    static double round(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    static String money(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
