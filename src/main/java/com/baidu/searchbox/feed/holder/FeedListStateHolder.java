/*
 * Pairs a list of item positions with an int state; the constructor stores the given list
 * reference itself, not a copy.
 */
package com.baidu.searchbox.feed.holder;

import com.baidu.searchbox.feed.model.ItemPosition;

import java.util.List;

public class FeedListStateHolder {

    public List<ItemPosition> items;
    public int state;

    public FeedListStateHolder(List<ItemPosition> positions, int state) {
        this.items = positions;
        this.state = state;
    }
}
