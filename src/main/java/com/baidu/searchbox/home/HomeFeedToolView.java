/*
 * Hosts the home feed view above a toolbar and routes back and other key events, lifecycle calls,
 * menu actions and home/feed mode switches to them. After inflation the toolbar is wired up and a
 * sticky RxBus subscription is made. setFragmentContext must run once before the feed view exists:
 * it attaches the feed view, reusing MainTabManager's pre-inflated view when that view has the
 * same context. onResume, onPause and onDestroy pass on to the feed view, with mIsResumed blocking
 * a repeated resume. Toolbar and menu handlers call the package-level open and send methods to
 * start the bookmark, download, settings and feedback screens.
 */
package com.baidu.searchbox.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.baidu.android.app.bus.RxBus;
import com.baidu.android.common.logging.Log;
import com.baidu.browser.Browser;
import com.baidu.browser.menu.MenuPopup;
import com.baidu.performance.StartupSpeedStats;
import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.MainPageHost;
import com.baidu.searchbox.MainTabManager;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.SearchBoxSettingsActivity;
import com.baidu.searchbox.bookmark.BookmarkHistoryActivity;
import com.baidu.searchbox.downloads.ui.DownloadActivity;
import com.baidu.searchbox.feed.holder.SimpleStateHolder;
import com.baidu.searchbox.feedback.FeedbackMessageManager;
import com.baidu.searchbox.feedback.FeedbackPlugin;
import com.baidu.searchbox.home.feed.BackToHomeBubbleListener;
import com.baidu.searchbox.home.feed.widget.HomeFeedView;
import com.baidu.searchbox.introduction.view.BackToHomeBubbleMenu;
import com.baidu.searchbox.introduction.view.BackToHomeBubblePrefs;
import com.baidu.searchbox.introduction.view.IntroductionBubblePrefs;
import com.baidu.searchbox.introduction.view.TabBubbleMenu;
import com.baidu.searchbox.plugins.utils.BitmapCompressor;
import com.baidu.searchbox.ui.FontSizePopupWindow;
import com.baidu.searchbox.util.Utility;
import com.baidu.searchbox.util.speedflow.FlowSpeedLogger;
import com.baidu.searchbox.util.speedflow.FlowSpeedLoggerHolder;

public class HomeFeedToolView extends FrameLayout {
    public static final boolean DEBUG = (SearchBoxApp.GLOBAL_DEBUG & true);

    /**
     * Built lazily by initFeedMenu and anchored to the toolbar's menu item view; onKeyDown,
     * onPause, stopTts and dismissMenu all null-check it, since it stays null until the menu is
     * first shown.
     */
    private MenuPopup feedMenu;
    /**
     * Created on the first popUpFontSizeSettingWindow call, anchored to the toolbar, then kept for
     * later calls.
     */
    protected FontSizePopupWindow mPopupWindow;
    HomeFeedView feedView;
    private HomeFeedToolBar toolBar;
    private FrameLayout voiceView;

    private TabBubbleMenu mBubbleView;
    private boolean mIsResumed;

    private MainPageHost mMainFragment;

    /**
     * Makes setFragmentContext attach and resume the feed view only on its first call.
     */
    private boolean fragmentContextSet = false;

    /**
     * -1 means not measured yet; initFeedMenu measures the float search box layout once and caches
     * its height here.
     */
    private int floatSearchBoxHeight = -1;

    /**
     * True while the toolbar is in feed mode, so repeated switchToFeedMode calls do nothing.
     */
    private boolean feedBarShowing = false;

    private boolean mHasNotifiedInitialUIReady = false;

    private BackToHomeBubbleMenu mBackToHomeBubbleView;

    public HomeFeedToolView(Context context) {
        super(context);
    }

    public HomeFeedToolView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Wraps the view name in a DismissEvent and posts it on RxBus; this class only posts it, and
     * any subscriber chooses what to do with the name.
     */
    private static void postViewEvent(String viewname) {
        DismissEvent event = new DismissEvent();
        event.viewName = viewname;
        RxBus.post(event);
    }

    public static class DismissEvent {
        public String viewName;
    }

    /**
     * Builds the window on first use, so the null branch can only be reached if construction left
     * it null; that case is just logged.
     */
    final void popUpFontSizeSettingWindow() {
        initFontSizeSettingPopupWindow();
        if (mPopupWindow != null) {
            mPopupWindow.showPopWindow();
        } else {
            if (DEBUG) {
                Log.d("HomeFeedToolView", "mPopupWindow is null now!!!");
            }
        }
    }

