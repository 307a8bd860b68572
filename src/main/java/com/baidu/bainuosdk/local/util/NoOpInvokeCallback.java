/*
 * Plugin-call callback that discards the result; the stored parent is never read.
 */
package com.baidu.bainuosdk.local.util;

import com.baidu.searchbox.plugin.api.InvokeCallback;

class NoOpInvokeCallback implements InvokeCallback {

    final PluginParamCallback parent;

    NoOpInvokeCallback(PluginParamCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(int status, String arg1) {
    }

}
