package com.baidu.searchbox.ui.multiwindow;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.browser.Browser;
import com.baidu.browser.framework.BdFrameView;
import com.baidu.browser.framework.BdWindow;
import com.baidu.browser.framework.BdWindowListener;
import com.baidu.searchbox.MainPageHost;
import com.baidu.searchbox.R;
import com.baidu.searchbox.ui.PageIndicatorDrawable;
import com.baidu.searchbox.ui.state.ActivityState;

import java.util.List;

/**
 * The multi-window screen as a state of the main page: the browser's windows as snapshot cards in
 * a {@link TabSwitcher}, with the current card's title and address above and add and finish
 * buttons below. Tapping the current card goes back to its window; the close button closes it.
 */
public class MultiWindowState extends ActivityState {

    /** At most this many windows can be open; the add button is off at the limit. */
    private static final int MAX_WINDOWS = 8;

    /** Hands the main page to tasks posted by this state. */
    final class MainContextHolder {
        final MultiWindowState multiWindowState = MultiWindowState.this;
    }

    final MainPageHost mMainContext;

    private FromType mFromType = FromType.HOME;

    List<BdWindow> mWindowsList;

    TabSwitcher mTabSwitcher;

    TextView mMainTitleView;

    TextView mSubTitleView;

    PageIndicatorDrawable mTabIndicator;

    private ImageView mAddButton;

    private BdWindowListener mTabListener;

    private Browser mBrowser;

    private int mTabImageWidth;

    private int mTabImageHeight;

    public MultiWindowState(MainPageHost mainContext) {
        mMainContext = mainContext;
    }

    /** Where the screen is opened from; decides where back leads. */
    public void setFromType(FromType type) {
        mFromType = type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState, Bundle data) {
        super.onCreate(savedInstanceState, data);
        mBrowser = mMainContext.getBrowser();
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.multiwindow_root, container, false);
        int initIndex = 0;
        if (mBrowser != null) {
            mWindowsList = mBrowser.getWindowList();
            BdFrameView frame = mBrowser.getFrameViewSafely();
            mTabListener = frame;
            BdWindow current = frame != null ? frame.getCurrentWindow() : null;
            if (current != null && mWindowsList != null) {
                initIndex = Math.max(0, mWindowsList.indexOf(current));
            }
            Rect area = mBrowser.getBrowserArea();
            // Cards are 60% of the browser area.
            mTabImageWidth = (int) (area.width() * 0.6f);
            mTabImageHeight = (int) (BdFrameView.getNotFullScreenWindowHeight() * 0.6f);
        }
        if (mTabImageWidth <= 0 || mTabImageHeight <= 0) {
            android.util.DisplayMetrics dm = root.getResources().getDisplayMetrics();
            mTabImageWidth = (int) (dm.widthPixels * 0.6f);
            mTabImageHeight = (int) (dm.heightPixels * 0.6f);
        }

        mTabSwitcher = (TabSwitcher) root.findViewById(R.id.multiwindow_tabswitcher);
        mTabSwitcher.setTabMargin(root.getResources().getDimensionPixelSize(R.dimen.multiwindow_tab_margin));
        mTabSwitcher.setInitialTabIndex(initIndex);
        mMainTitleView = (TextView) root.findViewById(R.id.multiwindow_maintitle);
        mSubTitleView = (TextView) root.findViewById(R.id.multiwindow_subtitle);

        BottomBarClickListener buttonListener = new BottomBarClickListener(this);
        mAddButton = (ImageView) root.findViewById(R.id.multiwindow_bottombar_add);
        ImageView finishButton = (ImageView) root.findViewById(R.id.multiwindow_bottombar_finish);
        mAddButton.setOnClickListener(buttonListener);
        finishButton.setOnClickListener(buttonListener);

        ImageView indicatorView = (ImageView) root.findViewById(R.id.multiwindow_tabindicator);
        mTabIndicator = new PageIndicatorDrawable(root.getResources(), R.drawable.multiwindow_tabindicator_selected,
                R.drawable.multiwindow_tabindicator_unselected, MAX_WINDOWS);
        mTabIndicator.setCount(getWindowsSize());
        indicatorView.setImageDrawable(mTabIndicator);

