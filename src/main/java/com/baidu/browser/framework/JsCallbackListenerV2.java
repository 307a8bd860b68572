/*
 * Same as the first callback version: builds a javascript: URL calling funcname with jsonParams as
 * its argument, loads it in the window and logs it when debugging.
 */
package com.baidu.browser.framework;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.plugins.utils.SearchBoxPluginJavascriptInterface;

class JsCallbackListenerV2 implements SearchBoxPluginJavascriptInterface.JsCallbackV2 {

    final BdWindow window;

    JsCallbackListenerV2(BdWindow window) {
        this.window = window;
    }

    @Override
    public void onJsCallbackV2(String funcname, String jsonParams) {
        String url = "javascript:" + funcname + "(" + jsonParams + ");";
        if (BdWindow.DEBUG)
            Log.d("BdWindow", "load js:" + url);
        window.loadJavaScript(url);
    }
}
