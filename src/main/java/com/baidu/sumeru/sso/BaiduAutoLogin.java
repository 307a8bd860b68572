/*
 * Posts a bduss and an app id as a form to OPENAPI_GETINFO_URL with OkHttp and reports the
 * server's answer back as a string. getInfo enqueues the call asynchronously, and
 * AutoLoginCallback parses the body as JSON. The inner LoginInfoHandler then turns that JSON, or a
 * failure message, into one onResult call on the caller's listener. Both outcomes run on the
 * thread OkHttp uses for the callback; nothing is posted back to the caller's thread.
 */
package com.baidu.sumeru.sso;

import android.annotation.SuppressLint;
import android.content.Context;

import com.baidu.cloudsdk.common.http.JsonHttpResponseHandler;
import com.baidu.sumeru.sso.util.Utils;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 此类中封装百度自动登陆
 *
 */
public class BaiduAutoLogin{

    /**
     * Used only to look up the calling process's package through Utils.
     */
    private Context context;
    public BaiduAutoLogin(Context context){
        this.context = context;
    }

    /**
     * 标准登陆
     * @param appId 应用id
     * @param pid 应用进程号
     * @param bduss 用户会话标志
     * @param callback 接收请求结果的回调
     */
    public void getInfo(String appId, int pid, String bduss,
                        final BaiduAutoLoginListener callback){

        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder().url(
                SSOConstants.OPENAPI_GETINFO_URL).build();

        String packName = Utils.getPackageNameByPid(context, pid);
        Utils.getSingInfo(context, packName);

        // The form body carries the session flag under PARAM_BDUSS and the app id under
        // PARAM_APPID.
        FormBody.Builder builder = new FormBody.Builder();
        builder.add(SSOConstants.PARAM_BDUSS, bduss);
        builder.add(SSOConstants.PARAM_APPID, appId);
        FormBody body = builder.build();

        request = new Request.Builder()
                .url(SSOConstants.OPENAPI_GETINFO_URL)
                .post(body)
                .build();

        AutoLoginCallback callbackHandler = new AutoLoginCallback(
                this, new LoginInfoHandler(callback));
        // enqueue returns at once. The listener is reached later, through AutoLoginCallback, on
        // success, on a parse error or on a network failure.
        client.newCall(request).enqueue(callbackHandler);
    }

    /**
     * 处理回掉结果
     */
    @SuppressLint("HandlerLeak")
    class LoginInfoHandler extends JsonHttpResponseHandler {

        protected BaiduAutoLoginListener listener;

        public LoginInfoHandler(BaiduAutoLoginListener listener) {
            this.listener = listener;
        }

        /**
         * Failure and success both end in the same onResult, so the listener can tell them apart
         * only by the string's content. A failure from a network error may carry a null message,
         * because getLocalizedMessage can return null.
         */
        @Override
        protected void onFailure(Throwable error, String errorString){
            // With a null listener the result is dropped without notice.
            if (listener != null) {
                listener.onResult(errorString);
            }
        }

        @Override
        protected void onSuccess(JSONArray response) {
            if (listener != null) {
                listener.onResult(response.toString());
            }
        }

        @Override
        protected void onSuccess(JSONObject response) {
            if (listener != null) {
                listener.onResult(response.toString());
            }
        }
    }

}
