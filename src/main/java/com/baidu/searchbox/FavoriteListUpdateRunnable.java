/*
 * Replaces the activity's favoriteItems contents with the given list, then calls
 * notifyDataSetChanged on favoriteAdapter.
 */
package com.baidu.searchbox;

import java.util.List;

class FavoriteListUpdateRunnable implements Runnable {
    final VideoPersonalHomeActivity activity;
    final List items;

    FavoriteListUpdateRunnable(VideoPersonalHomeActivity a, List l) {
        activity = a;
        items = l;
    }

    public void run() {
        // Contents are replaced in place; the favoriteItems list object itself is kept.
        activity.favoriteItems.clear();
        activity.favoriteItems.addAll(items);
        activity.favoriteAdapter.notifyDataSetChanged();
    }
}
