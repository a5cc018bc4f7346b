// Part of the stand-in for the app's ShopSupport server (see ShopSupportServer): the handlers of the customer jobs.
package shopsupport;

import static shopsupport.ShopSupportServer.FAILURE;
import static shopsupport.ShopSupportServer.envelope;
import static shopsupport.ShopSupportServer.ids;
import static shopsupport.ShopSupportServer.now;
import static shopsupport.ShopSupportServer.ok;
import static shopsupport.ShopSupportServer.page;
import static shopsupport.ShopSupportServer.rows;
import static shopsupport.ShopSupportServer.str;
import static shopsupport.ShopSupportServer.toInt;
import static shopsupport.ShopSupportServer.today;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class CustomerHandlers {
    private final ShopSupportServer s;

    CustomerHandlers(ShopSupportServer s) {
        this.s = s;
        s.on("GetGuiderCustomerList", this::customers);
        s.on("GetGuiderCustomerDetailInfo", this::customerHub);
        s.on("GetGuiderCustomerInfo", this::profile);
        s.on("UpdateGuiderCustomerInfo", this::updateProfile);
        s.on("GetGuiderTagInfo", this::tagInfo);
        s.on("SubmitGuiderTag", this::submitGuiderTag);
        s.on("DeleteGuiderTag", this::deleteGuiderTags);
        s.on("SubmitCustomerTag", this::submitCustomerTags);
        s.on("GetCustomerRemarkList", this::remarks);
        s.on("SubmitCustomerRemark", this::submitRemark);
        s.on("DeleteCustomerRemark", this::deleteRemark);
        s.on("GetCustomerPointDetailList", this::points);
        s.on("SubmitApplyUpdate", this::applyUpdate);
        s.on("GetGuiderCustomerOrderList", this::onlineOrders);
        s.on("GetGuiderCustomerOutlineArchievementList", this::storeOrders);
        s.on("GetGuiderTips", this::tips);
        s.on("DelGuiderTips", this::deleteTips);
    }

    /** The guider's customers matching the keyword, those who logged in first, paged. */
    private JsonObject customers(Map<String, String> p) {
        String keyword = p.containsKey("Keyword") ? p.get("Keyword").trim() : "";
        List<JsonObject> loggedIn = new ArrayList<JsonObject>();
        List<JsonObject> notLoggedIn = new ArrayList<JsonObject>();
        for (JsonObject c : rows(s.table("customers"))) {
            if (!str(c, "guiderId").equals(p.get("GuiderId")) || !matches(c, keyword)) {
                continue;
            }
            JsonObject row = c.deepCopy();
            row.addProperty("customerCreated", str(c, "created"));
            row.add("tagList", tagsOf(str(c, "customerId")));
            ("1".equals(str(c, "isLogin")) ? loggedIn : notLoggedIn).add(row);
        }
        loggedIn.addAll(notLoggedIn);
        JsonObject result = page(loggedIn, p, "guiderCustomerList");
        result.addProperty("noLoginNum", notLoggedIn.size());
        result.addProperty("unReadMessageTips", 0);
        JsonObject g = s.find("guiders", "guiderId", p.get("GuiderId"));
        result.addProperty("isBindWechatPulic", g == null ? 0 : toInt(str(g, "isBindWechatPulic"), 0));
        return ok(result);
    }

    private static boolean matches(JsonObject c, String keyword) {
        if (keyword.isEmpty() || "null".equals(keyword)) {
            return true;
        }
        for (String field : new String[]{"nickName", "customerName", "mobile", "remark"}) {
            if (str(c, field).contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    // ------------------------------------------------------------------------------------ customer hub, profile

    /** The customer hub's summary of one of the guider's customers. */
    private JsonObject customerHub(Map<String, String> p) {
        JsonObject c = s.find("customers", "customerId", p.get("CustomerId"));
        if (c == null) {
            return envelope(FAILURE, "顾客不存在", null);
        }
        String id = str(c, "customerId");
        JsonObject r = new JsonObject();
        for (String key : new String[]{"customerId", "picUrl", "customerName", "mobile", "nickName", "remark"}) {
            r.addProperty(key, str(c, key));
        }
        r.addProperty("customerCreated", str(c, "created"));
        r.addProperty("recentLoginTime", "1".equals(str(c, "isLogin")) ? str(c, "created") : "");
        r.addProperty("consumetotal", str(c, "totalExpenditure"));
        r.addProperty("ordernum", str(c, "orderNum"));
        double month = 0;
        for (JsonObject o : rows(s.table("orders"))) {
            if (str(o, "customerId").equals(id) && str(o, "created").startsWith(today().substring(0, 7))) {
                month += o.get("totalFee").getAsDouble();
            }
        }
        r.addProperty("mconsumeptotal", String.valueOf(month));
        JsonObject profile = s.find("customerProfiles", "customerId", id);
        r.addProperty("sex", profile == null ? "" : str(profile, "sex"));
        r.addProperty("currentVIPLevel", str(c, "vipLevel"));
        JsonObject g = s.find("guiders", "guiderId", str(c, "guiderId"));
        r.addProperty("maxVIPLevel", g == null ? "" : str(g, "maxVIPLevel"));
        r.addProperty("isApplyUpdating", pendingApplication(id) == null ? "0" : "1");
        r.add("tagList", tagsOf(id));
        List<JsonObject> remarks = remarksOf(id);
        r.addProperty("totalCustomerRemark", String.valueOf(remarks.size()));
        if (!remarks.isEmpty()) {
            r.addProperty("customerRemark", str(remarks.get(0), "customerRemark"));
            r.addProperty("customerRemarkTime", str(remarks.get(0), "created"));
        }
        r.addProperty("totalPointNum", String.valueOf(availablePoints(id)));
        r.addProperty("totalCouponNum", String.valueOf(usableCoupons(id, p.get("GuiderId"))));
        return ok(r);
    }

    /** The profile page of a customer (the guider's remark name, sex, birthday, city...). */
    private JsonObject profile(Map<String, String> p) {
        JsonObject c = s.find("customers", "customerId", p.get("CustomerId"));
        if (c == null) {
            return envelope(FAILURE, "顾客不存在", null);
        }
        JsonObject profile = profileOf(str(c, "customerId"));
        JsonObject r = new JsonObject();
        r.addProperty("nickName", str(c, "nickName"));
        r.addProperty("fullName", str(c, "customerName"));
        r.addProperty("phone", str(c, "mobile"));
        r.addProperty("remark", str(c, "remark"));
        r.addProperty("registerTime", str(c, "created"));
        r.addProperty("logo", str(c, "picUrl"));
        for (String key : new String[]{"sex", "province", "city", "district", "birthDay", "isEditBrithday"}) {
            r.addProperty(key, str(profile, key));
        }
        return ok(r);
    }

    /** Saves the fields the profile page sends (those it leaves out stay as they are). */
    private JsonObject updateProfile(Map<String, String> p) {
        JsonObject c = s.find("customers", "customerId", p.get("CustomerId"));
        if (c == null) {
            return envelope(FAILURE, "顾客不存在", null);
        }
        String birthDay = p.get("BirthDay");
        if (birthDay != null && !birthDay.isEmpty() && birthDay.compareTo(today()) > 0) {
            return envelope(FAILURE, "生日不能大于当前时间", null);
        }
        JsonObject profile = profileOf(str(c, "customerId"));
        String[][] fields = {{"Sex", "sex"}, {"Province", "province"}, {"City", "city"}, {"Area", "district"},
                {"BirthDay", "birthDay"}};
        for (String[] f : fields) {
            if (p.containsKey(f[0])) {
                profile.addProperty(f[1], p.get(f[0]));
            }
        }
        if (p.containsKey("Remark")) {
            c.addProperty("remark", p.get("Remark"));
        }
        if (p.containsKey("RealName") && !p.get("RealName").isEmpty()) {
            c.addProperty("customerName", p.get("RealName"));
        }
        if (p.containsKey("Mobile") && !p.get("Mobile").isEmpty()) {
            c.addProperty("mobile", p.get("Mobile"));
        }
        return ok(new JsonObject());
    }

    private JsonObject profileOf(String customerId) {
        JsonObject profile = s.find("customerProfiles", "customerId", customerId);
        if (profile == null) {
            profile = new JsonObject();
            profile.addProperty("customerId", Integer.parseInt(customerId));
            profile.addProperty("isEditBrithday", 1);
            s.table("customerProfiles").add(profile);
        }
        return profile;
    }

    // ------------------------------------------------------------------------------------------------ tags

    /** The guider's tags, split into those the customer has and the others. */
    private JsonObject tagInfo(Map<String, String> p) {
        List<String> has = tagIdsOf(p.get("CustomerId"));
        JsonArray hasList = new JsonArray();
        JsonArray noHasList = new JsonArray();
        for (JsonObject t : rows(s.table("guiderTags"))) {
            if (str(t, "guiderId").equals(p.get("GuiderId"))) {
                (has.contains(str(t, "shopTagId")) ? hasList : noHasList).add(t.deepCopy());
            }
        }
        JsonObject r = new JsonObject();
        r.add("hasTagList", hasList);
        r.add("noHasTagList", noHasList);
        return ok(r);
    }

    private JsonObject submitGuiderTag(Map<String, String> p) {
        String name = p.containsKey("TagName") ? p.get("TagName").trim() : "";
        if (name.isEmpty()) {
            return envelope(FAILURE, "请输入标签名称", null);
        }
        int max = 0;
        for (JsonObject t : rows(s.table("guiderTags"))) {
            max = Math.max(max, toInt(str(t, "shopTagId"), 0));
            if (str(t, "guiderId").equals(p.get("GuiderId")) && str(t, "tagName").equals(name)) {
                return envelope(FAILURE, "该标签已存在", null);
            }
        }
        JsonObject tag = new JsonObject();
        tag.addProperty("shopTagId", max + 1);
        tag.addProperty("guiderId", toInt(p.get("GuiderId"), 0));
        tag.addProperty("tagName", name);
        tag.addProperty("tagType", 0);
        s.table("guiderTags").add(tag);
        return ok(tag.deepCopy());
    }

    /** Deletes the guider's own tags among TagId (comma separated), and takes them off every customer. */
    private JsonObject deleteGuiderTags(Map<String, String> p) {
        List<String> ids = ids(p.get("TagId"));
        List<String> deleted = new ArrayList<String>();
        JsonArray tags = s.table("guiderTags");
        for (int i = tags.size() - 1; i >= 0; i--) {
            JsonObject t = tags.get(i).getAsJsonObject();
            if (ids.contains(str(t, "shopTagId")) && str(t, "guiderId").equals(p.get("GuiderId"))
                    && !"1".equals(str(t, "tagType"))) {
                deleted.add(str(t, "shopTagId"));
                tags.remove(i);
            }
        }
        JsonArray links = s.table("customerTagLinks");
        for (int i = links.size() - 1; i >= 0; i--) {
            if (deleted.contains(str(links.get(i).getAsJsonObject(), "shopTagId"))) {
                links.remove(i);
            }
        }
        return ok(new JsonObject());
    }

    /** Sets the customer's tags to TagId (comma separated; "0" for none). */
    private JsonObject submitCustomerTags(Map<String, String> p) {
        String customerId = p.get("CustomerId");
        if (s.find("customers", "customerId", customerId) == null) {
            return envelope(FAILURE, "顾客不存在", null);
        }
        JsonArray links = s.table("customerTagLinks");
        for (int i = links.size() - 1; i >= 0; i--) {
            if (str(links.get(i).getAsJsonObject(), "customerId").equals(customerId)) {
                links.remove(i);
            }
        }
        for (String id : ids(p.get("TagId"))) {
            if (!"0".equals(id) && s.find("guiderTags", "shopTagId", id) != null) {
                JsonObject link = new JsonObject();
                link.addProperty("customerId", toInt(customerId, 0));
                link.addProperty("shopTagId", toInt(id, 0));
                links.add(link);
            }
        }
        return ok(new JsonObject());
    }

    private List<String> tagIdsOf(String customerId) {
        List<String> ids = new ArrayList<String>();
        for (JsonObject l : rows(s.table("customerTagLinks"))) {
            if (str(l, "customerId").equals(customerId)) {
                ids.add(str(l, "shopTagId"));
            }
        }
        return ids;
    }

    private JsonArray tagsOf(String customerId) {
        JsonArray tags = new JsonArray();
        for (String id : tagIdsOf(customerId)) {
            JsonObject t = s.find("guiderTags", "shopTagId", id);
            if (t != null) {
                JsonObject tag = new JsonObject();
                tag.addProperty("shopTagId", str(t, "shopTagId"));
                tag.addProperty("tagName", str(t, "tagName"));
                tags.add(tag);
            }
        }
        return tags;
    }

    // --------------------------------------------------------------------------------------------- remarks

    /** The customer's remarks, newest first, paged. */
    private JsonObject remarks(Map<String, String> p) {
        return ok(page(remarksOf(p.get("CustomerId")), p, "remarkList"));
    }

    /** Adds a remark (RemarkId "0") or changes one. */
    private JsonObject submitRemark(Map<String, String> p) {
        String text = p.containsKey("CustomerRemark") ? p.get("CustomerRemark").trim() : "";
        if (text.isEmpty()) {
            return envelope(FAILURE, "请输入备注内容", null);
        }
        if (s.find("customers", "customerId", p.get("CustomerId")) == null) {
            return envelope(FAILURE, "顾客不存在", null);
        }
        String remarkId = p.containsKey("RemarkId") ? p.get("RemarkId") : "0";
        if (toInt(remarkId, 0) > 0) {
            JsonObject r = s.find("customerRemarks", "remarkId", remarkId);
            if (r == null || !str(r, "customerId").equals(p.get("CustomerId"))) {
                return envelope(FAILURE, "备注不存在", null);
            }
            r.addProperty("customerRemark", text);
            return ok(new JsonObject());
        }
        JsonObject r = new JsonObject();
        r.addProperty("remarkId", s.nextId("customerRemarks", "remarkId"));
        r.addProperty("customerId", toInt(p.get("CustomerId"), 0));
        r.addProperty("customerRemark", text);
        r.addProperty("created", now());
        s.table("customerRemarks").add(r);
        return ok(new JsonObject());
    }

    private JsonObject deleteRemark(Map<String, String> p) {
        JsonArray remarks = s.table("customerRemarks");
        for (int i = 0; i < remarks.size(); i++) {
            JsonObject r = remarks.get(i).getAsJsonObject();
            if (str(r, "remarkId").equals(p.get("RemarkId")) && str(r, "customerId").equals(p.get("CustomerId"))) {
                remarks.remove(i);
                return ok(new JsonObject());
            }
        }
        return envelope(FAILURE, "备注不存在", null);
    }

    private List<JsonObject> remarksOf(String customerId) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject r : rows(s.table("customerRemarks"))) {
            if (str(r, "customerId").equals(customerId)) {
                list.add(r);
            }
        }
        newestFirst(list);
        return list;
    }

    // ------------------------------------------------------------------------------- points, VIP upgrade

    /** The customer's points earned (PointType 1) or spent (0), newest first, with the points available. */
    private JsonObject points(Map<String, String> p) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject r : rows(s.table("customerPoints"))) {
            if (str(r, "customerId").equals(p.get("CustomerId")) && str(r, "pointType").equals(p.get("PointType"))) {
                list.add(r);
            }
        }
        newestFirst(list);
        JsonObject result = page(list, p, "pointDetailList");
        result.addProperty("availablePoint", String.valueOf(availablePoints(p.get("CustomerId"))));
        return ok(result);
    }

    private int availablePoints(String customerId) {
        int points = 0;
        for (JsonObject r : rows(s.table("customerPoints"))) {
            if (str(r, "customerId").equals(customerId)) {
                points += ("1".equals(str(r, "pointType")) ? 1 : -1) * toInt(str(r, "pointNum"), 0);
            }
        }
        return points;
    }

    /** Files an application to raise the customer to a higher VIP level (one pending at a time). */
    private JsonObject applyUpdate(Map<String, String> p) {
        JsonObject c = s.find("customers", "customerId", p.get("CustomerId"));
        if (c == null || !str(c, "guiderId").equals(p.get("GuiderId"))) {
            return envelope(FAILURE, "顾客不存在", null);
        }
        for (String key : new String[]{"RealName", "Mobile", "Reason"}) {
            if (!p.containsKey(key) || p.get(key).trim().isEmpty()) {
                return envelope(FAILURE, "请填写完整的申请信息", null);
            }
        }
        JsonObject g = s.find("guiders", "guiderId", str(c, "guiderId"));
        int level = toInt(p.get("ApplyUpdateVIPLevel"), 0);
        if (level <= toInt(str(c, "vipLevel"), 0) || g == null || level > toInt(str(g, "maxVIPLevel"), 0)) {
            return envelope(FAILURE, "申请的等级不正确", null);
        }
        if (pendingApplication(str(c, "customerId")) != null) {
            return envelope(FAILURE, "该顾客已在升级申请中", null);
        }
        JsonObject a = new JsonObject();
        a.addProperty("customerId", c.get("customerId").getAsInt());
        a.addProperty("guiderId", c.get("guiderId").getAsInt());
        a.addProperty("realName", p.get("RealName").trim());
        a.addProperty("mobile", p.get("Mobile").trim());
        a.addProperty("reason", p.get("Reason").trim());
        a.addProperty("applyLevel", level);
        a.addProperty("status", 0);
        a.addProperty("created", now());
        s.table("vipApplications").add(a);
        return ok(new JsonObject());
    }

    private JsonObject pendingApplication(String customerId) {
        for (JsonObject a : rows(s.table("vipApplications"))) {
            if (str(a, "customerId").equals(customerId) && "0".equals(str(a, "status"))) {
                return a;
            }
        }
        return null;
    }

    // ----------------------------------------------------------------------------------- purchases, coupons

    /** The customer's online orders with this guider, newest first. */
    private JsonObject onlineOrders(Map<String, String> p) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject o : rows(s.table("orders"))) {
            if (!str(o, "customerId").equals(p.get("CustomerId")) || !str(o, "guiderId").equals(p.get("GuiderId"))) {
                continue;
            }
            JsonObject r = new JsonObject();
            r.addProperty("tid", str(o, "orderId"));
            r.addProperty("taobaoTradeId", str(o, "orderId"));
            r.addProperty("customerId", str(o, "customerId"));
            r.addProperty("payment", str(o, "totalFee"));
            r.addProperty("createDate", str(o, "created"));
            r.addProperty("created", str(o, "created"));
            r.addProperty("orderStatus", str(o, "status"));
            r.addProperty("status", ORDER_STATUS.getOrDefault(str(o, "status"), ""));
            r.addProperty("totalItemNum", o.has("itemList") ? o.getAsJsonArray("itemList").size() : 0);
            r.add("itemList", o.has("itemList") ? o.get("itemList").deepCopy() : new JsonArray());
            list.add(r);
        }
        newestFirst(list);
        return ok(page(list, p, "orderList"));
    }

    /** Order status texts by code, as the app's order screens name them. */
    private static final Map<String, String> ORDER_STATUS = new HashMap<String, String>();

    static {
        String[] names = {"", "待付款", "已取消", "待发货", "待发货", "已发货", "已完成", "已发货", "已发货"};
        for (int i = 1; i < names.length; i++) {
            ORDER_STATUS.put(String.valueOf(i), names[i]);
        }
    }

    /** The customer's purchases in the stores, newest first. */
    private JsonObject storeOrders(Map<String, String> p) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject o : rows(s.table("customerStoreOrders"))) {
            if (str(o, "customerId").equals(p.get("CustomerId")) && str(o, "guiderId").equals(p.get("GuiderId"))) {
                JsonObject r = o.deepCopy();
                r.addProperty("time", str(o, "created"));
                list.add(r);
            }
        }
        newestFirst(list);
        return ok(page(list, p, "storeOrderList"));
    }

    /** The customer's unused coupons from the guider whose batch has not expired: the customer's coupon list, Type 0. */
    private int usableCoupons(String customerId, String guiderId) {
        int n = 0;
        for (JsonObject c : rows(s.table("customerCoupons"))) {
            JsonObject batch = s.find("guiderCoupons", "recordId", str(c, "couponRecordId"));
            if (str(c, "customerId").equals(customerId) && str(c, "guiderId").equals(guiderId)
                    && toInt(str(c, "status"), 0) == 0 && !CouponHandlers.expired(batch)) {
                n++;
            }
        }
        return n;
    }

    // ------------------------------------------------------------------------------------------ notifications

    /** The guider's customer notifications, newest first. */
    private JsonObject tips(Map<String, String> p) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject t : rows(s.table("guiderTips"))) {
            if (str(t, "guiderId").equals(p.get("GuiderId"))) {
                JsonObject r = t.deepCopy();
                r.addProperty("time", str(t, "created"));
                list.add(r);
            }
        }
        newestFirst(list);
        return ok(page(list, p, "customerTipsList"));
    }

    /** Deletes one notification (RecordId) or, with RecordId 0, all of the guider's. */
    private JsonObject deleteTips(Map<String, String> p) {
        JsonArray tips = s.table("guiderTips");
        int removed = 0;
        for (int i = tips.size() - 1; i >= 0; i--) {
            JsonObject t = tips.get(i).getAsJsonObject();
            if (str(t, "guiderId").equals(p.get("GuiderId"))
                    && ("0".equals(p.get("RecordId")) || str(t, "recordId").equals(p.get("RecordId")))) {
                tips.remove(i);
                removed++;
            }
        }
        if (removed == 0) {
            return envelope(FAILURE, "消息不存在", null);
        }
        JsonObject r = new JsonObject();
        r.addProperty("Message", "删除成功");
        return ok(r);
    }

    // ---------------------------------------------------------------------------------------------- helpers

    private static void newestFirst(List<JsonObject> list) {
        list.sort((a, b) -> str(b, "created").compareTo(str(a, "created")));
    }

}
