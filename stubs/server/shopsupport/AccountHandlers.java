// Part of the stand-in for the app's ShopSupport server (see ShopSupportServer): the handlers of the account, home, settings and messages jobs.
package shopsupport;

import static shopsupport.ShopSupportServer.FAILURE;
import static shopsupport.ShopSupportServer.WARNING;
import static shopsupport.ShopSupportServer.envelope;
import static shopsupport.ShopSupportServer.ok;
import static shopsupport.ShopSupportServer.page;
import static shopsupport.ShopSupportServer.rows;
import static shopsupport.ShopSupportServer.str;
import static shopsupport.ShopSupportServer.toInt;
import static shopsupport.ShopSupportServer.today;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

class AccountHandlers {
    private final ShopSupportServer s;
    private final Random random = new Random();

    AccountHandlers(ShopSupportServer s) {
        this.s = s;
        s.on("GetGuiderMobileLogin", this::login);
        s.on("GetGuiderVerifyCode", this::verifyCode);
        s.on("ModifyGuiderPwd", this::modifyPassword);
        s.on("BindGuiderMobileAccount", this::bindMobile);
        s.on("UpdateGuiderAgreement", this::updateAgreement);
        s.on("GetGuiderAppHotFix", this::hotFix);
        s.on("GetGuiderHome", this::home);
        s.on("GetGuiderStatus", this::status);
        s.on("IsExistGuider", this::existGuider);
        s.on("BindGuiderTaobaoAccount", this::bindTaobao);
        s.on("GetGuiderVersionInfo", this::versionInfo);
        s.on("SubmitGuiderAdvise", this::advise);
        s.on("GetGuiderQuestionList", this::questions);
        s.on("GetGuiderMessageList", this::messages);
        s.on("GetGuiderMessageDetail", this::messageDetail);
        s.on("DeleteGuiderMessage", this::deleteMessage);
        s.on("GetBusinessMsgTips", this::msgTips);
        s.on("SetBusinessMsgTips", this::setMsgTips);
    }

    private JsonObject login(Map<String, String> p) {
        JsonObject g = s.find("guiders", "mobile", p.get("Mobile"));
        if (g == null || !str(g, "password").equals(p.get("Password"))) {
            return envelope(FAILURE, "手机号或密码错误", null);
        }
        JsonObject result = g.deepCopy();
        result.remove("password");
        return ok(result);
    }

    private JsonObject verifyCode(Map<String, String> p) {
        String mobile = p.get("Mobile");
        JsonObject g = s.find("guiders", "mobile", mobile);
        // Type 1: forgotten password, the mobile must belong to a guider; Type 0: binding, it must be free.
        if ("1".equals(p.get("Type")) && g == null) {
            return envelope(FAILURE, "该手机号未注册", null);
        }
        if ("0".equals(p.get("Type")) && g != null) {
            return envelope(FAILURE, "该手机号已被绑定", null);
        }
        String code = String.valueOf(100000 + random.nextInt(900000));
        // the SMS that carries the code to the guider's phone
        JsonObject sms = new JsonObject();
        sms.addProperty("mobile", mobile);
        sms.addProperty("checkCode", code);
        s.table("smsOutbox").add(sms);
        JsonObject result = new JsonObject();
        result.addProperty("checkCode", code);
        return ok(result);
    }

    private JsonObject modifyPassword(Map<String, String> p) {
        JsonObject g = s.find("guiders", "mobile", p.get("Mobile"));
        if (g == null) {
            return envelope(FAILURE, "该手机号未注册", null);
        }
        g.addProperty("password", p.get("Password"));
        return ok(new JsonObject());
    }

    private JsonObject bindMobile(Map<String, String> p) {
        JsonObject g = s.find("guiders", "guiderId", p.get("GuiderId"));
        if (g == null) {
            return envelope(FAILURE, "导购不存在", null);
        }
        if (s.find("guiders", "mobile", p.get("Mobile")) != null) {
            return envelope(FAILURE, "该手机号已被绑定", null);
        }
        g.addProperty("mobile", p.get("Mobile"));
        g.addProperty("password", p.get("Password"));
        g.addProperty("isBindMobile", 1);
        return ok(new JsonObject());
    }

    private JsonObject updateAgreement(Map<String, String> p) {
        JsonObject g = s.find("guiders", "guiderId", p.get("GuiderId"));
        if (g == null) {
            return envelope(FAILURE, "导购不存在", null);
        }
        g.addProperty("isShowAgreement", 0);
        return ok(new JsonObject());
    }

