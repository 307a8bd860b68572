package com.baidu.searchbox.aps.center.install.file;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.searchbox.aps.base.Plugin;
import com.baidu.searchbox.aps.base.utils.CommonUtils;
import com.baidu.searchbox.aps.center.install.record.PluginInstallRecordManager.PluginInstallRecord;

import java.io.File;

/**
 * Checks downloaded plugin files before they are installed.
 */
public final class PluginFileVerifier {

    private PluginFileVerifier() {
    }

    /** True when the file exists and its MD5 is the given one (case is ignored). */
    public static boolean isMd5Match(File file, String md5) {
        if (file == null || !file.isFile() || TextUtils.isEmpty(md5)) {
            return false;
        }
        String fileMd5 = CommonUtils.toMd5(file, false);
        return fileMd5 != null && fileMd5.equalsIgnoreCase(md5.trim());
    }

    /**
     * The full APK made from the downloaded patch and the installed APK. No patch format is known
     * to this build, so there is none: the caller then falls back to a full download.
     */
    public static File getPatchFile(Context context, Plugin downloadPlugin, PluginInstallRecord record) {
        return null;
    }
}
