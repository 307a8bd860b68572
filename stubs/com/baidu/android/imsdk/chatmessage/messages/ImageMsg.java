/*
 * Stand-in for the Baidu IM SDK (outside SDK, not served by any registry): a plain
 * replacement that lets the app's code run; see stubs/com/baidu/android/imsdk.
 */
package com.baidu.android.imsdk.chatmessage.messages;

/** An image message; the local file is in getLocalUrl(). */
public class ImageMsg extends ChatMsg {
    public ImageMsg() {
        setMsgType(1);
    }
}
