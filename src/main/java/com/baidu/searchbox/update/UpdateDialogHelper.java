package com.baidu.searchbox.update;

import android.content.ContentUris;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.downloads.Downloads;
import com.baidu.searchbox.downloads.ext.DownloadState;
import com.baidu.searchbox.downloads.ext.DownloadTaskManager;

/**
 * Small checks the update dialog's flow shares: whether its page is there, whether the offered
 * package is already downloading, and keeping the offered update.
 */
final class UpdateDialogHelper {
    private UpdateDialogHelper() {
    }

    /** True when the info passed its certificate check and carries the dialog's page. */
    static boolean checkDialogHtml(UpdateInfo info) {
        return info != null && info.isSigCheckMatched() && !TextUtils.isEmpty(info.getHtml());
    }

    /** True when the package of this update version is being downloaded now. */
    static boolean isDownloading(UpdateInfo info) {
        Context context = AppRuntime.getAppContext();
        long id = UpdateInstaller.getDownloadId(context);
        if (info == null || id < 0 || UpdateInstaller.getApkVersionCode(context) != info.getUpdateVersionCode()) {
            return false;
        }
        DownloadState state = DownloadTaskManager.getInstance(context, context.getPackageName())
                .getDownloadInfo(ContentUris.withAppendedId(Downloads.Content.CONTENT_URI, id)).getState();
        return state == DownloadState.DOWNLOADING;
    }

    /** Keeps the offered version and its address, found by an automatic check. */
    static void saveUpdateInfo(UpdateInfo info) {
        if (info != null) {
            UpdatePreferences.getInstance().putInt("update_version_code", info.getUpdateVersionCode());
            UpdatePreferences.getInstance().putString("update_url", info.getUrl());
        }
    }
}
