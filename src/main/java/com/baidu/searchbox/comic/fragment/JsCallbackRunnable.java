package com.baidu.searchbox.comic.fragment;

/**
 * Runs a page's JavaScript callback with the scheme dispatch result, on the UI thread; the
 * fragment's counterpart of the comic reader's JsCallbackRunnable.
 */
class JsCallbackRunnable implements Runnable {

    final ComicWebFragment fragment;
    final String callback, params;

    JsCallbackRunnable(ComicWebFragment fragment, String callback, String params) {
        this.fragment = fragment;
        this.callback = callback;
        this.params = params;
    }

    @Override
    public void run() {
        if (fragment.mLightBrowserView != null && fragment.mLightBrowserView.getWebView() != null) {
            // Escape so the value stays inside the single-quoted JS string
            String escaped = params == null ? null : params.replace("\\", "\\\\").replace("'", "\\'");
            fragment.mLightBrowserView.getWebView().loadUrl("javascript:" + callback + "('" + escaped + "')");
        }
    }
}
