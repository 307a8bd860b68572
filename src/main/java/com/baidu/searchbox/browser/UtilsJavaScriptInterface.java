package com.baidu.searchbox.browser;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.baidu.browser.BrowserType;
import com.baidu.browser.sailor.BdSailorWebView;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.NoProGuard;
import com.baidu.searchbox.R;
import com.baidu.searchbox.common.log.CommonLogBuilder;
import com.baidu.searchbox.home.feed.TextChangeListener;
import com.baidu.searchbox.http.callback.StringResponseCallback;
import com.baidu.searchbox.imsdk.ImSdkManager;
import com.baidu.searchbox.search.enhancement.SubscribeManager;
import com.baidu.searchbox.socialshare.ShareInfo;
import com.baidu.searchbox.util.ClipboardHelper;
import com.baidu.searchbox.util.Utility;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.regex.Pattern;

/**
 * "Bdbox_android_utils": page utilities for the browser, the light browser and the pages that
 * host them (share and short links, wallpaper, picture viewer, camera permission, toasts, the
 * current page URL, subscriptions, toolbar icons and page reports). Calls arrive on the
 * JavaScript thread; everything that touches views is posted to the UI thread, and results go
 * back to the page through a callback function whose name is checked first.
 */
public class UtilsJavaScriptInterface implements NoProGuard {
    public static final String JAVASCRIPT_INTERFACE_NAME = "Bdbox_android_utils";
    static final boolean DEBUG = AppRuntime.DEBUG;
    private static final String TAG = "UtilsJS";
    /** Request code of the camera permission request; the host activity passes its result back. */
    static final int REQUEST_CODE_CAMERA = 101;
    /** A plain or dotted identifier; anything else is not put into a javascript: URL. */
    private static final Pattern CALLBACK_NAME_PATTERN =
            Pattern.compile("^[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*$");

    /** Told when a page asks for the host's own share panel. */
    public interface UrlShareListener {
        void urlShare();
    }

    /** The light browser's toolbar icons, set and read by the page. */
    public interface ToolBarIconsListener {
        void onToolBarIcons(String iconsData);

        String getToolBarIconsData();
    }

    /** Report and dislike events of a landing page. */
    public interface PageReportListener {
        void onPageReport(String eventCates);

        void onLandingDislike(String dislikeInfo);
    }

    /** Told the URL that the page reports as its current one. */
    public interface CurrentPageUrlListener {
        void onCurrentPageUrl(String url);
    }

    /**
     * Collects the outcome of an asynchronous call and sends it once to the page's callback as
     * {"status": "0" (success) or "1", plus the added fields}.
     */
    public static class CallbackResult {
        private final UtilsJavaScriptInterface mJsInterface;
        private final String mCallback;
        private final JSONObject mResult = new JSONObject();
        private boolean mSuccess;
        private boolean mNotified;

        CallbackResult(UtilsJavaScriptInterface jsInterface, String callback) {
            mJsInterface = jsInterface;
            mCallback = callback;
        }

        public void setResult(boolean success) {
            mSuccess = success;
        }

        public void addField(String name, Object value) {
            try {
                mResult.put(name, value);
            } catch (JSONException e) {
                if (DEBUG) {
                    Log.w(TAG, "addField " + name, e);
                }
            }
        }

        public synchronized void notifyResult() {
            if (mNotified) {
                return;
            }
            mNotified = true;
            try {
                mResult.put("status", mSuccess ? "0" : "1");
            } catch (JSONException e) {
                // "status" is a plain key; put does not fail for it.
            }
            mJsInterface.postLoadJavaScript(mCallback, JSONObject.quote(mResult.toString()));
        }
    }

