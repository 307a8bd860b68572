/*
 * Handles the positive button of the Wi-Fi switch dialog. A paused player gets togglePlay2(true),
 * a player in error restarts the current stream, and otherwise nothing happens.
 */
package com.baidu.searchbox.liveshow.presenter;

import android.content.DialogInterface;

class WifiRetryListener implements DialogInterface.OnClickListener {

    final LivePresenter livePresenter;

    WifiRetryListener(LivePresenter livePresenter) {
        this.livePresenter = livePresenter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (livePresenter.videoContainer != null) {
            if (livePresenter.videoContainer.isPaused()) {
                livePresenter.videoContainer.togglePlay2(true);
            } else if (livePresenter.videoContainer.isError()) {
                livePresenter.playCurrentStream();
            }
        }
    }
}
