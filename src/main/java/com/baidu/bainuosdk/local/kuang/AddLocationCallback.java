/*
 * Host callback for adding a location listener; it ignores the result.
 */
package com.baidu.bainuosdk.local.kuang;

import com.baidu.searchbox.plugin.api.HostInvokeCallback;

final class AddLocationCallback implements HostInvokeCallback {

    @Override
    public void onResult(int i, Object o) {

    }
}
