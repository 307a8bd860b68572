package com.baidu.searchbox.aps.invoker;

import com.baidu.searchbox.plugin.api.InvokeListener;

class PluginJavascriptInterface$1 implements InvokeListener {

    final String callbackName;
    final PluginJavascriptInterface jsInterface;

    PluginJavascriptInterface$1(final PluginJavascriptInterface jsInterface, final String callbackName) {
        this.jsInterface = jsInterface;
        this.callbackName = callbackName;
    }

    @Override
    public String onExecute(String data) {
        this.jsInterface.onProgressInHost(this.callbackName, data);
        return null;
    }
}
