// Part of the stand-in for the app's ShopSupport server (see ShopSupportServer): the handlers of the customer jobs.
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

class CustomerHandlers {
    private final ShopSupportServer s;

    CustomerHandlers(ShopSupportServer s) {
        this.s = s;
        s.on("GetGuiderCustomerList", this::customers);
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

}
