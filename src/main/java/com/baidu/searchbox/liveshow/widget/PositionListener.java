/*
 * Moves a heart along its curve: each position update re-centers rect on the new point at the
 * heart's current scale, and reaching halfway starts the fade.
 */
package com.baidu.searchbox.liveshow.widget;

import android.graphics.PointF;

class PositionListener implements HeartSurfaceView.AnimatorListener {

    final HeartSurfaceView.Heart heart;

    PositionListener(HeartSurfaceView.Heart heart) {
        this.heart = heart;
    }

    @Override
    public void onUpdate(Object value) {
        PointF pointF = (PointF) value;
        // mWidth 40 at scale 0.5 gives a 20-pixel rect spanning x-10 to x+10.
        heart.rect.set(pointF.x, pointF.y, pointF.x + heart.mWidth * heart.mScale, pointF.y + heart.mHeight
                * heart.mScale);
        heart.rect.offset(-heart.mWidth * heart.mScale / 2, -heart.mHeight * heart.mScale / 2);
    }

    @Override
    public void onHalfway() {
        heart.alphaAnim.start();
    }

    @Override
    public void onFinish() {

    }

}
