/*
 * Reports a share outcome to the page through the kernel JS callback. Success notifies the success
 * callback name with the text "true", and failure notifies the error callback name with "false".
 */
package com.baidu.browser.lightapp.open;

import com.baidu.browser.sailor.lightapp.BdLightappKernelJsCallback;

class ShareResultCallback implements WebappAblityContainer.ShareResultListener {
    final WebappAblityContainer webappContainer;

    final BdLightappKernelJsCallback callback;
    final String successCallback;
    final String errorCallback;

    ShareResultCallback(final WebappAblityContainer webappContainer, final BdLightappKernelJsCallback callback, final String successCallback, final String errorCallback) {
        this.webappContainer = webappContainer;
        this.callback = callback;
        this.successCallback = successCallback;
        this.errorCallback = errorCallback;
    }

    @Override
    public void onShareSucc() {
        // String.valueOf(true) yields the literal text "true", which the page receives as the
        // callback argument.
        callback.notifyCallback(successCallback, String.valueOf(true));
    }

    @Override
    public void onShareFail() {
        callback.notifyCallback(errorCallback, String.valueOf(false));
    }
}
