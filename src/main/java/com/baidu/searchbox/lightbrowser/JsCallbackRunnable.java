/*
 * Calls a named page callback by building javascript:callback(params); and passing it to
 * loadJavaScript. params is inserted as raw script, so it must already be valid argument text. For
 * example, callback onDone with params {"a":1} gives javascript:onDone({"a":1});.
 */
package com.baidu.searchbox.lightbrowser;

class JsCallbackRunnable implements Runnable {
    final BaseJavaScriptInterface jsInterface;
    final String callbackName;
    final String params;

    JsCallbackRunnable(BaseJavaScriptInterface jsInterface, String callbackName, String params) {
        this.jsInterface = jsInterface;
        this.callbackName = callbackName;
        this.params = params;
    }

    @Override
    public void run() {
        StringBuilder jsCallback = new StringBuilder();
        jsCallback.append("javascript:").append(callbackName)
                .append("(").append(params).append(");");
        jsInterface.loadJavaScript(jsCallback.toString());
    }
}
