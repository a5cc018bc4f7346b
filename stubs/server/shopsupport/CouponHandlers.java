// Part of the stand-in for the app's ShopSupport server (see ShopSupportServer): the handlers of the coupon jobs.
package shopsupport;

import static shopsupport.ShopSupportServer.FAILURE;
import static shopsupport.ShopSupportServer.envelope;
import static shopsupport.ShopSupportServer.ok;
import static shopsupport.ShopSupportServer.page;
import static shopsupport.ShopSupportServer.rows;
import static shopsupport.ShopSupportServer.str;
import static shopsupport.ShopSupportServer.toInt;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Tables: guiderCoupons (a guider's coupon batches, key recordId), customerCoupons (a coupon sent to a customer,
 * key recordId, couponRecordId = the batch), couponStores (stores where a batch's storeIds can be used),
 * couponGoods (the goods a batch applies to, with the shop's brand ids).
 */
class CouponHandlers {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final ShopSupportServer s;

    CouponHandlers(ShopSupportServer s) {
        this.s = s;
        s.on("GetGuiderCouponList", this::guiderCoupons);
        s.on("GetCustomerCouponList", this::customerCoupons);
        s.on("SendGuiderCoupon", this::send);
        s.on("GetGuiderCouponInfo", this::guiderCouponInfo);
        s.on("GetCustomerCouponDetail", this::customerCouponDetail);
        s.on("GetGuiderStoreListByCouponId", this::stores);
        s.on("GetSendCouponRecordList", this::sendRecords);
        s.on("GetGuiderItemListByCouponRecordId", this::couponItems);
        s.on("GetGuiderProductList", this::products);
    }

    /** The guider's batches: CouponType 0 those still valid, 1 the expired or invalid ones (status 0 / 3). */
    private JsonObject guiderCoupons(Map<String, String> p) {
        boolean history = "1".equals(p.get("CouponType"));
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject c : rows(s.table("guiderCoupons"))) {
            if (!str(c, "guiderId").equals(p.get("GuiderId"))) {
                continue;
            }
            JsonObject row = c.deepCopy();
            row.addProperty("status", batchStatus(c));
            if (history == (batchStatus(c) != 1)) {
                list.add(row);
            }
        }
        return ok(page(list, p, "couponList"));
    }

    /** 1 valid, 0 expired, 3 made invalid. */
    private static int batchStatus(JsonObject c) {
        if (toInt(str(c, "status"), 1) == 3) {
            return 3;
        }
        return expired(c) ? 0 : 1;
    }

    static boolean expired(JsonObject c) {
        return str(c, "endTime").compareTo(LocalDateTime.now().format(TIME)) < 0;
    }

    /** The coupons the guider sent to the customer: Type 0 unused and valid, 1 used, expired or invalid. */
    private JsonObject customerCoupons(Map<String, String> p) {
        boolean history = "1".equals(p.get("Type"));
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject r : newestFirst(s.table("customerCoupons"))) {
            if (!str(r, "customerId").equals(p.get("CustomerId")) || !str(r, "guiderId").equals(p.get("GuiderId"))) {
                continue;
            }
            JsonObject row = customerCoupon(r);
            if (history == (toInt(str(row, "status"), 0) != 0)) {
                list.add(row);
            }
        }
        return ok(page(list, p, "couponList"));
    }

    /** A sent coupon as the app reads it: its batch's fields with the record's id, code and status (2 once expired). */
    private JsonObject customerCoupon(JsonObject r) {
        JsonObject batch = s.find("guiderCoupons", "recordId", str(r, "couponRecordId"));
        JsonObject row = batch.deepCopy();
        row.addProperty("recordId", str(r, "recordId"));
        row.addProperty("couponId", str(batch, "recordId"));
        row.addProperty("couponCode", str(r, "couponCode"));
        int status = toInt(str(r, "status"), 0);
        row.addProperty("status", status == 0 && expired(batch) ? 2 : status);
        row.addProperty("sendTime", str(r, "created"));
        return row;
    }

    private static List<JsonObject> newestFirst(JsonArray table) {
        List<JsonObject> list = rows(table);
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int byTime = str(b, "created").compareTo(str(a, "created"));
                return byTime != 0 ? byTime : toInt(str(b, "recordId"), 0) - toInt(str(a, "recordId"), 0);
            }
        });
        return list;
    }

    /**
     * SendType 0 sends the batch CouponId to the customers CustomerId ("7,9"), one each, out of its remaining
     * number; 1 shows it on the guider's page, 2 takes it off.
     */
    private JsonObject send(Map<String, String> p) {
        JsonObject batch = s.find("guiderCoupons", "recordId", String.valueOf(p.get("CouponId")));
        if (batch == null || !str(batch, "guiderId").equals(p.get("GuiderId"))) {
            return envelope(FAILURE, "优惠券不存在", null);
        }
        if (batchStatus(batch) != 1) {
            return envelope(FAILURE, "优惠券已失效", null);
        }
        int sendType = toInt(p.get("SendType"), 0);
        if (sendType == 1 || sendType == 2) {
            batch.addProperty("isShow", sendType == 1 ? 1 : 0);
            return ok(new JsonObject());
        }
        if (str(batch, "sendStartTime").compareTo(LocalDate.now().toString()) > 0) {
            return envelope(FAILURE, "未到发放时间", null);
        }
        List<String> ids = new ArrayList<String>();
        for (String id : String.valueOf(p.get("CustomerId")).split(",")) {
            JsonObject c = s.find("customers", "customerId", id.trim());
            if (c == null || !str(c, "guiderId").equals(p.get("GuiderId"))) {
                return envelope(FAILURE, "顾客不存在", null);
            }
            ids.add(id.trim());
        }
        int remain = toInt(str(batch, "remainNum"), 0);
        if (remain < ids.size()) {
            return envelope(FAILURE, "优惠券数量不足", null);
        }
        batch.addProperty("remainNum", remain - ids.size());
        JsonArray records = s.table("customerCoupons");
        int next = 1;
        for (JsonObject r : rows(records)) {
            next = Math.max(next, toInt(str(r, "recordId"), 0) + 1);
        }
        for (String id : ids) {
            JsonObject r = new JsonObject();
            r.addProperty("recordId", next);
            r.addProperty("couponRecordId", batch.get("recordId").getAsInt());
            r.addProperty("guiderId", toInt(p.get("GuiderId"), 0));
            r.addProperty("customerId", toInt(id, 0));
            r.addProperty("couponCode", "CP" + next);
            r.addProperty("status", 0);
            r.addProperty("created", LocalDateTime.now().format(TIME));
            records.add(r);
            next++;
        }
        JsonObject result = new JsonObject();
        result.addProperty("sendNum", ids.size());
        return ok(result);
    }

    /** One of the guider's batches (CouponId = its recordId), with its stores. */
    private JsonObject guiderCouponInfo(Map<String, String> p) {
        JsonObject batch = s.find("guiderCoupons", "recordId", String.valueOf(p.get("CouponId")));
        if (batch == null || !str(batch, "guiderId").equals(p.get("GuiderId"))) {
            return envelope(FAILURE, "优惠券不存在", null);
        }
        JsonObject detail = batch.deepCopy();
        detail.addProperty("couponId", str(batch, "recordId"));
        detail.addProperty("status", batchStatus(batch));
        return ok(withStores(detail, batch, null, null));
    }

    /** A coupon the guider sent to the customer (RecordId = the sent record), with its stores nearest first. */
    private JsonObject customerCouponDetail(Map<String, String> p) {
        JsonObject r = s.find("customerCoupons", "recordId", String.valueOf(p.get("RecordId")));
        if (r == null || !str(r, "customerId").equals(p.get("CustomerId"))) {
            return envelope(FAILURE, "优惠券不存在", null);
        }
        JsonObject detail = customerCoupon(r);
        JsonObject batch = s.find("guiderCoupons", "recordId", str(r, "couponRecordId"));
        return ok(withStores(detail, batch, p.get("Longitude"), p.get("Latitude")));
    }

    private JsonObject withStores(JsonObject detail, JsonObject batch, String lng, String lat) {
        List<JsonObject> stores = stores(batch, lng, lat);
        JsonArray list = new JsonArray();
        for (JsonObject store : stores) {
            list.add(store);
        }
        detail.add("storeList", list);
        detail.addProperty("total", String.valueOf(stores.size()));
        detail.addProperty("totalStoreNum", stores.size());
        JsonArray items = new JsonArray();
        for (JsonObject item : couponGoods(batch)) {
            JsonObject i = new JsonObject();
            i.addProperty("localItemId", str(item, "localItemId"));
            i.addProperty("title", str(item, "title"));
            items.add(i);
        }
        detail.add("applicableItemList", items);
        return detail;
    }

    /** The stores where a batch can be used, with their distance in metres nearest first when a position is given. */
    private List<JsonObject> stores(JsonObject batch, String lng, String lat) {
        double x = parse(lng);
        double y = parse(lat);
        boolean located = x != 0 || y != 0;
        List<JsonObject> list = new ArrayList<JsonObject>();
        JsonArray ids = batch.has("storeIds") ? batch.getAsJsonArray("storeIds") : new JsonArray();
        for (JsonElement id : ids) {
            JsonObject store = s.find("couponStores", "storeId", id.getAsString()).deepCopy();
            if (located) {
                store.addProperty("distance", String.valueOf(Math.round(metres(y, x,
                        store.get("lat").getAsDouble(), store.get("lng").getAsDouble()))));
            }
            list.add(store);
        }
        if (located) {
            Collections.sort(list, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    return Double.compare(parse(str(a, "distance")), parse(str(b, "distance")));
                }
            });
        }
        return list;
    }

    private static double parse(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** CouponId: a batch's recordId (the guider's) or, for a customer's coupon, the batch's recordId from its detail. */
    private JsonObject stores(Map<String, String> p) {
        JsonObject batch = s.find("guiderCoupons", "recordId", String.valueOf(p.get("CouponId")));
        if (batch == null) {
            return envelope(FAILURE, "优惠券不存在", null);
        }
        return ok(page(stores(batch, p.get("Longitude"), p.get("Latitude")), p, "storeList"));
    }

    /** The coupons the guider sent, newest first, with the customer each went to. */
    private JsonObject sendRecords(Map<String, String> p) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject r : newestFirst(s.table("customerCoupons"))) {
            if (!str(r, "guiderId").equals(p.get("GuiderId"))) {
                continue;
            }
            JsonObject coupon = customerCoupon(r);
            JsonObject c = s.find("customers", "customerId", str(r, "customerId"));
            JsonObject row = new JsonObject();
            row.addProperty("title", str(coupon, "couponName"));
            row.addProperty("sendTime", str(r, "created"));
            row.addProperty("status", str(coupon, "status"));
            row.addProperty("customerId", str(r, "customerId"));
            row.addProperty("userNick", c == null ? "" : str(c, "nickName"));
            row.addProperty("nickName", c == null ? "" : str(c, "customerName"));
            row.addProperty("remark", c == null ? "" : str(c, "remark"));
            row.addProperty("mobile", c == null ? "" : str(c, "mobile"));
            row.addProperty("custLogo", c == null ? "" : str(c, "picUrl"));
            list.add(row);
        }
        return ok(page(list, p, "sendRecordList"));
    }

    /** The goods a batch applies to: its itemIds, or its categories, or every good of the business. */
    private List<JsonObject> couponGoods(JsonObject batch) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        JsonObject guider = s.find("guiders", "guiderId", str(batch, "guiderId"));
        Set<String> itemIds = ids(batch, "itemIds");
        for (JsonObject item : rows(s.table("couponGoods"))) {
            if (guider == null || !str(item, "businessId").equals(str(guider, "businessId"))) {
                continue;
            }
            String type = str(batch, "couponApplicableItemType");
            if ("2".equals(type) && !itemIds.contains(str(item, "localItemId"))) {
                continue;
            }
            if ("3".equals(type) && !inCategories(item, batch.getAsJsonArray("applicableCategoryList"), "firstLevelId",
                    "secondLevelId", "thirdLevelId")) {
                continue;
            }
            list.add(item);
        }
        return list;
    }

    private static Set<String> ids(JsonObject o, String field) {
        Set<String> set = new HashSet<String>();
        if (o.has(field)) {
            for (JsonElement e : o.getAsJsonArray(field)) {
                set.add(e.getAsString());
            }
        }
        return set;
    }

    /** Whether the item is in one of the categories (an empty or "0" third level takes the whole second level). */
    private static boolean inCategories(JsonObject item, JsonArray categories, String first, String second, String third) {
        if (categories == null) {
            return false;
        }
        for (JsonElement e : categories) {
            JsonObject c = e.getAsJsonObject();
            String t = str(c, third);
            if (str(c, first).equals(str(item, "firstCategoryId")) && str(c, second).equals(str(item, "secondCategoryId"))
                    && (t.isEmpty() || "0".equals(t) || t.equals(str(item, "thirdCategoryId")))) {
                return true;
            }
        }
        return false;
    }

    /** The goods of a batch (RecordId: the batch's or a sent coupon's record), by brand, sorted, paged. */
    private JsonObject couponItems(Map<String, String> p) {
        String recordId = String.valueOf(p.get("RecordId"));
        JsonObject batch = s.find("guiderCoupons", "recordId", recordId);
        if (batch == null) {
            JsonObject r = s.find("customerCoupons", "recordId", recordId);
            batch = r == null ? null : s.find("guiderCoupons", "recordId", str(r, "couponRecordId"));
        }
        if (batch == null) {
            return envelope(FAILURE, "优惠券不存在", null);
        }
        List<JsonObject> list = byBrand(couponGoods(batch), p.get("JsonBrandId"));
        sort(list, toInt(p.get("OrderType"), 0), toInt(p.get("OrderTypeIndex"), 0));
        return ok(page(list, p, "itemList"));
    }

    /**
     * The goods of the guider's business in the categories of JsonItemCategoryId ({"CategoryInfo":[...]}), the
     * brands of JsonBrandId ({"BrandInfo":[...]}) and with the KeyWord in the title, in the order of JsonOrderType
     * ({"OrderTypeInfo":[{"OrderType":"1","OrderTypeIndex":"1"}]}), paged.
     */
    private JsonObject products(Map<String, String> p) {
        JsonObject guider = s.find("guiders", "guiderId", p.get("GuiderId"));
        if (guider == null) {
            return envelope(FAILURE, "导购不存在", null);
        }
        JsonArray categories = jsonArray(p.get("JsonItemCategoryId"), "CategoryInfo");
        String keyword = p.containsKey("KeyWord") ? p.get("KeyWord").trim() : "";
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject item : rows(s.table("couponGoods"))) {
            if (str(item, "businessId").equals(str(guider, "businessId"))
                    && (categories == null || inCategories(item, categories, "FirstCategoryId", "SecondCategoryId",
                    "ThirdCategoryId"))
                    && str(item, "title").contains(keyword)) {
                list.add(item);
            }
        }
        list = byBrand(list, p.get("JsonBrandId"));
        JsonArray order = jsonArray(p.get("JsonOrderType"), "OrderTypeInfo");
        if (order != null && order.size() > 0) {
            JsonObject o = order.get(0).getAsJsonObject();
            sort(list, toInt(str(o, "OrderType"), 0), toInt(str(o, "OrderTypeIndex"), 0));
        }
        return ok(page(list, p, "list"));
    }

    /** The array under key in a JSON text, or null when the text is empty. */
    private static JsonArray jsonArray(String json, String key) {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        JsonObject o = JsonParser.parseString(json).getAsJsonObject();
        return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static List<JsonObject> byBrand(List<JsonObject> goods, String jsonBrandId) {
        JsonArray brands = jsonArray(jsonBrandId, "BrandInfo");
        if (brands == null) {
            return goods;
        }
        Set<String> ids = new HashSet<String>();
        for (JsonElement e : brands) {
            ids.add(str(e.getAsJsonObject(), "BrandId"));
        }
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject item : goods) {
            if (ids.contains(str(item, "brandId"))) {
                list.add(item);
            }
        }
        return list;
    }

    /** OrderType 0 as stored, 1 by price (OrderTypeIndex 1 ascending, else descending), 2 by sales, 3 by likes. */
    private static void sort(List<JsonObject> goods, int orderType, final int orderTypeIndex) {
        final String field = orderType == 1 ? "promotionPrice" : orderType == 2 ? "saleNum" : orderType == 3 ? "likeNum" : null;
        if (field == null) {
            return;
        }
        Collections.sort(goods, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int c = Double.compare(parse(str(a, field)), parse(str(b, field)));
                return "promotionPrice".equals(field) && orderTypeIndex == 1 ? c : -c;
            }
        });
    }
}
