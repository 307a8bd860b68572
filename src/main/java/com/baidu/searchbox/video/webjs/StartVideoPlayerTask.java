/*
 * Builds a player intent for a web page URL and hands it, with mContext, to
 * VideoPlayUtil.playFromIntent.
 */
package com.baidu.searchbox.video.webjs;

import android.content.Intent;

import com.baidu.searchbox.video.play.VideoPlayUtil;

/**
 * Starts the video player for a web page url.
 */
class StartVideoPlayerTask implements Runnable {

    final CapiVideoJSInterface videoInterface;
    final String url;
    final String webpageTitle;

    StartVideoPlayerTask(CapiVideoJSInterface videoInterface, String url, String webpageTitle) {
        this.videoInterface = videoInterface;
        this.url = url;
        this.webpageTitle = webpageTitle;
    }

    @Override
    public void run() {
        Intent videoIntent = new Intent();
        // The same URL is sent as both the source and the destination extra; the title extra is
        // null if the caller passed none.
        videoIntent.putExtra("com.baidu.searchbox.video.VideoPlayerActivity.src_url_name", url);
        videoIntent.putExtra("com.baidu.searchbox.video.VideoPlayerActivity.dest_url_name", url);
        videoIntent.putExtra("com.baidu.searchbox.video.VideoPlayerActivity.video_type", 101);
        videoIntent.putExtra("com.baidu.searchbox.video.VideoPlayerActivity.webpage_title",
                webpageTitle);
        // FLAG_ACTIVITY_NEW_TASK lets the intent start an activity even when mContext is not an
        // Activity, such as an application context.
        videoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        VideoPlayUtil.playFromIntent(videoInterface.mContext, videoIntent,
                1);
    }
}
