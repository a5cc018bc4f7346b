package com.sylarix.module.a;

import com.sylarix.module.common.ApiResult;

import org.json.JSONObject;

/** Answer envelope with short readers of Result fields ("" / 0 when missing). */
public class a extends ApiResult {

    public a(JSONObject json) {
        super(json);
    }

    /** Result field as text. */
    public String e(String key) {
        return getResultString(key);
    }

    /** Result field as int. */
    public int d(String key) {
        return getResultInt(key);
    }

    /** Result field as a number (0 when missing or not a number). */
    public Double f(String key) {
        try {
            // Any exception from getDouble, such as for a missing or non-numeric field, yields 0.
            // The result is never null.
            return Double.valueOf(getDouble(key));
        } catch (Exception e) {
            return Double.valueOf(0);
        }
    }
}
