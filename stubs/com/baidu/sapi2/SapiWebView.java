package com.baidu.sapi2;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.baidu.sapi2.callback.SapiCallback;
import com.baidu.sapi2.result.FastRegResult;
import com.baidu.sapi2.shell.listener.AuthorizationListener;
import com.baidu.sapi2.utils.enums.SocialType;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

import java.util.List;

/**
 * Stand-in for the outside sign-in SDK (SAPI) web view; not its code.
 *
 * <p>The real view shows the sign-in service's web pages (account center, third-party sign-in,
 * bind phone, ...). This stand-in has no such service: each load call shows a small local page that
 * names what was asked for, and answers the app through its callbacks where the outcome follows
 * from the input alone (no shared account, WeChat not installed, no third-party server).
 * It uses no anonymous classes, so that its class files keep apart from the project's
 * SapiWebView$NN files.
 */
public class SapiWebView extends WebView {
    private OnBackCallback mOnBackCallback;
    private OnNewBackCallback mOnNewBackCallback;
    private OnFinishCallback mOnFinishCallback;
    private AuthorizationListener mAuthorizationListener;
    private WebViewTitleCallback mTitleCallback;
    private LeftBtnVisibleCallback mLeftBtnVisibleCallback;
    private SwitchAccountCallback mSwitchAccountCallback;
    private CoverWebBdussCallback mCoverWebBdussCallback;
    private BiometricsIdentifyCallback mBiometricsIdentifyCallback;
    private PickPhotoCallback mPickPhotoCallback;
    private FileChooserCallback mFileChooserCallback;
    private ChangePwdCallback mChangePwdCallback;
    private BindWidgetCallback mBindWidgetCallback;
    private AuthWidgetCallback mAuthWidgetCallback;
    private WeixinHandler mWeixinHandler;

    public SapiWebView(Context context) {
        super(context);
    }

    public SapiWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SapiWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // ---- callback types ----

    public interface OnBackCallback {
        void onBack();
    }

    public interface OnNewBackCallback {
        /** @return true when the app handled the back step */
        boolean onBack();
    }

    public interface OnFinishCallback {
        void onFinish();
    }

    public interface WebViewTitleCallback {
        void onTitleChange(String title);
    }

    public interface LeftBtnVisibleCallback {
        void onLeftBtnVisible(int visibility);
    }

    public abstract static class SwitchAccountCallback {
        public abstract void onAccountSwitch();
    }

    /** Lets the app give the page its own bduss. */
    public static class CoverWebBdussResult {
        private String webBduss;

        public void setWebBduss(String bduss) {
            webBduss = bduss;
        }

        public String getWebBduss() {
            return webBduss;
        }
    }

    public interface CoverWebBdussCallback {
        void onCoverBduss(String currentBduss, CoverWebBdussResult result);
    }

    /** Carries the token of a face check back to the page. */
    public static class BiometricsIdentifyResult {
        private String identifyToken;

        public void setIdentifyToken(String token) {
            identifyToken = token;
        }

        public String getIdentifyToken() {
            return identifyToken;
        }
    }

    public interface BiometricsIdentifyCallback {
        void onBiometricsIdentify(int identifyScene, int recogType, BiometricsIdentifyResult result);

        void onBiometricsIdentify(int identifyScene, int recogType, String name, String identity,
                BiometricsIdentifyResult result);

        void onBiometricsIdentify(int identifyScene, int recogType, String authToken,
                BiometricsIdentifyResult result);
    }

    /** Carries a picked picture (base64) back to the page. */
    public static class PickPhotoResult {
        private String imageData;

        public void setImageData(String data) {
            imageData = data;
        }

        public String getImageData() {
            return imageData;
        }
    }

    public interface PickPhotoCallback {
        void onPickImage(int sourceType, PickPhotoResult result);
    }

    public interface FileChooserCallback {
        void onFileChooser(ValueCallback<Uri> callback);

        void onFileChooserForOSVersion5(ValueCallback<Uri[]> callback);
    }

    public interface ChangePwdCallback {
        void onSuccess();
    }

    public interface BindWidgetCallback {
        void onPhoneNumberExist(String username);
    }

    public interface AuthWidgetCallback {
        void onSuccess(String code);
    }

    public interface WeixinHandler {
        void handleNotInstall();

        void handleServerError(String qrUrl);
    }

    public interface QuickLoginHandler {
        void handleOtherLogin();
    }

    /** Widgets the bind page can show. */
    public enum BindWidgetAction {
        BIND_MOBILE,
        REBIND_MOBILE,
        BIND_EMAIL,
        REBIND_EMAIL
    }

    // ---- setters ----

    public void setOnBackCallback(OnBackCallback c) {
        mOnBackCallback = c;
    }

    public void setOnNewBackCallback(OnNewBackCallback c) {
        mOnNewBackCallback = c;
    }

    public void setOnFinishCallback(OnFinishCallback c) {
        mOnFinishCallback = c;
    }

    public void setAuthorizationListener(AuthorizationListener l) {
        mAuthorizationListener = l;
    }

    public void setWebViewTitleCallback(WebViewTitleCallback c) {
        mTitleCallback = c;
    }

    public void setLeftBtnVisibleCallback(LeftBtnVisibleCallback c) {
        mLeftBtnVisibleCallback = c;
    }

