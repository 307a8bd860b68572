package com.baidu.megapp.pm;

import android.app.Notification;
import android.content.Context;

/**
 * Stand-in for the plugin host's hook that makes the notification shown while plugins install.
 */
public interface IInstallerNotificationCreator {
    Notification createNotification(Context context);
}
