/*
 * A Volley POST that sends a string map as form parameters and parses the reply body into a
 * JSONObject for the RequestCallback, which also receives errors.
 */
package com.sylarix.businessframe.framework.model.request.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MapJsonRequest extends Request {

	private Response.Listener<JSONObject> listener;

	private Map<String, String> params;

	@Override
	protected void deliverResponse(Object response) {
		// The cast holds because parseNetworkResponse succeeds only with a JSONObject.
		dispatchJson((JSONObject) response);
	}

	public MapJsonRequest(String url, Map<String, String> params, RequestCallback listener) {
		super(Method.POST, url, listener);
		this.listener = listener;
		this.params = params;
		// One retry with multiplier 1.0: 50000000 ms for the first try, then 100000000 ms.
		setRetryPolicy(new DefaultRetryPolicy(50000000, 1, 1.0f));
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		return params;
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		Response<JSONObject> volleyResponse = null;
		try {
			// Decodes with the charset from the response headers, or Volley's default when none is
			// given. An unknown charset or malformed JSON becomes a ParseError passed to the error
			// listener rather than a thrown exception.
			String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			volleyResponse = Response.success(new JSONObject(jsonString),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			volleyResponse = Response.error(new ParseError(e));
		} catch (JSONException je) {
			volleyResponse = Response.error(new ParseError(je));
		}

		return volleyResponse;
	}

	protected void dispatchJson(JSONObject response) {
		listener.onResponse(response);
	}
}
