/*
 * Stand-in for the browser kernel's app-facing layer (the "sailor" SDK, com.baidu.browser.sailor),
 * an outside engine that is not rebuilt here.
 */
package com.baidu.browser.sailor.platform.featurecenter;

import android.content.Context;

import com.baidu.browser.sailor.BdSailorWebView;
import com.baidu.browser.sailor.webkit.BdWebView;

import com.baidu.browser.sailor.platform.eventcenter.BdSailorEventArgs;
import com.baidu.browser.sailor.platform.eventcenter.BdSailorEventListener;

/**
 * One kernel feature (ad block, preload, ...), known by its name; it can subscribe to kernel
 * events. Features are enabled unless switched off.
 */
public abstract class BdSailorFeature implements BdSailorEventListener {

    protected final Context mContext;

    private boolean mEnabled = true;

    public BdSailorFeature(Context context) {
        mContext = context;
    }

    public abstract String getName();

    public boolean isEnable() {
        return mEnabled;
    }

    public void setEnable(boolean enable) {
        mEnabled = enable;
    }

    /** Whether the feature takes over the navigation to the url; by default it does not. */
    public boolean shouldOverrideUrlLoading(BdSailorWebView sailorWebView, BdWebView webView, String url) {
        return false;
    }

    @Override
    public void onSailorEventReceived(int eventType, BdSailorEventArgs<?> args) {
    }
}
