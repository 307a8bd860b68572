/*
 * Applies a heart's fading alpha animation to the heart, and marks the heart dead when the fade
 * ends.
 */
package com.baidu.searchbox.liveshow.widget;

class AlphaListener implements HeartSurfaceView.AnimatorListener {

    final HeartSurfaceView.Heart heart;

    AlphaListener(HeartSurfaceView.Heart heart) {
        this.heart = heart;
    }

    @Override
    public void onUpdate(Object value) {
        this.heart.alpha = (Integer) value;
    }

    @Override
    public void onHalfway() {

    }

    @Override
    public void onFinish() {
        // A dead heart is skipped by drawFrame, and addHeart reuses its slot.
        this.heart.alive = false;
    }
}
