/*
 * Play button handler that toggles playback through the player's togglePlay2(true). A click is
 * ignored until setPresenter has supplied a player.
 */
package com.baidu.searchbox.liveshow.view;

import android.util.Log;
import android.view.View;

import com.baidu.searchbox.SearchBoxApp;

class PlayClickListener implements View.OnClickListener{

    final VideoControlView controlView;

    PlayClickListener(VideoControlView controlView) {
        this.controlView = controlView;
    }

    @Override
    public void onClick(View v) {
        if (SearchBoxApp.GLOBAL_DEBUG) {
            Log.d("VideoControlView", "OnPlayClickListener onClick(View)");
        }

        if(controlView.player != null) {
            controlView.player.togglePlay2(true);
        }
    }
}
