/*
 * Stores the value the host returns for a getBduss request into local preferences.
 */
package com.baidu.bainuosdk.local.kuang;

import com.baidu.bainuosdk.local.LocalPrefs;
import com.baidu.searchbox.plugin.api.HostInvokeCallback;

final class BdussUpdateCallback implements HostInvokeCallback {

	@Override
	public void onResult(int i, Object o) {
		LocalPrefs.setBduss(String.valueOf(o));
	}
}
