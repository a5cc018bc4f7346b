package com.sylarix.businessframe.framework.model.request.volley;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * Volley listener for one request sent by {@link ApiRequestManager}: the JSON answer arrives in
 * onResponse, a failure in onErrorResponse, and the manager reports start, end, the request tag
 * and "no network" through the hooks below.
 */
public abstract class RequestCallback implements Response.Listener<JSONObject>, Response.ErrorListener {

    /** Called before the request is handed to the queue. */
    public void onRequestStart() {
    }

    /** Called when the request is over without an answer (no network). */
    public void onRequestEnd() {
    }

    /**
     * Called instead of sending when there is no network; error is null then. By default it is
     * reported like any other failure.
     */
    public void onNetErrorResponse(VolleyError error, boolean fromServer) {
        // A null error becomes NoConnectionError, so onErrorResponse never gets null; fromServer
        // is not used here.
        onErrorResponse(error != null ? error : new NoConnectionError());
    }

    /** The tag the request was queued with (used to cancel it). */
    public void onAddTag(String tag) {
    }
}
