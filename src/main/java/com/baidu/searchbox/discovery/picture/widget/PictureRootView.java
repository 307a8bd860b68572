/*
 * Relative layout whose touch interception an outside listener can take over. When the listener
 * returns true, the gesture is taken from the children; otherwise normal interception applies. The
 * layout also claims every ACTION_DOWN that reaches its own onTouchEvent, so the rest of that
 * gesture keeps coming to it.
 */
package com.baidu.searchbox.discovery.picture.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class PictureRootView extends RelativeLayout {
    private InterceptTouchListener interceptListener;

    public PictureRootView(Context context) {
        super(context);
    }

    public PictureRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PictureRootView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnInterceptTouchEventListener(InterceptTouchListener listener) {
        interceptListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (interceptListener != null && interceptListener.onInterceptTouchEvent(ev)) {
            return true;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);

        // Returning true for down makes this view the touch target, so later moves and the up
        // arrive even when no child handled the down.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }

        return handled;
    }

    public interface InterceptTouchListener {
        public boolean onInterceptTouchEvent(MotionEvent ev);
    }

}
