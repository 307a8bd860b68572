/*
 * Hands an APK install to UpdateInstaller, passing the URI in its string form together with the
 * package name; the debug log comes first.
 */
package com.baidu.searchbox.silence;

import android.content.Context;
import android.net.Uri;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.update.UpdateInstaller;

public final class SilenceUtil {

    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG & true;

    public static void installPackage(Context context, Uri uri, String pkgName) {
        if (DEBUG) {
            Log.d("SilenceUtil", "doInstallPacakge");
        }
        // The uri must be non-null, because toString is called on it before the installer runs.
        final String uriString = uri.toString();
        UpdateInstaller.installApk(context, uriString, pkgName);
    }

}
