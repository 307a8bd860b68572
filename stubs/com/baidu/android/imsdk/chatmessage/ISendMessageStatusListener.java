/*
 * Stand-in for the Baidu IM SDK (outside SDK, not served by any registry): a plain
 * replacement that lets the app's code run; see stubs/com/baidu/android/imsdk.
 */
package com.baidu.android.imsdk.chatmessage;

import com.baidu.android.imsdk.IMListener;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;

/** Progress and status of a message being sent. */
public interface ISendMessageStatusListener extends IMListener {
    void onSendStatus(int statusCode, ChatMsg chatMsg);
    void onSendProgress(int nProgress, ChatMsg chatMsg);
}
