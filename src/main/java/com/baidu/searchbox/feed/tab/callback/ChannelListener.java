/*
 * Declares two callbacks: one receives a load request's type and source, the other a channel id
 * and tag.
 */
package com.baidu.searchbox.feed.tab.callback;

public interface ChannelListener {
    void onLoadRequested(int requestType, String source);

    void onDataUpdated(String channelId, String tag);
}
