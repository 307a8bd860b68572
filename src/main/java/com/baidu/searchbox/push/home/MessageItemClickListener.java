/*
 * Handles taps on the aggregated message list. It takes the tapped item from the state's adapter,
 * creates the MessageOperation for that item's type, and executes it with the state as the
 * listener. For user chats it first resolves the chat user synchronously and chooses the name to
 * show. The remark held by the state's remark manager wins over the item's own name.
 */
package com.baidu.searchbox.push.home;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.android.imsdk.box.IMBoxManager;
import com.baidu.android.imsdk.chatuser.ChatUser;
import com.baidu.searchbox.push.MessageOperation;
import com.baidu.searchbox.push.MyMessageItem;
import com.baidu.searchbox.push.UserMessage;
import com.baidu.searchbox.push.UserMessageExecutor;

class MessageItemClickListener implements AdapterView.OnItemClickListener {
    final MessageAggregateState state;

    MessageItemClickListener(MessageAggregateState messageAggregateState) {
        this.state = messageAggregateState;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        ChatUser chatUserSync;
        MyMessageItem myMessageItem;
        // Nothing happens when the adapter is not set yet or returns no item at the tapped
        // position.
        if (this.state.mMessageAdapter != null && (myMessageItem = (MyMessageItem) this.state.mMessageAdapter.getItem(i)) != null) {
            // create may return null for a type that has no operation; such taps are ignored.
            MessageOperation createOperation = MessageOperation.create(myMessageItem.type, false);
            if (createOperation != null) {
                // A user chat is opened with its remark name when one is set
                if ((createOperation instanceof UserMessageExecutor) && (chatUserSync = IMBoxManager.getChatUserSync(this.state.getContext(), ((UserMessage) myMessageItem).contacterId)) != null) {
                    // Remarks are keyed by the chat user's buid, not by the contacter id that the
                    // item holds.
                    String remark = this.state.remarkManager.getRemark(chatUserSync.getBuid());
                    if (!TextUtils.isEmpty(remark)) {
                        ((UserMessageExecutor) createOperation).setNickName(remark);
                    } else {
                        ((UserMessageExecutor) createOperation).setNickName(myMessageItem.name);
                    }
                }
                // Passing the state as the listener makes it receive the execute result.
                createOperation.execute(myMessageItem, this.state);
            }
        }
    }
}
