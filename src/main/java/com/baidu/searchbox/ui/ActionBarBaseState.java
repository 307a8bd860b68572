package com.baidu.searchbox.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.baidu.android.ext.widget.menu.ContextMenuItem;
import com.baidu.searchbox.R;
import com.baidu.searchbox.ui.state.ActivityState;

import java.util.List;

/**
 * A state with the app's title bar above its content, the state twin of ActionBarBaseActivity.
 * The bar exists before {@link #onCreateView} runs, so a state can set it up there; back on the
 * bar finishes the state.
 */
public class ActionBarBaseState extends ActivityState {

    /** Where the content goes: below the bar, or under it with the bar on top. */
    public enum ActionBarMode {
        TOP,
        HOVER,
    }

    private View mRoot;

    private RelativeLayout mRootContainer;

    private FrameLayout mActionBarContainer;

    private View mActionBarShadow;

    private BdActionBar mBdActionBar;

    private ActionBarMode mActionBarMode = ActionBarMode.TOP;

    private boolean mActionBarShadowVisible = true;

    /** Makes the bar, then the content from onCreateView, and puts the content in place. */
    @Override
    public View createView(ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(container != null ? container.getContext() : getContext());
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.actionbar_activity_layout, container, false);
        mRootContainer = (RelativeLayout) root.findViewById(R.id.root_container);
        mActionBarContainer = (FrameLayout) root.findViewById(R.id.title_bar_container);
        mActionBarShadow = root.findViewById(R.id.title_shadow);
        mBdActionBar = (BdActionBar) root.findViewById(R.id.common_title_bar);
        mBdActionBar.setLeftZoneOnClickListener(new ActionBarBackClickListener(this));
        mBdActionBar.setOnMenuItemClickListener(new ActionBarMenuItemListener(this));
        mBdActionBar.setOnMenuItemsUpdateListener(new ActionBarMenuListener(this));
        mBdActionBar.setOnDoubleClickListener(new ActionBarDoubleClickListener(this));

        View content = onCreateView(inflater, mRootContainer, savedInstanceState);
        if (content != null) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (mActionBarMode == ActionBarMode.TOP) {
                lp.addRule(RelativeLayout.BELOW, R.id.title_bar_container);
            }
            // Index 0 keeps the bar and its shadow drawn above the content.
            mRootContainer.addView(content, 0, lp);
        }
        showActionBarShadow(mActionBarShadowVisible);
        mRoot = root;
        return root;
    }

    /** The bar's layout with the content in it. */
    @Override
    public View getRootView() {
        return mRoot;
    }

    /** The bar; it exists from the start of {@link #onCreateView}. */
    public BdActionBar getBdActionBar() {
        return mBdActionBar;
    }

    /** Call in onCreateView: HOVER lays the content under the bar instead of below it. */
    public void setActionBarMode(ActionBarMode mode) {
        mActionBarMode = mode;
    }

    public void showActionBar(boolean show) {
        if (mActionBarContainer != null) {
            mActionBarContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        if (mActionBarShadow != null) {
            mActionBarShadow.setVisibility(show && mActionBarShadowVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void showActionBarShadow(boolean show) {
        mActionBarShadowVisible = show;
        if (mActionBarShadow != null) {
            mActionBarShadow.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void setActionBarTitle(String title) {
        if (mBdActionBar != null) {
            mBdActionBar.setTitle(title);
        }
    }

    public void setActionBarTitle(int resId) {
        if (mBdActionBar != null) {
            mBdActionBar.setTitle(resId);
        }
    }

    public void setActionBarBackground(int resId, BdActionBar.ActionbarTemplate template) {
        if (mBdActionBar != null) {
            mBdActionBar.setBackgroundResource(resId);
            mBdActionBar.setTemplate(template);
        }
    }

    /** Back on the bar; finishes the state. */
    public void onActionBarBackPressed() {
        finish();
    }

    /** A double tap on the bar; states scroll their content to the top here. */
    public void onActionBarDoubleClick() {
    }

    /** A picked item of the bar's menu. */
    public void onOptionsMenuItemSelected(ContextMenuItem item) {
    }

    /** The bar's menu items, each time before the menu shows. */
    public void onUpdateOptionsMenuItems(List<ContextMenuItem> items) {
    }
}
