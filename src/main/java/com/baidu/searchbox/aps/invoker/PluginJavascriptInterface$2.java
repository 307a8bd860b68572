package com.baidu.searchbox.aps.invoker;

import com.baidu.searchbox.plugin.api.InvokeCallback;

class PluginJavascriptInterface$2 implements InvokeCallback {

    final String callbackName;
    final PluginJavascriptInterface jsInterface;

    PluginJavascriptInterface$2(final PluginJavascriptInterface jsInterface, final String callbackName) {
        this.jsInterface = jsInterface;
        this.callbackName = callbackName;
    }

    @Override
    public void onResult(int statusCode, String data) {
        this.jsInterface.onResultInHost(this.callbackName, this.jsInterface.createInvokePluginResult(statusCode, data));
    }
}
