/*
 * Stores the value the host returns for a session refresh into local preferences.
 */
package com.baidu.bainuosdk.local.kuang;

import com.baidu.bainuosdk.local.LocalPrefs;
import com.baidu.searchbox.plugin.api.HostInvokeCallback;

final class BdussRefreshCallback implements HostInvokeCallback {

	@Override
	public void onResult(int i, Object o) {
		// String.valueOf turns a null result into the text "null", which is what gets stored in
		// that case.
		LocalPrefs.setBduss(String.valueOf(o));
	}
}
