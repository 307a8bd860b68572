/*
 * Background task that mirrors the chat-session-only refresh: chat sessions come from their cache
 * and message items from their source. Both are read under mRefreshLock, then handed to the UI
 * with both flags false.
 */
package com.baidu.searchbox.push;

import android.os.Process;

import java.util.List;

class RefreshFromCacheRunnable implements Runnable {
    final MyMessageMainState mainState;

    RefreshFromCacheRunnable(MyMessageMainState mainState) {
        this.mainState = mainState;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        List<MyMessageItem> parsedMessages;
        List<MyMessageItem> cachedMessages;
        synchronized (mainState.mRefreshLock) {
            parsedMessages = mainState.getParsedMessageListWithChatSessionCache();
            cachedMessages = mainState.getParsedMessageListWithMsgItem();
        }
        mainState.updateMessageListToUI(parsedMessages, cachedMessages, false, false);
    }
}
