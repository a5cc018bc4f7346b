/*
 * Sends signed API calls through one Volley queue, turning a RequestModel into a form POST with a
 * parameter map (type 4) or a GET to a fully built URL (type 3). Each request's tag is added to
 * pendingTags by sendRequest and removed by the queue's finish listener, so mode 1 callers drop a
 * call while one with the same tag is still in flight. The RequestCallback gets onRequestStart,
 * then either the offline notice and onRequestEnd, or onAddTag followed by Volley's own delivery.
 */
package com.sylarix.businessframe.framework.model.request.volley;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.androidframe.framework.model.request.RequestModel;
import com.sylarix.businessframe.framework.model.request.RequestSigner;
import com.sylarix.module.common.Logger;
import com.sylarix.module.util.ConnectionUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequestManager {
	private Context context;
	private RequestQueue requestQueue;
	/**
	 * Synchronized wrapper, so each add, remove and contains call is atomic on its own.
	 */
	private Set<String> pendingTags;

	private static final String TAG = "RequestApi";

	public ApiRequestManager(Context cxt) {
		requestQueue = Volley.newRequestQueue(cxt);
		context = cxt;
		pendingTags = Collections.synchronizedSet(new HashSet<String>());
		requestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
			@Override
			public void onRequestFinished(Request<Object> request) {
				// Clearing the finished request's tag lets a later mode 1 call with the same tag
				// be sent again.
				pendingTags.remove(request.getTag());
			}
		});
	}

	public void sendRequest(RequestModel model, RequestCallback listener) throws JSONException {
		String requestDataStr = null;
		Map<String, String> params = null;
		// 类型4：以参数表POST请求；类型3：以拼接好的地址GET请求
		if (model.getRequestType() == 4) {
			params = buildParamMap(model);
			if (StringUtils2.isEmpty(model
					.getTag())) {
				// The default tag joins URL, method name and the map's toString, e.g. url "u",
				// method "m" and params {a=1} give "um{a=1}".
				model.setTag(model.getUrl() + model.getMethodName() + params.toString());
			}
		} else if (model.getRequestType() == 3) {
			requestDataStr = buildBodyString(model);
			if (StringUtils2.isEmpty(model
					.getTag())) {
				// For GET the signed URL is the tag, so calls with identical parameters and token
				// share a tag.
				model.setTag(requestDataStr);
			}
		} else {
			throw new IllegalArgumentException("un support request type");
		}

		// 模式1下同一tag已在集合中时不再发送
		if (model.getRequestMode() == 1
				&& pendingTags.contains(model.getTag())) {
			return;
		} else {
			// Outside mode 1 a repeated tag is still sent, and the set holds one copy of it.
			if (!pendingTags.contains(model.getTag())) {
				pendingTags.add(model.getTag());
			}
		}

		listener.onRequestStart();
		// 没有网络的时候只通知
		if (!ConnectionUtil.isNetworkAvailable(context)) {
			listener.onNetErrorResponse(null, false);
			listener.onRequestEnd();

			if (model.getRequestMode() == 1) {
				// Only mode 1 clears the tag here, because no request reaches the queue to fire
				// the finish listener.
				pendingTags.remove(model.getTag());
			}

			return;
		}

		if (model.getRequestType() == 4) {
			MapJsonRequest request = new MapJsonRequest(model.getUrl(),
					params, listener);
			request.setTag(model.getTag());
			listener.onAddTag(model.getTag());
			requestQueue.add(request);
			Logger.log(TAG, request.getUrl() + " --method:" + model.getMethodName() + " -- params:" + params);
		} else if (model.getRequestType() == 3) {
			JsonParamRequest request = new JsonParamRequest(Request.Method.GET, requestDataStr, null, listener);
			// 设置tag等参数
			request.setTag(model.getTag());
			listener.onAddTag(model.getTag());

			Logger.log(TAG, "" + requestDataStr);
			// 添加请求
			requestQueue.add(request);
		}

	}
	/**
	 * Signs the sign params with the method name into a token, then copies sign and post params as
	 * strings into one JSON object that RequestSigner turns into the URL. Post params are written
	 * last, so a post key equal to a sign key or to "token" replaces the earlier value. names() is
	 * read only when length is positive.
	 */
	private String buildBodyString(RequestModel model) throws JSONException {
		RequestSigner s = new RequestSigner();
		JSONObject body = new JSONObject();

		JSONObject get = model.getSignParams();
		if (get.length() > 0) {
			String token = s.createToken(get, model.getMethodName());
			body.put("token", token);
			for (int i = 0; i < get.length(); i++) {
				body.put(get.names().getString(i),
						get.getString(get.names().getString(i)));
			}
		}

		JSONObject post = model.getPostParams();
		for (int i = 0; i < post.length(); i++) {
			body.put(post.names().getString(i),
					post.getString(post.names().getString(i)));
		}


		return s.buildUrl(model.getUrl(), model.getMethodName(), body);
	}

	/**
	 * Same merge and last-write-wins order as buildBodyString, but into a map used as POST form
	 * fields.
	 */
	private Map<String, String> buildParamMap(RequestModel model) throws JSONException {
		RequestSigner s = new RequestSigner();
		Map<String, String> params = new HashMap<>();

		JSONObject get = model.getSignParams();
		if (get.length() > 0) {
			String token = s.createToken(get, model.getMethodName());
			params.put("token", token);
			for (int i = 0; i < get.length(); i++) {
				params.put(get.names().getString(i),
						get.getString(get.names().getString(i)));
			}
		}

		JSONObject post = model.getPostParams();
		for (int i = 0; i < post.length(); i++) {
			params.put(post.names().getString(i),
					post.getString(post.names().getString(i)));
		}

		return params;
	}

	public void cancel(String tag) {
		// Null or empty tags are ignored.
		if (!StringUtils2.isEmpty(tag)) {
			requestQueue.cancelAll(tag);
		}
	}
}
