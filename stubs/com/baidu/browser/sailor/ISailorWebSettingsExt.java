/*
 * Stand-in for the browser kernel's app-facing layer (the "sailor" SDK, com.baidu.browser.sailor),
 * an outside engine that is not rebuilt here: it runs the app's code over com.baidu.webkit.sdk.
 */
package com.baidu.browser.sailor;

/** The kernel's extra settings of one web view. */
public interface ISailorWebSettingsExt {
    void setAdBlockEnabledExt(boolean enabled);

    boolean getAdBlockEnabledExt();

    void setPlayVideoInFullScreenModeExt(boolean fullScreen);

    boolean getPlayVideoInFullScreenModeExt();

    void setSafePageEnabledExt(boolean enabled);

    boolean getSafePageEnabledExt();

    /** Night mode of the page's rendering. */
    void setNightModeEnabledExt(boolean enabled);

    /** The kernel's own speed-ups for the search result pages. */
    void setBaiduOptEnabledEX(boolean enabled);
}