        mTabSwitcher.setTabAdapter(new MultiWindowTabAdapter(), mTabImageWidth, mTabImageHeight);
        mTabSwitcher.setTabChangedListener(new MultiWindowTabListener(this));
        // Card animations start once the screen's own entry is over.
        mTabSwitcher.postDelayed(new EnableAnimRunnable(this),
                root.getResources().getInteger(R.integer.slide_anim_duration));
        checkWindowCount();
        return root;
    }

    /** Back from here: to the search, home, or the current window, by where it was opened from. */
    @Override
    public void onBackPressed() {
        if (FromType.SEARCH == mFromType) {
            mMainContext.finishMultiWindow();
        } else if (isWindowsListEmpty() || FromType.HOME == mFromType) {
            mMainContext.finishMultiWindow();
            if (FromType.BROWSER == mFromType) {
                mMainContext.switchToHome(false);
            }
        } else {
            backToBrowser(-1);
        }
    }

    /** Every key down is used; back goes the way of the finish button. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTabSwitcher != null) {
            mTabSwitcher.reset();
        }
    }

    /** Goes back to the window at the index, or to the current window for -1. */
    final void backToBrowser(int index) {
        if (mWindowsList == null || index >= mWindowsList.size()) {
            return;
        }
        if (index != -1 && mTabListener != null) {
            mTabListener.onTabSelected(index);
            mTabSwitcher.animateToTab(index);
        }
        mTabSwitcher.post(new FinishMultiWindowRunnable(new MainContextHolder()));
    }

    final void onFinishPressed() {
        onBackPressed();
    }

    final void onAddNewWindowPressed() {
        mTabSwitcher.addTab(getWindowsSize());
    }

    final boolean isWindowsListEmpty() {
        return mWindowsList == null || mWindowsList.isEmpty();
    }

    private int getWindowsSize() {
        return mWindowsList != null ? mWindowsList.size() : 0;
    }

    /** The add button works below the window limit, or when there is no browser. */
    private void checkWindowCount() {
        mAddButton.setEnabled(mBrowser == null || getWindowsSize() < MAX_WINDOWS);
    }

    /** Maps switcher positions one to one onto the browser's windows. */
    final class MultiWindowTabAdapter extends TabSwitcherAdapter {

        @Override
        public int getTabCount() {
            return getWindowsSize();
        }

        @Override
        public void onTabSelected(int index) {
            backToBrowser(index);
        }

        @Override
        public void onTabDismissed(int index) {
            if (mTabListener != null && index >= 0 && index < getWindowsSize()) {
                mTabListener.onCloseTab(mWindowsList.get(index));
            }
            checkWindowCount();
        }

        @Override
        public void onTabRemoved(WindowTab tab, int size) {
            mTabIndicator.setCount(getWindowsSize());
        }

        @Override
        public Bitmap getTabSnapshot(int index, WindowTab view, TabSwitcher parent) {
            view.setOffset(0);
            return mWindowsList.get(index).captureSnapshot(mTabImageWidth, mTabImageHeight, true);
        }

        /** A new window opens in the browser, which then comes to the front. */
        @Override
        public void onAddTab(int requestCode) {
            mMainContext.finishMultiWindow();
            mMainContext.switchToBrowser();
            if (mBrowser != null && mBrowser.getWindowCount() == 0) {
                BdFrameView view = mBrowser.getFrameViewSafely();
                if (view != null) {
                    view.onCreateWindow(0);
                    view.onTabSelected(0);
                }
            } else if (mTabListener != null) {
                int index = getWindowsSize();
                mTabListener.onCreateWindow(index);
                mTabListener.onTabSelected(index);
            }
        }

        @Override
        public void onTabVisibilityChanged(int index, boolean visibility) {
            mTabIndicator.setCount(getWindowsSize());
        }
    }
}
