/*
 * Exposes a Context, receives int state changes, and accepts a FeedItemHandler to use as its
 * listener.
 */
package com.baidu.searchbox.feed.tab.callback;

import android.content.Context;

public interface FeedTabController {
    Context getContext();

    void onStateChanged(int i);

    void setListener(FeedItemHandler feedItemHandler);
}
