package com.baidu.webkit.sdk;

import android.content.Context;

import com.baidu.webkit.sdk.internal.VersionUtils;
import com.baidu.webkit.sdk.internal.blink.CookieManagerGlobalBlink;
import com.baidu.webkit.sdk.internal.original.CookieManagerOrig;

/**
 * <p>
 * BCookieManager是一个用于管理cookies的单例类，提供了只读和只写cookie的方法，
 * 以及删除cookie的方法。
 * </p>
 * <p>
 * 通过{@link #getInstance()}得到BCookieManager实例
 * </p>
 */
public abstract class BCookieManager {
    protected BCookieManager() {
    }

    /**
     * 获取BCookieManager单例
     * 
     * @return 返回BCookieManager单例
     */
    public synchronized static BCookieManager getInstance() {
        // Locks the class, while the synchronized instance methods lock the returned object; the
        // two locks are distinct.
        return BWebKitFactory.getCookieManagerInstance();

    }

    /**
     * 把特定的url和value设置到cookie中去
     * 
     * @param url the URL for the cookie
     * @param value the value for the specified URL
     */
    public synchronized void setCookie(String url, String value) {
        // Each public synchronized wrapper serializes calls on this instance before delegating to
        // its engine-specific Impl method.
        setCookieImpl(url, value);
    }

    protected abstract void setCookieImpl(String url, String value);

    /**
     * 返回cookies
     * 
     * @param forHttpOnly any cookies that conform to the given HTTPONLY flag
     * @param url 链接
     * @return 返回cookies
     */
    public abstract String getCookie(String url, boolean forHttpOnly);

    /**
     * 返回cookies
     * 
     * @param url 链接
     * @return 返回cookies
     */
    public abstract String getCookie(String url);

    /**
     * 返回web地址的cookie
     * 
     * @param url 需要查询的web地址
     * @return 返回cookie字符串
     */
    public synchronized String getCookie(BWebAddress url) {
        return getCookieImpl(url);
    }

    protected abstract String getCookieImpl(BWebAddress url);

    /**
     * 检查有无cookie。
     * 
     * @return true if there are any domains with associated cookies
     */
    public synchronized boolean hasCookies() {
        return hasCookiesImpl();
    }

    protected abstract boolean hasCookiesImpl();

    public synchronized boolean hasCookies(boolean forHttpOnly) {
        return hasCookiesImpl(forHttpOnly);
    }

    protected abstract boolean hasCookiesImpl(boolean forHttpOnly);

    /**
     * 删除所有cookies。
     */
    public abstract void removeAllCookie();

    /**
     * The abstract getCookie, remove and deleteCookieFile methods have no wrapper, so this class
     * takes no lock for them.
     */
    public abstract void removeExpiredCookie();

    /**
     * 移除session cookie，即不带expires and max-age字段的cookies
     */
    public abstract void removeSessionCookie();

    public synchronized void setAcceptCookie(boolean accept) {
        setAcceptCookieImpl(accept);
    }

    protected abstract void setAcceptCookieImpl(boolean accept);

    /**
     * true if accept cookie
     * 
     * @return true if accept cookie
     */
    public synchronized boolean acceptCookie() {
        return acceptCookieImpl();
    }

    protected abstract boolean acceptCookieImpl();

    /**
     * 设置是否接收第三方的cookies
     * @param mWebView BWebView
     * @param accept true if accept
     */
    public synchronized void setAcceptThirdPartyCookies(BWebView mWebView,
            boolean accept) {
        // Only engine 0 at VersionUtils version 21 or higher applies the setting. Every other
        // engine or version ignores the call.
        switch (BWebKitFactory.getCurEngine()) {
            case 0:
                if (VersionUtils.getCurrentVersion() >= 21) {
                    setAcceptThirdPartyCookiesImpl(mWebView, accept);
                }
                break;
            default:
                break;
        }
    }
    protected abstract void setAcceptThirdPartyCookiesImpl(BWebView mWebView,
            boolean accept);

    /**
     * 删除cookie文件
     * 
     * @param context 上下文
     */
    public abstract void deleteCookieFile(Context context);

    /**
     * 设置是否允许file串
     * 
     * @param accept true if accept
     */
    public static void setAcceptFileSchemeCookies(boolean accept) {
        // Engine 0 needs version 12 or higher. Engine 2 goes through the Blink manager with the
        // factory context, and other engines ignore the call.
        switch (BWebKitFactory.getCurEngine()) {
            case 0:
                if (VersionUtils.getCurrentVersion() >= 12) {
                    CookieManagerOrig.setAcceptFileSchemeCookies(accept);
                }
                break;
            case 2:
                CookieManagerGlobalBlink.setAcceptFileSchemeCookies(
                        BWebKitFactory.getContext(), accept);
                break;
            default:
                break;
        }
    }

    /**
     * @return 是否允许file串
     */
    public static boolean allowFileSchemeCookies() {
        // Mirrors setAcceptFileSchemeCookies. Returns false for engine 0 below version 12 (after
        // reporting it unsupported) and for any engine other than 0 or 2.
        switch (BWebKitFactory.getCurEngine()) {
            case 0:
                if (VersionUtils.getCurrentVersion() >= 12) {
                    return CookieManagerOrig.allowFileSchemeCookies();
                } else {
                    VersionUtils.reportMethodNotSupport();
                    return false;
                }
            case 2:
                return CookieManagerGlobalBlink.allowFileSchemeCookies(BWebKitFactory.getContext());
            default:
                return false;
        }
    }
}
