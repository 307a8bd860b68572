/*
 * Background task that removes one item from the main state's message cache. Only when that
 * removal succeeds does it rebuild both lists from their caches and send them to the UI.
 */
package com.baidu.searchbox.push;

import android.os.Process;

import java.util.List;

class DeleteCacheMessageRunnable implements Runnable {
    final MyMessageMainState mainState;
    final MyMessageItem item;

    DeleteCacheMessageRunnable(MyMessageMainState mainState, MyMessageItem item) {
        this.mainState = mainState;
        this.item = item;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        List<MyMessageItem> parsedMessages = null;
        List<MyMessageItem> cachedMessages = null;
        // The delete and both cache reads share one hold of mRefreshLock, so no other refresh task
        // can run between them. The UI update runs after the lock is released.
        synchronized (mainState.mRefreshLock) {
            if (mainState.deleteCacheMessage(item)) {
                parsedMessages = mainState.getParsedMessageListWithChatSessionCache();
                cachedMessages = mainState.getParsedMessageListWithMsgItemCache();
            }
        }
        if (cachedMessages != null && parsedMessages != null) {
            mainState.updateMessageListToUI(parsedMessages, cachedMessages, false, false);
        }
    }
}
