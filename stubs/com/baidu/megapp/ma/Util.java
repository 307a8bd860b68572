package com.baidu.megapp.ma;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the plugin host's file helpers: where the host keeps a plugin's installed apk
 * (the app's "megapp" directory, one apk per package).
 */
public final class Util {
    private Util() {
    }

    /** The path of the package's installed apk; the file exists only once the plugin is installed. */
    public static String getInstalledApkPath(Context context, String packageName) {
        return new File(context.getDir("megapp", Context.MODE_PRIVATE), packageName + ".apk").getAbsolutePath();
    }

    /** The package whose code the context runs: outside a plugin, the app's own. */
    public static String getTargetPackageName(Context context) {
        return context.getPackageName();
    }
}
