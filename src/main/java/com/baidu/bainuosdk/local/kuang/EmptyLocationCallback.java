/*
 * Host callback for a location request that ignores its result; it only keeps the location
 * callback it was created with.
 */
package com.baidu.bainuosdk.local.kuang;

import com.baidu.searchbox.plugin.api.HostInvokeCallback;

class EmptyLocationCallback implements HostInvokeCallback {
    final LocationResultCallback resultCallback;

    EmptyLocationCallback(LocationResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    @Override
    public void onResult(int i, Object o) {

    }
}
