/*
 * Background task that first rebuilds both lists from their non-cache sources and then schedules a
 * PushMsgRefreshRunnable, with the main state as its fetch callback. Last, it sends the lists it
 * just built to the UI.
 */
package com.baidu.searchbox.push;

import android.os.Process;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.push.task.PushMsgRefreshRunnable;

import java.util.List;

class RefreshBaiduMsgRunnable implements Runnable {
    final MyMessageMainState mainState;

    RefreshBaiduMsgRunnable(MyMessageMainState mainState) {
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
        PushMsgRefreshRunnable refreshRunnable = new PushMsgRefreshRunnable(SearchBoxApp.getAppContext());
        refreshRunnable.setFetchCallback(mainState);
        // The fetch is scheduled before the UI update, and the update uses only the lists read
        // under the lock, not anything the fetch returns.
        TaskScheduler.execute(refreshRunnable, "MyMessageMainState_refreshBaiduMsg");
        mainState.updateMessageListToUI(parsedMessages, cachedMessages, false, false);
    }
}
