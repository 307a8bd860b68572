package com.baidu.megapp;

import android.content.Context;

import com.baidu.megapp.install.ApkInstaller;
import com.baidu.megapp.pm.MAPackageManager;

import java.io.File;

/**
 * Stand-in for the plugin host's installer entry: where a package's files lie and whether it can
 * be loaded (it can when it is installed).
 */
public final class PluginInstaller {

    private PluginInstaller() {
    }

    /** The directory of the package's unpacked files. */
    public static File getPackageDir(Context context, String packageName) {
        return new File(ApkInstaller.getMegappDir(context), packageName);
    }

    public static boolean isInstalled(Context context, String packageName) {
        return MAPackageManager.getInstance(context).isPackageInstalled(packageName);
    }

    /** Loads the package; true when it is installed and so can be loaded. */
    public static boolean loadTarget(Context context, String packageName) {
        return isInstalled(context, packageName);
    }
}
