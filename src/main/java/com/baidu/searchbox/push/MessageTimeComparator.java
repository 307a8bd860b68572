/*
 * Raw Comparator that casts both arguments to MyMessageItem and orders them newest first, so an
 * element of any other type makes compare throw ClassCastException.
 */
package com.baidu.searchbox.push;

import java.util.Comparator;

class MessageTimeComparator implements Comparator {
    final MyMessageMainState mainState;

    MessageTimeComparator(MyMessageMainState mainState) {
        this.mainState = mainState;
    }

    @Override
    public int compare(Object first, Object second) {
        return compareItems((MyMessageItem) first, (MyMessageItem) second);
    }

    // Newer messages first
    public int compareItems(MyMessageItem o1, MyMessageItem o2) {
        // Example: times 200 and 100 give -1, which puts 200 first.
        return o1.time == o2.time ? 0
                : (o1.time > o2.time ? -1 : 1);
    }
}
