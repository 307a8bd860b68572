/*
 * Keeps the mini bar's animating flag true while the show animation runs, so attachToGroup and
 * hideWithAnimation return early until it ends; ShowEndRunnable also clears the flag.
 */
package com.baidu.searchbox.music;

import android.view.animation.Animation;

final class ShowAnimationListener implements Animation.AnimationListener {

    final MiniPlayerView host;

    ShowAnimationListener(MiniPlayerView host) {
        this.host = host;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        host.animating = true;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        host.animating = false;
    }
}
