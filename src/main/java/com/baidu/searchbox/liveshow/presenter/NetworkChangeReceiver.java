/*
 * Reacts to connectivity broadcasts for the presenter, but only while its player exists and is
 * paused or in error. A switch from a non-Wi-Fi state to Wi-Fi calls
 * LivePresenter.onNetworkRecovered. It then stores the current Wi-Fi state in the presenter's
 * shared wifiConnected flag, which onPlayError also reads and writes.
 */
package com.baidu.searchbox.liveshow.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.baidu.searchbox.util.Utility;

class NetworkChangeReceiver extends BroadcastReceiver {

    final LivePresenter livePresenter;

    NetworkChangeReceiver(LivePresenter livePresenter) {
        this.livePresenter = livePresenter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (TextUtils.equals(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION)) {
            if (livePresenter.videoContainer != null) {
                if (livePresenter.videoContainer.isPaused() || livePresenter.videoContainer.isError()) {
                    boolean isWifi = Utility.isWifiNetworkConnected(context);
                    // Compared with the cached value before it is overwritten; otherwise a return
                    // to Wi-Fi could not be detected.
                    if (isWifi && !livePresenter.wifiConnected) {
                        livePresenter.onNetworkRecovered();
                    }
                    livePresenter.wifiConnected = isWifi;
                }
            }
        }
    }
}
