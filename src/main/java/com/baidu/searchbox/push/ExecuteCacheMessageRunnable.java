/*
 * Background task that runs executeCacheMessage on one item. Only when that returns true does it
 * rebuild both message lists from their caches and send them to the UI.
 */
package com.baidu.searchbox.push;

import android.os.Process;

import java.util.List;

class ExecuteCacheMessageRunnable implements Runnable {
    final MyMessageMainState mainState;
    final MyMessageItem item;

    ExecuteCacheMessageRunnable(MyMessageMainState mainState, MyMessageItem item) {
        this.mainState = mainState;
        this.item = item;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        List<MyMessageItem> parsedMessages = null;
        List<MyMessageItem> cachedMessages = null;
        synchronized (mainState.mRefreshLock) {
            if (mainState.executeCacheMessage(item)) {
                parsedMessages = mainState.getParsedMessageListWithChatSessionCache();
                cachedMessages = mainState.getParsedMessageListWithMsgItemCache();
            }
        }
        // Both lists stay null when executeCacheMessage returns false, so the UI is left as it
        // was. The lists are built inside the lock but handed off only after it is released.
        if (cachedMessages != null && parsedMessages != null) {
            mainState.updateMessageListToUI(parsedMessages, cachedMessages, false, false);
        }
    }
}
