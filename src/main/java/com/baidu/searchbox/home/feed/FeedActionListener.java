package com.baidu.searchbox.home.feed;

import java.util.HashMap;

/**
 * Callbacks of the short video page script: data loaded, refresh, status change and video data change.
 */
public interface FeedActionListener {

    void onDataLoaded(HashMap<Integer, String> data, String delete);

    void onRefresh();

    void notifyStatusChange();

    void notifyDataChange(String id);

}
