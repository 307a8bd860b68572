/*
 * Stand-in for the browser kernel's app-facing layer (the "sailor" SDK, com.baidu.browser.sailor),
 * an outside engine that is not rebuilt here: it runs the app's code over com.baidu.webkit.sdk.
 */
package com.baidu.browser.sailor;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ZoomButtonsController;

import com.baidu.browser.sailor.platform.monitor.PageMonitor;
import com.baidu.browser.sailor.webkit.BdWebView;
import com.baidu.webkit.sdk.BClientCertRequestHandler;
import com.baidu.webkit.sdk.BConsoleMessage;
import com.baidu.webkit.sdk.BDownloadListener;
import com.baidu.webkit.sdk.BGeolocationPermissions;
import com.baidu.webkit.sdk.BHttpAuthHandler;
import com.baidu.webkit.sdk.BJsPromptResult;
import com.baidu.webkit.sdk.BJsResult;
import com.baidu.webkit.sdk.BSslError;
import com.baidu.webkit.sdk.BSslErrorHandler;
import com.baidu.webkit.sdk.BValueCallback;
import com.baidu.webkit.sdk.BWebChromeClient;
import com.baidu.webkit.sdk.BWebResourceResponse;
import com.baidu.webkit.sdk.BWebStorage;
import com.baidu.webkit.sdk.BWebView;
import com.baidu.webkit.sdk.BWebViewClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's web view: a frame around the kernel's BWebView that hands the kernel's events to the
 * app's sailor clients, and answers window.prompt("BdboxApp:{obj, func, args}") by calling the
 * named JavaScript interface method, for pages whose engine does not expose the interfaces.
 */
public class BdSailorWebView extends FrameLayout {

    /** Prefix of the prompt messages that call a JavaScript interface. */
    public static final String JS_PROMPT_PREFIX = "BdboxApp:";

    private final BdWebView mWebView;
    private final Map<String, Object> mJsInterfaces = new HashMap<String, Object>();
    private BdSailorWebSettings mSettings;
    private final SettingsExt mSettingsExt = new SettingsExt();
    private final WebViewExt mWebViewExt = new WebViewExt();
    private BdSailorWebViewClient mClient = new BdSailorWebViewClient();
    private BdSailorWebViewClientExt mClientExt = new BdSailorWebViewClientExt();
    private BdSailorWebChromeClient mChromeClient = new BdSailorWebChromeClient();
    private BdSailorWebChromeClientExt mChromeClientExt = new BdSailorWebChromeClientExt();
    private ISailorDownloadListener mDownloadListener;
    private com.baidu.webkit.sdk.BVideoPlayerFactory mVideoPlayerFactory;
    private View mEmbeddedTitleBar;

    public BdSailorWebView(Context context) {
        this(context, null);
    }

