/*
 * Runs 300 ms after the hide animation starts. It clears the animating flag, sets the bar GONE and
 * detaches the singleton from its parent.
 */
package com.baidu.searchbox.music;

import android.view.View;

final class HideEndRunnable implements Runnable {

    final MiniPlayerView host;

    HideEndRunnable(MiniPlayerView host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.animating = false;
        host.setVisibility(View.GONE);
        host.removeFromParent();
    }
}
