/*
 * Static helpers for installing a downloaded update. Preference accessors remember the download id
 * and the package version code, each -1 when unset. installApk launches the system installer after
 * storage and file checks, and applyPatch rebuilds a full package from an old one plus a binary
 * diff.
 */
package com.baidu.searchbox.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.ops.lc.patchupdate.GDiffPatcher;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.util.Utility;

import java.io.File;

public final class UpdateInstaller {
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG & true;

    public static long getDownloadId(Context context) {
        return UpdatePreferences.getInstance().getLong("client_update_download_id", -1);
    }

    public static int getApkVersionCode(Context context) {
        return UpdatePreferences.getInstance().getInt("client_update_apk_vcode", -1);
    }

    public static void setDownloadId(Context context, long id) {
        UpdatePreferences.getInstance().putLong("client_update_download_id", id);
    }

    public static void setApkVersionCode(Context context, int versionCode) {
        UpdatePreferences.getInstance().putInt("client_update_apk_vcode", versionCode);
    }

    public static boolean isSdcardWritable() {
        return Utility.isExternalStorageWriteable();
    }

    /**
     * True only when the installer recorded for this package is the same tag that install passes.
     */
    public static boolean isInstalledByUpdater(Context context) {
        return TextUtils.equals(context.getPackageManager().getInstallerPackageName(context.getPackageName()), "searchbox/update");
    }

    public static void  install(Context context, String apkPath) {
        installApk(context, apkPath, "searchbox/update");
    }

    public static void installApk(Context context, String apkPath, String installerPackage) {
        // Checks run in order: unwritable storage and a missing file each show a toast, while a
        // null path returns silently.
        if (isSdcardWritable() == false) {
            Toast.makeText(context, R.string.download_sdcard_busy_dlg_title, Toast.LENGTH_SHORT).show();
            return;
        }

        if (apkPath == null) {
            return;
        }

        File apkFile = new File(apkPath);
        if (apkFile.exists() == false) {
            Toast.makeText(context, R.string.install_no_file_found, Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        // Needed because the context may not be an activity, and starting an activity from a
        // non-activity context requires a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // A null installerPackage launches the installer without naming an installer package.
        if (installerPackage != null) {
            intent.putExtra(Intent.EXTRA_INSTALLER_PACKAGE_NAME, installerPackage);
        }
        SilentVersionInfo.checkSilentVersion();
        Utility.processFileUriIntent(context, apkFile, intent);

        context.startActivity(intent);

    }

    public static boolean applyPatch(File oldFile, File patchFile, File newFile) {
        // Returns false when any file is null or the patcher throws, and true only after the patch
        // completes.
        if (oldFile != null && patchFile != null && newFile != null) {
            GDiffPatcher diffPatcher = new GDiffPatcher();
            try {
                diffPatcher.patch(oldFile, patchFile, newFile);
            } catch (Exception e) {
                if (DEBUG) e.printStackTrace();
                return false;
            }
            return true;
        }
        return false;
    }
}
