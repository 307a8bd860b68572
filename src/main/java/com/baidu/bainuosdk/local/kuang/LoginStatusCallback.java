/*
 * Host callback for the isLogin query: it stores the login flag and then asks for a token refresh.
 */
package com.baidu.bainuosdk.local.kuang;

import com.baidu.searchbox.plugin.api.HostInvokeCallback;

final class LoginStatusCallback implements HostInvokeCallback {

	@Override
	public void onResult(int i, Object o) {
		// Unboxes the host result; a null result would throw here before the refresh is requested.
		KuangAccountManager.loggedIn = (Boolean)o;
		LocalUtils.refreshBduss();
	}
}
