package com.baidu.searchbox.feed.template;

import android.view.View;

import com.baidu.searchbox.feed.model.FeedItem;

/**
 * The common interface for any view which displays an item of feed list.
 */
public interface FeedItemView extends View.OnClickListener {
    void onBindStart();

    void onBindEnd();

    boolean isAttachedForPlay();

    void bindFeedModel(FeedItem feedItem, boolean isNightMode, boolean isLastRecord, boolean isDividerShown);
    void setNightMode(boolean enabled);
    FeedItem getFeedModel();
    int getMeasuredHeight();
    int getMeasuredWidth();
    void setNeedShowUnlikeIcon(boolean need);
    void setOnChildViewClickListener(FeedTemplateImpl.OnChildViewClickListener listener);
}
