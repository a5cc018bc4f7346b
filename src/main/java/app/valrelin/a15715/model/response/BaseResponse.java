/*
 * Wraps a reply JSON and offers its status and typed lookups. The constructor reads Code and
 * Message, which isSuccess and isWarning compare with "000" and "001". Getters for top-level keys
 * return null on a JSONException. getInt2 and getResultString parse the "Result" text again on
 * every call and fall back to 0 or "".
 */
package app.valrelin.a15715.model.response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sylarix.module.common.Logger;

public class BaseResponse {

	/**
	 * Becomes null when Code is missing, because getString2 returns null; isSuccess and isWarning
	 * are then both false.
	 */
	private String code = "";
	private String message = "";
	private JSONObject json;

	public BaseResponse(JSONObject json) {
		this.json = json;
		this.code = getString2("Code");
		Logger.debug("goodsCollection","Code");
		this.message = getString2("Message");
		Logger.debug("goodsCollection","Message");
	}

	public boolean isSuccess() {
		return "000".equals(code);
	}

	public boolean isWarning() {
		return "001".equals(code);
	}

	public String getMessage() {
		return message;
	}

	public String getString2(String key){
		try {
			return json.getString(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}

	public JSONArray getJSONArray2(String key){
		try {
			return json.getJSONArray(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}

	public JSONObject getJSONObject(String key){
		try {
			return json.getJSONObject(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * A missing Result, a missing key or a non-numeric value all give 0, which cannot be told
	 * apart from a real zero.
	 */
	public int getInt2(String key){
		try {
			JSONObject object = new JSONObject(json.getString("Result"));
			return object.getInt(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return 0;
	}

	/**
	 * Returns "" on failure rather than null, unlike getString2.
	 */
	public String getResultString(String key){
		try {
			JSONObject object = new JSONObject(json.getString("Result"));
			return object.getString(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return "";
	}

}
