/*
 * Clickable chat span for one row that passes a tap to the adapter's chat item listener, along
 * with the message at its position.
 */
package com.baidu.searchbox.liveshow.view;

import android.view.View;

import com.baidu.searchbox.liveshow.model.ChatMessage;

class RoomListItemClickListener extends LiveChatAdapter.ChatClickableSpanBase {
    final LiveChatAdapter adapter;
    final boolean clickable;
    final int position;

    RoomListItemClickListener(LiveChatAdapter adapter, int intentType, boolean clickable, int position) {
        // The base span is an inner class of LiveChatAdapter, so its constructor needs the adapter
        // as its enclosing instance.
        adapter.super(intentType);
        this.adapter = adapter;
        this.clickable = clickable;
        this.position = position;
    }

    @Override
    public void onClick(View widget) {
        if (clickable && adapter.chatItemClickListener != null) {
            // The message is read from mData at tap time, so the stored index must still point at
            // the same message.
            ChatMessage message = (ChatMessage) adapter.mData.get(position);
            adapter.chatItemClickListener.onContentClick(message);
        }
    }
}
