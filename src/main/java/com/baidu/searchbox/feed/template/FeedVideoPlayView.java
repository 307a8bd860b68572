package com.baidu.searchbox.feed.template;

import android.content.Context;

import com.baidu.searchbox.common.util.NetworkUtils2;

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

    final boolean isWifiNetwork() {
        return NetworkUtils2.isWifiNetworkConnected(getContext());
    }

    /** Playback ended, or failed when isError is true: the card goes back to its cover. */
    final void onPlayComplete(boolean isError) {
        stopPlayback(isError);
    }
}
