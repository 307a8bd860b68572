/*
 * Drives a single-sign-on authorization from a stored bduss, which setBduss must set first. login,
 * submitAuthorize and getAuthorizeState each check it and save client id, package name, app
 * signature, scope, extra params and listener into shared fields. Each then starts a
 * GetTimeStampTask aimed at the token URL, with its own listener. initLogin takes a timestamp,
 * builds the authorize query with a native sso_hash and a random state, and shows
 * BaiduAppSSODialog on that URL. The two response handlers parse server JSON, retry the timestamp
 * step on session_expired, and otherwise report a session or an authorize state to the listener.
 */
package com.baidu.sumeru.sso;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.common.security.Base64;
import com.baidu.searchbox.common.util.Md5Utils;
import com.baidu.cloudsdk.common.http.HttpResponseHandler;
import com.baidu.cloudsdk.common.http.RequestParams;
import com.baidu.sumeru.sso.util.Utils;
import com.baidu.sumeru.sso.util.Validator;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录百度account客户端的类
 */
public class BaiduAppSSO {

    /** 上下文 **/
    Context context;

    /** 百度BDUSS **/
    String bduss;

    /** 生成签名的包名 **/
    String packageName;

    /** 包签名 **/
    String signature;

    /** 生成签名用的登录方式 **/
    String loginType = "native";

    /** 应用的client_id **/
    String clientId;

    /** 授权范围 **/
    String scope;

    /** 额外参数 **/
    String extraParams;

    /** 回调listener **/
    BaiduAppSSOListener listener;

    /** 授权时的对话框 **/
    private BaiduAppSSODialog dialog;

    /**
     * Rejects a null context through Validator. The context is later used for signatures, the
     * native hash and the dialog.
     */
    public BaiduAppSSO(Context context) {
        Validator.notNull(context, "context");
        
        this.context = context;
    }

    /**
     * 登录
     * 
     * @param loginType
     *            登录方式
     * @param clientId
     *            应用的client_id
     * @param componentName
     *            需要调用sso的appComponentName
     * @param scope
     *            登录权限范围
     * @param extraParams
     *            登录用额外的参数
     * @param listener
     *            回调
     */
    public void login(String loginType, String clientId,
            ComponentName componentName, String scope, String extraParams,
            BaiduAppSSOListener listener) {

        // Fails with -1 before any field changes when no bduss is set.
        if (TextUtils.isEmpty(bduss)) {
            listener.onFailed(-1, "invalid login");
            return;
        }

        // An empty loginType keeps the previous value, which is "native" by default.
        if (!TextUtils.isEmpty(loginType)) {
            this.loginType = loginType;
        }

        this.clientId = clientId;

        // With a null componentName, packageName and signature keep whatever an earlier call
        // stored, or stay null.
        if (componentName != null) {
            if (TextUtils.isEmpty(componentName.getPackageName())) {
                listener.onFailed(-1, "componentName is null");
                return;
            }

            this.packageName = componentName.getPackageName();

            // 取应用的signature
            this.signature = Utils.getSingInfo(context.getApplicationContext(),
                    packageName);
        }

        // These shared fields are overwritten on every call, so overlapping requests see the
        // latest values.
        this.scope = scope;
        this.extraParams = extraParams;
        this.listener = listener;

        // 请求时间戳
        GetTimeStampTask getTimeStampTask = new GetTimeStampTask(
                new AuthTimestampListener(this));
        getTimeStampTask.execute(SSOConstants.OPENAPI_TOKEN_URL);
    }

    /**
     * 
     * @param clientId
     *            应用的client_id
     * @param componentName
     *            需要调用sso的appComponentName
     * @param scope
     *            登录权限范围
     * @param extraParams
     *            登录用额外的参数
     * @param listener
     *            回调
     */
    public void submitAuthorize(String clientId, ComponentName componentName,
            String scope, String extraParams, BaiduAppSSOListener listener) {

        // Same checks as login, but loginType is left unchanged.
        if (TextUtils.isEmpty(bduss)) {
            listener.onFailed(-1, "invalid login");
            return;
        }

        this.clientId = clientId;

        if (componentName != null) {
            if (TextUtils.isEmpty(componentName.getPackageName())) {
                listener.onFailed(-1, "componentName is null");
                return;
            }

            this.packageName = componentName.getPackageName();

            // 取应用的signature
            signature = Utils
                    .getSingInfo(context.getApplicationContext(), packageName);
        }


        this.scope = scope;
        this.extraParams = extraParams;
        this.listener = listener;

        
        // 请求时间戳
        requestLoginTimestamp();
    }
    
