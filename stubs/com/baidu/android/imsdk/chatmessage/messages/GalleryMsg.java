/*
 * Stand-in for the Baidu IM SDK (outside SDK, not served by any registry): a plain
 * replacement that lets the app's code run; see stubs/com/baidu/android/imsdk.
 */
package com.baidu.android.imsdk.chatmessage.messages;

/** A rich gallery (card) message sent to a public account. */
public class GalleryMsg extends ChatMsg {
    public GalleryMsg() {
        setMsgType(9);
    }
}
