/*
 * Starts, pauses and resumes downloads by handing them to the feed context from FeedRuntime, and
 * opens the system package installer for a downloaded APK. startDownload passes the listener on to
 * the feed context, and reports only bad arguments itself. pauseDownload and resumeDownload
 * forward their Uri unchanged. installApk asks the feed context to map a Uri back to a local file
 * before it launches the installer.
 */
package com.baidu.searchbox.feed.ad.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.android.common.util.APIUtils;
import com.baidu.searchbox.feed.FeedRuntime;

import java.io.File;

public class AdDownloadUtils {

    public static Uri startDownload(String url, DownloadListener listener) {
        Uri uri = null;
        // An empty url with a listener reports PARAMETER_ERROR and returns null. A null listener
        // returns null and reports nothing.
        if (!TextUtils.isEmpty(url) && listener != null) {
            uri = FeedRuntime.getFeedContext().resolveUri(FeedRuntime.getAppContext(), url, listener);
        } else if (listener != null) {
            listener.onStopped(StopStatus.PARAMETER_ERROR);
        }
        return uri;
    }

    public static void pauseDownload(Uri downloadId) {
        FeedRuntime.getFeedContext().pauseDownload(downloadId);
    }

    public static void resumeDownload(Uri downloadId) {
        FeedRuntime.getFeedContext().resumeDownload(downloadId);
    }

    public static boolean installApk(Context context, String uiSign, Uri uri) {
        boolean success = false;
        // Returns early on any missing argument, before the feed context is touched.
        if (context == null || TextUtils.isEmpty(uiSign) || uri == null) {
            return false;
        }
        File downloadedFile = FeedRuntime.getFeedContext().getFileFromUri(context.getApplicationContext(), uri);
        // Also false when the Uri maps to no existing regular file.
        if (downloadedFile != null && downloadedFile.isFile() && downloadedFile.exists()) {
            Intent intent = new Intent("android.intent.action.VIEW");
            try {
                intent.setDataAndType(Uri.fromFile(downloadedFile), "application/vnd.android.package-archive");
                intent.setFlags(1342177280);
                intent.putExtra("android.intent.extra.INSTALLER_PACKAGE_NAME", context.getPackageName());
                // Before Nougat the installer activity is named explicitly; on later releases the
                // system resolves the VIEW intent itself.
                if (!APIUtils.hasNougat()) {
                    intent.setComponent(new ComponentName("com.android.packageinstaller", "com.android.packageinstaller.PackageInstallerActivity"));
                }
                // The feed context prepares the intent for this file before each launch, so the
                // retry repeats this after the component is cleared.
                FeedRuntime.getFeedContext().processFileUriIntent(context, downloadedFile, intent);
                context.startActivity(intent);
            } catch (Exception e) {
                // Retry without the explicit installer component
                intent.setComponent(null);
                FeedRuntime.getFeedContext().processFileUriIntent(context, downloadedFile, intent);
                try {
                    context.startActivity(intent);
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return false;
                }
            }
            // True only means startActivity did not throw, not that the install finished.
            success = true;
            return success;
        }
        return false;
    }
}
