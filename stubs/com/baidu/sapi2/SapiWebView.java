package com.baidu.sapi2;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.baidu.sapi2.callback.SapiCallback;
import com.baidu.sapi2.result.FastRegResult;
import com.baidu.sapi2.shell.listener.AuthorizationListener;
import com.baidu.sapi2.shell.response.SapiAccountResponse;
import com.baidu.sapi2.shell.response.SocialResponse;
import com.baidu.sapi2.utils.enums.AccountType;
import com.baidu.sapi2.utils.enums.SocialType;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the outside sign-in SDK (SAPI) web view; not its code.
 *
 * <p>The real view shows the sign-in service's web pages (account center, third-party sign-in,
 * bind phone, ...). This stand-in has no such service: each load call shows a small local page that
 * names what was asked for, and answers the app through its callbacks where the outcome follows
 * from the input alone (no shared account, WeChat not installed, no third-party server).
 * It uses no anonymous classes; the listeners and runnables that it runs are the project's own
 * classes of this package (AccountLoginSuccessRunnable, HideLoadingRunnable, ...).
 */
public class SapiWebView extends WebView {
    private OnBackCallback mOnBackCallback;
    private OnNewBackCallback mOnNewBackCallback;
    private OnFinishCallback mOnFinishCallback;
    AuthorizationListener authorizationListener;
    private WebViewTitleCallback mTitleCallback;
    private LeftBtnVisibleCallback mLeftBtnVisibleCallback;
    private SwitchAccountCallback mSwitchAccountCallback;
    private CoverWebBdussCallback mCoverWebBdussCallback;
    private BiometricsIdentifyCallback mBiometricsIdentifyCallback;
    private PickPhotoCallback mPickPhotoCallback;
    private FileChooserCallback mFileChooserCallback;
    private ChangePwdCallback mChangePwdCallback;
    /** Hears that the bind page found the phone number taken. */
    BindWidgetCallback phoneNumberExistCallback;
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
        authorizationListener = l;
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
        phoneNumberExistCallback = c;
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
        if (authorizationListener != null) {
            authorizationListener.onFailed(-1, "Sign-in with " + type + " is not available");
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
        if (authorizationListener != null) {
            authorizationListener.onFailed(-1, "WeChat sign-in is not available");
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

    // ---- internals that the project's listeners and runnables of this package use ----

    HuaweiHandler huaweiHandler;
    MeizuHandler meizuHandler;
    /** A third-party sign-in answer that waits for the page to confirm it. */
    SocialResponse pendingSocialResult;
    Dialog loadingDialog;
    private String phoneNumber;
    private FastRegAction fastRegAction;

    /** Told when a Huawei account gave no token. */
    public interface HuaweiHandler {
        void handleHuaweiLoginFailure();
    }

    /** Told when a Meizu account gave no token. */
    public interface MeizuHandler {
        void handleMeizuLoginFailure();
    }

    /** Goes back to the normal sign-in page. */
    class DefaultHuaweiHandler implements HuaweiHandler {
        @Override
        public void handleHuaweiLoginFailure() {
            loadUrl(SapiAccountManager.getInstance().getAccountService().getLoginUrl());
        }
    }

    /** Goes back to the normal sign-in page. */
    class DefaultMeizuHandler implements MeizuHandler {
        @Override
        public void handleMeizuLoginFailure() {
            loadUrl(SapiAccountManager.getInstance().getAccountService().getLoginUrl());
        }
    }

    /** A call from the page: an action name and its parameters. */
    static class Command {
        private final String action;
        private final List<String> actionParams;

        Command(String action, List<String> actionParams) {
            this.action = action;
            this.actionParams = actionParams;
        }

        public String getAction() {
            return action;
        }

        public List<String> getActionParams() {
            return actionParams;
        }
    }

    /** Answers one kind of page call; the returned text goes back to the page. */
    abstract class AbstractInterpreter {
        public abstract String interpret(Command command);
    }

    /**
     * Reads the page's sign-in answer (JSON: errno, uid, displayname, username, bduss, ptoken,
     * stoken) and finishes or fails the sign-in on the main thread.
     */
    class AuthorizedResponseInterpreter extends AbstractInterpreter {
        final SapiWebView webView = SapiWebView.this;

        @Override
        public String interpret(Command command) {
            SapiAccountResponse response;
            try {
                response = parseAccountResponse(new JSONObject(command.getActionParams().get(0)));
            } catch (Exception e) {
                runOnUi(new AuthorizedResponseUnreadableRunnable(this));
                return null;
            }
            if (response.errorCode != 0) {
                runOnUi(new AuthorizedResponseErrorRunnable(this, response));
            } else if (TextUtils.isEmpty(response.bduss)) {
                runOnUi(new AuthorizedResponseNoBdussRunnable(this));
            } else {
                runOnUi(new AccountLoginSuccessRunnable(SapiWebView.this, toAccount(response), response));
            }
            return null;
        }
    }

    /**
     * One-step registration by SMS: asks for a code, waits up to 15 s for the SMS text (handed to
     * {@link #handler}), then signs in with it, or falls back to the SMS sign-in page.
     */
    class FastRegAction {
        final SapiWebView webView = SapiWebView.this;
        /** 1 while waiting for the SMS. */
        int state;
        String smsContent;
        final Handler handler;
        final Runnable timeoutRunnable;

        FastRegAction() {
            handler = new FastRegSmsHandler(this, SapiWebView.this);
            timeoutRunnable = new FastRegTimeoutRunnable(this, SapiWebView.this);
        }

        void start(String phone, String content) {
            fastRegAction = this;
            phoneNumber = phone;
            smsContent = content;
            state = 1;
            SapiAccountManager.getInstance().getAccountService()
                    .getDynamicPwd(new FastRegDynamicPwdCallback(this), phone);
        }

        void fastLogin(String phone, String sms) {
            SapiAccountManager.getInstance().getAccountService()
                    .dynamicPwdLogin(new FastRegLoginCallback(this), phone, sms);
        }

        void fallbackLogin(String phone) {
            state = 0;
            loadUrl(SapiAccountManager.getInstance().getAccountService().getLoginUrl()
                    + "&regLink=0#sms_login");
        }

        void handleFailure() {
            fallbackLogin(getPhoneNumber());
        }

        void cleanup() {
            state = 0;
            handler.removeCallbacks(timeoutRunnable);
        }
    }

    /** Runs on the main thread even while the view is not attached to a window. */
    void runOnUi(Runnable r) {
        new Handler(android.os.Looper.getMainLooper()).post(r);
    }

    /** The phone number that the fast registration runs for. */
    String getPhoneNumber() {
        return phoneNumber;
    }

    void hideLoading() {
        runOnUi(new HideLoadingRunnable(this));
    }

    /** Tells the app that the pages are done. */
    void finish() {
        if (mOnFinishCallback != null) {
            mOnFinishCallback.onFinish();
        }
    }

    static SapiAccountResponse parseAccountResponse(JSONObject o) {
        SapiAccountResponse r = new SapiAccountResponse();
        r.errorCode = o.optInt("errno");
        r.errorMsg = o.optString("errmsg");
        r.uid = o.optString("uid");
        r.displayname = o.optString("displayname");
        r.username = o.optString("username");
        r.bduss = o.optString("bduss");
        r.ptoken = o.optString("ptoken");
        r.stoken = o.optString("stoken");
        return r;
    }

    static SapiAccount toAccount(SapiAccountResponse r) {
        SapiAccount a = new SapiAccount();
        a.uid = r.uid;
        a.displayname = r.displayname;
        a.username = r.username;
        a.bduss = r.bduss;
        a.stoken = r.stoken;
        a.setPtoken(r.ptoken);
        return a;
    }

    /**
     * The registration's SMS went out; the code that the stand-in service issued for the phone
     * arrives as the SMS text, which the action's handler reads.
     */
    static void onFastRegSmsSent(SapiWebView view, String smsContent) {
        FastRegAction action = view.fastRegAction;
        if (action == null) {
            return;
        }
        String code = SapiAccountManager.getInstance().getAccountService()
                .getLastSmsCode(view.getPhoneNumber());
        if (code != null) {
            action.handler.obtainMessage(0, code).sendToTarget();
        }
    }

    /** An existing account signed in by SMS: share it and finish. */
    static void finishExistingAccountLogin(SapiWebView view, SapiAccountResponse response) {
        view.runOnUi(new AccountLoginSuccessRunnable(view, toAccount(response), response));
    }

    /** A third-party answer that the page confirmed. */
    static void finishSocialLogin(SapiWebView view, SocialResponse response) {
        if (response == null) {
            return;
        }
        if (response.errorCode != 0) {
            view.runOnUi(new SocialLoginFailureRunnable(view, response));
        } else if (!TextUtils.isEmpty(response.nextUrl)) {
            view.runOnUi(new SocialNextUrlRunnable(view, response, toAccount(response)));
        } else {
            view.runOnUi(new SocialLoginSuccessRunnable(view, toAccount(response)));
        }
    }

    /** The sign-in is done: the session is kept and the app told. */
    static void notifyLoginSuccess(SapiWebView view, AccountType type) {
        if (view.authorizationListener != null) {
            view.authorizationListener.onSuccess();
        }
    }

    /** A new account from the fast registration; it still needs its profile. */
    static void finishNewAccountLogin(SapiWebView view, SapiAccountResponse response) {
        response.accountType = AccountType.INCOMPLETE_USER;
        view.runOnUi(new AccountLoginSuccessRunnable(view, toAccount(response), response));
    }

    static void openUrl(SapiWebView view, String url) {
        view.loadUrl(url);
    }
}
