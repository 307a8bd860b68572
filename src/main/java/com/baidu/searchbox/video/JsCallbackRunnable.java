package com.baidu.searchbox.video;

/**
 * Calls a page's JavaScript callback with one string argument, on the UI thread.
 */
class JsCallbackRunnable implements Runnable {
    final VideoFrameBaseActivity activity;
    final String callback;
    final String arg;

    JsCallbackRunnable(VideoFrameBaseActivity activity, String callback, String arg) {
        this.activity = activity;
        this.callback = callback;
        this.arg = arg;
    }

    @Override
    public void run() {
        if (activity.mWebView != null) {
            activity.mWebView.loadUrl("javascript:" + callback + "('" + escapeJsString(arg) + "')");
        }
    }

    // Keeps the data inside the single-quoted JavaScript string literal.
    private static String escapeJsString(String value) {
        if (value == null) {
            return "";
        }
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }
}
