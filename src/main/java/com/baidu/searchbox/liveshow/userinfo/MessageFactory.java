package com.baidu.searchbox.liveshow.userinfo;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.searchbox.liveshow.model.ChatMessage;

import java.util.List;

/**
 * Converts between the room chat's ChatMessage and the IM conversation's messages.
 */
public interface MessageFactory {

    /** A new chat message from the signed-in user. */
    ChatMessage createMessage();

    /** The IM message that sends message to the room, or null when it has no content. */
    ChatMsg create(ChatMessage message);

    /** The messages of a live payload received from the room; empty for a bad payload. */
    List<ChatMessage> parseMessages(String content);
}
