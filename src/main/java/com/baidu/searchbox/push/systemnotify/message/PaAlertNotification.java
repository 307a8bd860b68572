/*
 * Notification subtype adding a pa id; construction sets its type to 5.
 */
package com.baidu.searchbox.push.systemnotify.message;

public class PaAlertNotification extends BaseNotification {

    public long mPaId;

    public PaAlertNotification() {
        mType = 5;
    }
}
