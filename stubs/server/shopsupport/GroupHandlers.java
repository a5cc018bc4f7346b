// Part of the stand-in for the app's ShopSupport server (see ShopSupportServer): the handlers of the customer analysis, group and invitation jobs.
package shopsupport;

import static shopsupport.ShopSupportServer.FAILURE;
import static shopsupport.ShopSupportServer.SUCCESS;
import static shopsupport.ShopSupportServer.WARNING;
import static shopsupport.ShopSupportServer.envelope;
import static shopsupport.ShopSupportServer.ok;
import static shopsupport.ShopSupportServer.page;
import static shopsupport.ShopSupportServer.rows;
import static shopsupport.ShopSupportServer.str;
import static shopsupport.ShopSupportServer.toInt;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Answers the customer tag analysis, group and invitation requests against the in-memory tables of
 * the given ShopSupportServer, whose constructor registers each handler under its request name.
 * Most handlers read GuiderId and other parameters from the request map, select that guider's
 * rows, and wrap the answer with ok, envelope and page. Custom groups (groupType 0) keep their
 * members as rows of groupCustomers. Rule groups (groupType 1) keep their conditions on the group
 * row and have their members worked out again from customers and orders on every read. Invitations
 * add an smsRecords row after removing an earlier one for the same guider and mobile.
 */
class GroupHandlers {
    /** Code of a rename to a name the guider already uses (ApiResult.isDuplicate). */
    private static final String DUPLICATE = "003";

    private final ShopSupportServer s;

    GroupHandlers(ShopSupportServer s) {
        this.s = s;
        s.on("GetCustomerTagInfo", this::tagInfo);
        s.on("GetCustomerCharacterAnalysis", this::characterAnalysis);
        s.on("GetCustomerListWithTagIds", this::customersWithTags);
        s.on("GetGuiderGroupList", this::groups);
        s.on("DelModifyGroup", this::deleteOrRenameGroup);
        s.on("IsExistGoupName", this::groupNameExists);
        s.on("AddCustomerToStaticGroup", this::addToStaticGroup);
        s.on("AddDynamicGroup", this::addDynamicGroup);
        s.on("GetCustomerListWithGroupId", this::groupCustomers);
        s.on("GetFilterCustomerListWithGroupId", this::customersOutsideGroup);
        s.on("DelGoupCustomer", this::deleteGroupCustomers);
        s.on("GetDownloadAppInfo", this::downloadAppInfo);
        s.on("IsExistEasyAgentByMobile", this::mobileRegistered);
        s.on("IsRegisterByMobiles", this::mobilesRegistered);
        s.on("SubmitMobilesToRegister", this::submitMobiles);
        s.on("SendMsgByMobiles", this::sendMessages);
        s.on("SendSmsRecordList", this::smsRecords);
        s.on("GetCustomerListByWechatPulic", this::wechatCustomers);
    }

    // ------------------------------------------------------------------------------------- customer analysis

    /** The guider's tags with how many of the guiders' customers carry each; Result is the list itself. */
    private JsonObject tagInfo(Map<String, String> p) {
        JsonArray list = new JsonArray();
        for (JsonObject t : rows(s.table("featureTags"))) {
            if (!str(t, "guiderId").equals(p.get("GuiderId"))) {
                continue;
            }
            JsonObject label = new JsonObject();
            label.addProperty("tagType", str(t, "tagType"));
            label.addProperty("tagId", str(t, "tagId"));
            label.addProperty("tagName", str(t, "tagName"));
            label.addProperty("tagCustNum", String.valueOf(customersWithAnyTag(p.get("GuiderId"), str(t, "tagId")).size()));
            list.add(label);
        }
        JsonObject o = new JsonObject();
        o.addProperty("Code", SUCCESS);
        o.addProperty("Message", "");
        o.addProperty("Result", list.toString());
        return o;
    }

