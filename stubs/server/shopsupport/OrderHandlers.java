// Part of the stand-in for the app's ShopSupport server (see ShopSupportServer): the handlers of the order and payment jobs.
package shopsupport;

import static shopsupport.ShopSupportServer.FAILURE;
import static shopsupport.ShopSupportServer.WARNING;
import static shopsupport.ShopSupportServer.envelope;
import static shopsupport.ShopSupportServer.ok;
import static shopsupport.ShopSupportServer.page;
import static shopsupport.ShopSupportServer.rows;
import static shopsupport.ShopSupportServer.str;
import static shopsupport.ShopSupportServer.toInt;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Orders live in the "orders" table (orderId, guiderId, customerId, totalFee, commission, created) with the rest
 * of each order in "orderDetails" (by orderId), its goods in "orderItems", its parcels in "orderPackages", its
 * refunds in "orderRefunds" and returns in "orderReturns". Store (offline) orders are "storeOrders".
 */
class OrderHandlers {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** DataType of the order lists: all orders, those to ship, those shipped, returns, refunds. */
    private static final int ALL = 0;
    private static final int RETURNS = 8;
    private static final int REFUNDS = 9;

    private final ShopSupportServer s;
    /** The seller's signing key pair, made when the server starts. */
    private KeyPair sellerKeys;

    OrderHandlers(ShopSupportServer s) {
        this.s = s;
        s.on("GetNewGuiderAllOrderList", this::orderList);
        s.on("GetGuiderOrderDetailByOrderId", this::orderDetail);
        s.on("GetGuiderExpressInfoList", this::expressInfo);
        s.on("GetGuiderRefundInfoByMoneyId", this::refundInfo);
        s.on("GetGuiderReturnGoodsInfoByGoodsId", this::returnInfo);
        s.on("GetGuiderStoreOrderList", this::storeOrderList);
        s.on("GetGuiderStoreOrderDetail", this::storeOrderDetail);
        s.on("GetGuiderAlipayInfoByOrderNo", this::alipayInfo);
    }

    // ------------------------------------------------------------------------------------------ online orders

