package com.baidu.browser.explore;

/**
 * Runs a script in the page; the "javascript:" prefix is added when missing.
 */
class ExecuteJsTask implements Runnable {

    static final String JS_PREFIX = "javascript:";

    final BdExploreView view;

    final String js;

    ExecuteJsTask(BdExploreView view, String js) {
        this.view = view;
        this.js = js;
    }

    @Override
    public void run() {
        if (js == null || view.isDestroyedEx()) {
            return;
        }
        view.loadUrl(js.startsWith(JS_PREFIX) ? js : JS_PREFIX + js);
    }
}
