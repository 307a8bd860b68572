/*
 * Collects ItemTabKey entries that have a non-empty itemId in one shared list until drainItems
 * hands them all back and empties the list.
 */
package com.baidu.searchbox.feed.data;

import android.text.TextUtils;

import com.baidu.searchbox.feed.model.ItemTabKey;

import java.util.ArrayList;

public class FeedPendingItemQueue {

    private static FeedPendingItemQueue sInstance;
    private ArrayList<ItemTabKey> pendingItems = new ArrayList<>(30);

    private FeedPendingItemQueue() {
    }

    public static FeedPendingItemQueue getInstance() {
        if (sInstance == null) {
            synchronized (FeedPendingItemQueue.class) {
                if (sInstance == null) {
                    sInstance = new FeedPendingItemQueue();
                }
            }
        }
        return sInstance;
    }

    /**
     * Null keys and keys with an empty itemId are ignored; duplicates are kept.
     */
    public void addItem(ItemTabKey key) {
        if (key != null && !TextUtils.isEmpty(key.itemId)) {
            this.pendingItems.add(key);
        }
    }

    /**
     * Copies the pending entries into a new list and clears the stored one, so each entry is
     * drained once; with nothing pending it returns an empty list, never null.
     */
    public ArrayList<ItemTabKey> drainItems() {
        ArrayList<ItemTabKey> items = new ArrayList<>();
        if (pendingItems != null && pendingItems.size() > 0) {
            items.addAll(pendingItems);
            pendingItems.clear();
        }
        return items;
    }
}
