/*
 * Reads the stored splash data and starts the image download only when the current network matches
 * its networkType: 0 for any network, 1 for Wi-Fi only, 2 for off Wi-Fi only. When the network
 * does not match, it registers one shared connectivity receiver that reruns this check on the next
 * network change. Other networkType values, or missing data, do nothing.
 */
package com.baidu.searchbox.introduction;

import android.content.Context;
import android.content.IntentFilter;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.introduction.SplashScreenDataManager.SplashConnectivityReceiver;
import com.baidu.searchbox.introduction.SplashScreenDataManager.SplashData;
import com.baidu.searchbox.util.Utility;

import java.io.File;

final class SplashScheduleTask implements Runnable{

	final File imageFile;
	
	SplashScheduleTask(File _f){
		this.imageFile = _f;
	}
	
	@Override
	public void run() {
		if (SplashScreenDataManager.DEBUG) {
			Log.d("SplashScreenDataManager", "SplashScreenDataManager scheduleDownloadSplashImg");
		}
		Context mContext = SearchBoxApp.getAppContext();
		SplashData data = SplashScreenDataManager.readSplashData(mContext);
		if (data != null) {
			if (data.networkType == 0) {
				SplashScreenDataManager.downloadSplashImage(data, imageFile);
			} else if (data.networkType == 1) {
				if (!Utility.isWifiNetworkConnected(mContext)) {
					registerConnectivityReceiver(mContext);
				} else {
					SplashScreenDataManager.downloadSplashImage(data, imageFile);
				}
			} else if (data.networkType == 2) {
				if (Utility.isWifiNetworkConnected(mContext)) {
					registerConnectivityReceiver(mContext);
				} else {
					SplashScreenDataManager.downloadSplashImage(data, imageFile);
				}
			}
		}
	}
	
	private void registerConnectivityReceiver(Context mContext) {
		// The class lock and the null check on the shared field keep the receiver from being
		// registered more than once.
		synchronized (SplashConnectivityReceiver.class) {
			if (SplashScreenDataManager.receiver == null) {
				SplashScreenDataManager.receiver = new SplashConnectivityReceiver();
				IntentFilter mFilter = new IntentFilter();
				mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
				mContext.registerReceiver(SplashScreenDataManager.receiver, mFilter);
			}
		}
	}

}