    private JsonObject home(Map<String, String> p) {
        JsonObject g = s.find("guiders", "guiderId", p.get("GuiderId"));
        if (g == null) {
            return envelope(FAILURE, "导购不存在", null);
        }
        JsonObject result = new JsonObject();
        for (String key : new String[]{"isBindTaoBao", "isBindBank", "isSelfOrderTrade", "isBindWechatPulic",
                "appType", "appName", "appLogo", "storeName", "majorBusines", "appDownloadUrl", "guiderAlias",
                "customerServiceType", "isShowWholesaleMall", "guiderType", "maxVIPLevel", "isOpenBrand"}) {
            if (g.has(key)) {
                result.add(key, g.get(key));
            }
        }
        String month = today().substring(0, 7);
        double fee = monthFee(str(g, "guiderId"), month);
        int ranking = 1;
        for (JsonObject other : rows(s.table("guiders"))) {
            if (monthFee(str(other, "guiderId"), month) > fee) {
                ranking++;
            }
        }
        double commission = 0;
        for (JsonObject o : rows(s.table("orders"))) {
            if (str(o, "guiderId").equals(str(g, "guiderId")) && str(o, "created").startsWith(month)) {
                commission += o.get("commission").getAsDouble();
            }
        }
        int customers = 0;
        int today = 0;
        for (JsonObject c : rows(s.table("customers"))) {
            if (str(c, "guiderId").equals(str(g, "guiderId"))) {
                customers++;
                if (str(c, "created").startsWith(today())) {
                    today++;
                }
            }
        }
        int unread = 0;
        for (JsonObject m : rows(s.table("commentMessages"))) {
            if (str(m, "guiderId").equals(str(g, "guiderId")) && toInt(str(m, "status"), 0) == 0) {
                unread++;
            }
        }
        result.addProperty("thisMonthTotalFee", fee);
        result.addProperty("thisMonthCommission", commission);
        result.addProperty("rangking", ranking);
        result.addProperty("customerNum", customers);
        result.addProperty("customerTodayNum", today);
        result.addProperty("noReadCommentMessageCount", unread);
        return ok(result);
    }

    private double monthFee(String guiderId, String month) {
        double fee = 0;
        for (JsonObject o : rows(s.table("orders"))) {
            if (str(o, "guiderId").equals(guiderId) && str(o, "created").startsWith(month)) {
                fee += o.get("totalFee").getAsDouble();
            }
        }
        return fee;
    }

    /** guiderStatus: 1 active, 2 no longer with the store. */
    private JsonObject status(Map<String, String> p) {
        JsonObject g = s.find("guiders", "guiderId", p.get("GuiderId"));
        if (g == null) {
            return envelope(FAILURE, "导购不存在", null);
        }
        JsonObject result = new JsonObject();
        result.addProperty("guiderStatus", g.has("guiderStatus") ? g.get("guiderStatus").getAsInt() : 1);
        return ok(result);
    }

    /** The guider whose bound Taobao account has this nick (isGuiderStatus 0 when there is none). */
    private JsonObject existGuider(Map<String, String> p) {
        JsonObject result = new JsonObject();
        JsonObject g = null;
        for (JsonObject row : rows(s.table("guiders"))) {
            if (str(row, "nick").equals(p.get("UserNick")) && "1".equals(str(row, "isBindTaoBao"))) {
                g = row;
            }
        }
        if (g == null) {
            result.addProperty("isGuiderStatus", 0);
            return ok(result);
        }
        result = g.deepCopy();
        result.remove("password");
        result.addProperty("isGuiderStatus", 1);
        return ok(result);
    }

    private JsonObject bindTaobao(Map<String, String> p) {
        JsonObject g = s.find("guiders", "guiderId", p.get("GuiderId"));
        String nick = p.get("TaobaoAccount");
        if (g == null) {
            return envelope(FAILURE, "导购不存在", null);
        }
        if (nick == null || nick.isEmpty()) {
            return envelope(FAILURE, "淘宝账号不能为空", null);
        }
        for (JsonObject row : rows(s.table("guiders"))) {
            if (row != g && str(row, "nick").equals(nick) && "1".equals(str(row, "isBindTaoBao"))) {
                return envelope(WARNING, "该淘宝账号已绑定其他导购", null);
            }
        }
        g.addProperty("nick", nick);
        g.addProperty("isBindTaoBao", 1);
        return ok(new JsonObject());
    }

    /** The newest release for the app type; updateFlag when it is newer than the app's Version. */
    private JsonObject versionInfo(Map<String, String> p) {
        JsonObject latest = null;
        for (JsonObject v : rows(s.table("appVersions"))) {
            if (str(v, "appType").equals(p.get("AppType"))
                    && (latest == null || compareVersions(str(v, "versionCode"), str(latest, "versionCode")) > 0)) {
                latest = v;
            }
        }
        JsonObject result = new JsonObject();
        boolean newer = latest != null && compareVersions(str(latest, "versionCode"), p.get("Version")) > 0;
        result.addProperty("updateFlag", newer ? "1" : "0");
        if (newer) {
            for (String key : new String[]{"versionCode", "updateUrl", "description", "title", "forceUpdate"}) {
                result.addProperty(key, str(latest, key));
            }
        }
        return ok(result);
    }

