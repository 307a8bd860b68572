/*
 * Deferred task that asks the main state to refresh its chat session list and then calls
 * markAllRead on the read-control singleton, which it obtains with the application context.
 */
package com.baidu.searchbox.push;

import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.imsdk.ImMsgReadControl;

class DelayedChatSessionUpdateRunnable implements Runnable {
    final MyMessageMainState mainState;

    DelayedChatSessionUpdateRunnable(MyMessageMainState mainState) {
        this.mainState = mainState;
    }

    @Override
    public void run() {
        if (MyMessageMainState.DEBUG) {
            Log.d("MyMessageMainState", "onChatSessionUpdate delayUpdateRunnable");
        }
        mainState.refreshChatSessionMessageListOnlyAsync();
        ImMsgReadControl.getInstance(SearchBoxApp.getAppContext()).markAllRead();
    }
}
