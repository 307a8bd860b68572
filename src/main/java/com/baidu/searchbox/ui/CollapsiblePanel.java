package com.baidu.searchbox.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A panel whose content view folds away and back; the listener hears when the animation runs and
 * which state it ended in.
 */
public class CollapsiblePanel extends LinearLayout {

    /** Told about the fold animation and the resulting state. */
    public interface OnCollapsiblePanelAnimationListener {
        void onAnimating(boolean animating);

        void onStateChanged(boolean expanded);
    }

    View mContentView;

    boolean mExpanded = true;

    OnCollapsiblePanelAnimationListener mCollapsialbePanelAnimationListener;

    public CollapsiblePanel(Context context) {
        this(context, null);
    }

    public CollapsiblePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Shows the content when expanded and hides it when folded. */
    void updateExpandState(boolean expanded) {
        if (mContentView != null) {
            mContentView.setVisibility(expanded ? View.VISIBLE : View.GONE);
        }
    }
}
