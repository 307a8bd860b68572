/*
 * Dialog button handler that starts no playback and reports the choice to the page's music scheme
 * callback as an error JSON with code "0" and message "user_cancel".
 */
package com.baidu.browser.framework;

import android.content.DialogInterface;

import com.baidu.searchbox.music.PlaylistPayload;

class MusicCancelClickListener implements DialogInterface.OnClickListener {

    private final BdFrameView frameView;
    private final String callback;

    MusicCancelClickListener(BdFrameView frameView, String callback) {
        this.frameView = frameView;
        this.callback = callback;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        frameView.invokeMusicSchemeCallback(callback,
                PlaylistPayload.buildErrorJson("0", "user_cancel"));
    }
}
