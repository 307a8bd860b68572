package com.baidu.sapi2.biometrics.base.utils;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the outside face-check (biometrics) SDK; not its code.
 * Where the check keeps its files (the recorded video).
 */
public final class SapiBioFileUtils {
    private SapiBioFileUtils() {
    }

    /** A private folder of the app, made when missing. */
    public static String getFolderPath(Context context) {
        File dir = new File(context.getFilesDir(), "sapi_biometrics");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
