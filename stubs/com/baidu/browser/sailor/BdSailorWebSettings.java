/*
 * Stand-in for the browser kernel's app-facing layer (the "sailor" SDK, com.baidu.browser.sailor),
 * an outside engine that is not rebuilt here: it runs the app's code over com.baidu.webkit.sdk.
 */
package com.baidu.browser.sailor;

import android.webkit.WebSettings;

import com.baidu.webkit.sdk.BWebSettings;

/**
 * Settings of one BdSailorWebView: the kernel settings plus the sailor layer's own (frame name,
 * the JS prompt bridge) and its process-wide switches.
 */
public class BdSailorWebSettings extends BWebSettings {
    private static boolean sDefaultEnableJsPrompt = true;
    private static boolean sSaveNetworkTraffic;
    private static boolean sNavigationInterception;
    private static boolean sChacha;
    private static boolean sBrotli;
    private static int sSavingBytes;
    private static com.baidu.browser.sailor.webkit.jschecker.BdJsCheckPolicy sDefaultJsCheckPolicy;

    private boolean mEnableJsPrompt = sDefaultEnableJsPrompt;
    private String mFrameName;

    public BdSailorWebSettings(WebSettings settings) {
        super(settings);
    }

    /** Whether window.prompt calls of the form "BdboxApp:{...}" reach the JS interfaces. */
    public void setEnableJsPromptSailor(boolean enable) {
        mEnableJsPrompt = enable;
    }

    public boolean getEnableJsPromptSailor() {
        return mEnableJsPrompt;
    }

    public void setWebViewFrameNameSailor(String name) {
        mFrameName = name;
    }

    public String getWebViewFrameNameSailor() {
        return mFrameName;
    }

    public static void setDefaultEnableJsPromptSailor(boolean enable) {
        sDefaultEnableJsPrompt = enable;
    }

    public static void setDefaultJsCheckPolicySailor(com.baidu.browser.sailor.webkit.jschecker.BdJsCheckPolicy policy) {
        sDefaultJsCheckPolicy = policy;
    }

    public static void setSaveNetworkTrafficExt(boolean save) {
        sSaveNetworkTraffic = save;
    }

    public static void setNavigationInterceptionEnable(boolean enable) {
        sNavigationInterception = enable;
    }

    public static void setCHACHA(boolean enable) {
        sChacha = enable;
    }

    public static void setCHACHA20EnabledEX(boolean enable) {
        sChacha = enable;
    }

    public static void setBrotliEnabledEX(boolean enable) {
        sBrotli = enable;
    }

    /** Bytes saved by traffic saving; the platform engine saves none. */
    public static int getSavingBytesExt() {
        return sSavingBytes;
    }

    public static void clearSavingBytesExt() {
        sSavingBytes = 0;
    }
}
