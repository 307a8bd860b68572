/*
 * Uploads a SyncPayload as the body of an HTTP PUT; subclasses supply the body text, content type
 * and server URL. upload runs the request asynchronously and reports through a
 * SyncCallbackAdapter. uploadSync blocks and wraps the reply in a SyncResponse. cancel hands the
 * payload, which is also each request's tag, to the HTTP manager. Both paths share one HTTP
 * manager and one cookie store.
 */
package com.baidu.searchbox.sync.core.network;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.searchbox.http.DefaultHttpManager;
import com.baidu.searchbox.http.cookie.UrlCookieStore;
import com.baidu.searchbox.http.request.PutRequest;
import com.baidu.searchbox.net.SearchCookieCallback;
import com.baidu.searchbox.sync.core.data.SyncPayload;

import java.io.IOException;

import okhttp3.Response;

/**
 * Upload Sender, 上传网络接口管理类
 * <p>
 *     实现将 Payload 转化成特定格式的 post 上传数据，并通过 put 请求上传
 * </p>
 */
public abstract class HttpSyncSender implements SyncSender {

    private DefaultHttpManager httpClient;
    private UrlCookieStore requestConfig;

    public HttpSyncSender(Context context) {
        this.httpClient = DefaultHttpManager.getInstance(context);
        this.requestConfig = new SearchCookieCallback(false, false);
    }

    @Override
    public boolean upload(SyncPayload data, final SyncCallback callback) {
        boolean ret = false;

        // Returns false only here, without calling the callback; every later exit returns true,
        // including the two that report failure through onFail.
        if (callback == null || data == null) {
            return ret;
        }

        // The body is built before the URL is checked, so toPostData runs even when getServerUrl
        // turns out empty.
        String postData = toPostData(data);
        if (TextUtils.isEmpty(postData)) {
            callback.onFail(new IOException(" no sync data found, please check toPostData function"));
            return true;
        }

        String url = getServerUrl();
        String mediaType = getContentType();
        // An empty content type falls back to form encoding.
        if (TextUtils.isEmpty(mediaType)) {
            mediaType = "application/x-www-form-urlencoded";
        }
        if (TextUtils.isEmpty(url)) {
            callback.onFail(new IOException("no sever url found, please check getServerUrl function"));
            return true;
        }

        PutRequest request = ((PutRequest.Builder) httpClient.newPutBuilder()
                .url(url)
                .content(postData)
                .mediaType(mediaType)
                .cookieManager(requestConfig)
                .tag(data))
                .build();

        request.executeAsync(new SyncCallbackAdapter(this, callback));
        ret = true;
        return ret;
    }

    @Override
    public SyncResponse uploadSync(SyncPayload payload) throws IOException {
        SyncResponse response = null;
        String postData = toPostData(payload);
        // Unlike upload, problems before sending are thrown as IOException rather than reported to
        // a callback.
        if (TextUtils.isEmpty(postData)) {
            throw new IOException(" post data is empty");
        }

        String url = getServerUrl();
        String mediaType = getContentType();
        if (TextUtils.isEmpty(mediaType)) {
            mediaType = "application/x-www-form-urlencoded";
        }
        if (TextUtils.isEmpty(url)) {
            throw new IOException(" url is empty");
        }
        PutRequest request = ((PutRequest.Builder) httpClient.newPutBuilder()
                .url(url)
                .content(postData)
                .mediaType(mediaType)
                .cookieManager(requestConfig)
                .tag(payload))
                .build();

        Response res = request.executeSync();
        // A null response from executeSync makes this method return null; otherwise the whole body
        // is read into a string alongside the status code.
        if (res != null) {
            response = new SyncResponse(res.body().string(), res.code());
        }

        return response;
    }

    @Override
    public void cancel(SyncPayload syncPayload) {
        httpClient.cancelRequests(syncPayload);
    }

    protected abstract String toPostData(SyncPayload syncPayload);

    protected abstract String getContentType();

    protected abstract String getServerUrl();
}
