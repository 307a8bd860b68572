/*
 * Stand-in for the Baidu IM SDK (outside SDK, not served by any registry): a plain
 * replacement that lets the app's code run; see stubs/com/baidu/android/imsdk.
 */
package com.baidu.android.imsdk.chatmessage;

import com.baidu.android.imsdk.IMListener;

import java.util.ArrayList;
import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;

/** Result of fetching messages. */
public interface IFetchMessageListener extends IMListener {
    void onFetchMessageResult(int errorCode, ArrayList<ChatMsg> chatMsgs);
}
