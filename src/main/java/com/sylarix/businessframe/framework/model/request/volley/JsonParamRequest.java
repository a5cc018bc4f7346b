/*
 * Wraps Volley's JsonObjectRequest so one RequestCallback serves as both success and error
 * listener, with a shared retry policy.
 */
package com.sylarix.businessframe.framework.model.request.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.Map;

import org.json.JSONObject;

public class JsonParamRequest extends JsonObjectRequest {

	private Map<String, String> params;

	/***
	 * 创建一个json请求
	 * 
	 * @param url
	 * @param jsonRequest
	 * @param listener
	 */
	public JsonParamRequest(String url, JSONObject jsonRequest,
			RequestCallback listener) {
		super(url, jsonRequest, listener, listener);

		// 20000 ms first timeout and one retry; the multiplier 1.0 makes the retry wait 20000 +
		// 20000 × 1.0 = 40000 ms.
		this.setRetryPolicy(new DefaultRetryPolicy(20000,
				1,
				1.0f));
	}

	/***
	 * 创建一个json请求
	 * 
	 * @param method
	 * @param url
	 * @param jsonRequest
	 * @param listener
	 */
	public JsonParamRequest(int method, String url, JSONObject jsonRequest,
			RequestCallback listener) {
		super(method, url, jsonRequest, listener, listener);

		this.setRetryPolicy(new DefaultRetryPolicy(20000,
				1,
				1.0f));
	}

	/***
	 * 创建一个json请求
	 * 
	 * @param method
	 * @param url
	 * @param mapParam
	 * @param protocolVersion
	 * @param listener
	 */
	public JsonParamRequest(int method, String url,
			Map<String, String> mapParam, int protocolVersion,
			RequestCallback listener) {
		// The map becomes the JSON body and is also kept for getParams.
		super(method, url, new JSONObject(mapParam), listener, listener);

		this.params = mapParam;
		this.setRetryPolicy(new DefaultRetryPolicy(20000,
				1,
				1.0f));
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		// Holds the map only after the map constructor; the other two leave it null.
		return params;
	}
}
