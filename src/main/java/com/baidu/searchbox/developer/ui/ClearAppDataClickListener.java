/*
 * Wipes all of the app's data from a debug panel button, choosing the method by platform level. On
 * API level GINGERBREAD_MR1 (10) and later it runs the shell command "pm clear" for the app's own
 * package. On older releases it deletes the data directory by hand, then calls ActivityManager's
 * hidden clearApplicationUserData through Utility.invokeHideMethodForObject, and then restarts the
 * app.
 */
package com.baidu.searchbox.developer.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.os.Build;
import android.view.View;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.util.FileUtils;
import com.baidu.searchbox.util.RuntimeEnvUtils;
import com.baidu.searchbox.util.Utility;

import java.io.File;
import java.io.IOException;

class ClearAppDataClickListener implements View.OnClickListener {
    final DebugFeaturesPanel panel;

    ClearAppDataClickListener(DebugFeaturesPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        if (DebugFeaturesPanel.DEBUG) {
            Log.i("java_dev", "clear all data from debug！");
        }
        // The restart at the end belongs only to the older branch; this branch ends once the
        // command has been started.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
            Runtime runtime = Runtime.getRuntime();
            try {
                String pkgName = panel.mContext.getPackageName();
                // The process is started and not waited on, and its output and exit status are
                // never read, so the only failure reported here is an IOException from starting
                // it.
                runtime.exec("pm clear " + pkgName);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            ActivityManager activityManager = (ActivityManager) panel.mContext.getSystemService(
                    Context.ACTIVITY_SERVICE);

            try {
                ApplicationInfo info = panel.mContext.getApplicationInfo();
                String path = info.dataDir;
                // Any exception while deleting is swallowed and logged only when DEBUG is set, so
                // the hidden clear call below still runs.
                FileUtils.deleteFile(new File(path));
            } catch (Exception e) {
                if (DebugFeaturesPanel.DEBUG) {
                    Log.e("cl", "", e);
                }
            }

            // The completion callback is empty, so the restart below does not wait for the clear
            // to report success or failure.
            IPackageDataObserver observer = new IPackageDataObserver.Stub() {
                @Override
                public void onRemoveCompleted(final String packageName, final boolean succeeded) {
                }
            };

            // hidden API, called through reflection
            Utility.invokeHideMethodForObject(activityManager, "clearApplicationUserData",
                    new Class[] { String.class, IPackageDataObserver.class },
                    new Object[] { panel.mContext.getPackageName(), observer });
            // Passes true to restartApp on the same context that delivered the click.
            RuntimeEnvUtils.restartApp(v.getContext(), true);
        }
    }
}
