/*
 * Sends a share outcome back to the web page through the interface's notifyCallback. Success calls
 * the page's success callback with "true"; failure calls its error callback with "false".
 */
package com.baidu.searchbox.browser;

import com.baidu.browser.lightapp.open.WebappAblityContainer;

class ShareResultCallback implements WebappAblityContainer.ShareResultListener {
    final UtilsJavaScriptInterface jsInterface;
    final String successCallback;
    final String errorCallback;

    ShareResultCallback(final UtilsJavaScriptInterface self, final String success, final String error) {
        this.jsInterface = self;
        this.successCallback = success;
        this.errorCallback = error;
    }

    @Override
    public void onShareSucc() {
        jsInterface.notifyCallback(successCallback, String.valueOf(true));
    }

    @Override
    public void onShareFail() {
        jsInterface.notifyCallback(errorCallback, String.valueOf(false));
    }
}
