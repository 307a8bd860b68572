/*
 * Reloads the state's messages in the background and, when there are any, requests remark names
 * for them over the network. RemarkLoadCallback applies the result to the adapter. The refresh
 * flag is passed through to the network load unchanged.
 */
package com.baidu.searchbox.push.home;

import com.baidu.searchbox.sociality.SocialityHttpMethodUtils;

import java.util.List;

class UploadMessagesTask implements Runnable {
    final MessageAggregateState state;
    final boolean refresh;

    UploadMessagesTask(MessageAggregateState messageAggregateState, boolean z) {
        this.state = messageAggregateState;
        this.refresh = z;
    }

    @Override
    public void run() {
        List loadMessages = this.state.mMessageCreator.loadMessages(this.state.mMsgType, this.state.mMsgClassType);
        // A null or empty list skips the request, so no callback runs and the adapter keeps its
        // current names.
        if (loadMessages != null && loadMessages.size() > 0) {
            SocialityHttpMethodUtils.loadAllRemarkByNet(this.state.getContext(), loadMessages, this.refresh, new RemarkLoadCallback(this));
        }
    }
}
