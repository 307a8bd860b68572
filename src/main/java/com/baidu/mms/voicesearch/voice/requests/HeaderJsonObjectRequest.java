package com.baidu.mms.voicesearch.voice.requests;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A JSON request that sends the headers set on it (cookie, user agent, referer of the voice
 * requests) in addition to Volley's own.
 */
public class HeaderJsonObjectRequest extends JsonObjectRequest {

    private final Map<String, String> headers = new HashMap<String, String>();

    public HeaderJsonObjectRequest(int method, String url, JSONObject jsonRequest,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }

    /** Replaces the extra headers; null clears them. */
    public void setHeaders(Map<String, String> extraHeaders) {
        headers.clear();
        if (extraHeaders != null) {
            headers.putAll(extraHeaders);
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> all = new HashMap<String, String>(super.getHeaders());
        all.putAll(headers);
        return all;
    }
}
