package com.baidu.searchbox.update;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.common.util.NetworkUtils;
import com.baidu.searchbox.common.util.StreamUtils;
import com.baidu.searchbox.util.Utility;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A silent upgrade: the update server's "sil_version" answer names an APK that is downloaded in
 * the background once the network allows it, and then installed without asking through the
 * "com.baidu.searchbox.action.common.S_UPGRADE" broadcast.
 */
public class SilentVersionInfo {

    static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

    /** The download condition that allows only Wi-Fi; any other condition allows any network. */
    private static final String CONDITION_WIFI = NetworkUtils.NETWORK_WIFI;

    private static final String APK_PATH = "searchbox/update/silent.apk";

    final Context mAppContext;
    UpdateInfo mUpdateInfo;
    final NetChangedReceiver netChangedReceiver = new NetChangedReceiver(this);
    final SilentInstallReceiver silentInstallReceiver = new SilentInstallReceiver(this);

    public SilentVersionInfo(Context context) {
        mAppContext = context.getApplicationContext();
    }

    /** Handles the "sil_version" part of the update check's answer. */
    public SilentUpgradeCallback getResponseHandler() {
        return new SilentUpgradeCallback(this);
    }

    /** Whether the network now meets condition: connected, and on Wi-Fi when it asks for Wi-Fi. */
    boolean checkDownloadCondition(String condition) {
        if (!NetworkUtils.isNetworkConnected(mAppContext)) {
            return false;
        }
        return !TextUtils.equals(CONDITION_WIFI, condition) || NetworkUtils.isWifiNetworkConnected(mAppContext);
    }

    /** Downloads the package on a thread of its own. */
    void downloadSilentApk() {
        new Thread(new SilentDownloadThread(this), "SilentUpgrade").start();
    }

    /**
     * Downloads mUpdateInfo's package, checks its MD5, and sends the install broadcast, which
     * silentInstallReceiver takes. Quits the thread's looper when done.
     */
    void downloadInBackground() {
        File apk = getApkFile(mAppContext);
        try {
            if (download(mUpdateInfo.getUrl(), apk)) {
                String md5 = mUpdateInfo.getSilentMd5();
                if (TextUtils.isEmpty(md5) || md5.equalsIgnoreCase(Utility.toMd5(apk, false))) {
                    UpdateUbcStatistic.statisticDownloaded("silent");
                    IntentFilter filter = new IntentFilter("com.baidu.searchbox.action.common.S_UPGRADE");
                    mAppContext.registerReceiver(silentInstallReceiver, filter);
                    Intent intent = new Intent("com.baidu.searchbox.action.common.S_UPGRADE");
                    intent.putExtra("uri", Uri.fromFile(apk));
                    mAppContext.sendBroadcast(intent);
                } else {
                    if (DEBUG) {
                        Log.e("SilentUpgrade", "md5 mismatch, silent package dropped");
                    }
                    apk.delete();
                }
            }
        } finally {
            Looper looper = Looper.myLooper();
            if (looper != null) {
                looper.quit();
            }
        }
    }

    /**
     * Drops a silently downloaded package before the user installs an update by hand, so that the
     * older silent package is not installed afterwards.
     */
    public static void checkSilentVersion() {
        File apk = getApkFile(SearchBoxApp.getAppContext());
        if (apk.exists() && !apk.delete() && DEBUG) {
            Log.w("SilentUpgrade", "could not delete " + apk);
        }
    }

    private static File getApkFile(Context context) {
        return new File(context.getFilesDir(), APK_PATH);
    }

    private static boolean download(String url, File target) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            return connection.getResponseCode() == HttpURLConnection.HTTP_OK
                    && StreamUtils.streamToFile(connection.getInputStream(), target);
        } catch (Exception e) {
            if (DEBUG) {
                Log.e("SilentUpgrade", "download failed: " + e);
            }
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
