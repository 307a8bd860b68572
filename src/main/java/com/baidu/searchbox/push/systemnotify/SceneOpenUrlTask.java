/*
 * Runnable that SceneNotifyHandler posts to the UI thread when neither the category page, scheme
 * nor command applies; it opens the message URL using its open type and show style.
 */
package com.baidu.searchbox.push.systemnotify;

import com.baidu.searchbox.push.MessageUtils;
import com.baidu.searchbox.push.systemnotify.message.BaseNotification;

class SceneOpenUrlTask implements Runnable {
    final BaseNotification message;
    final SceneNotifyHandler owner;

    SceneOpenUrlTask(SceneNotifyHandler owner,
            BaseNotification message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        MessageUtils.openUrlByType(message.mOpenType, message.mUrl, message.showStyle);
    }
}
