/*
 * Callback whose parse step yields the OkHttp Response itself: parseResponse delegates to the
 * overridable parseRawResponse, which by default returns its input.
 */
package com.baidu.searchbox.http.callback;

import okhttp3.Response;

public abstract class RawResponseCallback extends ResponseCallback {
    public RawResponseCallback() {
    }

    public Object parseResponse(Response response, int statusCode) {
        return this.parseRawResponse(response, statusCode);
    }

    public Response parseRawResponse(Response response, int statusCode) {
        return response;
    }
}
