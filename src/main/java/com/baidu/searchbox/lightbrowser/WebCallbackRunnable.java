/*
 * Calls a page callback with one string argument by loading a javascript: url into the activity's
 * web view. Nothing runs when the browser view or its web view is null.
 */
package com.baidu.searchbox.lightbrowser;

class WebCallbackRunnable implements Runnable {
    final LightBrowserActivity activity;
    final String callback;
    final String params;

    WebCallbackRunnable(LightBrowserActivity activity, String callback, String params) {
        this.activity = activity;
        this.callback = callback;
        this.params = params;
    }

    @Override
    public void run() {
        if (activity.mLightBrowserView != null && activity.mLightBrowserView.getWebView() != null) {
            StringBuilder jsCallback = new StringBuilder();
            // Example: callback cb with params a'b loads javascript:cb('a\'b'). The escaping keeps
            // params a single quoted literal, whatever quotes or newlines it holds.
            jsCallback.append("javascript:").append(callback)
                    .append("('").append(escapeJsString(params)).append("')");

            activity.mLightBrowserView.getWebView().loadUrl(jsCallback.toString());
        }
    }

    private static String escapeJsString(String value) {
        // Null params is written as the text null, not as a JavaScript null.
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c); break;
            }
        }
        return sb.toString();
    }
}
