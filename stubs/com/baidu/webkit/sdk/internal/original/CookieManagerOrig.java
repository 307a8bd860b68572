/*
 * Stand-in for the browser kernel SDK (com.baidu.webkit.sdk), an outside engine that is not
 * rebuilt here: it maps the kernel surface onto android.webkit so the app code runs.
 */
package com.baidu.webkit.sdk.internal.original;

import android.content.Context;
import android.webkit.CookieManager;

import com.baidu.webkit.sdk.BCookieManager;
import com.baidu.webkit.sdk.BWebAddress;
import com.baidu.webkit.sdk.BWebView;
import com.baidu.webkit.sdk.internal.IWebAddressBridge;

/** The platform CookieManager as a BCookieManager. */
public class CookieManagerOrig extends BCookieManager {
    private static CookieManagerOrig sInstance;
    private static boolean sAcceptFileSchemeCookies;

    private CookieManagerOrig() {
    }

    public static synchronized BCookieManager getInstance() {
        if (sInstance == null) {
            sInstance = new CookieManagerOrig();
        }
        return sInstance;
    }

    private static CookieManager platform() {
        return CookieManager.getInstance();
    }

    @Override
    protected void setCookieImpl(String url, String value) {
        platform().setCookie(url, value);
    }

    @Override
    public String getCookie(String url, boolean forHttpOnly) {
        return platform().getCookie(url);
    }

    @Override
    public String getCookie(String url) {
        return platform().getCookie(url);
    }

    @Override
    protected String getCookieImpl(BWebAddress url) {
        IWebAddressBridge address = url != null ? url.getBridge() : null;
        return address != null ? platform().getCookie(address.toString()) : null;
    }

    @Override
    protected boolean hasCookiesImpl() {
        return platform().hasCookies();
    }

    @Override
    protected boolean hasCookiesImpl(boolean forHttpOnly) {
        return platform().hasCookies();
    }

    @Override
    public void removeAllCookie() {
        platform().removeAllCookies(null);
    }

    @Override
    public void removeExpiredCookie() {
        platform().removeExpiredCookie();
    }

    @Override
    public void removeSessionCookie() {
        platform().removeSessionCookies(null);
    }

    @Override
    protected void setAcceptCookieImpl(boolean accept) {
        platform().setAcceptCookie(accept);
    }

    @Override
    protected boolean acceptCookieImpl() {
        return platform().acceptCookie();
    }

    @Override
    protected void setAcceptThirdPartyCookiesImpl(BWebView webView, boolean accept) {
        if (webView != null && webView.getWebView() instanceof android.webkit.WebView) {
            platform().setAcceptThirdPartyCookies((android.webkit.WebView) webView.getWebView(),
                    accept);
        }
    }

    @Override
    public void deleteCookieFile(Context context) {
        platform().removeAllCookies(null);
        platform().flush();
    }

    /**
     * The flag is only kept in this class and never reaches the platform, unlike
     * android.webkit.CookieManager.setAcceptFileSchemeCookies, which makes the platform engine
     * send and accept cookies for file scheme URLs; allowFileSchemeCookies reads the same flag
     * back.
     */
    public static void setAcceptFileSchemeCookies(boolean accept) {
        sAcceptFileSchemeCookies = accept;
    }

    public static boolean allowFileSchemeCookies() {
        return sAcceptFileSchemeCookies;
    }
}
