/*
 * RelativeLayout that reports each size change to one optional OnResizeListener, after the normal
 * size handling has run.
 */
package com.baidu.android.app.account.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ResizeRelativeLayout extends RelativeLayout {
    private OnResizeListener resizeListener;

    public ResizeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        if (resizeListener != null) {
            resizeListener.onResize(w, h, oldW, oldH);
        }
    }

    /**
     * Only one listener is held; a new call replaces the previous one, and null stops the reports.
     */
    public void setOnResizeRelativeListener(OnResizeListener listener) {
        this.resizeListener = listener;
    }

    public interface OnResizeListener {
        void onResize(int w, int h, int oldW, int oldH);
    }
}
