/*
 * Reports the first dispatchDraw of this frame layout to a FirstDrawListener and then stops
 * reporting. The pending flag is cleared on that first draw even when no listener is set. A
 * listener registered after the first draw is therefore never called.
 */
package com.baidu.searchbox.plugins;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baidu.searchbox.SearchBoxApp;

public class PluginShareView extends FrameLayout {
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG & true;
    
    private boolean firstDrawPending = true;
    private FirstDrawListener firstDrawListener;

    public PluginShareView(Context context) {
        super(context);
    }

    public PluginShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PluginShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Runs after super.dispatchDraw so the children have already been drawn when the listener
        // fires.
        onFirstDrawDispatched();
    }

    public void setViewDrawListener(FirstDrawListener firstDrawListener) {
        this.firstDrawListener = firstDrawListener;
    }

    /**
     * The flag is cleared whether or not a listener was present, so the callback happens at most
     * once per view.
     */
    private void onFirstDrawDispatched() {
        if (firstDrawPending) {
            if (firstDrawListener != null) {
                firstDrawListener.onFirstDrawDispatched();
            }
            firstDrawPending = false;
        }
    }

    public static interface FirstDrawListener {
        public void onFirstDrawDispatched();
    }
}
