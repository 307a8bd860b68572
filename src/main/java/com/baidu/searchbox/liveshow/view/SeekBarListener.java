/*
 * Bridges LiveSeekBar drags to the player through VideoControlView's shared seeking and seekTarget
 * fields. A drag start sets seeking. User progress during the drag records the target and updates
 * the time labels. The drag end seeks the player and clears the state.
 */
package com.baidu.searchbox.liveshow.view;

import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;

class SeekBarListener implements LiveSeekBar.LiveSeekBarListener {
    final VideoControlView controlView;

    SeekBarListener(VideoControlView controlView) {
        this.controlView = controlView;
    }

    @Override
    public void onProgressChanged2(LiveSeekBar liveSeekBar, int position, boolean fromUser) {
        if (SearchBoxApp.GLOBAL_DEBUG) {
            Log.d("VideoControlView", "onProgressChanged(SeekBar, int, boolean)");
            Log.d("VideoControlView", "progress=" + position + ", fromUser="+fromUser);
        }

        // Programmatic progress, such as VideoControlView.setProgress, has fromUser false and
        // never moves the target.
        if (controlView.seeking && fromUser) {
            controlView.seekTarget = position;
            controlView.updateTimeText((int) position, (int) liveSeekBar.getMax());
        }
    }

    @Override
    public void onSeekStart(LiveSeekBar liveSeekBar) {
        controlView.seeking = true;
    }

    @Override
    public void onSeekEnd(LiveSeekBar liveSeekBar) {
        // Both fields are reset only when a seek is actually issued; the condition needs a
        // recorded target of 0 or more and a player.
        if (controlView.seeking && controlView.seekTarget >= 0 && controlView.player != null) {
            controlView.player.seekTo(controlView.seekTarget);
            controlView.seeking = false;
            controlView.seekTarget = -1;
        }
    }
}
