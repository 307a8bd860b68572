/*
 * Stand-in for the Baidu IM SDK (outside SDK, not served by any registry): a plain
 * replacement that lets the app's code run; see stubs/com/baidu/android/imsdk.
 */
package com.baidu.android.imsdk.chatmessage.messages;

/** A red packet message. */
public class RedPackMsg extends ChatMsg {
    public RedPackMsg() {
        setMsgType(12);
    }
}
