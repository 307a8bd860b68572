/*
 * Orders message items by their time field, with larger values first; the comparison does not read
 * the state reference it holds.
 */
package com.baidu.searchbox.push.home;

import com.baidu.searchbox.push.MyMessageItem;

import java.util.Comparator;

class MessageTimeComparator implements Comparator {
    final MessageAggregateState state;

    MessageTimeComparator(MessageAggregateState state) {
        this.state = state;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByTime((MyMessageItem) lhs, (MyMessageItem) rhs);
    }

    // Newest messages first
    public int compareByTime(MyMessageItem item1, MyMessageItem item2) {
        // Equal times compare as 0, so a stable sort keeps their earlier order. Times 200 and 100
        // return -1, which places 200 first.
        if (item1.time == item2.time) {
            return 0;
        }
        return item1.time > item2.time ? -1 : 1;
    }
}
