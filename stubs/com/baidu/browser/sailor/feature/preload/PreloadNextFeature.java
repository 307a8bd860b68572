/*
 * Stand-in for the browser kernel's app-facing layer (the "sailor" SDK, com.baidu.browser.sailor),
 * an outside engine that is not rebuilt here.
 */
package com.baidu.browser.sailor.feature.preload;

import android.content.Context;

import com.baidu.browser.sailor.platform.featurecenter.BdSailorFeature;
import com.baidu.browser.sailor.webkit.BdWebView;

/**
 * Loads the next page of a paged article ahead. The platform engine has no hidden page to load
 * it into, so the feature only remembers the url that it was offered.
 */
public class PreloadNextFeature extends BdSailorFeature {

    private String mPreloadUrl;

    public PreloadNextFeature(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return "PRELOADNEXT";
    }

    public void preload(BdWebView view, String url) {
        mPreloadUrl = url;
    }
}
