/*
 * Listens to the exit zoom animator and closes the hosting activity once the animation stops.
 */
package com.baidu.searchbox.discovery.picture;

import android.animation.Animator;

class ExitAnimatorListener implements Animator.AnimatorListener {
    final PictureBrowseFragment fragment;

    ExitAnimatorListener(PictureBrowseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.finishBrowse();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Cancelling also finishes the activity, so an interrupted exit animation still closes the
        // page.
        fragment.finishBrowse();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
