/*
 * Invalidates the animation view, then posts itself back onto that view, so one post keeps it
 * redrawing on every queue pass.
 */
package com.baidu.mms.voicesearch.voice.view;

class InvalidateLoop implements Runnable {
    final ASRAnimationView animationView;

    InvalidateLoop(ASRAnimationView aSRAnimationView) {
        this.animationView = aSRAnimationView;
    }

    @Override
    public void run() {
        this.animationView.invalidate();
        this.animationView.post(this);
    }
}
