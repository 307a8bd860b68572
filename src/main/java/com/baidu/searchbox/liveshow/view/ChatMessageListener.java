/*
 * Handles taps on chat items, and does nothing unless the user is logged in. A tap on a name hides
 * the soft keyboard and asks presenter2 to remove that message. A tap on another user's content
 * turns it into the pending reply target.
 */
package com.baidu.searchbox.liveshow.view;

import android.text.TextUtils;

import com.baidu.searchbox.liveshow.model.ChatMessage;
import com.baidu.searchbox.util.Utility;

class ChatMessageListener implements LiveChatAdapter.OnChatItemClickListener {

    final ChatContainerView chatView;

    ChatMessageListener(ChatContainerView view) {
        chatView = view;
    }

    @Override
    public void onNameClick(ChatMessage message) {
        if (!chatView.presenter.isLogin()) {
            return;
        }
        chatView.hideSoftInput(null);
        chatView.presenter2.removeMessage(message);
    }

    @Override
    public void onContentClick(ChatMessage message) {
        if (!chatView.presenter.isLogin()) {
            return;
        }

        final String targetUID = message.getUid();
        final String currentUID = Utility.getAccountUid(chatView.mContext);
        // TextUtils.equals treats two nulls as equal, so a message with a null uid is ignored when
        // the account uid is also null.
        if (TextUtils.equals(targetUID, currentUID)) {
            return;
        }

        // Only the type, reply name and reply uid are set here; sendReply later fills in the
        // sender and content.
        chatView.replyTarget = new ChatMessage();
        chatView.replyTarget.setType(3);
        chatView.replyTarget.setReplyName(message.getName());
        chatView.replyTarget.setReplyUid(message.getUid());

        String hintstr = "回复" + message.getName() + " :  ";
        chatView.inputEdit.setHint(hintstr);
        chatView.focusInput(true);
    }
}
