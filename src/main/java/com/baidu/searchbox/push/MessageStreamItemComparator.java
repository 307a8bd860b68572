/*
 * Comparator that orders stream messages by ascending time, breaking ties by ascending msgId; this
 * is the order that sortMessageList applies.
 */
package com.baidu.searchbox.push;

import java.util.Comparator;

class MessageStreamItemComparator implements Comparator<PushMessage> {
    final MessageStreamItemParser parser;

    MessageStreamItemComparator(MessageStreamItemParser parser) {
        this.parser = parser;
    }

    @Override
    public int compare(PushMessage first, PushMessage second) {
        return compareItems(first, second);
    }

    // Orders by time, then by message id when the times are equal.
    public int compareItems(PushMessage first, PushMessage second) {
        // Starts at -1, so the remaining case (first.time < second.time) needs no branch. For
        // example, times 3 and 5 give -1, and times 5 and 3 give 1.
        int result = -1;
        if (first.time == second.time) {
            // Both items must be AppPushMessage when their times tie, because the casts are
            // unconditional.
            AppPushMessage firstMsg = (AppPushMessage) first;
            AppPushMessage secondMsg = (AppPushMessage) second;
            result = (firstMsg.msgId < secondMsg.msgId) ? -1 : ((firstMsg.msgId == secondMsg.msgId) ? 0 : 1);
        } else if (first.time > second.time) {
            result = 1;
        }
        return result;
    }
}
