package com.baidu.mms.voicesearch.voice.requests;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Told when a voice request (a download, a sync) failed. It plugs into the request queue as its
 * error listener and hands the error on as a {@link RequestError}.
 */
public interface ErrorListener extends Response.ErrorListener {

    void onErrorResponse(RequestError error);

    @Override
    default void onErrorResponse(VolleyError error) {
        onErrorResponse(error instanceof RequestError ? (RequestError) error : new RequestError(error));
    }
}
