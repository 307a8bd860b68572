/*
 * Hosts the home screen: a pull-down drawer and a scroll view that carry a header, an optional
 * banner, buoy and text link, and a tabbed feed, with a floating search box and tab bar laid over
 * them. Setup runs in two phases. onFinishInflate builds the header, the feed tab and the scroll
 * wiring. The feed flow (drawer listener and banner) starts through tryInitFeedFlow only when
 * mFeedInited and mFirstDrawDone hold and mFeedViewInited does not. dispatchDraw, resetDrawCount
 * and mDrawCount form a draw hook that fires once per reset and posts follow-up work, and onResume
 * does real work only after both phases are done. Sticky bus events registered in subscribeEvents
 * drive the public handlers, and onLayout places every child by hand.
 */
package com.baidu.searchbox.home.feed.widget;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.common.logging.Log;
import com.baidu.android.app.bus.RxBus;
import com.baidu.android.ext.widget.LoadingHelper;
import com.baidu.android.ext.widget.dialog.AlertDialogView;
import com.baidu.performance.StartupSpeedStats;
import com.baidu.searchbox.MainActivity;
import com.baidu.searchbox.MainPageHost;
import com.baidu.searchbox.MainTabManager;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.StatusBarUtils;
import com.baidu.searchbox.abtest.ABTestManager;
import com.baidu.searchbox.banner.slide.BannerSlideView;
import com.baidu.searchbox.banner.slide.SlideBannerFactory;
import com.baidu.searchbox.banner.slide.HomeSlideBannerManager.RefreshEvent;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.feed.holder.EmptyHolder;
import com.baidu.searchbox.feed.holder.EmptyMarker;
import com.baidu.searchbox.feed.holder.FeedListStateHolder;
import com.baidu.searchbox.feed.holder.FlagHolder;
import com.baidu.searchbox.feed.holder.IdHolder;
import com.baidu.searchbox.feed.holder.ListItemHolder;
import com.baidu.searchbox.feed.holder.SimpleStateHolder;
import com.baidu.searchbox.feed.holder.SourceHolder;
import com.baidu.searchbox.feed.holder.StateHolder;
import com.baidu.searchbox.feed.model.ItemPosition;
import com.baidu.searchbox.feed.report.DisplayReporterManager;
import com.baidu.searchbox.feed.tab.FeedTabController;
import com.baidu.searchbox.feed.tab.TabBarView;
import com.baidu.searchbox.feed.tab.TabPagerAdapter;
import com.baidu.searchbox.feed.tab.TabViewPager;
import com.baidu.searchbox.feed.tab.channel.TabInfo;
import com.baidu.searchbox.feed.tts.content.TtsDataHelper;
import com.baidu.searchbox.feed.util.SessionManager;
import com.baidu.searchbox.home.HeaderScrollHelper;
import com.baidu.searchbox.home.HomeBackground;
import com.baidu.searchbox.home.HomeBuoyView;
import com.baidu.searchbox.home.HomeDrawerContainer;
import com.baidu.searchbox.home.HomeHeaderContainer;
import com.baidu.searchbox.home.HomeHeaderLayout;
import com.baidu.searchbox.home.BuoyDataManager;
import com.baidu.searchbox.home.HomeTextLinkItem;
import com.baidu.searchbox.home.HomeTextLinkManager;
import com.baidu.searchbox.home.feed.multitab.MultiTabItemDataManager;
import com.baidu.searchbox.home.feed.util.FloatSearchBoxManager;
import com.baidu.searchbox.home.feed.FeedPositionManager;
import com.baidu.searchbox.home.feed.util.prefetch.LandingPrefetchTask;
import com.baidu.searchbox.home.feed.util.prefetch.LandingTaskQueue;
import com.baidu.searchbox.location.SearchBoxLocationManager;
import com.baidu.searchbox.music.MiniPlayerView;
import com.baidu.searchbox.music.stats.MusicStatHelper;
import com.baidu.searchbox.navigation.NavigationCacheManager;
import com.baidu.searchbox.navigation.newnavigation.ui.NSNavigationPanel;
import com.baidu.searchbox.plugin.api.PluginInvoker;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.theme.ThemeDataManager;
import com.baidu.searchbox.theme.ThemeManager;
import com.baidu.searchbox.ui.HomeView;
import com.baidu.searchbox.ui.SearchBoxView;
import com.baidu.searchbox.update.VersionUpdateChecker;
import com.baidu.searchbox.update.UpdateFinishListener;
import com.baidu.searchbox.util.Utility;
import com.baidu.searchbox.util.UrlProcessor;
import com.baidu.searchbox.util.speedflow.FlowSpeedLogger;
import com.baidu.searchbox.util.speedflow.FlowSpeedLoggerHolder;
import com.baidu.searchbox.video.play.VideoPlayUtil;
import com.baidu.ubc.UbcStatistics;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

public class HomeFeedView extends HomeView {

    /**
     * Single-method callback. onScrollStateChange fires it only when the scroll state moves from 0
     * into 1 or 2, and skips it when no listener is set.
     */
    public interface ToggleBubbleListener {
        void onBubbleToggled();
    }

    /**
     * Process-wide flag shared by every instance. It starts false, is read by the three static
     * getters below, and is written only by setHasConfirmUseMobileData.
     */
    private static boolean confirmUseMobileData;
    /**
     * The "& true" leaves the value equal to SearchBoxApp.GLOBAL_DEBUG; the log calls below are
     * guarded by this or by GLOBAL_DEBUG directly.
     */
    static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG & true;
    private static final String TAG = "HomeFeedView";
    /**
     * onResume compares the launch intent's scheme with this value. On a match it reads the extra
     * named by KEY_WIDGET_DING_ID and then blanks it.
     */
    private static final String CHINA_SCHEME = "widgetid";
    private static final String KEY_WIDGET_DING_ID = "KEY_WIDGET_DING_ID";

