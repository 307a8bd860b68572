/*
 * Defers a call into page JavaScript: run builds a javascript: URL and hands it to the interface's
 * loadJavaScript.
 */
package com.baidu.searchbox.home.feed.widget.weather;

class WeatherJsCallRunnable implements Runnable {

    final WeatherPickerJavaScriptInterface javaScriptInterface;

    final String functionName;

    final String argument;

    WeatherJsCallRunnable(WeatherPickerJavaScriptInterface javaScriptInterface, String functionName, String argument) {
        this.javaScriptInterface = javaScriptInterface;
        this.functionName = functionName;
        this.argument = argument;
    }

    @Override
    public void run() {
        // The argument is inserted verbatim, so it must already be a JS expression; for example,
        // name cb with argument 'x' gives javascript:cb('x');.
        String script = "javascript:" + this.functionName + "(" + this.argument + ");";
        this.javaScriptInterface.loadJavaScript(script);
    }
}
