/*
 * Wraps Volley's JSON object request so that one ActivityJsonListener receives both the parsed
 * response and any error, and every request gets the same retry policy.
 */
package com.sylarix.module.base;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;
import com.sylarix.module.common.ActivityJsonListener;

import java.util.Map;

import org.json.JSONObject;

/**
 * 网络访问 Request , 以json 格式返回。
 */
class HeaderJsonRequest extends JsonObjectRequest {

	public HeaderJsonRequest(String url, JSONObject jsonObject, ActivityJsonListener listener) {
		super(url, jsonObject, listener, listener);
		// A 20 s timeout and one retry; with a backoff multiplier of 1, the retry's timeout
		// doubles to 40 s.
		setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1f));
	}

	public HeaderJsonRequest(int method, String url, JSONObject jsonObject, ActivityJsonListener listener) {
		super(method, url, jsonObject, listener, listener);
		setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1f));
	}

	public HeaderJsonRequest(int method, String url, Map<String, String> params, int flag, ActivityJsonListener listener) {
		// The map is sent as the JSON body and also kept for getParams.
		super(method, url, new JSONObject(params), listener, listener);
		this.params = params;
		setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1f));
	}

	private Map<String, String> params;

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		return params;
	}
}
