package com.baidu.searchbox.config;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/** Test support: finds the web view that a page shows in its view tree. */
public final class WebViews {

    private WebViews() {
    }

    /** The first web view in the tree, depth first, or null. */
    public static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
