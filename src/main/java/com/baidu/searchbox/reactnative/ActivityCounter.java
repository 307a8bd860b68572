/*
 * Holds one static int counter that callers raise with increment, lower with decrement and read
 * with getCount.
 */
package com.baidu.searchbox.reactnative;

public final class ActivityCounter {
    private static int count = 0;

    public static int getCount() {
        return count;
    }

    public static void increment() {
        count++;
    }

    public static void decrement() {
        count--;
    }
}
