package com.baidu.searchbox.feed.util;

/**
 * What the feed reports of its start-up stages to the host's speed statistics.
 */
public interface FeedConfigUtils {
    /** The feed refreshes by itself (not by the user's pull) as it opens. */
    void markAutoRefresh();

    void recordPullRefreshStart();

    void recordPullRefreshEnd();

    void recordHomeFeedFlowDataStart();

    void recordHomeFeedFlowFetchStart();
}
