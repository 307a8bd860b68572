/*
 * Stand-in for the browser kernel SDK (com.baidu.webkit.sdk), an outside engine that is not
 * rebuilt here: it maps the kernel surface onto android.webkit so the app code runs.
 */
package com.baidu.webkit.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.webkit.sdk.internal.IWebViewBridge;
import com.baidu.webkit.sdk.internal.original.WebViewOrig;

import java.util.Map;

/**
 * The kernel's web view: a frame around the concrete engine view that BWebKitFactory builds for
 * the current engine (the platform WebView when no other engine is loaded).
 */
public class BWebView extends FrameLayout {

    private final IWebViewBridge mWebView;
    private BWebSettings mSettings;
    private boolean mDestroyed;
    private String mReferer;
    private static boolean sPlatformNotifications = true;
    private final android.util.SparseArray<Object> mUserData = new android.util.SparseArray<Object>();

    public BWebView(Context context) {
        this(context, null);
    }

    public BWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BWebView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, false);
    }

    public BWebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
        super(context, attrs, defStyle);
        IWebViewBridge bridge = BWebKitFactory.createConcreteWebView(context, attrs, defStyle,
                privateBrowsing, this);
        if (bridge == null) {
            // No engine chosen yet: the platform engine is always there.
            bridge = new WebViewOrig(context, attrs, defStyle, privateBrowsing, this);
        }
        mWebView = bridge;
        addView(mWebView.getView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The concrete engine view. */
    public View getWebView() {
        return mWebView.getView();
    }

    public IWebViewBridge getWebViewBridge() {
        return mWebView;
    }

    public BWebSettings getSettings() {
        if (mSettings == null) {
            mSettings = mWebView.getSettingsBridge();
        }
        return mSettings;
    }

    public void setWebViewClient(BWebViewClient client) {
        mWebView.setWebViewClientBridge(client);
    }

    public void setWebChromeClient(BWebChromeClient client) {
        mWebView.setWebChromeClientBridge(client);
    }

    public void setDownloadListener(BDownloadListener listener) {
        mWebView.setDownloadListenerBridge(listener);
    }

    public void loadUrl(String url) {
        if (!mDestroyed) {
            mReferer = getUrl();
            mWebView.loadUrl(url);
        }
    }

    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        if (!mDestroyed) {
            mReferer = getUrl();
            mWebView.loadUrl(url, additionalHttpHeaders);
        }
    }

    public void postUrl(String url, byte[] postData) {
        if (!mDestroyed) {
            mWebView.postUrl(url, postData);
        }
    }

    public void loadData(String data, String mimeType, String encoding) {
        if (!mDestroyed) {
            mWebView.loadData(data, mimeType, encoding);
        }
    }

    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding,
            String historyUrl) {
        if (!mDestroyed) {
            mWebView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        }
    }

    public void evaluateJavascript(String script, final BValueCallback<String> callback) {
        if (!mDestroyed) {
            mWebView.evaluateJavascript(script, callback == null ? null
                    : new android.webkit.ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            callback.onReceiveValue(value);
                        }
                    });
        }
    }

    public String getUrl() {
        return mDestroyed ? null : mWebView.getUrl();
    }

    public String getOriginalUrl() {
        return mDestroyed ? null : mWebView.getOriginalUrl();
    }

    /** The URL that was shown before the current load started. */
    public String getReferer() {
        return mReferer;
    }

    public String getTitle() {
        return mDestroyed ? null : mWebView.getTitle();
    }

    public Bitmap getFavicon() {
        return mDestroyed ? null : mWebView.getFavicon();
    }

    public int getProgress() {
        return mDestroyed ? 0 : mWebView.getProgress();
    }

    public int getContentHeight() {
        return mDestroyed ? 0 : mWebView.getContentHeight();
    }

    public float getScale() {
        return mDestroyed ? 1f : mWebView.getScale();
    }

    public void reload() {
        if (!mDestroyed) {
            mWebView.reload();
        }
    }

    public void stopLoading() {
        if (!mDestroyed) {
            mWebView.stopLoading();
        }
    }

    public boolean canGoBack() {
        return !mDestroyed && mWebView.canGoBack();
    }

    public boolean canGoForward() {
        return !mDestroyed && mWebView.canGoForward();
    }

    public boolean canGoBackOrForward(int steps) {
        return !mDestroyed && mWebView.canGoBackOrForward(steps);
    }

    public void goBack() {
        if (!mDestroyed) {
            mWebView.goBack();
        }
    }

    public void goForward() {
        if (!mDestroyed) {
            mWebView.goForward();
        }
    }

    public void goBackOrForward(int steps) {
        if (!mDestroyed) {
            mWebView.goBackOrForward(steps);
        }
    }

    public BWebBackForwardList copyBackForwardList() {
        return mWebView.copyBackForwardListBridge();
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

    public void clearSslPreferences() {
        mWebView.clearSslPreferences();
    }

    /** Blanks the page being shown. */
    public void clearView() {
        if (!mDestroyed) {
            mWebView.loadUrl("about:blank");
        }
    }

    public void addJavascriptInterface(Object object, String name) {
        if (!mDestroyed) {
            mWebView.addJavascriptInterface(object, name);
        }
    }

    public void removeJavascriptInterface(String name) {
        if (!mDestroyed) {
            mWebView.removeJavascriptInterface(name);
        }
    }

    public BHitTestResult getHitTestResult() {
        return mWebView.getHitTestResultBridge();
    }

    public void setHttpAuthUsernamePassword(String host, String realm, String username,
            String password) {
        BWebViewDatabase db = BWebViewDatabase.getInstance(getContext());
        if (db != null) {
            db.setHttpAuthUsernamePassword(host, realm, username, password);
        }
    }

    public String[] getHttpAuthUsernamePassword(String host, String realm) {
        BWebViewDatabase db = BWebViewDatabase.getInstance(getContext());
        return db != null ? db.getHttpAuthUsernamePassword(host, realm) : null;
    }

    public void onPause() {
        mWebView.onPause();
    }

    public void onResume() {
        mWebView.onResume();
    }

    public void pauseTimers() {
        mWebView.pauseTimers();
    }

    public void resumeTimers() {
        mWebView.resumeTimers();
    }

    /** Data that the app keeps on this view under a key. */
    public void setUserData(int key, Object data) {
        mUserData.put(key, data);
    }

    public Object getUserData(int key) {
        return mUserData.get(key);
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

    /** Sends the href (and title) of the focused link to hrefMsg's target. */
    public void requestFocusNodeHref(android.os.Message hrefMsg) {
        mWebView.requestFocusNodeHref(hrefMsg);
    }

    public boolean isDestroyed() {
        return mDestroyed;
    }

    public void destroy() {
        if (!mDestroyed) {
            mDestroyed = true;
            removeView(mWebView.getView());
            mWebView.destroy();
        }
    }

    /**
     * Saves the page; the platform engine has no page archive of this kind, so only the
     * engines that do say true.
     */
    public boolean savePageAs(String path, String name, BSaveAsType type) {
        return !mDestroyed && mWebView.savePageAs(path, name, type);
    }

    public static void enablePlatformNotifications() {
        sPlatformNotifications = true;
    }

    public static void disablePlatformNotifications() {
        sPlatformNotifications = false;
    }

    public static boolean isPlatformNotificationsEnabled() {
        return sPlatformNotifications;
    }

    /** Opens a connection early; the platform engine has no pre-connect, so this is a no-op. */
    public static void preconnectUrl(String url, Context context) {
    }

    /** How a page is saved. */
    public enum BSaveAsType {
        SAVE_AS_WEB_ARCHIVE,
        SAVE_AS_HTML_FOLDER
    }

    /** Hands a new window's web view to the one that asked for it. */
    public static class BWebViewTransport {
        private BWebView mTarget;

        public synchronized void setWebView(BWebView webview) {
            mTarget = webview;
        }

        public synchronized BWebView getWebView() {
            return mTarget;
        }
    }

    /** What lies under a long press. */
    public static class BHitTestResult {
        public static final int UNKNOWN_TYPE = 0;
        public static final int ANCHOR_TYPE = 1;
        public static final int PHONE_TYPE = 2;
        public static final int GEO_TYPE = 3;
        public static final int EMAIL_TYPE = 4;
        public static final int IMAGE_TYPE = 5;
        public static final int IMAGE_ANCHOR_TYPE = 6;
        public static final int SRC_ANCHOR_TYPE = 7;
        public static final int SRC_IMAGE_ANCHOR_TYPE = 8;
        public static final int EDIT_TEXT_TYPE = 9;

        private final int mType;
        private final String mExtra;

        public BHitTestResult(int type, String extra) {
            mType = type;
            mExtra = extra;
        }

        public int getType() {
            return mType;
        }

        public String getExtra() {
            return mExtra;
        }
    }
}
