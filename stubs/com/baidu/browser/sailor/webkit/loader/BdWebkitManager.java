/*
 * Stand-in for the browser kernel's app-facing layer (the "sailor" SDK, com.baidu.browser.sailor),
 * an outside engine that is not rebuilt here.
 */
package com.baidu.browser.sailor.webkit.loader;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.webkit.sdk.BLoadErrorCode;

/**
 * Keeps the state of the web engines: which engine is in use, the versions of the downloaded
 * engine package and where it is unpacked. The platform engine needs no package, so the download
 * directories only name where one would go.
 */
public class BdWebkitManager {

    /** The engines: T5 and T7 are downloadable engine packages, SYSTEM the platform WebView. */
    public enum EngineType {
        T5,
        T7,
        SYSTEM
    }

    private static final String PREFS = "sailor_webkit";

    private static final String KEY_ZEUS_IN_VERSION = "zeus_in_version";

    private String mZeusOutVersion;

    private boolean mZeusLoaded;

    private boolean mZeusInLaunch;

    private BLoadErrorCode mLastInstallError;

    /** The engine package jars need no check for the platform engine. */
    public static void checkWebkitJars(Context context) {
    }

    public EngineType getWebkitType() {
        return mZeusLoaded ? EngineType.T7 : EngineType.SYSTEM;
    }

    /** No engine package is built into the apk. */
    public boolean isWebkitBuiltin() {
        return false;
    }

    public boolean isZeusEnabled() {
        return mZeusLoaded;
    }

    public String getZeusWorkspace() {
        return "/baidu/zeus/";
    }

    public String getZeusBackSpace() {
        return "/baidu/zeus_backup/";
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String getZeusInVersion(Context context) {
        return prefs(context).getString(KEY_ZEUS_IN_VERSION, null);
    }

    public void setZeusInVersion(Context context, String version) {
        prefs(context).edit().putString(KEY_ZEUS_IN_VERSION, version).apply();
    }

    public void setZeusOutVersion(String version) {
        mZeusOutVersion = version;
    }

    public void zeusExistInLaunch() {
        mZeusInLaunch = true;
    }

    public void zeusMatchInLaunch() {
        mZeusInLaunch = true;
    }

    public void onLoadZeusSDKSuccess() {
        mZeusLoaded = true;
    }

    public void onLoadSysSDKSuccess() {
        mZeusLoaded = false;
    }

    public void onInstallZeusPluginSuccess(Context context, String path, byte installSource) {
        mLastInstallError = null;
    }

    public void onInstallZeusPluginFailed(Context context, byte installSource, BLoadErrorCode error) {
        mLastInstallError = error;
    }
}
