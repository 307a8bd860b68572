package com.baidu.searchbox.ui.swipe;

/** Fills the swipe menu of a row with its buttons. */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
