/*
 * Wraps a control bar star-list update as a Runnable so it can be posted to another thread. The
 * raw list is handed over without checks.
 */
package com.baidu.searchbox.liveshow.presenter;

import java.util.List;

class StarListUpdateRunnable implements Runnable {
    final List stars;
    final LivePresenter presenter;

    StarListUpdateRunnable(LivePresenter presenter, List stars) {
        this.presenter = presenter;
        this.stars = stars;
    }

    public void run() {
        this.presenter.controlBar.updateStarList(this.stars);
    }
}
