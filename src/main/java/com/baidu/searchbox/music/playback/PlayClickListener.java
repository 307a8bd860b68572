/*
 * Confirm action that play() hands to the mobile data dialog; it starts playback through the
 * service without repeating play()'s network check.
 */
package com.baidu.searchbox.music.playback;

import android.content.DialogInterface;

import com.baidu.searchbox.music.bridge.MusicService;

class PlayClickListener implements DialogInterface.OnClickListener {
    final MusicPlayer player;

    PlayClickListener(MusicPlayer player) {
        this.player = player;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MusicService.getInstance().play();
    }
}
