/*
 * Tracks a collapsible panel's expand or collapse animation, telling the panel's listener when
 * animating starts and stops and committing the new state when it ends.
 */
package com.baidu.searchbox.ui;

import android.view.animation.Animation;

class CollapsiblePanelAnimationListener implements Animation.AnimationListener {
    final CollapsiblePanel panel;

    CollapsiblePanelAnimationListener(CollapsiblePanel panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (this.panel.mCollapsialbePanelAnimationListener != null) {
            this.panel.mCollapsialbePanelAnimationListener.onAnimating(true);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The expanded flag flips only once the animation finishes, so onStateChanged sees the new
        // state.
        this.panel.mExpanded = !this.panel.mExpanded;
        if (this.panel.mCollapsialbePanelAnimationListener != null) {
            this.panel.mCollapsialbePanelAnimationListener.onAnimating(false);
            this.panel.mCollapsialbePanelAnimationListener.onStateChanged(this.panel.mExpanded);
        }
        if (this.panel.mContentView != null) {
            // Detaches the finished animation from the content before updateExpandState applies
            // the final state.
            this.panel.mContentView.setAnimation(null);
        }
        this.panel.updateExpandState(this.panel.mExpanded);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
