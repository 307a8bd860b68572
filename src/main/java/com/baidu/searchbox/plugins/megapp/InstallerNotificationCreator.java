/*
 * Gives the megapp installer a notification built with NotificationCompat whose only content is
 * the localized plugin install title from the passed context's resources.
 */
package com.baidu.searchbox.plugins.megapp;

import android.app.Notification;
import android.content.Context;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.baidu.megapp.pm.IInstallerNotificationCreator;
import com.baidu.searchbox.NoProGuard;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;

public class InstallerNotificationCreator implements IInstallerNotificationCreator,
        NoProGuard {

    private static final String TAG = "InstallerNotificationCreator";
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG & true;

    @Override
    public Notification createNotification(Context hostApk) {
        // A new Notification is built on every call; none is cached.
        Notification notification = new NotificationCompat.Builder(hostApk)
                .setContentTitle(hostApk.getResources().getString(R.string.plugin_install_notification_title))
                .build();

        if (DEBUG) {
            Log.d(TAG, "createNotification");
        }

        return notification;
    }

}
