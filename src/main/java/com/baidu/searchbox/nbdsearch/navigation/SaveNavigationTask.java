/*
 * Carries a listener, a context and a network payload so that saveNavigationData can run later on
 * whichever thread executes this Runnable, as posted by handleResponse.
 */
package com.baidu.searchbox.nbdsearch.navigation;

import android.content.Context;

import com.baidu.searchbox.net.NetData.NetPayload;

class SaveNavigationTask implements Runnable {

	final SeNavigationDataListener listener;
	final Context context;
	final NetPayload navigationData;

	SaveNavigationTask(SeNavigationDataListener listener, Context c, NetPayload tabData) {
		this.listener = listener;
		this.context = c;
		this.navigationData = tabData;
	}

	@Override
	public void run() {
		listener.saveNavigationData(this.context, this.navigationData);
	}
}
