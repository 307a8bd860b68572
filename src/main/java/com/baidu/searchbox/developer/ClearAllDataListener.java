package com.baidu.searchbox.developer;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.IPackageDataObserver;
import android.os.Build;
import android.view.View;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.util.FileUtils;
import com.baidu.searchbox.util.ProcessUtils;
import com.baidu.searchbox.util.Utility;

import java.io.File;
import java.io.IOException;

class ClearAllDataListener implements View.OnClickListener {

    final AboutSettingsActivity activity;

    ClearAllDataListener(AboutSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (AboutSettingsActivity.DEBUG) {
            Log.i("clear_data", "clear all data from debug！");
        }
        // From Gingerbread MR1 on, the shell command "pm clear" is run with this package name; an
        // IOException from exec is only printed, and the process is killed either way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
            final Runtime runtime = Runtime.getRuntime();
            try {
                runtime.exec("pm clear " + activity.getPackageName());
            } catch (IOException e) {
                e.printStackTrace();
            }
            ProcessUtils.killSelf(view.getContext(), true);
        } else {
            // Below that level, the data directory is deleted, then
            // ActivityManager.clearApplicationUserData is invoked by reflection with a
            // ClearAllDataObserver; errors from the delete are logged only in debug builds.
            ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
            try {
                String dataDir = activity.getApplicationInfo().dataDir;
                FileUtils.deleteFile(new File(dataDir));
            } catch (Exception e) {
                if (AboutSettingsActivity.DEBUG) {
                    Log.e("cl", "", e);
                }
            }
            ClearAllDataObserver observer = new ClearAllDataObserver(this);
            // hidden API, called through reflection
            Utility.invokeHideMethodForObject(am, "clearApplicationUserData",
                    new Class[]{String.class, IPackageDataObserver.class},
                    new Object[]{activity.getPackageName(), observer});
            // The kill follows the reflective call at once, so the process does not wait for the
            // observer to be notified.
            ProcessUtils.killSelf(view.getContext(), true);
        }
    }
}
