package com.baidu.searchbox;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.baidu.android.ext.widget.LoadingView;
import com.baidu.android.ext.widget.menu.ContextMenuItem;
import com.baidu.searchbox.ui.BdActionBar;

import java.util.List;

/**
 * Base activity that puts a {@link BdActionBar} with a shadow above the content that subclasses
 * set. The bar's left zone goes back, its menu items go to {@link #onOptionsMenuItemSelected}, and
 * a double tap goes to {@link #onActionBarDoubleClick}. Subclasses may also watch the soft keyboard
 * through {@link #onKeyboardPopup}.
 */
public class ActionBarBaseActivity extends BaseActivity {

    static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG;

    private static final String TAG = "ActionBarBaseActivity";

    /** The root holding the action bar container, its shadow and the content. */
    private RelativeLayout mRootContainer;

    private FrameLayout mActionBarContainer;

    private View mActionBarShadow;

    private BdActionBar mBdActionBar;

    /** Visibility asked for before the views exist; applied once they do. */
    private boolean mActionBarVisible = true;

    private boolean mActionBarShadowVisible = true;

    private View mContextActionBar;

    private boolean mContextActionBarShown = false;

    private LoadingView mLoadingView;

    private ProgressBar mProgressBar;

    /** Set by subclasses that want {@link #onKeyboardPopup} calls. */
    private boolean mWatchKeyboardStatus = false;

    private KeyboardVisibilityListener mKeyboardListener;

    /** Reused by the keyboard listener for the window's visible frame. */
    Rect mLayoutRect;

