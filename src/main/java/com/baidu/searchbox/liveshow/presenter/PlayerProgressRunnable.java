/*
 * Polls playback progress every 500 ms on the presenter's handler. Each run updates once and
 * re-posts itself only while the player is playing and the controls are not seeking.
 */
package com.baidu.searchbox.liveshow.presenter;

class PlayerProgressRunnable implements Runnable {
    final VideoContainerPresenter presenter;

    PlayerProgressRunnable(VideoContainerPresenter presenter) {
        this.presenter = presenter;
    }

    public void run() {
        this.presenter.updateProgress();
        // Progress is still updated on the final run, so the last position is shown. Once the
        // chain stops, nothing here restarts it.
        if(this.presenter.playerStatus == VideoContainerPresenter.PlayerStatus.STATUS_PLAY && !this.presenter.controls.isSeeking()) {
            this.presenter.handler.postDelayed(this, 500L);
        }

    }
}
