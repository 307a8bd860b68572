/*
 * Base for the click handlers chosen by notification type: createMessage builds a notification
 * from intent extras and handle acts on it, with each subclass deciding its boolean result.
 */
package com.baidu.searchbox.push.systemnotify;

import android.os.Bundle;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.push.systemnotify.message.BaseNotification;

public abstract class NotifyAction {

    protected static final boolean DEBUG = AppRuntime.DEBUG;

    public abstract BaseNotification createMessage(Bundle bundleExt);

    public abstract boolean handle(BaseNotification message);

}
