/*
 * Template for comic server calls. Subclasses supply the request body, the server URL and the
 * response parser. request sends the body as the data form field and hands the reply to a
 * RequestResultHandler. The URL passes through UrlProcessor before it is used.
 */
package com.baidu.searchbox.comic.request;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.searchbox.http.DefaultHttpManager;
import com.baidu.searchbox.net.SearchCookieCallback;
import com.baidu.searchbox.util.UrlProcessor;

public abstract class BaseComicRequest<T> {
    public static int ERROR_BAD_URL = -1;
    public static int ERROR_NETWORK = -2;
    public static String SUCCESS_CODE = "0";
    private DefaultHttpManager httpClient;
    private UrlProcessor urlProcessor;

    protected abstract T parseResponse(String str);

    public abstract String buildRequestBody();

    public abstract String getServerUrl();

    public BaseComicRequest(Context context) {
        this.httpClient = DefaultHttpManager.getInstance(context);
        this.urlProcessor = UrlProcessor.getInstance(context);
    }

    public void request(RequestCallback callback) {
        String requestBody = buildRequestBody();
        String serverUrl = this.urlProcessor.processUrl(getServerUrl());
        // An empty processed URL fails at once with ERROR_BAD_URL on the calling thread, and
        // nothing is sent.
        if (TextUtils.isEmpty(serverUrl)) {
            if (callback != null) {
                callback.onError(ERROR_BAD_URL);
            }
            return;
        }
        this.httpClient.newFormBuilder().url(serverUrl).addParam("data", requestBody).cookieManager(new SearchCookieCallback(true, true)).build().executeAsync(new RequestResultHandler(this, callback));
    }
}