    /**
     * Timestamp fetch for the token flow. SessionResponseHandler also calls it to retry after
     * session_expired.
     */
    private void requestLoginTimestamp() {
        // 请求时间戳
        GetTimeStampTask getTimeStampTask = new GetTimeStampTask(
                new TokenUrlListener(this));
        getTimeStampTask.execute(SSOConstants.OPENAPI_TOKEN_URL);
    }
    
    /**
     * Timestamp fetch for the state query. AuthorizeResponseHandler also calls it to retry after
     * session_expired.
     */
    private void requestAuthorizeTimestamp() {
        // 请求时间戳
        GetTimeStampTask getTimeStampTask = new GetTimeStampTask(
                new NativeAuthUrlListener(this));
        getTimeStampTask.execute(SSOConstants.OPENAPI_TOKEN_URL);
    }
    
    /**
     * 获取状态
     * 
     * @param loginType
     *            登录方式
     * @param clientId
     *            应用的client_id
     * @param componentName
     *            需要调用sso的appComponentName
     * @param scope
     *            登录权限范围
     * @param extraParams
     *            登录用额外的参数
     * @param listener
     *            回调
     */
    public void getAuthorizeState(String loginType, String clientId,
            ComponentName componentName, String scope, String extraParams,
            BaiduAppSSOListener listener) {

        if (TextUtils.isEmpty(bduss)) {
            listener.onFailed(-1, "invalid login");
            return;
        }

        if (!TextUtils.isEmpty(loginType)) {
            this.loginType = loginType;
        }

        this.clientId = clientId;

        if (componentName != null) {
            if (TextUtils.isEmpty(componentName.getPackageName())) {
                listener.onFailed(-1, "componentName is null");
                return;
            }

            this.packageName = componentName.getPackageName();

            // 取应用的signature
            this.signature = Utils.getSingInfo(context.getApplicationContext(),
                    packageName);
        }

        this.scope = scope;
        this.extraParams = extraParams;
        this.listener = listener;

        // 请求时间戳
        requestAuthorizeTimestamp();
    }

    /**
     * Builds the authorize URL from the saved fields and the server timestamp, then shows the
     * dialog. One of the entry points must run first so that clientId, packageName, signature and
     * listener are set. The native hash covers loginType, timestamp, packageName, signature,
     * extraParams, clientId and an MD5 of bduss.
     */
    final void initLogin(long timestamp) {

        if (checkBduss()) {
            // 准备请求参数
            RequestParams params = new RequestParams();

            // client_id
            params.put("client_id", clientId);

            // token scope，可选
            if (!TextUtils.isEmpty(scope)) {
                params.put("scope", scope);
            }
            // 固定值oob
            params.put("redirect_uri", "oob");
            // 固定值token
            params.put("response_type", "token");
            // 固定值mobile
            params.put("display", "mobile");
            // 生成sso_hash
            String bdusshash = Md5Utils.toMd5(bduss.getBytes(), false);
            byte[] encodeText = BaiduAppSSOJni.getSsoHashNative(context.getApplicationContext(),
                    loginType, timestamp, packageName, signature, extraParams, clientId, bdusshash);
            try {
                // 使用base64变换
                String base64Text = Base64.encode(encodeText, "UTF-8");
                // An empty Base64 result is reported as a failure instead of sending an empty
                // sso_hash.
                if (!TextUtils.isEmpty(base64Text)) {
                    params.put("sso_hash", base64Text);
                    // 生成state
                    String state = generateState();
                    params.put("state", state);

                    // 指定URL
                    String url = SSOConstants.OPENAPI_AUTHORIZE_URL + "?"
                            + params.getQueryString();

                    // The state travels with the dialog so the redirect can be checked against it.
                    // The field holds only the latest dialog.
                    dialog = new BaiduAppSSODialog(context, url, state, listener);
                    dialog.show();

                } else {
                    listener.onFailed(-1, "plaintext encoding error");
                }
            } catch (UnsupportedEncodingException e) {
                listener.onFailed(-1, "plaintext byte invalid");
            }
        }
    }
    
