/*
 * A single callback that receives the index of a selected page.
 */
package com.baidu.searchbox.feed.tab.callback;

public interface ScrollStateListener {
    void onPageSelected(int selectedPage);
}
