package com.sylarix.module.base;

import android.content.Context;

import com.android.volley.ParseError;
import com.sylarix.androidframe.common.config.RequestConfig;
import com.sylarix.androidframe.framework.model.request.RequestModel;
import com.sylarix.businessframe.framework.model.request.volley.ApiRequestManager;
import com.sylarix.module.common.ActivityJsonListener;
import com.sylarix.module.common.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends server calls through {@link ApiRequestManager}. A call is a POST of form params to url:
 * "method" = the method name (e.g. ShopSupport.GetGuiderHome) and one param per body field
 * (values as text). A signed call also carries "token" (see RequestSigner) computed over the
 * fields that were in the body when {@link #addSign} was called.
 * The answer envelope goes to the listener; {@link #bind(Object)} cancels a screen's calls.
 */
public class HttpRequester {
    private static final String TAG = "HttpRequester";
    private static final String METHOD_KEY = "method";

    private RequestConfig config;
    private ApiRequestManager requestManager;
    /** Signed fields per method name, from addSign until requestWithSign. */
    private Map<String, JSONObject> signedFields = new HashMap<>();
    /** Tags of the calls sent for each screen. */
    private Map<Object, List<String>> tagsByOwner = new WeakHashMap<>();
    /**
     * Makes tags unique per requester, e.g. "X#1", "X#2". Cancelling one screen's calls leaves
     * another screen's calls of the same method running.
     */
    private int sequence;

    public HttpRequester(Context context, RequestConfig config) {
        this.config = config;
        this.requestManager = new ApiRequestManager(context);
    }

    /**
     * Marks the fields now in body as the signed ones for the next requestWithSign of method;
     * fields put later are sent unsigned.
     */
    public void addSign(JSONObject body, String method) throws JSONException {
        // Copied through its text, so fields put into body afterwards do not join the signed set.
        signedFields.put(method, new JSONObject(body.toString()));
    }

    public void request(String url, String method, JSONObject body, ActivityJsonListener listener) {
        // An unsigned call has no signed fields.
        send(url, method, new JSONObject(), body, listener);
    }

    public void requestWithSign(String url, String method, JSONObject body, ActivityJsonListener listener) {
        // Removed, so a signed set serves one call. Without a prior addSign the call goes out with
        // no signed fields.
        JSONObject signed = signedFields.remove(method);
        if (signed == null) {
            signed = new JSONObject();
        }
        JSONObject extras = new JSONObject();
        try {
            Iterator<String> keys = body.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Signed keys are left out of the plain fields and keep their addSign value, so
                // later changes to them in body are not passed on.
                if (!signed.has(key)) {
                    extras.put(key, body.get(key));
                }
            }
        } catch (JSONException e) {
            Logger.printException(TAG, e);
        }
        send(url, method, signed, extras, listener);
    }

    /** Cancels the calls sent for this screen that have not been answered yet. */
    public void bind(Object screen) {
        // Removed, so each tag is cancelled once and the screen's next calls start a new list.
        List<String> tags = tagsByOwner.remove(screen);
        if (tags == null) {
            return;
        }
        for (String tag : tags) {
            requestManager.cancel(tag);
        }
    }

    private void send(String url, String method, JSONObject signParams, JSONObject body,
                      ActivityJsonListener listener) {
        try {
            JSONObject postParams = new JSONObject();
            // Put first, so a body field named "method" replaces it.
            postParams.put(METHOD_KEY, method);
            Iterator<String> keys = body.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                postParams.put(key, body.get(key));
            }

            RequestModel model = new RequestModel(url, method, config.getRequestType(),
                    config.getRequestMode(), signParams, postParams);
            model.setTag(method + "#" + (++sequence));
            // A call whose listener has no owner is not tracked, and bind cannot cancel it.
            remember(listener.getOwner(), model.getTag());
            requestManager.sendRequest(model, listener);
        } catch (JSONException e) {
            Logger.printException(TAG, e);
            // A body that cannot be copied still ends the call through the listener, as a
            // ParseError.
            listener.onErrorResponse(new ParseError(e));
        }
    }

    private void remember(Object owner, String tag) {
        if (owner == null) {
            return;
        }
        List<String> tags = tagsByOwner.get(owner);
        if (tags == null) {
            tags = new ArrayList<>();
            tagsByOwner.put(owner, tags);
        }
        tags.add(tag);
    }
}
