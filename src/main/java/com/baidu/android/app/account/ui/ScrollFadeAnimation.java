/*
 * Animation that, on each frame, blends alpha between startAlpha and endAlpha through the
 * Transformation and scrolls a separately set target view between two Y offsets.
 */
package com.baidu.android.app.account.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 在指定时间同时进行滚动和渐隐渐显
 *
 */
public class ScrollFadeAnimation extends Animation {
    private int startScrollY, endScrollY; // 启始滚动位置，结束滚动位置
    private float startAlpha, endAlpha; // 起始和结束透明度
    private View targetView; // 滚动的目标控件

    public ScrollFadeAnimation(int startScrollY, int endScrollY, float startAlpha, float endAlpha) {
        this.startScrollY = startScrollY;
        this.endScrollY = endScrollY;
        this.startAlpha = startAlpha;
        this.endAlpha = endAlpha;
    }

    /**
     * Without a target view, frames change only the alpha.
     */
    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        t.setAlpha(startAlpha + (endAlpha - startAlpha) * interpolatedTime);
        // Linear blend of the scroll range: start 0, end 200 and interpolated time 0.25 scroll the
        // view to y 50; the int cast truncates toward zero.
        scrollToY((int) (startScrollY + (endScrollY - startScrollY) * interpolatedTime));
    }

    private void scrollToY(int destY) {
         if (targetView != null) {
             targetView.scrollTo(0, destY);
         }
    }
}