    /** Shares of customers and of their spending held by the customers with any of the tags. */
    private JsonObject characterAnalysis(Map<String, String> p) {
        String tagIds = p.containsKey("TagIds") ? p.get("TagIds").trim() : "";
        if (tagIds.isEmpty()) {
            return envelope(FAILURE, "请选择标签", null);
        }
        List<JsonObject> tagged = customersWithAnyTag(p.get("GuiderId"), tagIds);
        List<JsonObject> all = guiderCustomers(p.get("GuiderId"));
        double taggedMoney = 0;
        double allMoney = 0;
        for (JsonObject c : all) {
            allMoney += money(c);
        }
        JsonArray avatars = new JsonArray();
        for (JsonObject c : tagged) {
            taggedMoney += money(c);
            if (avatars.size() < 5) {
                JsonObject a = new JsonObject();
                a.addProperty("customerLogo", str(c, "picUrl"));
                avatars.add(a);
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("tagNum", String.valueOf(tagged.size()));
        result.addProperty("custNumPercent", percent(tagged.size(), all.size()));
        result.addProperty("consumeMoney", String.format("%.2f", taggedMoney));
        result.addProperty("consumePercent", percent(taggedMoney, allMoney));
        result.add("customerList", avatars);
        return ok(result);
    }

    /** The customers carrying any of the tags, with their tags, paged. */
    private JsonObject customersWithTags(Map<String, String> p) {
        return ok(page(withTags(customersWithAnyTag(p.get("GuiderId"), p.containsKey("TagIds") ? p.get("TagIds") : "")),
                p, "guiderCustomerList"));
    }

    // ------------------------------------------------------------------------------------- groups

    /** The guider's groups, newest first (Type 1: only the custom groups customers can be added to), paged. */
    private JsonObject groups(Map<String, String> p) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject g : rows(s.table("customerGroups"))) {
            if (!str(g, "guiderId").equals(p.get("GuiderId"))
                    || ("1".equals(p.get("Type")) && !"0".equals(str(g, "groupType")))) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("groupId", str(g, "groupId"));
            row.addProperty("groupName", str(g, "groupName"));
            row.addProperty("groupType", str(g, "groupType"));
            row.addProperty("groupCustomerNum", String.valueOf(members(g).size()));
            row.add("groupConditionList", conditions(g));
            list.add(row);
        }
        Collections.reverse(list);
        return ok(page(list, p, "groupList"));
    }

    /** OperateType 0 deletes the group, 1 renames it. */
    private JsonObject deleteOrRenameGroup(Map<String, String> p) {
        JsonObject g = group(p);
        if (g == null) {
            return envelope(FAILURE, "分组不存在", null);
        }
        if ("0".equals(p.get("OperateType"))) {
            s.table("customerGroups").remove(g);
            for (JsonObject m : rows(s.table("groupCustomers"))) {
                if (str(m, "groupId").equals(str(g, "groupId"))) {
                    s.table("groupCustomers").remove(m);
                }
            }
            return ok(new JsonObject());
        }
        String name = p.containsKey("GroupName") ? p.get("GroupName").trim() : "";
        if (name.isEmpty()) {
            return envelope(FAILURE, "请输入分组名", null);
        }
        if (groupNamed(p.get("GuiderId"), name) != null) {
            return envelope(DUPLICATE, "分组名已经存在", null);
        }
        g.addProperty("groupName", name);
        return ok(new JsonObject());
    }

    private JsonObject groupNameExists(Map<String, String> p) {
        String name = p.containsKey("GroupName") ? p.get("GroupName").trim() : "";
        if (name.isEmpty()) {
            return envelope(FAILURE, "请输入分组名", null);
        }
        JsonObject guider = s.find("guiders", "guiderId", p.get("GuiderId"));
        JsonObject result = new JsonObject();
        result.addProperty("isExist", groupNamed(p.get("GuiderId"), name) == null ? 0 : 1);
        result.addProperty("maxVIPLevel", guider == null ? 0 : toInt(str(guider, "maxVIPLevel"), 0));
        return ok(result);
    }