    public BdSailorWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BdSailorWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mWebView = new BdWebView(context, null, this);
        mWebView.setWebViewClient(new KernelClient());
        mWebView.setWebChromeClient(new KernelChromeClient());
        mWebView.setDownloadListener(new BDownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                    String mimetype, long contentLength) {
                if (mDownloadListener != null) {
                    mDownloadListener.onDownloadStart(url, userAgent, contentDisposition, mimetype,
                            contentLength);
                }
            }
        });
        // The page monitor watches how far the page is scrolled.
        mWebView.getWebView().setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int l, int t, int oldl, int oldt) {
                PageMonitor.getInstance().onScroll(l, t, oldl, oldt);
            }
        });
        addView(mWebView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        BdSailor.getInstance().setCurSailorWebView(this);
    }

    /** Shows the window full screen (or not), as a page's full-screen video needs. */
    public void setFullscreen(android.app.Activity activity, boolean enabled) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        if (enabled) {
            activity.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** Hides a page's full-screen custom view; views that show one override this. */
    public void hideCustomView() {
    }

    /** Starts text selection as if shift were held; the selection mode is the app's own. */
    public void emulateShiftHeld() {
        mWebViewExt.setShiftPressedModeExt(true);
        mWebViewExt.setTextSelectingModeExt(true);
    }

    /** The factory of the players that pages' videos use. */
    public void setVideoPlayerFactory(com.baidu.webkit.sdk.BVideoPlayerFactory factory) {
        mVideoPlayerFactory = factory;
    }

    public com.baidu.webkit.sdk.BVideoPlayerFactory getVideoPlayerFactory() {
        return mVideoPlayerFactory;
    }

    /** Frees what the page holds when memory is low. */
    public void freeMemory() {
        mWebView.clearCache(false);
    }

    /** Saves the page history into the bundle, for restoreState after the view is rebuilt. */
    public void saveState(android.os.Bundle outState) {
        mWebView.saveState(outState);
    }

    public void restoreState(android.os.Bundle inState) {
        mWebView.restoreState(inState);
    }

    public android.graphics.Picture capturePicture() {
        return mWebView.capturePicture();
    }

    public void requestFocusNodeHref(Message hrefMsg) {
        mWebView.requestFocusNodeHref(hrefMsg);
    }

    /** Shows a title bar at the top of the page area, over the page. */
    public void setEmbeddedTitleBar(View titleBar) {
        setEmbeddedTitleBar(titleBar, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void setEmbeddedTitleBar(View titleBar, int width) {
        if (mEmbeddedTitleBar == titleBar) {
            return;
        }
        if (mEmbeddedTitleBar != null) {
            removeView(mEmbeddedTitleBar);
        }
        mEmbeddedTitleBar = titleBar;
        if (titleBar != null) {
            if (titleBar.getParent() instanceof ViewGroup) {
                ((ViewGroup) titleBar.getParent()).removeView(titleBar);
            }
            addView(titleBar, new FrameLayout.LayoutParams(width,
                    ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.TOP));
        }
    }

    public View getEmbeddedTitlebar() {
        return mEmbeddedTitleBar;
    }

    /** The kernel view that shows the page. */
    public BdWebView getCurrentWebView() {
        return mWebView;
    }

    public BdSailorWebSettings getSettings() {
        if (mSettings == null) {
            View v = mWebView.getWebView();
            mSettings = new BdSailorWebSettings(v instanceof WebView ? ((WebView) v).getSettings() : null);
        }
        return mSettings;
    }

    public ISailorWebSettingsExt getSettingsExt() {
        return mSettingsExt;
    }

    public ISailorWebViewExt getWebViewExt() {
        return mWebViewExt;
    }

    public void setWebViewClient(BdSailorWebViewClient client) {
        mClient = client != null ? client : new BdSailorWebViewClient();
    }

    public void setWebViewClientExt(BdSailorWebViewClientExt client) {
        mClientExt = client != null ? client : new BdSailorWebViewClientExt();
    }

    public void setWebChromeClient(BdSailorWebChromeClient client) {
        mChromeClient = client != null ? client : new BdSailorWebChromeClient();
    }

    public void setWebChromeClientExt(BdSailorWebChromeClientExt client) {
        mChromeClientExt = client != null ? client : new BdSailorWebChromeClientExt();
    }

    public BdSailorWebViewClient getWebViewClient() {
        return mClient;
    }

    public BdSailorWebChromeClient getWebChromeClient() {
        return mChromeClient;
    }

    public void setDownloadListener(ISailorDownloadListener listener) {
        mDownloadListener = listener;
    }

    public void loadUrl(String url) {
        mChromeClientExt.onSetLoadURLExt(this, url);
        mWebView.loadUrl(url);
    }

    public void loadUrl(String url, Map<String, String> headers) {
        mChromeClientExt.onSetLoadURLExt(this, url);
        mWebView.loadUrl(url, headers);
    }

    public void postUrl(String url, byte[] postData) {
        mWebView.postUrl(url, postData);
    }

    public void loadData(String data, String mimeType, String encoding) {
        mWebView.loadData(data, mimeType, encoding);
    }

    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding,
            String historyUrl) {
        mWebView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    public void evaluateJavascript(String script, BValueCallback<String> callback) {
        mWebView.evaluateJavascript(script, callback);
    }

    public String getUrl() {
        return mWebView.getUrl();
    }

    public String getOriginalUrl() {
        return mWebView.getOriginalUrl();
    }

    public String getTitle() {
        return mWebView.getTitle();
    }

    public Bitmap getFavicon() {
        return mWebView.getFavicon();
    }

    public int getProgress() {
        return mWebView.getProgress();
    }

    public int getContentHeight() {
        return mWebView.getContentHeight();
    }

    public float getScale() {
        return mWebView.getScale();
    }

    public void reload() {
        mWebView.reload();
    }

    public void stopLoading() {
        mWebView.stopLoading();
    }

    public boolean canGoBack() {
        return mWebView.canGoBack();
    }

    public boolean canGoForward() {
        return mWebView.canGoForward();
    }

    public boolean canGoBackOrForward(int steps) {
        return mWebView.canGoBackOrForward(steps);
    }

    public void goBack() {
        mWebView.goBack();
        mClientExt.onPageBackOrForwardExt(this, -1);
    }

    public void goForward() {
        mWebView.goForward();
        mClientExt.onPageBackOrForwardExt(this, 1);
    }

    public void goBackOrForward(int steps) {
        mWebView.goBackOrForward(steps);
        mClientExt.onPageBackOrForwardExt(this, steps);
    }

    public BdSailorWebBackForwardList copyBackForwardList() {
        return new BdSailorWebBackForwardList(mWebView.copyBackForwardList());
    }

    public void clearHistory() {
        mWebView.clearHistory();
    }

    public void clearCache(boolean includeDiskFiles) {
        mWebView.clearCache(includeDiskFiles);
    }

    public void clearFormData() {
        mWebView.clearFormData();
    }

    public void clearView() {
        mWebView.clearView();
    }

    public BWebView.BHitTestResult getHitTestResult() {
        return mWebView.getHitTestResult();
    }

    /** Adds the object to the page under the name, and to the prompt bridge. */
    public void addJavascriptInterface(Object object, String name) {
        if (object == null || name == null) {
            return;
        }
        synchronized (mJsInterfaces) {
            mJsInterfaces.put(name, object);
        }
        mWebView.addJavascriptInterface(object, name);
    }

    public void removeJavascriptInterface(String name) {
        synchronized (mJsInterfaces) {
            mJsInterfaces.remove(name);
        }
        mWebView.removeJavascriptInterface(name);
    }

    /** The interface object added under the name, or null. */
    public Object getJavascriptInterface(String name) {
        synchronized (mJsInterfaces) {
            return mJsInterfaces.get(name);
        }
    }

    public void setHttpAuthUsernamePassword(String host, String realm, String username,
            String password) {
        mWebView.setHttpAuthUsernamePassword(host, realm, username, password);
    }

    public String[] getHttpAuthUsernamePassword(String host, String realm) {
        return mWebView.getHttpAuthUsernamePassword(host, realm);
    }

    /** Pauses the page; its view time stops counting until onResume. */
    public void onPause() {
        mWebView.onPause();
        PageMonitor.getInstance().pausePageView();
    }

    public void onResume() {
        mWebView.onResume();
        PageMonitor.getInstance().resumePageView();
    }

    public void pauseTimers() {
        mWebView.pauseTimers();
    }

    public void resumeTimers() {
        mWebView.resumeTimers();
    }

    public boolean isDestroyed() {
        return mWebView.isDestroyed();
    }

    public void destroy() {
        synchronized (mJsInterfaces) {
            mJsInterfaces.clear();
        }
        mWebView.destroy();
        BdSailor.getInstance().onSailorWebViewDestroyed(this);
    }

    /**
     * Calls the interface method that a "BdboxApp:{obj, func, args}" prompt names, when it is
     * marked @JavascriptInterface and takes as many arguments as given. The result confirms the
     * prompt (as text, "" for none).
     *
     * @return whether the message was such a call
     */
    public boolean handleJsPromptCall(String message, BJsPromptResult result) {
        if (message == null || !message.startsWith(JS_PROMPT_PREFIX)) {
            return false;
        }
        Object value = null;
        try {
            JSONObject call = new JSONObject(message.substring(JS_PROMPT_PREFIX.length()));
            Object target = getJavascriptInterface(call.optString("obj"));
            String func = call.optString("func");
            JSONArray args = call.optJSONArray("args");
            int n = args != null ? args.length() : 0;
            if (target != null) {
                for (Method m : target.getClass().getMethods()) {
                    if (m.getName().equals(func) && m.getParameterTypes().length == n
                            && m.isAnnotationPresent(JavascriptInterface.class)) {
                        Object[] values = new Object[n];
                        Class<?>[] types = m.getParameterTypes();
                        for (int i = 0; i < n; i++) {
                            values[i] = convert(args.isNull(i) ? null : args.get(i), types[i]);
                        }
                        value = m.invoke(target, values);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            value = null;
        }
        if (result != null) {
            result.confirm(value != null ? String.valueOf(value) : "");
        }
        return true;
    }

    private static Object convert(Object arg, Class<?> type) {
        if (type == String.class) {
            return arg != null ? String.valueOf(arg) : null;
        }
        if (type == boolean.class || type == Boolean.class) {
            return arg instanceof Boolean ? arg : Boolean.valueOf(String.valueOf(arg));
        }
        if (type == int.class || type == Integer.class) {
            return arg instanceof Number ? ((Number) arg).intValue() : Integer.parseInt(String.valueOf(arg));
        }
        if (type == long.class || type == Long.class) {
            return arg instanceof Number ? ((Number) arg).longValue() : Long.parseLong(String.valueOf(arg));
        }
        if (type == double.class || type == Double.class) {
            return arg instanceof Number ? ((Number) arg).doubleValue() : Double.parseDouble(String.valueOf(arg));
        }
        return arg;
    }

    /** Hands the kernel's page events to the app's clients. */
    /** The error code of the page being shown, 0 when it loaded. */
    private int mErrorCode;

    public int getErrorCode() {
        return mErrorCode;
    }

    /**
     * The kernel's client of the inner view: the app's client sees each event first; links that
     * it leaves alone go on to the kernel's own handlers (dial, sms, mail, market, intent links).
     * A page start runs the kernel's own steps before the app's (they note the page that ad
     * blocking judges its requests by), and tells the page monitor of the new page, which sends
     * the records of the page left and starts watching a landing page.
     */
    private class KernelClient extends com.baidu.browser.sailor.webkit.SailorWebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(BWebView view, String url) {
            return mClient.shouldOverrideUrlLoading(BdSailorWebView.this, url)
                    || super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(BWebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            PageMonitor.getInstance().onPageChanged(BdSailorWebView.this, url);
            PageMonitor.getInstance().onLandingPageStart(BdSailorWebView.this, url);
            mErrorCode = 0;
            mClient.onPageStarted(BdSailorWebView.this, url, favicon);
        }

        @Override
        public void onPageFinished(BWebView view, String url) {
            mClient.onPageFinished(BdSailorWebView.this, url);
        }

        @Override
        public void onLoadResource(BWebView view, String url) {
            mClient.onLoadResource(BdSailorWebView.this, url);
        }

        /** A request that the kernel's ad blocking blocks gets an empty page; others go to the app. */
        @Override
        public BWebResourceResponse shouldInterceptRequest(BWebView view, String url) {
            BWebResourceResponse blocked = shouldBlockRequest(view, url);
            return blocked != null ? blocked : mClient.shouldInterceptRequest(BdSailorWebView.this, url);
        }

        @Override
        public void onReceivedError(BWebView view, int errorCode, String description,
                String failingUrl) {
            mErrorCode = errorCode;
            mClient.onReceivedError(BdSailorWebView.this, errorCode, description, failingUrl);
        }

        @Override
        public void onFormResubmission(BWebView view, Message dontResend, Message resend) {
            mClient.onFormResubmission(BdSailorWebView.this, dontResend, resend);
        }

        @Override
        public void doUpdateVisitedHistory(BWebView view, String url, boolean isReload) {
            mClient.doUpdateVisitedHistory(BdSailorWebView.this, url, isReload);
        }

        @Override
        public void onReceivedSslError(BWebView view, BSslErrorHandler handler, BSslError error) {
            mClient.onReceivedSslError(BdSailorWebView.this, handler, error);
        }

        @Override
        public void onReceivedClientCertRequest(BWebView view, BClientCertRequestHandler handler,
                String host) {
            mClient.onReceivedClientCertRequest(BdSailorWebView.this, handler, host);
        }

        @Override
        public void onReceivedHttpAuthRequest(BWebView view, BHttpAuthHandler handler, String host,
                String realm) {
            mClient.onReceivedHttpAuthRequest(BdSailorWebView.this, handler, host, realm);
        }

        @Override
        public boolean shouldOverrideKeyEvent(BWebView view, KeyEvent event) {
            return mClient.shouldOverrideKeyEvent(BdSailorWebView.this, event);
        }

        @Override
        public void onUnhandledKeyEvent(BWebView view, KeyEvent event) {
            mClient.onUnhandledKeyEvent(BdSailorWebView.this, event);
        }

        @Override
        public void onScaleChanged(BWebView view, float oldScale, float newScale) {
            mClient.onScaleChanged(BdSailorWebView.this, oldScale, newScale);
        }

        @Override
        public void onReceivedLoginRequest(BWebView view, String realm, String account, String args) {
            mClient.onReceivedLoginRequest(BdSailorWebView.this, realm, account, args);
        }

        @Override
        public void onFirstLayoutDid(BWebView view, String url) {
            mClientExt.onFirstLayoutDidExt(BdSailorWebView.this, url);
        }

        @Override
        public void onFirstPaintDid(BWebView view, String url) {
            mClientExt.onFirstPaintDidExt(BdSailorWebView.this, url);
        }

        @Override
        public void onFirstScreenPaintFinished(BWebView view, String url) {
            mClientExt.onFirstScreenPaintFinishedExt(BdSailorWebView.this, url);
        }

        @Override
        public void onPreloadUrlFound(BWebView view, String url) {
            mClientExt.onPreloadUrlFoundExt(BdSailorWebView.this, url);
        }

        @Override
        public void onRestoreFromPageCacheDid(BWebView view, String url) {
            mClientExt.onRestoreFromPageCacheDid(BdSailorWebView.this, url);
        }

        @Override
        public void onSecurityCheckResult(BWebView view, String url, BSecurityInfo info) {
            mClientExt.onSecurityCheckResultExt(BdSailorWebView.this, url, info);
        }

        @Override
        public String onGetErrorContent(BWebView view, int errorCode, String description, String url) {
            return mClientExt.onGetErrorHtmlExt(BdSailorWebView.this, errorCode, description, url);
        }

        @Override
        public boolean shouldKeywordExtension(BWebView view, String url) {
            return mClientExt.shouldKeywordExtensionExt(BdSailorWebView.this, url);
        }
    }

    /** Hands the kernel's chrome events to the app's clients, after the prompt bridge. */
    private class KernelChromeClient extends BWebChromeClient {
        @Override
        public void onProgressChanged(BWebView view, int newProgress) {
            mChromeClient.onProgressChanged(BdSailorWebView.this, newProgress);
        }

        @Override
        public void onReceivedTitle(BWebView view, String title) {
            mChromeClient.onReceivedTitle(BdSailorWebView.this, title);
        }

        @Override
        public void onReceivedIcon(BWebView view, Bitmap icon) {
            mChromeClient.onReceivedIcon(BdSailorWebView.this, icon);
        }

        @Override
        public void onReceivedTouchIconUrl(BWebView view, String url, boolean precomposed) {
            mChromeClient.onReceivedTouchIconUrl(BdSailorWebView.this, url, precomposed);
        }

        @Override
        public void onShowCustomView(View view, BCustomViewCallback callback) {
            mChromeClient.onShowCustomView(BdSailorWebView.this, view, callback);
        }

        @Override
        public void onShowCustomView(View view, int requestedOrientation, BCustomViewCallback callback) {
            mChromeClient.onShowCustomView(BdSailorWebView.this, view, requestedOrientation, callback);
        }

        @Override
        public void onHideCustomView() {
            mChromeClient.onHideCustomView(BdSailorWebView.this);
        }

        @Override
        public boolean onCreateWindow(BWebView view, boolean isDialog, boolean isUserGesture,
                Message resultMsg) {
            return mChromeClient.onCreateWindow(BdSailorWebView.this, isDialog, isUserGesture, resultMsg);
        }

        @Override
        public void onRequestFocus(BWebView view) {
            mChromeClient.onRequestFocus(BdSailorWebView.this);
        }

        @Override
        public void onCloseWindow(BWebView window) {
            mChromeClient.onCloseWindow(BdSailorWebView.this);
        }

        @Override
        public boolean onJsAlert(BWebView view, String url, String message, BJsResult result) {
            return mChromeClient.onJsAlert(BdSailorWebView.this, url, message, result);
        }

        @Override
        public boolean onJsConfirm(BWebView view, String url, String message, BJsResult result) {
            return mChromeClient.onJsConfirm(BdSailorWebView.this, url, message, result);
        }

        @Override
        public boolean onJsPrompt(BWebView view, String url, String message, String defaultValue,
                BJsPromptResult result) {
            if (getSettings().getEnableJsPromptSailor() && handleJsPromptCall(message, result)) {
                return true;
            }
            return mChromeClient.onJsPrompt(BdSailorWebView.this, url, message, defaultValue, result);
        }

        @Override
        public boolean onJsBeforeUnload(BWebView view, String url, String message, BJsResult result) {
            return mChromeClient.onJsBeforeUnload(BdSailorWebView.this, url, message, result);
        }

        @Override
        public boolean onJsTimeout() {
            return mChromeClient.onJsTimeout(BdSailorWebView.this);
        }

        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota,
                long estimatedDatabaseSize, long totalQuota, BWebStorage.BQuotaUpdater quotaUpdater) {
            mChromeClient.onExceededDatabaseQuota(BdSailorWebView.this, url, databaseIdentifier,
                    quota, estimatedDatabaseSize, totalQuota, quotaUpdater);
        }

        @Override
        public void onReachedMaxAppCacheSize(long requiredStorage, long quota,
                BWebStorage.BQuotaUpdater quotaUpdater) {
            mChromeClient.onReachedMaxAppCacheSize(BdSailorWebView.this, requiredStorage, quota,
                    quotaUpdater);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin,
                BGeolocationPermissions.BCallback callback) {
            mChromeClient.onGeolocationPermissionsShowPrompt(BdSailorWebView.this, origin, callback);
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            mChromeClient.onGeolocationPermissionsHidePrompt(BdSailorWebView.this);
        }

        @Override
        public boolean onConsoleMessage(BConsoleMessage consoleMessage) {
            return mChromeClient.onConsoleMessage(BdSailorWebView.this, consoleMessage);
        }

        @Override
        public Bitmap getDefaultVideoPoster() {
            return mChromeClient.getDefaultVideoPoster(BdSailorWebView.this);
        }

        @Override
        public View getVideoLoadingProgressView() {
            return mChromeClient.getVideoLoadingProgressView(BdSailorWebView.this);
        }

        @Override
        public void getVisitedHistory(BValueCallback<String[]> callback) {
            mChromeClient.getVisitedHistory(BdSailorWebView.this, callback);
        }

        @Override
        public void openFileChooser(BValueCallback<Uri> uploadFile) {
            mChromeClient.openFileChooser(BdSailorWebView.this, uploadFile);
        }

        @Override
        public void openFileChooser(BValueCallback<Uri> uploadFile, String acceptType) {
            mChromeClient.openFileChooser(BdSailorWebView.this, uploadFile, acceptType);
        }

        @Override
        public void openFileChooser(BValueCallback<Uri> uploadFile, String acceptType, String capture) {
            mChromeClient.openFileChooser(BdSailorWebView.this, uploadFile, acceptType, capture);
        }

        @Override
        public boolean onShowFileChooser(BWebView webView, BValueCallback<Uri[]> filePathCallback,
                BFileChooserParams fileChooserParams) {
            return mChromeClient.onShowFileChooser(BdSailorWebView.this, filePathCallback,
                    fileChooserParams);
        }
    }

    /** The kernel's extra settings, kept per view. */
    private static class SettingsExt implements ISailorWebSettingsExt {
        private boolean mAdBlock;
        private boolean mPlayVideoInFullScreen = true;
        private boolean mSafePage;
        private boolean mNightMode;
        private boolean mBaiduOpt;

        @Override
        public void setAdBlockEnabledExt(boolean enabled) {
            mAdBlock = enabled;
        }

        @Override
        public boolean getAdBlockEnabledExt() {
            return mAdBlock;
        }

        @Override
        public void setPlayVideoInFullScreenModeExt(boolean fullScreen) {
            mPlayVideoInFullScreen = fullScreen;
        }

        @Override
        public boolean getPlayVideoInFullScreenModeExt() {
            return mPlayVideoInFullScreen;
        }

        @Override
        public void setSafePageEnabledExt(boolean enabled) {
            mSafePage = enabled;
        }

        @Override
        public boolean getSafePageEnabledExt() {
            return mSafePage;
        }

        @Override
        public void setNightModeEnabledExt(boolean enabled) {
            mNightMode = enabled;
        }

        @Override
        public void setBaiduOptEnabledEX(boolean enabled) {
            mBaiduOpt = enabled;
        }
    }

    /**
     * The kernel's extra calls. The platform engine has no text-selection mode of its own, so the
     * selection state is only what the app sets.
     */
    private class WebViewExt implements ISailorWebViewExt {
        private boolean mFixSecurityHoles = true;
        private boolean mNeedImpactScript;
        private boolean mTextSelecting;
        private boolean mExtendSelection;
        private boolean mDrawSelectionPointer;
        private boolean mShiftPressed;
        private Object mLightappActionClient;
        private Object mLightappKernelClient;

        @Override
        public boolean isDestroyedExt() {
            return isDestroyed();
        }

        @Override
        public void setFixWebViewSecurityHolesExt(boolean fix) {
            mFixSecurityHoles = fix;
        }

        @Override
        public void setNeedImpactScriptExt(boolean need) {
            mNeedImpactScript = need;
        }

        @Override
        public boolean isTextSelectingModeExt() {
            return mTextSelecting;
        }

        @Override
        public void setTextSelectingModeExt(boolean selecting) {
            mTextSelecting = selecting;
        }

        @Override
        public boolean isExtendSelectionExt() {
            return mExtendSelection;
        }

        @Override
        public void setExtendSelectionExt(boolean extend) {
            mExtendSelection = extend;
        }

        @Override
        public boolean isDrawSelectionPointerExt() {
            return mDrawSelectionPointer;
        }

        @Override
        public void setDrawSelectionPointerExt(boolean draw) {
            mDrawSelectionPointer = draw;
        }

        @Override
        public void setShiftPressedModeExt(boolean pressed) {
            mShiftPressed = pressed;
        }

        @Override
        public void completeSelectionExt() {
            mTextSelecting = false;
            mExtendSelection = false;
        }

        @Override
        public String getSelectionTextExt() {
            return "";
        }

        @Override
        public ZoomButtonsController getZoomButtonsControllerExt() {
            return null;
        }

        @Override
        public void setLightappActionClientExt(Object client) {
            mLightappActionClient = client;
            if (client instanceof com.baidu.browser.sailor.lightapp.BdLightappClient) {
                ((com.baidu.browser.sailor.lightapp.BdLightappClient) client).attachWebView(BdSailorWebView.this);
            }
        }

        @Override
        public void setLightappKernalClientExt(Object client) {
            mLightappKernelClient = client;
            if (client instanceof com.baidu.browser.sailor.lightapp.BdLightappClient) {
                ((com.baidu.browser.sailor.lightapp.BdLightappClient) client).attachWebView(BdSailorWebView.this);
            }
        }

        /** Tells the page that the light-app bridge is there, through its "lightappjsready" event. */
        @Override
        public void invokeLightappJsReadyEventExt() {
            if (!isDestroyed()) {
                mWebView.loadUrl("javascript:(function(){var e=document.createEvent('Events');"
                        + "e.initEvent('lightappjsready',true,true);document.dispatchEvent(e);})()");
            }
        }

        @Override
        public void mediaPlayerTimeChangedExt(float currentPlayTime, float totalPlayTime) {
        }

        /** Ads blocked on the page; the platform engine blocks none. */
        @Override
        public int getAdCount(String url) {
            return 0;
        }

        @Override
        public void ensureRemoveSearchBoxImplExt() {
            removeJavascriptInterface("searchBoxJavaBridge_");
        }

        @Override
        public boolean savePageAsLocalFilesExt(String path, String name, BWebView.BSaveAsType type) {
            return mWebView.savePageAs(path, name, type);
        }
    }
}
