/*
 * Dialog button handler that first answers the page's music scheme callback with an error JSON of
 * code "0" and an empty message. It then switches the player to the stored source, start and end
 * positions, and playlist.
 */
package com.baidu.browser.framework;

import android.content.DialogInterface;

import com.baidu.searchbox.music.PlaylistPayload;

import java.util.ArrayList;

class MusicConfirmClickListener implements DialogInterface.OnClickListener {

    private final BdFrameView frameView;
    private final String callback;
    private final String source;
    private final int startPos;
    private final int endPos;
    /**
     * Raw list passed to switchPlayer as given; its element type is not checked here.
     */
    private final ArrayList playlist;

    MusicConfirmClickListener(
            BdFrameView frameView,
            String callback,
            String source,
            int startPos,
            int endPos,
            ArrayList playlist) {
        this.frameView = frameView;
        this.callback = callback;
        this.source = source;
        this.startPos = startPos;
        this.endPos = endPos;
        this.playlist = playlist;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        frameView.invokeMusicSchemeCallback(callback,
                PlaylistPayload.buildErrorJson("0", ""));
        // Runs after the callback has been answered, so the page hears back before the player
        // switch starts.
        frameView.switchPlayer(source, startPos, endPos, playlist);
    }
}
