/*
 * Broadcast receiver that reacts only to the webkit-installed action, by opening
 * PluginAlertActivity with the kernel restart action so the restart prompt appears after
 * installation.
 */
package com.baidu.searchbox.plugins.kernels.webview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.plugins.PluginAlertActivity;

/**
 * 确认安装后进行重启操作
 */
public class WebkitInstallReciever extends BroadcastReceiver {

    private static final boolean DEBUG = AppRuntime.DEBUG;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (DEBUG) {
            Log.v("WebkitInstallReciever", "WebkitInstallReciever receive");
        }
        String action = intent.getAction();
        // A null action is ignored rather than compared.
        if (action != null && action.equals("com.baidu.searchbox.plugin.webkit.installed")) {
            if (DEBUG) {
                Log.v("WebkitInstallReciever", "GO TO RESTART");
            }
            /* 这里展示安装需要重启弹窗 */
            Intent activityIntent = new Intent(context.getApplicationContext(), PluginAlertActivity.class);
            activityIntent.setAction("com.baidu.searchbox.kernel.restart");
            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a receiver's
            // context, not from an activity.
            activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(activityIntent);
        }
    }

}