    /**
     * Returns false and reports failure only when bduss is empty and a listener is set. With no
     * listener it returns true.
     */
    private boolean checkBduss() {
        boolean rs = true;
        if (TextUtils.isEmpty(bduss) && listener != null) {
            listener.onFailed(-1, "bduss can't null");
            rs = false;
        }
        return rs;
    }

    /**
     * MD5 of a SecureRandom int in decimal form, so each authorization gets an unpredictable state
     * that the dialog compares with the one in the redirect.
     */
    private String generateState() {
        return Md5Utils.toMd5(String.valueOf(
                new SecureRandom().nextInt()).getBytes(),
                false);
    }

    /**
     * Handles token responses. An error of session_expired restarts the timestamp step, any other
     * error passes error_description to the listener, and a body without an error becomes an
     * SSOSession.
     */
    @SuppressLint("HandlerLeak")
    class SessionResponseHandler extends HttpResponseHandler {

        protected BaiduAppSSOListener listener;

        public SessionResponseHandler(BaiduAppSSOListener listener) {
            this.listener = listener;
        }

        @Override
        protected void onFailure(Throwable error, String content) {
            if (listener != null) {
                listener.onFailed(-1, content);
            }
        }

        @Override
        protected void onSuccess(String content) {
            try {
                JSONObject jsonObject = new JSONObject(content);

                // A body that is not JSON, or that has an error without error_description, ends in
                // the outer catch as "response format invalid".
                if (jsonObject.has("error")) {
                    String error = jsonObject.getString("error");
                    if (error.equals("session_expired")) {

                        // 重新获取时间戳
                        BaiduAppSSO.this.requestLoginTimestamp();
                    } else {
                        String errorDescription = jsonObject.getString("error_description");

                        if (listener != null) {
                            listener.onFailed(-1, errorDescription);
                        }
                    }
                } else {
                    if (listener != null) {
                        try {
                        	SSOSession session = new SSOSession(jsonObject, false);

                            listener.onSuccess(session);

                        } catch (JSONException e) {
                            listener.onFailed(-1, e.getMessage());
                        }
                    }
                }

            } catch (JSONException e) {
                if (listener != null) {
                    listener.onFailed(-1, "response format invalid");
                }
            }
        }
    }
    
    /**
     * Same pattern as SessionResponseHandler, but success builds an AuthorizeState and an expired
     * session retries the state-query timestamp.
     */
    @SuppressLint("HandlerLeak")
    class AuthorizeResponseHandler extends HttpResponseHandler {

        protected BaiduAppSSOListener listener;

        public AuthorizeResponseHandler(BaiduAppSSOListener listener) {
            this.listener = listener;
        }

        @Override
        protected void onFailure(Throwable error, String content) {
            if (listener != null) {
                listener.onFailed(-1, content);
            }
        }

        @Override
        protected void onSuccess(String content) {
            try {
                JSONObject jsonObject = new JSONObject(content);

                if (jsonObject.has("error")) {
                    String error = jsonObject.getString("error");
                    if (error.equals("session_expired")) {

                        // 重新获取时间戳
                        BaiduAppSSO.this.requestAuthorizeTimestamp();
                    } else {
                        String errorDescription = jsonObject.getString("error_description");

                        if (listener != null) {
                            listener.onFailed(-1, errorDescription);
                        }
                    }
                } else {
                    if (listener != null) {
                        try {
                            AuthorizeState state = new AuthorizeState(jsonObject);

                            listener.onSuccess(state);

                        } catch (JSONException e) {
                            listener.onFailed(-1, e.getMessage());
                        }
                    }
                }

            } catch (JSONException e) {
                if (listener != null) {
                    listener.onFailed(-1, "response format invalid");
                }
            }
        }
    }

    /**
     * Must be set before any entry point; an empty value makes each of them fail with -1.
     */
    public void setBduss(String bduss) {
        this.bduss = bduss;

    }
}
