/*
 * Sends a POST of form or multipart fields over okhttp with the set user agent and cookies, then
 * reports to the handler's looper: onStart, then onSuccess or onFailure, then onFinish. A status
 * outside 200-299 or an unreadable body goes to onFailure along with any body text. An exception
 * from Request.Builder.build() is reported only through onFailure, with no onStart or onFinish.
 */
package com.baidu.cloudsdk.common.http;

import android.content.Context;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Stand-in for the cloud SDK's asynchronous HTTP client, over okhttp: a POST of form or multipart
 * parameters, with the user agent and the cookies that were set, reported to the response
 * handler on its looper.
 */
public class AsyncHttpClient {

    private final OkHttpClient mClient = new OkHttpClient();
    private String mUserAgent;
    private CookieStore mCookieStore;

    public void setUserAgent(String userAgent) {
        mUserAgent = userAgent;
    }

    public void setCookieStore(CookieStore cookieStore) {
        mCookieStore = cookieStore;
    }

    public void post(Context context, String url, RequestParams params, final HttpResponseHandler handler) {
        Request.Builder builder = new Request.Builder().url(url).post(buildBody(params));
        if (mUserAgent != null) {
            builder.header("User-Agent", mUserAgent);
        }
        String cookies = cookieHeader();
        if (cookies != null) {
            builder.header("Cookie", cookies);
        }
        final Request request;
        try {
            request = builder.build();
        } catch (RuntimeException e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    handler.onFailure(e, null);
                }
            });
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                handler.onStart();
            }
        });
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onFailure(e, null);
                        handler.onFinish();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                final int code = response.code();
                String text = null;
                IOException error = null;
                try {
                    text = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    error = e;
                } finally {
                    response.close();
                }
                final String content = text;
                final Throwable failure = error != null ? error
                        : (code >= 200 && code < 300 ? null : new IOException("HTTP " + code));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null) {
                            handler.onSuccess(code, content);
                        } else {
                            handler.onFailure(failure, content);
                        }
                        handler.onFinish();
                    }
                });
            }
        });
    }

    private String cookieHeader() {
        if (mCookieStore == null || mCookieStore.getCookies().isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (Cookie cookie : mCookieStore.getCookies()) {
            if (sb.length() > 0) {
                sb.append("; ");
            }
            sb.append(cookie.getName()).append('=').append(cookie.getValue());
        }
        return sb.toString();
    }

    private static RequestBody buildBody(RequestParams params) {
        if (params instanceof MultipartRequestParams) {
            MultipartRequestParams multipart = (MultipartRequestParams) params;
            MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> entry : params.mParams.entrySet()) {
                body.addFormDataPart(entry.getKey(), entry.getValue());
            }
            for (Map.Entry<String, MultipartRequestParams.FilePart> entry : multipart.mFiles.entrySet()) {
                MultipartRequestParams.FilePart file = entry.getValue();
                body.addFormDataPart(entry.getKey(), file.fileName,
                        RequestBody.create(MediaType.parse(file.contentType), readAll(file.stream)));
            }
            return body.build();
        }
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.mParams.entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
        }
        return form.build();
    }

    private static byte[] readAll(InputStream in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // what was read so far is sent
        }
        return out.toByteArray();
    }
}
