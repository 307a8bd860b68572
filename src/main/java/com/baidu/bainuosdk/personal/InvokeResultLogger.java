/*
 * Receives the result of the host account call made in MineFragment.onStart and only logs its
 * status code and result object.
 */
package com.baidu.bainuosdk.personal;

import com.baidu.bainuosdk.local.util.Logger;
import com.baidu.searchbox.plugin.api.HostInvokeCallback;

class InvokeResultLogger implements HostInvokeCallback {
    final MineFragment fragment;

    InvokeResultLogger(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int statusCode, Object obj) {
        Logger.info("mine", "statusCode"+statusCode + " result-"+obj);
    }
}
