/*
 * Handles the server's reply to the silent-upgrade check. Network failures and empty replies only
 * record a statistics event. For a reply, the first payload item is used if it is an UpdateInfo
 * that passes the signature check: it takes the payload version as its version code and is stored
 * on the updater as mUpdateInfo. The download then starts at once if the updater's download
 * condition holds; otherwise a connectivity receiver is registered so the condition is rechecked
 * on each network change.
 */
package com.baidu.searchbox.update;

import android.content.IntentFilter;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.net.NetData.NetPayload;
import com.baidu.searchbox.net.NetData.NetResponse;
import com.baidu.searchbox.net.NetData.ResponseItem;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.statistics2.StatisticsHelper;

import java.util.List;

class SilentUpgradeCallback extends SilentUpgradeCallbackBase {

    final SilentVersionInfo updater;

    @Override
    public void handleResponse(int statusCode, List<RequestParam<String>> list, NetResponse obj) {
        onUpgradeResponse(statusCode, list, (NetResponse) obj);
    }

    SilentUpgradeCallback(SilentVersionInfo silentVersionInfo) {
        this.updater = silentVersionInfo;
    }

    @Override
    public void handleNetException(int statusCode) {
        if (SilentVersionInfo.DEBUG) {
            Log.d("SilentUpgrade", "silentUpgradeCallback, handleNetException");
        }
        StatisticsHelper.addEvent(this.updater.mAppContext, "011917");
    }

    @Override
    public void handleNoResponse(int statusCode, List<RequestParam<String>> list) {
        if (SilentVersionInfo.DEBUG) {
            Log.d("SilentUpgrade", "silentUpgradeCallback, handleNoResponse");
        }
        StatisticsHelper.addEvent(this.updater.mAppContext, "011918");
    }

    /**
     * A null or empty payload, a first item that is not an UpdateInfo, or a failed signature check
     * ends the method with only the 011907 event recorded and the updater left unchanged.
     */
    public void onUpgradeResponse(int code, List<RequestParam<String>> params, NetResponse response) {
        // Stays 0 when the payload version is not a number, so a version of "abc" gives the update
        // a version code of 0.
        int versionCode = 0;
        if (SilentVersionInfo.DEBUG) {
            Log.d("SilentUpgrade", "handleResponse, command: " + response.toString());
        }
        StatisticsHelper.addEvent(this.updater.mAppContext, "011907");
        NetPayload netPayload = response.getPayload();
        if (netPayload != null && !netPayload.isEmpty()) {
            ResponseItem responseItem = netPayload.get(0);
            if (responseItem != null && (responseItem instanceof UpdateInfo)) {
                UpdateInfo updateInfo = (UpdateInfo) responseItem;
                if (updateInfo.isSigCheckMatched()) {
                    try {
                        versionCode = Integer.parseInt(netPayload.getVersion());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    updateInfo.setUpdateVersionCode(versionCode);
                    // Stored before the condition check because NetChangedReceiver later reads
                    // mUpdateInfo to recheck the same condition.
                    this.updater.mUpdateInfo = updateInfo;
                    String downloadCondition = updateInfo.getDownloadCondition();
                    if (this.updater.checkDownloadCondition(downloadCondition)) {
                        if (SilentVersionInfo.DEBUG) {
                            Log.d("SilentUpgrade", "handleResponse, updateImmediately. url: " + updateInfo.getUrl());
                        }
                        this.updater.downloadSilentApk();
                        return;
                    }
                    // Condition not met yet: wait for a connectivity change before downloading
                    if (SilentVersionInfo.DEBUG) {
                        Log.d("SilentUpgrade", "regist netChangedReceiver");
                    }
                    // This event marks the deferred case, kept apart from an immediate download.
                    StatisticsHelper.addEvent(this.updater.mAppContext, "011908");
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                    // Registered on the application context, which is the same context
                    // NetChangedReceiver unregisters from once the condition holds.
                    this.updater.mAppContext.registerReceiver(this.updater.netChangedReceiver, intentFilter);
                    return;
                } else if (SilentVersionInfo.DEBUG) {
                    Log.e("SilentUpgrade", "SilentUpgradeInfo is not valide, cancel silent download");
                }
            }
        }
    }
}
