package com.baidu.searchbox.feed.template;

import android.content.Context;

import com.baidu.searchbox.common.util.NetworkUtils;
import com.baidu.searchbox.feed.model.FeedItem;
import com.baidu.searchbox.feed.model.FeedItemData;
import com.baidu.searchbox.feed.model.ShortVideoFeedItem;
import com.baidu.searchbox.feed.model.VideoFeedItem;

/**
 * The card of a plain video item: the tab video card, whose inline playback it shares, with the
 * state names that both use and the hooks that its player callback calls.
 */
public class FeedVideoPlayView extends FeedTabVideoView {

    /** Where inline playback stands. */
    public enum FeedVideoState {
        Prepare, Playing, Pause, Error
    }

    /** Whether the current playback started on Wi-Fi. */
    boolean mPlayWithWifi;

    public FeedVideoPlayView(Context context) {
        super(context);
    }

    /**
     * Binds the card's short video (a ShortVideoFeedItem, as the parser makes a video card's
     * item) the way the tab card binds its video: its title, length and cover, and the video that
     * a tap plays. The tab card reads a VideoFeedItem, so while it binds it reads one made of the
     * same fields; the item stays the short video.
     */
    @Override
    public void bindFeedModel(FeedItem feedModel, boolean isNightMode, boolean isLastRecord, boolean isDividerShown) {
        FeedItemData itemData = feedModel != null ? feedModel.itemData : null;
        if (itemData instanceof ShortVideoFeedItem) {
            feedModel.itemData = new VideoFeedItem(itemData.toJson());
        }
        super.bindFeedModel(feedModel, isNightMode, isLastRecord, isDividerShown);
        if (feedModel != null) {
            feedModel.itemData = itemData;
        }
    }

    final boolean isWifiNetwork() {
        return NetworkUtils.isWifiNetworkConnected(getContext());
    }

    /** Playback ended, or failed when isError is true: the card goes back to its cover. */
    final void onPlayComplete(boolean isError) {
        stopPlayback(isError);
    }
}
