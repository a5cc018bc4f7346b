// Part of the stand-in for the app's ShopSupport server (see ShopSupportServer): the handlers of the chat and message-sending jobs.
package shopsupport;

import static shopsupport.ShopSupportServer.FAILURE;
import static shopsupport.ShopSupportServer.envelope;
import static shopsupport.ShopSupportServer.now;
import static shopsupport.ShopSupportServer.ok;
import static shopsupport.ShopSupportServer.page;
import static shopsupport.ShopSupportServer.rows;
import static shopsupport.ShopSupportServer.str;
import static shopsupport.ShopSupportServer.toInt;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class SendHandlers {
    private final ShopSupportServer s;

    SendHandlers(ShopSupportServer s) {
        this.s = s;
        s.on("IsGuiderExistIMAccount", this::imAccount);
        s.on("GetGuiderArticleList", this::articles);
        s.on("SendContentToCustomer", this::sendContent);
        s.on("SendArticleToCustomer", this::sendArticle);
        s.on("SendTagGroupMsg", this::sendGroupMessage);
        s.on("SendGroupPic", this::sendGroupPicture);
        s.on("GetFastReplyMessageList", this::fastReplies);
        s.on("AddOrEditFastReplyMessage", this::saveFastReply);
        s.on("DeleteFastReplyMessage", this::deleteFastReply);
        s.on("ReOrderFastReplyMessage", this::reorderFastReply);
        s.on("GetAutoReplyMessage", this::autoReply);
        s.on("SubmitAutoReplyMessage", this::submitAutoReply);
    }

    /** The guider's own customer, or null. */
    private JsonObject customer(Map<String, String> p) {
        JsonObject c = s.find("customers", "customerId", String.valueOf(p.get("CustomerId")));
        return c != null && str(c, "guiderId").equals(p.get("GuiderId")) ? c : null;
    }

    private JsonObject imAccount(Map<String, String> p) {
        JsonObject result = new JsonObject();
        result.addProperty("isExistIMAccount", s.find("imAccounts", "guiderId", String.valueOf(p.get("GuiderId"))) != null ? 1 : 0);
        return ok(result);
    }

    /** Articles whose title holds the keyword, of the type asked for (all when empty), paged. */
    private JsonObject articles(Map<String, String> p) {
        String keyword = p.containsKey("Keyword") ? p.get("Keyword").trim() : "";
        String type = p.containsKey("ItemWikipediaType") ? p.get("ItemWikipediaType") : "";
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject row : rows(s.table("articles"))) {
            if (str(row, "title").contains(keyword) && (type.isEmpty() || str(row, "itemWikipediaType").equals(type))) {
                list.add(row);
            }
        }
        return ok(page(list, p, "articleList"));
    }

    private JsonObject record(Map<String, String> p, String kind, String itemId) {
        JsonObject sent = new JsonObject();
        sent.addProperty("guiderId", toInt(p.get("GuiderId"), 0));
        sent.addProperty("customerId", toInt(p.get("CustomerId"), 0));
        sent.addProperty("kind", kind);
        sent.addProperty("itemId", itemId);
        sent.addProperty("created", now());
        s.table("sentMessages").add(sent);
        return ok(new JsonObject());
    }

    /** Sends one of the business's goods (SendType 1) to one of the guider's customers. */
    private JsonObject sendContent(Map<String, String> p) {
        if (customer(p) == null) {
            return envelope(FAILURE, "该顾客不是您的顾客", null);
        }
        if (s.find("goods", "localItemId", p.get("TypeId")) == null) {
            return envelope(FAILURE, "商品不存在", null);
        }
        return record(p, "product", p.get("TypeId"));
    }

    private JsonObject sendArticle(Map<String, String> p) {
        if (customer(p) == null) {
            return envelope(FAILURE, "该顾客不是您的顾客", null);
        }
        if (s.find("articles", "itemWikipediaId", p.get("ItemWikipediaId")) == null) {
            return envelope(FAILURE, "文章不存在", null);
        }
        return record(p, "article", p.get("ItemWikipediaId"));
    }

    /** A message to the customers of the tags (Type 0) or the group (Type 1) named in ToUsers. */
    private JsonObject sendGroupMessage(Map<String, String> p) {
        String to = p.get("ToUsers");
        if (to == null || to.trim().isEmpty() || "null".equals(to)) {
            return envelope(FAILURE, "请选择发送对象", null);
        }
        String data = p.get("JsonData");
        if (data == null || data.trim().isEmpty()) {
            return envelope(FAILURE, "发送内容不能为空", null);
        }
        // A coupon (JsonDataType 1) goes to every customer of the tags or group: one each from the stock.
        if (toInt(p.get("JsonDataType"), 0) == 1) {
            JsonObject coupon = s.find("guiderCoupons", "recordId", p.get("CouponId"));
            if (coupon == null || !str(coupon, "guiderId").equals(p.get("GuiderId"))) {
                return envelope(FAILURE, "优惠券不存在", null);
            }
            int count = recipients(p.get("Type"), to).size();
            if (toInt(str(coupon, "remainNum"), 0) < count) {
                return envelope(FAILURE, "该券数量不足", null);
            }
            coupon.addProperty("remainNum", toInt(str(coupon, "remainNum"), 0) - count);
        }
        JsonObject msg = new JsonObject();
        msg.addProperty("guiderId", toInt(p.get("GuiderId"), 0));
        msg.addProperty("type", p.get("Type"));
        msg.addProperty("toUsers", to);
        msg.addProperty("jsonDataType", toInt(p.get("JsonDataType"), 0));
        msg.addProperty("couponId", toInt(p.get("CouponId"), 0));
        msg.add("jsonData", JsonParser.parseString(data));
        msg.addProperty("summary", p.get("JsonSummary"));
        msg.addProperty("created", now());
        s.table("groupMessages").add(msg);
        return ok(new JsonObject());
    }

    /** The customers of the tags (type "0", ids joined by commas) or of the group (type "1"). */
    private Set<String> recipients(String type, String ids) {
        Set<String> wanted = new HashSet<String>(Arrays.asList(ids.split(",")));
        Set<String> customers = new HashSet<String>();
        String table = "1".equals(type) ? "groupCustomers" : "customerTags";
        String key = "1".equals(type) ? "groupId" : "tagId";
        for (JsonObject row : rows(s.table(table))) {
            if (wanted.contains(str(row, key))) {
                customers.add(str(row, "customerId"));
            }
        }
        return customers;
    }

    private JsonObject sendGroupPicture(Map<String, String> p) {
        String to = p.get("ToUsers");
        if (to == null || to.trim().isEmpty() || "null".equals(to)) {
            return envelope(FAILURE, "请选择发送对象", null);
        }
        if (p.get("ImageData") == null || p.get("ImageData").isEmpty()) {
            return envelope(FAILURE, "请选择图片", null);
        }
        JsonObject msg = new JsonObject();
        msg.addProperty("guiderId", toInt(p.get("GuiderId"), 0));
        msg.addProperty("type", p.get("Type"));
        msg.addProperty("toUsers", to);
        msg.addProperty("imageName", p.get("ImageName"));
        msg.addProperty("summary", p.get("Aps"));
        msg.addProperty("created", now());
        s.table("groupMessages").add(msg);
        return ok(new JsonObject());
    }

    /** The guider's quick replies in their order. */
    private List<JsonObject> repliesOf(String guiderId) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject row : rows(s.table("fastReplies"))) {
            if (str(row, "guiderId").equals(guiderId)) {
                list.add(row);
            }
        }
        list.sort(Comparator.comparingInt(r -> toInt(str(r, "sort"), 0)));
        return list;
    }

    private JsonObject fastReplies(Map<String, String> p) {
        return ok(page(repliesOf(p.get("GuiderId")), p, "messageList"));
    }

    /** No RecordId adds a reply at the end; a RecordId changes that reply. */
    private JsonObject saveFastReply(Map<String, String> p) {
        String content = p.get("FastReplyMessageContent");
        if (content == null || content.trim().isEmpty()) {
            return envelope(FAILURE, "快捷用语不能为空", null);
        }
        String recordId = p.get("RecordId");
        if (recordId != null && !recordId.isEmpty() && !"0".equals(recordId)) {
            JsonObject row = s.find("fastReplies", "recordId", recordId);
            if (row == null || !str(row, "guiderId").equals(p.get("GuiderId"))) {
                return envelope(FAILURE, "快捷用语不存在", null);
            }
            row.addProperty("fastReplyMessageContent", content);
            return ok(new JsonObject());
        }
        JsonObject row = new JsonObject();
        row.addProperty("recordId", String.valueOf(s.nextId("fastReplies", "recordId")));
        row.addProperty("guiderId", toInt(p.get("GuiderId"), 0));
        row.addProperty("fastReplyMessageContent", content);
        row.addProperty("created", now());
        row.addProperty("sort", repliesOf(p.get("GuiderId")).size() + 1);
        s.table("fastReplies").add(row);
        return ok(new JsonObject());
    }

    /** RecordId "0" deletes all of the guider's replies. */
    private JsonObject deleteFastReply(Map<String, String> p) {
        String recordId = p.get("RecordId");
        JsonArray table = s.table("fastReplies");
        boolean removed = false;
        for (int i = table.size() - 1; i >= 0; i--) {
            JsonObject row = table.get(i).getAsJsonObject();
            if (str(row, "guiderId").equals(p.get("GuiderId")) && ("0".equals(recordId) || str(row, "recordId").equals(recordId))) {
                table.remove(i);
                removed = true;
            }
        }
        return removed ? ok(new JsonObject()) : envelope(FAILURE, "快捷用语不存在", null);
    }

    /** Moves the reply to the 1-based position ReOrderIndex. */
    private JsonObject reorderFastReply(Map<String, String> p) {
        List<JsonObject> list = repliesOf(p.get("GuiderId"));
        JsonObject moved = null;
        for (JsonObject row : list) {
            if (str(row, "recordId").equals(p.get("RecordId"))) {
                moved = row;
            }
        }
        if (moved == null) {
            return envelope(FAILURE, "快捷用语不存在", null);
        }
        list.remove(moved);
        int index = Math.max(0, Math.min(list.size(), toInt(p.get("ReOrderIndex"), 1) - 1));
        list.add(index, moved);
        for (int i = 0; i < list.size(); i++) {
            list.get(i).addProperty("sort", i + 1);
        }
        return ok(new JsonObject());
    }

    private JsonObject autoReply(Map<String, String> p) {
        JsonObject row = s.find("autoReplies", "guiderId", p.get("GuiderId"));
        JsonObject result = new JsonObject();
        result.addProperty("isAutoReply", row == null ? 0 : toInt(str(row, "isAutoReply"), 0));
        result.addProperty("autoReplyContent", row == null ? "" : str(row, "autoReplyContent"));
        result.add("autoReplyDurationList", row == null ? new JsonArray() : row.getAsJsonArray("autoReplyDurationList"));
        return ok(result);
    }

    /** Keeps the switch, the text and the periods sent as {"autoReplyDurationInfo": [...]}. */
    private JsonObject submitAutoReply(Map<String, String> p) {
        String content = p.get("AutoReplyContent");
        if (content == null || content.trim().isEmpty()) {
            return envelope(FAILURE, "自动回复内容不能为空", null);
        }
        JsonArray periods;
        try {
            periods = JsonParser.parseString(p.get("AutoReplyDuration")).getAsJsonObject().getAsJsonArray("autoReplyDurationInfo");
        } catch (RuntimeException e) {
            return envelope(FAILURE, "时间段格式错误", null);
        }
        JsonObject row = s.find("autoReplies", "guiderId", p.get("GuiderId"));
        if (row == null) {
            row = new JsonObject();
            row.addProperty("guiderId", toInt(p.get("GuiderId"), 0));
            s.table("autoReplies").add(row);
        }
        row.addProperty("isAutoReply", toInt(p.get("IsAutoReply"), 0));
        row.addProperty("autoReplyContent", content);
        row.add("autoReplyDurationList", periods == null ? new JsonArray() : periods);
        return ok(new JsonObject());
    }
}
