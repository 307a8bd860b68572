/*
 * Background task that rebuilds both message lists from their non-cache sources under
 * mRefreshLock. It hands them to the UI with both flags true, unlike the other refresh tasks,
 * which pass false.
 */
package com.baidu.searchbox.push;

import android.os.Process;

import java.util.List;

class RefreshAllMessagesRunnable implements Runnable {
    final MyMessageMainState mainState;

    RefreshAllMessagesRunnable(MyMessageMainState mainState) {
        this.mainState = mainState;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        List<MyMessageItem> parsedMessages;
        List<MyMessageItem> cachedMessages;
        synchronized (mainState.mRefreshLock) {
            parsedMessages = mainState.getParsedMessageListWithChatSession();
            cachedMessages = mainState.getParsedMessageListWithMsgItem();
        }
        mainState.updateMessageListToUI(parsedMessages, cachedMessages, true, true);
    }
}
