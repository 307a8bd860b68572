/*
 * Delivers the app-status result to the page by loading a javascript: URL that calls the page's
 * callback. It passes the result, or the string 'error' when the result is empty.
 */
package com.baidu.browser.framework;

import android.text.TextUtils;

import java.util.regex.Pattern;

class JsCallbackRunnable implements Runnable {

    private static final String JS_PREFIX = "javascript:";

    /**
     * Accepts only dotted identifier chains such as "app.onStatus" or "$cb". Names like "alert(1)"
     * or "a..b" fail, and the callback is dropped.
     */
    private static final Pattern CALLBACK_NAME_PATTERN =
            Pattern.compile("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");

    final PackagesJsonRunnable parent;
    final String result;

    JsCallbackRunnable(PackagesJsonRunnable parent, String result) {
        this.parent = parent;
        this.result = result;
    }

    @Override
    public void run() {
        // 防止用户进行多次跳转导致的JS回调错误
        if (parent.parent.jsInterface.window.mExploreView != null &&
            !TextUtils.isEmpty(parent.url) &&
            parent.url.equals(parent.parent.jsInterface.window.mExploreView.getUrl())) {
            String name = parent.parent.callbackName;
            // An optional "javascript:" prefix is removed before matching, so "javascript:cb" and
            // "cb" both end up calling cb.
            if (name.startsWith(JS_PREFIX)) {
                name = name.substring(JS_PREFIX.length());
            }
            if (!CALLBACK_NAME_PATTERN.matcher(name).matches()) {
                return;
            }
            if (!TextUtils.isEmpty(result)) {
                parent.parent.jsInterface.window.mExploreView.loadUrl(JS_PREFIX +
                        name + "(" + result + ")");
            } else {
                parent.parent.jsInterface.window.mExploreView.loadUrl(JS_PREFIX +
                        name + "('error')");
            }
        }
    }
}
