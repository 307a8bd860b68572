/*
 * Stand-in for the browser kernel SDK (com.baidu.webkit.sdk), an outside engine that is not
 * rebuilt here: it maps the kernel surface onto android.webkit so the app code runs.
 */
package com.baidu.webkit.sdk;

import android.webkit.WebSettings;

/**
 * Settings of one BWebView, passed on to the platform settings where the platform has them and
 * kept here otherwise; the static members are the engine-wide settings.
 */
public class BWebSettings {

    public enum BZoomDensity { FAR, MEDIUM, CLOSE }

    public enum BPluginState { ON, ON_DEMAND, OFF }

    public enum BRenderPriority { NORMAL, HIGH, LOW }

    public enum BProxyType { NO_PROXY, SPDYANDOVERSEAS_PROXY }

    public enum BRemoveAdLevel { DISABLE, LOW_LEVEL, HIGH_LEVEL }

    private static boolean sEnableSpdy;
    private static BProxyType sProxyType = BProxyType.NO_PROXY;
    private static BRemoveAdLevel sRemoveAdLevel = BRemoveAdLevel.DISABLE;
    private static boolean sSendEngineUsageInfo;
    private static String sAppId;
    private static String sCuid;

    private final WebSettings mSettings;
    private BZoomDensity mDefaultZoom = BZoomDensity.MEDIUM;
    private BPluginState mPluginState = BPluginState.OFF;
    private BRenderPriority mRenderPriority = BRenderPriority.NORMAL;
    private boolean mLightTouchEnabled;
    private boolean mAppCacheEnabled;
    private String mAppCachePath;
    private String mDatabasePath;
    private String mGeolocationDatabasePath;
    private int mPageCacheCapacity;
    private boolean mAdBlockEnabled;

    public BWebSettings(WebSettings settings) {
        mSettings = settings;
    }

    public static void setEnableSpdy(boolean enable) {
        sEnableSpdy = enable;
    }

    public static boolean getEnableSpdy() {
        return sEnableSpdy;
    }

    /** Whether a URL goes over SPDY: only https URLs, and only with SPDY on. */
    public static boolean shouldAccessNetworkOverSpdy(String url) {
        return sEnableSpdy && url != null && url.startsWith("https://");
    }

    public static void setProxyType(BProxyType type) {
        sProxyType = type;
    }

    public static BProxyType getProxyType() {
        return sProxyType;
    }

    public static void setRemoveAdLevel(BRemoveAdLevel level) {
        sRemoveAdLevel = level;
    }

    public static BRemoveAdLevel getRemoveAdLevel() {
        return sRemoveAdLevel;
    }

    public static void setSendEngineUsageInfoEnabled(boolean enabled) {
        sSendEngineUsageInfo = enabled;
    }

    public static boolean getSendEngineUsageInfoEnabled() {
        return sSendEngineUsageInfo;
    }

    public static void setAppId(String appId) {
        sAppId = appId;
    }

    public static String getAppId() {
        return sAppId;
    }

    public static void setCuid(String cuid) {
        sCuid = cuid;
    }

    public static String getCuid() {
        return sCuid;
    }

    /** Pushes the cloud settings into the engine; the platform engine takes none. */
    public static void updateCloudSettingsToEngine() {
    }

    public void setJavaScriptEnabled(boolean flag) {
        mSettings.setJavaScriptEnabled(flag);
    }

    public boolean getJavaScriptEnabled() {
        return mSettings.getJavaScriptEnabled();
    }

    public void setUserAgentString(String ua) {
        mSettings.setUserAgentString(ua);
    }

    public String getUserAgentString() {
        return mSettings.getUserAgentString();
    }

    public void setTextZoom(int textZoom) {
        mSettings.setTextZoom(textZoom);
    }

    public int getTextZoom() {
        return mSettings.getTextZoom();
    }

    public void setDefaultZoom(BZoomDensity zoom) {
        mDefaultZoom = zoom;
    }

    public BZoomDensity getDefaultZoom() {
        return mDefaultZoom;
    }

    public void setSupportZoom(boolean support) {
        mSettings.setSupportZoom(support);
    }

    public void setBuiltInZoomControls(boolean enabled) {
        mSettings.setBuiltInZoomControls(enabled);
    }

    public void setDisplayZoomControls(boolean enabled) {
        mSettings.setDisplayZoomControls(enabled);
    }

    public void setUseWideViewPort(boolean use) {
        mSettings.setUseWideViewPort(use);
    }

    public void setLoadWithOverviewMode(boolean overview) {
        mSettings.setLoadWithOverviewMode(overview);
    }

    public void setSupportMultipleWindows(boolean support) {
        mSettings.setSupportMultipleWindows(support);
    }

    public void setJavaScriptCanOpenWindowsAutomatically(boolean flag) {
        mSettings.setJavaScriptCanOpenWindowsAutomatically(flag);
    }

    public void setNeedInitialFocus(boolean flag) {
        mSettings.setNeedInitialFocus(flag);
    }

    public void setLoadsImagesAutomatically(boolean flag) {
        mSettings.setLoadsImagesAutomatically(flag);
    }

    public boolean getLoadsImagesAutomatically() {
        return mSettings.getLoadsImagesAutomatically();
    }

    public void setBlockNetworkImage(boolean flag) {
        mSettings.setBlockNetworkImage(flag);
    }

    public void setDomStorageEnabled(boolean flag) {
        mSettings.setDomStorageEnabled(flag);
    }

    public void setDatabaseEnabled(boolean flag) {
        mSettings.setDatabaseEnabled(flag);
    }

    public void setDatabasePath(String path) {
        mDatabasePath = path;
    }

    public void setGeolocationEnabled(boolean flag) {
        mSettings.setGeolocationEnabled(flag);
    }

    public void setGeolocationDatabasePath(String path) {
        mGeolocationDatabasePath = path;
    }

    public void setAppCacheEnabled(boolean flag) {
        mAppCacheEnabled = flag;
    }

    public void setAppCachePath(String path) {
        mAppCachePath = path;
    }

    public void setAllowFileAccess(boolean allow) {
        mSettings.setAllowFileAccess(allow);
    }

    public void setCacheMode(int mode) {
        mSettings.setCacheMode(mode);
    }

    public void setSavePassword(boolean save) {
    }

    public void setSaveFormData(boolean save) {
    }

    public void setDefaultTextEncodingName(String encoding) {
        mSettings.setDefaultTextEncodingName(encoding);
    }

    public void setPluginState(BPluginState state) {
        mPluginState = state;
    }

    public BPluginState getPluginState() {
        return mPluginState;
    }

    public void setRenderPriority(BRenderPriority priority) {
        mRenderPriority = priority;
    }

    public void setLightTouchEnabled(boolean enabled) {
        mLightTouchEnabled = enabled;
    }

    public void setPageCacheCapacity(int capacity) {
        mPageCacheCapacity = capacity;
    }

    public int getPageCacheCapacity() {
        return mPageCacheCapacity;
    }

    public void setAdBlockEnabled(boolean enabled) {
        mAdBlockEnabled = enabled;
    }

    public boolean getAdBlockEnabled() {
        return mAdBlockEnabled;
    }
}
