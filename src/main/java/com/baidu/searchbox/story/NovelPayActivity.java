/*
 * Payment page built on the light browser. It exposes NovelJavaScriptInterface to the page's
 * scripts as "Bdbox_android_novel" once the light browser has been set up, and removes that
 * interface in onDestroy. The close view is turned off before the parent's onCreate, and webkit is
 * initialized synchronously after it.
 */
package com.baidu.searchbox.story;

import android.os.Bundle;

import com.baidu.searchbox.SearchBoxInitHelper;
import com.baidu.searchbox.discovery.novel.NovelJavaScriptInterface;
import com.baidu.searchbox.lightbrowser.LightBrowserActivity;
import com.baidu.searchbox.lightbrowser.LightBrowserWebView;

public class NovelPayActivity extends LightBrowserActivity {

    @Override
    protected void onInitLightBrowser() {
        super.onInitLightBrowser();
        addJavascriptInterface();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setIsShowCloseView(false);
        super.onCreate(savedInstanceState);
        SearchBoxInitHelper.getInstance(this).initBWebkitSync();
    }

    @Override
    protected String getHost() {
        return "NovelPayActivity";
    }

    private void addJavascriptInterface() {
        // No interface is added if the light browser view was never created.
        if (mLightBrowserView != null) {
            addJavascriptInterface(new NovelJavaScriptInterface(this, mLightBrowserView.getWebView()), "Bdbox_android_novel");
        }
    }

    @Override
    protected void onDestroy() {
        if (mLightBrowserView != null) {
            LightBrowserWebView webview = mLightBrowserView.getWebView();
            if (webview != null) {
                // Removed before super.onDestroy, while the web view can still be reached through
                // mLightBrowserView.
                webview.removeJavascriptInterface("Bdbox_android_novel");
            }
        }
        super.onDestroy();
    }
}
