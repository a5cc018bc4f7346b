// Part of the stand-in for the app's ShopSupport server (see ShopSupportServer): the handlers of the guider station jobs (posts, album, comments).
package shopsupport;

import static shopsupport.ShopSupportServer.FAILURE;
import static shopsupport.ShopSupportServer.WARNING;
import static shopsupport.ShopSupportServer.envelope;
import static shopsupport.ShopSupportServer.ids;
import static shopsupport.ShopSupportServer.now;
import static shopsupport.ShopSupportServer.ok;
import static shopsupport.ShopSupportServer.page;
import static shopsupport.ShopSupportServer.rows;
import static shopsupport.ShopSupportServer.str;
import static shopsupport.ShopSupportServer.toInt;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class StationHandlers {
    private static final String SEPARATOR = "~#a6";
    private static final String IMAGE_HOST = "http://img.shop.example/";

    private final ShopSupportServer s;

    StationHandlers(ShopSupportServer s) {
        this.s = s;
        s.on("GetGuiderPrivateInfo", this::privateInfo);
        s.on("GetGuiderMine", this::privateInfo);
        s.on("UpdateGuiderStation", this::updateStation);
        s.on("UpdateGuiderInfo", this::updateInfo);
        s.on("PostGuiderPostImageTwoUrl", this::uploadImage);
        s.on("CommitGuiderDynamic", this::commitDynamic);
        s.on("GetGuiderDynamicList", this::dynamics);
        s.on("DeleteGuiderDynamic", this::deleteDynamic);
        s.on("UpateDynamicTop", this::dynamicTop);
        s.on("GetGuiderAlbumList", this::album);
        s.on("DelGuiderAlbumPic", this::deleteAlbumPics);
        s.on("GetGuiderDynamicDetail", this::dynamicDetail);
        s.on("GetGuiderDynamicCommentList", this::comments);
        s.on("SubmitGuiderDynamicComment", this::submitComment);
        s.on("SubmitGuiderDynamicReply", this::submitReply);
        s.on("DeleteGuiderDynamicComment", this::deleteComment);
        s.on("DeleteGuiderDynamicReply", this::deleteReply);
        s.on("GetGuiderDynamicPraiseList", this::praises);
        s.on("GetGuiderCommentPraiseMessageList", this::messages);
        s.on("UpdaeGuiderCommentMessage", this::readMessages);
        s.on("DeleteCommentMessage", this::deleteMessages);
        s.on("SubmitGuiderCommentSet", this::commentSet);
        s.on("GetCommentBlackList", this::blackList);
        s.on("SubmitCommentBlackListByCustomerId", this::submitBlackList);
        markBlackListed();
    }

    private JsonObject guider(Map<String, String> p) {
        return s.find("guiders", "guiderId", String.valueOf(p.get("GuiderId")));
    }

    /** The guider's station profile (cover, signature, comment switch), made on first use. */
    private JsonObject profile(String guiderId) {
        JsonObject row = s.find("stationProfiles", "guiderId", guiderId);
        if (row == null) {
            row = new JsonObject();
            row.addProperty("guiderId", toInt(guiderId, 0));
            row.addProperty("guiderBack", "");
            row.addProperty("guiderSignature", "");
            row.addProperty("isOpenComment", 1);
            s.table("stationProfiles").add(row);
        }
        return row;
    }

    private static boolean blank(String v) {
        return v == null || v.trim().isEmpty() || "null".equals(v);
    }

    private static List<JsonObject> newestFirst(List<JsonObject> list) {
        list.sort(Comparator.comparing((JsonObject r) -> str(r, "created")).reversed());
        return list;
    }

    // ------------------------------------------------------------------------------------- profile

    /** The guider's own profile for the station header, the station editor and the settings screen. */
    private JsonObject privateInfo(Map<String, String> p) {
        JsonObject g = guider(p);
        if (g == null) {
            return envelope(FAILURE, "导购不存在", null);
        }
        JsonObject station = profile(str(g, "guiderId"));
        JsonObject r = new JsonObject();
        r.addProperty("name", str(g, "guiderRealName"));
        r.addProperty("nick", str(g, "nick"));
        r.addProperty("mobilePhone", str(g, "mobile"));
        r.addProperty("guiderLogo", str(g, "guiderLogo"));
        r.addProperty("guiderNick", str(g, "guiderNick"));
        r.addProperty("guiderBack", str(station, "guiderBack"));
        r.addProperty("guiderSignature", str(station, "guiderSignature"));
        r.addProperty("isOpenComment", str(station, "isOpenComment"));
        for (String key : new String[]{"sex", "province", "city", "district", "address", "cardNo", "ldyHtml5Url"}) {
            r.addProperty(key, str(g, key));
        }
        r.addProperty("businessName", str(g, "businessName"));
        r.addProperty("businessMobile", str(g, "businessMobile"));
        r.addProperty("customerServiceNick", str(g, "customerServiceNick"));
        r.addProperty("isOpenCustomerService", toInt(str(g, "isOpenCustomerService"), 0));
        return ok(r);
    }

    /** Logo, cover, nickname and signature; a nickname another guider uses is refused with a warning. */
    private JsonObject updateStation(Map<String, String> p) {
        JsonObject g = guider(p);
        if (g == null) {
            return envelope(FAILURE, "导购不存在", null);
        }
        String nick = p.get("GuiderNick") == null ? "" : p.get("GuiderNick").trim();
        if (nick.isEmpty()) {
            return envelope(WARNING, "昵称不能为空", null);
        }
        for (JsonObject other : rows(s.table("guiders"))) {
            if (!str(other, "guiderId").equals(str(g, "guiderId")) && nick.equals(str(other, "guiderNick"))) {
                return envelope(WARNING, "该昵称已被使用", null);
            }
        }
        JsonObject station = profile(str(g, "guiderId"));
        g.addProperty("guiderNick", nick);
        if (!blank(p.get("GuiderLogo"))) {
            g.addProperty("guiderLogo", p.get("GuiderLogo"));
        }
        if (!blank(p.get("GuiderBack"))) {
            station.addProperty("guiderBack", p.get("GuiderBack"));
        }
        if (p.get("GuiderSignature") != null && !"null".equals(p.get("GuiderSignature"))) {
            station.addProperty("guiderSignature", p.get("GuiderSignature"));
        }
        return ok(new JsonObject());
    }

    /** The profile page's save: its fields on the guider, cover and signature on the station profile; a mobile another guider uses is refused. */
    private JsonObject updateInfo(Map<String, String> p) {
        JsonObject g = guider(p);
        if (g == null) {
            return envelope(FAILURE, "导购不存在", null);
        }
        JsonObject other = s.find("guiders", "mobile", p.get("Mobile"));
        if (other != null && other != g) {
            return envelope(FAILURE, "该手机号已被其他导购使用", null);
        }
        String[][] fields = {{"GuiderLogo", "guiderLogo"}, {"RealName", "guiderRealName"}, {"Sex", "sex"}, {"Mobile", "mobile"},
                {"Province", "province"}, {"City", "city"}, {"Area", "district"}, {"Address", "address"},
                {"GuiderNick", "guiderNick"}, {"CardNo", "cardNo"}};
        for (String[] f : fields) {
            if (p.containsKey(f[0])) {
                g.addProperty(f[1], p.get(f[0]));
            }
        }
        JsonObject station = profile(str(g, "guiderId"));
        for (String[] f : new String[][]{{"GuiderBack", "guiderBack"}, {"GuiderSignature", "guiderSignature"}}) {
            if (p.containsKey(f[0])) {
                station.addProperty(f[1], p.get(f[0]));
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("guiderId", g.get("guiderId").getAsInt());
        return ok(result);
    }

    /** Stores an uploaded image and answers its whole and half-size addresses; PicType 1 puts it in the album. */
    private JsonObject uploadImage(Map<String, String> p) {
        JsonObject g = guider(p);
        if (g == null) {
            return envelope(FAILURE, "导购不存在", null);
        }
        if (blank(p.get("ImageData"))) {
            return envelope(FAILURE, "图片数据为空", null);
        }
        int id = s.nextId("uploads", "uploadId");
        String name = "guider/" + str(g, "guiderId") + "/" + id + "_" + p.get("ImageName");
        String all = IMAGE_HOST + name;
        String half = IMAGE_HOST + name.replace(".jpg", "_half.jpg");
        JsonObject upload = new JsonObject();
        upload.addProperty("uploadId", id);
        upload.addProperty("guiderId", toInt(str(g, "guiderId"), 0));
        upload.addProperty("url", all);
        upload.addProperty("size", p.get("ImageData").length());
        s.table("uploads").add(upload);
        if ("1".equals(p.get("PicType"))) {
            JsonObject pic = new JsonObject();
            pic.addProperty("albumPicId", s.nextId("albumPics", "albumPicId"));
            pic.addProperty("guiderId", toInt(str(g, "guiderId"), 0));
            pic.addProperty("url", all);
            pic.addProperty("halfUrl", half);
            pic.addProperty("created", now());
            s.table("albumPics").add(pic);
        }
        JsonObject r = new JsonObject();
        r.addProperty("all", all);
        r.addProperty("half", half);
        return ok(r);
    }

    // ------------------------------------------------------------------------------------ dynamics

    /** A new dynamic from its text, its pictures ("all,height,width,half~#a6"...) and goods ("id,type~#a6"...). */
    private JsonObject commitDynamic(Map<String, String> p) {
        JsonObject g = guider(p);
        if (g == null) {
            return envelope(FAILURE, "导购不存在", null);
        }
        if (blank(p.get("DynamicTitle"))) {
            return envelope(FAILURE, "动态内容不能为空", null);
        }
        JsonArray pics = new JsonArray();
        for (String part : (p.get("PicUrlList") == null ? "" : p.get("PicUrlList")).split(SEPARATOR)) {
            String[] f = part.split(",");
            if (f.length == 4) {
                JsonObject pic = new JsonObject();
                pic.addProperty("url", f[0]);
                pic.addProperty("height", toInt(f[1], 0));
                pic.addProperty("width", toInt(f[2], 0));
                pic.addProperty("halfUrl", f[3]);
                pics.add(pic);
            }
        }
        if (pics.size() == 0) {
            return envelope(FAILURE, "至少上传一张图片", null);
        }
        JsonArray goods = new JsonArray();
        for (String part : (p.get("LocalItemIdList") == null ? "" : p.get("LocalItemIdList")).split(SEPARATOR)) {
            String id = part.split(",")[0].trim();
            if (!id.isEmpty()) {
                goods.add(id);
            }
        }
        JsonObject d = new JsonObject();
        int id = s.nextId("dynamics", "dynamicId");
        d.addProperty("dynamicId", id);
        d.addProperty("guiderId", toInt(str(g, "guiderId"), 0));
        d.addProperty("dynamicTitle", p.get("DynamicTitle"));
        d.addProperty("viewCount", 0);
        d.addProperty("isTop", 0);
        d.addProperty("created", now());
        d.add("pics", pics);
        d.add("localItemIds", goods);
        s.table("dynamics").add(d);
        JsonObject r = new JsonObject();
        r.addProperty("id", String.valueOf(id));
        return ok(r);
    }

    private JsonObject dynamic(String id) {
        return s.find("dynamics", "dynamicId", String.valueOf(id));
    }

    private JsonArray goodsOf(JsonObject d) {
        JsonArray goods = new JsonArray();
        if (d.has("localItemIds")) {
            for (JsonElement e : d.getAsJsonArray("localItemIds")) {
                JsonObject item = s.find("goods", "localItemId", e.getAsString());
                if (item != null) {
                    goods.add(item);
                }
            }
        }
        return goods;
    }

    private int unreadMessages(String guiderId) {
        int n = 0;
        for (JsonObject m : s.rowsOf("commentMessages", "guiderId", guiderId)) {
            if (toInt(str(m, "status"), 0) == 0) {
                n++;
            }
        }
        return n;
    }

    /** The guider's dynamics, pinned first, then newest first, paged. */
    private JsonObject dynamics(Map<String, String> p) {
        String guiderId = String.valueOf(p.get("GuiderId"));
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject d : newestFirst(s.rowsOf("dynamics", "guiderId", guiderId))) {
            String id = str(d, "dynamicId");
            JsonObject r = new JsonObject();
            r.addProperty("themeId", id);
            r.addProperty("dynamicTitle", str(d, "dynamicTitle"));
            r.addProperty("viewCount", str(d, "viewCount"));
            r.addProperty("praiseNum", s.rowsOf("dynamicPraises", "dynamicId", id).size());
            r.addProperty("commentTotal", s.rowsOf("dynamicComments", "dynamicId", id).size());
            JsonArray pics = d.getAsJsonArray("pics");
            r.addProperty("picUrl", pics.size() > 0 ? str(pics.get(0).getAsJsonObject(), "url") : "");
            r.addProperty("created", str(d, "created"));
            r.addProperty("isTop", str(d, "isTop"));
            r.add("picUrlList", pics.deepCopy());
            r.add("localItemList", goodsOf(d));
            r.add("commentList", new JsonArray());
            list.add(r);
        }
        list.sort(Comparator.comparingInt((JsonObject r) -> -toInt(str(r, "isTop"), 0)));
        JsonObject result = page(list, p, "records");
        result.addProperty("noReadCommentMessageCount", unreadMessages(guiderId));
        return ok(result);
    }

    /** Removes one dynamic with its comments, replies, likes and messages. */
    private JsonObject deleteDynamic(Map<String, String> p) {
        JsonObject d = dynamic(p.get("DynamicId"));
        if (d == null) {
            return envelope(FAILURE, "动态不存在或已删除", null);
        }
        String id = str(d, "dynamicId");
        s.table("dynamics").remove(d);
        for (JsonObject c : s.rowsOf("dynamicComments", "dynamicId", id)) {
            removeComment(c);
        }
        for (JsonObject row : s.rowsOf("dynamicPraises", "dynamicId", id)) {
            s.table("dynamicPraises").remove(row);
        }
        for (JsonObject row : s.rowsOf("commentMessages", "dynamicId", id)) {
            s.table("commentMessages").remove(row);
        }
        return ok(new JsonObject());
    }

    /** Type 1 pins the guider's dynamic, 0 unpins it. */
    private JsonObject dynamicTop(Map<String, String> p) {
        JsonObject d = dynamic(p.get("DynamicId"));
        if (d == null || !str(d, "guiderId").equals(p.get("GuiderId"))) {
            return envelope(FAILURE, "动态不存在或已删除", null);
        }
        d.addProperty("isTop", toInt(p.get("Type"), 0) == 1 ? 1 : 0);
        return ok(new JsonObject());
    }

    // --------------------------------------------------------------------------------------- album

    /** The guider's album grouped by day, newest day first; the days are paged (total counts days). */
    private JsonObject album(Map<String, String> p) {
        Map<String, JsonArray> days = new LinkedHashMap<String, JsonArray>();
        for (JsonObject pic : newestFirst(s.rowsOf("albumPics", "guiderId", String.valueOf(p.get("GuiderId"))))) {
            String day = str(pic, "created").length() >= 10 ? str(pic, "created").substring(0, 10) : "";
            JsonObject row = new JsonObject();
            row.addProperty("albumDate", day);
            row.addProperty("albumPicId", str(pic, "albumPicId"));
            row.addProperty("url", str(pic, "url"));
            row.addProperty("halfUrl", str(pic, "halfUrl"));
            if (!days.containsKey(day)) {
                days.put(day, new JsonArray());
            }
            days.get(day).add(row);
        }
        List<JsonObject> groups = new ArrayList<JsonObject>();
        for (Map.Entry<String, JsonArray> day : days.entrySet()) {
            JsonObject group = new JsonObject();
            group.addProperty("albumDate", day.getKey());
            group.addProperty("total", day.getValue().size());
            group.add("albumList", day.getValue());
            groups.add(group);
        }
        return ok(page(groups, p, "guiderAlbumList"));
    }

    private JsonObject deleteAlbumPics(Map<String, String> p) {
        List<String> ids = ids(p.get("AlbumPicIds"));
        if (ids.isEmpty()) {
            return envelope(FAILURE, "请选择要删除的照片", null);
        }
        int removed = 0;
        Iterator<JsonElement> it = s.table("albumPics").iterator();
        while (it.hasNext()) {
            JsonObject pic = it.next().getAsJsonObject();
            if (ids.contains(str(pic, "albumPicId")) && str(pic, "guiderId").equals(p.get("GuiderId"))) {
                it.remove();
                removed++;
            }
        }
        if (removed == 0) {
            return envelope(FAILURE, "照片不存在或已删除", null);
        }
        return ok(new JsonObject());
    }

    // ------------------------------------------------------------------------ detail, comments, likes

    private JsonObject customerOrGuider(int type, String id) {
        return s.find(type == 1 ? "guiders" : "customers", type == 1 ? "guiderId" : "customerId", id);
    }

    private static String nameOf(JsonObject person, int type) {
        if (person == null) {
            return "";
        }
        if (type == 1) {
            return str(person, "guiderNick");
        }
        return str(person, "nickName").isEmpty() ? str(person, "customerName") : str(person, "nickName");
    }

    private static String logoOf(JsonObject person, int type) {
        return person == null ? "" : str(person, type == 1 ? "guiderLogo" : "picUrl");
    }

    private JsonObject praiseBean(JsonObject praise) {
        JsonObject c = s.find("customers", "customerId", str(praise, "customerId"));
        JsonObject r = new JsonObject();
        r.addProperty("praiseType", 0);
        r.addProperty("praiseId", str(praise, "customerId"));
        r.addProperty("praiseLogo", logoOf(c, 0));
        r.addProperty("praiseName", nameOf(c, 0));
        r.addProperty("praiseTimeInfo", str(praise, "created"));
        r.addProperty("vipLevel", c == null ? "" : str(c, "vipLevel"));
        return r;
    }

    private JsonObject replyBean(JsonObject reply) {
        int fromType = toInt(str(reply, "fromType"), 0);
        int toType = toInt(str(reply, "toType"), 0);
        JsonObject r = new JsonObject();
        r.addProperty("replyId", str(reply, "replyId"));
        r.addProperty("replyContent", str(reply, "replyContent"));
        r.addProperty("fromId", str(reply, "fromId"));
        r.addProperty("fromName", nameOf(customerOrGuider(fromType, str(reply, "fromId")), fromType));
        r.addProperty("fromType", fromType);
        r.addProperty("toId", str(reply, "toId"));
        r.addProperty("toName", nameOf(customerOrGuider(toType, str(reply, "toId")), toType));
        r.addProperty("toType", toType);
        r.addProperty("replyTime", str(reply, "created"));
        return r;
    }

    private JsonObject commentBean(JsonObject comment) {
        int type = toInt(str(comment, "commentType"), 0);
        JsonObject person = customerOrGuider(type, str(comment, "commenterId"));
        JsonObject r = new JsonObject();
        r.addProperty("commentId", toInt(str(comment, "commentId"), 0));
        r.addProperty("commenterId", str(comment, "commenterId"));
        r.addProperty("commentType", type);
        r.addProperty("commentName", nameOf(person, type));
        r.addProperty("commentLogo", logoOf(person, type));
        r.addProperty("vipLevel", type == 0 && person != null ? str(person, "vipLevel") : "");
        r.addProperty("commentContent", str(comment, "commentContent"));
        r.addProperty("commentTimeInfo", str(comment, "created"));
        JsonArray replies = new JsonArray();
        List<JsonObject> list = s.rowsOf("dynamicReplies", "commentId", str(comment, "commentId"));
        list.sort(Comparator.comparing((JsonObject x) -> str(x, "created")));
        for (JsonObject reply : list) {
            replies.add(replyBean(reply));
        }
        r.add("replyList", replies);
        return r;
    }

    /** A dynamic with its pictures, goods and likes. */
    private JsonObject dynamicDetail(Map<String, String> p) {
        JsonObject d = dynamic(p.get("DynamicId"));
        if (d == null) {
            return envelope(FAILURE, "动态不存在或已删除", null);
        }
        String id = str(d, "dynamicId");
        JsonObject g = s.find("guiders", "guiderId", str(d, "guiderId"));
        JsonObject r = new JsonObject();
        r.addProperty("dynamicId", id);
        r.addProperty("guiderName", nameOf(g, 1));
        r.addProperty("guiderLogo", logoOf(g, 1));
        r.addProperty("created", str(d, "created"));
        r.addProperty("dynamicTitle", str(d, "dynamicTitle"));
        r.addProperty("dynamicQrCodeUrl", "");
        r.addProperty("commentTotal", s.rowsOf("dynamicComments", "dynamicId", id).size());
        JsonArray pics = new JsonArray();
        for (JsonElement e : d.getAsJsonArray("pics")) {
            pics.add(str(e.getAsJsonObject(), "url"));
        }
        r.add("picUrlList", pics);
        r.add("localItemList", goodsOf(d));
        List<JsonObject> praises = newestFirst(s.rowsOf("dynamicPraises", "dynamicId", id));
        JsonArray praiseList = new JsonArray();
        for (JsonObject praise : praises) {
            praiseList.add(praiseBean(praise));
        }
        r.addProperty("praiseTotal", praises.size());
        r.addProperty("isPraised", 0);
        r.add("praiseList", praiseList);
        return ok(r);
    }

    /** The dynamic's comments, newest first, each with its replies, paged. */
    private JsonObject comments(Map<String, String> p) {
        if (dynamic(p.get("DynamicId")) == null) {
            return envelope(FAILURE, "动态不存在或已删除", null);
        }
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject c : newestFirst(s.rowsOf("dynamicComments", "dynamicId", p.get("DynamicId")))) {
            list.add(commentBean(c));
        }
        JsonObject result = page(list, p, "commentList");
        result.addProperty("commentTotal", list.size());
        return ok(result);
    }

    /** The guider's own comment on a dynamic; answers it as the one-row commentList. */
    private JsonObject submitComment(Map<String, String> p) {
        JsonObject g = guider(p);
        JsonObject d = dynamic(p.get("DynamicId"));
        if (g == null || d == null) {
            return envelope(FAILURE, "动态不存在或已删除", null);
        }
        if (blank(p.get("CommentContent"))) {
            return envelope(FAILURE, "评论内容不能为空", null);
        }
        JsonObject c = new JsonObject();
        c.addProperty("commentId", s.nextId("dynamicComments", "commentId"));
        c.addProperty("dynamicId", toInt(str(d, "dynamicId"), 0));
        c.addProperty("commenterId", toInt(str(g, "guiderId"), 0));
        c.addProperty("commentType", 1);
        c.addProperty("commentContent", p.get("CommentContent"));
        c.addProperty("created", now());
        s.table("dynamicComments").add(c);
        JsonObject result = new JsonObject();
        JsonArray list = new JsonArray();
        list.add(commentBean(c));
        result.add("commentList", list);
        return ok(result);
    }

    /** The guider's reply to a comment (ReplyType 0) or to a reply under it (ReplyType 1); answers the reply. */
    private JsonObject submitReply(Map<String, String> p) {
        JsonObject g = guider(p);
        if (g == null) {
            return envelope(FAILURE, "导购不存在", null);
        }
        if (blank(p.get("ReplyContent"))) {
            return envelope(FAILURE, "回复内容不能为空", null);
        }
        JsonObject comment;
        String toId;
        int toType;
        if (toInt(p.get("ReplyType"), 0) == 0) {
            comment = s.find("dynamicComments", "commentId", p.get("ReplyedId"));
            toId = comment == null ? "" : str(comment, "commenterId");
            toType = comment == null ? 0 : toInt(str(comment, "commentType"), 0);
        } else {
            JsonObject replied = s.find("dynamicReplies", "replyId", p.get("ReplyedId"));
            comment = replied == null ? null : s.find("dynamicComments", "commentId", str(replied, "commentId"));
            toId = replied == null ? "" : str(replied, "fromId");
            toType = replied == null ? 0 : toInt(str(replied, "fromType"), 0);
        }
        if (comment == null) {
            return envelope(FAILURE, "评论不存在或已删除", null);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("replyId", s.nextId("dynamicReplies", "replyId"));
        reply.addProperty("commentId", toInt(str(comment, "commentId"), 0));
        reply.addProperty("fromId", toInt(str(g, "guiderId"), 0));
        reply.addProperty("fromType", 1);
        reply.addProperty("toId", toInt(toId, 0));
        reply.addProperty("toType", toType);
        reply.addProperty("replyContent", p.get("ReplyContent"));
        reply.addProperty("created", now());
        s.table("dynamicReplies").add(reply);
        return ok(replyBean(reply));
    }

    private void removeComment(JsonObject c) {
        s.table("dynamicComments").remove(c);
        for (JsonObject reply : s.rowsOf("dynamicReplies", "commentId", str(c, "commentId"))) {
            s.table("dynamicReplies").remove(reply);
        }
    }

    /** Removes a comment on one of the guider's dynamics, with its replies. */
    private JsonObject deleteComment(Map<String, String> p) {
        JsonObject c = s.find("dynamicComments", "commentId", p.get("CommentId"));
        JsonObject d = c == null ? null : dynamic(str(c, "dynamicId"));
        if (d == null || !str(d, "guiderId").equals(p.get("GuiderId"))) {
            return envelope(FAILURE, "评论不存在或已删除", null);
        }
        removeComment(c);
        return ok(new JsonObject());
    }

    /** Removes a reply under a comment on one of the guider's dynamics. */
    private JsonObject deleteReply(Map<String, String> p) {
        JsonObject reply = s.find("dynamicReplies", "replyId", p.get("ReplyId"));
        JsonObject c = reply == null ? null : s.find("dynamicComments", "commentId", str(reply, "commentId"));
        JsonObject d = c == null ? null : dynamic(str(c, "dynamicId"));
        if (d == null || !str(d, "guiderId").equals(p.get("GuiderId"))) {
            return envelope(FAILURE, "回复不存在或已删除", null);
        }
        s.table("dynamicReplies").remove(reply);
        return ok(new JsonObject());
    }

    /** Who liked the dynamic, newest first, paged. */
    private JsonObject praises(Map<String, String> p) {
        if (dynamic(p.get("DynamicId")) == null) {
            return envelope(FAILURE, "动态不存在或已删除", null);
        }
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject praise : newestFirst(s.rowsOf("dynamicPraises", "dynamicId", p.get("DynamicId")))) {
            list.add(praiseBean(praise));
        }
        return ok(page(list, p, "praiseList"));
    }

    // ------------------------------------------------------------------------------------ messages

    /** The guider's comment and like messages, unread first, then newest first, paged. */
    private JsonObject messages(Map<String, String> p) {
        String guiderId = String.valueOf(p.get("GuiderId"));
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject m : newestFirst(s.rowsOf("commentMessages", "guiderId", guiderId))) {
            JsonObject c = s.find("customers", "customerId", str(m, "customerId"));
            JsonObject d = dynamic(str(m, "dynamicId"));
            JsonObject r = new JsonObject();
            r.addProperty("messageId", str(m, "messageId"));
            r.addProperty("customerId", str(m, "customerId"));
            r.addProperty("customerLogo", logoOf(c, 0));
            r.addProperty("customerName", nameOf(c, 0));
            r.addProperty("vipLevel", c == null ? "" : str(c, "vipLevel"));
            r.addProperty("messageType", str(m, "messageType"));
            r.addProperty("timeInfo", str(m, "created"));
            r.addProperty("dynamicId", str(m, "dynamicId"));
            r.addProperty("title", str(m, "title"));
            JsonArray pics = d == null ? new JsonArray() : d.getAsJsonArray("pics");
            r.addProperty("picUrl", pics.size() > 0 ? str(pics.get(0).getAsJsonObject(), "halfUrl") : "");
            r.addProperty("status", str(m, "status"));
            list.add(r);
        }
        list.sort(Comparator.comparingInt((JsonObject r) -> toInt(str(r, "status"), 0) == 0 ? 0 : 1));
        JsonObject result = page(list, p, "commentPraiseList");
        result.addProperty("noReadCommentMessageCount", unreadMessages(guiderId));
        return ok(result);
    }

    /** Marks all the guider's messages read. */
    private JsonObject readMessages(Map<String, String> p) {
        for (JsonObject m : s.rowsOf("commentMessages", "guiderId", String.valueOf(p.get("GuiderId")))) {
            m.addProperty("status", 1);
        }
        return ok(new JsonObject());
    }

    /** MessageId 0 clears all the guider's messages; another id removes that one. */
    private JsonObject deleteMessages(Map<String, String> p) {
        String messageId = p.get("MessageId");
        int removed = 0;
        for (JsonObject m : s.rowsOf("commentMessages", "guiderId", String.valueOf(p.get("GuiderId")))) {
            if ("0".equals(messageId) || str(m, "messageId").equals(messageId)) {
                s.table("commentMessages").remove(m);
                removed++;
            }
        }
        if (removed == 0 && !"0".equals(messageId)) {
            return envelope(FAILURE, "消息不存在或已删除", null);
        }
        return ok(new JsonObject());
    }

    // ------------------------------------------------------------------------ who may comment

    private JsonObject commentSet(Map<String, String> p) {
        JsonObject g = guider(p);
        if (g == null) {
            return envelope(FAILURE, "导购不存在", null);
        }
        profile(str(g, "guiderId")).addProperty("isOpenComment", toInt(p.get("IsOpenComment"), 0) == 1 ? 1 : 0);
        return ok(new JsonObject());
    }

    /** Keeps each customer's isCommentBlack (read by the customer list) in step with the blacklist. */
    private void markBlackListed() {
        for (JsonObject c : rows(s.table("customers"))) {
            boolean black = false;
            for (JsonObject b : s.rowsOf("commentBlackList", "customerId", str(c, "customerId"))) {
                black |= str(b, "guiderId").equals(str(c, "guiderId"));
            }
            c.addProperty("isCommentBlack", black ? "true" : "false");
        }
    }

    /** The customers the guider barred from commenting, paged. */
    private JsonObject blackList(Map<String, String> p) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject b : s.rowsOf("commentBlackList", "guiderId", String.valueOf(p.get("GuiderId")))) {
            JsonObject c = s.find("customers", "customerId", str(b, "customerId"));
            JsonObject r = new JsonObject();
            r.addProperty("customerId", toInt(str(b, "customerId"), 0));
            r.addProperty("customerName", nameOf(c, 0));
            r.addProperty("customerLogo", logoOf(c, 0));
            list.add(r);
        }
        return ok(page(list, p, "blackList"));
    }

    /** Type 1 puts the guider's customers on the blacklist, 0 takes them off. */
    private JsonObject submitBlackList(Map<String, String> p) {
        String guiderId = String.valueOf(p.get("GuiderId"));
        List<String> ids = ids(p.get("CustomerIds"));
        if (ids.isEmpty()) {
            return envelope(FAILURE, "请选择顾客", null);
        }
        for (String id : ids) {
            JsonObject c = s.find("customers", "customerId", id);
            if (c == null || !str(c, "guiderId").equals(guiderId)) {
                return envelope(FAILURE, "顾客不存在", null);
            }
        }
        boolean add = "1".equals(p.get("Type"));
        for (String id : ids) {
            List<JsonObject> existing = new ArrayList<JsonObject>();
            for (JsonObject b : s.rowsOf("commentBlackList", "guiderId", guiderId)) {
                if (str(b, "customerId").equals(id)) {
                    existing.add(b);
                }
            }
            if (add && existing.isEmpty()) {
                JsonObject b = new JsonObject();
                b.addProperty("guiderId", toInt(guiderId, 0));
                b.addProperty("customerId", toInt(id, 0));
                s.table("commentBlackList").add(b);
            } else if (!add) {
                for (JsonObject b : existing) {
                    s.table("commentBlackList").remove(b);
                }
            }
        }
        markBlackListed();
        return ok(new JsonObject());
    }
}
