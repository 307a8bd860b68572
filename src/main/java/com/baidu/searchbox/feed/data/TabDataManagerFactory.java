/*
 * Caches one FeedDataManager per channel id in a concurrent map and creates it on first request.
 * An empty id is treated as channel "1", which removeManager refuses to drop.
 */
package com.baidu.searchbox.feed.data;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.feed.FeedRuntime;

import java.util.concurrent.ConcurrentHashMap;

public class TabDataManagerFactory {

    private static final boolean DEBUG = FeedRuntime.GLOBAL_DEBUG;
    private static ConcurrentHashMap<String, FeedDataManager> tabDataManagers = new ConcurrentHashMap<>(5);

    /**
     * Two threads may both build a manager for a new id; putIfAbsent keeps only the first, and the
     * other thread returns that stored instance instead of its own.
     */
    public static FeedDataManager getManager(String channelId) {
        if (TextUtils.isEmpty(channelId)) {
            channelId = "1";
        }
        FeedDataManager dataManager = tabDataManagers.get(channelId);
        if (dataManager == null) {
            dataManager = new FeedDataManager(channelId);
            FeedDataManager existing = tabDataManagers.putIfAbsent(channelId, dataManager);
            if (existing != null) {
                dataManager = existing;
            }
        }
        return dataManager;
    }

    /**
     * With force set, the manager's refresh state is reset before it leaves the cache; an empty id
     * or "1" only logs in debug builds and returns.
     */
    public static void removeManager(String channelId, boolean force) {
        if (TextUtils.isEmpty(channelId) || TextUtils.equals(channelId, "1")) {
            if (DEBUG) {
                Log.d("TabDataManagerFactory", "wrong!!! main feed tab can not be deleted");
            }
            return;
        }
        if (tabDataManagers.containsKey(channelId)) {
            if (force) {
                tabDataManagers.get(channelId).resetRefreshState();
            }
            tabDataManagers.remove(channelId);
        }
    }
}
