package com.baidu.searchbox.plugins.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.baidu.searchbox.SearchBoxApp;

/**
 * Reads the signature text (see {@link UpdateDownloader#getSignatureString}) of a plugin's apk file.
 */
public final class PluginSignatureUtils {
    private PluginSignatureUtils() {
    }

    /** The apk's signature text, or null when the file cannot be read as a package. */
    public static String getApkSignature(String apkPath) {
        Context context = SearchBoxApp.getAppContext();
        if (context == null || TextUtils.isEmpty(apkPath)) {
            return null;
        }
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        return info != null ? UpdateDownloader.getSignatureString(info.signatures) : null;
    }
}
