/*
 * Host callback for the login invocation; it ignores the result, since outcomes come through the
 * login result listener.
 */
package com.baidu.bainuosdk.local.kuang;

import com.baidu.searchbox.plugin.api.HostInvokeCallback;

final class NoopLoginCallback implements HostInvokeCallback {

	@Override
	public void onResult(int i, Object o) {

	}
}
