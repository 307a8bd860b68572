package com.baidu.searchbox.home.feed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import android.support.v4.widget.SlidingPaneLayout;

/**
 * SlidingPane tool for activity. To use the SlidingPane easily.
 */
public class SlidingPaneHelper {

    /**
     * Null until wrapView runs. Until then, every setter below does nothing.
     */
    private SlidingPaneLayout slidingPane;
    private View backgroundView;
    private boolean enabled = true;

    /**
     * @param enabled whether or not this pane can be used.
     */
    public SlidingPaneHelper(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Default that this pane can be used.
     */
    public SlidingPaneHelper() {
        this(true);
    }

    /**
     * wrap old layout like a sandwich.
     *
     * @param context The context
     * @param child   The view to wrap.
     */
    public void wrapView(Context context, View child) {
        // Nothing is wrapped when the helper is disabled or the child is null. The child must
        // already have a ViewGroup parent.
        if (null != child && enabled) {
            ViewGroup parent = (ViewGroup) child.getParent();
            // Detached first because a view can have only one parent. Adding it to the pane while
            // attached would throw IllegalStateException.
            parent.removeView(child);

            // The transparent background view is created on the first wrap only.
            if (null == backgroundView) {
                backgroundView = new View(context);
                backgroundView.setBackgroundColor(0x00000000);
            } else if (null != backgroundView.getParent()) {
                ((ViewGroup) backgroundView.getParent()).removeView(backgroundView);
            }

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            slidingPane = new CustomSlidingPanelayout(context);
            // The child is added after the background, so it is drawn above it. Both fill the
            // pane.
            slidingPane.addView(backgroundView, params);
            slidingPane.addView(child, params);
            // The pane is appended at the end of parent with default layout params, not at the
            // child's old index.
            parent.addView(slidingPane);
        }
    }

    /**
     * Set the listener for this sliding pane.
     *
     * @param listener The listener to listening for the pane's event.
     */
    public void setPanelListener(SlidingPaneLayout.PanelSlideListener listener) {
        if (null != slidingPane && null != listener) {
            slidingPane.setPanelSlideListener(listener);
        }
    }

    /**
     * Set the fade color for the pane.
     *
     * @param color The color which will fill into empty place when the origin layout scrolling.
     */
    public void setFadeColor(int color) {
        if (null != slidingPane) {
            slidingPane.setSliderFadeColor(color);
        }
    }

    /**
     * To make the pane can be slid or not.
     *
     * @param enabled true to allow slide-pane, false for otherwise.
     */
    public void setSlidable(boolean enabled) {
        // Only a CustomSlidingPanelayout can change slidability. The instanceof test is false for
        // null.
        if (null != slidingPane && slidingPane instanceof CustomSlidingPanelayout) {
            ((CustomSlidingPanelayout) slidingPane).setCanSlidable(enabled);
        }
    }
}
