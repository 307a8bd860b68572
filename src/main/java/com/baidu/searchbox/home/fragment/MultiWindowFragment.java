/*
 * Shows the browser's open windows as a row of tab thumbnails that can be scrolled, picked, closed
 * or added to, and sends each choice back to the browser frame. onViewCreated reads the window
 * list and current window from the browser, sizes thumbnails at 60% of the browser area, and wires
 * the TabSwitcher to the inner adapter, a TabSwitcherListener and a TabButtonClickListener, which
 * call back into the package-visible fields and methods here. The adapter forwards tab visibility,
 * selection, dismissal and creation to the frame through mTabListener, while onBackPressed and
 * backToBrowser use mFromType to decide whether leaving goes to a browser tab or to home.
 * Snapshots of the real search box and bottom bar are drawn into fake image views so they can
 * slide in or out over the switcher, and backToBrowser does nothing while the fake bottom bar is
 * still animating.
 */
package com.baidu.searchbox.home.fragment;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.common.logging.Log;
import com.baidu.browser.Browser;
import com.baidu.browser.framework.BdFrameView;
import com.baidu.browser.framework.BdWindow;
import com.baidu.browser.framework.BdWindowListener;
import com.baidu.searchbox.AppConfig;
import com.baidu.searchbox.R;
import com.baidu.searchbox.plugins.kernels.webview.WebkitKernelPlugin;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.ui.PageIndicatorDrawable;
import com.baidu.searchbox.ui.SimpleFloatSearchBoxLayout;
import com.baidu.searchbox.ui.multiwindow.FromType;
import com.baidu.searchbox.ui.multiwindow.TabSwitcher;
import com.baidu.searchbox.ui.multiwindow.TabSwitcherAdapter;
import com.baidu.searchbox.ui.multiwindow.WindowTab;

import java.util.List;

public class MultiWindowFragment extends MainPageFragment {

    private static final boolean DEBUG = AppConfig.DEBUG & true;

    /**
     * Where the switcher was opened from, HOME by default; it picks the entry animation in
     * onViewCreated and the exit path in onBackPressed and startHomeAppearAnimation.
     */
    private FromType mFromType = FromType.HOME;

    /**
     * Thumbnail size in pixels, computed once in onViewCreated and carried across recreation
     * through onSaveInstanceState.
     */
    private int mTabImageWidth;
    private int mTabImageHeight;
    /**
     * Decor view size read in init before inflation; only used as a fallback when the browser area
     * yields a zero thumbnail size.
     */
    private int mHomeViewWidth;
    private int mHomeViewHeight;

    /**
     * Window list taken from the browser in onViewCreated; every tab index used by the switcher,
     * adapter and TabSwitcherListener is a position in this list, and TabSwitcherListener reads
     * these fields directly.
     */
    List<BdWindow> mWindowsList;
    TabSwitcher mTabSwitcher;
    TextView mMainTitleView;
    TextView mSubTitleView;
    PageIndicatorDrawable mTabIndicator;


    /**
     * The frame's real search box and bottom bar, only snapshotted to feed the fake overlays
     * below.
     */
    private View mSearchBox;
    private View mBottomBar;
    /**
     * Image views in this fragment's layout that show those snapshots while they animate.
     */
    private ImageView mFakeSearchBox;
    private ImageView mFakeBottomBar;
    private Browser mBrowser;

    private View mRoot = null;
    private ImageView mIndicatorView;
    private ImageView mAddButton;
    private ImageView mFinishButton;

