/*
 * Turns a plugin JavaScript callback into a javascript: URL that calls funcname with jsonParams,
 * e.g. cb and {"a":1} give javascript:cb({"a":1});, then loads it in the window and logs it in
 * debug builds.
 */
package com.baidu.browser.framework;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.plugins.utils.SearchBoxPluginJavascriptInterface;

class JsCallbackListener implements SearchBoxPluginJavascriptInterface.JsCallback {

    final BdWindow window;

    JsCallbackListener(BdWindow window) {
        this.window = window;
    }

    @Override
    public void onJsCallback(String funcname, String jsonParams) {
        String url = "javascript:" + funcname + "(" + jsonParams + ");";
        if (BdWindow.DEBUG) {
            Log.d("BdWindow", "load js:" + url);
        }
        window.loadJavaScript(url);
    }
}
