package com.baidu.searchbox.update;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.downloads.ext.DownloadListener;
import com.baidu.searchbox.downloads.ext.DownloadTaskManager;
import com.baidu.searchbox.util.Utility;

import java.io.File;

/**
 * Keeps what the update downloads need across the app's life: the time until which the user put
 * the update off, the download started now (with its MD5), and the download asked for on exit,
 * which starts when the app closes and installs itself when it ends.
 */
public final class UpdateDelayStore {
    static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    private static final String TAG = "UpdateDelayStore";

    private static final String KEY_USER_DELAY = "user_delay_time";
    private static final String KEY_NOW_ID = "delay_now_id";
    private static final String KEY_NOW_MD5 = "delay_now_md5";
    private static final String KEY_EXIT_ID = "delay_exit_id";
    private static final String KEY_EXIT_URL = "delay_exit_url";
    private static final String KEY_EXIT_PATCH = "delay_exit_patch";
    private static final String KEY_EXIT_MD5 = "delay_exit_md5";

    /** The receiver that installs a finished update download. */
    private static final String INSTALL_RECEIVER = "com.baidu.searchbox.DownloadInstallReceiver";

    private static volatile UpdateDelayStore sInstance;

    private final Context mContext;
    /** The on-exit download asked for during this run, not yet started and stored. */
    private DelayInfo mPendingExit;

    /** One update download: its id in the download store (-1 before it starts), URLs and MD5. */
    public static final class DelayInfo {
        long downloadId = -1;
        String url;
        String patchUrl;
        String md5;

        public String getMd5() {
            return md5;
        }
    }

    private UpdateDelayStore(Context context) {
        mContext = context.getApplicationContext();
    }

    public static UpdateDelayStore getInstance(Context context) {
        if (sInstance == null) {
            synchronized (UpdateDelayStore.class) {
                if (sInstance == null) {
                    sInstance = new UpdateDelayStore(context);
                }
            }
        }
        return sInstance;
    }

    /** The time in milliseconds until which the user put the update off, or 0. */
    public long getUserDelayTime() {
        return UpdatePreferences.getInstance().getLong(KEY_USER_DELAY, 0);
    }

    public void setUserDelayTime(long time) {
        UpdatePreferences.getInstance().putLong(KEY_USER_DELAY, time);
    }

    /**
     * Starts downloading the package now. Its end reaches DownloadInstallReceiver, which installs
     * it after checking the MD5 kept here; the listener, when given, follows its progress.
     */
    public Uri startDownload(String url, DownloadListener listener, UpdateInfo info, String md5) {
        Uri uri = DownloadTaskManager.getInstance(mContext, mContext.getPackageName()).startDownload(url,
                getDownloadDir(), "searchbox_" + info.getUpdateVersionCode() + ".apk",
                INSTALL_RECEIVER, true, true, false, false);
        if (uri == null) {
            return null;
        }
        long id = ContentUris.parseId(uri);
        UpdateInstaller.setDownloadId(mContext, id);
        UpdateInstaller.setApkVersionCode(mContext, info.getUpdateVersionCode());
        UpdatePreferences.getInstance().putLong(KEY_NOW_ID, id);
        UpdatePreferences.getInstance().putString(KEY_NOW_MD5, TextUtils.isEmpty(md5) ? null : md5);
        if (listener != null) {
            DownloadTaskManager.getInstance(mContext, mContext.getPackageName()).registerListener(mContext, uri, listener);
        }
        if (DEBUG) {
            Log.d(TAG, "startDownload " + url + " -> " + uri);
        }
        return uri;
    }

    /** The download started now, or null when the updater has none running. */
    public DelayInfo getDelayInfo() {
        long id = UpdatePreferences.getInstance().getLong(KEY_NOW_ID, -1);
        if (id < 0) {
            return null;
        }
        DelayInfo info = new DelayInfo();
        info.downloadId = id;
        info.md5 = UpdatePreferences.getInstance().getString(KEY_NOW_MD5, null);
        return info;
    }

    public void clearDelayInfo() {
        UpdatePreferences.getInstance().remove(KEY_NOW_ID);
        UpdatePreferences.getInstance().remove(KEY_NOW_MD5);
    }

