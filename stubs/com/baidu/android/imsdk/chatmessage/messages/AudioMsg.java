/*
 * Stand-in for the Baidu IM SDK (outside SDK, not served by any registry): a plain
 * replacement that lets the app's code run; see stubs/com/baidu/android/imsdk.
 */
package com.baidu.android.imsdk.chatmessage.messages;

/** A voice message. */
public class AudioMsg extends ChatMsg {
    public AudioMsg() {
        setMsgType(2);
    }
}
