/*
 * Coordinates the main page's screen states: home, search frame, browser and multi-window, all run
 * through the StateManager base class. Each switch method starts a state, and each finish method
 * ends one and starts home without animation once no states remain. createState maps each of these
 * four classes to the instance held here, so starting by class and the identity checks (such as
 * isBrowserForeground) refer to the same objects. The constructor publishes itself as the static
 * instance, and release clears it only for the host that built it.
 */
package com.baidu.searchbox.main;

import android.content.Intent;
import android.os.Bundle;

import com.baidu.android.common.logging.Log;
import com.baidu.browser.BrowserState;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.MainPageHost;
import com.baidu.searchbox.R;
import com.baidu.searchbox.frame.SearchFrameState;
import com.baidu.searchbox.home.HomeFeedToolView;
import com.baidu.searchbox.home.HomeViewState;
import com.baidu.searchbox.search.SearchSpeedTracker;
import com.baidu.searchbox.ui.multiwindow.FromType;
import com.baidu.searchbox.ui.multiwindow.MultiWindowState;
import com.baidu.searchbox.ui.state.ActivityState;
import com.baidu.searchbox.ui.state.StateContainer;
import com.baidu.searchbox.ui.state.StateManager;

public class StateController extends StateManager {

    private static final String TAG = "StateController";

    /**
     * Combining with true leaves AppRuntime.DEBUG unchanged; this flag only gates logging.
     */
    private static final boolean DEBUG = AppRuntime.DEBUG & true;

    /**
     * Set by every constructor call, which replaces any earlier controller; cleared only by
     * release.
     */
    private static StateController sInstance;

    /**
     * Returns null before any controller is built or after release.
     */
    public static StateController getInstance() {
        if (DEBUG) {
            Log.d(TAG, "StateController#getInstance(), sInstance = " + sInstance);
        }
        return sInstance;
    }

    public static void setInstance(StateController instance) {
        if (DEBUG) {
            Log.d(TAG, "StateController#setInstance(), instance = " + instance);
        }

        sInstance = instance;
    }

    /**
     * Compares by identity, so a call from an older host does not clear a controller created later
     * for a different host.
     */
    public static void release(MainPageHost context) {
        if (sInstance != null) {
            if (context == sInstance.mMainContext) {
                sInstance = null;

                if (DEBUG) {
                    Log.d(TAG, "StateController#release(), sInstance = null =====");
                }
            } else {
                if (DEBUG) {
                    Log.d(TAG, "StateController#release(), context != sInstance.mFragmentContext, do NOT release");
                }
            }
        }
    }

    /** 主页主状态 */
    private HomeViewState mHomeViewState;

    /** 搜索态，查询输入框 */
    private SearchFrameState mSearchFrameState;

    /** 网页态 */
    private final BrowserState mBrowserState;

    /** 多窗口 */
    private MultiWindowState mMultiWindowState;

    /** 上下文 */
    private final MainPageHost mMainContext;

    /** 创建 */
    public StateController(final MainPageHost mainContext, final StateContainer container) {
        super(mainContext.getAndroidActivity(), container);
        mMainContext = mainContext;
        // Created once and never replaced, unlike the other states, so every start, finish and top
        // check uses this one object.
        mBrowserState = new BrowserState(mMainContext);
        setInstance(this);
    }

    /** 切换回主页的零状态 */
    public void switchToHome(final boolean withAnimation) {
        if (withAnimation) {
            // The transition override is set before startState so that it applies to this switch.
            overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        }

        final HomeViewState home = getHomeViewState();
        if (home != null) {
            // clearStates is given home as the state to keep, and home is then started.
            clearStatesIfNeed(home);
            startState(home, null);
        }
    }

