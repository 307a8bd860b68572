/*
 * Builds and sends the native authorize request once a timestamp is available. With a nonzero
 * timestamp it assembles a GET URL on OPENAPI_AUTHORIZE_NATIVE_URL with client_id, the URL-encoded
 * scope and an sso_hash. The hash comes from the native getSsoHashNative call, fed with the login
 * fields of the shared BaiduAppSSO. The request is enqueued with the bduss as a cookie, and the
 * answer reaches an AuthorizeResponseHandler through NativeAuthCallback. Early failures go to
 * appSso.listener: 1001 for a zero timestamp and -1 for hash encoding problems.
 */
package com.baidu.sumeru.sso;

import android.text.TextUtils;

import com.baidu.android.common.security.Base64;
import com.baidu.searchbox.common.util.Md5Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 获取native应用授权码的回调
 *
 */
class NativeAuthUrlListener implements GetTimeStampTask.GetTimeStampListener{
    final BaiduAppSSO appSso;

    NativeAuthUrlListener(BaiduAppSSO appConn) {
        this.appSso = appConn;
    }

    @Override
    public void onGetTimeStamp(long timestamp) {
        if(timestamp != 0){
            // 组装原生授权url
                StringBuilder builder = new StringBuilder (
                        SSOConstants.OPENAPI_AUTHORIZE_NATIVE_URL);
                // The client id is appended as is, while scope and the hash are URL-encoded.
                builder.append("?")
                        .append(SSOConstants.PARAM_CLIENT_ID)
                        .append("=")
                        .append(appSso.clientId);

                try {
                    builder.append("&")
                            .append(SSOConstants.PARAM_SCOPE)
                            .append("=")
                            .append(URLEncoder.encode(appSso.scope,"UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // Only the MD5 of bduss goes into the native hash; the raw value travels solely in
                // the Cookie header.
                String md5Str = Md5Utils.toMd5(appSso.bduss.getBytes(), false);
                byte[] encByte = BaiduAppSSOJni.getSsoHashNative(appSso.context.getApplicationContext(), 
                        appSso.loginType, 
                        timestamp, 
                        appSso.packageName, 
                        appSso.signature, 
                        appSso.extraParams, 
                        appSso.clientId, 
                        md5Str);
                String result = null;
                try {
                    result = Base64.encode(encByte, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    appSso.listener.onFailed(-1, "plaintext byte invalid");
                    return;
                }

                // A null or empty encoding means there is no hash, so no request is sent and -1 is
                // reported.
                if(!TextUtils.isEmpty(result)){
                    try {
                        builder.append("&")
                                .append(SSOConstants.PARAM_SSOHASH)
                                .append("=")
                                .append(URLEncoder.encode(result,"UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    Request.Builder requestBuilder = new Request.Builder().url(builder.toString());
                    requestBuilder.addHeader("Cookie", "BDUSS="+appSso.bduss);

                    OkHttpClient client = new OkHttpClient.Builder().build();
                    // The handler is bound to this BaiduAppSSO instance and built with its
                    // listener.
                    final BaiduAppSSO.AuthorizeResponseHandler response = appSso.new AuthorizeResponseHandler(appSso.listener);
                    try {
                        // NativeAuthCallback posts both outcomes onto this handler, so its
                        // callbacks run on the handler's thread rather than OkHttp's.
                        client.newCall(requestBuilder.build()).enqueue(new NativeAuthCallback(this, response));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    appSso.listener.onFailed(-1, "plaintext encoding error");
                }
        }else{
            appSso.listener.onFailed(1001, "get timestamp failed");
        }
    }
}
