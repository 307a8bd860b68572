/*
 * Host-call callback that ignores the result, for calls whose outcome is not used.
 */
package com.baidu.bainuosdk.local.util;

import com.baidu.searchbox.plugin.api.HostInvokeCallback;

final class NoOpHostCallback implements HostInvokeCallback {

    @Override
    public void onResult(int status, Object b) {
    }

}