    final Context mActivity;
    final Context mContext;
    final BdSailorWebView mBWebView;
    BrowserType mBrowserType = BrowserType.MAIN;
    /** The page callback waiting for the camera permission answer. */
    String mPermissionCallback;
    CurrentPageUrlListener currPageUrlCallback;
    private UrlShareListener mUrlShare;
    private CloseWindowListener mCloseWindowListener;
    private ToolBarIconsListener mToolBarIconsListener;
    private PageReportListener mPageReportListener;
    private TextChangeListener mPageInfoListener;
    private CommonLogBuilder.LogContext mLogContext;
    /** Prefix of the share source, naming the screen ("browser_", "light_", "other_"). */
    private String mSource = "";
    private boolean mForceShareLight;
    private String mCopyLinkCallback;
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());

    public UtilsJavaScriptInterface(Context context, BdSailorWebView webView, UrlShareListener urlShare) {
        mActivity = context;
        mContext = context != null ? context.getApplicationContext() : null;
        mBWebView = webView;
        mUrlShare = urlShare;
    }

    /** For the main browser window, which is also the close-window listener. */
    public UtilsJavaScriptInterface(Context activity, BdSailorWebView webView,
            CloseWindowListener closeListener, UrlShareListener urlShare, String source) {
        this(activity, webView, urlShare);
        mCloseWindowListener = closeListener;
        if (source != null) {
            mSource = source;
        }
    }

    public UtilsJavaScriptInterface setReuseLogContext(CommonLogBuilder.LogContextOwner owner) {
        mLogContext = new CommonLogBuilder.LogContextImpl(owner, "UtilsJavaScriptInterface");
        return this;
    }

    public void setSource(String source) {
        mSource = source != null ? source : "";
    }

    public void setBrowserType(BrowserType browserType) {
        mBrowserType = browserType;
    }

    /** Shares from this page always leave out the light-app targets. */
    public void setForceShareLight(boolean force) {
        mForceShareLight = force;
    }

    public void setCloseWindowListener(CloseWindowListener listener) {
        mCloseWindowListener = listener;
    }

    public void setIUrlShare(UrlShareListener urlShare) {
        mUrlShare = urlShare;
    }

    public void setToolbarCallback(ToolBarIconsListener listener) {
        mToolBarIconsListener = listener;
    }

    public void setPageReportCallback(PageReportListener listener) {
        mPageReportListener = listener;
    }

    public void setPageInfoCallBack(TextChangeListener listener) {
        mPageInfoListener = listener;
    }

    private CommonLogBuilder log(String method) {
        return new CommonLogBuilder(mLogContext).methodName(method);
    }

    private boolean isTrustedPage() {
        return BrowserUtils.isTrustedWebView(mBWebView);
    }

    /** Calls the page function callback with args (already in JavaScript form), on the UI thread. */
    void postLoadJavaScript(String callback, String args) {
        if (callback == null || !CALLBACK_NAME_PATTERN.matcher(callback).matches()) {
            return;
        }
        mUiHandler.post(new ShareResultTask(this, callback + "(" + (args != null ? args : "") + ")"));
    }

    /** Calls the page function callback with one string argument. */
    void notifyCallback(String callback, String result) {
        postLoadJavaScript(callback, JSONObject.quote(result != null ? result : ""));
    }

    /** Puts a short link on the clipboard and says so; the copy-link callback gets the link. */
    void showCopyLinKDialog(String url) {
        if (TextUtils.isEmpty(url) || mActivity == null) {
            notifyCallback(mCopyLinkCallback, "");
            return;
        }
        ClipboardHelper.getInstance(mActivity).setText(url);
        Utility.showToast(mActivity, mActivity.getString(R.string.utils_js_link_copied));
        notifyCallback(mCopyLinkCallback, url);
    }

    /** The host activity passes on its permission results; only the camera request is ours. */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE_CAMERA || mPermissionCallback == null) {
            return;
        }
        boolean granted = grantResults != null && grantResults.length > 0 && grantResults[0] == 0;
        JSONObject result = new JSONObject();
        try {
            // Status 3 means granted, 0 denied, as checkCameraPermission reports.
            result.put("status", granted ? 3 : 0);
        } catch (JSONException e) {
            // "status" is a plain key; put does not fail for it.
        }
        postLoadJavaScript(mPermissionCallback, "'" + result.toString() + "'");
        mPermissionCallback = null;
    }

    /**
     * Shares what options describe through the share panel.
     *
     * @param showCoolPanel whether the panel shows the system targets too
     * @param disableLightapp whether light-app targets are left out
     */
    @JavascriptInterface
    public void callShare(String options, String successCallback, boolean showCoolPanel,
            boolean disableLightapp, String errorCallback) {
        log("callShare").param("options", options).param("successCallback", successCallback)
                .param("errorCallback", errorCallback).log();
        if (TextUtils.isEmpty(options)) {
            notifyCallback(errorCallback, "options is null");
            return;
        }
        ShareInfo shareInfo = new ShareInfo();
        try {
            shareInfo.parseJson(options);
        } catch (Exception e) {
            notifyCallback(errorCallback, "options error");
            return;
        }
        String source = shareInfo.getSource();
        shareInfo.setSource(mSource + (TextUtils.isEmpty(source) ? "none" : source));
        ShareResultCallback resultCallback = new ShareResultCallback(this, successCallback, errorCallback);
        mUiHandler.post(new ShareRunnable(this, shareInfo, disableLightapp || mForceShareLight,
                resultCallback, showCoolPanel, errorCallback));
    }

    /** Opens the host's own share panel for the current page. */
    @JavascriptInterface
    public void callNativeShare() {
        log("callNativeShare").log();
        if (mUrlShare != null) {
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    mUrlShare.urlShare();
                }
            });
        }
    }

    /** Copies a short link of options' linkUrl (titled by its title). */
    @JavascriptInterface
    public void callCopyLink(String options, String successCallback, String errorCallback) {
        log("callCopyLink").param("options", options).log();
        try {
            JSONObject json = new JSONObject(options);
            String url = json.getString("linkUrl");
            mCopyLinkCallback = successCallback;
            mUiHandler.post(new ShortUrlRunnable(this, url, json.optString("title"), errorCallback));
        } catch (Exception e) {
            notifyCallback(errorCallback, "options error");
        }
    }

    /** Copies a short link of the page being shown. */
    @JavascriptInterface
    public void callNativeCopyLink() {
        log("callNativeCopyLink").log();
        if (mBWebView == null) {
            return;
        }
        mCopyLinkCallback = null;
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                new CurrentUrlShareRunnable(UtilsJavaScriptInterface.this, mBWebView.getTitle()).run();
            }
        });
    }

    /** Opens the wallpaper screen for an image. */
    @JavascriptInterface
    public void setWallpaper(String url, String imageSource, String imageDesc) {
        log("setWallpaper").param("url", url).log();
        if (!TextUtils.isEmpty(url)) {
            mUiHandler.post(new WallpaperRunnable(this, url, imageSource, imageDesc));
        }
    }

    /** Shows a toast; only the app's own pages may. */
    @JavascriptInterface
    public void showToast(String message) {
        log("showToast").param("message", message).log();
        if (!TextUtils.isEmpty(message)) {
            mUiHandler.post(new ToastRunnable(this, message));
        }
    }

    /** Opens the picture viewer with the pictures in params; the callback gets "0" or "1". */
    @JavascriptInterface
    public void launchPictureBrowser(String params, String callback) {
        log("launchPictureBrowser").param("params", params).log();
        mUiHandler.post(new LaunchPictureBrowserTask(this, params, callback));
    }

    /** As launchPictureBrowser, with the light picture viewer. */
    @JavascriptInterface
    public void launchLightPictureBrowser(String params, String callback) {
        log("launchLightPictureBrowser").param("params", params).log();
        mUiHandler.post(new LaunchLightPictureBrowserTask(this, params, callback));
    }

    /** Tells the page whether the camera may be used: {"status": 3} granted, 0 denied. */
    @JavascriptInterface
    public void checkCameraPermission(String callback) {
        log("checkCameraPermission").log();
        mUiHandler.post(new CheckCameraPermissionTask(this, callback));
    }

    /** Asks the user for the camera; the answer reaches the page as checkCameraPermission's. */
    @JavascriptInterface
    public void requestCameraPermission(String callback) {
        log("requestCameraPermission").log();
        mUiHandler.post(new RequestCameraPermissionTask(this, callback));
    }

    /** The page reports its current URL to the host. */
    @JavascriptInterface
    public void notifyCurrentPageUrl(String url) {
        log("notifyCurrentPageUrl").param("url", url).log();
        mUiHandler.post(new PageUrlNotifyTask(this, url));
    }

    /** The app's own debug pages switch the debug mode. */
    @JavascriptInterface
    public void setDebugEnabled(final boolean enabled) {
        log("setDebugEnabled").log();
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isTrustedPage()) {
                    new SetEnabledTask(UtilsJavaScriptInterface.this, enabled).run();
                }
            }
        });
    }

    /** Subscribes to the site's messages; the callback gets {"status", "other_param": {id, st}}. */
    @JavascriptInterface
    public void subscribeSite(String appId, String callback) {
        log("subscribeSite").param("appId", appId).log();
        final CallbackResult sink = new CallbackResult(this, callback);
        if (TextUtils.isEmpty(appId) || mBWebView == null) {
            sink.setResult(false);
            sink.notifyResult();
            return;
        }
        final String id = appId;
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                SubscribeManager.subscribeToBoxMessage(mContext, mBWebView.getUrl(), id,
                        new SubscribeStatusCallback(UtilsJavaScriptInterface.this, id, sink), true);
            }
        });
    }

    /**
     * Follows a public account in the messenger, logging in to it first when needed; the callback
     * gets {"status", "st", "puid"}.
     */
    @JavascriptInterface
    public void subscribePa(String paId, String callback) {
        log("subscribePa").param("paId", paId).log();
        CallbackResult sink = new CallbackResult(this, callback);
        long uid;
        try {
            uid = Long.parseLong(paId);
        } catch (NumberFormatException e) {
            sink.setResult(false);
            sink.notifyResult();
            return;
        }
        JSONObject resultJson = new JSONObject();
        sink.addField("result", resultJson);
        LoginUidCallback subscribed = new LoginUidCallback(this, resultJson, sink);
        ImSdkManager manager = ImSdkManager.getInstance(mContext);
        manager.login(new LoginResultListener(this, uid, subscribed, sink));
    }

    /** Sends an activity action (redpacket, follow) to its server; the callback gets the reply. */
    @JavascriptInterface
    public void forwardToServer(String action, String params, final String callback) {
        log("forwardToServer").param("action", action).param("params", params).log();
        boolean sent = ServerForwarder.getInstance().forwardTo(action, params, new StringResponseCallback() {
            @Override
            public void onSuccess(String response, int statusCode) {
                notifyCallback(callback, response);
            }

            @Override
            public void onFail(Exception e) {
                notifyCallback(callback, "");
            }
        });
        if (!sent) {
            notifyCallback(callback, "");
        }
    }

    /** The page sets the light browser's toolbar icons. */
    @JavascriptInterface
    public void setToolBarIcons(final String iconsData) {
        log("setToolBarIcons").param("data", iconsData).log();
        if (mToolBarIconsListener != null) {
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    mToolBarIconsListener.onToolBarIcons(iconsData);
                }
            });
        }
    }

    @JavascriptInterface
    public String getToolBarIcons() {
        log("getToolBarIcons").log();
        return mToolBarIconsListener != null ? mToolBarIconsListener.getToolBarIconsData() : "";
    }

    /** The page's report categories, for the report menu. */
    @JavascriptInterface
    public void pageReport(final String eventCates) {
        log("pageReport").param("eventCates", eventCates).log();
        if (mPageReportListener != null) {
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    mPageReportListener.onPageReport(eventCates);
                }
            });
        }
    }

    @JavascriptInterface
    public void landingDislike(final String dislikeInfo) {
        log("landingDislike").param("info", dislikeInfo).log();
        if (mPageReportListener != null) {
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    mPageReportListener.onLandingDislike(dislikeInfo);
                }
            });
        }
    }

    /** The page's favourite (star) count. */
    @JavascriptInterface
    public void updatePageInfo(final String starNum) {
        log("updatePageInfo").param("num", starNum).log();
        if (mPageInfoListener != null) {
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    mPageInfoListener.onTextChanged(starNum);
                }
            });
        }
    }

    /** Closes the window that shows the page. */
    @JavascriptInterface
    public void closeWindow() {
        log("closeWindow").log();
        if (mCloseWindowListener != null) {
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCloseWindowListener != null) {
                        mCloseWindowListener.doCloseWindow();
                    }
                }
            });
        }
    }
}