    /** From 主页/网页等 开始切换到 搜索态 */
    public void switchToSearchFrame(final Intent serachIntent) {
        // A new SearchFrameState is built unless the current one is already on top. In that case
        // the call does nothing and the new intent is dropped. A replaced instance is not finished
        // here.
        if (mSearchFrameState == null || mSearchFrameState != getTopState()) {
            mSearchFrameState = new SearchFrameState(mMainContext);
            mSearchFrameState.setIntent(serachIntent);
            startState(mSearchFrameState, null);
        }
    }

    public void switchToMultiWindow(final FromType from) {
        // Always builds a fresh instance and overwrites the field, even if one already exists.
        mMultiWindowState = new MultiWindowState(mMainContext);
        mMultiWindowState.setFromType(from);
        startState(mMultiWindowState, null);
    }

    /** From 搜索态 开始切换到 浏览态 */
    public void switchToBrowser() {
        if (DEBUG) {
            Log.d("SearchSpeed", "switchToBrowser: start. " +
                    "open search speed: " + SearchSpeedTracker.isSpeedOptEnabled());
        }

        // The speed path needs an existing search frame; it hands the search and multi-window
        // states to the startState overload instead of finishing them here. Otherwise both are
        // finished first and then the browser is started.
        if (SearchSpeedTracker.isSpeedOptEnabled() && mSearchFrameState != null) {
            // 速度优化模式：先隐藏输入法，搜索态与多窗口态随浏览态启动一并处理
            mSearchFrameState.hideInputMethod();
            startState(mBrowserState,null,mSearchFrameState,mMultiWindowState);
        } else {
            finishState(mSearchFrameState);
            finishState(mMultiWindowState);
            startState(mBrowserState, null);
        }
    }


    /** From 搜索态, 退回主页 */
    public void finishSearchFrame() {
        final SearchFrameState oldFrame = mSearchFrameState;
        // The field is cleared before finishState, so later getTopState comparisons with it no
        // longer match the old frame.
        mSearchFrameState = null;
        finishState(oldFrame);

        // If the search frame was the last state, home is started so the manager is not left with
        // no state.
        if (getStateCount() == 0) {
            switchToHome(false);
        }
    }

    /** 多窗口 */
    public void finishMultiWindow() {
        final MultiWindowState mutiWindwoState = mMultiWindowState;
        // Field cleared first, as in finishSearchFrame, so this controller drops its reference
        // before the state is finished.
        mMultiWindowState = null;
        finishState(mutiWindwoState);
    }

    /** From 网页态, 退回主页 */
    public void finishBrowserState() {
        // Does nothing unless the browser is the top state.
        if (isBrowserForeground()) {
            overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
            finishState(mBrowserState);

            if (getStateCount() == 0) {
                switchToHome(false);
            }
        }
    }

    /** 将Intent交给浏览态处理 */
    public void handleIntentForBrowser(final Intent intent) {
        mBrowserState.handleIntent(intent);

    }

    public void handleIntentForSearch(final Intent intent) {

    }

    /**
     * 获取Home页底部View
     */
    public HomeFeedToolView getHomeToolView() {
        final HomeViewState home = getHomeViewState();
        // getHomeViewState builds a home state when none exists, so this call can create one.
        return home != null ? home.getHomeFeedToolView() : null;
    }

    public BrowserState getBroswerState() {
        return mBrowserState;
    }

    /** 网页态是否在顶层 */
    public boolean isBrowserForeground() {
        // Identity check against the single browser instance.
        return getTopState() == mBrowserState;
    }

    /** 主页态是否在顶层 */
    public boolean isHomeForeground() {
        // Like getHomeToolView, this may create a HomeViewState as a side effect.
        final HomeViewState home = getHomeViewState();
        return getTopState() == home;
    }

    /** 状态Manager内的所有状态释放 */
    @Override
    public void destroy() {
        // The base class is destroyed first, then each state this controller still references gets
        // activityDestroy.
        super.destroy();

        if (mBrowserState != null) {
            mBrowserState.activityDestroy();
        }

        if (mHomeViewState != null) {
            mHomeViewState.activityDestroy();
        }

        if (mSearchFrameState != null) {
            mSearchFrameState.activityDestroy();
        }

        if (mMultiWindowState != null) {
            mMultiWindowState.activityDestroy();
        }
    }

