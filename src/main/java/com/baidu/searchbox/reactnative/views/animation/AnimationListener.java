/*
 * Forwards each Animator lifecycle callback to the owning AnimationView as an event tagged with
 * the spec's animation id, so JavaScript sees start, end, cancel and repeat under the id it
 * supplied.
 */
package com.baidu.searchbox.reactnative.views.animation;

import android.animation.Animator;

import com.baidu.searchbox.reactnative.views.animation2.AnimationSpec;

class AnimationListener implements Animator.AnimatorListener {

    final AnimationView animationView;
    /**
     * Only its animation id is read, and each listener is bound to one spec, so a cancelled set
     * still reports under its own id.
     */
    final AnimationSpec animConfig;

    AnimationListener(AnimationView animationView,AnimationSpec animConfig){
        this.animationView = animationView;
        this.animConfig = animConfig;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        animationView.dispatchAnimationEvent(animConfig.getAnimId(),"start");
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        animationView.dispatchAnimationEvent(animConfig.getAnimId(),"end");
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        animationView.dispatchAnimationEvent(animConfig.getAnimId(),"cancel");
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        animationView.dispatchAnimationEvent(animConfig.getAnimId(),"repeat");
    }
}
