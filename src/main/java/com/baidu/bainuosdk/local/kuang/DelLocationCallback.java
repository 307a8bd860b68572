/*
 * Host callback for removing a location listener; it ignores the result.
 */
package com.baidu.bainuosdk.local.kuang;

import com.baidu.searchbox.plugin.api.HostInvokeCallback;

final class DelLocationCallback implements HostInvokeCallback {

    @Override
    public void onResult(int i, Object o) {

    }
}
