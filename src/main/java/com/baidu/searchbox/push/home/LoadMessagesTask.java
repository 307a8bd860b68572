/*
 * Performs the background half of a message list refresh. It loads the items for the state's type
 * and class, sorts them, stores them as the state's cache, and then posts RefreshUiTask so the
 * view redraws on the UI thread.
 */
package com.baidu.searchbox.push.home;

import com.baidu.searchbox.util.Utility;

import java.util.List;

class LoadMessagesTask implements Runnable {
    final MessageAggregateState state;

    LoadMessagesTask(MessageAggregateState messageAggregateState) {
        this.state = messageAggregateState;
    }

    @Override
    public void run() {
        List loadMessages = this.state.mMessageCreator.loadMessages(this.state.mMsgType, this.state.mMsgClassType);
        this.state.sortMessageItemList(loadMessages);
        // The cache is assigned before the UI post, so updateOnUiThread reads the new sorted list.
        this.state.mCacheMessageList = loadMessages;
        Utility.runOnUiThread(new RefreshUiTask(this));
    }
}
