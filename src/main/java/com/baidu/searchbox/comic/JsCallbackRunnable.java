/*
 * Calls a named JavaScript function in the reader's web view with one string argument, built as a
 * javascript: URL; ComicReaderActivity posts it to the UI thread.
 */
package com.baidu.searchbox.comic;

class JsCallbackRunnable implements Runnable {

    final ComicReaderActivity activity;
    final String callback, params;

    JsCallbackRunnable(ComicReaderActivity activity, String callback, String params) {
        this.activity = activity;
        this.callback = callback;
        this.params = params;
    }

    @Override
    public void run() {
        if (activity.browserView != null && activity.browserView.getWebView() != null) {
            // Escape so the value stays inside the single-quoted JS string
            String escaped = params == null ? null : params.replace("\\", "\\\\").replace("'", "\\'");
            // For example, callback cb with params {"status":0} gives
            // javascript:cb('{"status":0}'); null params are appended as the text null, giving
            // cb('null').
            StringBuilder sb = new StringBuilder("javascript:")
                    .append(callback)
                    .append("('")
                    .append(escaped)
                    .append("')");
            activity.browserView.getWebView().loadUrl(sb.toString());
        }
    }

}