    /** Remembers a download to run when the app closes; a patch URL, when given, is fetched instead. */
    public synchronized void setExitDownload(String url, String patchUrl, String md5) {
        DelayInfo info = new DelayInfo();
        info.url = url;
        info.patchUrl = patchUrl;
        info.md5 = TextUtils.isEmpty(md5) ? null : md5;
        mPendingExit = info;
    }

    /** The on-exit download that has been started, or null. */
    public DelayInfo getAllDelayInfo() {
        UpdatePreferences prefs = UpdatePreferences.getInstance();
        long id = prefs.getLong(KEY_EXIT_ID, -1);
        if (id < 0) {
            return null;
        }
        DelayInfo info = new DelayInfo();
        info.downloadId = id;
        info.url = prefs.getString(KEY_EXIT_URL, null);
        info.patchUrl = prefs.getString(KEY_EXIT_PATCH, null);
        info.md5 = prefs.getString(KEY_EXIT_MD5, null);
        return info;
    }

    /** Whether the ended download is the one started on exit. */
    public boolean isDelayDownload(Uri uri, DelayInfo info) {
        return uri != null && info != null && info.downloadId == ContentUris.parseId(uri);
    }

    /**
     * Installs the package of the on-exit download: a patch is first applied to the installed
     * package. A package whose MD5 differs from the expected one is not installed.
     */
    public void installDelayApk(long id, File file, DelayInfo info) {
        if (info == null || info.downloadId != id) {
            return;
        }
        clearExitInfo();
        File apk = TextUtils.isEmpty(info.patchUrl) ? file : applyPatch(file);
        if (apk != null && isMd5Matched(apk, info.md5)) {
            UpdateInstaller.install(mContext, apk.getAbsolutePath());
        } else if (DEBUG) {
            Log.w(TAG, "installDelayApk: package rejected " + file);
        }
    }

    /**
     * Called as the app closes: starts the download asked for on exit, if any, and stores it so
     * that its end is known after the app is gone.
     */
    public synchronized void persist() {
        DelayInfo info = mPendingExit;
        if (info == null) {
            return;
        }
        mPendingExit = null;
        boolean patch = !TextUtils.isEmpty(info.patchUrl);
        Uri uri = DownloadTaskManager.getInstance(mContext, mContext.getPackageName()).startDownload(
                patch ? info.patchUrl : info.url, getDownloadDir(), patch ? "searchbox_update.patch" : "searchbox_update.apk",
                INSTALL_RECEIVER, false, false, false, true);
        if (uri == null) {
            return;
        }
        UpdatePreferences prefs = UpdatePreferences.getInstance();
        prefs.putLong(KEY_EXIT_ID, ContentUris.parseId(uri));
        prefs.putString(KEY_EXIT_URL, info.url);
        prefs.putString(KEY_EXIT_PATCH, info.patchUrl);
        prefs.putString(KEY_EXIT_MD5, info.md5);
    }

    private void clearExitInfo() {
        UpdatePreferences prefs = UpdatePreferences.getInstance();
        prefs.remove(KEY_EXIT_ID);
        prefs.remove(KEY_EXIT_URL);
        prefs.remove(KEY_EXIT_PATCH);
        prefs.remove(KEY_EXIT_MD5);
    }

    /** The folder that update packages and patches are downloaded into. */
    public String getDownloadDir() {
        return new File(mContext.getFilesDir(), "update").getAbsolutePath();
    }

    /**
     * Applies a downloaded patch to the installed package and returns the new package, or null
     * when it cannot be applied.
     */
    public File applyPatch(File patchFile) {
        File oldApk = new File(mContext.getApplicationInfo().sourceDir);
        File newApk = new File(patchFile.getParentFile(), "searchbox_patched.apk");
        return UpdateInstaller.applyPatch(oldApk, patchFile, newApk) ? newApk : null;
    }

    /** True when no MD5 is expected or the file's MD5 equals it. */
    public static boolean isMd5Matched(File file, String md5) {
        return TextUtils.isEmpty(md5) || md5.equalsIgnoreCase(Utility.toMd5(file, false));
    }
}
