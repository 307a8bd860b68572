/*
 * Stand-in for the browser kernel's app-facing layer (the "sailor" SDK, com.baidu.browser.sailor),
 * an outside engine that is not rebuilt here: it runs the app's code over com.baidu.webkit.sdk.
 */
package com.baidu.browser.sailor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.baidu.browser.sailor.feature.adblock.AdblockFeature;
import com.baidu.browser.sailor.platform.BdSailorPlatform;
import com.baidu.browser.sailor.platform.nativeability.BdGeoLocationInfo;
import com.baidu.webkit.sdk.BCookieSyncManager;
import com.baidu.webkit.sdk.BWebKitFactory;
import com.baidu.webkit.sdk.BWebView;

import java.util.HashSet;
import java.util.Set;

/**
 * The kernel's entry: starts the web engine (the platform one here; no other engine is ever
 * installed), keeps the process-wide settings, the enabled features, the last location and the
 * web view in use.
 */
public final class BdSailor {
    public static final String LOG_TAG = "BdSailor";

    private static BdSailor sInstance;

    private Context mAppContext;
    private final BdSailorSettings mSettings = new BdSailorSettings();
    private final Set<String> mFeatures = new HashSet<String>();
    private BdSailorClient mSailorClient;
    private BdGeoLocationInfo mLocation;
    private BdSailorWebView mCurSailorWebView;
    private boolean mWebkitEnabled = true;
    private boolean mPaused;

    private BdSailor() {
    }

    public static synchronized BdSailor getInstance() {
        if (sInstance == null) {
            sInstance = new BdSailor();
        }
        return sInstance;
    }

    /** Starts the kernel: its features start with it, ad blocking with the rules served so far. */
    public void init(Context context, String workspace) {
        mAppContext = context.getApplicationContext();
        BdSailorPlatform.getFeatureCenter().addFeature(new AdblockFeature(mAppContext));
    }

    /** Starts the web engine for the app id; the kernel engine, when asked for, is not there. */
    public void initWebkit(String appId, boolean useKernel) {
        if (mAppContext != null) {
            BWebKitFactory.init(mAppContext, appId);
        }
        BWebKitFactory.setEngine(BWebKitFactory.ENGINE_ORIGINAL);
    }

    public static void initCookieSyncManager(Context context) {
        BCookieSyncManager.createInstance(context);
    }

    /**
     * Installs kernel jars and returns the result code, -1 on failure. The platform engine has
     * none to install, so there is nothing that can fail: 0.
     */
    public static int updateWebkitJars(Context context, String jarName, boolean force) {
        return 0;
    }

    public Context getAppContext() {
        return mAppContext;
    }

    public BdSailorSettings getSailorSettings() {
        return mSettings;
    }

    public void setSailorClient(BdSailorClient client) {
        mSailorClient = client;
    }

    public BdSailorClient getSailorClient() {
        return mSailorClient;
    }

    /** The app's answer to onStartLocation; a failed fix keeps the last one. */
    public void setLocation(BdGeoLocationInfo info, boolean success) {
        if (success && info != null) {
            mLocation = info;
        }
    }

    public BdGeoLocationInfo getLocation() {
        return mLocation;
    }

    public void setEnableWebkit(boolean enable) {
        mWebkitEnabled = enable;
    }

    public boolean isWebkitEnabled() {
        return mWebkitEnabled;
    }

    public void enableFeature(String name) {
        mFeatures.add(name);
    }

    public void disableFeature(String name) {
        mFeatures.remove(name);
    }

    public boolean isFeatureEnabled(String name) {
        return mFeatures.contains(name);
    }

    /** Ad-block rules come from the kernel's server; there is none here. */
    public void updateAdBlock() {
    }

    void setCurSailorWebView(BdSailorWebView view) {
        mCurSailorWebView = view;
    }

    void onSailorWebViewDestroyed(BdSailorWebView view) {
        if (mCurSailorWebView == view) {
            mCurSailorWebView = null;
        }
    }

    public BdSailorWebView getCurSailorWebView() {
        return mCurSailorWebView;
    }

    public void pause() {
        mPaused = true;
        if (mCurSailorWebView != null) {
            mCurSailorWebView.pauseTimers();
        }
    }

    public void resume() {
        mPaused = false;
        if (mCurSailorWebView != null) {
            mCurSailorWebView.resumeTimers();
        }
    }

    public boolean isPaused() {
        return mPaused;
    }

    /** File-chooser results come back through the page's own callback; nothing is pending here. */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void destroy() {
        mCurSailorWebView = null;
        BWebKitFactory.destroy();
    }
}