    /** The window's visible height at the last layout, 0 before the first. */
    int mCurWindowHeight = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        View content = LayoutInflater.from(this).inflate(layoutResID, null);
        setContentView(content);
    }

    @Override
    public void setContentView(View view) {
        wrapContentView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Wraps the content in the action bar layout, placing it below the bar.
     */
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        wrapContentView(view, params);
    }

    /** Both overloads wrap here, so a subclass overriding one of them wraps only once. */
    private void wrapContentView(View view, ViewGroup.LayoutParams params) {
        ViewGroup root = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.actionbar_activity_layout, null);
        mRootContainer = (RelativeLayout) root.findViewById(R.id.root_container);
        mLoadingView = null;
        mProgressBar = null;
        initActionBar(root);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(params);
        lp.addRule(RelativeLayout.BELOW, R.id.title_bar_container);
        // Index 0 draws the content under the shadow, which overlaps its top edge.
        mRootContainer.addView(view, 0, lp);
        super.setContentView(root);
        if (mWatchKeyboardStatus) {
            watchKeyboard();
        }
    }

    private void initActionBar(View root) {
        mActionBarContainer = (FrameLayout) root.findViewById(R.id.title_bar_container);
        mActionBarShadow = root.findViewById(R.id.title_shadow);
        mBdActionBar = (BdActionBar) root.findViewById(R.id.common_title_bar);
        mBdActionBar.setLeftZoneOnClickListener(new ActionBarBackClickListener(this));
        mBdActionBar.setOnMenuItemClickListener(new ActionBarMenuItemListener(this));
        mBdActionBar.setOnMenuItemsUpdateListener(new ActionBarMenuUpdateListener(this));
        mBdActionBar.setOnDoubleClickListener(new ActionBarDoubleClickListener(this));
        CharSequence title = getTitle();
        if (title != null) {
            mBdActionBar.setTitle(title.toString());
        }
        showActionBar(mActionBarVisible);
        showActionBarShadow(mActionBarShadowVisible);
        initContextActionBar();
        onCreateOptionsMenuItems(mBdActionBar);
    }

    /**
     * Creates the context action bar from {@link #onCreateContextActionBar}, hidden, in the action
     * bar's place and at its height, so that it is there before a subclass uses it.
     */
    private void initContextActionBar() {
        mContextActionBarShown = false;
        mContextActionBar = onCreateContextActionBar();
        if (mContextActionBar != null) {
            mContextActionBar.setVisibility(View.GONE);
            mActionBarContainer.addView(mContextActionBar, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, mBdActionBar.getLayoutParams().height));
        }
    }

    /**
     * Returns the action bar, or null before the content view is set.
     */
    public BdActionBar getBdActionBar() {
        return mBdActionBar;
    }

    /**
     * Shows or hides the bar and its shadow; the wish is kept when the views don't exist yet.
     */
    public void showActionBar(boolean show) {
        mActionBarVisible = show;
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
            mActionBarShadow.setVisibility(show && mActionBarVisible ? View.VISIBLE : View.GONE);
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

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        setActionBarTitle(title == null ? null : title.toString());
    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        setActionBarTitle(titleId);
    }

    /**
     * Colours the bar's title with the colour resource.
     */
    public void setBdActionBarTitleColorResource(int colorResId) {
        if (mBdActionBar != null) {
            mBdActionBar.setTitleColor(getResources().getColor(colorResId));
        }
    }

    public void setActionBarBackground(int resId, BdActionBar.ActionbarTemplate template) {
        if (mBdActionBar != null) {
            mBdActionBar.setBackgroundResource(resId);
            mBdActionBar.setTemplate(template);
        }
    }

    public void setActionBarBackgroundColor(int color) {
        if (mBdActionBar != null) {
            mBdActionBar.setBackgroundColor(color);
        }
    }

    public void setActionBarBackgroundColor(int color, BdActionBar.ActionbarTemplate template) {
        if (mBdActionBar != null) {
            mBdActionBar.setBackgroundColor(color);
            mBdActionBar.setTemplate(template);
        }
    }

    /**
     * Shows the context action bar from {@link #onCreateContextActionBar} in place of the action
     * bar. Does nothing when the subclass gives none.
     */
    protected void openContextActionBar(boolean animate) {
        if (mContextActionBar == null) {
            return;
        }
        if (!mContextActionBarShown) {
            mContextActionBarShown = true;
            mContextActionBar.setVisibility(View.VISIBLE);
            mBdActionBar.setVisibility(View.INVISIBLE);
            onContextActionBarVisibleChanged(true);
        }
    }

    /**
     * Hides the context action bar and shows the action bar again.
     */
    protected void closeContextActionBar(boolean animate) {
        if (mContextActionBar != null && mContextActionBarShown) {
            mContextActionBarShown = false;
            mContextActionBar.setVisibility(View.GONE);
            mBdActionBar.setVisibility(View.VISIBLE);
            onContextActionBarVisibleChanged(false);
        }
    }

    public boolean isContextActionBarShown() {
        return mContextActionBarShown;
    }

    /**
     * Creates the bar that {@link #openContextActionBar} shows; none by default.
     */
    protected View onCreateContextActionBar() {
        return null;
    }

    /**
     * Called when the context action bar shows or hides.
     */
    protected void onContextActionBarVisibleChanged(boolean visible) {
    }

    /**
     * Lets subclasses add items to the bar's menu; runs when the bar is set up, so what a subclass
     * decides before setting its content decides the menu.
     */
    protected void onCreateOptionsMenuItems(BdActionBar actionBar) {
    }

    /**
     * Shows a centred loading view with the given message over the content.
     */
    public void showLoadingTextView(int msgResId) {
        if (isFinishing() || mRootContainer == null) {
            return;
        }
        if (mLoadingView == null) {
            mLoadingView = new LoadingView(this);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            mRootContainer.addView(mLoadingView, lp);
        }
        mLoadingView.setMsg(msgResId);
        mLoadingView.show();
    }

    public void hideLoadingTextView() {
        if (mLoadingView != null) {
            mLoadingView.dismiss();
        }
    }

    /**
     * Shows or hides a centred progress spinner over the content.
     */
    public void showProgressBar(boolean show) {
        if (mRootContainer == null) {
            return;
        }
        if (mProgressBar == null) {
            if (!show) {
                return;
            }
            mProgressBar = new ProgressBar(this);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            mRootContainer.addView(mProgressBar, lp);
        }
        mProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Called when the left zone of the bar is clicked; goes back by default.
     */
    protected void onActionBarBackPressed() {
        onBackPressed();
    }

    /**
     * Called on a double tap on the bar.
     */
    protected void onActionBarDoubleClick() {
    }

    /**
     * Called when an item of the bar's menu is clicked.
     */
    protected void onOptionsMenuItemSelected(ContextMenuItem item) {
    }

    /**
     * Called before the bar's menu shows its items, so they can be changed.
     */
    protected void onUpdateOptionsMenuItems(List<ContextMenuItem> items) {
    }

    /**
     * Asks for {@link #onKeyboardPopup} calls when the soft keyboard shows or hides.
     */
    protected void setWatchKeyboardStatusFlag(boolean watch) {
        mWatchKeyboardStatus = watch;
        if (watch && mRootContainer != null) {
            watchKeyboard();
        }
    }

    private void watchKeyboard() {
        if (mKeyboardListener == null) {
            View decorView = getWindow().getDecorView();
            mKeyboardListener = new KeyboardVisibilityListener(this, decorView);
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(mKeyboardListener);
        }
    }

    /**
     * Called with true when the soft keyboard shows and false when it hides.
     */
    protected void onKeyboardPopup(boolean popup) {
    }
}
