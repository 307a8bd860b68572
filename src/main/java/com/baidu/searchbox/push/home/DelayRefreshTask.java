/*
 * Runs on the main handler after MessageAggregateState debounces session updates, or right after
 * an execute result.
 */
package com.baidu.searchbox.push.home;

import android.util.Log;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.imsdk.ImMsgReadControl;

class DelayRefreshTask implements Runnable {

    final MessageAggregateState owner;

    DelayRefreshTask(MessageAggregateState owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (MessageAggregateState.DEBUG) {
            Log.d("MessageAggregateState", "onChatSessionUpdate delayRunnable");
        }

        // Reloads the list, marks all IM messages read, then reloads group names; both refresh
        // calls only queue tasks on TaskScheduler.
        owner.refreshMessageListAsync();
        ImMsgReadControl.getInstance(AppRuntime.getAppContext()).markAllRead();
        owner.setGroupNameAsync();
    }

}