    public void setSwitchAccountCallback(SwitchAccountCallback c) {
        mSwitchAccountCallback = c;
    }

    public void setCoverWebBdussCallback(CoverWebBdussCallback c) {
        mCoverWebBdussCallback = c;
    }

    public void setBiometricsIdentifyCallback(BiometricsIdentifyCallback c) {
        mBiometricsIdentifyCallback = c;
    }

    public void setPickPhotoCallback(PickPhotoCallback c) {
        mPickPhotoCallback = c;
    }

    public void setFileChooserCallback(FileChooserCallback c) {
        mFileChooserCallback = c;
    }

    public void setChangePwdCallback(ChangePwdCallback c) {
        mChangePwdCallback = c;
    }

    public void setBindWidgetCallback(BindWidgetCallback c) {
        mBindWidgetCallback = c;
    }

    public void setAuthWidgetCallback(AuthWidgetCallback c) {
        mAuthWidgetCallback = c;
    }

    public void setWeixinHandler(WeixinHandler h) {
        mWeixinHandler = h;
    }

    // ---- pages ----

    private void showPage(String title, String text) {
        String html = "<html><head><title>" + Html.escapeHtml(title) + "</title></head><body><h3>"
                + Html.escapeHtml(title) + "</h3><p>" + Html.escapeHtml(text) + "</p></body></html>";
        loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        if (mTitleCallback != null) {
            mTitleCallback.onTitleChange(title);
        }
    }

    private static String signedIn() {
        SapiAccount a = SapiAccountManager.getInstance().getSession();
        return a == null ? "Not signed in" : "Signed in as " + a.displayname;
    }

    public void loadAccountCenter(List<NameValuePair> params, String token) {
        showPage("Account center", signedIn());
    }

    public void loadAccountCenter(String token) {
        loadAccountCenter(null, token);
    }

    public void loadRegistAgreement() {
        showPage("User agreement", "The terms of the sign-in service");
    }

    /**
     * The page a protected account must visit to finish a login; the callback hears how it ends.
     */
    @SuppressWarnings("rawtypes")
    public void loadLoginProxy(String url, SapiCallback callback) {
        if (callback != null) {
            callback.onStart();
        }
        loadUrl(url);
    }

    /**
     * One-step registration sends an SMS from this device to the service; a device that cannot
     * send SMS fails at once.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void loadFastReg(SapiCallback callback) {
        if (callback == null) {
            return;
        }
        callback.onStart();
        FastRegResult r = new FastRegResult();
        r.setResultCode(-1);
        r.setResultMsg("This device cannot send the registration SMS");
        callback.onFailure(r);
        callback.onFinish();
    }

    public void loadAuthWidget(String bduss, String authToken) {
        showPage("Security check", signedIn());
    }

    public void loadBindWidget(BindWidgetAction action, String bduss) {
        showPage("Bind " + action, signedIn());
    }

    public void loadModifyPwd(String bduss) {
        showPage("Change password", signedIn());
    }

    public void loadOperationRecord(String bduss) {
        showPage("Sign-in records", signedIn());
    }

    public void loadForgetPwd() {
        showPage("Forgot password", "Reset the password of your account");
    }

    public void loadFillUProfile() {
        showPage("Complete your account", signedIn());
    }

    public void loadExternalUrl(String url) {
        loadUrl(url);
    }

    /**
     * The page of a third-party sign-in; with no third-party server here, sign-in fails.
     */
    public void loadSocialLogin(SocialType type, boolean showLoading) {
        showPage("Sign in with " + type, "This sign-in is not available");
        if (mAuthorizationListener != null) {
            mAuthorizationListener.onFailed(-1, "Sign-in with " + type + " is not available");
        }
    }

    /**
     * Signing in with a session of another app; with no such app, the app is told to sign in
     * another way.
     */
    public void loadQuickLogin(QuickLoginHandler handler) {
        if (SapiAccountManager.getInstance().getShareAccounts().isEmpty()) {
            if (handler != null) {
                handler.handleOtherLogin();
            }
        } else {
            showPage("Quick sign-in", "Choose an account");
        }
    }

    /** WeChat sign-in needs the WeChat app, which this stand-in never finds. */
    public void loadWeixinSSOLogin() {
        if (mWeixinHandler != null) {
            mWeixinHandler.handleNotInstall();
        }
    }

    /**
     * Finishes a WeChat sign-in with the code WeChat gave; without a server that checks it, the
     * sign-in fails.
     */
    public void weixinSSOLogin(String code, String state) {
        if (mAuthorizationListener != null) {
            mAuthorizationListener.onFailed(-1, "WeChat sign-in is not available");
        }
    }

    /**
     * Goes back one page, or tells the app that the pages are done.
     */
    public void back() {
        if (mOnNewBackCallback != null && mOnNewBackCallback.onBack()) {
            return;
        }
        if (canGoBack()) {
            goBack();
        } else if (mOnBackCallback != null) {
            mOnBackCallback.onBack();
        } else if (mOnFinishCallback != null) {
            mOnFinishCallback.onFinish();
        }
    }

    /** The JSON the page receives for a biometrics result. */
    static JSONObject toJson(BiometricsIdentifyResult r) {
        JSONObject o = new JSONObject();
        try {
            o.put("identifyToken", r.identifyToken);
        } catch (Exception e) {
            // not reached for strings
        }
        return o;
    }
}