    private ToggleBubbleListener toggleBubbleListener;
    /**
     * When false, handleMiniPlayerClick goes straight to TTS playback through startTtsPlay instead
     * of attaching or toggling the mini player.
     */
    boolean miniPlayerEnabled;
    /**
     * Created in initFeedTab during inflation. dispatchDraw, performPullRefresh and
     * initFloatViewIfNeed use it without a null check, so they rely on inflation having run.
     */
    FeedTabController mFeedTab;
    /**
     * Created only inside initFloatViewIfNeed. Until then handleTabState returns early and
     * onUpdateTabMessage skips rebinding it.
     */
    TabBarView mSlidingTab;
    private HomeBackground mBackground;
    /**
     * Set from consumeNeedOfflineTip at init, and by handleTabState when a pending tab refresh is
     * taken. onUpdateTabMessage and the state-2 branch clear it. That branch is the only place
     * that acts on it, showing the offline tip once per time it is set.
     */
    private boolean mHadUpdateTabSetting;
    private HomeHeaderLayout mHomeHeaderView;
    private ThemeManager mThemeManager;
    HomeDrawerContainer mDrawerView;
    HomeScrollView mScrollView;
    FeedContainer mFeedContainer;
    private HomeHeaderContainer mHomeHeaderContainer;
    /**
     * Set by onPause and cleared by onResume; handleSecondDraw calls onResume itself only while
     * this is false.
     */
    private boolean mPaused;
    private BannerSlideView mBanner;
    private View mFloatView;
    private SearchBoxView mFloatSearchBox;
    FrameLayout mBuoyView;
    HomeBuoyView mBuoyManager;
    View mTextLinkView;
    HomeTextLinkItem mTextLinkManager;
    /**
     * Lets initFeedContent run its body once; onBannerRefresh reloads the banner only after this
     * is set.
     */
    private boolean mInitBannerDone;
    private TtsDataHelper mTtsDataHelper;
    /**
     * Loading indicator shown while the first fetch is pending and no channels are cached.
     * onRefreshResult removes and nulls it, as does any loading event that no longer calls for it.
     */
    private View mLoadingView;
    private MainPageHost mMainFragment;
    /**
     * Refresh state: 800 at start and 804 once performPullRefresh has asked for a refresh.
     * onRefreshResult then moves it to 803 (result shown), 806 (drawer starts refreshing again) or
     * 807 (failed).
     */
    int mCurrentState = 800;
    /**
     * Outcome of the last refresh result, reported to the startup stats as 1 for success and -1
     * for failure.
     */
    private boolean mRefrashSuccess = true;
    /**
     * True once the resume body in onResume has run, and false again after onPause. It keeps that
     * body from running twice between pauses and lets showUpdateDialog defer the dialog until it
     * is true.
     */
    private boolean mResumeHander = false;
    /**
     * mDrawCount： 0: before first draw； 1: after first draw
     */
    private int mDrawCount = -1;
    /**
     * Cleared at the end of the first resume body, so the mini player is re-attached only on later
     * resumes.
     */
    private boolean mFirstResume = true;
    /**
     * End times as strings of seconds, taken from the buoy and text link managers.
     * showBuoyIfNeeded and showTextLinkIfNeeded multiply them by 1000 and compare them with the
     * current millisecond clock; the empty default fails to parse.
     */
    String mBuoyEndTime = "";
    String mTextLinkEndTime = "";
    private FloatSearchBoxManager mFloatSearchBoxManager = null;
    private HeaderScrollHelper mHeaderScrollHelper = null;
    /**
     * Set when an update dialog was asked for before the resume body ran; showPendingUpdate
     * consumes it.
     */
    private boolean mPendingUpdateDialog = false;
    /**
     * Set only by initFeedFlow. It marks the second setup phase as done and switches dispatchDraw,
     * onResume and handleSecondDraw to their post-init paths.
     */
    boolean mFeedViewInited = false;
    UpdateFinishListener mUpdateListener = new FeedUpdateListener(this);
    /**
     * While true, onInterceptTouchEvent takes every touch, so no child sees it; mSuppressTouch
     * below has the same effect.
     */
    boolean mBlockHomeTouch = false;
    private boolean mSuppressTouch = false;
    /**
     * Picks the refresh source that performPullRefresh passes ("6" when true, "4" otherwise), and
     * is reset to false after each request.
     */
    boolean mPullRefresh = false;
    /**
     * Time of the last resume body; a second tab-switch report within the same millisecond is
     * skipped.
     */
    private long mLastResumeTime = 0L;
    /**
     * Tab state passed to handleTabState; onUpdateTabMessage makes that call only while this is 0.
     */
    public int mFeedViewTabState = 0;
    /**
     * True once the feed has data to show: at inflation if cached channels exist, or later through
     * onFeedRefreshed or onRefreshResult. It is one of the three conditions in tryInitFeedFlow.
     */
    private boolean mFeedInited = false;
    /**
     * Set by dispatchDraw on the first counted draw. It gates tryInitFeedFlow and the timing calls
     * in onLayout.
     */
    private boolean mFirstDrawDone = false;

    public HomeFeedView(Context context) {
        super(context);
    }

