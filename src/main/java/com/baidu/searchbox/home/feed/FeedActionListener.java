package com.baidu.searchbox.home.feed;

import java.util.HashMap;

/**
 * Callbacks for feed data loads, refresh, load-more and title changes.
 */
public interface FeedActionListener {

    void onDataLoaded(HashMap<Integer, String> data, String delete);

    void onRefresh();

    void onLoadMore();

    void onTitleChanged(String id);

}
