/*
 * Defers a call to the activity's loadJavaScript with a fixed script, so the load happens wherever
 * and whenever the runnable runs.
 */
package com.baidu.searchbox.lightbrowser;

class JavaScriptLoadRunnable implements Runnable {
    final LightBrowserActivity activity;
    final String script;

    JavaScriptLoadRunnable(LightBrowserActivity activity, String script) {
        this.activity = activity;
        this.script = script;
    }

    @Override
    public void run() {
        activity.loadJavaScript(script);
    }
}
