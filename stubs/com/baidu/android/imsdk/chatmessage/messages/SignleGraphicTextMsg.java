/*
 * Stand-in for the Baidu IM SDK (outside SDK, not served by any registry): a plain
 * replacement that lets the app's code run; see stubs/com/baidu/android/imsdk.
 */
package com.baidu.android.imsdk.chatmessage.messages;

/** A single picture-and-text card; its content holds title, cover, url. */
public class SignleGraphicTextMsg extends ChatMsg {
    public SignleGraphicTextMsg() {
        setMsgType(8);
    }

    /** The card's title from its JSON content. */
    public String getTitle() {
        return field("title");
    }
}
