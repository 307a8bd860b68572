/*
 * Reacts to the boot-completed broadcast by telling FastSearchUtils the device booted and then
 * starting the launcher's service.
 */
package com.baidu.searchbox.fastsearch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.plugins.helper.XiaoduServiceLauncher;
import com.baidu.searchbox.util.FastSearchUtils;

public class FastSearchBootReceiver extends BroadcastReceiver {
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored; TextUtils.equals also accepts a null action without
        // throwing.
        if (TextUtils.equals("android.intent.action.BOOT_COMPLETED", intent.getAction())) {
            FastSearchUtils.onDeviceBoot(context);
            if (DEBUG) {
                Log.d("FastSearchBootReceiver", "Active Xiaodu Service From Device Boot");
            }
            // Runs after onDeviceBoot, so the boot state is recorded before the service is
            // started.
            XiaoduServiceLauncher.launch();

        }

    }
}
