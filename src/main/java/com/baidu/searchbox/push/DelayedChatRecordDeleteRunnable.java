/*
 * Deferred task that, when run, logs in debug builds and asks the shared main state to rebuild its
 * chat session list asynchronously.
 */
package com.baidu.searchbox.push;

import android.util.Log;

class DelayedChatRecordDeleteRunnable implements Runnable {
    final MyMessageMainState mainState;

    DelayedChatRecordDeleteRunnable(MyMessageMainState mainState) {
        this.mainState = mainState;
    }

    @Override
    public void run() {
        if (MyMessageMainState.DEBUG) {
            Log.d("MyMessageMainState", "onChatRecordDelete delayDeleteRunnable");
        }
        mainState.refreshChatSessionMessageListOnlyAsync();
    }
}
