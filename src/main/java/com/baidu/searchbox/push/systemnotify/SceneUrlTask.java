/*
 * SceneMessageExecutor.dispatch posts this Runnable to the UI thread when the scheme could not be
 * used. run passes the message URL through Utility.processUrl and opens the result with
 * MessageUtils.openUrlByType, using the message's open type and o2o value. The item is held by
 * reference, so its fields are read when the task runs, not when it is posted.
 */
package com.baidu.searchbox.push.systemnotify;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.push.PushMsgManager;
import com.baidu.searchbox.push.MessageUtils;
import com.baidu.searchbox.util.Utility;

class SceneUrlTask implements Runnable {
    final SceneMessageExecutor owner;
    final PushMsgManager.ServerPushMsg item;

    SceneUrlTask(SceneMessageExecutor owner, PushMsgManager.ServerPushMsg item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void run() {
        String mUrl = item.mUrl;
        String processUrl = Utility.processUrl(AppRuntime.getAppContext(), mUrl);
        MessageUtils.openUrlByType(item.mOpenType, processUrl, item.o2oFrame);
    }
}
