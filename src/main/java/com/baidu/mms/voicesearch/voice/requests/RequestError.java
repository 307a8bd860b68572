package com.baidu.mms.voicesearch.voice.requests;

import com.android.volley.VolleyError;

/**
 * A failed voice request as its listeners see it: the network error that ended it.
 */
public class RequestError extends VolleyError {

    public RequestError(VolleyError cause) {
        super(cause);
    }
}