    private void initFontSizeSettingPopupWindow() {
        if (mPopupWindow == null) {
            mPopupWindow = new FontSizePopupWindow(getContext(), toolBar);
            mPopupWindow.setSliderListener(new FontSizeSliderListener(this));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Order matters: the toolbar gets first say on back, then an open menu is dismissed, and
        // only after that does the feed view see the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && toolBar != null && toolBar.onBackPressed()) {
            return true;
        }
        // The repeat-count check keeps a held back key from acting on the menu again after its
        // first press.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && feedMenu != null && feedMenu.isShowing()) {
            feedMenu.dismiss();
            return true;
        }
        // Once a feed view exists its result is returned unchanged, so super.onKeyDown is reached
        // only before attachFeedView has run.
        if (feedView != null) {
            return feedView.keyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (feedView != null) {
            return feedView.keyUp(keyCode, event);
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
        // Sticky delivery means the most recent SimpleStateHolder posted before inflation still
        // reaches this view.
        RxBus.subscribeSticky(this, SimpleStateHolder.class, new FeedStateAction(this));
    }

    private void initViews() {
        toolBar = (HomeFeedToolBar) findViewById(R.id.home_feed_bar);

        // Null when the toolbar has no child tagged "voice"; the mode switches check it before
        // setting the voice source.
        voiceView = (FrameLayout) toolBar.findChildByTag("voice");
        toolBar.setOnSpeechToastShowListener(new SpeechToastShowListener(this));
        toolBar.setOnItemClickListener(new ToolBarItemClickListener(this));
    }

    private void initFeedMenu() {
        if (feedMenu == null) {
            feedMenu = new MenuPopup(getContext(), toolBar.getMenuItemView(), 1);
            feedMenu.setStatisticSource("feed");
            feedMenu.setNightEnable(false);
            feedMenu.setMenuItemClickListener(new FeedMenuListener(this));
        }
        // Inflates the float search box layout detached from any parent only to measure it; later
        // calls reuse the cached height.
        if (this.floatSearchBoxHeight < 0) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.home_feed_float_searchbox, null);
            v.measure(-2, -2);
            this.floatSearchBoxHeight = v.getMeasuredHeight();
        }
    }

    public void setHasNotifiedInitialUIReady(boolean ready) {
        this.mHasNotifiedInitialUIReady = ready;
    }

    /**
     * Unlike switchToFeedMode this is not guarded, so it resets the toolbar status even if it is
     * already in home mode.
     */
    public void switchToHomeMode() {
        this.feedBarShowing = false;
        if (this.voiceView != null) {
            setVoiceFrom("home");
        }
        this.toolBar.setBarStatus(0);
    }

    public void switchToFeedMode() {
        if (!this.feedBarShowing) {
            this.feedBarShowing = true;
            if (this.voiceView != null) {
                setVoiceFrom("feed");
            }
            this.toolBar.setBarStatus(1);
        }
    }

    /**
     * The host is stored on every call, but attaching, the scan bubble check and the first feed
     * resume happen only once; later calls just update the host that onResume and onPause hand to
     * the feed view.
     */
    public void setFragmentContext(MainPageHost host) {
        mMainFragment = host;
        if (!fragmentContextSet) {
            attachFeedView();
            // Must follow attachFeedView because initBubbleView looks up its anchor inside
            // feedView.
            toggleScanBubble();
            feedView.setMainFragment(mMainFragment);
            feedView.onResume();
            this.fragmentContextSet = true;
        }
    }

    /**
     * Records startup timings around creating or reusing the feed view, then places it in this
     * frame and makes it the current feedView.
     */
    private void attachFeedView() {
        HomeFeedView homeFeedView;
        StartupSpeedStats.getInstance().recordHomeFeedCreateViewStart();
        Context context = getContext();
        FlowSpeedLogger speedLogger = null;
        if (context != null && FlowSpeedLoggerHolder.hasInstance()) {
            speedLogger = FlowSpeedLoggerHolder.getInstance(context.getApplicationContext());
            if (speedLogger != null) {
                speedLogger.addPoint(16);
            }
        }
        if (!MainTabManager.hasInstance() && speedLogger != null) {
            speedLogger.addPoint(27);
        }
        // Reuse the pre-inflated feed view unless it belongs to another context
        HomeFeedView preinflatedView = (HomeFeedView) MainTabManager.getPreinflatedView();
        // Contexts are compared by identity, so a view pre-inflated for another activity is
        // released and a new one inflated.
        if (preinflatedView == null || preinflatedView.getContext() != context) {
            // The toggle-bubble listener is set below on both a freshly inflated view and a reused
            // pre-inflated one.
            MainTabManager.releaseInstance();
            homeFeedView = (HomeFeedView) MainTabManager.inflateView(context, R.layout.home_feed_view);
        } else {
            homeFeedView = preinflatedView;
        }
        homeFeedView.setOnToggleBubbleListener(new BackToHomeBubbleListener(this));
        homeFeedView.setMainFragment(mMainFragment);
        // A View can have only one parent, and addView throws if it still has one, so a reused
        // view is detached first.
        ViewGroup viewGroup = (ViewGroup) homeFeedView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(homeFeedView);
        }
        // Removes any earlier feed view so the frame never holds two.
        if (feedView != null) {
            removeView(feedView);
        }
        LayoutParams lp = new LayoutParams(-1, -1);
        // The feed fills this frame except for a bottom strip the height of
        // common_tool_bar_height.
        lp.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.common_tool_bar_height);
        homeFeedView.setLayoutParams(lp);
        addView(homeFeedView);
        feedView = homeFeedView;
        if (speedLogger != null) {
            speedLogger.addPoint(17);
        }
        StartupSpeedStats.getInstance().recordHomeFeedCreateViewEnd();
    }

    private boolean isNeedShowBubble() {
        Context context = getContext();
        if (context != null) {
            return IntroductionBubblePrefs.isNeedShow(context);
        }
        return false;
    }

    private boolean isNeedShowBackToHomeBubble() {
        Context context = getContext();
        if (context != null) {
            return BackToHomeBubblePrefs.isNeedShow(context);
        }

        return false;
    }

    private void showBubbleView() {
        if (mBubbleView != null) {
            mBubbleView.scheduleShow();
        }
    }

    private void closeBubbleShow() {
        Context context = getContext();
        if (context != null) {
            IntroductionBubblePrefs.setNeedShow(context, false);
        }
    }

    private void closeBackToHomeBubbleShow() {
        Context context = getContext();
        if (context != null) {
            BackToHomeBubblePrefs.setNeedShow(context, false);
        }
    }

    /**
     * The preference is cleared only after the bubble was created and scheduled, so if the scan
     * entrance is missing or hidden a later call can still show it.
     */
    protected void toggleScanBubble() {
        if (DEBUG) {
            android.util.Log.d("HomeFeedToolView", "toggleScanBubble");
        }
        if (isNeedShowBubble() && initBubbleView()) {
            showBubbleView();
            closeBubbleShow();
        }
    }

    private boolean initBubbleView() {
        View anchor;
        // Fails when a bubble already exists, when there is no feed view, or when the sao_entrance
        // anchor is missing or not VISIBLE (0); creation happens at most once.
        if (mBubbleView != null || feedView == null || (anchor = feedView.findViewById(R.id.sao_entrance)) == null || anchor.getVisibility() != 0) {
            return false;
        }
        mBubbleView = new TabBubbleMenu(anchor);
        return true;
    }

    private void initBackToHomeBubbleView() {
        if (mBackToHomeBubbleView == null && feedView != null) {
            View view = feedView.findViewById(R.id.baidu_logo);
            if (view != null) {
                mBackToHomeBubbleView = new BackToHomeBubbleMenu(view);
            }
        }
    }

    private void showBackToHomeBubbleView() {
        if (mBackToHomeBubbleView != null) {
            mBackToHomeBubbleView.scheduleShow();
        }
    }

    /**
     * Unlike the scan bubble, the preference is cleared even when no baidu_logo anchor was found
     * and nothing was shown, so it is not retried.
     */
    public void toggleBackToHomeBubble() {
        if (DEBUG) {
            android.util.Log.d("HomeFeedToolView", "toggleScanBubble");
        }
        if (isNeedShowBackToHomeBubble()) {
            initBackToHomeBubbleView();
            showBackToHomeBubbleView();
            closeBackToHomeBubbleShow();
        }
    }

    public void onResume() {
        if (DEBUG) {
            Log.d("HomeFeedToolView", "HomeFeedToolView#onResume() ===== ");
        }
        // mIsResumed makes repeated onResume calls no-ops until onPause or onDestroy resets it;
        // each resume that gets through adds a sticky subscription, and onDestroy's unregisterAll
        // removes them.
        if (!this.mIsResumed) {
            this.mIsResumed = true;
            if (this.feedView != null) {
                this.feedView.setMainFragment(this.mMainFragment);
                this.feedView.onResume();
            }
            StartupSpeedStats.getInstance().recordHomeFeedToolResumeStart();
            RxBus.subscribeSticky(this, SimpleStateHolder.class, new ResumedFeedStateAction(this));
            StartupSpeedStats.getInstance().recordHomeFeedToolResumeEnd();
        }
    }

    public void onPause() {
        this.mIsResumed = false;
        // The current host is handed to the feed view again before pausing it, in the same way as
        // onResume.
        if (feedView != null) {
            feedView.setMainFragment(this.mMainFragment);
            feedView.onPause();
        }
        if (DEBUG) {
            Log.d("HomeFeedToolView", "HomeFeedToolView#onPause() ===== ");
        }
        if (feedMenu != null && feedMenu.isShowing()) {
            feedMenu.dismiss(false);
        }
    }

    public void gotoHomeTabTop() {
        if (this.feedView != null) {
            this.feedView.snapToFeed();
        }
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        // 0 is View.VISIBLE; while this view is invisible or gone, child focus requests are
        // dropped.
        if (getVisibility() == 0) {
            super.requestChildFocus(child, focused);
        }
    }

    /**
     * Builds the menu on first use, then shows it on every call.
     */
    public void toggleFeedBarMenu() {

        if (feedMenu == null) {
            initFeedMenu();
        }
        feedMenu.show();
    }

    public boolean isFeedBarShowing() {
        return this.feedBarShowing;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        StartupSpeedStats.getInstance().recordHomeTabMeasureStart();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        StartupSpeedStats.getInstance().recordHomeTabMeasureEnd();
    }

    public void onDestroy() {
        this.mIsResumed = false;
        if (this.feedView != null) {
            this.feedView.onDestroy();
        }
        RxBus.unregisterAll(this);
    }

    /**
     * A null holder or state 0 is ignored; state 2 selects feed mode and any other value selects
     * home mode.
     */
    public void onFeedStateEvent(SimpleStateHolder holder) {
        if (holder != null && holder.state != 0) {
            switch(holder.state) {
                case 2:
                    switchToFeedMode();
                    return;
                default:
                    switchToHomeMode();
                    return;
            }
        }
    }

    public void setVoiceFrom(String fromSource) {
        if (this.toolBar != null) {
            this.toolBar.setVoiceEntryType(fromSource);
        }
    }

    /**
     * Dismisses the feed menu and posts a DismissEvent named "voiceView".
     */
    public void stopTts() {
        if (feedMenu != null && feedMenu.isShowing()) {
            feedMenu.dismiss();
        }
        postViewEvent("voiceView");
    }

    final void dismissMenu() {
        if (feedMenu != null && feedMenu.isShowing()) {
            feedMenu.dismiss();
        }
    }

    final void openBookmarkHistory() {
        Intent intent = new Intent();
        intent.setClass(getContext(), BookmarkHistoryActivity.class);
        Browser.startActivitySafely(getContext(), intent);
        // The pending transition is set after the start call, for the screen just launched.
        BaseActivity.setNextPendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    final void openDownloads() {
        Intent intent = new Intent();
        intent.setClass(getContext(), DownloadActivity.class);
        if (intent.getComponent() != null) {
            getContext().startActivity(intent);
            BaseActivity.setNextPendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        }
    }

    final void openSettings() {
        Intent intent = new Intent();
        intent.setClass(getContext(), SearchBoxSettingsActivity.class);
        if (intent.getComponent() != null) {
            getContext().startActivity(intent);
            BaseActivity.setNextPendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        }
    }

    /**
     * Clears the new-message state, then captures the top activity's content view as a screenshot;
     * if there is no activity, window, view or snapshot, feedback opens with a null screenshot.
     */
    final void sendFeedback() {
        FeedbackMessageManager.getInstance(SearchBoxApp.getAppContext()).clearNewMessage();
        String screenshot = null;
        Activity topActivity = BaseActivity.getTopActivity();
        if (topActivity != null) {
            Window window = topActivity.getWindow();
            if (window != null) {
                View view = window.findViewById(android.R.id.content);
                if (view != null) {
                    Bitmap snapshot = Utility.captureViewSnapshot(view);
                    if (snapshot != null) {
                        screenshot = BitmapCompressor.compress(snapshot, 131072L);
                    }
                }
            }
        }
        FeedbackPlugin.openFeedback("0", screenshot);
        BaseActivity.setNextPendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }
}
