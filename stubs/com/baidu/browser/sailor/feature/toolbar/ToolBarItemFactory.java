/*
 * Stand-in for the browser kernel's app-facing layer (the "sailor" SDK, com.baidu.browser.sailor),
 * an outside engine that is not rebuilt here.
 */
package com.baidu.browser.sailor.feature.toolbar;

/** Gives the content that the kernel shows for a page that failed with the error code. */
public interface ToolBarItemFactory {

    String getDefaultContent(int errorCode, String failingUrl);
}