    /** The guider's orders of one list (DataType), newest first, optionally of one order (OrderId), paged. */
    private JsonObject orderList(Map<String, String> p) {
        int dataType = toInt(p.get("DataType"), ALL);
        String orderId = p.containsKey("OrderId") ? p.get("OrderId") : "";
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject o : newestFirst(rows(s.table("orders")))) {
            if (!str(o, "guiderId").equals(p.get("GuiderId"))
                    || (!orderId.isEmpty() && !str(o, "orderId").equals(orderId))) {
                continue;
            }
            if (dataType == RETURNS) {
                for (JsonObject r : byOrder("orderReturns", str(o, "orderId"))) {
                    list.add(returnRow(o, r));
                }
            } else if (dataType == REFUNDS) {
                for (JsonObject r : byOrder("orderRefunds", str(o, "orderId"))) {
                    list.add(refundRow(o, r));
                }
            } else if (dataType == ALL || dataType == toInt(str(details(o), "orderStatus"), 0)) {
                list.add(order(o));
            }
        }
        if (dataType == RETURNS || dataType == REFUNDS) {
            list = newestFirst(list, "applyTime");
        }
        return ok(page(list, p, "orderList"));
    }

    private JsonObject orderDetail(Map<String, String> p) {
        JsonObject o = guiderOrder(p.get("GuiderId"), p.get("OrderId"));
        if (o == null) {
            return envelope(FAILURE, "订单不存在", null);
        }
        return ok(order(o));
    }

    /** One parcel of the order (PackageId), or its first one: carrier, number, the goods in it and its trace. */
    private JsonObject expressInfo(Map<String, String> p) {
        JsonObject o = guiderOrder(p.get("GuiderId"), p.get("OrderId"));
        if (o == null) {
            return envelope(FAILURE, "订单不存在", null);
        }
        String packageId = p.containsKey("PackageId") ? p.get("PackageId") : "";
        for (JsonObject pack : byOrder("orderPackages", str(o, "orderId"))) {
            if (!packageId.isEmpty() && !str(pack, "packageId").equals(packageId)) {
                continue;
            }
            JsonObject result = new JsonObject();
            result.addProperty("expressCompany", str(pack, "expressCompany"));
            result.addProperty("expressNo", str(pack, "expressNo"));
            JsonArray traces = new JsonArray();
            JsonArray steps = pack.getAsJsonArray("traces");
            LocalDateTime sent = LocalDateTime.parse(str(o, "created"), TIME);
            for (int i = steps.size() - 1; i >= 0; i--) {
                JsonObject step = steps.get(i).getAsJsonObject();
                JsonObject trace = new JsonObject();
                trace.addProperty("expressInfo", str(step, "expressInfo"));
                trace.addProperty("expressTime",
                        sent.plusDays(toInt(str(step, "dayAfter"), 0)).plusHours(2L * (i + 1)).format(TIME));
                traces.add(trace);
            }
            result.add("expressList", traces);
            JsonArray goods = new JsonArray();
            for (JsonObject item : byOrder("orderItems", str(o, "orderId"))) {
                if (str(item, "packageId").equals(str(pack, "packageId"))) {
                    goods.add(item.deepCopy());
                }
            }
            result.add("itemList", goods);
            return ok(result);
        }
        return envelope(FAILURE, "暂无物流信息", null);
    }

    private JsonObject refundInfo(Map<String, String> p) {
        JsonObject r = s.find("orderRefunds", "moneyId", p.get("MoneyId"));
        JsonObject o = r == null ? null : guiderOrder(p.get("GuiderId"), str(r, "orderId"));
        if (o == null) {
            return envelope(FAILURE, "退款单不存在", null);
        }
        return ok(refundRow(o, r));
    }

    private JsonObject returnInfo(Map<String, String> p) {
        JsonObject r = s.find("orderReturns", "goodsId", p.get("GoodsId"));
        JsonObject o = r == null ? null : guiderOrder(p.get("GuiderId"), str(r, "orderId"));
        if (o == null) {
            return envelope(FAILURE, "退货单不存在", null);
        }
        return ok(returnRow(o, r));
    }

    /** An order as the app reads it (OrderBean's fields). */
    private JsonObject order(JsonObject o) {
        JsonObject d = details(o);
        String orderId = str(o, "orderId");
        int status = toInt(str(d, "orderStatus"), 0);
        JsonObject bean = new JsonObject();
        bean.addProperty("tid", orderId);
        bean.addProperty("taobaoTradeId", str(d, "tradeNo"));
        bean.addProperty("tmallShopId", str(d, "tmallShopId"));
        bean.addProperty("customerId", str(o, "customerId"));
        bean.addProperty("customerName", customerName(o));
        bean.addProperty("createDate", str(o, "created"));
        bean.addProperty("orderStatus", status);
        bean.addProperty("status", statusText(status));
        bean.addProperty("payment", money(o.get("totalFee").getAsDouble()));
        bean.addProperty("commission", money(o.get("commission").getAsDouble()));
        bean.addProperty("transportAmount", money(toDouble(str(d, "transportAmount"))));
        bean.addProperty("orderFrom", "APP");
        bean.addProperty("orderPlatformType", 1);
        bean.addProperty("isSelfPurchaseOrder", str(d, "isSelfPurchaseOrder"));
        bean.addProperty("couponType", 0);
        bean.addProperty("receiverName", str(d, "receiverName"));
        bean.addProperty("receiverMobile", str(d, "receiverMobile"));
        bean.addProperty("receiverAddress", str(d, "receiverAddress"));
        JsonArray items = new JsonArray();
        int num = 0;
        double amount = 0;
        for (JsonObject item : byOrder("orderItems", orderId)) {
            items.add(item.deepCopy());
            num += item.get("num").getAsInt();
            amount += item.get("num").getAsInt() * item.get("productPrice").getAsDouble();
        }
        bean.add("itemList", items);
        bean.addProperty("totalItemNum", num);
        bean.addProperty("productAmount", money(amount));
        List<JsonObject> packages = byOrder("orderPackages", orderId);
        if (packages.size() == 1) {
            bean.addProperty("expressName", str(packages.get(0), "expressCompany"));
            bean.addProperty("expressNo", str(packages.get(0), "expressNo"));
        } else if (packages.size() > 1) {
            JsonArray list = new JsonArray();
            for (JsonObject pack : packages) {
                JsonObject id = new JsonObject();
                id.addProperty("packageId", str(pack, "packageId"));
                list.add(id);
            }
            bean.add("multiPackageList", list);
            bean.addProperty("multiPackageTips", "该订单分多个包裹发出，已发出" + packages.size() + "个包裹");
        }
        // the after-sale entry: one record opens its detail, several open the order's after-sale list
        List<JsonObject> refunds = byOrder("orderRefunds", orderId);
        List<JsonObject> returns = byOrder("orderReturns", orderId);
        bean.addProperty("afterSaleOrderType", refunds.size() + returns.size() > 1 ? 1 : 0);
        if (!refunds.isEmpty()) {
            bean.addProperty("moneyId", str(refunds.get(0), "moneyId"));
            bean.addProperty("moneyNo", str(refunds.get(0), "moneyNo"));
        } else if (!returns.isEmpty()) {
            bean.addProperty("goodsId", str(returns.get(0), "goodsId"));
            bean.addProperty("goodsNo", str(returns.get(0), "goodsNo"));
        }
        return bean;
    }

    private JsonObject refundRow(JsonObject o, JsonObject r) {
        JsonObject bean = order(o);
        bean.remove("goodsId");
        bean.remove("goodsNo");
        bean.addProperty("moneyId", str(r, "moneyId"));
        bean.addProperty("moneyNo", str(r, "moneyNo"));
        bean.addProperty("refundMoney", money(r.get("refundMoney").getAsDouble()));
        bean.addProperty("refundStatus", str(r, "refundStatus"));
        bean.addProperty("status", refundStatusText(toInt(str(r, "refundStatus"), -1)));
        bean.addProperty("refundReason", str(r, "refundReason"));
        bean.addProperty("refundRejectReason", str(r, "refundRejectReason"));
        bean.addProperty("backExplain", str(r, "backExplain"));
        bean.addProperty("applyTime", str(r, "created"));
        return bean;
    }

    private JsonObject returnRow(JsonObject o, JsonObject r) {
        JsonObject bean = order(o);
        bean.remove("moneyId");
        bean.remove("moneyNo");
        bean.addProperty("goodsId", str(r, "goodsId"));
        bean.addProperty("goodsNo", str(r, "goodsNo"));
        bean.addProperty("backMoney", money(r.get("backMoney").getAsDouble()));
        bean.addProperty("backReason", str(r, "backReason"));
        bean.addProperty("backRemark", str(r, "backRemark"));
        bean.addProperty("returnGoodsStatus", str(r, "returnGoodsStatus"));
        bean.addProperty("status", returnStatusText(toInt(str(r, "returnGoodsStatus"), -1)));
        bean.addProperty("refundRejectReason", str(r, "refundRejectReason"));
        bean.add("picInfoList", r.has("picInfoList") ? r.get("picInfoList").deepCopy() : new JsonArray());
        bean.addProperty("applyTime", str(r, "created"));
        // only the returned goods, each with the number returned
        JsonArray returned = new JsonArray();
        int num = 0;
        for (JsonElement e : r.getAsJsonArray("items")) {
            JsonObject back = e.getAsJsonObject();
            JsonObject item = s.find("orderItems", "itemOrderId", str(back, "itemOrderId")).deepCopy();
            item.addProperty("returnNum", back.get("returnNum").getAsInt());
            num += back.get("returnNum").getAsInt();
            returned.add(item);
        }
        bean.add("itemList", returned);
        bean.addProperty("returnNum", num);
        return bean;
    }

    // ------------------------------------------------------------------------------------------ store orders

    private JsonObject storeOrderList(Map<String, String> p) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject o : newestFirst(rows(s.table("storeOrders")))) {
            if (str(o, "guiderId").equals(p.get("GuiderId"))) {
                list.add(storeOrder(o));
            }
        }
        return ok(page(list, p, "storeOrderList"));
    }

    private JsonObject storeOrderDetail(Map<String, String> p) {
        JsonObject o = s.find("storeOrders", "recordId", p.get("RecordId"));
        if (o == null || !str(o, "guiderId").equals(p.get("GuiderId"))) {
            return envelope(FAILURE, "消费记录不存在", null);
        }
        return ok(storeOrder(o));
    }

    private JsonObject storeOrder(JsonObject o) {
        JsonObject bean = o.deepCopy();
        bean.addProperty("customerName", customerName(o));
        bean.addProperty("time", str(o, "created"));
        return bean;
    }

    // ------------------------------------------------------------------------------------------ paying

    /**
     * What the app needs to pay an order through Alipay: the order's subject and price and the shop's Alipay
     * account, whose partner, seller and signing key are encrypted for this order and guider.
     */
    private JsonObject alipayInfo(Map<String, String> p) {
        JsonObject d = s.find("orderDetails", "tradeNo", p.get("OrderNo"));
        JsonObject o = d == null ? null : s.find("orders", "orderId", str(d, "orderId"));
        if (o == null) {
            return envelope(FAILURE, "订单不存在", null);
        }
        if (toInt(str(d, "orderStatus"), 0) != 1) {
            return envelope(FAILURE, "该订单不是待付款订单", null);
        }
        List<JsonObject> items = byOrder("orderItems", str(o, "orderId"));
        for (JsonObject item : items) {
            if (item.get("stock").getAsInt() < item.get("num").getAsInt()) {
                return envelope(WARNING, "商品库存不足", null);
            }
        }
        JsonObject account = s.find("alipayAccounts", "tmallShopId", str(d, "tmallShopId"));
        JsonObject guider = s.find("guiders", "guiderId", str(o, "guiderId"));
        String mobile = str(guider, "mobile");
        String key = str(d, "tmallShopId") + str(o, "orderId") + str(o, "guiderId") + mobile.substring(mobile.length() - 4);
        KeyPair keys = sellerKeys();
        JsonObject result = new JsonObject();
        result.addProperty("title", items.isEmpty() ? "" : str(items.get(0), "title"));
        result.addProperty("description", "");
        result.addProperty("num", items.size());
        result.addProperty("parnter", encrypt(key, str(account, "partner")));
        result.addProperty("seller", encrypt(key, str(account, "seller")));
        result.addProperty("privateKey", encrypt(key, Base64.getEncoder().encodeToString(keys.getPrivate().getEncoded())));
        result.addProperty("publickey", Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()));
        result.addProperty("orderPrice", o.get("totalFee").getAsDouble());
        result.addProperty("tmallShopId", str(d, "tmallShopId"));
        result.addProperty("orderId", str(o, "orderId"));
        result.addProperty("notifyUrl", str(account, "notifyUrl"));
        return ok(result);
    }

    private KeyPair sellerKeys() {
        if (sellerKeys == null) {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(1024);
                sellerKeys = generator.generateKeyPair();
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
        return sellerKeys;
    }

    /** The app's CipherUtil.decode reversed: AES/ECB/PKCS5Padding under the MD5 of the key, as Base64 text. */
    static String encrypt(String key, String text) {
        try {
            byte[] aesKey = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------------------------------ helpers

    /** The order if it is one of the guider's. */
    private JsonObject guiderOrder(String guiderId, String orderId) {
        JsonObject o = s.find("orders", "orderId", orderId == null ? "" : orderId);
        return o != null && str(o, "guiderId").equals(guiderId) ? o : null;
    }

    private JsonObject details(JsonObject o) {
        JsonObject d = s.find("orderDetails", "orderId", str(o, "orderId"));
        return d == null ? new JsonObject() : d;
    }

    private List<JsonObject> byOrder(String table, String orderId) {
        return s.rowsOf(table, "orderId", orderId);
    }

    private String customerName(JsonObject o) {
        JsonObject c = s.find("customers", "customerId", str(o, "customerId"));
        return c == null ? "" : str(c, "nickName");
    }

    private static List<JsonObject> newestFirst(List<JsonObject> list) {
        return newestFirst(list, "created");
    }

    private static List<JsonObject> newestFirst(List<JsonObject> list, final String field) {
        List<JsonObject> sorted = new ArrayList<JsonObject>(list);
        sorted.sort((a, b) -> str(b, field).compareTo(str(a, field)));
        return sorted;
    }

    /** The status texts the app shows, by the codes it uses (see OrderStatusHelper). */
    private static String statusText(int status) {
        switch (status) {
            case 1:
                return "待付款";
            case 2:
                return "已取消";
            case 3:
                return "待发货";
            case 5:
                return "已发货";
            case 6:
                return "已完成";
            default:
                return "";
        }
    }

    private static String refundStatusText(int status) {
        switch (status) {
            case 1:
                return "退款成功";
            case 2:
                return "已取消";
            case 3:
                return "等待商家确认";
            default:
                return "退款中";
        }
    }

    private static String returnStatusText(int status) {
        switch (status) {
            case 0:
                return "等待商家确认";
            case 1:
                return "退货中";
            case 2:
                return "退货成功";
            default:
                return "已取消";
        }
    }

    private static double toDouble(String s) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }
}
