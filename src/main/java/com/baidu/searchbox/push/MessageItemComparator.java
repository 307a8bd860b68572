/*
 * Orders push messages by their time field, earliest first; MessageStreamParser hands this
 * comparator out from getComparator.
 */
package com.baidu.searchbox.push;

import java.util.Comparator;

/**
 * 推送消息列表排序接口
 * <br>
 * 规则为: 按推送时间升序排列
 *
 */
class MessageItemComparator implements Comparator {
    final MessageStreamParser mParser;

    MessageItemComparator(MessageStreamParser parser) {
        mParser = parser;
    }

    @Override
    public int compare(Object object1, Object object2) {
        return compareItems((PushMessage) object1, (PushMessage) object2);
    }

    public int compareItems(PushMessage message1, PushMessage message2) {
        // Compares the values instead of subtracting them, so a long difference can never overflow
        // the int result; 5000 against 3000 gives 1, and equal times give 0.
        return message1.time == message2.time ? 0 : message1.time > message2.time ? 1 : -1;
    }
}
