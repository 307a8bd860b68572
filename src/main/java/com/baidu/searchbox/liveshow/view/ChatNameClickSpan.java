/*
 * Clickable span over the sender name in a chat row: it draws the name in the given color through
 * its base class and, when enabled and a listener is set, reports the message at its bound
 * position.
 */
package com.baidu.searchbox.liveshow.view;

import android.view.View;

import com.baidu.searchbox.liveshow.model.ChatMessage;

class ChatNameClickSpan extends LiveChatAdapter.ChatClickableSpanBase {
    final LiveChatAdapter adapter;
    final boolean clickable;
    final int position;

    ChatNameClickSpan(LiveChatAdapter liveChatAdapter, int color, boolean clickable, int position) {
        liveChatAdapter.super(color);
        this.adapter = liveChatAdapter;
        this.clickable = clickable;
        this.position = position;
    }

    @Override
    public void onClick(View widget) {
        if (this.clickable && this.adapter.chatItemClickListener != null) {
            // The message is read from the adapter's list at click time, so it is whatever sits at
            // that index then.
            this.adapter.chatItemClickListener.onNameClick((ChatMessage) this.adapter.mData.get(this.position));
        }
    }
}
