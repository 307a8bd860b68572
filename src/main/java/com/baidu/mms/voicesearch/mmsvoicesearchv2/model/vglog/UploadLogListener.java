/*
 * Base Volley listener for log uploads: a response is cast to JSONObject and passed to onSuccess,
 * while onSuccess and onErrorResponse do nothing here and are overridden by subclasses such as
 * UploadLogResponseListener.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.model.vglog;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;

import org.json.JSONObject;

public class UploadLogListener implements Response.Listener, Response.ErrorListener {
    private List<Integer> ids;

    public UploadLogListener(List<Integer> ids) {
        this.ids = ids;
    }
    @Override
    public void onResponse(Object response) {
        // The cast throws ClassCastException if Volley delivers anything other than a JSONObject.
        onSuccess((JSONObject) response);
    }

    public void onSuccess(JSONObject response) {

    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
