/*
 * Listens for connectivity broadcasts for a download detail activity and writes into that
 * activity's networkAvailable flag whether any active network exists, showing a short toast when
 * there is none.
 */
package com.baidu.searchbox.video.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.baidu.searchbox.R;

class NetworkChangeReceiver extends BroadcastReceiver {

    final VDownloadDetailActivity activity;

    NetworkChangeReceiver(VDownloadDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobNetInfo = connectMgr.getActiveNetworkInfo();
        // A null active network means there is no connection of any type. The flag goes back to
        // true on the next broadcast that finds any network.
        if (mobNetInfo == null) {
            Toast.makeText(activity.mContext, R.string.video_download_no_wifi_tip, Toast.LENGTH_SHORT)
                    .show();
            activity.networkAvailable = false;
        } else {
            activity.networkAvailable = true;
        }
    }
}
