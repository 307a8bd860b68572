/*
 * Calls a JavaScript function named by callback in the interface's WebView, passing params as one
 * single-quoted string argument. For example, callback "cb" with params it's gives
 * javascript:cb('it\'s').
 */
package com.baidu.searchbox.video.download;

class JsCallbackRunnable implements Runnable {
    final VGetDownUrlJSInterface mJsInterface;
    final String callback;
    final String params;

    JsCallbackRunnable(VGetDownUrlJSInterface jsInterface, String callback, String params) {
        this.mJsInterface = jsInterface;
        this.callback = callback;
        this.params = params;
    }

    @Override // java.lang.Runnable
    public void run() {
        // A null params value makes escapeJsString return null, and the concatenation turns that
        // into the literal text cb('null').
        this.mJsInterface.mWebView.loadUrl("javascript:" + this.callback + "('" + escapeJsString(this.params) + "')");
    }

    // Keeps the data inside the single-quoted JavaScript string literal.
    private static String escapeJsString(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first, so the backslashes added by the later replacements are
        // not doubled again.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }
}
