package com.sylarix.businessframe.framework.model.request;

import com.sylarix.androidframe.common.util.encrypt.EncryptUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs request params and builds GET addresses.
 * token = lower-case hex MD5 (UTF-8) of: methodName + "&" + "k1=v1&k2=v2..." with the signed
 * params sorted by key and the values as sent (JSONObject.getString).
 */
public class RequestSigner {

    /**
     * e.g. method "user.get" with params {b:"2", a:"1"} hashes "user.get&a=1&b=2". A null method
     * counts as "", and with no params only the method is hashed.
     */
    public String createToken(JSONObject signParams, String methodName) throws JSONException {
        List<String> keys = new ArrayList<>();
        Iterator<String> it = signParams.keys();
        while (it.hasNext()) {
            keys.add(it.next());
        }
        // Sorting makes the token independent of the JSONObject's key order, which is unspecified.
        Collections.sort(keys);

        StringBuilder text = new StringBuilder(methodName == null ? "" : methodName);
        for (String key : keys) {
            // Values are hashed as text without URL-encoding, unlike buildUrl.
            text.append("&").append(key).append("=").append(signParams.getString(key));
        }
        return EncryptUtils.encrypt(text.toString());
    }

    /**
     * url?method=methodName&k=v... with every param of body URL-encoded (UTF-8), in body order.
     */
    public String buildUrl(String url, String methodName, JSONObject body) throws JSONException {
        StringBuilder result = new StringBuilder(url);
        // With a query already in url, the params are appended with "&".
        result.append(url.contains("?") ? "&" : "?");
        result.append("method=").append(encode(methodName));
        Iterator<String> it = body.keys();
        while (it.hasNext()) {
            String key = it.next();
            result.append("&").append(encode(key)).append("=").append(encode(body.getString(key)));
        }
        return result.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this is not reached.
            throw new IllegalStateException(e);
        }
    }
}
