package com.baidu.searchbox;

import android.app.Activity;
import android.content.Context;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.searchbox.common.task.TaskScheduler;

/**
 * The work that starts once the home screen is up: it follows login changes for favorites,
 * orders and history, pre-connects the browser kernel, starts the uninstall monitor and creates
 * the desktop shortcuts that the server asked for. Run once per process by MainActivity.
 */
public class LaunchTaskManager {

    static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG;

    public void execute(Activity activity) {
        Context appContext = activity.getApplicationContext();
        // The red-dot manager answers the screens' nodes from here on; MainActivity releases it.
        com.baidu.searchbox.newtips.NewTipsManager.getInstance().init(appContext);
        AccountManager2.getAccountManager(appContext)
                .addAccountStatusChangedListener(new LaunchTaskManager$6(this));
        TaskScheduler.execute(new PreconnectScheduler(this), "LaunchPreconnect");
        TaskScheduler.execute(new ProcessMonitorStarter(this, appContext), "LaunchProcessMonitor");
        TaskScheduler.execute(new CloudShortcutRunnable(activity), "LaunchCloudShortcut");
    }
}
