package com.baidu.searchbox.home.feed;

import android.text.TextUtils;

import com.baidu.searchbox.feed.holder.FeedListStateHolder;
import com.baidu.searchbox.feed.model.ItemPosition;

import java.util.HashMap;
import java.util.Map;

/**
 * Remembers where each feed item (by nid) stands in the home feed list, so that a landing page
 * can ask for it (scheme action "getpos"). The home feed view hands it each list update.
 */
public final class FeedPositionManager {

    private static FeedPositionManager sInstance;

    private final Map<String, Integer> mPositions = new HashMap<>();

    private FeedPositionManager() {
    }

    public static synchronized FeedPositionManager getInstance() {
        if (sInstance == null) {
            sInstance = new FeedPositionManager();
        }
        return sInstance;
    }

    /**
     * Applies a list update: state 1 empties the list, 3 replaces it, 0 and 2 add items.
     */
    public synchronized void update(FeedListStateHolder holder) {
        if (holder == null) {
            return;
        }
        if (holder.state == 1 || holder.state == 3) {
            mPositions.clear();
        }
        if (holder.items != null && holder.state != 1) {
            for (ItemPosition position : holder.items) {
                if (position != null && !TextUtils.isEmpty(position.getItemId())) {
                    mPositions.put(position.getItemId(), position.getIndex());
                }
            }
        }
    }

    /** The item's index in the list, or -1 when it isn't in it. */
    public synchronized int getPosition(String nid) {
        Integer position = mPositions.get(nid);
        return position == null ? -1 : position;
    }

    public synchronized void clear() {
        mPositions.clear();
    }
}