    /** Compares dotted version numbers ("1.0.10" after "1.0.9"); a missing version is the oldest. */
    private static int compareVersions(String a, String b) {
        String[] x = a == null || a.isEmpty() ? new String[0] : a.split("\\.");
        String[] y = b == null || b.isEmpty() ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = (i < x.length ? toInt(x[i], 0) : -1) - (i < y.length ? toInt(y[i], 0) : -1);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private JsonObject advise(Map<String, String> p) {
        String content = p.get("AdviseContent");
        if (content == null || content.trim().isEmpty()) {
            return envelope(FAILURE, "反馈内容不能为空", null);
        }
        JsonObject advise = new JsonObject();
        for (String key : new String[]{"GuiderId", "AdviseContent", "Mobile", "QQ", "DeviceModel", "DeviceSysName",
                "DeviceSysVersion", "AppVersion"}) {
            advise.addProperty(key, p.get(key));
        }
        advise.addProperty("created", today());
        s.table("advises").add(advise);
        return ok(new JsonObject());
    }

    private JsonObject questions(Map<String, String> p) {
        return ok(page(rows(s.table("guiderQuestions")), p, "questionList"));
    }

    /** The guider's messages from the asked sources, newest first. */
    private JsonObject messages(Map<String, String> p) {
        List<String> from = new ArrayList<String>();
        for (String f : (p.get("MessageFrom") == null ? "" : p.get("MessageFrom")).split(",")) {
            from.add(f.trim());
        }
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject m : rows(s.table("guiderMessages"))) {
            if (str(m, "guiderId").equals(p.get("GuiderId")) && from.contains(str(m, "messageFrom"))) {
                list.add(m);
            }
        }
        list.sort((a, b) -> str(b, "created").compareTo(str(a, "created")));
        return ok(page(list, p, "shopMessages"));
    }

    /** One message; reading it marks it read. */
    private JsonObject messageDetail(Map<String, String> p) {
        JsonObject m = s.find("guiderMessages", "messageId", p.get("MessageId"));
        if (m == null) {
            return envelope(FAILURE, "消息不存在", null);
        }
        m.addProperty("readed", "1");
        JsonObject result = m.deepCopy();
        result.addProperty("sendTime", str(m, "created"));
        return ok(result);
    }

    /** MessageId 0 clears all of the guider's messages. */
    private JsonObject deleteMessage(Map<String, String> p) {
        String messageId = p.get("MessageId");
        boolean all = "0".equals(messageId);
        int deleted = 0;
        for (int i = s.table("guiderMessages").size() - 1; i >= 0; i--) {
            JsonObject m = s.table("guiderMessages").get(i).getAsJsonObject();
            if (str(m, "guiderId").equals(p.get("GuiderId")) && (all || str(m, "messageId").equals(messageId))) {
                s.table("guiderMessages").remove(i);
                deleted++;
            }
        }
        if (!all && deleted == 0) {
            return envelope(FAILURE, "消息不存在", null);
        }
        return ok(new JsonObject());
    }

    /** The guider's reminder switches; no row yet means every reminder on and no quiet hours. */
    private JsonObject msgTips(Map<String, String> p) {
        if (s.find("guiders", "guiderId", p.get("GuiderId")) == null) {
            return envelope(FAILURE, "导购不存在", null);
        }
        JsonObject tips = s.find("msgTips", "guiderId", p.get("GuiderId"));
        JsonObject result = new JsonObject();
        for (String key : new String[]{"freshMember", "memberUpdate", "memberBirthday", "freshOrder"}) {
            result.addProperty(key, tips == null ? "1" : str(tips, key));
        }
        if (tips != null && !str(tips, "startTime").isEmpty()) {
            result.addProperty("startTime", str(tips, "startTime"));
            result.addProperty("endTime", str(tips, "endTime"));
        }
        return ok(result);
    }

    private JsonObject setMsgTips(Map<String, String> p) {
        if (s.find("guiders", "guiderId", p.get("GuiderId")) == null) {
            return envelope(FAILURE, "导购不存在", null);
        }
        JsonObject tips = s.find("msgTips", "guiderId", p.get("GuiderId"));
        if (tips == null) {
            tips = new JsonObject();
            tips.addProperty("guiderId", p.get("GuiderId"));
            s.table("msgTips").add(tips);
        }
        String[][] fields = {{"FreshMember", "freshMember"}, {"MemberUpdate", "memberUpdate"},
                {"MemberBirthday", "memberBirthday"}, {"FreshOrder", "freshOrder"}, {"StartTime", "startTime"},
                {"EndTime", "endTime"}};
        for (String[] f : fields) {
            tips.addProperty(f[1], p.get(f[0]) == null ? "" : p.get(f[0]));
        }
        return ok(new JsonObject());
    }

    /** The newest patch for the app type and Version (a patch row without appVersion fits every version). */
    private JsonObject hotFix(Map<String, String> p) {
        JsonObject latest = null;
        for (JsonObject h : rows(s.table("hotFixes"))) {
            boolean fits = str(h, "appType").equals(p.get("AppType"))
                    && (!h.has("appVersion") || str(h, "appVersion").equals(p.get("Version")));
            if (fits && (latest == null || h.get("hotFixVersion").getAsInt() > latest.get("hotFixVersion").getAsInt())) {
                latest = h;
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("isFixVersion", latest == null ? 0 : 1);
        result.addProperty("hotFixVersion", latest == null ? "0" : str(latest, "hotFixVersion"));
        result.addProperty("serverUrl", latest == null ? "" : str(latest, "serverUrl"));
        return ok(result);
    }

}
