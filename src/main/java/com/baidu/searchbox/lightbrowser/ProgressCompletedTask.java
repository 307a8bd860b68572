/*
 * Runnable used by the page script object to mark loading as finished. It hides the loading view
 * and reports progress 100 to the external chrome client if one is set.
 */
package com.baidu.searchbox.lightbrowser;

import android.util.Log;

class ProgressCompletedTask implements Runnable {
    final LightBrowserView.WiseSearchJavaScriptObject jsObject;

    ProgressCompletedTask(LightBrowserView.WiseSearchJavaScriptObject jsObject) {
        this.jsObject = jsObject;
    }

    @Override
    public void run() {
        if (LightBrowserView.DEBUG) {
            Log.d("LightBrowserView", "WiseSearchJavaScriptObject : progressCompleted invoked!");
        }
        jsObject.lightBrowserView.hideLoadingView();
        if (jsObject.lightBrowserView.mExternalWebChromeClient != null) {
            // The explore view is passed as the view argument of the progress callback.
            jsObject.lightBrowserView.mExternalWebChromeClient.onProgressChanged(jsObject.lightBrowserView.mExploreView, 100);
        }
    }
}
