/*
 * Handles the upgrade action broadcast that carries an APK URI. A broadcast without a "uri" extra
 * is ignored; otherwise the receiver unregisters itself, records install statistics and hands the
 * URI to SilenceUtil.installPackage.
 */
package com.baidu.searchbox.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.silence.SilenceUtil;
import com.baidu.searchbox.statistics2.StatisticsHelper;

class SilentInstallReceiver extends BroadcastReceiver {

    final SilentVersionInfo updater;

    SilentInstallReceiver(SilentVersionInfo silentVersionInfo) {
        this.updater = silentVersionInfo;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (TextUtils.equals(intent.getAction(), "com.baidu.searchbox.action.common.S_UPGRADE")) {
            // Returning here leaves the receiver registered, so a later broadcast that does carry
            // a URI can still trigger the install.
            if (!intent.hasExtra("uri")) {
                Log.d("SilentUpgrade", "No URI param, cancel silent install");
                return;
            }
            if (SilentVersionInfo.DEBUG) {
                Log.d("SilentUpgrade", "unregisterReceiver mSilentReceiver & doInstallPacakge");
            }
            // Unregistering before the install makes it one-shot: a repeated broadcast no longer
            // reaches this receiver.
            this.updater.mAppContext.unregisterReceiver(this.updater.silentInstallReceiver);
            StatisticsHelper.addEvent(this.updater.mAppContext, "011913");
            UpdateUbcStatistic.statisticInstalled("silent");
            Uri apkUri = (Uri) intent.getParcelableExtra("uri");
            SilenceUtil.installPackage(this.updater.mAppContext, apkUri, "searchbox/update");
        }
    }
}
