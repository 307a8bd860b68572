/*
 * Stand-in for the browser kernel's app-facing layer (the "sailor" SDK, com.baidu.browser.sailor),
 * an outside engine that is not rebuilt here.
 */
package com.baidu.browser.sailor.feature.upgrade;

import android.view.View;

import com.baidu.browser.sailor.BdSailorWebViewClientExt;
import com.baidu.browser.sailor.webkit.BdWebView;

/** Names the native view that the kernel shows in place of a page of some kind. */
public interface SilentUpgradeManager {

    Class<? extends View> getNativeViewClass(BdWebView webView, BdSailorWebViewClientExt.ENativeViewType type);
}
