package com.baidu.browser.explore;

import org.json.JSONObject;

/**
 * Answers a page's scheme call: calls the page's callback function with the result as a string.
 */
class SchemeCallbackTask implements Runnable {

    final BdExploreView view;

    final String callback;

    final String msg;

    SchemeCallbackTask(BdExploreView view, String callback, String msg) {
        this.view = view;
        this.callback = callback;
        this.msg = msg;
    }

    @Override
    public void run() {
        if (callback == null || callback.length() == 0 || view.isDestroyedEx()) {
            return;
        }
        view.loadUrl(ExecuteJsTask.JS_PREFIX + callback + "(" + JSONObject.quote(msg == null ? "" : msg) + ")");
    }
}
