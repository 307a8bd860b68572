package com.baidu.searchbox.aps.center;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.searchbox.aps.base.utils.CommonUtils;
import com.baidu.searchbox.aps.center.install.manager.PluginRestartInstallManager;

/**
 * Opened by the alarm that AppRestarter sets before it ends the process: it brings the app back,
 * goes on with the installs that waited for the restart, and opens the app's start page.
 */
public class PluginRestartInstallActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PluginRestartInstallManager.restartInstall(getApplicationContext());
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launch != null) {
            CommonUtils.startActivitySafely(this, launch);
        }
        finish();
    }
}
