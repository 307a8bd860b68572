/*
 * Requests a token once a timestamp is available, in the same way NativeAuthUrlListener requests
 * authorization. With a nonzero timestamp it builds a GET URL on OPENAPI_TOKEN_URL with
 * grant_type, client_id, the encoded scope and a Base64 sso_hash. The hash is computed natively
 * from the shared BaiduAppSSO's login fields. The request goes out with the bduss cookie, and the
 * answer reaches a SessionResponseHandler through TokenCallback. A zero timestamp reports 1001,
 * and hash encoding problems report -1.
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
 * 获取native应用访问令牌的回调
 *
 */
class TokenUrlListener implements GetTimeStampTask.GetTimeStampListener{
    final BaiduAppSSO appSso;

    TokenUrlListener(BaiduAppSSO appConn) {
        this.appSso = appConn;
    }

    @Override
    public void onGetTimeStamp(long timestamp) {
        if(timestamp != 0){
            StringBuilder builder = new StringBuilder(
                    SSOConstants.OPENAPI_TOKEN_URL);
            // The grant type value reuses the sso_hash parameter name string.
            builder.append("?")
                    .append(SSOConstants.PARAM_GRANT_TYPE)
                    .append("=")
                    .append(SSOConstants.PARAM_SSOHASH);
            builder.append("&")
                    .append(SSOConstants.PARAM_CLIENT_ID)
                    .append("=")
                    .append(appSso.clientId);

            // Only the MD5 of bduss goes into the native hash; the raw value is sent in the Cookie
            // header.
            String md5Str = Md5Utils.toMd5(appSso.bduss.getBytes(), false);
            byte[] encByte = BaiduAppSSOJni.getSsoHashNative(
                    appSso.context.getApplicationContext(), 
                    appSso.loginType, timestamp, appSso.packageName, 
                    appSso.signature, appSso.extraParams, 
                    appSso.clientId, md5Str);
            String result = null;
            try {
                result = Base64.encode(encByte, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                appSso.listener.onFailed(-1, "plaintext byte invalid");
                return;
            }
            try {
                builder.append("&")
                        .append(SSOConstants.PARAM_SCOPE)
                        .append("=")
                        .append(URLEncoder.encode(appSso.scope,"UTF-8"));
                // Checked after scope is appended but before the hash, so an empty encoding stops
                // here with -1 and no request is sent.
                if(TextUtils.isEmpty(result)){
                    appSso.listener.onFailed(-1, "plaintext encoding error");
                    return;
                }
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
            // The response handler is built on appSso with its listener. TokenCallback calls it
            // directly on OkHttp's callback thread.
            final BaiduAppSSO.SessionResponseHandler response = appSso.new SessionResponseHandler(appSso.listener);
            try {
                client.newCall(requestBuilder.build()).enqueue(new TokenCallback(this, response));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            appSso.listener.onFailed(1001, "get timestamp failed");
        }
    }
    
}
