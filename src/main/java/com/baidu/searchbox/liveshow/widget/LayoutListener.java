/*
 * Computes the heart path points from the view's size once a layout pass has run. It does this
 * only once, because it acts only while startPoint is null.
 */
package com.baidu.searchbox.liveshow.widget;

import android.graphics.PointF;
import android.view.ViewTreeObserver;

import com.baidu.searchbox.R;

class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final HeartSurfaceView view;

    LayoutListener(HeartSurfaceView view) {
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        if (view.startPoint == null) {
            view.width = view.getWidth();
            view.height = view.getHeight();
            float x = view.getResources().getDimensionPixelSize(R.dimen.liveshow_heart_start_x);
            float bottom = view.getResources().getDimensionPixelSize(R.dimen.liveshow_heart_padding_bottom);
            float right = view.getResources().getDimensionPixelSize(R.dimen.liveshow_heart_padding_right);
            float top = view.getResources().getDimensionPixelSize(R.dimen.liveshow_heart_padding_top);
            // Hearts start the bottom padding above the bottom edge and end the top padding below
            // the top; a 1000-pixel-tall view with paddings 40 and 100 runs them from y 960 to y
            // 100.
            view.startPoint = new PointF(x, view.height - bottom);
            view.endPoint = new PointF(x, top);
            view.leftPoint = new PointF(0, 0.5f * view.height);
            // Lies past the right edge by the right padding; trySpawnHeart scales its x to place
            // control points.
            view.rightPoint = new PointF(right + view.width, view.height * 0.5f);
        }
    }
}
