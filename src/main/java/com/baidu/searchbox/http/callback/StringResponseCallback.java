/*
 * Callback that parses the response as text, reading the whole body with ResponseBody.string,
 * which also closes the body.
 */
package com.baidu.searchbox.http.callback;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class StringResponseCallback extends ResponseCallback<String> {
    public StringResponseCallback() {
    }

    public String parseResponse(Response response, int status) throws IOException {
        ResponseBody body = response.body();
        // A missing body becomes an IOException whose message carries the status, such as "status
        // is 204".
        if (body == null) {
            throw new IOException("not get response body, status is " + String.valueOf(status));
        } else {
            return body.string();
        }
    }
}
