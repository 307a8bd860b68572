/*
 * Forwards a chat invocation result code to a light app JavaScript callback. Code 0 becomes true
 * and any other code becomes false, and the callback is then notified.
 */
package com.baidu.searchbox.lib;

import com.baidu.browser.sailor.lightapp.BdLightappKernelJsCallback;
import com.baidu.searchbox.plugins.helper.ImPluginHelper;

class ExAppResultForwarder implements ImPluginHelper.ChatInvokeCallback {

    final BdLightappExAppClient client;
    final BdLightappKernelJsCallback jsCallback;

    ExAppResultForwarder(BdLightappExAppClient client, BdLightappKernelJsCallback bdLightappKernelJsCallback) {
        this.client = client;
        this.jsCallback = bdLightappKernelJsCallback;
    }

    @Override
    public void onResult(int result) {
        if (result == 0) {
            this.jsCallback.setResult(true);
        } else {
            this.jsCallback.setResult(false);
        }
        // Notification runs in both branches, so each onResult call notifies the callback once.
        this.jsCallback.notifyResult();
    }
}
