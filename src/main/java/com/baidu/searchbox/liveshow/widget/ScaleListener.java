/*
 * Writes the scale animation into the heart, storing mScale and sizing rect around the start
 * position.
 */
package com.baidu.searchbox.liveshow.widget;

class ScaleListener implements HeartSurfaceView.AnimatorListener {

   final HeartSurfaceView.Heart heart;

    ScaleListener(HeartSurfaceView.Heart heart) {
        this.heart = heart;
    }

    @Override
    public void onUpdate(Object value) {
        heart.mScale = (Float) value;
        // Heart.update runs the movement right after this, which moves the rect onto the path
        // using the new mScale.
        heart.rect.set(heart.startPosition.x, heart.startPosition.y, heart.startPosition.x + heart.mWidth
                * heart.mScale, heart.startPosition.y + heart.mHeight * heart.mScale);
        heart.rect.offset(-heart.mWidth * heart.mScale / 2, -heart.mHeight * heart.mScale / 2);
    }

    @Override
    public void onHalfway() {

    }

    @Override
    public void onFinish() {

    }

}
