package com.sylarix.module.common;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server's answer envelope {"Code": "...", "Message": "...", "Result": ...}.
 * Code "000" = success, "001" = warning (a business condition, e.g. out of stock),
 * "002" = no data, "003" = duplicate. Result is a JSON object, usually sent as a string;
 * lists carry their count in Result's "total".
 */
public class ApiResult {
    private static final String TAG = "ApiResult";

    private JSONObject json;

    public ApiResult(JSONObject json) {
        // A null envelope gives Code "", so isSuccess is false and isFailure is true.
        this.json = json != null ? json : new JSONObject();
    }

    public String getCode() {
        // Code is compared as text: a numeric 0 reads as "0", not "000".
        return json.optString("Code", "");
    }

    public String getMessage() {
        return json.optString("Message", "");
    }

    public boolean hasMessage() {
        return getMessage().length() > 0;
    }

    public boolean isSuccess() {
        return "000".equals(getCode());
    }

    public boolean isWarning() {
        return "001".equals(getCode());
    }

    public boolean isNoData() {
        return "002".equals(getCode());
    }

    public boolean isDuplicate() {
        return "003".equals(getCode());
    }

    /** Neither success nor warning. */
    public boolean isFailure() {
        // "002" no data and "003" duplicate also count as failures, as does an empty Code.
        return !isSuccess() && !isWarning();
    }

    /** Result as text ("" when absent). */
    public String getResponse() {
        return getResult();
    }

    /** Result as text ("" when absent). */
    public String getResult() {
        Object result = json.opt("Result");
        // A JSON null counts as absent. An object gives its JSON text; a string is returned as is.
        if (result == null || result == JSONObject.NULL) {
            return "";
        }
        return result.toString();
    }

    public String getData() {
        return getResult();
    }

    public String getContent() {
        return getResult();
    }

    private JSONObject resultObject() throws JSONException {
        Object result = json.opt("Result");
        if (result instanceof JSONObject) {
            return (JSONObject) result;
        }
        // Result sent as text is parsed; an absent Result gives "" and JSONException.
        return new JSONObject(getResult());
    }

    /** A field of the Result object ("" when absent); throws when Result is missing. */
    public String getString(String key) throws JSONException {
        return resultObject().optString(key, "");
    }

    // Fields of the Result object; these throw when Result or the field is missing.

    public int getInt(String key) throws JSONException {
        // org.json also accepts a numeric string such as "5" here.
        return resultObject().getInt(key);
    }

    public double getDouble(String key) throws JSONException {
        return resultObject().getDouble(key);
    }

    // Fields of the Result object that give "" / 0 when Result or the field is missing.

    public String getValue(String key) {
        try {
            return resultObject().optString(key, "");
        } catch (JSONException e) {
            Logger.error(TAG, "no Result object for " + key + ": " + e.getMessage());
            return "";
        }
    }

    public String getData(String key) {
        return getValue(key);
    }

    public String getDataValue(String key) {
        return getValue(key);
    }

    public String getResultString(String key) {
        return getValue(key);
    }

    public String getResultField(String key) {
        return getValue(key);
    }

    public int getResultInt(String key) {
        try {
            // Gives 0 when the field is missing or not numeric.
            return resultObject().optInt(key, 0);
        } catch (JSONException e) {
            Logger.error(TAG, "no Result object for " + key + ": " + e.getMessage());
            return 0;
        }
    }

    public int getTotal() {
        // E.g. {"Result":"{\"total\":35}"} gives 35; with no Result it gives 0.
        return getResultInt("total");
    }

    public int getTotalCount() {
        return getResultInt("total");
    }
}
