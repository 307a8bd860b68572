/*
 * Dialog button handler that starts playback with the given params and URL, then marks the player
 * ready so later non-Wi-Fi plays in NetworkPlayRunnable start without asking again.
 */
package com.baidu.searchbox.home.feed;

import android.content.DialogInterface;

import com.baidu.searchbox.video.play.VideoPlayerStateHelper;

import java.util.HashMap;

class PlayVideoClickListener implements DialogInterface.OnClickListener {

    final ShortVideoDetailActivity activity;
    final HashMap params;
    final String url;

    PlayVideoClickListener(ShortVideoDetailActivity activity, HashMap params, String url) {
        this.activity = activity;
        this.params = params;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.playVideo(params, url);
        VideoPlayerStateHelper.setPlayerReady(true);
    }
}
