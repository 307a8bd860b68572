/*
 * Turns a JSON play-state report from the player into a MusicPlayState on MusicService. The
 * numeric "playstate" field picks the state. Code 1 calls onStartPlaying, while codes 0, 2, 3 and
 * 4 call onStopPlaying. Whenever the string parses, listeners are notified afterwards. Malformed
 * JSON is logged and leaves the player unchanged, and the method always returns null.
 */
package com.baidu.searchbox.music.bridge;

import android.util.Log;

import com.baidu.searchbox.music.MusicPlayState;
import com.baidu.searchbox.plugin.api.InvokeListener;

import org.json.JSONException;
import org.json.JSONObject;

class PlayStateListener implements InvokeListener {
    final MusicService player;

    PlayStateListener(MusicService player) {
        this.player = player;
    }

    @Override
    public String onExecute(String s) {
        if (MusicService.DEBUG) {
            Log.d("MusicPlayer", "playState =" + s.toString());
        }
        try {
            JSONObject object = new JSONObject(s);
            // A missing or non-numeric field reads as 0, so it is treated as ready.
            int playState = object.optInt("playstate");

            // Any other code, for example 7, matches no case: playState keeps its old value, but
            // notifyPlayStateChanged still fires.
            switch (playState) {
                case 0:// ready
                    player.playState = MusicPlayState.READY;
                    player.onStopPlaying();
                    break;
                case 1:// play
                    player.playState = MusicPlayState.PLAY;
                    player.onStartPlaying();
                    break;
                case 2:// pause
                    player.playState = MusicPlayState.PAUSE;
                    player.onStopPlaying();
                    break;
                case 3:// end
                    player.playState = MusicPlayState.END;
                    player.onStopPlaying();
                    break;
                case 4:// stop
                    player.playState = MusicPlayState.STOP;
                    player.onStopPlaying();
                    break;
            }
            player.notifyPlayStateChanged();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }
}
