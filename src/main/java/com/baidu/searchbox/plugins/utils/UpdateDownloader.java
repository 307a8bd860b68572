package com.baidu.searchbox.plugins.utils;

import android.content.ContentUris;
import android.content.Context;
import android.content.pm.Signature;
import android.net.Uri;
import android.util.Base64;

import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.downloads.Downloads;
import com.baidu.searchbox.downloads.ext.DownloadInfo;
import com.baidu.searchbox.downloads.ext.DownloadListener;
import com.baidu.searchbox.downloads.ext.DownloadState;
import com.baidu.searchbox.downloads.ext.DownloadTaskManager;
import com.baidu.searchbox.update.UpdateDelayStore;
import com.baidu.searchbox.update.UpdateInfo;
import com.baidu.searchbox.update.UpdateInstaller;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Downloads the app's update packages for the update dialog: now, as a patch, or when the app
 * closes; pauses, resumes and cancels them. It also turns a package's signing certificates into the
 * short form that plugin signatures are compared in: the Base64 text of the MD5 digest over all the
 * certificates, in order.
 */
public final class UpdateDownloader {
    /** How long "later" puts the update off. */
    static final long POSTPONE_MILLIS = 24 * 60 * 60 * 1000L;

    private static volatile UpdateDownloader sInstance;

    private final Context mContext;

    private UpdateDownloader(Context context) {
        mContext = context.getApplicationContext();
    }

    public static UpdateDownloader getInstance(Context context) {
        if (sInstance == null) {
            synchronized (UpdateDownloader.class) {
                if (sInstance == null) {
                    sInstance = new UpdateDownloader(context);
                }
            }
        }
        return sInstance;
    }

    /** Downloads the full package now; it installs when it ends. */
    public void download(String url, DownloadListener listener, UpdateInfo info, String md5) {
        UpdateDelayStore.getInstance(mContext).startDownload(url, listener, info, md5);
    }

    /**
     * Downloads the patch, applies it to the installed package and installs the result when its
     * MD5 matches; otherwise the full package is downloaded instead.
     */
    public void downloadPatch(final String url, String patchUrl, final String md5, final UpdateInfo info) {
        final UpdateDelayStore store = UpdateDelayStore.getInstance(mContext);
        final File patchFile = new File(store.getDownloadDir(), "searchbox_" + info.getUpdateVersionCode() + ".patch");
        final DownloadTaskManager manager = DownloadTaskManager.getInstance(mContext, mContext.getPackageName());
        final Uri uri = manager.startDownload(patchUrl, store.getDownloadDir(), patchFile.getName(), null,
                true, true, false, false);
        if (uri == null) {
            download(url, null, info, md5);
            return;
        }
        UpdateInstaller.setDownloadId(mContext, ContentUris.parseId(uri));
        UpdateInstaller.setApkVersionCode(mContext, info.getUpdateVersionCode());
        manager.registerListener(mContext, uri, new DownloadListener() {
            @Override
            public void onDownloadUpdate(DownloadInfo downloadInfo) {
                DownloadState state = downloadInfo.getState();
                if (state != DownloadState.DOWNLOADED && state != DownloadState.DOWNLOAD_FAILED) {
                    return;
                }
                manager.unregisterDownloadListener(mContext, uri, this);
                final boolean downloaded = state == DownloadState.DOWNLOADED;
                TaskScheduler.execute(new Runnable() {
                    @Override
                    public void run() {
                        File apk = downloaded ? store.applyPatch(patchFile) : null;
                        if (apk != null && UpdateDelayStore.isMd5Matched(apk, md5)) {
                            UpdateInstaller.install(mContext, apk.getAbsolutePath());
                        } else {
                            download(url, null, info, md5);
                        }
                    }
                }, "UpdatePatch");
            }
        });
    }

    /** Keeps the package (or its patch) to download when the app closes. */
    public void downloadOnExit(String url, String patchUrl, String md5) {
        UpdateDelayStore.getInstance(mContext).setExitDownload(url, patchUrl, md5);
    }

    /** Puts the update off for a day. */
    public void postponeUpdate() {
        UpdateDelayStore.getInstance(mContext).setUserDelayTime(System.currentTimeMillis() + POSTPONE_MILLIS);
    }

    public void pause() {
        DownloadTaskManager.getInstance(mContext, mContext.getPackageName()).pauseDownload(currentDownload());
    }

    public void resume() {
        DownloadTaskManager.getInstance(mContext, mContext.getPackageName()).resumeDownload(currentDownload());
    }

    /** Stops and removes the current update download; the listener no longer hears of it. */
    public void cancel(DownloadListener listener) {
        Uri uri = currentDownload();
        if (uri == null) {
            return;
        }
        DownloadTaskManager manager = DownloadTaskManager.getInstance(mContext, mContext.getPackageName());
        if (listener != null) {
            manager.unregisterDownloadListener(mContext, uri, listener);
        }
        manager.cancelDownload(uri);
        UpdateDelayStore.getInstance(mContext).clearDelayInfo();
        UpdateInstaller.setDownloadId(mContext, -1);
    }

    /** The update download started last, or null. */
    private Uri currentDownload() {
        long id = UpdateInstaller.getDownloadId(mContext);
        return id < 0 ? null : ContentUris.withAppendedId(Downloads.Content.CONTENT_URI, id);
    }

    /** The signature text, or null when there are no certificates. */
    public static String getSignatureString(Signature[] signatures) {
        if (signatures == null || signatures.length == 0) {
            return null;
        }
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            for (Signature signature : signatures) {
                if (signature != null) {
                    md5.update(signature.toByteArray());
                }
            }
            return Base64.encodeToString(md5.digest(), Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
