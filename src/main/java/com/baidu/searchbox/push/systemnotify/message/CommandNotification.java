/*
 * Notification subtype with no extra fields; construction sets its type to 2.
 */
package com.baidu.searchbox.push.systemnotify.message;

public class CommandNotification extends BaseNotification {

    public CommandNotification() {
        mType = 2;
    }
}
