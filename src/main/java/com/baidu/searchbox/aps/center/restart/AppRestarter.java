/*
 * Restarts the host app. A registered ProcessCallback is notified first and may restart the app
 * itself or supply a launch Intent. Otherwise a RestartRunnable is posted to the main handler.
 */
package com.baidu.searchbox.aps.center.restart;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.searchbox.aps.base.PluginManager;
import com.baidu.searchbox.aps.base.callback.CallbackController;
import com.baidu.searchbox.aps.base.callback.ProcessCallback;

/**
 * 宿主App重启。
 *
 */
public class AppRestarter {
    /**
     * 重启宿主App，延迟一段时间后通过Alarm拉起重启页面并结束当前进程。
     */
    public static void restartApp(String reason) {
        ProcessCallback callback = CallbackController.getInstance(PluginManager.getAppContext()).getProcessCallback
                ();
        // Delay before the restart activity starts: 3000 ms on the model "MI 2S", 1000 ms on every
        // other device.
        long delayMs = TextUtils.equals("MI 2S", Build.MODEL) ? 3000L : 1000L;
        Intent launchIntent = null;

        if (callback != null) {
            callback.onRestartAppBefore(reason);
            // 宿主已自行完成重启则直接返回，否则由这里实现。
            if (callback.restartAppInHost(reason)) {
                // No RestartRunnable is posted, so this code does not kill the process.
                return;
            }
            // May be null, in which case RestartRunnable only schedules the restart activity.
            launchIntent = callback.getRestartAppIntent(reason);
        }

        RestartRunnable restartRunnable = new RestartRunnable(launchIntent, delayMs);
        PluginManager.getMainHandler().post(restartRunnable);
    }

}
