/*
 * Stand-in for the Baidu IM SDK (outside SDK, not served by any registry): a plain
 * replacement that lets the app's code run; see stubs/com/baidu/android/imsdk.
 */
package com.baidu.android.imsdk.chatmessage.messages;

/** A text message; its content is {"text": ...}. */
public class TextMsg extends ChatMsg {
    public TextMsg() {
        setMsgType(0);
    }
}
