/*
 * Holds a public int state and retry count, both zero until set.
 */
package com.baidu.searchbox.feed.holder;

public class StateHolder {
    public int state;
    public int retryCount;
}