    /***
     * @return: 判断是否需要替换掉当前窗口；
     */
    public boolean isReplaceCurWindow() {
        // Cases: home on top gives true. Search frame on top gives false only when a BrowserState
        // sits at index getStateCount() - 2, and true otherwise. Any other top state gives false.
        // Example: three states with the browser at index 1 (3 - 2) and search on top gives false.
        boolean rlt = false;

        /** 1. Topstate = HomeView; 替换当前窗口； */
        if (isHomeForeground()) {
            rlt = true;
        } else {
            if (getTopState() == mSearchFrameState) {

                /** 2. 如果搜索框前一个是Browser Frame
                 *     那么不替换当前窗口
                 * */
                int browIndex = getStateIndex(BrowserState.class);
                // A negative index means no BrowserState was found, which falls to true.
                if (browIndex >= 0 && browIndex == getStateCount() - 2) {
                    rlt = false;
                } else {
                    rlt = true;
                }
            }
        }

        return rlt;
    }

    public boolean isSearchFromHome() {
        // True only when the search frame is on top and a HomeViewState is at index
        // getStateCount() - 2; for example, two states with home at 0 gives true.
        if (getTopState() == mSearchFrameState) {
            int homeIndex = getStateIndex(HomeViewState.class);
            if (homeIndex >= 0 && homeIndex == getStateCount() - 2) {
                return true;
            }
        }
        return false;
    }

    /** 网页态在顶层且无窗口时关闭，必要时回到主页 */
    public void closeBrowserIfNeed() {
        if (getTopState() == mBrowserState) {
            // Only an on-top browser with no windows is closed, and home is started if it was the
            // last state.
            if (mBrowserState.isWindowEmpty()) {
                finishState(mBrowserState, false);

                if (getStateCount() == 0) {
                    switchToHome(false);
                }
            }
        }
    }

    public void startNewState(Class<? extends ActivityState> state, Bundle bundle,
                              boolean animation) {
        if (animation) {
            // Slides in from the right, the reverse of the home switch, which slides in from the
            // left.
            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
        startState(state, bundle);
    }

    /** 获取HomeViewState实例，若不存在则进行创建 */
    private HomeViewState getHomeViewState() {
        // A destroyed home state is dropped and rebuilt, so this method never returns null or a
        // destroyed instance.
        if (mHomeViewState != null && mHomeViewState.isDestroyed()) {
            if (DEBUG) {
                Log.i(TAG, "  StateController#getHomeViewState(),  mHomeViewState is destroyed, create a new one!!!");
            }
            mHomeViewState = null;
        }
        if (mHomeViewState == null) {
            mHomeViewState = new HomeViewState(mMainContext);
        }
        return mHomeViewState;
    }

    /** 清理exceptState以外的所有状态 */
    private void clearStatesIfNeed(final ActivityState exceptState) {
        if (DEBUG) {
            Log.i(TAG, "  StateController#clearStatesIfNeed(),  clear states, exceptState = " + exceptState);
        }

        clearStates(exceptState);
    }

    public MainPageHost getMainContext() {
        return mMainContext;
    }

    @Override
    protected ActivityState createState(final Class<? extends ActivityState> cls) {
        ActivityState state;

        if (cls == HomeViewState.class) {
            state = getHomeViewState();
        } else if (cls == BrowserState.class) {
            state = mBrowserState;
        } else if (cls == SearchFrameState.class) {
            if (mSearchFrameState == null) {
                mSearchFrameState = new SearchFrameState(mMainContext);
            }
            state = mSearchFrameState;
        } else if (cls == MultiWindowState.class) {
            if (mMultiWindowState == null) {
                mMultiWindowState = new MultiWindowState(mMainContext);
            }

            state = mMultiWindowState;
        } else {
            state = super.createState(cls);
        }
        return state;
    }
}
