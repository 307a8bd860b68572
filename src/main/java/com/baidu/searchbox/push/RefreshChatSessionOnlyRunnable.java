/*
 * Background task that rebuilds the chat session list from its source but takes the message-item
 * list from its cache. It then sends both lists to the UI with both flags false.
 */
package com.baidu.searchbox.push;

import android.os.Process;
import android.util.Log;

import java.util.List;

class RefreshChatSessionOnlyRunnable implements Runnable {
    final MyMessageMainState mainState;

    RefreshChatSessionOnlyRunnable(MyMessageMainState mainState) {
        this.mainState = mainState;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        List<MyMessageItem> parsedMessages;
        List<MyMessageItem> cachedMessages;
        // Both reads share one hold of mRefreshLock, so no other refresh task changes the state
        // between them.
        synchronized (mainState.mRefreshLock) {
            parsedMessages = mainState.getParsedMessageListWithChatSession();
            if (MyMessageMainState.DEBUG) {
                Log.d("MyMessageMainState", "refreshChatSessionMessageListOnlyAsync list:"
                        + parsedMessages);
            }
            cachedMessages = mainState.getParsedMessageListWithMsgItemCache();
        }
        mainState.updateMessageListToUI(parsedMessages, cachedMessages, false, false);
    }
}