    public HomeFeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeFeedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Times initHomeView for the startup stats, resets the navigation panel, and only then
     * subscribes. Bus handlers such as onBannerRefresh use mFeedContainer without a null check, so
     * initHomeView must have set it before any sticky event arrives.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        StartupSpeedStats.getInstance().recordHomeFeedInitStart();
        initHomeView();
        StartupSpeedStats.getInstance().recordHomeFeedInitEnd();
        if (mHomeHeaderView != null) {
            mHomeHeaderView.resetNavigationPanel();
            if(DEBUG) {
                Log.d(TAG, "load navigationData from init UI");
            }
        }
        subscribeEvents();
    }

    /**
     * Registers one sticky subscriber per event class, each bound to this view; onDestroy drops
     * them all with RxBus.unregisterAll(this).
     */
    private void subscribeEvents() {
        RxBus.subscribeSticky(this, RefreshEvent.class, new BannerSlideSubscriber(this));
        RxBus.subscribeSticky(this, NSNavigationPanel.PositionHolder.class, new NavigationPanelSubscriber(this));
        RxBus.subscribeSticky(this, FlagHolder.class, new DataEventSubscriber(this));
        RxBus.subscribeSticky(this, FeedContainer.ContainerChangedEvent.class, new ContainerEventSubscriber(this));
        RxBus.subscribeSticky(this, SourceHolder.class, new CardEventSubscriber(this));
        RxBus.subscribeSticky(this, StateHolder.class, new RefreshResultSubscriber(this));
        RxBus.subscribeSticky(this, IdHolder.class, new IdHolderSubscriber(this));
        RxBus.subscribeSticky(this, NSNavigationPanel.LoadingStateEvent.class, new NavigationEventSubscriber(this));
        RxBus.subscribeSticky(this, FeedListStateHolder.class, new FeedItemsUpdateSubscriber(this));
        RxBus.subscribeSticky(this, EmptyHolder.class, new FeedEventSubscriber(this));
        RxBus.subscribeSticky(this, ListItemHolder.class, new FeedGroupSubscriber(this));
    }

    /**
     * Tab id 1 loads the locally stored tab list into the pager's adapter, rebinds the tab bar and
     * selects tabIndex. Tab id 2 re-runs handleTabState(0) while mFeedViewTabState is 0. Every
     * message first clears mHadUpdateTabSetting, so the state-2 branch of handleTabState stays
     * idle until a new refresh sets it again.
     */
    public void onUpdateTabMessage(ListItemHolder listItemHolder) {
        if (DEBUG) {
            Log.d(TAG, "get update tab message, id is:" + listItemHolder.tabId);
            Log.d(TAG, "get update tab message, index is:" + listItemHolder.tabIndex);
        }
        mHadUpdateTabSetting = false;
        if (mFeedTab != null && listItemHolder.tabId == 1) {
            ViewPager viewPager = mFeedTab.getViewPager();
            if (viewPager != null) {
                TabPagerAdapter adapter = (TabPagerAdapter) viewPager.getAdapter();
                List<TabInfo> tabInfos = MultiTabItemDataManager.getInstance().getLocalTabs(viewPager.getContext());
                // Both the adapter and the tab list must be present; otherwise the pager keeps its
                // current tabs and selection.
                if (adapter != null && tabInfos != null) {
                    adapter.setTabInfos(tabInfos);
                    adapter.update();
                    if (mSlidingTab != null) {
                        mSlidingTab.setViewPager(viewPager);
                    }
                    // The selection comes after adapter.update, so tabIndex is resolved against
                    // the new tab list; ViewPager clamps an index outside it.
                    viewPager.setCurrentItem(listItemHolder.tabIndex);
                }
            }
        } else if (mFeedTab != null && listItemHolder.tabId == 2 && mFeedViewTabState == 0) {
            handleTabState(mFeedViewTabState);
        }
    }

    /**
     * Needs both the feed tab and the tab bar, and the tab bar exists only after
     * initFloatViewIfNeed. State 0 loads a fresh tab list when a refresh is pending. State 2 shows
     * the offline tip only if init or an earlier state-0 refresh left mHadUpdateTabSetting set.
     */
    final void handleTabState(int state) {
        if (mFeedTab == null || mSlidingTab == null) {
            if (DEBUG) {
                Log.d(TAG, " mFeedView or mSlidingTab is null");
            }
            return;
        }
        if (state == 0) {
            // Acts only when consumeNeedRefresh returns true; the state-2 branch calls it too,
            // ignoring the result.
            if (MultiTabItemDataManager.getInstance().consumeNeedRefresh()) {
                mHadUpdateTabSetting = true;
                TabViewPager viewPager = mFeedTab.getViewPager();
                if (viewPager != null) {
                    // The emitted empty string is only a trigger. The loader's map step runs on
                    // the io scheduler, and the subscriber handles its result on the Android main
                    // thread.
                    Observable.just("")
                            .subscribeOn(rx.schedulers.Schedulers.io())
                            .map(new TabListLoader(this, viewPager))
                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new TabListUpdateSubscriber(this, viewPager));
                }
            }
        } else if (state == 2 && mHadUpdateTabSetting) {
            if (DEBUG) {
                Log.d(TAG, "offline is coming");
            }
            // The flag is cleared before anything else, so this branch runs once per time the flag
            // is set. The two consume calls are made for their effect on the manager, and their
            // results are ignored.
            mHadUpdateTabSetting = false;
            MultiTabItemDataManager.getInstance().consumeNeedOfflineTip();
            MultiTabItemDataManager.getInstance().consumeNeedRefresh();
            Observable.just("")
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .map(new CachedTabListLoader(this))
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new OfflineTabTipSubscriber(this));
        }
    }

    /**
     * Order matters here. mFeedContainer must exist before initFeedTab adds the tab view and
     * before initHeader builds the header with it. The header must exist before it is added to the
     * container and the drawer. mScrollView must be found before its callbacks are set and before
     * it becomes the drawer. HeaderScrollHelper needs mHomeHeaderContainer from initHeader.
     */
    private void initHomeView() {
        SessionManager.getInstance().resetSession();
        mThemeManager = ThemeManager.getInstance();
        mDrawerView = (HomeDrawerContainer) findViewById(R.id.home_drawer);
        mDrawerView.setHeaderStartSpringBackListener(new DrawerOpenListener(this));
        mFeedContainer = (FeedContainer) findViewById(R.id.home_feed_container);
        // Seeds the offline-tip flag from the manager before any tab event can arrive.
        mHadUpdateTabSetting = MultiTabItemDataManager.getInstance().consumeNeedOfflineTip();

        initFeedTab();

        initHeader();

        mFeedContainer.addHeader(mHomeHeaderView);
        mDrawerView.setHeader(mHomeHeaderView);
        mScrollView = (HomeScrollView) findViewById(R.id.home_scrollview);
        mScrollView.setOnStateChangeListener(new ScrollPositionListener(this));
        mScrollView.setOnHomeScrollActionListener(new ScrollCanScrollChecker(this));
        mScrollView.setNestedScrollingEnabled(true);
        initFeedViewCallback();

        mDrawerView.setDrawer(mScrollView);
        mHeaderScrollHelper = new HeaderScrollHelper(mHomeHeaderContainer);

        initHomeViewCallback();

        registerThemeListener();

        showBuildFlag();

        // At inflation mFirstDrawDone is still false, since only dispatchDraw sets it, so this
        // call does not start the feed flow; onFirstDrawDispatched and the data handlers retry it
        // later.
        tryInitFeedFlow();
        if (FlowSpeedLoggerHolder.hasInstance()){
            FlowSpeedLogger logger = FlowSpeedLoggerHolder
                    .getInstance(getContext().getApplicationContext());
            if (logger!= null)
            {
                logger.addTimePoint(28);
            }
        }
    }

    /**
     * The feed tab view fills the container. mFeedInited is seeded from the cached channels, so
     * with a cache the feed flow can start right after the first draw instead of waiting for a
     * refresh result.
     */
    private void initFeedTab() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mFeedTab = new FeedTabController();
        mFeedContainer.addView(mFeedTab.createView(getContext()), layoutParams);
        if (mFeedTab != null) {
            mFeedInited = mFeedTab.hasCachedChannels();
        }
    }

    private void initHomeViewCallback() {
        BuoyDataManager.getInstance().addListener(new HomeTabSelectListener(this));
    }

    /**
     * First removes the previous buoy view if it is a child here, since adding a view that already
     * has a parent throws. The buoy is then sized from dimension resources, and onLayout's gravity
     * branch places it bottom-right with no bottom margin.
     */
    final void addBuoyView() {
        if (-1 != indexOfChild(mBuoyView)) {
            removeView(mBuoyView);
        }
        int width = (int) getResources().getDimension(R.dimen.home_buoy_width);
        int height = (int) getResources().getDimension(R.dimen.home_buoy_height);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        layoutParams.bottomMargin = 0;
        mBuoyView.setLayoutParams(layoutParams);
        addView(mBuoyView);
    }

    /**
     * Replaces FrameLayout placement. Coordinates are relative to this view, so parentLeft and
     * parentTop are 0 and the right and bottom edges are the width and height. The float view is
     * placed by its manager, the header container is shifted by the scroll offset, and every other
     * visible child is placed by its gravity and margins. Children that are GONE are skipped.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if(mFirstDrawDone) {
            StartupSpeedStats.getInstance().recordFeedViewLayoutStart();
        }
        int parentLeft = 0;
        int parentTop = 0;
        int parentRight = right - left;
        int parentBottom = bottom - top;
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View childView = getChildAt(i);
            // This branch comes before the cast to FrameLayout.LayoutParams, so the LinearLayout
            // params the float view was added with never reach that cast.
            if (childView == mFloatView) {
                if (DEBUG) {
                    Log.d(TAG, "floatview manager layout floatview changed = " + changed);
                }
                mFloatSearchBoxManager.layoutFloatViewAt(changed, left, top, right, bottom);
            } else if (childView == mHomeHeaderContainer) {
                if (mHomeHeaderContainer.getVisibility() != GONE) {
                    int childWidth = childView.getMeasuredWidth();
                    int childHeight = childView.getMeasuredHeight();
                    // The header follows the scroll view's vertical offset
                    int offset = mScrollView != null ? -mScrollView.getScrollY() : 0;
                    // Example: with scrollY 120 and a measured height of 600, the header spans
                    // -120 to 480 and slides up as the content scrolls. Unlike the other children,
                    // it ignores gravity and margins.
                    childView.layout(parentLeft, parentTop + offset, parentLeft + childWidth, parentTop + offset + childHeight);
                }
            } else if (childView.getVisibility() != GONE) {
                final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) childView.getLayoutParams();

                final int width = childView.getMeasuredWidth();
                final int height = childView.getMeasuredHeight();

                int childLeft = parentLeft;
                int childTop = parentTop;

                final int gravity = layoutParams.gravity;
                // A gravity of -1 means none was set; the child then stays at (0, 0) and its
                // margins are not applied.
                if (gravity != -1) {
                    final int verticalGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;
                    final int horizontalGravity = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;

                    switch (horizontalGravity) {
                        case Gravity.CENTER_HORIZONTAL:
                            // Example: parent width 1080, child width 200 and no margins give
                            // childLeft = (1080 - 200) / 2 = 440.
                            childLeft = parentLeft + (parentRight - parentLeft - width) / 2 +
                                    layoutParams.leftMargin - layoutParams.rightMargin;
                            break;
                        case Gravity.RIGHT:
                            // Example: parent width 1080, child width 200 and right margin 16 give
                            // childLeft = 1080 - 200 - 16 = 864.
                            childLeft = parentRight - width - layoutParams.rightMargin;
                            break;
                        case Gravity.LEFT:
                        default:
                            childLeft = parentLeft + layoutParams.leftMargin;
                    }

                    switch (verticalGravity) {
                        case Gravity.CENTER_VERTICAL:
                            childTop = parentTop + (parentBottom - parentTop - height) / 2 +
                                    layoutParams.topMargin - layoutParams.bottomMargin;
                            break;
                        case Gravity.BOTTOM:
                            // Example: parent height 1920, child height 150 and bottom margin 0
                            // give childTop = 1770; the buoy from addBuoyView is placed this way.
                            childTop = parentBottom - height - layoutParams.bottomMargin;
                            break;
                        case Gravity.TOP:
                        default:
                            childTop = parentTop + layoutParams.topMargin;
                    }
                }
                childView.layout(childLeft, childTop, childLeft + width, childTop + height);
            }
        }
        if(mFirstDrawDone) {
            StartupSpeedStats.getInstance().recordFeedViewLayoutEnd();
        }
    }


    /**
     * Until the feed flow has started, re-arms the draw hook so the next draw posts the first-draw
     * work again; onResume calls this when it cannot do its work yet.
     */
    public void resetDrawCountIfNotInited(){
        if(!mFeedViewInited) {
            resetDrawCount();
        }
    }

    private void registerThemeListener() {
        // Installs the text link manager's callback; no theme listener is added here.
        HomeTextLinkManager.getInstance().setCallback(new NavigationTabSelectListener(this));
    }

    /**
     * Makes the text link visible and adds it to the feed container's header combo. Nothing
     * happens unless both views are set.
     */
    final void showTextLink() {
        if (DEBUG) {
            Log.v(TAG, "开始添加文字链");
        }
        if (mFeedContainer != null && mTextLinkView != null) {
            mTextLinkView.setVisibility(VISIBLE);
            mFeedContainer.addToHeaderCombo(mTextLinkView);
        }
    }

    /**
     * Creates the banner lazily from the factory and appends its view to the end of the header
     * combo. The stats mark a banner only when a view came back. refresh runs whenever a banner
     * exists, even if no view was added this time, and the elapsed time is only logged in debug.
     */
    private void loadSlideBanner(FeedContainer feedContainer) {
        long start = System.currentTimeMillis();
        if (mBanner == null) {
            mBanner = SlideBannerFactory.createBanner(1);
        }
        if (mBanner != null && feedContainer != null) {
            View view = mBanner.createView(getContext(), feedContainer, true);
            if (view != null && mFeedContainer != null) {
                mFeedContainer.addToHeaderComboAtEnd(view);
                StartupSpeedStats.getInstance().markHasBanner();
            }
        }
        if (mBanner != null) {
            mBanner.refresh();
        }
        long end = System.currentTimeMillis();
        if (DEBUG) {
            Log.d("HomeSlideBannerView", "init in CardHomeView costs time:" + (end-start));
        }
    }

    /**
     * Finds the header container and the background, and builds the header layout for
     * mFeedContainer, so initFeedTab's container must already be set. Each of the three registers
     * a theme listener, so later theme changes reach all of them.
     */
    private void initHeader() {
        FlowSpeedLogger logger = null;
        if (FlowSpeedLoggerHolder.hasInstance()){
            logger = FlowSpeedLoggerHolder.getInstance(getContext().getApplicationContext());
            if (logger!= null)
            {
                logger.addTimePoint(34);
            }
        }
        StartupSpeedStats.getInstance().recordInitFeedListEnd();
        mHomeHeaderContainer = (HomeHeaderContainer) findViewById(R.id.home_header_container);
        mHomeHeaderView = HomeHeaderLayout.newInstance(getContext(), mFeedContainer);
        mBackground = (HomeBackground) findViewById(R.id.home_background);

        mThemeManager.addListener(mHomeHeaderView.getThemeApplyListener());
        mThemeManager.addListener(mHomeHeaderContainer.getThemeApplyListener());
        mThemeManager.addListener(mBackground.getThemeApplyListener());
        StartupSpeedStats.getInstance().recordInitFeedHeaderEnd();
        if (logger!= null) {
            logger.addTimePoint(35);
        }
    }

    private void registerDrawerListener() {
        // Called only from initFeedContent, so drawer state events are observed only after the
        // feed flow has started.
        mDrawerView.setDrawerListener(new DrawerStateListener(this));
    }

    /**
     * Does its work only after the feed flow and the first draw are done. Before that it re-arms
     * the draw hook so a later draw finishes setup, and handleSecondDraw then calls back here.
     * mResumeHander keeps the body from running twice between pauses.
     */
    @Override
    public void onResume() {
        mPaused = false;
        if (mFeedViewInited && mFirstDrawDone) {
            if (DEBUG) {
                Log.i(TAG, "HomeView onResume");
            }
            SessionManager.getInstance().refreshSessionIfExpired();
            SessionManager.getInstance().generateSessionToken();
            FlowSpeedLogger logger = null;
            if (FlowSpeedLoggerHolder.hasInstance()) {
                logger = FlowSpeedLoggerHolder
                        .getInstance(getContext().getApplicationContext());
                if (logger != null) {
                    logger.addTimePoint(36);
                }
            }

            if (!mResumeHander) {
                mResumeHander = true;

                if (isHomeSelected()) {
                    // mMainFragment is non-null here because isHomeSelected has already checked
                    // it.
                    Activity activity = mMainFragment.getAndroidActivity();
                    if (activity != null && activity instanceof MainActivity) {
                        StatusBarUtils.setLightMode(activity, false);
                    }
                }

                Intent welcomeIntent = ((Activity)getContext()).getIntent();
                String dynamicId = null;
                if ((welcomeIntent != null) && (welcomeIntent.getData() != null)) {
                    String scheme = welcomeIntent.getData().getScheme() + "://";
                    if (scheme.equals(CHINA_SCHEME + "://")) {
                        dynamicId =  welcomeIntent.getStringExtra(KEY_WIDGET_DING_ID);
                    }
                }
                // Blanking the extra means a later resume with the same intent reads an empty
                // value.
                if (!TextUtils.isEmpty(dynamicId)) {
                    welcomeIntent.putExtra(KEY_WIDGET_DING_ID, "");
                }

                StatisticsHelper.onEvent(getContext(), "020102");

                resumeHeader();
                if (mThemeManager != null) {
                    mThemeManager.requestRefresh();
                }
                if (mBanner != null) {
                    mBanner.onResume();
                }
                // Posted, so the update check runs after the current message instead of inside the
                // resume call.
                post(new UpdateCheckRunnable(this));

                showBuoyIfNeeded();
                showTextLinkIfNeeded();
                if (DEBUG) {
                    Log.d("SubScribeNewsObservable", "HomeFeedView register listener" );
                }
                if (mFeedTab != null) {
                    mFeedTab.onHideStart();
                }
                if (mHomeHeaderView != null) {
                    mHomeHeaderView.onResume();
                }
                String type = "home";
                // Scroll state 2 is reported as "feed"; any other state, 1 included, is reported
                // as "home".
                if (mScrollView != null && 2 == mScrollView.getCurrentState()) {
                    type = "feed";
                }
                // Two resumes in the same millisecond report once; the time is then refreshed for
                // the next comparison.
                if(mLastResumeTime != System.currentTimeMillis()){
                    reportTabSwitch(type);
                }
                mLastResumeTime = System.currentTimeMillis();

                // Skipped on the first resume. On later ones, a mini player that is showing is
                // re-attached without stats or animation.
                if (!mFirstResume && MiniPlayerView.getInstance().isShow()) {
                    addMiniPlayer(false, false);
                }
                if (logger != null) {
                    logger.addTimePoint(37);
                }
                mFirstResume = false;
            }
        } else {
            resetDrawCountIfNotInited();
        }
    }

    /**
     * Only weekly or daily builds get the flag view, appended at the end of the child list as it
     * stands at that moment. Its text depends on which build type matched, checking weekly first.
     */
    private void showBuildFlag() {
        if (Utility.isWeekly() || Utility.isDaily()) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View weeklyView = inflater.inflate(R.layout.home_weekly_falg_layout, null);
            addView(weeklyView, -1);

            if (Utility.isWeekly()) {
                TextView flagView = (TextView)weeklyView.findViewById(R.id.weekly_flag);
                flagView.setText(getContext().getString(R.string.weekly_build_flag));
            } else {
                TextView flagView = (TextView)weeklyView.findViewById(R.id.weekly_flag);
                flagView.setText(getContext().getString(R.string.daily_build_flag));
            }
        }
    }

    /**
     * If the buoy is already shown, it is hidden once its end time has passed and the method
     * returns. Otherwise, unless a preference marks it offline or out of date, a new view is built
     * and added. Example: an mBuoyEndTime of "1000" gives an end of 1,000,000 ms, long past, so a
     * shown buoy is hidden.
     */
    private void showBuoyIfNeeded() {
        // 两种状态下，不重新展示：
        // 1.右下角的红包正在显示
        // 2.已下线
        boolean isShowing = false;
        try {
            if (mBuoyView != null && mBuoyView.getVisibility() == VISIBLE
                    && -1 != indexOfChild(mBuoyView)) {
                if (DEBUG) {Log.v(TAG, "红包isShowing");}
                isShowing = true;
                long now = System.currentTimeMillis();
                // isShowing is already true here, so an end time that fails to parse, the empty
                // default included, keeps the shown buoy and skips rebuilding it.
                long endTime = Long.valueOf(mBuoyEndTime) * 1000L;
                if (now > endTime) {
                    mBuoyView.setVisibility(GONE);
                    return;
                }
            }
        } catch (NumberFormatException e) {
            if (DEBUG) {
                Log.v(TAG, "红包结束时间不能转换成整数");
            }
        }
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(SearchBoxApp
                .getAppContext());
        // Only the exact string "true" blocks showing; a missing key reads as "" and allows it.
        String offlinekeyValue = sp.getString("HOME_BUOY_OFF_LINE_KEY", "");
        String timeOuttKeyValue = sp.getString("HOME_BUOY_OUT_OF_DATE_SP_KEY", "");
        if (!(offlinekeyValue.equals("true") || timeOuttKeyValue.equals("true")) && !isShowing) {
            long start = System.currentTimeMillis();
            if (mBuoyManager == null) {
                mBuoyManager = new HomeBuoyView();
            }
            // A null view leaves mBuoyView and mBuoyEndTime unchanged.
            FrameLayout buoyView = (FrameLayout) mBuoyManager.createView(null, false);
            if (buoyView != null) {
                mBuoyView = buoyView;
                addBuoyView();
                mBuoyEndTime = mBuoyManager.getEndTime();
            }
            long end = System.currentTimeMillis();
            if (DEBUG) {
                System.out.println("加载红包 time millis: " + (end - start));
            }
        }
    }

    /**
     * Same rules as showBuoyIfNeeded, except that the link counts as shown by its presence in the
     * header combo rather than by a child index.
     */
    private void showTextLinkIfNeeded() {
        // 两种状态下，不重新展示：
        // 1.文字链正在显示
        // 2.已下线
        boolean isShowing = false;
        try {
            if (mTextLinkView != null && mTextLinkView.getVisibility() == VISIBLE
                    && mFeedContainer != null && mFeedContainer.containsInHeaderCombo(mTextLinkView)) {
                if (DEBUG) {Log.v(TAG, "文字链isShowing");}
                isShowing = true;
                long now = System.currentTimeMillis();
                // As with the buoy, a non-numeric end time is caught with isShowing already true,
                // so the shown link stays and no new one is built.
                long endTime = Long.valueOf(mTextLinkEndTime) * 1000L;
                if (now > endTime) {
                    mTextLinkView.setVisibility(GONE);
                    return;
                }
            }
        } catch (NumberFormatException e) {
            if (DEBUG) {
                Log.v(TAG, "文字链结束时间不能转换成整数");
            }
        }
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(SearchBoxApp
                .getAppContext());
        String timeOuttKeyValue = sp.getString("HOME_TEXT_LINK_ITEM_OUT_OF_DATE_SP_KEY", "");
        String offlinekeyValue = sp.getString("HOME_TEXT_LINK_OFF_LINE_KEY", "");
        if (!(timeOuttKeyValue.equals("true") || offlinekeyValue.equals("true")) && !isShowing ) {
            long start = System.currentTimeMillis();
            if (mTextLinkManager == null) {
                // The manager and its close listener are created once and reused on every later
                // call.
                mTextLinkManager = new HomeTextLinkItem(true);
                mTextLinkManager.setCloseListener(new PanelClickListener(this));
            }
            View textLinkView = mTextLinkManager.getView(null, false);
            if (textLinkView != null) {
                mTextLinkView = textLinkView;
                showTextLink();
                mTextLinkEndTime = mTextLinkManager.getEndTime();
            }
            long end = System.currentTimeMillis();
            if (DEBUG) {
                System.out.println("加载文字链 time millis: " + (end - start));
            }
        }
    }


    /**
     * 显示更新弹窗
     */
    final void showPendingUpdate() {
        // Shows a dialog that showUpdateDialog deferred, then clears the flag; does nothing when
        // none is pending.
        if (mPendingUpdateDialog) {
            showUpdateDialog();
            mPendingUpdateDialog = false;
        }
    }

    /**
     * Shows the dialog at once if the resume body has run; otherwise only records it in
     * mPendingUpdateDialog.
     */
    final void showUpdateDialog() {
        if (DEBUG) {
            Log.d(TAG, "showUpdateHtmlDialog");
        }
        if (mResumeHander) {
            VersionUpdateChecker.getInstance(getContext()).showUpdateDialog(getContext());
        } else {
            mPendingUpdateDialog = true;
        }
    }

    public boolean isHomeSelected() {
        // False while no host fragment has been set.
        return mMainFragment != null && mMainFragment.isHome();
    }

    /**
     * Animates the scroll from its current offset to 0 over 200 ms, and the update listener gets
     * each interpolated value. It returns false, without animating, when the scroll view is
     * missing or its handleBackPressed returns true. Example: starting at scrollY 900, the
     * animator yields values from 900 down to 0.
     */
    public boolean animateScrollToTop() {
        boolean ret = true;
        if (mScrollView != null && !mScrollView.handleBackPressed()) {
            if (SearchBoxApp.GLOBAL_DEBUG) {
                Log.d(TAG, "mHomdScrollView.getScrollY = " + mScrollView.getScrollY());
            }
            ValueAnimator flowToHome = ValueAnimator.ofInt(mScrollView.getScrollY(), 0);
            flowToHome.addUpdateListener(new ScrollAnimatorUpdateListener(this));
            flowToHome.setDuration(200L);
            flowToHome.addListener(new ScrollAnimatorListener(this));
            flowToHome.start();
        } else {
            ret = false;
        }
        return ret;
    }

    /**
     * Jumps to vertical offset 0 with no animation, keeping the feed container's horizontal
     * scroll, with scroll state 2 during the jump and 0 after it. It then switches the feed tab to
     * the feed in page mode 1, and returns false under the same condition as animateScrollToTop.
     */
    public boolean snapToFeed() {
        boolean ret = true;
        if (mScrollView != null && !mScrollView.handleBackPressed()) {
            mScrollView.setScrollState(2);
            mScrollView.scrollTo(mFeedContainer.getScrollX(), 0);
            mScrollView.setState(0);
            mScrollView.setScrollState(0);
            if(mFeedTab != null){
                mFeedTab.switchToFeed();
                mFeedTab.setPageMode(1);
            }
        } else {
            ret = false;
        }
        return ret;
    }

    /**
     * Shows the feed tab with the tab bar in page mode 2, enables swiping, and logs event "59"
     * with the session timestamp and token. If building the JSON fails, an empty payload is sent.
     */
    public void onFeedEntered() {
        if(mFeedTab != null && mFeedTab.getViewPager() != null){
            mFeedTab.onShow(mSlidingTab);
            mFeedTab.setPageMode(2);
            mFeedTab.setSwipeEnabled(true);
        }
        String entranceFrom = "";
        try {
            entranceFrom = new JSONObject()
                    .put("session_id", SessionManager.getInstance().getSessionTimestamp())
                    .put("click_id", SessionManager.getInstance().getSessionToken())
                    .toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UbcStatistics.onEvent("59", entranceFrom);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While either flag is set, every event is intercepted and children receive none.
        return mBlockHomeTouch || mSuppressTouch || super.onInterceptTouchEvent(ev);
    }

    public boolean keyUp(int keyCode, KeyEvent event) {
        // True only when the feed tab consumes the key; false when it is missing.
        if(mFeedTab != null && mFeedTab.onKeyUp(keyCode, event)) return true;
        return false;
    }

    /**
     * Handles back only in scroll states 1 and 2. It logs a "clickReturnKey" event and lets the
     * feed tab handle back first; only if the tab declines does it scroll to the top. Any other
     * key or state returns false. mScrollView is used without a null check, so inflation must have
     * run.
     */
    public boolean keyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK
                && (mScrollView.getCurrentState() == 2 || mScrollView.getCurrentState() == 1)) {
            JSONObject object = new JSONObject();
            try{
                object.put("type", "clickReturnKey");
            }catch (JSONException e){
                e.printStackTrace();
            }
            UbcStatistics.onEvent("63", object.toString());
            if ((mFeedTab != null && mFeedTab.onBackPressed())||animateScrollToTop()) {
                ret = true;
            }
        }
        return ret;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onPause() {
        mPaused = true;
        if (DEBUG) {
            Log.i(TAG, "HomeView onPause");
        }
        // Clearing this lets the next onResume run its full body again.
        mResumeHander = false;
        if (mHomeHeaderView != null) {
            mHomeHeaderView.onPause();
        }
        if (mHomeHeaderContainer != null) {
            mHomeHeaderContainer.onPause();
        }
        if(mFeedTab != null){
            mFeedTab.onHideEnd();
        }
        if (mBanner != null) {
            mBanner.onPause();
        }
        if (DEBUG) {
            Log.d("SubScribeNewsObservable", "HomeFeedView unregister listener" );
        }
    }

    @Override
    public void onDestroy() {
        // Drops every bus subscription of this view and releases the shared managers and caches,
        // resetting the feed tab last.
        VersionUpdateChecker.getInstance(SearchBoxApp.getAppContext()).unregisterHtmlCompleteListener();
        RxBus.unregisterAll(this);
        MainTabManager.clear(getContext());
        NavigationCacheManager.clearCache();
        if (mBuoyManager != null) {
            mBuoyManager.onDestroy();
        }
        BuoyDataManager.release();
        HomeTextLinkManager.release();
        if(mFeedTab != null){
            mFeedTab.onReset();
        }
    }

    @Override
    public void setMainFragment(MainPageHost mainFragment) {
        mMainFragment = mainFragment;
    }

    /**
     * mDrawCount starts at -1, so no draw is acted on until this sets it to 0. postInvalidate asks
     * for a redraw, and dispatchDraw then sees the 0 and fires its hook once.
     */
    public void resetDrawCount() {
        mDrawCount = 0;
        postInvalidate();
    }

    /**
     * Retries the feed flow start now that a draw has happened; does nothing once the flow has
     * started.
     */
    final void onFirstDrawDispatched() {
        if(DEBUG) {
            Log.d(TAG, "onFirstDrawDispatched");
        }
        if(!mFeedViewInited) {
            tryInitFeedFlow();
        }
    }

    /**
     * Runs only after the feed flow has started. It builds the float view if needed, tells the
     * host the UI is ready (mMainFragment must be set), and resumes unless paused. It then
     * finishes the speed log with the city code and network type, uploads it and releases the
     * holder, so later calls skip that block.
     */
    final void handleSecondDraw() {
        if (mFeedViewInited) {
            initFloatViewIfNeed("onSecondDrawDispatched");
            mMainFragment.notifyInitialUIReady();
            if(!mPaused){
                onResume();
            }
            Context context = getContext();
            if(context != null && FlowSpeedLoggerHolder.hasInstance()){
                FlowSpeedLogger logger = FlowSpeedLoggerHolder.getInstance(context.getApplicationContext());
                if(logger != null) {
                    SearchBoxLocationManager.LocationInfo info = SearchBoxLocationManager.getInstance(context)
                            .getLocationInfo();
                    String net = UrlProcessor.getInstance(context).getNetType();
                    logger.putExtra("cc",info != null ? info.cityCode : "");
                    logger.putExtra("net", net);
                    logger.setContext(context);
                    logger.end();
                    logger.upload();
                    FlowSpeedLoggerHolder.releaseInstance();
                }
            }
        }
    }

    /**
     * Starts the feed flow once data is ready, the flow has not started and the first draw is
     * done. Several places call it, and whichever makes the last condition true starts the flow.
     * Example: with cached channels mFeedInited is true at inflation, the first draw sets
     * mFirstDrawDone, and the call from onFirstDrawDispatched starts it.
     */
    private void tryInitFeedFlow() {
        if(mFeedInited && !mFeedViewInited && mFirstDrawDone) {
            initFeedFlow();
        }
    }

    private void initFeedFlow() {
        FlowSpeedLogger logger = null;
        if (FlowSpeedLoggerHolder.hasInstance()){
            logger = FlowSpeedLoggerHolder.getInstance(getContext().getApplicationContext());
            if (logger!= null)
            {
                logger.addTimePoint(30);
            }
        }
        if (!mFeedViewInited) {
            if (DEBUG) {Log.i(TAG, "initFeedFlow");}
            StartupSpeedStats.getInstance().recordInitFeedFlowStart();
            initFeedContent();
            // Set before resetDrawCount, so the next counted draw takes the post-init branch in
            // dispatchDraw.
            mFeedViewInited = true;
            resetDrawCount();
            invalidate();
            reportNextDraw();
            if (logger!= null) {
                logger.addTimePoint(32);
            }
            StartupSpeedStats.getInstance().recordInitFeedFlowEnd();
        }
    }

    /**
     * Sets the private mReportNextDraw flag of the root view's parent via reflection.
     */
    private void reportNextDraw() {
        // Nothing happens when the root view has no parent, as before attachment; every reflection
        // failure is swallowed and printed only in debug.
        View root = getRootView();
        if (root != null) {
            ViewParent parent = root.getParent();
            if (parent != null) {
                Class<?> clazz = parent.getClass();
                try {
                    Field field = clazz.getDeclaredField("mReportNextDraw");
                    field.setAccessible(true);
                    field.set(parent, true);
                } catch (NoSuchFieldException e) {
                    if(DEBUG) {
                        e.printStackTrace();
                    }
                } catch (IllegalAccessException e) {
                    if(DEBUG) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    if(DEBUG) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void initFeedContent() {
        // Registers the drawer listener and loads the banner at most once. When the user profile
        // is forbidden the banner is skipped but the flag is still set, so this path never tries
        // again.
        if(mInitBannerDone == false) {
            registerDrawerListener();
            if(mFeedContainer != null) {
                if(!SearchBoxConfig.isUserProfileForbidden()) {
                    loadSlideBanner(mFeedContainer);
                } else if(DEBUG) {
                    Log.d("profile", "debug for speed: forbidden top banner");
                }
            }
            mInitBannerDone = true;
        }
    }

    /**
     * Builds the floating search box and the tab bar once, stacked in a vertical LinearLayout that
     * is added as a child. This is also where mSlidingTab is created and bound to the feed pager.
     * mFeedTab, mHomeHeaderView and mScrollView must already be set, and the type argument is only
     * logged.
     */
    final void initFloatViewIfNeed(String type) {
        if (mFloatView == null) {
            if (DEBUG) {
                android.util.Log.i(TAG, "initFloatViewIfNeed: type " + type);
            }
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View floatViewRoot =
                    inflater.inflate(R.layout.home_feed_float_searchbox_tab, null);

            mFloatSearchBox = (SearchBoxView) floatViewRoot.findViewById(R.id.home_searchbox_view_float);
            mFloatSearchBox.setFloatMode(true);
            mFloatSearchBox.setSource("app_home_voice");
            // The voice input view is added only when the "voice_icon_show" switch is on; the
            // default is off.
            if (ABTestManager.getInstance().getSwitch("voice_icon_show",false)) {
                mFloatSearchBox.addVoiceInputView();
            }

            View searchBoxViewFloat = floatViewRoot.findViewById(R.id.baidu_searchbox);
            if (searchBoxViewFloat != null) {
                searchBoxViewFloat.setTag("FLOAT_VIEW_TAG");
            }
            mFloatView = new LinearLayout(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mFloatView.setLayoutParams(layoutParams);
            ((LinearLayout) mFloatView).setOrientation(LinearLayout.VERTICAL);
            mSlidingTab = new TabBarView();
            View tabView = mSlidingTab.createView(getContext());
            tabView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.home_tab_height)));
            mSlidingTab.setViewPager(mFeedTab.getViewPager());
            ((LinearLayout) mFloatView).addView(floatViewRoot);
            ((LinearLayout) mFloatView).addView(tabView);
            addView(mFloatView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // The manager links the floating box to the header's search box and navigation bar,
            // and starts from the scroll view's current box offset and scroll range.
            mFloatSearchBoxManager = new FloatSearchBoxManager(mFloatView, floatViewRoot, mHomeHeaderView.getSearchBoxView());
            mFloatSearchBoxManager.bindViews(tabView, mHomeHeaderView.getNavigationBar());
            mFloatView.setOnClickListener(new NoOpClickListener(this));
            mFloatSearchBoxManager.setScrollParams(true, mScrollView.getBoxScrollY(), mScrollView.getScrollRange());
        }
    }

    private void initFeedViewCallback() {
        // Connects the scroll view's scroll changes and a global-layout observer to listener
        // objects bound to this view.
        mScrollView.setOnScrollChangeListener(new ScrollEventListener(this));
        mScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutWatcher(this));
    }


    protected void onHeaderStateChanged(int state) {
        // In state 0 the scroll view moves to the top of the header logo; other states do nothing.
        if (state == 0) {
            mScrollView.scrollToBoxEdge(mHomeHeaderView.getLogo().getTop());
        }
    }

    /**
     * Runs after the children draw. While the feed flow has not started and channels are cached,
     * the stats are reported on every draw. When mDrawCount is 0, the draw sets mFirstDrawDone and
     * posts FirstDrawRunnable before init or ViewRefreshRunnable after it. It then moves
     * mDrawCount to 1, so the hook fires once per reset.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        StartupSpeedStats.getInstance().recordDraw();

        // mFeedTab is used without a null check, so inflation must have run.
        if (!mFeedViewInited && mFeedTab.hasCachedChannels()){
            if (FlowSpeedLoggerHolder.hasInstance()){
                FlowSpeedLogger logger = FlowSpeedLoggerHolder.getInstance(getContext().getApplicationContext());
                if (logger!= null)
                {
                    logger.addTimePoint(33);
                }
            }
            StartupSpeedStats.getInstance().reportStats();
        }

        if (mDrawCount == 0) {
            if (FlowSpeedLoggerHolder.hasInstance()){
                FlowSpeedLogger logger = FlowSpeedLoggerHolder.getInstance(getContext().getApplicationContext());
                if (!mFeedViewInited && logger!= null)
                {
                    logger.addTimePoint(29);
                }
            }
            mFirstDrawDone = true;
            if(mFeedViewInited) {
                // Posting runs the follow-up after this frame instead of inside the draw pass.
                post(new ViewRefreshRunnable(this));
            } else {
                post(new FirstDrawRunnable(this));
                StartupSpeedStats.getInstance().recordFirstDraw();
            }

            mDrawCount ++;
        }

    }

    private void resumeHeader() {
        if (mHomeHeaderContainer != null) {
            mHomeHeaderContainer.onResume();
        }
    }

    /**
     * State 1 reloads the banner, but only after the feed flow and the banner init have run, and
     * then restarts it. State 2 pauses the header combo, and other states are ignored.
     */
    public void onBannerRefresh(RefreshEvent event) {
        switch(event.state) {
            case 1:
                if(mFeedViewInited && mInitBannerDone) {
                    loadSlideBanner(mFeedContainer);
                }
                if(mBanner != null) {
                    mBanner.stop();
                    mBanner.start();
                }
                break;
            case 2:
                mFeedContainer.pauseHeaderCombo();
                break;
            default:
                break;
        }
    }

    public void onNavigationPositionChanged(NSNavigationPanel.PositionHolder position) {
        // Ignored while the header is missing or the event carries no position.
        if(mHomeHeaderView != null && position != null) {
            mHomeHeaderView.setNavigationOffset(position.getPosition());
        }
    }

    public void onFeedAction(EmptyHolder holder) {
        animateScrollToTop();
    }

    public void onFeedRefreshed(SourceHolder holder) {
        // Only a refresh from the default source, with cached channels present, marks the feed
        // data ready and retries the feed flow start.
        if(holder.source == SourceHolder.defaultSource && mFeedTab != null && mFeedTab.hasCachedChannels()) {
            mFeedInited = true;
            tryInitFeedFlow();
            StartupSpeedStats.getInstance().setFeedDataType(0);
        }
    }

    public void onFeedItemsUpdate(FeedListStateHolder holder) {
        // The position manager is updated for every state. State 0 builds all prefetch tasks and
        // enqueues them as one batch, and 1 cancels everything queued. State 2 enqueues each
        // position on its own, and 3 cancels, then enqueues each with an extra argument of 1.
        // Unknown states only update positions.
        FeedPositionManager.getInstance().update(holder);
        switch (holder.state) {
            case 0:
                List<LandingPrefetchTask> tasks = new ArrayList<>();
                for (ItemPosition position : holder.items) {
                    LandingPrefetchTask task = new LandingPrefetchTask(position);
                    tasks.add(task);
                }
                LandingTaskQueue.getInstance().enqueueAll(tasks);
                break;
            case 1:
                LandingTaskQueue.getInstance().cancelAll();
                break;
            case 2:
                for (ItemPosition position : holder.items) {
                    LandingTaskQueue.getInstance().enqueue(new LandingPrefetchTask(position));
                }
                break;
            case 3:
                LandingTaskQueue.getInstance().cancelAll();
                for (ItemPosition position : holder.items) {
                    LandingTaskQueue.getInstance().enqueue(new LandingPrefetchTask(position, 1));
                }
                break;
            default:
                break;
        }

    }

    /**
     * The loading view is shown only while a fetch is pending and no channels are cached; any
     * other event removes it. For cached data the scroll returns to the top unless back handling
     * consumed it. Expired data then starts a refresh, and fresh data moves the drawer.
     */
    public void onLoadingStateChanged(FlagHolder flagHolder) {
        if(flagHolder.isPending && mFeedTab != null && !mFeedTab.hasCachedChannels()) {
            if(mLoadingView == null) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                mLoadingView = inflater.inflate(R.layout.common_loading_view, null);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.home_loading_marginTop);
                layoutParams.gravity = Gravity.CENTER;
                mLoadingView.setLayoutParams(layoutParams);
                addView(mLoadingView);
            }
        } else if(mLoadingView != null) {
            removeView(mLoadingView);
            mLoadingView = null;
        }

        if(flagHolder.isCached) {
            if(mScrollView != null && !mScrollView.handleBackPressed()) {
                mScrollView.scrollTo(0, 0);
            }
            if(flagHolder.isExpired){
                performPullRefresh();
            } else if (mDrawerView != null) {
                // Example: a top drawer length of 600 and a trigger length of 200 scroll the
                // drawer to offset 400.
                mDrawerView.scrollToOffset(mDrawerView.getTopDrawerLength()-mDrawerView.getTriggerRefreshLength(), true);
            }
        }
    }

    private void performPullRefresh() {
        // Sets state 804, which onRefreshResult looks for; mFeedTab must be set.
        mCurrentState = 804;
        String from = mPullRefresh ? "6" : "4";
        mFeedTab.notifyRefresh(1, from);
        mPullRefresh = false;
    }

    public void onContainerChangedEvent(FeedContainer.ContainerChangedEvent event) {
        // Refreshes the float view now and again through a posted task.
        updateFloatView();
        postFloatViewUpdate();
    }

    private void updateFloatView() {
        if (DEBUG) {
            android.util.Log.i(TAG, "updateFloatView: ");
        }
        // Creates the float view if needed, then resends the scroll view's current box offset and
        // range to its manager.
        initFloatViewIfNeed("updateFloatView");
        mFloatSearchBoxManager.setScrollParams(true, mScrollView.getBoxScrollY(), mScrollView.getScrollRange());
    }

    /**
     * The loading view is removed for any result. For state 1, a positive retry count means
     * success. If a pull refresh was waiting (804), the header shows the count and the state
     * becomes 803, or 806 when the open drawer has reached its trigger and a new refresh starts. A
     * count of 0 or less means failure (807): header status 3 and a drawer scroll to its full top
     * length. All paths but the early return then mark the data ready and retry the feed flow.
     */
    public void onRefreshResult(StateHolder stateHolder) {
        if(mLoadingView != null) {
            removeView(mLoadingView);
            mLoadingView = null;
        }
        if (stateHolder != null
                && 1 == stateHolder.state) {
            if (stateHolder.retryCount > 0) {
                if(mDrawerView == null) {
                    // Returning here also skips setting mFeedInited below.
                    return;
                }
                if (mCurrentState == 804) {
                    mCurrentState = 803;
                    mDrawerView.setHeaderRefreshResult(
                            stateHolder.retryCount);
                    if (mDrawerView.isDrawerOpened()
                            && mDrawerView.isTriggerRefreshReached()) {
                        mCurrentState = 806;
                        mDrawerView.startRefreshing();
                    }
                }
                mRefrashSuccess = true;
            } else {
                mCurrentState = 807;
                mRefrashSuccess = false;
            }

            if (mCurrentState == 807) {
                mDrawerView.setHeaderStatus2(3);
                mDrawerView.scrollToOffset(mDrawerView.getTopDrawerLength(), false);
            }
            StartupSpeedStats.getInstance().setFeedDataType(mRefrashSuccess ? 1 : -1);
        }
        mFeedInited = true;
        tryInitFeedFlow();
    }

    @Override
    public NSNavigationPanel getNavigationBar() {
        // mHomeHeaderView must be set, so this needs inflation to have run.
        return mHomeHeaderView.getNavigationBar();
    }

    /**
     * Passes the offsets to the drawer, the header scroll helper, the banner and the float
     * manager; the helper gets (x, y, oldX, oldY) with both x values 0. Non-classic themes update
     * the float view with the header height, and the classic theme goes through onScrollChanged.
     */
    protected void onFeedFlowScrollChanged(int oldY, int y) {
        if (SearchBoxApp.GLOBAL_DEBUG) {
            Log.d(TAG, "onFeedFlowScrollChanged oldy = " + oldY + " y = " + y);
        }
        mDrawerView.onContentScrollChanged(oldY, y);
        if(mHeaderScrollHelper != null) {
            mHeaderScrollHelper.onScrollChanged(0, y, 0, oldY);
        }
        if(mBanner != null) {
            mBanner.setSize(oldY, y);
        }
        if(!ThemeDataManager.getInstance().isClassicDisplay()) {
            if (mFloatSearchBoxManager != null) {
                mFloatSearchBoxManager.updateFloatView(0, y, 0, oldY, true, mHomeHeaderView.getHeight());
            }
        } else {
            if (mFloatSearchBoxManager != null) {
                mFloatSearchBoxManager.onScrollChanged(0, y, 0, oldY);
            }
        }
    }

    /**
     * Maps the scroll state to a mode: 1 or 2 give 2, 0 gives 1, anything else 0. Going from 0
     * into 1 or 2 fires the bubble listener, reports display, enters the feed and sets the type to
     * feed. Reaching 0 disables swiping and sets home. Every change updates the float view, posts
     * the mode on the bus and reports. Example: 1 to 2 leaves the type null, and org.json drops a
     * null put, so that report has no type.
     */
    final void onScrollStateChange(int oldState, int state) {
        int mode;
        String type = null;
        if(state == 2 || state == 1){
            mode = 2;
            if (oldState == 0) {
                if(toggleBubbleListener != null) {
                    toggleBubbleListener.onBubbleToggled();
                }
                DisplayReporterManager.getReporter("1").reportFromAdapter(0, true);
                onFeedEntered();
                type = "feed";
            }
        } else if (state == 0) {
            if (mFeedTab != null && mFeedTab.getViewPager() != null) {
                mFeedTab.setSwipeEnabled(false);
            }
            mode = 1;
            type = "home";
        } else {
            mode = 0;
        }

        updateFloatView();
        RxBus.release(new SimpleStateHolder(mode));
        reportTabSwitch(type);
    }

    public void setOnToggleBubbleListener(ToggleBubbleListener listener) {
        this.toggleBubbleListener = listener;
    }

    public void onIdEventReceived(IdHolder holder) {
        // A null holder or id 0 is ignored. Id 1 scrolls to the top, id 3 runs the TTS action, and
        // other ids do nothing.
        if(holder != null && holder.id != 0) {
            switch (holder.id) {
                case 1:
                    animateScrollToTop();
                    break;
                case 3:
                    handleTtsAction();
                    break;
                default:
                    break;
            }
        }
    }

    private void handleTtsAction() {
        // Posts an EmptyMarker on the bus. It then handles the mini player or TTS only on the
        // first channel, showing a toast on any other. In both cases an installed video player
        // plugin is told to end its player.
        if (mFeedTab != null) {
            RxBus.release(new EmptyMarker());

            if (mFeedTab.isFirstChannel()) {
                handleMiniPlayerClick();
            } else {
                Toast.makeText(getContext(), R.string.music_mini_tts_unavailable, Toast.LENGTH_LONG).show();
            }

            if (VideoPlayUtil.isPluginInstalled(getContext())) {
                PluginInvoker.invokePlugin(getContext(),
                        "com.baidu.browser.videoplayer",
                        "endPlayer", "bdvideoplayer", null, null, null);
            }
        }
    }

    public static boolean getConfirmUseMobileData() {
        // The three getters return the same static flag.
        return confirmUseMobileData;
    }

    /** Same as {@link #getConfirmUseMobileData()}, as the browser asks before playing video. */
    public static boolean isMobileNetworkPlayAllowed() {
        return confirmUseMobileData;
    }

    /** Same as {@link #getConfirmUseMobileData()}, as the feed's reader asks. */
    public static boolean hasConfirmUseMobileData() {
        return confirmUseMobileData;
    }

    public static void setHasConfirmUseMobileData(boolean confirmUseMobileData) {
        // Sets the flag for every instance and every caller of the getters.
        HomeFeedView.confirmUseMobileData = confirmUseMobileData;
    }

    private void handleMiniPlayerClick() {
        // With the mini player off, TTS plays directly. With it on, an attached player that is
        // playing asks before closing, an attached idle one hides with animation, and one that is
        // not attached is added with stats and animation.
        if (!miniPlayerEnabled) {
            startTtsPlay();
        } else {
            if (MiniPlayerView.getInstance().isAttachedTo(this)) {
                if (MiniPlayerView.getInstance().isPlaying()) {
                    showCloseMiniPlayerDialog();
                } else {
                    MiniPlayerView.getInstance().hideWithAnimation();
                }
            } else {
                addMiniPlayer(true, true);
            }
        }
    }

    private void startTtsPlay() {
        // The TTS helper is created on first use and reused afterwards.
        if (mTtsDataHelper == null) {
            mTtsDataHelper = new TtsDataHelper(getContext());
        }
        mTtsDataHelper.prepareTtsDataAndRun(new MiniPlayerListener(this));
    }

    private void showCloseMiniPlayerDialog() {
        // The cancel button has no listener of its own; only the confirm button gets a click
        // listener.
        AlertDialogView.AlertDialogBuilder builder = new AlertDialogView.AlertDialogBuilder(getContext())
                .setTitle(getResources().getString(R.string.music_mini_close_title))
                .setMessage(getResources().getString(R.string.music_mini_close_message))
                .setNegativeButton(R.string.music_mini_close_dialog_cancel, null)
                .setPositiveButton(R.string.music_mini_close_dialog_ok, new MusicStopClickListener(this));
        builder.show();
    }

    final void addMiniPlayer(boolean needStat, boolean needAnim) {
        // Attaches the shared mini player at the bottom of this view. needStat also sets its mode
        // and reports a show event, and the player is set as the feed tab's scroll listener.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        MiniPlayerView.getInstance().attachToGroup(this, layoutParams, getContext(), needAnim, 1);
        if (needStat) {
            MiniPlayerView.getInstance().setMode(1);
            MusicStatHelper.reportToolEvent("player_show","minibar", MusicStatHelper.getPageSource(MiniPlayerView.getInstance().getFrom()), null);
        }
        if(mFeedTab != null) {
            mFeedTab.setScrollListener(MiniPlayerView.getInstance());
        }
    }

    public void onLoadingState(NSNavigationPanel.LoadingStateEvent event) {
        // Shows or removes a loading view on this view's parent, which must be a ViewGroup; a null
        // event is ignored.
        if(event != null) {
            if (event.isShow()) {
                String str = getResources().getString(R.string.navigation_home_view_loading_view_text);
                LoadingHelper.showLoadingView(getContext(), (ViewGroup) getParent(), str);
            } else {
                LoadingHelper.removeLoadingView((ViewGroup) getParent());
            }
        }
    }


    protected void postFloatViewUpdate() {
        // Posted, so the task runs after the current message.
        post(new ScrollToLastChildTask(this));
    }


    public TabInfo getCurrentTabInfo() {
        // Null while the feed tab has not been created.
        return mFeedTab != null ? mFeedTab.getCurrentTabInfo() : null;
    }

    /**
     * report触发首页切换流情况
     */
    private void reportTabSwitch(String entrance) {
        // Logs event "105" with the entrance type and the session timestamp and token. A null
        // entrance leaves out the type key, and a JSON failure still sends what was built up to
        // that point.
        JSONObject object = new JSONObject();
        try{
            object.put("type",entrance);
            object.put("session_id", SessionManager.getInstance().getSessionTimestamp());
            object.put("click_id", SessionManager.getInstance().getSessionToken());
        }catch (JSONException e){
            e.printStackTrace();
        }
        UbcStatistics.onEvent("105", object.toString());
    }

}
