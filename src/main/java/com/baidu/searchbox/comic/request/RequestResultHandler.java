/*
 * Bridges the HTTP layer to a comic request: it reads the body as text, lets the owning request
 * parse it and reports to the caller's RequestCallback.
 */
package com.baidu.searchbox.comic.request;

import java.io.IOException;

import com.baidu.searchbox.http.callback.ResponseCallback;

import okhttp3.Response;

class RequestResultHandler extends ResponseCallback<String> {
    final RequestCallback callback;
    final BaseComicRequest owner;

    RequestResultHandler(BaseComicRequest owner, RequestCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public String parseResponse(Response response, int statusCode) throws IOException {
        if (response != null && response.isSuccessful() && response.body() != null) {
            return response.body().string();
        }
        // Unsuccessful or bodiless responses yield null, which the owner's parser may also turn
        // into null.
        return null;
    }

    @Override
    public void onSuccess(String body, int statusCode) {
        if (this.callback != null) {
            this.callback.onSuccess(this.owner.parseResponse(body), statusCode);
        }
    }

    @Override
    public void onFail(Exception e) {
        if (this.callback != null) {
            // Every transport failure is reported as ERROR_NETWORK; the exception itself is not
            // passed on.
            this.callback.onError(BaseComicRequest.ERROR_NETWORK);
        }
    }
}
