/*
 * Stand-in for the Baidu IM SDK (outside SDK, not served by any registry): a plain
 * replacement that lets the app's code run; see stubs/com/baidu/android/imsdk.
 */
package com.baidu.android.imsdk.chatmessage;

import com.baidu.android.imsdk.IMListener;

/** Told when a chat session changes. */
public interface IChatSessionChangeListener extends IMListener {
    void onChatSessionUpdate(ChatSession chatSession, boolean isAll);

    void onChatRecordDelete(int chatType, long contacter);
}
