/*
 * Stand-in for the browser kernel's app-facing layer (the "sailor" SDK, com.baidu.browser.sailor),
 * an outside engine that is not rebuilt here.
 */
package com.baidu.browser.sailor.feature.ssl;

import android.content.Context;

import com.baidu.browser.sailor.platform.featurecenter.BdSailorFeature;
import com.baidu.browser.sailor.webkit.BdWebView;
import com.baidu.webkit.sdk.BSslError;
import com.baidu.webkit.sdk.BSslErrorHandler;

/**
 * The kernel's own answer to certificate errors: it refuses every page whose certificate failed.
 */
public class SslFeature extends BdSailorFeature {

    public SslFeature(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return "SSL";
    }

    public boolean canHandle(BdWebView view, BSslErrorHandler handler, BSslError error) {
        return handler != null && error != null;
    }

    public void handle(BdWebView view, BSslErrorHandler handler, BSslError error) {
        handler.cancel();
    }
}