    /**
     * The browser frame view, used to create, select and close windows; stays null when there is
     * no browser.
     */
    private BdWindowListener mTabListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dereferences mMainContext, so it must be assigned before onCreate runs; the cached
        // browser may be null, which later code checks.
        mBrowser = this.mMainContext.getBrowser();
    }

    /**
     * Needs to be set before onViewCreated, which reads it to choose the entry animation and the
     * initial needAnim flag.
     */
    public void setFromType(FromType type) {
        mFromType = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Measures the decor view first so the fallback thumbnail size in onViewCreated has values
        // to work with.
        init();
        mRoot = inflater.inflate(R.layout.multiwindow_root, container, false);
        return mRoot;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        /***** 确定初始Tab的Index ****/
        int initIndex = 0;
        // isSameTab true means the switcher skips its opening tab animation; isFirstCreate turns
        // false when state is restored.
        boolean isSameTab = true;
        boolean isFirstCreate = true;
        if (mBrowser != null) {
            mWindowsList = mBrowser.getWindowList();
            BdFrameView frame = mBrowser.getFrameViewSafely();
            mTabListener = frame;
            BdWindow currWindow = frame.getCurrentWindow();
            if(currWindow != null) {
                // Only a non-home origin with a current window makes isSameTab false; home instead
                // enables the tab animation later in startHomeDisappearAnimation.
                isSameTab = (mFromType == FromType.HOME);
                // indexOf gives -1 when the current window isn't in the list, and that value
                // reaches setInitialTabIndex unchanged.
                initIndex = mWindowsList.indexOf(currWindow);
            }
            mSearchBox = frame.getSearchbox();
            mBottomBar = frame.getBottomBar();
        }

        Resources resources = getContext().getResources();

        // On recreation the saved size is reused and isFirstCreate turns false, so neither
        // needAnim nor the entry animation fires again.
        if (savedInstanceState != null) {
            mTabImageWidth = savedInstanceState.getInt("TAB_IMAGE_WIDTH");
            mTabImageHeight = savedInstanceState.getInt("TAG_IMAGE_HEIGHT");
            isFirstCreate = false;
        } else {

            Rect tabArea;
            if (mBrowser != null) {
                tabArea = mBrowser.getBrowserArea();
            } else {
                tabArea = new Rect(0, 0, 0, 0);
            }

            if (DEBUG) {
                Log.i("MultiWindow", "tab area:" + tabArea.toString());
            }
            int w = tabArea.width();
            // Width comes from the browser area, but height from the frame's non-full-screen
            // window height.
            int h = BdFrameView.getNotFullScreenWindowHeight();
            // Example: a 1080-wide area and a 1600 window height give 648 by 960 thumbnails.
            mTabImageWidth = (int) (w * 0.6f);
            mTabImageHeight = (int) (h * 0.6f);

            // With no browser the area is empty, so the size falls back to 60% of the decor view,
            // with the search box and toolbar heights removed first; a 1920-high decor with 150
            // and 144 px bars gives (1920 - 294) * 0.6 = 975.
            if (mTabImageHeight <= 0 || mTabImageWidth <= 0) {
                mTabImageWidth = (int) (mHomeViewWidth * 0.6f);
                int height = mHomeViewHeight - resources.getDimensionPixelSize(R.dimen.float_searchbox_height)
                                - resources.getDimensionPixelSize(R.dimen.bottom_toolbar_height);
                mTabImageHeight = (int) (height * 0.6f);
            }
        }
        // Tab windows start below the floating search box height.
        int topMargin = resources.getDimensionPixelSize(R.dimen.float_searchbox_height);

        mTabSwitcher = (TabSwitcher) findViewById(R.id.multiwindow_tabswitcher);

        mTabSwitcher.setWindowTopMargin(topMargin);

        mTabSwitcher.setTabMargin(resources.getDimensionPixelSize(R.dimen.multiwindow_tab_margin));

        mTabSwitcher.setInitialTabIndex(initIndex);

        mMainTitleView = (TextView) findViewById(R.id.multiwindow_maintitle);
        mSubTitleView = (TextView) findViewById(R.id.multiwindow_subtitle);

        TabButtonClickListener buttonListener = new TabButtonClickListener(this);

        mAddButton = (ImageView) findViewById(R.id.multiwindow_bottombar_add);
        mFinishButton = (ImageView) findViewById(R.id.multiwindow_bottombar_finish);
        mAddButton.setOnClickListener(buttonListener);
        mFinishButton.setOnClickListener(buttonListener);

        mIndicatorView = (ImageView) findViewById(R.id.multiwindow_tabindicator);
        mTabIndicator = new PageIndicatorDrawable(resources, R.drawable.multiwindow_tabindicator_selected,
                R.drawable.multiwindow_tabindicator_unselected, 8);

        mFakeSearchBox = (ImageView) findViewById(R.id.multiwindow_fake_searchbox);
        mFakeBottomBar = (ImageView) findViewById(R.id.multiwindow_fake_bottom_bar);

        // Count comes from the list size, which is 0 without a browser.
        mTabIndicator.setCount(getWindowsSize());

        mIndicatorView.setImageDrawable(mTabIndicator);

        mTabSwitcher.setTabAdapter(new MultiWindowTabAdapter(), mTabImageWidth, mTabImageHeight);
        // Example: opening from BROWSER with a current window on a first create gives needAnim
        // true; from HOME it stays false until the delayed runnable sets it.
        mTabSwitcher.setNeedAnim(!isSameTab && isFirstCreate);
        mTabSwitcher.setTabChangedListener(new TabSwitcherListener(this));

        // Disables the add button right away when 8 or more windows are already open.
        checkWindowCount();

        // Entry animations run only on a first create, never after restoring state.
        if (isFirstCreate) {
            switch (mFromType) {
                case HOME:
                    startHomeDisappearAnimation();
                    break;
                case BROWSER:
                    startBrowserDisappearAnimation();
                    break;
                default:
                    break;
            }
        }

        // Night styling runs last because it recolors views found above.
        if (WebkitKernelPlugin.isNightMode(getContext())) {
            updateUIForNightMode();
        }
    }

    /**
     * Swaps colors and drawables on views already found in onViewCreated, so it must not run
     * before them.
     */
    private void updateUIForNightMode() {
        Resources resources = getContext().getResources();
        mTabIndicator.setDrawables(resources, R.drawable.multiwindow_tabindicator_night_selected, R.drawable.multiwindow_tabindicator_night_unselected);
        mMainTitleView.setTextColor(resources.getColor(R.color.multi_window_night_main_title));
        mSubTitleView.setTextColor(resources.getColor(R.color.multi_window_night_sub_title));
        mRoot.setBackgroundResource(R.color.multi_window_night_bg);
        findViewById(R.id.multiwindow_bottombar).setBackgroundResource(R.color.multi_window_night_bar_bg);
        findViewById(R.id.divider).setBackgroundResource(R.color.multi_window_night_line);
        mAddButton.setImageResource(R.drawable.multiwindow_bottombar_add_night_selector);
        mFinishButton.setImageResource(R.drawable.multiwindow_bottombar_finish_night_selector);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same keys that onViewCreated reads back.
        outState.putInt("TAB_IMAGE_WIDTH", mTabImageWidth);
        outState.putInt("TAG_IMAGE_HEIGHT", mTabImageHeight);
    }

    /**
     * A non-negative index selects that window in the frame and then animates the switcher to it;
     * -1 only animates to the frame's current window without calling onTabSelected.
     */
    final void backToBrowser(int index) {
        /***** -1 代表返回当前窗口 ****/
        if (isAnimationPlaying()) return;

        // Indexes at or past the list size are ignored, as are calls without a list.
        if (mWindowsList == null || index >= mWindowsList.size()) {
            return;
        }

        if (index != -1) {
            if (mTabListener != null) {
                mTabListener.onTabSelected(index);
            }
            if (index != -1) {
                mTabSwitcher.animateToTab(index);
            }
        } else {
            BdFrameView mFrameView;
            if (mBrowser != null) {
                mFrameView = mBrowser.getFrameViewSafely();
            } else {
                mFrameView = null;
            }

            // instanceof also rules out the null frame set when there is no browser.
            if (mFrameView instanceof BdFrameView) {
                BdFrameView frameView = (BdFrameView) mFrameView;
                BdWindow window = frameView.getCurrentWindow();
                if (window != null) {
                    int tabIndex = mWindowsList.indexOf(window);
                    // A current window missing from the list leaves the switcher where it is.
                    if (tabIndex != -1) {
                        mTabSwitcher.animateToTab(tabIndex);
                    }
                }
            }
        }
    }

    /**
     * Slides the bars back in; onAddTab runs it before moving to the browser.
     */
    private void startBrowserAppearAnimation() {

        // With the embedded title bar API the search box isn't overlaid, only the bottom bar.
        if (!BdFrameView.useEmbededTitleBarApi()) {
            // Night styling goes onto the real search box before the snapshot so the overlay
            // matches the theme.
            if (WebkitKernelPlugin.isNightMode(getContext())) {
                ((SimpleFloatSearchBoxLayout) mSearchBox).updateUIForNight();
                mSearchBox.setBackgroundResource(R.drawable.searchbox_bg_night);
            }
            // A null snapshot, from an unlaid view or a failed draw, just skips that overlay.
            Bitmap searchBox = captureViewSnapshot(mSearchBox);
            if (searchBox != null) {
                Animation inAnim = AnimationUtils.loadAnimation(getContext(), R.anim.searchbox_show);
                mFakeSearchBox.setImageBitmap(searchBox);
                mFakeSearchBox.startAnimation(inAnim);
            }
        }

        Bitmap bottomBar = captureViewSnapshot(mBottomBar);
        if (bottomBar != null) {
            Animation inAnim = AnimationUtils.loadAnimation(getContext(), R.anim.bottombar_show);
            mFakeBottomBar.setImageBitmap(bottomBar);
            mFakeBottomBar.startAnimation(inAnim);
        }
    }

    /**
     * Used when opening from the browser: each bar's snapshot plays its dismiss animation over the
     * switcher.
     */
    private void startBrowserDisappearAnimation() {
        if (!BdFrameView.useEmbededTitleBarApi()) {
            Bitmap searchBox = captureViewSnapshot(mSearchBox);
            if (searchBox != null) {

                Animation outAnim = AnimationUtils.loadAnimation(getContext(), R.anim.searchbox_dismiss);
                mFakeSearchBox.setImageBitmap(searchBox);
                mFakeSearchBox.startAnimation(outAnim);

            }
        }

        Bitmap bottomBar = captureViewSnapshot(mBottomBar);
        if (bottomBar != null) {
            Animation outAnim = AnimationUtils.loadAnimation(getContext(), R.anim.bottombar_dismiss);
            mFakeBottomBar.setImageBitmap(bottomBar);
            mFakeBottomBar.startAnimation(outAnim);
        }
    }


    private void startHomeDisappearAnimation() {
        // Delay equals the slide animation duration, so tab animation is enabled only after that
        // much time has passed.
        long timeCost = getContext().getResources().getInteger(R.integer.slide_anim_duration);
        mTabSwitcher.postDelayed(new Runnable() {

            @Override
            public void run() {
                // onDestroy nulls mTabSwitcher, so the runnable may fire after the switcher is
                // gone.
                if (mTabSwitcher != null) {
                    mTabSwitcher.setNeedAnim(true);
                }
            }
        }, timeCost);
    }

    private void startHomeAppearAnimation() {
        // Both origins close the switcher, and a browser origin also switches the main context to
        // home; any other origin does nothing here.
        if (FromType.HOME == mFromType) {
            mMainContext.finishMultiWindow();
        } else if (FromType.BROWSER == mFromType) {
            mMainContext.finishMultiWindow();
            mMainContext.switchToHome(false);
        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key down is consumed by returning true, but only back does any work.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK://back和主菜单中存在功能相似的返回键，需要统一逻辑
                onBackPressed();
        }
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Key ups are never consumed.
        return false;
    }

    public void onBackPressed() {
        // A search origin closes at once; an empty list or home origin goes home; otherwise it
        // returns to the frame's current window through backToBrowser(-1).
        if (FromType.SEARCH == mFromType) {
            mMainContext.finishMultiWindow();
        } else if (isWindowsListEmpty() || FromType.HOME == mFromType) {
            startHomeAppearAnimation();
        } else {
            backToBrowser(-1);
        }
    }


    final void onFinishPressed() {
        onBackPressed();
    }

    final void onAddNewWindowPressed() {
        // The new tab's index is the current count, one past the last: with 3 windows it is 3.
        mTabSwitcher.addTab(getWindowsSize());
        StatisticsHelper.onEvent(getContext(), "014202");
    }

    private boolean isAnimationPlaying() {
        // Only the fake bottom bar is checked; no animation or a finished one counts as idle.
        Animation anim = mFakeBottomBar.getAnimation();
        return anim != null && !anim.hasEnded();
    }

    private void release() {
        mTabSwitcher = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // reset runs before release nulls the reference.
        mTabSwitcher.reset();
        release();
    }

    private void checkWindowCount() {
        // At 8 or more windows the add button is disabled; this reads the browser's list, not
        // mWindowsList.
        if (mBrowser != null && mBrowser.getWindowList().size() >= 8) {
            mAddButton.setEnabled(false);
        } else {
            mAddButton.setEnabled(true);
        }
    }

    private void init() {
        // A missing main context throws only in debug builds; otherwise the home size stays 0.
        if (mMainContext == null) {
            if (DEBUG) {
                throw new RuntimeException("MultiWindow created with no HomeInstance!!!!");
            }
        } else {
            Activity activity = mMainContext.getAndroidActivity();
            if (activity != null) {
                View decorView = activity.getWindow().getDecorView();
                mHomeViewWidth = decorView.getWidth();
                mHomeViewHeight = decorView.getHeight();
            }
            if (DEBUG) {
                Log.d("MultiWindow", "onCreateView  mHomeViewWidth = " + mHomeViewWidth + ", mHomeViewHeight = " + mHomeViewHeight);
            }
        }
    }

    private View findViewById(int id) {
        // Searches from getView, so it returns null when the fragment has no view yet.
        View root = getView();
        return root != null ? root.findViewById(id) : null;
    }

    final boolean isWindowsListEmpty() {
        return mWindowsList == null || mWindowsList.size() <= 0;
    }

    private int getWindowsSize() {
        // 0 without a list, which keeps the adapter and indicator counts defined without a
        // browser.
        return mWindowsList != null ? mWindowsList.size() : 0;
    }

    /* Snapshot of View. */
    public static Bitmap captureViewSnapshot(View view) {
        // Draws the view into a new ARGB_8888 bitmap of its current size; returns null for a null
        // or zero-sized view and when allocation or drawing throws, so callers only check for
        // null.
        Bitmap bitmap = null;
        if (view != null && view.getWidth() > 0 && view.getHeight() > 0) {
            try {
                bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                int saved = canvas.save();
                view.draw(canvas);
                canvas.restoreToCount(saved);
            } catch (OutOfMemoryError e) {
                bitmap = null;
            } catch (Exception e) {
                bitmap = null;
            }
        }
        return bitmap;
    }

    /**
     * Feeds the switcher from mWindowsList and turns its tab events into frame calls on
     * mTabListener.
     */
    final class MultiWindowTabAdapter extends TabSwitcherAdapter {
        private MultiWindowTabAdapter() {
        }

        @Override
        public int getTabCount() {
            return getWindowsSize();
        }

        @Override
        public void onTabVisibilityChanged(int index, boolean isVisible) {
            if (mTabListener != null) {
                if (isVisible) {
                    mTabListener.onCreateWindow(index);
                }
            }

            mTabIndicator.setCount(getWindowsSize());

            // The add button state is rechecked after any visibility change.
            checkWindowCount();
        }

        @Override
        public void onTabSelected(int tabIndex) {
            backToBrowser(tabIndex);
        }

        @Override
        public void onTabDismissed(int tabIndex) {
            if (mTabListener != null) {
                mTabListener.onCloseTab(mWindowsList.get(tabIndex));
            }
            checkWindowCount();
        }

        @Override
        public void onTabRemoved(WindowTab windowTab, int index) {

            // When the first tab is removed and a frame exists, the switcher refreshes every tab
            // and the count is read again after the refresh.
            mTabIndicator.setCount(getWindowsSize());

            if (index == 0 && mTabListener != null) {
                mTabSwitcher.refreshTabs();
                mTabIndicator.setCount(getWindowsSize());
            }
        }

        @Override
        public void onAddTab(int index) {
            // With existing windows, the bars slide back in and the fragment closes and switches
            // to the browser only when the add animation finishes.
            if (mBrowser != null && mBrowser.getWindowCount() != 0) {
                /***** 执行新建空白标签页的动画  ****/
                startBrowserAppearAnimation();

                mTabSwitcher.playAddTabAnimation(new Runnable() {

                    @Override
                    public void run() {
                        mMainContext.finishMultiWindow();
                        mMainContext.switchToBrowser();

                    }
                });

            } else {
                // With no windows it switches at once and has the frame create and select window
                // 0.
                mMainContext.finishMultiWindow();
                mMainContext.switchToBrowser();
                // The browser is read from mMainContext again here, not from mBrowser.
                BdFrameView view = mMainContext.getBrowser().getFrameViewSafely();
                view.onCreateWindow(0);
                view.onTabSelected(0);
            }
        }

        @Override
        public Bitmap getTabSnapshot(int index, WindowTab windowTab, TabSwitcher tabSwitcher) {

            // Captures the window at the thumbnail size from onViewCreated and gives the tab that
            // same size with no offset.
            BdWindow window = mWindowsList.get(index);

            Bitmap ret = window.captureSnapshot(mTabImageWidth, mTabImageHeight, true);

            windowTab.setTabImageSize(mTabImageWidth, mTabImageHeight);

            windowTab.setOffset(0);

            return ret;

        }
    }

}
