// Part of the stand-in for the app's ShopSupport server (see ShopSupportServer): the handlers of the account, home, settings and messages jobs.
package shopsupport;

import static shopsupport.ShopSupportServer.FAILURE;
import static shopsupport.ShopSupportServer.envelope;
import static shopsupport.ShopSupportServer.ok;
import static shopsupport.ShopSupportServer.page;
import static shopsupport.ShopSupportServer.rows;
import static shopsupport.ShopSupportServer.str;
import static shopsupport.ShopSupportServer.toInt;
import static shopsupport.ShopSupportServer.today;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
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
        s.on("GetGuiderAppHotFix", p -> ok(new JsonObject()));
        s.on("GetGuiderHome", this::home);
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
            if (str(m, "guiderId").equals(str(g, "guiderId")) && "0".equals(str(m, "isRead"))) {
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

}
