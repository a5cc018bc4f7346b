package com.sylarix.androidframe.framework.model.request;

import org.json.JSONObject;

/**
 * One request for ApiRequestManager: the address, the method name, how it is sent (type 4 = POST
 * of form params, type 3 = GET with the params in the address), the de-dupe mode (1 = skip while
 * a request with the same tag is pending), the params to sign and the plain params.
 */
public class RequestModel {
    private String url;
    private String methodName;
    private int requestType;
    private int requestMode;
    private JSONObject signParams;
    private JSONObject postParams;
    /**
     * Not set by the constructor, so it stays null until setTag.
     */
    private String tag;

    /**
     * The JSON objects are kept by reference, so later changes to them reach the request.
     */
    public RequestModel(String url, String methodName, int requestType, int requestMode,
                        JSONObject signParams, JSONObject postParams) {
        this.url = url;
        this.methodName = methodName;
        this.requestType = requestType;
        this.requestMode = requestMode;
        this.signParams = signParams;
        this.postParams = postParams;
    }

    public String getUrl() {
        return url;
    }

    public String getMethodName() {
        return methodName;
    }

    public int getRequestType() {
        return requestType;
    }

    public int getRequestMode() {
        return requestMode;
    }

    public JSONObject getSignParams() {
        return signParams;
    }

    public JSONObject getPostParams() {
        return postParams;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
