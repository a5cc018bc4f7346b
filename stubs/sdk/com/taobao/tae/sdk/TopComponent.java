// Stand-in for the Taobao TAE SDK (not served by any registry): TOP API calls.
// With no Taobao sign-in there is no session, so every call gets TOP's error answer for a
// missing session instead of data.
package com.taobao.tae.sdk;

import com.taobao.tae.sdk.model.Result;

import java.util.Map;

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
        result.data = "{\"error_response\":{\"code\":27,\"msg\":\"Invalid session\"}}";
        return result;
    }
}
