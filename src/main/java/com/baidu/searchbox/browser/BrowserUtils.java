package com.baidu.searchbox.browser;

import android.net.Uri;
import android.text.TextUtils;

import com.baidu.browser.explore.BdExploreView;
import com.baidu.browser.sailor.BdSailorWebView;
import com.baidu.searchbox.util.Utility;

/**
 * Trust checks for the JavaScript interfaces: only the app's own sites may use the calls that
 * reach the device (camera, toasts, page URLs, video data).
 */
public final class BrowserUtils {

    private BrowserUtils() {
    }

    /** An http(s) URL of the app's own sites. */
    public static boolean isTrustedUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return false;
        }
        try {
            return Utility.isPartofBaidu(url);
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** A live web view that shows a page of the app's own sites. */
    public static boolean isTrustedWebView(BdSailorWebView webView) {
        return webView != null && !webView.isDestroyed() && isTrustedUrl(webView.getUrl());
    }

    /** The main browser's view exists and has not been destroyed. */
    public static boolean isExploreViewAvailable(BdExploreView exploreView) {
        return exploreView != null && !exploreView.isDestroyed();
    }
}
