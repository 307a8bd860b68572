/*
 * Holds a list of IM text messages as a single value.
 */
package com.baidu.searchbox.push;

import com.baidu.android.imsdk.chatmessage.messages.TextMsg;

import java.util.List;

public class TextMessageList {
    public List<TextMsg> list;    //文本消息体列表
}