    /** GroupId "0" makes a new custom group named GroupName; the customers already in the group are skipped. */
    private JsonObject addToStaticGroup(Map<String, String> p) {
        JsonObject g;
        if ("0".equals(p.get("GroupId"))) {
            String name = p.containsKey("GroupName") ? p.get("GroupName").trim() : "";
            if (name.isEmpty()) {
                return envelope(FAILURE, "请输入分组名", null);
            }
            if (groupNamed(p.get("GuiderId"), name) != null) {
                return envelope(FAILURE, "分组名已经存在", null);
            }
            g = newGroup(p.get("GuiderId"), name, "0");
        } else {
            g = group(p);
            if (g == null || !"0".equals(str(g, "groupType"))) {
                return envelope(FAILURE, "分组不存在", null);
            }
        }
        Set<String> in = ids(members(g));
        for (String id : ShopSupportServer.ids(p.get("CustomerIds"))) {
            JsonObject c = s.find("customers", "customerId", id);
            if (c != null && str(c, "guiderId").equals(p.get("GuiderId")) && in.add(id)) {
                JsonObject m = new JsonObject();
                m.addProperty("groupId", toInt(str(g, "groupId"), 0));
                m.addProperty("customerId", toInt(id, 0));
                s.table("groupCustomers").add(m);
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("groupId", str(g, "groupId"));
        return ok(result);
    }

    /** A rule group: its members are worked out from the conditions each time it is read. */
    private JsonObject addDynamicGroup(Map<String, String> p) {
        String name = p.containsKey("GroupName") ? p.get("GroupName").trim() : "";
        if (name.isEmpty()) {
            return envelope(FAILURE, "请输入分组名", null);
        }
        if (groupNamed(p.get("GuiderId"), name) != null) {
            return envelope(WARNING, "名称已存在", null);
        }
        JsonObject g = newGroup(p.get("GuiderId"), name, "1");
        for (String field : RULES) {
            g.addProperty(field, p.containsKey(field) ? p.get(field) : "0");
        }
        JsonObject result = new JsonObject();
        result.addProperty("groupId", str(g, "groupId"));
        return ok(result);
    }

    private JsonObject groupCustomers(Map<String, String> p) {
        JsonObject g = group(p);
        if (g == null) {
            return envelope(FAILURE, "分组不存在", null);
        }
        return ok(page(withTags(members(g)), p, "guiderCustomerList"));
    }

    /** The guider's customers not yet in the group (all of them for GroupId 0) matching the keyword. */
    private JsonObject customersOutsideGroup(Map<String, String> p) {
        JsonObject g = group(p);
        Set<String> in = g == null ? Collections.<String>emptySet() : ids(members(g));
        String keyword = p.containsKey("Keyword") ? p.get("Keyword").trim() : "";
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject c : guiderCustomers(p.get("GuiderId"))) {
            if (!in.contains(str(c, "customerId")) && (keyword.isEmpty() || str(c, "customerName").contains(keyword)
                    || str(c, "nickName").contains(keyword) || str(c, "mobile").contains(keyword))) {
                list.add(c);
            }
        }
        return ok(page(withTags(list), p, "guiderCustomerList"));
    }

    private JsonObject deleteGroupCustomers(Map<String, String> p) {
        JsonObject g = group(p);
        if (g == null || !"0".equals(str(g, "groupType"))) {
            return envelope(FAILURE, "分组不存在", null);
        }
        List<String> gone = ShopSupportServer.ids(p.get("CustomerIds"));
        if (gone.isEmpty()) {
            return envelope(FAILURE, "请选择顾客", null);
        }
        for (JsonObject m : rows(s.table("groupCustomers"))) {
            if (str(m, "groupId").equals(str(g, "groupId")) && gone.contains(str(m, "customerId"))) {
                s.table("groupCustomers").remove(m);
            }
        }
        return ok(new JsonObject());
    }

    // ------------------------------------------------------------------------------------- invitations

    /** The guider's invitation QR codes (app download and official account) and invitation code. */
    private JsonObject downloadAppInfo(Map<String, String> p) {
        JsonObject g = s.find("guiders", "guiderId", p.get("GuiderId"));
        if (g == null) {
            return envelope(FAILURE, "导购不存在", null);
        }
        JsonObject result = new JsonObject();
        result.addProperty("qrCodeUrl", "http://m.shop.example/qrcode/download?guiderCode=" + str(g, "guiderCode"));
        result.addProperty("wechatPulicQRCode", "http://m.shop.example/qrcode/wechat?guiderCode=" + str(g, "guiderCode"));
        result.addProperty("guiderCode", str(g, "guiderCode"));
        return ok(result);
    }

    private JsonObject mobileRegistered(Map<String, String> p) {
        String mobile = p.containsKey("Mobile") ? p.get("Mobile").trim() : "";
        if (!mobile.matches("1\\d{10}")) {
            return envelope(FAILURE, "手机号码格式不正确", null);
        }
        JsonObject result = new JsonObject();
        result.addProperty("isExist", s.find("customers", "mobile", mobile) == null ? 0 : 1);
        return ok(result);
    }

    private JsonObject mobilesRegistered(Map<String, String> p) {
        JsonArray list = new JsonArray();
        for (String mobile : ShopSupportServer.ids(p.get("MobileDatas"))) {
            JsonObject m = new JsonObject();
            m.addProperty("mobile", mobile);
            m.addProperty("isRegister", s.find("customers", "mobile", mobile) == null ? "0" : "1");
            list.add(m);
        }
        JsonObject result = new JsonObject();
        result.add("mobileList", list);
        return ok(result);
    }

    /** Records the invited mobiles (an invitation sent again moves to the top of the records). */
    private JsonObject submitMobiles(Map<String, String> p) {
        List<String> mobiles = ShopSupportServer.ids(p.get("Mobiles"));
        if (mobiles.isEmpty()) {
            return envelope(FAILURE, "请添加手机号", null);
        }
        for (String mobile : mobiles) {
            record(p.get("GuiderId"), mobile);
        }
        return ok(new JsonObject());
    }

    /** Sends the invitation SMS to the mobiles not registered yet; answers the registered ones it left out. */
    private JsonObject sendMessages(Map<String, String> p) {
        List<String> mobiles = ShopSupportServer.ids(p.get("Mobiles"));
        if (mobiles.isEmpty()) {
            return envelope(FAILURE, "请添加手机号", null);
        }
        List<String> registered = new ArrayList<String>();
        for (String mobile : mobiles) {
            if (s.find("customers", "mobile", mobile) != null) {
                registered.add(mobile);
            } else {
                JsonObject sms = new JsonObject();
                sms.addProperty("mobile", mobile);
                sms.addProperty("guiderId", p.get("GuiderId"));
                s.table("smsOutbox").add(sms);
                record(p.get("GuiderId"), mobile);
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("mobiles", String.join(",", registered));
        return ok(result);
    }

    /** The guider's invitation records, newest first, each saying whether the mobile has registered since. */
    private JsonObject smsRecords(Map<String, String> p) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject r : rows(s.table("smsRecords"))) {
            if (str(r, "guiderId").equals(p.get("GuiderId"))) {
                JsonObject row = new JsonObject();
                row.addProperty("mobile", str(r, "mobile"));
                row.addProperty("isRegister", s.find("customers", "mobile", str(r, "mobile")) == null ? "0" : "1");
                row.addProperty("created", str(r, "created"));
                list.add(row);
            }
        }
        Collections.sort(list, (a, b) -> str(b, "created").compareTo(str(a, "created")));
        return ok(page(list, p, "recordList"));
    }

    /** Type 0: followers of the official account, 1: followers who downloaded the app, 2: those who unfollowed. */
    private JsonObject wechatCustomers(Map<String, String> p) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject f : rows(s.table("wechatFollowers"))) {
            if (str(f, "guiderId").equals(p.get("GuiderId")) && str(f, "type").equals(p.get("Type"))) {
                JsonObject row = new JsonObject();
                row.addProperty("nick", str(f, "nick"));
                row.addProperty("logo", str(f, "logo"));
                row.addProperty("remark", str(f, "remark"));
                row.addProperty("time", str(f, "created"));
                list.add(row);
            }
        }
        Collections.sort(list, (a, b) -> str(b, "time").compareTo(str(a, "time")));
        return ok(page(list, p, "customerList"));
    }

    // ------------------------------------------------------------------------------------- helpers

    /** The fields of AddDynamicGroup that hold a rule group's conditions ("0" = not set). */
    private static final String[] RULES = {"VIPLevel", "OrderNum", "OrderMaxNum", "CousumeMoney", "CousumeMaxMoney",
            "NoOrderDay", "HasOrderDay"};

    private List<JsonObject> guiderCustomers(String guiderId) {
        return s.rowsOf("customers", "guiderId", guiderId);
    }

    private List<JsonObject> customersWithAnyTag(String guiderId, String tagIds) {
        List<String> wanted = ShopSupportServer.ids(tagIds);
        Set<String> ids = new LinkedHashSet<String>();
        for (JsonObject t : rows(s.table("customerTags"))) {
            if (str(t, "guiderId").equals(guiderId) && wanted.contains(str(t, "tagId"))) {
                ids.add(str(t, "customerId"));
            }
        }
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject c : guiderCustomers(guiderId)) {
            if (ids.contains(str(c, "customerId"))) {
                list.add(c);
            }
        }
        return list;
    }

    /** Copies of the customers, each with its tags as the app reads them ({shopTagId, tagName}). */
    private List<JsonObject> withTags(List<JsonObject> customers) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject c : customers) {
            JsonObject row = c.deepCopy();
            JsonArray tags = new JsonArray();
            for (JsonObject t : rows(s.table("customerTags"))) {
                if (str(t, "customerId").equals(str(c, "customerId")) && str(t, "guiderId").equals(str(c, "guiderId"))) {
                    JsonObject tag = new JsonObject();
                    tag.addProperty("shopTagId", str(t, "tagId"));
                    tag.addProperty("tagName", str(t, "tagName"));
                    tags.add(tag);
                }
            }
            row.add("tagList", tags);
            row.addProperty("customerCreated", str(c, "created"));
            list.add(row);
        }
        return list;
    }

    private JsonObject group(Map<String, String> p) {
        for (JsonObject g : rows(s.table("customerGroups"))) {
            if (str(g, "groupId").equals(p.get("GroupId")) && str(g, "guiderId").equals(p.get("GuiderId"))) {
                return g;
            }
        }
        return null;
    }

    private JsonObject groupNamed(String guiderId, String name) {
        for (JsonObject g : rows(s.table("customerGroups"))) {
            if (str(g, "guiderId").equals(guiderId) && str(g, "groupName").equals(name)) {
                return g;
            }
        }
        return null;
    }

    private JsonObject newGroup(String guiderId, String name, String type) {
        int id = 0;
        for (JsonObject g : rows(s.table("customerGroups"))) {
            id = Math.max(id, toInt(str(g, "groupId"), 0));
        }
        JsonObject g = new JsonObject();
        g.addProperty("guiderId", toInt(guiderId, 0));
        g.addProperty("groupId", id + 1);
        g.addProperty("groupName", name);
        g.addProperty("groupType", toInt(type, 0));
        g.addProperty("created", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        s.table("customerGroups").add(g);
        return g;
    }

    /** A custom group's customers as added; a rule group's customers as its conditions select them now. */
    private List<JsonObject> members(JsonObject g) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        if ("0".equals(str(g, "groupType"))) {
            Set<String> ids = new LinkedHashSet<String>();
            for (JsonObject m : rows(s.table("groupCustomers"))) {
                if (str(m, "groupId").equals(str(g, "groupId"))) {
                    ids.add(str(m, "customerId"));
                }
            }
            for (String id : ids) {
                JsonObject c = s.find("customers", "customerId", id);
                if (c != null) {
                    list.add(c);
                }
            }
            return list;
        }
        for (JsonObject c : guiderCustomers(str(g, "guiderId"))) {
            if (meets(g, c)) {
                list.add(c);
            }
        }
        return list;
    }

    private boolean meets(JsonObject g, JsonObject c) {
        int level = rule(g, "VIPLevel");
        int minOrders = rule(g, "OrderNum");
        int maxOrders = rule(g, "OrderMaxNum");
        double minMoney = ruleMoney(g, "CousumeMoney");
        double maxMoney = ruleMoney(g, "CousumeMaxMoney");
        int noOrderDays = rule(g, "NoOrderDay");
        int orderDays = rule(g, "HasOrderDay");
        int orders = toInt(str(c, "orderNum"), 0);
        double money = money(c);
        return (level <= 0 || toInt(str(c, "vipLevel"), 0) >= level)
                && (maxOrders <= 0 || (orders >= minOrders && orders <= maxOrders))
                && (maxMoney <= 0 || (money >= minMoney && money <= maxMoney))
                && (noOrderDays <= 0 || !orderedWithin(c, noOrderDays))
                && (orderDays <= 0 || orderedWithin(c, orderDays));
    }

    private boolean orderedWithin(JsonObject c, int days) {
        String since = LocalDateTime.now().minusDays(days).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        for (JsonObject o : rows(s.table("orders"))) {
            if (str(o, "customerId").equals(str(c, "customerId")) && str(o, "created").compareTo(since) >= 0) {
                return true;
            }
        }
        return false;
    }

    /** The group's conditions as the app lists them under a rule group. */
    private static JsonArray conditions(JsonObject g) {
        JsonArray list = new JsonArray();
        if ("0".equals(str(g, "groupType"))) {
            return list;
        }
        if (rule(g, "VIPLevel") > 0) {
            list.add("会员等级：VIP" + rule(g, "VIPLevel") + "及以上");
        }
        if (rule(g, "OrderMaxNum") > 0) {
            list.add("交易次数：" + rule(g, "OrderNum") + "-" + rule(g, "OrderMaxNum") + "次");
        }
        if (ruleMoney(g, "CousumeMaxMoney") > 0) {
            list.add("交易金额：" + str(g, "CousumeMoney") + "-" + str(g, "CousumeMaxMoney") + "元");
        }
        if (rule(g, "NoOrderDay") > 0) {
            list.add(rule(g, "NoOrderDay") + "天内没有购买");
        }
        if (rule(g, "HasOrderDay") > 0) {
            list.add(rule(g, "HasOrderDay") + "天内有购买");
        }
        return list;
    }

    private static int rule(JsonObject g, String field) {
        return (int) ruleMoney(g, field);
    }

    private static double ruleMoney(JsonObject g, String field) {
        try {
            return Double.parseDouble(str(g, field).trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static double money(JsonObject c) {
        return ruleMoney(c, "totalExpenditure");
    }

    private static String percent(double part, double whole) {
        return whole <= 0 ? "0" : String.format("%.1f", part * 100 / whole);
    }

    private static Set<String> ids(List<JsonObject> customers) {
        Set<String> ids = new LinkedHashSet<String>();
        for (JsonObject c : customers) {
            ids.add(str(c, "customerId"));
        }
        return ids;
    }

    private void record(String guiderId, String mobile) {
        for (JsonObject r : rows(s.table("smsRecords"))) {
            if (str(r, "guiderId").equals(guiderId) && str(r, "mobile").equals(mobile)) {
                s.table("smsRecords").remove(r);
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("guiderId", toInt(guiderId, 0));
        r.addProperty("mobile", mobile);
        r.addProperty("created", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        s.table("smsRecords").add(r);
    }
}
