// Stand-in for the Taobao TAE SDK (not served by any registry): TOP API calls.
// Without a Taobao sign-in there is no session, so a call gets TOP's error answer for a missing
// session; with one, alibaba.tae.user.get answers the signed-in user.
package com.taobao.tae.sdk;

import com.taobao.tae.sdk.model.Result;
import com.taobao.tae.sdk.model.Session;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TopComponent {

    private static TopComponent instance;

    private TopComponent() {
    }

    public static synchronized TopComponent getInstance() {
        if (instance == null) {
            instance = new TopComponent();
        }
        return instance;
    }

    public Result<String> invoke(Map<String, String> params) {
        Result<String> result = new Result<String>();
        Session session = TaeSDK.getSession();
        if (session != null && "alibaba.tae.user.get".equals(params.get("method"))) {
            // the signed-in user; "value" is itself JSON text, as TOP sends it
            try {
                JSONObject value = new JSONObject();
                value.put("nick", session.getUser().nick);
                value.put("avatar", session.getUser().avatarUrl == null ? "" : session.getUser().avatarUrl);
                value.put("authentication", 1);
                JSONObject response = new JSONObject();
                response.put("value", value.toString());
                result.data = new JSONObject().put("alibaba_tae_user_get_response", response).toString();
                return result;
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        result.data = "{\"error_response\":{\"code\":27,\"msg\":\"Invalid session\"}}";
        return result;
    }
}
