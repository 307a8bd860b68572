/*
 * Calls the page's callback in the owner's web view: callback "cb" with params "x" loads
 * javascript:cb('x'), so the result is passed as one quoted string.
 */
package com.baidu.searchbox.video.webjs;

class LoadUrlRunnable implements Runnable {
    final CapiVideoJSInterface owner;
    final String callback;
    final String params;

    LoadUrlRunnable(CapiVideoJSInterface owner, String callback, String params) {
        this.owner = owner;
        this.callback = callback;
        this.params = params;
    }

    @Override
    public void run() {
        owner.mWebView.loadUrl("javascript:" + callback + "('" + params + "')");
    }
}
