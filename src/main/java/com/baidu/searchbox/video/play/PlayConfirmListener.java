/*
 * Handles the "play" button of the mobile-network confirmation dialog that VideoPlayUtil shows
 * when playback starts without Wi-Fi. On click it starts playback through VideoPlayUtil. The video
 * comes from the saved intent when playVideoByIntent is set, otherwise from the saved
 * TypedPlayInfo.
 */
package com.baidu.searchbox.video.play;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.baidu.searchbox.video.player.IVideoPlayer;
import com.baidu.searchbox.video.player.TypedPlayInfo;

final class PlayConfirmListener implements DialogInterface.OnClickListener {
    final Context context;
    final boolean playVideoByIntent;
    final Intent intent;
    final TypedPlayInfo typedPlayInfo;
    final IVideoPlayer videoPlayerPlugin;

    PlayConfirmListener(Context context, boolean playVideoByIntent, Intent intent, TypedPlayInfo typedPlayInfo, IVideoPlayer videoPlayerPlugin) {
        this.context = context;
        this.playVideoByIntent = playVideoByIntent;
        this.intent = intent;
        this.typedPlayInfo = typedPlayInfo;
        this.videoPlayerPlugin = videoPlayerPlugin;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The intent is parsed only now, at click time, and the clicked button index is not
        // checked. This listener is only attached to the positive button.
        VideoPlayUtil.startPlayerWithVideoFromConfirm(context,
                playVideoByIntent ? VideoPlayUtil.parseIntentVideo(intent) : typedPlayInfo, videoPlayerPlugin);
    }
}
