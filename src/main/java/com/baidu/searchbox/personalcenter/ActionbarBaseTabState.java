/*
 * Wraps the content view built by the parent tab state inside a layout that adds an action bar and
 * its shadow above it. createView inflates that layout, configures the BdActionBar through
 * initActionBar, then inserts the parent's view under the title bar container and makes the whole
 * tree the root view. The visibility flag lives in mActionBarVisible, so showActionBar may be
 * called before the views exist and initActionBar applies the stored value once they do.
 */
package com.baidu.searchbox.personalcenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.baidu.searchbox.R;
import com.baidu.searchbox.main.TabHostState;
import com.baidu.searchbox.ui.BdActionBar;

public abstract class ActionbarBaseTabState extends TabHostState {
    public static final String EXTRA_ACTIONBAR_BACKGROUND_COLOR = "extra_actionbar_color_id";
    public static final String EXTRA_ACTIONBAR_BACKGROUND_COLOR_STRING = "extra_actionbar_color_str";
    public static final String EXTRA_ACTIONBAR_LEFT_TITLE = "extra_actionbar_left_title";
    private FrameLayout mActionBarContainer;
    private View mActionBarShadow;
    private BdActionBar mBdActionBar;
    private View mContextActionBar;
    private boolean mActionBarVisible = true;

    @Override
    public View createView(ViewGroup container, Bundle savedData) {
        // Inflated with attachToRoot false; the container only supplies layout parameters, and the
        // caller receives root and attaches it.
        ViewGroup root = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.actionbar_activity_layout, container, false);
        RelativeLayout rootContainer = (RelativeLayout) root.findViewById(R.id.root_container);
        initActionBar(rootContainer);
        // -1 is MATCH_PARENT for both width and height.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
        View superView = super.createView(container, savedData);
        // Rule 3 is RelativeLayout.BELOW, so the content starts beneath the title bar container
        // instead of overlapping it.
        params.addRule(3, R.id.title_bar_container);
        // Inserted at child index 1 rather than appended, which fixes its drawing order relative
        // to the layout's other children.
        rootContainer.addView(superView, 1, params);
        setRootView(root);
        return root;
    }

    private void initActionBar(View root) {
        this.mActionBarShadow = root.findViewById(R.id.title_shadow);
        this.mActionBarContainer = (FrameLayout) root.findViewById(R.id.title_bar_container);
        this.mBdActionBar = (BdActionBar) root.findViewById(R.id.common_title_bar);
        this.mBdActionBar.setLeftTitleInvalidate(true);
        // 8 is View.GONE; the same value hides the first right text zone below.
        this.mBdActionBar.setLeftZonesVisibility(8);
        this.mBdActionBar.setTitleAlignment(1);
        this.mBdActionBar.setRightTxtZone1Visibility(8);
        this.mBdActionBar.setBackgroundResource(R.drawable.action_bar_white_backgroud);
        this.mBdActionBar.setTemplate(BdActionBar.ActionbarTemplate.BALCK_TITLE_TEMPLATE);
        // Applies a visibility set earlier through showActionBar, before these views existed.
        showActionBar(this.mActionBarVisible);
    }

    public BdActionBar getBdActionBar() {
        return this.mBdActionBar;
    }

    /**
     * 0 is View.VISIBLE and 8 is View.GONE; the container and shadow always get the same value.
     * The null checks let this run before createView, in which case only the flag is stored.
     */
    public void showActionBar(boolean show) {
        int viseFlag = 0;
        this.mActionBarVisible = show;
        if (this.mActionBarContainer != null) {
            int i;
            FrameLayout frameLayout = this.mActionBarContainer;
            if (show) {
                i = 0;
            } else {
                i = 8;
            }
            frameLayout.setVisibility(i);
        }
        if (this.mActionBarShadow != null) {
            View view = this.mActionBarShadow;
            if (!show) {
                viseFlag = 8;
            }
            view.setVisibility(viseFlag);
        }
    }

    /**
     * mBdActionBar is only assigned during createView, so both title setters need the view to be
     * created first.
     */
    protected void setActionBarTitle(String title) {
        this.mBdActionBar.setTitle(title);
    }

    protected void setActionBarTitle(int titleId) {
        this.mBdActionBar.setTitle(titleId);
    }

    /**
     * Does nothing before createView; otherwise sets the drawable and then the template.
     */
    protected void setActionBarBackground(int actionBarDrawable, BdActionBar.ActionbarTemplate template) {
        if (this.mBdActionBar != null) {
            setActionBarBackground(actionBarDrawable);
            this.mBdActionBar.setTemplate(template);
        }
    }

    private void setActionBarBackground(int actionBarDrawable) {
        if (this.mBdActionBar != null) {
            this.mBdActionBar.setBackgroundResource(actionBarDrawable);
        }
    }
}
