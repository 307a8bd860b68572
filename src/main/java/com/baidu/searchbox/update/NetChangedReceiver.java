/*
 * Waits for a connectivity-change broadcast and, once the updater's download condition holds for
 * its stored update info, unregisters itself and starts the silent APK download.
 */
package com.baidu.searchbox.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.android.common.logging.Log;

class NetChangedReceiver extends BroadcastReceiver {

    final SilentVersionInfo updater;

    NetChangedReceiver(SilentVersionInfo silentVersionInfo) {
        this.updater = silentVersionInfo;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // mUpdateInfo is set by SilentUpgradeCallback before this receiver is registered, so it is
        // already filled in when the condition is rechecked here.
        if (TextUtils.equals(intent.getAction(), "android.net.conn.CONNECTIVITY_CHANGE") && this.updater.checkDownloadCondition(this.updater.mUpdateInfo.getDownloadCondition())) {
            if (SilentVersionInfo.DEBUG) {
                Log.d("SilentUpgrade", "unregisterReceiver netChangedReceiver & downloadSilentApk");
            }
            // Unregistering before the download stops later network changes from starting a second
            // download.
            this.updater.mAppContext.unregisterReceiver(this.updater.netChangedReceiver);
            this.updater.downloadSilentApk();
        }
    }
}
