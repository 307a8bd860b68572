/*
 * Wraps one public int state that the constructor sets from its argument.
 */
package com.baidu.searchbox.feed.holder;

public class SimpleStateHolder {
    public int state = 0;

    public SimpleStateHolder(int state) {
        this.state = state;
    }
}
