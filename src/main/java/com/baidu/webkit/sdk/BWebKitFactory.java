/*
 * Chooses which web engine backs the SDK and hands out engine-specific versions of web views,
 * cookies, storage, certificates and similar objects, and it also gathers per-page statistics for
 * upload. init stores the application context, app id, version and device id, then starts the
 * daemon. setEngine records the requested engine in sNeedEngine, initializes it and tears down the
 * previous engine, then commits sCurEngine and starts a DelayedInitTask thread that reports the
 * result and pushes metadata. Each factory method switches on sCurEngine: ENGINE_ORIGINAL builds
 * an *Orig object directly, ENGINE_BLINK goes through a proxy factory loaded by reflection under
 * sProxyLock, and any other value gives null. A single static JavaScriptInterface holds page
 * metrics that the *Js setters fill, that getEngineInfo turns into a query-style string, and that
 * UploadTask sends.
 */
package com.baidu.webkit.sdk;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import com.baidu.android.common.util.DeviceId;
import com.baidu.dumper.CrashCallback;
import com.baidu.webkit.sdk.internal.CommonUtils;
import com.baidu.webkit.sdk.internal.ConectivityUtils;
import com.baidu.webkit.sdk.internal.CpuInfo;
import com.baidu.webkit.sdk.internal.HttpUtils;
import com.baidu.webkit.sdk.internal.ICacheResultBridge;
import com.baidu.webkit.sdk.internal.IDateSorterBridge;
import com.baidu.webkit.sdk.internal.IProxyFactoryBridge;
import com.baidu.webkit.sdk.internal.ISslCertificateBridge;
import com.baidu.webkit.sdk.internal.IURLUtilBridge;
import com.baidu.webkit.sdk.internal.IWebAddressBridge;
import com.baidu.webkit.sdk.internal.IWebKitInitBridge;
import com.baidu.webkit.sdk.internal.IWebResourceResponseBridge;
import com.baidu.webkit.sdk.internal.IWebViewBridge;
import com.baidu.webkit.sdk.internal.LogUtils;
import com.baidu.webkit.sdk.internal.ReflectUtils;
import com.baidu.webkit.sdk.internal.blink.EngineManagerBlink;
import com.baidu.webkit.sdk.internal.blink.MockGeolocationBlink;
import com.baidu.webkit.sdk.internal.blink.ReflectUtilsBlink;
import com.baidu.webkit.sdk.internal.blink.WebKitInitBlink;
import com.baidu.webkit.sdk.internal.blink.WebKitVersionBlink;
import com.baidu.webkit.sdk.internal.blink.WebSettingsGlobalBlink;
import com.baidu.webkit.sdk.internal.daemon.CloudSettings;
import com.baidu.webkit.sdk.internal.daemon.HttpDnsCache;
import com.baidu.webkit.sdk.internal.daemon.SdkDaemon;
import com.baidu.webkit.sdk.internal.daemon.SdkLog;
import com.baidu.webkit.sdk.internal.daemon.Statistics;
import com.baidu.webkit.sdk.internal.original.CacheManagerOrig;
import com.baidu.webkit.sdk.internal.original.CookieManagerOrig;
import com.baidu.webkit.sdk.internal.original.CookieSyncManagerOrig;
import com.baidu.webkit.sdk.internal.original.DateSorterOrig;
import com.baidu.webkit.sdk.internal.original.EngineManagerOrig;
import com.baidu.webkit.sdk.internal.original.GeolocationPermissionsOrig;
import com.baidu.webkit.sdk.internal.original.MimeTypeMapOrig;
import com.baidu.webkit.sdk.internal.original.MockGeolocationOrig;
import com.baidu.webkit.sdk.internal.original.SslCertificateOrig;
import com.baidu.webkit.sdk.internal.original.URLUtilOrig;
import com.baidu.webkit.sdk.internal.original.WebAddressOrig;
import com.baidu.webkit.sdk.internal.original.WebIconDatabaseOrig;
import com.baidu.webkit.sdk.internal.original.WebKitInitOrig;
import com.baidu.webkit.sdk.internal.original.WebResourceResponseOrig;
import com.baidu.webkit.sdk.internal.original.WebStorageOrig;
import com.baidu.webkit.sdk.internal.original.WebViewDatabaseOrig;
import com.baidu.webkit.sdk.internal.original.WebViewOrig;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class BWebKitFactory {

    /**
     * isZeusEngineSupported takes the single character right after this prefix in os.arch as the
     * ARM version.
     */
    private static final String ARCH_ARM = "armv";
    /**
     * Lowest ARM version accepted, so "armv7l" passes (7 >= 7) and "armv6l" fails.
     */
    private static final int ARCH_ARM_INT = 7;
    private static final String BLINK_PROXY_FACTORY_CLASS_NAME =
            "com.baidu.blink.ProxyFactory";
    /**
     * Public engine ids, also used as indexes into NAMES. No switch in this class has a case for
     * ENGINE_ZEUS, so it always reaches the default branch.
     */
    public static final int ENGINE_BLINK = 2;
    /**
     * Starting value of sCurEngine and sNeedEngine. It never equals a valid engine id, so the
     * first successful setEngine always runs initWebKit.
     */
    private static final int ENGINE_INVALID = -1;
    public static final int ENGINE_ORIGINAL = 0;
    public static final int ENGINE_ZEUS = 1;
    /**
     * isCPU64Bit is true when os.arch ends with this suffix, e.g. "aarch64" or "x86_64".
     */
    private static final String OS_64 = "64";
    private static final String OS_ARCH = "os.arch";
    private static final String TAG = "BWebKitFactory";
    /**
     * Comma-separated lower-case device model names that isZeusEngineSupported rejects outright.
     * The check wraps both the list and the model in commas, so only a whole entry matches.
     */
    private static final String X64_BL =
            "asus_z00adb,lenovo yt3-x90f";
    private static final String ZEUS_PROXY_FACTORY_CLASS_NAME =
            "com.baidu.zeus.ProxyFactory";
    /**
     * Filled once by init from the package info and pushed to the JavaScript interface by
     * DelayedInitTask; it stays 0 if the lookup fails.
     */
    private static int sAppVersionCode = 0;
    private static long sPageStartTimeStamp = 0;

    /**
     * setApkLibLoadType sets this field and doDestroy resets it to LOAD_INVALID.
     */
    public static volatile LoadType sLoadType = LoadType.LOAD_INVALID;
    /**
     * Changed only by setApkLibAssetPath, which ignores null, so once set it keeps its last
     * non-null value.
     */
    public static volatile String sLoadPath = null;
    public static volatile boolean sIsWebKitBuiltin = false;

    /**
     * One shared instance for the whole process. Every *Js wrapper below forwards to it, so all
     * web views report into the same counters.
     */
    private static JavaScriptInterface mJavaScriptInterface =
            new BWebKitFactory.JavaScriptInterface();

    /**
     * The engine that was actually initialized. Only setEngine assigns it, and only after
     * initWebKit succeeds. It is volatile so that factory calls on other threads see a switch.
     */
    private static volatile int sCurEngine = ENGINE_INVALID;
    /**
     * The engine most recently requested, assigned even when initialization then fails.
     * getLoadErrorCode() and getProxyFactory key off this value rather than sCurEngine.
     */
    private static int sNeedEngine = ENGINE_INVALID;
    /**
     * True until setEngine succeeds. doDestroy tears an engine down only while this is false, so
     * each initialized engine is destroyed at most once.
     */
    private static volatile boolean sWebKitDestroyed = true;
    /**
     * Set by the first init call. Later calls, including calls made after destroy, skip setup and
     * just return true.
     */
    private static volatile boolean sInited = false;
    private static Context sContext = null;
    private static String sCuid = null;
    private static String sAppId = null;
    private static String sAppVersion = null;
    /**
     * The time in milliseconds at init. It is assigned only when a device id was obtained,
     * otherwise it stays null.
     */
    private static String sStatisticsSessionId = null;
    private static String sSearchId = null;
    private static boolean sVerFileCreated = false;
    private static long sInitTime = 0;
    private static long sSetEngineTime = 0;
    /**
     * Cached engine proxy factory. getProxyFactory fills it by reflection and resetProxyFactory
     * clears it. The loaders in this class reach it while holding sProxyLock.
     */
    static IProxyFactoryBridge sProxyFactory = null;

    /**
     * 0 means unset. setDiscardableMemorySizeMB stores the first value it receives in the range
     * 1..512 and ignores every later call.
     */
    private static int sDiscardableMemorySize = 0;
    /**
     * Cached result of isZeusEngineSupported. sZeusSupportedLoaded marks that the result has been
     * computed.
     */
    private static boolean sZeusSupported = true;
    private static boolean sZeusSupportedLoaded = false;
    /**
     * First jump URL since the last upload. setFirstJumpUrl writes it only while it is null, and
     * UploadTask.run clears it after sending.
     */
    private static String mXFirstJumpUrl = null;
    /**
     * Both jump types are written by the JavaScriptInterface setters and put back to DefaultJump
     * each time getEngineInfo builds a report.
     */
    private static JumpType mFirstJumpType = JumpType.DefaultJump;
    private static JumpType mLastJumpType = JumpType.DefaultJump;
    /**
     * Holds only a class name, which getCrashCallback returns.
     */
    private static String mCrashCallback = null;

    /**
     * Serializes the reflective loading in getProxyFactory between direct callers and the
     * background thread started by tryGetProxyFactory.
     */
    static final Object sProxyLock = new Object();
    /**
     * Assigned once and never cleared here, so tryGetProxyFactory starts at most one loader thread
     * per process.
     */
    private static Thread sLoadProxyThread = null;

    /**
     * Indexed by engine id: 0 gives "ORIGINAL", 1 gives "ZEUS", 2 gives "BLINK".
     */
    static final String[] NAMES = { "ORIGINAL", "ZEUS", "BLINK" };

    /**
     * Returns the shared interface typed as Object. The null branch only logs, because the field
     * is set when the class loads and is never reassigned here.
     */
    public static Object JavascriptInterface() {
        if (mJavaScriptInterface != null)
            return mJavaScriptInterface;
        else {
           Log.d(TAG, "mJavaScriptInterface = null");
        }
        return null;
    }

    /**
     * Takes setEngine's boolean outcome. It is called from the DelayedInitTask thread, not from
     * the thread that called setEngine.
     */
    public interface ResultListener {
        void onResult(boolean result);
    }

    /**
     * Raises the counter that getEngineInfo reports as upload_num.
     */
    public static void addUploadNumJs() {
        mJavaScriptInterface.addUploadNum();
        return;
    }

    /**
     * Checks a core version against the SDK version string, which is the same string that
     * getSdkVersionCode returns, using CommonUtils.isSdkMatchKernel.
     */
    public static boolean checkZeusCompatibility(String coreVersion) {
        return CommonUtils.isSdkMatchKernel("31.9.2.30", coreVersion);
    }

    /**
     * Only the ENGINE_BLINK backend keeps page cache counters. For any other engine this does
     * nothing.
     */
    public static void clearPageCacheCounts() {
        if (sCurEngine == ENGINE_BLINK) {
            WebKitInitBlink.clearPageCacheCounts();
        }
    }

    /**
     * Like every factory below, it needs setEngine to have succeeded first. With no engine set it
     * returns null, and the ENGINE_BLINK branch dereferences getProxyFactory() directly, so it
     * relies on the proxy factory having loaded.
     */
    static ICacheResultBridge createCacheResult() {
        ICacheResultBridge cr = null;
        switch (sCurEngine) {
        case ENGINE_ORIGINAL:
            cr = new CacheManagerOrig.CacheResultOrig();
            break;
        case ENGINE_BLINK:
            cr = getProxyFactory().createCacheResultProxy();
            break;
        default:
            break;
        }

        return cr;
    }

    /**
     * The createConcreteWebView overloads mirror the platform WebView constructors. Each passes
     * the BWebView wrapper through unchanged to the concrete view for the current engine.
     */
    static IWebViewBridge createConcreteWebView(Context context, AttributeSet attrs,
            int defStyle, BWebView webView) {
        IWebViewBridge view = null;
        switch (sCurEngine) {
        case ENGINE_ORIGINAL:
            view = new WebViewOrig(context, attrs, defStyle, webView);
            break;
        case ENGINE_BLINK:
            view = getProxyFactory().createWebViewProxy(context, attrs,
                    defStyle, webView);
            break;
        default:
            break;
        }

        return view;
    }

    /**
     * The javascriptInterfaces map and the privateBrowsing flag are forwarded to the concrete view
     * as they are.
     */
    static IWebViewBridge  createConcreteWebView(Context context, AttributeSet attrs,
            int defStyle, Map<String, Object> javascriptInterfaces,
            boolean privateBrowsing, BWebView webView) {
        IWebViewBridge view = null;
        switch (sCurEngine) {
        case ENGINE_ORIGINAL:
            view = new WebViewOrig(context, attrs, defStyle, javascriptInterfaces,
                    privateBrowsing, webView);
            break;
        case ENGINE_BLINK:
            view = getProxyFactory().createWebViewProxy(context, attrs,
                    defStyle, javascriptInterfaces, privateBrowsing, webView);
            break;
        default:
            break;
        }

        return view;
    }

    /**
     * Same dispatch as above, for the constructor form that takes privateBrowsing.
     */
    static IWebViewBridge  createConcreteWebView(Context context, AttributeSet attrs,
            int defStyle, boolean privateBrowsing, BWebView webView) {
        IWebViewBridge view = null;
        switch (sCurEngine) {
        case ENGINE_ORIGINAL:
            view = new WebViewOrig(context, attrs, defStyle, privateBrowsing, webView);
            break;
        case ENGINE_BLINK:
            view = getProxyFactory().createWebViewProxy(context, attrs,
                    defStyle, privateBrowsing, webView);
            break;
        default:
            break;
        }

        return view;
    }

    /**
     * Same dispatch, for the form without defStyle.
     */
    static IWebViewBridge createConcreteWebView(Context context, AttributeSet attrs,
            BWebView webView) {
        IWebViewBridge view = null;
        switch (sCurEngine) {
        case ENGINE_ORIGINAL:
            view = new WebViewOrig(context, attrs, webView);
            break;
        case ENGINE_BLINK:
            view = getProxyFactory().createWebViewProxy(context, attrs,
                    webView);
            break;
        default:
            break;
        }

        return view;
    }

    /**
     * Same dispatch, with only a context.
     */
    static IWebViewBridge createConcreteWebView(Context context, BWebView webView) {
        IWebViewBridge view = null;
        switch (sCurEngine) {
        case ENGINE_ORIGINAL:
            view = new WebViewOrig(context, webView);
            break;
        case ENGINE_BLINK:
            view = getProxyFactory().createWebViewProxy(context, webView);
            break;
        default:
            break;
        }

        return view;
    }

    /**
     * Uses the stored sContext rather than a caller's context, so init or
     * createEngineManager(Context, int) must have run first.
     */
    static BCookieSyncManager createCookieSyncManagerInstance() {
        BCookieSyncManager sm = null;
        switch (sCurEngine) {
        case ENGINE_ORIGINAL:
            sm = CookieSyncManagerOrig.createInstance(sContext);
            break;
        case ENGINE_BLINK:
            sm = getProxyFactory().createCookieSyncManagerProxyInstance(sContext);
            break;
        default:
            break;
        }

        return sm;
    }

    /**
     * Switches on the engine argument, not on sCurEngine, so callers can probe an engine before
     * selecting it. ENGINE_ZEUS or any other value gives null.
     */
    public static BEngineManager createEngineManager(int engine) {
        BEngineManager em = null;
        switch (engine) {
        case ENGINE_ORIGINAL:
            em = EngineManagerOrig.getInstance(sContext);
            break;
        case ENGINE_BLINK:
            em = EngineManagerBlink.getInstance(sContext);
            break;
        default:
            break;
        }

        return em;
    }

    /**
     * Keeps the first context only while none is stored. A later init still replaces it with the
     * application context, because init assigns sContext without checking it.
     */
    public static BEngineManager createEngineManager(Context context, int engine) {
        if (sContext == null) {
            sContext = context;
        }
        return createEngineManager(engine);
    }

    /**
     * Certificate from string validity dates, built by the current engine.
     */
    static ISslCertificateBridge createSslCertificate(Context context, String issuedTo,
            String issuedBy, String validNotBefore, String validNotAfter) {
        ISslCertificateBridge obj = null;
        switch (sCurEngine) {
        case ENGINE_ORIGINAL:
            obj = new SslCertificateOrig(issuedTo, issuedBy, validNotBefore, validNotAfter);
            break;
        case ENGINE_BLINK:
            obj = getProxyFactory().createSslCertificateProxy(issuedTo,
                    issuedBy, validNotBefore, validNotAfter);
            break;
        default:
            break;
        }

        return obj;
    }

    /**
     * Same as above, but the validity bounds are Date objects.
     */
    static ISslCertificateBridge createSslCertificate(Context context, String issuedTo,
            String issuedBy, Date validNotBefore, Date validNotAfter) {
        ISslCertificateBridge obj = null;
        switch (sCurEngine) {
        case ENGINE_ORIGINAL:
            obj = new SslCertificateOrig(issuedTo, issuedBy, validNotBefore, validNotAfter);
            break;
        case ENGINE_BLINK:
            obj = getProxyFactory().createSslCertificateProxy(issuedTo,
                    issuedBy, validNotBefore, validNotAfter);
            break;
        default:
            break;
        }

        return obj;
    }

    /**
     * Wraps an existing X509Certificate in the current engine's certificate type.
     */
    static ISslCertificateBridge createSslCertificate(Context context,
            X509Certificate x509Certificate) {
        ISslCertificateBridge obj = null;
        switch (sCurEngine) {
        case ENGINE_ORIGINAL:
            obj = new SslCertificateOrig(x509Certificate);
            break;
        case ENGINE_BLINK:
            obj = getProxyFactory().createSslCertificateProxy(x509Certificate);
            break;
        default:
            break;
        }

        return obj;
    }

    /**
     * Builds a resource response from the given MIME type, encoding and stream. The stream is
     * handed to the engine object, not read here.
     */
    static IWebResourceResponseBridge createWebResourceResponse(Context context,
            String mimeType, String encoding, InputStream data) {
        IWebResourceResponseBridge obj = null;
        switch (sCurEngine) {
        case ENGINE_ORIGINAL:
            obj = new WebResourceResponseOrig(mimeType, encoding, data);
            break;
        case ENGINE_BLINK:
            obj = getProxyFactory().createWebResourceResponse(mimeType,
                    encoding, data);
            break;
        default:
            break;
        }

        return obj;
    }

    /**
     * Parses an address string with the current engine's address type.
     */
    static IWebAddressBridge creteWebAddress(String address) {
        IWebAddressBridge obj = null;
        switch (sCurEngine) {
        case ENGINE_ORIGINAL:
            obj = new WebAddressOrig(address);
            break;
        case ENGINE_BLINK:
            obj = getProxyFactory().creteWebAddress(address);
            break;
        default:
            break;
        }

        return obj;
    }

    /**
     * Shuts down statistics, HTTP utilities and the daemon before the engine itself. It shares the
     * class lock with init and setEngine, so it cannot run in the middle of either. sInited is
     * left true, so a later init does not restart the daemon.
     */
    public static synchronized void destroy() {
        BLoadErrorCode.Statistics.destroy();
        Statistics.close();
        HttpUtils.release();
        SdkDaemon.stop();
        doDestroy();
    }

    /**
     * Resets the load type every time, but tears down the engine only if one was initialized and
     * not yet destroyed. setEngine calls this while sCurEngine still holds the old engine, so it
     * is the old engine that gets destroyed. Only ENGINE_BLINK has a native teardown step.
     */
    private static void doDestroy() {
        sLoadType = LoadType.LOAD_INVALID;
        if (!sWebKitDestroyed) {
            switch (sCurEngine) {
            case ENGINE_BLINK:
                WebKitInitBlink.destroyWebKit(sContext);
                break;
            default:
                break;
            }

            sWebKitDestroyed = true;
        }
    }

    public static String getAppIdString() {
        return sAppId;
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * The cookie manager for the active engine. ENGINE_ORIGINAL uses a singleton that needs no
     * context.
     */
    static BCookieManager getCookieManagerInstance() {
        BCookieManager manager = null;
        switch (sCurEngine) {
        case ENGINE_ORIGINAL:
            manager = CookieManagerOrig.getInstance();
            break;
        case ENGINE_BLINK:
            manager = getProxyFactory().getCookieManagerProxyInstance(sContext);
            break;
        default:
            break;
        }

        return manager;
    }

    /**
     * Returns the existing sync manager. createCookieSyncManagerInstance is the path that creates
     * one with sContext.
     */
    static BCookieSyncManager getCookieSyncManagerInstance() {
        BCookieSyncManager sm = null;
        switch (sCurEngine) {
        case ENGINE_ORIGINAL:
            sm = CookieSyncManagerOrig.getInstance();
            break;
        case ENGINE_BLINK:
            sm = getProxyFactory().getCookieSyncManagerProxyInstance();
            break;
        default:
            break;
        }

        return sm;
    }

    public static String getCrashCallback() {
        return mCrashCallback;
    }

    public static int getCurEngine() {
        return sCurEngine;
    }

    /**
     * Uses the caller's context, unlike most factories here, which use sContext.
     */
    static IDateSorterBridge getDateSorterInstance(Context context) {
        IDateSorterBridge obj = null;
        switch (sCurEngine) {
        case ENGINE_ORIGINAL:
            obj = new DateSorterOrig(context);
            break;
        case ENGINE_BLINK:
            obj = getProxyFactory().createDateSorterProxy(context);
            break;
        default:
            break;
        }

        return obj;
    }

    public static int getDiscardableMemorySizeMB() {
        return sDiscardableMemorySize;
    }

    /**
     * Returns the literal string "null" rather than a null reference when no interface exists.
     * Note that getEngineInfo also resets the per-page error and jump fields.
     */
    public static String getEngineInfo() {
        if (mJavaScriptInterface != null)
            return mJavaScriptInterface.getEngineInfo();
        else
            return "null";
    }

    /**
     * Builds the snapshot without resetting any fields, so it can be called repeatedly.
     */
    public static String getEngineInfoJs() {
        return mJavaScriptInterface.getEngineInfoInternal();
    }

    static BGeolocationPermissions getGeolocationPermissionsInstance() {
        BGeolocationPermissions permission = null;
        switch (sCurEngine) {
        case ENGINE_ORIGINAL:
            permission = GeolocationPermissionsOrig.getInstance();
            break;
        case ENGINE_BLINK:
            permission = getProxyFactory().getGeolocationPermissionsProxyInstance();
            break;
        default:
            break;
        }

        return permission;
    }

    /**
     * Reports on sNeedEngine, so after a failed switch it describes the engine that failed, not
     * the one still running.
     */
    public static BLoadErrorCode getLoadErrorCode() {
        return getLoadErrorCode(sNeedEngine);
    }

    /**
     * An unknown id, including ENGINE_ZEUS, gives a fresh code 1 with the text "engine type
     * unknown" rather than null.
     */
    public static BLoadErrorCode getLoadErrorCode(int curEngine) {
        BLoadErrorCode errorCode = null;
        switch (curEngine) {
            case ENGINE_ORIGINAL:
                errorCode = WebKitInitOrig.getLoadErrorCode();
                break;
            case ENGINE_BLINK:
                errorCode = WebKitInitBlink.getLoadErrorCode();
                break;
            default:
                errorCode = new BLoadErrorCode(1,
                        "engine type unknown");
                break;
        }

        return errorCode;
    }

    static BMimeTypeMap getMimeTypeMapInstance() {
        BMimeTypeMap map = null;
        switch (sCurEngine) {
        case ENGINE_ORIGINAL:
            map = MimeTypeMapOrig.getInstance();
            break;
        case ENGINE_BLINK:
            map = getProxyFactory().getMimeTypeMapProxyInstance();
            break;
        default:
            break;
        }

        return map;
    }

    /**
     * ENGINE_BLINK needs sContext to build its mock provider, while ENGINE_ORIGINAL uses a plain
     * singleton.
     */
    static BMockGeolocation getMockGeolocationInstance() {
        BMockGeolocation geoLocation = null;
        switch (sCurEngine) {
        case ENGINE_ORIGINAL:
            geoLocation = MockGeolocationOrig.getInstance();
            break;
        case ENGINE_BLINK:
            geoLocation = MockGeolocationBlink.getInstance(sContext);
            break;
        default:
            break;
        }

        return geoLocation;
    }

    public static String getNetTypeJs() {
        return mJavaScriptInterface.getNetType();
    }

    /**
     * Returns 0 for any engine other than ENGINE_BLINK.
     */
    public static int getPageCacheCounts(IWebKitInitBridge.CountsType type) {
        int count = 0;
        if (sCurEngine == ENGINE_BLINK) {
            count = WebKitInitBlink.getPageCacheCounts(type);
        }

        return count;
    }

    public static long getPageStartTimeStamp() {
        return sPageStartTimeStamp;
    }

    /**
     * The locked entry point. The one-argument overload does not lock by itself, so any other
     * caller of it must hold sProxyLock, as the tryGetProxyFactory thread does.
     */
    public static IProxyFactoryBridge getProxyFactory() {
        synchronized(sProxyLock) {
            return getProxyFactory(null);
        }
    }

    /**
     * Loads again when nothing is cached or while a switch is pending (sNeedEngine != sCurEngine).
     * Otherwise it returns the cache. For example, during setEngine(ENGINE_BLINK) from
     * ENGINE_ORIGINAL, sNeedEngine=2 and sCurEngine=0, so every call reloads until sCurEngine
     * becomes 2. Only ENGINE_BLINK has a proxy class. If another engine is pending, it returns
     * null and leaves the cache alone.
     */
    public static IProxyFactoryBridge getProxyFactory(BLoadErrorCode error) {
        if ((sProxyFactory == null) || (sNeedEngine != sCurEngine)) {
            try {
                Class<?> clazz = null;
                if (sNeedEngine == ENGINE_BLINK) {
                    clazz = ReflectUtilsBlink.loadClass(BLINK_PROXY_FACTORY_CLASS_NAME);
                    // The error object is filled in only when the caller supplied one.
                    // getProxyFactory() always passes null.
                    if ((clazz == null) && (error != null)) {
                        error.set(ReflectUtilsBlink.getLoadErrorCode());
                    }
                }

                if (clazz != null) {
                    // Calls the loaded class's static getInstance() with no arguments. A null
                    // result is reported as code 19 along with the reflection error detail, which
                    // is reset once it has been read.
                    sProxyFactory =
                            (IProxyFactoryBridge) ReflectUtils.invokeStaticWithResult(clazz,
                                    "getInstance", null, null, null);
                    if (sProxyFactory == null) {
                        if (error != null) {
                            error.set(19,
                                    ReflectUtils.getReflectErrorDetailAndReset());
                        }

                        return null;
                    }
                } else {
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sProxyFactory;
    }

    /**
     * Every engine gets the same version string, because the switch has only the default path.
     * getSdkVersionName below works the same way.
     */
    public static String getSdkVersionCode() {
        String versionCode = null;
        switch (sCurEngine) {
            case ENGINE_ORIGINAL:
            default:
                versionCode = "31.9.2.30";
                break;
        }

        return versionCode;
    }

    public static String getSdkVersionName() {
        String name = null;
        switch (sCurEngine) {
            case ENGINE_ORIGINAL:
            default:
                name = "31.9.2.30";
                break;
        }

        return name;
    }

    public static String getSearchId() {
        return sSearchId;
    }

    public static boolean getSpdyAlreadySetJs() {
        return mJavaScriptInterface.getSpdyAlreadySet();
    }

    public static String getStatisticsSessionId() {
        return sStatisticsSessionId;
    }

    /**
     * ENGINE_ORIGINAL reuses a singleton, while ENGINE_BLINK asks the proxy factory for a new URL
     * helper on each call.
     */
    static IURLUtilBridge getURLUtilInstance() {
        IURLUtilBridge utils = null;
        switch (sCurEngine) {
        case ENGINE_ORIGINAL:
            utils = URLUtilOrig.getInstance();
            break;
        case ENGINE_BLINK:
            utils = getProxyFactory().createURLUtilProxy();
            break;
        default:
            break;
        }

        return utils;
    }

    public static boolean getUsingCloudSettingsJs() {
        return mJavaScriptInterface.getUsingCloudSettings();
    }

    static BWebIconDatabase getWebIconDatabaseInstance() {
        BWebIconDatabase db = null;
        switch (sCurEngine) {
        case ENGINE_ORIGINAL:
            db = WebIconDatabaseOrig.getInstance();
            break;
        case ENGINE_BLINK:
            db = getProxyFactory().getWebIconDatabaseProxyInstance();
            break;
        default:
            break;
        }

        return db;
    }

    static BWebStorage getWebStorageInstance() {
        BWebStorage webStorage = null;
        switch (sCurEngine) {
        case ENGINE_ORIGINAL:
            webStorage = WebStorageOrig.getInstance();
            break;
        case ENGINE_BLINK:
            webStorage = getProxyFactory().getWebStorageProxyInstance();
            break;
        default:
            break;
        }

        return webStorage;
    }

    static BWebViewDatabase getWebViewDatabaseInstance() {
        BWebViewDatabase webViewDatabase = null;
        switch (sCurEngine) {
        case ENGINE_ORIGINAL:
            webViewDatabase = WebViewDatabaseOrig.getInstance(sContext);
            break;
        case ENGINE_BLINK:
            webViewDatabase = getProxyFactory().getWebViewDatabaseProxyInstance(sContext);
            break;
        default:
            break;
        }

        return webViewDatabase;
    }

    /**
     * A null appId throws before any state changes. context is dereferenced at once, so it must
     * also be non-null.
     */
    public static synchronized boolean init(Context context, String appId) {
        if (appId == null) throw new NullPointerException("appId is null");

        if (!sInited) {
            // The application context is stored so that the stored reference is not tied to an
            // activity.
            sContext = context.getApplicationContext();

            // Set before the remaining steps, so if one of them throws, a retry of init skips
            // setup entirely.
            sInited = true;

            sAppId = appId;

            // The session id is created only when a device id was obtained.
            sCuid = DeviceId.getCUID(sContext);
            if (sCuid != null) {
                sStatisticsSessionId = String.valueOf(System.currentTimeMillis());
            }

            if (context != null) {
                try {
                    // The package info is looked up twice, once for the name and once for the
                    // code. On failure only a log is written, and the fields keep null and 0.
                    sAppVersion = context.getPackageManager().getPackageInfo(
                            context.getPackageName(), 0).versionName;
                    sAppVersionCode = context.getPackageManager().getPackageInfo(
                            context.getPackageName(), 0).versionCode;
                } catch (Exception e) {
                    Log.e(TAG, "Get App Version Name Failed!");
                }
            }

            // Error statistics are set up before the daemon starts and before any engine is
            // chosen, so setEngine can record failures.
            BLoadErrorCode.Statistics.init(sContext);

            SdkDaemon.start();
            // The cloud settings update is skipped when the connectivity helper reports the
            // network type "unknown".
            if (ConectivityUtils.getNetType(context) != "unknown") {
                CloudSettings.tryToUpdataCloudSettings(sContext);
            }
        }

        // Always returns true, including on repeat calls that do nothing.
        return true;
    }

    /**
     * Records the engine in the JavaScript interface before initializing it, so later reports
     * carry the requested engine even if initialization fails. Crash logs are uploaded only after
     * a successful initialization.
     */
    private static boolean initWebKit(final int curEngine) {
        boolean ret = false;
        setEngineJs(curEngine);
        switch (curEngine) {
        case ENGINE_ORIGINAL:
            ret = WebKitInitOrig.initWebKit(sContext);
            break;
        case ENGINE_BLINK:
            ret = WebKitInitBlink.initWebKit(sContext, true);
            break;
        default:
            break;
        }

        if (ret) {
            uploadCrashLog(curEngine);
        }

        return ret;
    }

    /**
     * Checks availability through an engine manager without initializing or selecting the engine.
     * Ids with no manager give false.
     */
    public static boolean isEngineAvailable(int engine) {
        BEngineManager bEngineManager = createEngineManager(engine);
        if (bEngineManager != null) {
            return bEngineManager.available();
        }
        return false;
    }

    /**
     * Worked out once and then cached. A listed model gives false at once. Otherwise it needs
     * ARMv7 or newer, or a 64-bit arch, plus platform support. Examples: "armv7l" gives version 7
     * and passes the CPU test; "aarch64" passes as 64-bit; "i686" fails both and gives false.
     */
    public static boolean isZeusEngineSupported() {
        if (!sZeusSupportedLoaded) {
            // Build.MODEL is lower-cased so that it matches the lower-case list entries.
            if (("," + X64_BL + ",").indexOf("," + Build.MODEL.toLowerCase() + ",") != -1) {
                Log.e(TAG, "not support intel x86");
                sZeusSupported = false;
                sZeusSupportedLoaded = true;
                return sZeusSupported;
            }

            String cpuABI = System.getProperty(OS_ARCH);
            boolean isCPU64Bit =
                    !TextUtils.isEmpty(cpuABI) && cpuABI.endsWith(OS_64);
            boolean isCPUARMV7 = false;
            if (!TextUtils.isEmpty(cpuABI) && cpuABI.toLowerCase().contains(ARCH_ARM)) {
                // Takes the single character after the prefix, counting from the start of the
                // string, which assumes the value starts with "armv". A non-digit there, or a
                // string that is too short, throws; the exception is caught and isCPUARMV7 stays
                // false.
                cpuABI = cpuABI.substring(ARCH_ARM.length(), ARCH_ARM.length() + 1);
                try {
                    int version = Integer.valueOf(cpuABI);
                    isCPUARMV7 = (version >= ARCH_ARM_INT) ? true : false;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if ((isCPUARMV7 || isCPU64Bit) && WebKitInitBlink.isPlatformSupported()) {
                sZeusSupported = true;
            } else {
                sZeusSupported = false;
            }

            sZeusSupportedLoaded = true;
        }

        return sZeusSupported;
    }

    /**
     * Makes the next getProxyFactory call load the factory again by reflection.
     */
    public static void resetProxyFactory() {
        sProxyFactory = null;
    }

    /**
     * Sets or clears the one-shot flags of several cloud switches at once. Passing false lets
     * those setters apply one more value.
     */
    public static void setAlreadySetEnabledJs(boolean alreadySet) {
        mJavaScriptInterface.setAlreadySetEnabled(alreadySet);
    }

    /**
     * A null path is ignored, so a previously set path stays in place.
     */
    public static void setApkLibAssetPath(String apkLibAssetPath) {
        if (null != apkLibAssetPath) {
            sLoadPath = apkLibAssetPath;
        }
    }

    /**
     * false does not restore any earlier load type. It always writes LOAD_INVALID.
     */
    public static void setApkLibLoadType(boolean fromApkLib) {
        if (fromApkLib) {
            sLoadType = LoadType.LOAD_FROM_APK_LIB;
            sIsWebKitBuiltin = true;
        } else {
            sLoadType = LoadType.LOAD_INVALID;
            sIsWebKitBuiltin = false;
        }
    }

    public static void setAppVersionCodeJs(int appVersionCode) {
        mJavaScriptInterface.setAppVersionCode(appVersionCode);
    }

    public static void setAppVersionJs(String appVersion) {
        mJavaScriptInterface.setAppVersion(appVersion);
    }

    public static void setAppidJs(String appid) {
        mJavaScriptInterface.setAppid(appid);
    }

    public static void setBlockedAdCount(int count) {
        mJavaScriptInterface.setBlockedAdCount(count);
    }

    public static void setCpuTypeJs(String cpuType) {
        mJavaScriptInterface.setCpuType(cpuType);
    }

    /**
     * Stores only the callback's class name and logs it. The class is not instantiated here.
     */
    public static void setCrashCallback(Context context,
            Class<? extends CrashCallback> callback) {
        mCrashCallback = callback.getName();
        Log.d("DUMPER", "BWebkItFactory:: setCrashCallback=" + mCrashCallback);
    }

    public static void setCssLoadedJs(boolean cssLoaded) {
        mJavaScriptInterface.setCssLoaded(cssLoaded);
    }

    public static void setCuidJs(String cuid) {
        mJavaScriptInterface.setCuid(cuid);
    }

    public static void setCurrentUrlJs(String currentUrl) {
        mJavaScriptInterface.setCurrentUrl(currentUrl);
    }

    /**
     * The first value in range wins. For example, 256 followed by 128 keeps 256. Values 0 and 600
     * are ignored and leave the size unset, so a later valid value is still accepted.
     */
    public static void setDiscardableMemorySizeMB(int discardableMemorySize) {
        if (BWebKitFactory.sDiscardableMemorySize == 0) {
            if ((discardableMemorySize > 0) && (discardableMemorySize <= 512)) {
                BWebKitFactory.sDiscardableMemorySize = discardableMemorySize;
            }
        }
    }

    public static synchronized boolean setEngine(int engine) {
        return setEngine(engine, null);
    }

    /**
     * sNeedEngine is assigned first so that getProxyFactory and getLoadErrorCode, which read it,
     * refer to the engine being requested during and after initialization.
     */
    private static synchronized boolean setEngine(final int engine,
            final ResultListener listener) {
        boolean ret = false;

        sNeedEngine = engine;
        switch (engine) {
            case ENGINE_ORIGINAL:
            case ENGINE_BLINK:
                // Asking for the engine already in use returns true without initializing it again,
                // but it still records an error code and starts a DelayedInitTask.
                if (sCurEngine != engine) {
                    ret = BWebKitFactory.initWebKit(engine);
                    if (ret) {
                        // The new engine is initialized before the old one is destroyed. On
                        // failure the old engine keeps running and sCurEngine does not change.
                        doDestroy();
                        sCurEngine = engine;
                        sWebKitDestroyed = false;
                    } else {
                        LogUtils.e(TAG, "[FAIL]initWebKit failed");
                    }
                } else {
                    ret = true;
                }
                break;
            // Unsupported ids leave ret false. getLoadErrorCode then takes its default branch,
            // giving code 1, "engine type unknown", which is recorded.
            default:
                break;
        }

        // The error code is built on every call, but it is recorded to statistics only on failure.
        // It is always handed to DelayedInitTask.
        BLoadErrorCode code = getLoadErrorCode();
        code.addExtraInfo();
        if (!ret) {
            BLoadErrorCode.Statistics.record(code);
        }

        // Starts a new background thread on every call. The listener, if any, hears the result
        // from that thread.
        new DelayedInitTask(ret, listener, code).start();

        return ret;
    }

    public static void setEngineJs(int engineType) {
        mJavaScriptInterface.setEngine(engineType);
    }

    public static void setErrorCodeJs(int errorCode) {
        mJavaScriptInterface.setErrorCode(errorCode);
    }

    /**
     * Skips the call quietly if the interface is missing. The first non-default type is kept until
     * getEngineInfo resets it.
     */
    public static void setFirstJumpTypeJs(JumpType type) {
        if (BWebKitFactory.mJavaScriptInterface != null) {
            BWebKitFactory.mJavaScriptInterface.setFirstJumpType(type);
        }
    }

    /**
     * Only the first non-null URL is kept. UploadTask clears it after sending it as a header.
     */
    public static void setFirstJumpUrlJs(String url) {
        if (BWebKitFactory.mJavaScriptInterface != null) {
            BWebKitFactory.mJavaScriptInterface.setFirstJumpUrl(url);
        }
    }

    public static void setFirstScreenTimeJs(long firstScreenTime) {
        mJavaScriptInterface.setFirstScreenTime(firstScreenTime);
    }

    public static void setHttpDnsJs(boolean enable) {
        mJavaScriptInterface.setHttpDns(enable);
    }

    public static void setHttpcode(int httpCode) {
        mJavaScriptInterface.setHttpcode(httpCode);
    }

    public static void setIsHistoryNavigation(boolean isHistory) {
        mJavaScriptInterface.setIsHistoryNavigation(isHistory);
    }

    public static void setIsMobileSite(boolean isMobile) {
        mJavaScriptInterface.setIsMobileSite(isMobile);
    }

    public static void setLastJumpTypeJs(JumpType type) {
        if (BWebKitFactory.mJavaScriptInterface != null) {
            BWebKitFactory.mJavaScriptInterface.setLastJumpType(type);
        }
    }

    public static void setNetErrorJs(int netErrorCode) {
        mJavaScriptInterface.setNetError(netErrorCode);
    }

    public static void setNetTypeJs(String netType) {
        mJavaScriptInterface.setNetType(netType);
    }

    public static void setNetcode(int netCode) {
        mJavaScriptInterface.setNetcode(netCode);
    }

    public static void setPageFinishedTimeJs(long finishedTime) {
        mJavaScriptInterface.setPageFinishedTime(finishedTime);
    }

    /**
     * Keeps the timestamp in this class for getPageStartTimeStamp and also forwards it as
     * page_start for reports.
     */
    public static void setPageStartTimeStamp(long startTimeStamp) {
        sPageStartTimeStamp = startTimeStamp;
        mJavaScriptInterface.setPageStartTime(startTimeStamp);
    }

    public static void setParsedTokensJs(int parsedTokens) {
        mJavaScriptInterface.setParsedTokens(parsedTokens);
    }

    public static void setReceivedDataSizeJs(int sizeDownloaded) {
        mJavaScriptInterface.setReceivedDataSize(sizeDownloaded);
    }

    public static void setSdkVerJs(String sdkVer) {
        mJavaScriptInterface.setSdkVer(sdkVer);
    }

    /**
     * Stored both here and in the interface's static mSearchId, which every report reads.
     */
    public static void setSearchId(String searchId) {
        sSearchId = searchId;
        mJavaScriptInterface.setSearchId(searchId);
    }

    public static void setSpdyEnabledJs(boolean spdyEnabled) {
        mJavaScriptInterface.setSpdyEnabled(spdyEnabled);
    }

    /**
     * Null-guarded like the jump setters, because DelayedInitTask calls it from its background
     * thread.
     */
    public static void setStatisticsSessionIdJs(String statisticsSessionId) {
        if (mJavaScriptInterface != null) {
            mJavaScriptInterface.setStatisticsSessionId(statisticsSessionId);
        }
    }

    public static void setZeusVerJs(String coreVer) {
        mJavaScriptInterface.setZeusVer(coreVer);
    }

    /**
     * Never blocks. It returns the current cache, possibly null, and starts a one-time background
     * load when nothing is cached. Because sLoadProxyThread is never cleared, a failed load is not
     * retried from here. Callers should call again later to pick up the result.
     */
    public static IProxyFactoryBridge tryGetProxyFactory() {
        if ((sProxyFactory == null) && (sLoadProxyThread == null)) {
            sLoadProxyThread = new Thread(new Runnable() {
                 public void run() {
                     // Checked again inside the thread because another caller may have loaded the
                     // factory meanwhile. The load itself runs under sProxyLock.
                     if (sProxyFactory == null) {
                         synchronized(sProxyLock) {
                             getProxyFactory(null);
                         }
                     }
                 }
            });
            sLoadProxyThread.start();
        }
        return sProxyFactory;
    }

    public static boolean uploadCrashLog() {
        return uploadCrashLog(sCurEngine);
    }

    /**
     * Only ENGINE_BLINK has crash logs to upload. Every other engine gives false.
     */
    private static boolean uploadCrashLog(final int curEngine) {
        boolean ret = false;
        switch (curEngine) {
        case ENGINE_BLINK:
            ret = WebKitInitBlink.uploadCrashLog();
            break;
        default:
            break;
        }

        return ret;
    }

    /**
     * Hands off to the interface, which queues an UploadTask on the daemon. A missing interface
     * drops the call quietly.
     */
    public static void uploadInfo(String url, String tag, String referer, String xRererer) {
        if (mJavaScriptInterface != null)
            mJavaScriptInterface.uploadInfo(url, tag, referer, xRererer);
    }

    /**
     * Reported by ordinal as f_jump_type and l_jump_type: DefaultJump is 0, JsJump is 1 and
     * RedirectJump is 2. Reordering the constants changes the reported numbers.
     */
    public enum JumpType {
        DefaultJump,
        JsJump,
        RedirectJump;
    }

    public enum LoadType {
        LOAD_INVALID,
        LOAD_FROM_JAR,
        LOAD_FROM_APK,
        LOAD_FROM_CURPKG,
        LOAD_FROM_APK_LIB;
    }

    /**
     * Runs the slower follow-up work of setEngine on its own low-priority thread, so setEngine
     * returns without waiting for network or metadata steps.
     */
    private static class DelayedInitTask extends Thread {

        private boolean mResult = false;
        private ResultListener mListener = null;
        private BLoadErrorCode mLoadErrorCode = null;

        DelayedInitTask(boolean result, ResultListener listener, BLoadErrorCode code) {
            mResult = result;
            mListener = listener;
            mLoadErrorCode = code;
        }

        /**
         * Pushes app metadata into the shared interface. When initialization succeeded, it also
         * pushes engine settings. Catching Throwable keeps a failure here from skipping the video
         * and DNS steps in run.
         */
        protected void doDelayedTask() {
            try {
                setAppidJs(sAppId);
                setAppVersionJs(sAppVersion);
                setAppVersionCodeJs(sAppVersionCode);
                setStatisticsSessionIdJs(sStatisticsSessionId);

                String cpuInfo = CpuInfo.getCpuInfoString();
                setCpuTypeJs(cpuInfo);

                String sdkVer = getSdkVersionName();
                setSdkVerJs(sdkVer);

                if (mResult) {
                    // The version is read through the ENGINE_BLINK helper whichever engine was
                    // set, and only after a successful initialization.
                    setZeusVerJs(WebKitVersionBlink.getVersionName(sContext));
                    BWebSettings.setAppId(sAppId);
                    BWebSettings.setCuid(DeviceId.getCUID(sContext));
                    BWebSettings.updateCloudSettingsToEngine();
                    BWebSettings.setSendEngineUsageInfoEnabled(true);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        @Override
        public void run() {
            // Lowers the priority before any work so these uploads and refreshes do not compete
            // with the UI thread.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

            // The listener is told first, so the caller learns the result before the slower
            // metadata and network work begins.
            if (mListener != null) {
                mListener.onResult(mResult);
            }

            doDelayedTask();

            BVideoCloudSetting.initLastUploadDay();
            // Video statistics upload starts only when the connectivity helper reports a "wifi"
            // network type.
            if (ConectivityUtils.getNetType(sContext) == "wifi") {
                BVideoStatisticsUpload.init(sContext);
            }

            // The HTTP DNS cache is refreshed unless the cloud value is exactly "false". A missing
            // value counts as enabled.
            if ((WebSettingsGlobalBlink.GetCloudSettingsValue("http_dns") == null)
                    || (!WebSettingsGlobalBlink.GetCloudSettingsValue("http_dns").equals("false"))) {
                HttpDnsCache.tryToUpdataHttpDnsCache(sContext);
            }
        }
    }

    static class JavaScriptInterface {
        private String mAppid;
        private String mAppVersion;
        private int mAppVersionCode;
        private String mCuid;
        private String mSdkVer;
        private String mZeusVer;
        private String mNetType;
        private String mCpuType;
        private long mPageStartTime;
        private long mPageFinishedTime;
        private long mFirstScreenTime;
        private String mPacUrl;
        private String mStatisticsSessionId;
        private int mCurEngine;

        /**
         * Defaults to true. setUsingCloudSettingsEnabled can turn it off once, after which the
         * other cloud switches stop applying.
         */
        private boolean mUsingCloudSettings;
        /**
         * One-shot guards: each flag is raised on the first call to its matching setter so that
         * later calls are ignored. setAlreadySetEnabled can set or clear most of them together.
         */
        private boolean mUsingCloudSettingsAlreadySet;
        private boolean mSpdyAlreadySet;
        private boolean mMainLinkDirectAlreadySet;
        private boolean mSpdyCompressAlreadySet;
        private boolean mPreloadAlreadySet;
        private boolean mWebessenseAlreadySet;
        private boolean mSessionHeaderAlreadySet;
        private boolean mOnePacketAlreadySet;
        private boolean mSpdyEncryptionAlreadySet;

        private boolean mErrorUploadAlreadySet;
        private boolean mErrorUploadEnabled;

        private String mCurrentUrl;
        private int mUpLoadNum;
        private int mBlockedAdCount;

        /**
         * Static, unlike the other fields, so every instance reports the same search id.
         */
        private static String mSearchId = null;

        private int mErrorCode;
        private int mReceivedDataSize;
        private int mParsedTokens;
        private boolean mCssLoaded;
        private int mNetError;
        private int mHttpcode;
        private int mNetcode;
        private boolean mHttpDnsEnable;
        private boolean mIsHistoryNavigation;
        private boolean mIsMobileSite;

        /**
         * mHttpcode -1 and mNetcode -500 mean nothing has been recorded yet. These are the same
         * values getEngineInfo restores after each report.
         */
        public JavaScriptInterface() {
            mCurEngine = ENGINE_INVALID;

            mUsingCloudSettings = true;
            mUsingCloudSettingsAlreadySet = false;
            mSpdyAlreadySet = false;
            mMainLinkDirectAlreadySet = false;
            mSpdyCompressAlreadySet = false;
            mPreloadAlreadySet = false;
            mWebessenseAlreadySet = false;
            mSessionHeaderAlreadySet = false;
            mOnePacketAlreadySet = false;
            mSpdyEncryptionAlreadySet = false;

            mErrorUploadAlreadySet = false;
            mErrorUploadEnabled = false;

            mCurrentUrl = null;
            mUpLoadNum = 0;
            mBlockedAdCount = 0;

            mErrorCode = 0;
            mReceivedDataSize = 0;
            mParsedTokens = 0;
            mCssLoaded = false;
            mNetError = 0;
            mHttpcode = -1;
            mNetcode = -500;
            mHttpDnsEnable = false;
            mIsHistoryNavigation = false;
            mIsMobileSite = false;
        }

        /**
         * Adds '&' before every item except the first and does not encode values. For example, on
         * an empty builder, ("appid","a1") gives "appid=a1", and a following ("cuid", null) gives
         * "appid=a1&cuid=null".
         */
        private void addRawLogItem(final StringBuilder sb, final String str,
                final long x) {
            if (sb.length() > 0)    sb.append("&");
            sb.append(str);
            sb.append("=");
            sb.append(x);
        }

        /**
         * The String variant. A null value is written as the text "null".
         */
        private void addRawLogItem(final StringBuilder sb, final String str,
                final String x) {
            if (sb.length() > 0)    sb.append("&");
            sb.append(str);
            sb.append("=");
            sb.append(x);
        }

        /**
         * The boolean variant, written as "true" or "false".
         */
        private void addRawLogItem(final StringBuilder sb, final String str,
                boolean x) {
            if (sb.length() > 0)    sb.append("&");
            sb.append(str);
            sb.append("=");
            sb.append(x);
        }

        public static String getFirstJumpUrl() {
            return mXFirstJumpUrl;
        }

        /**
         * The first non-default type is kept until getEngineInfo resets it. For example, JsJump
         * followed by RedirectJump keeps JsJump, and passing DefaultJump never counts as the first
         * jump.
         */
        public static void setFirstJumpType(JumpType type) {
            if (mFirstJumpType == JumpType.DefaultJump) {
                mFirstJumpType = type;
            }
        }

        public static void setFirstJumpUrl(String url) {
            if (mXFirstJumpUrl == null) {
                mXFirstJumpUrl = url;
            }
        }

        /**
         * Always overwritten, so it holds the most recent jump.
         */
        public static void setLastJumpType(JumpType type) {
            mLastJumpType = type;
        }

        public void addUploadNum() {
            mUpLoadNum++;
        }

        /**
         * Builds the full report. The spdy flag comes from the global setting when no current URL
         * is known, and from the per-URL decision otherwise. Some fields are reset as a side
         * effect, so two calls in a row can give different strings.
         */
        @android.webkit.JavascriptInterface
        public String getEngineInfo() {
            StringBuilder sb = new StringBuilder();

            boolean enableSpdy = false;
            if (mCurrentUrl == null) {
                if (mCurEngine == ENGINE_BLINK) {
                    enableSpdy = WebSettingsGlobalBlink.getEnableSpdy();
                } else {
                    enableSpdy = WebSettingsGlobalBlink.getEnableSpdy();
                }
            } else {
                enableSpdy = BWebSettings.shouldAccessNetworkOverSpdy(mCurrentUrl);
                Log.d(TAG, "getEngineInfo " + mCurrentUrl + " spdy " + enableSpdy);
            }
            boolean enableSpdy31 = WebSettingsGlobalBlink.getSpdy31Enabled();

            addRawLogItem(sb, "appid", mAppid);
            addRawLogItem(sb, "appversion", mAppVersion);
            addRawLogItem(sb, "appversioncode", mAppVersionCode);
            addRawLogItem(sb, "cuid", mCuid);
            addRawLogItem(sb, "session_id", mStatisticsSessionId);
            addRawLogItem(sb, "searchid", mSearchId);
            addRawLogItem(sb, "cpu_type", mCpuType);
            addRawLogItem(sb, "net_type", mNetType);
            // The zeus_state key carries the numeric id of the engine recorded by setEngine, e.g.
            // 2 for ENGINE_BLINK.
            addRawLogItem(sb, "zeus_state", mCurEngine);
            addRawLogItem(sb, "dev_ver", Build.VERSION.SDK_INT);
            if (mCurEngine == ENGINE_BLINK) {
                addRawLogItem(sb, "browserversion", WebSettingsGlobalBlink.getBrowserVersion());
            }
            addRawLogItem(sb, "model", Build.MODEL);
            // sdk_ver is read from the ENGINE_BLINK engine manager whichever engine is current.
            addRawLogItem(sb, "sdk_ver",
                    BWebKitFactory.createEngineManager(ENGINE_BLINK).getEngineVersionName());
            addRawLogItem(sb, "page_start", mPageStartTime);
            addRawLogItem(sb, "page_finished", mPageFinishedTime);
            addRawLogItem(sb, "upload_num", mUpLoadNum);
            addRawLogItem(sb, "sys_proxy", WebSettingsGlobalBlink.getSysProxyEnabled());
            addRawLogItem(sb, "net_error", mNetError);
            addRawLogItem(sb, "http_code", mHttpcode);
            addRawLogItem(sb, "net_code", mNetcode);
            addRawLogItem(sb, "mobile_site", mIsMobileSite);

            // Jump types are reported as ordinals; see JumpType.
            int anInt = mFirstJumpType.ordinal();
            addRawLogItem(sb, "f_jump_type", anInt);
            anInt = mLastJumpType.ordinal();
            addRawLogItem(sb, "l_jump_type", anInt);
            addRawLogItem(sb, "blocked_ad_count", mBlockedAdCount);

            // Once written, the error codes and jump types go back to their defaults so that the
            // next page's report starts fresh. Other fields, such as timings and upload_num, carry
            // over.
            mNetError = 0;
            mHttpcode = -1;
            mNetcode = -500;
            mFirstJumpType = JumpType.DefaultJump;
            mLastJumpType = JumpType.DefaultJump;
            // The keys from here on appear only for ENGINE_BLINK and come after the reset fields.
            if (mCurEngine == ENGINE_BLINK) {
                addRawLogItem(sb, "spdy", enableSpdy);
                addRawLogItem(sb, "spdy31", enableSpdy31);
                addRawLogItem(sb, "zeus_ver", mZeusVer);
                addRawLogItem(sb, "first_screen", mFirstScreenTime);
                addRawLogItem(sb, "history_navigation", mIsHistoryNavigation);

                // A network speed is measured only when the "spdyswitch" cloud value is
                // "auto_open". Otherwise 0 is reported.
                String autoOpen = WebSettingsGlobalBlink.GetCloudSettingsValue("spdyswitch");
                if ((autoOpen != null) && autoOpen.equals("auto_open")) {
                    long networkSpeed = WebSettingsGlobalBlink.getNetworkSpeed();
                    addRawLogItem(sb, "network_speed", networkSpeed);
                }
                else {
                    addRawLogItem(sb, "network_speed", 0L);
                }

                // Compression, QUIC and host details are added only when spdy applies to this
                // report.
                if (enableSpdy) {
                    addRawLogItem(sb, "compress", WebSettingsGlobalBlink.getSpdyCompressEnabled());
                    addRawLogItem(sb, "quic", WebSettingsGlobalBlink.getQuicEnabled());
                    addRawLogItem(sb, "spdy_host", WebSettingsGlobalBlink.getCloudHost());
                    addRawLogItem(sb, "quic_host", WebSettingsGlobalBlink.getQuicHost());
                }

                // The HTTP DNS state is read fresh for the current URL and replaces any value set
                // through setHttpDns. The DNS entry is removed after it is read, so each URL's
                // entry is reported once.
                mHttpDnsEnable = WebSettingsGlobalBlink.GetHttpDnsCache(mCurrentUrl);
                addRawLogItem(sb, "http_dns", mHttpDnsEnable);
                String dnsInfo = WebSettingsGlobalBlink.getDnsInfo(mCurrentUrl);
                Log.d(TAG, "HTTP_DNS_ENABLE: " + mHttpDnsEnable + " http_dns info:" + dnsInfo);
                addRawLogItem(sb, "dns_ip", dnsInfo);
                WebSettingsGlobalBlink.removeDnsInfo(mCurrentUrl);
            }

            return sb.toString();
        }

        /**
         * A lighter snapshot that resets nothing. Unlike getEngineInfo, it always includes the
         * spdy keys whatever the engine, always reports first_paint as false, and reports the
         * http_dns value last stored rather than querying it.
         */
        public String getEngineInfoInternal() {
            StringBuilder sb = new StringBuilder();

            boolean enableSpdy;
            if (mCurrentUrl == null) {
                enableSpdy = WebSettingsGlobalBlink.getEnableSpdy();
            } else {
                enableSpdy = BWebSettings.shouldAccessNetworkOverSpdy(mCurrentUrl);
            }
            boolean enableSpdy31 = WebSettingsGlobalBlink.getSpdy31Enabled();

            addRawLogItem(sb, "appid", mAppid);
            addRawLogItem(sb, "appversion", mAppVersion);
            addRawLogItem(sb, "appversioncode", mAppVersionCode);
            addRawLogItem(sb, "cuid", mCuid);
            addRawLogItem(sb, "session_id", mStatisticsSessionId);
            addRawLogItem(sb, "searchid", mSearchId);
            addRawLogItem(sb, "cpu_type", mCpuType);
            addRawLogItem(sb, "net_type", mNetType);
            addRawLogItem(sb, "zeus_state", mCurEngine);
            addRawLogItem(sb, "dev_ver", Build.VERSION.SDK_INT);
            addRawLogItem(sb, "model", Build.MODEL);
            addRawLogItem(sb, "sdk_ver",
                    BWebKitFactory.createEngineManager(ENGINE_BLINK).getEngineVersionName());
            addRawLogItem(sb, "page_start", mPageStartTime);
            addRawLogItem(sb, "page_finished", mPageFinishedTime);
            addRawLogItem(sb, "upload_num", mUpLoadNum);
            addRawLogItem(sb, "sys_proxy", WebSettingsGlobalBlink.getSysProxyEnabled());
            addRawLogItem(sb, "parsed_tokens", mParsedTokens);
            addRawLogItem(sb, "received_data", mReceivedDataSize);
            addRawLogItem(sb, "first_paint", false);
            addRawLogItem(sb, "spdy", enableSpdy);
            addRawLogItem(sb, "spdy31", enableSpdy31);

            addRawLogItem(sb, "http_dns", mHttpDnsEnable);

            return sb.toString();
        }

        public String getNetType() {
            return mNetType;
        }

        public boolean getSpdyAlreadySet() {
            return mSpdyAlreadySet;
        }

        public boolean getUsingCloudSettings() {
            return mUsingCloudSettings;
        }

        /**
         * Covers seven of the one-shot flags. The spdy-compress, preload and error-upload flags
         * are left as they are.
         */
        public void setAlreadySetEnabled (boolean shouldAlreadySet) {
            mUsingCloudSettingsAlreadySet = shouldAlreadySet;
            mSpdyAlreadySet = shouldAlreadySet;
            mMainLinkDirectAlreadySet = shouldAlreadySet;
            mWebessenseAlreadySet = shouldAlreadySet;
            mSessionHeaderAlreadySet = shouldAlreadySet;
            mOnePacketAlreadySet = shouldAlreadySet;
            mSpdyEncryptionAlreadySet = shouldAlreadySet;
        }

        /**
         * A null value is ignored, so the previous version stays. The string setters below follow
         * the same rule.
         */
        public void setAppVersion(String appVersion) {
            if (appVersion != null) {
                if (!appVersion.equals(mAppVersion)) {
                    mAppVersion = appVersion;
                }
            }
        }

        public void setAppVersionCode(int appVersionCode) {
            if (appVersionCode != mAppVersionCode) {
                mAppVersionCode = appVersionCode;
            }
        }

        public void setAppid(String appid) {
            if (appid != null) {
                if (!appid.equals(mAppid)) {
                    mAppid = appid;
                }
            }
        }

        public void setBlockedAdCount(int blockedAdCount) {
            mBlockedAdCount = blockedAdCount;
        }

        public void setCpuType(String cpuType) {
            if (cpuType != null) {
                if (!cpuType.equals(mCpuType)) {
                    mCpuType = cpuType;
                }
            }
        }

        public void setCssLoaded(boolean cssLoaded) {
            mCssLoaded = cssLoaded;
        }

        public void setCuid(String cuid) {
            if (cuid != null) {
                if (!cuid.equals(mCuid)) {
                    mCuid = cuid;
                }
            }
        }

        public void setCurrentUrl(String currentUrl) {
            mCurrentUrl = currentUrl;
        }

        public void setEngine(int engine) {
            if (mCurEngine != engine) {
                mCurEngine = engine;
            }
        }

        public void setErrorCode(int errorCode) {
            mErrorCode = errorCode;
        }

        /**
         * Only stores the choice. The first call wins, and only while cloud settings are in use.
         */
        @android.webkit.JavascriptInterface
        public void setErrorUploadEnabled(boolean enable) {
            if (mUsingCloudSettings && (!mErrorUploadAlreadySet)) {
                mErrorUploadAlreadySet = true;
                mErrorUploadEnabled = enable;
            }
        }

        public void setFirstScreenTime(long firstScreenTime) {
            mFirstScreenTime = firstScreenTime;
        }

        public void setHttpDns(boolean enable) {
            mHttpDnsEnable = enable;
        }

        public void setHttpcode(int httpCode) {
            if (mHttpcode != httpCode) {
                mHttpcode = httpCode;
            }
        }

        public void setIsHistoryNavigation(boolean isHistory) {
            mIsHistoryNavigation = isHistory;
        }

        public void setIsMobileSite(boolean isMobile) {
            mIsMobileSite = isMobile;
        }

        /**
         * The one-shot flag is used up even when the engine is not ENGINE_BLINK, so a value sent
         * before switching to ENGINE_BLINK is never applied there. The other engine-checked
         * switches below behave the same way.
         */
        @android.webkit.JavascriptInterface
        public void setMainLinkDirectEnabled(boolean enable) {
            if (mUsingCloudSettings && (!mMainLinkDirectAlreadySet)) {
                mMainLinkDirectAlreadySet = true;
                if (mCurEngine == ENGINE_BLINK) {
                    WebSettingsGlobalBlink.setMainLinkDirectEnabled(enable);
                }
            }
        }

        public void setNetError(int netErrorCode) {
            mNetError = netErrorCode;
        }

        public void setNetType(String netType) {
            if (netType != null) {
                if (!netType.equals(mNetType)) {
                    mNetType = netType;
                }
            }
        }

        public void setNetcode(int netCode) {
            if (mNetcode != netCode) {
                mNetcode = netCode;
            }
        }

        @android.webkit.JavascriptInterface
        public void setOnePacketEnabled(boolean enable) {
            if (mUsingCloudSettings && (!mOnePacketAlreadySet)) {
                mOnePacketAlreadySet = true;
                if (mCurEngine == ENGINE_BLINK) {
                    WebSettingsGlobalBlink.setOnePacketEnabled(enable);
                }
            }
        }

        public void setPageFinishedTime(long finishedTime) {
            mPageFinishedTime = finishedTime;
        }

        public void setPageStartTime(long startTime) {
            mPageStartTime = startTime;
        }

        public void setParsedTokens(int parsedTokens) {
            mParsedTokens = parsedTokens;
        }

        /**
         * Unlike the other switches, this one applies the setting without checking the current
         * engine.
         */
        @android.webkit.JavascriptInterface
        public void setPreloadEnabled(boolean enable) {
            if (mUsingCloudSettings && (!mPreloadAlreadySet)) {
                mPreloadAlreadySet = true;
                WebSettingsGlobalBlink.setPreloadEnabled(enable);
            }
        }

        public void setReceivedDataSize(int sizeDownloaded) {
            mReceivedDataSize = sizeDownloaded;
        }

        public void setSdkVer(String sdkVer) {
            if (sdkVer != null) {
                if (!sdkVer.equals(mSdkVer)) {
                    mSdkVer = sdkVer;
                }
            }
        }

        public void setSearchId(String searchId) {
            mSearchId = searchId;
        }

        @android.webkit.JavascriptInterface
        public void setSessionHeaderEnabled(boolean enable) {
            if (mUsingCloudSettings && (!mSessionHeaderAlreadySet)) {
                mSessionHeaderAlreadySet = true;
                if (mCurEngine == ENGINE_BLINK) {
                    WebSettingsGlobalBlink.setSessionHeaderEnabled(enable);
                }
            }
        }

        @android.webkit.JavascriptInterface
        public void setSpdyCompressEnabled(boolean enable) {
            if (mUsingCloudSettings && (!mSpdyCompressAlreadySet)) {
                mSpdyCompressAlreadySet = true;
                if (mCurEngine == ENGINE_BLINK) {
                    WebSettingsGlobalBlink.setSpdyCompressEnabled(enable);
                }
            }
        }

        @android.webkit.JavascriptInterface
        public void setSpdyEnabled(boolean enable) {
            if (mUsingCloudSettings && (!mSpdyAlreadySet)) {
                mSpdyAlreadySet = true;
                if (mCurEngine == ENGINE_BLINK) {
                    WebSettingsGlobalBlink.setEnableSpdy(enable);
                }
            }
        }

        @android.webkit.JavascriptInterface
        public void setSpdyEncryptionEnabled(boolean enable) {
            if (mUsingCloudSettings && (!mSpdyEncryptionAlreadySet)) {
                mSpdyEncryptionAlreadySet = true;
                if (mCurEngine == ENGINE_BLINK) {
                    WebSettingsGlobalBlink.setSpdyEncryptionEnabled(enable);
                }
            }
        }

        public void setStatisticsSessionId(String statisticsSessionId) {
            if (mStatisticsSessionId != statisticsSessionId) {
                mStatisticsSessionId = statisticsSessionId;
            }
        }

        /**
         * The first call wins and decides whether the other set*Enabled switches take effect, so
         * it must arrive before them to matter.
         */
        @android.webkit.JavascriptInterface
        public void setUsingCloudSettingsEnabled(boolean usingCloudSettings) {
            if (!mUsingCloudSettingsAlreadySet) {
                mUsingCloudSettingsAlreadySet = true;
                mUsingCloudSettings = usingCloudSettings;
            }
        }

        @android.webkit.JavascriptInterface
        public void setWebessenseEnabled(boolean enable) {
            if (mUsingCloudSettings && (!mWebessenseAlreadySet)) {
                mWebessenseAlreadySet = true;
                if (mCurEngine == ENGINE_BLINK) {
                    WebSettingsGlobalBlink.setWebessenseEnabled(enable);
                }
            }
        }

        public void setZeusVer(String zeusVer) {
            if (zeusVer != null) {
                if (!zeusVer.equals(mZeusVer)) {
                    mZeusVer = zeusVer;
                }
            }
        }

        /**
         * Queues the upload on the SDK daemon and returns at once. Exceptions from queuing are
         * only printed.
         */
        @android.webkit.JavascriptInterface
        public void uploadInfo(String url, String tag, String referer, String xRererer) {
            try {
                SdkDaemon.execute(new UploadTask(BWebKitFactory.getContext(), url,
                        tag, referer, xRererer));
            }catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * An inner class of JavaScriptInterface, so each task holds a reference to the shared
         * interface. It works on its own copies of the url, tag and referers, and reads and clears
         * the outer mXFirstJumpUrl.
         */
        public class UploadTask implements Runnable {

            /**
             * Timeouts in milliseconds for the final upload request.
             */
            private static final int CONN_TIMEOUT = 5000;
            private static final int READ_TIMEOUT = 10000;

            String mReferer = null;
            private String mUrl = null;
            private String mTag = null;
            private Context mContext = null;
            /**
             * Written by the probe thread and polled by run, so it is volatile so that run sees
             * the change.
             */
            volatile boolean responded = false;
            private String mXReferer = null;

            public UploadTask(Context context, String url, String tag, String referer, String xReferer) {
                mReferer = referer;
                mUrl    = url;
                mContext = context;
                mTag = tag;
                mXReferer= xReferer;
            }

            /**
             * Flow: drop the upload for the listed referer pages; if the tag shows an error, probe
             * the referer and append the outcome; then encode the tag onto the URL and send it
             * with referer headers. Any exception ends the task quietly. A null referer or tag
             * ends up there too.
             */
            public void run() {
                try {
                    Log.d(TAG, "uploadInfo run");
                    // A referer containing either listed page path ends the task before any
                    // request is made.
                    if (mReferer.indexOf("m.portal.example/static/searchbox/common/prelink.html") >= 0
                            || mReferer.indexOf("m.portal.example/static/search/browser/antihijack.html") >= 0) {
                        Log.d(TAG, "mReferer black list");
                        return;
                    }
                    // The probe runs only when the tag lacks "net_error=0", e.g. a tag with
                    // "net_error=-2", and the "sdk_response" cloud value is not "false".
                    if (mTag.indexOf("net_error=0") < 0) {
                        String sdk_resp = WebSettingsGlobalBlink.GetCloudSettingsValue("sdk_response");
                        if ((sdk_resp == null) || (!sdk_resp.equals("false"))) {
                            int tryTimes = 0;

                            // Probe the referer and wait up to three seconds for an answer.
                            Thread requestThread = new Thread()
                            { public void run()
                            {
                                Log.d(TAG, "requestForTest  ");
                                HttpGet request;
                                try
                                {
                                    // A plain GET to the referer. The answer itself is ignored,
                                    // and any completed request sets responded. The connection
                                    // manager is shut down even if execute throws.
                                    request = new HttpGet(mReferer);
                                    HttpClient client = new DefaultHttpClient();
                                    try {
                                        client.execute(request);
                                    } finally {
                                        client.getConnectionManager().shutdown();
                                    }
                                    Log.d(TAG, " responded = true");
                                    responded = true;
                                }
                                catch(Exception e)
                                {
                                    e.printStackTrace();
                                }

                            }};

                            requestThread.start();


                            // Checks once per second, adding 1000 only on a miss, so it stops
                            // after three misses or soon after an answer. For example, an answer
                            // at 1.5 s is seen after the second sleep, about 2 s in. The probe
                            // thread is not stopped and may finish later.
                            while (!responded && tryTimes < 3000) {
                                Thread.sleep(1000);
                                if (!responded) {tryTimes += 1000;}
                            }

                            // Appends the probe outcome to the tag as "&sdk_response=true" or
                            // "&sdk_response=false".
                            mTag = mTag + "&sdk_response=";
                            mTag = mTag + responded;
                        }
                    }

                    // The tag, now including any probe outcome, is encoded by SdkLog and appended
                    // directly to the URL.
                    mUrl = mUrl + SdkLog.encodeLog(mTag);

                    Log.d(TAG, "uploadInfo run1");
                    HttpUtils.OnNetListener checkLisetner = new CheckListener();
                    HttpUtils utils = new HttpUtils(mContext.getApplicationContext(), mUrl, checkLisetner);
                    utils.setConnTimeOut(CONN_TIMEOUT);
                    utils.setReadTimeOut(READ_TIMEOUT);
                    utils.addHeader("referer", mReferer);
                    if (mXReferer != null) {
                        // A long X-Referer is cut to its first 512 characters unless it contains
                        // the listed domain fragment. For example, an 800-character referer
                        // elsewhere is sent as 512 characters.
                        if (mXReferer.length() > 512 && mXReferer.indexOf(".portal.example/") < 0) {
                            mXReferer = mXReferer.substring(0, 512);
                        }
                        utils.addHeader("X-Referer", mXReferer);
                    }
                    // The first-jump URL goes out once and is then cleared, so the next page can
                    // record a new one. Both steps touch the shared static field.
                    if (mXFirstJumpUrl != null) {
                        utils.addHeader("X-FirstJump", mXFirstJumpUrl);
                    }
                    mXFirstJumpUrl = null;
                    utils.download();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            /**
             * Returns true for every callback except onResponseCode, which gives true only for
             * HTTP 200 or a code that HttpUtils.isRedirectCode accepts.
             */
            private class CheckListener implements HttpUtils.OnNetListener {

                @Override
                public boolean onConnStart() {
                    return true;
                }

                @Override
                public boolean onResponseCode(int responseCode) {
                    return responseCode==HttpURLConnection.HTTP_OK || HttpUtils.isRedirectCode(responseCode) ? true : false;
                }

                @Override
                public boolean onReceivedHeaders(Map<String,List<String>> headers) {
                    return true;
                }

                @Override
                public boolean onReceivedData(byte[] data, int length, int allLength) {
                    // Logs the total length reported with each chunk. The data itself is not kept.
                    Log.d(TAG, "onReceivedData " + allLength);
                    return true;
                }

                @Override
                public boolean onConnShutdown() {
                    return true;
                }
            }
        }
    }
}
