/*
 * Stand-in for the browser kernel SDK (com.baidu.webkit.sdk), an outside engine that is not
 * rebuilt here: it maps the kernel surface onto android.webkit so the app code runs.
 */
package com.baidu.webkit.sdk.internal;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.webkit.sdk.BCookieManager;
import com.baidu.webkit.sdk.BCookieSyncManager;
import com.baidu.webkit.sdk.BGeolocationPermissions;
import com.baidu.webkit.sdk.BMimeTypeMap;
import com.baidu.webkit.sdk.BWebIconDatabase;
import com.baidu.webkit.sdk.BWebStorage;
import com.baidu.webkit.sdk.BWebView;
import com.baidu.webkit.sdk.BWebViewDatabase;

import java.io.InputStream;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Map;

/** What a loadable engine (Blink) builds; served by the engine's own package when it is loaded. */
public interface IProxyFactoryBridge {
    ICacheResultBridge createCacheResultProxy();

    IWebViewBridge createWebViewProxy(Context context, AttributeSet attrs, int defStyle,
            BWebView webView);

    IWebViewBridge createWebViewProxy(Context context, AttributeSet attrs, int defStyle,
            Map<String, Object> javascriptInterfaces, boolean privateBrowsing, BWebView webView);

    IWebViewBridge createWebViewProxy(Context context, AttributeSet attrs, int defStyle,
            boolean privateBrowsing, BWebView webView);

    IWebViewBridge createWebViewProxy(Context context, AttributeSet attrs, BWebView webView);

    IWebViewBridge createWebViewProxy(Context context, BWebView webView);

    BCookieSyncManager createCookieSyncManagerProxyInstance(Context context);

    BCookieSyncManager getCookieSyncManagerProxyInstance();

    BCookieManager getCookieManagerProxyInstance(Context context);

    ISslCertificateBridge createSslCertificateProxy(String issuedTo, String issuedBy,
            String validNotBefore, String validNotAfter);

    ISslCertificateBridge createSslCertificateProxy(String issuedTo, String issuedBy,
            Date validNotBefore, Date validNotAfter);

    ISslCertificateBridge createSslCertificateProxy(X509Certificate certificate);

    IWebResourceResponseBridge createWebResourceResponse(String mimeType, String encoding,
            InputStream data);

    IWebAddressBridge creteWebAddress(String address);

    IDateSorterBridge createDateSorterProxy(Context context);

    BGeolocationPermissions getGeolocationPermissionsProxyInstance();

    BMimeTypeMap getMimeTypeMapProxyInstance();

    IURLUtilBridge createURLUtilProxy();

    BWebIconDatabase getWebIconDatabaseProxyInstance();

    BWebStorage getWebStorageProxyInstance();

    BWebViewDatabase getWebViewDatabaseProxyInstance(Context context);
}
