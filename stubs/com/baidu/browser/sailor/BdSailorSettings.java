/*
 * Stand-in for the browser kernel's app-facing layer (the "sailor" SDK, com.baidu.browser.sailor),
 * an outside engine that is not rebuilt here: it runs the app's code over com.baidu.webkit.sdk.
 */
package com.baidu.browser.sailor;

/** The kernel's process-wide settings. */
public class BdSailorSettings {
    private boolean mJavaScriptEnabledOnFileScheme;
    private boolean mFixWebViewSecurityHoles = true;

    public void setJavaScriptEnabledOnFileScheme(boolean enabled) {
        mJavaScriptEnabledOnFileScheme = enabled;
    }

    public boolean isJavaScriptEnabledOnFileScheme() {
        return mJavaScriptEnabledOnFileScheme;
    }

    public void setFixWebViewSecurityHoles(boolean fix) {
        mFixWebViewSecurityHoles = fix;
    }

    public boolean isFixWebViewSecurityHoles() {
        return mFixWebViewSecurityHoles;
    }
}
