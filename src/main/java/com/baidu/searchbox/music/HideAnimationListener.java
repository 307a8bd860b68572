/*
 * Keeps the mini bar's animating flag true while an animation it listens to runs. Meanwhile
 * attachToGroup and hideWithAnimation return early; HideEndRunnable also clears the flag.
 */
package com.baidu.searchbox.music;

import android.view.animation.Animation;

final class HideAnimationListener implements Animation.AnimationListener {

    final MiniPlayerView host;

    HideAnimationListener(MiniPlayerView host) {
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
