/*
 * Manages the stack of search frame and browser states for one host. Constructing a controller
 * makes it the static instance. release clears that instance only when called by the host that
 * owns it, so destroying an older host does not drop a newer host's controller. One BrowserState
 * lasts for the controller's whole life; the search frame state is created on demand and can be
 * replaced.
 */
package com.baidu.browser.search;

import android.content.Intent;
import android.os.Bundle;

import com.baidu.android.common.logging.Log;
import com.baidu.browser.BrowserState;
import com.baidu.searchbox.MainPageHost;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.frame.SearchFrameState;
import com.baidu.searchbox.ui.state.ActivityState;
import com.baidu.searchbox.ui.state.StateContainer;
import com.baidu.searchbox.ui.state.StateManager;

public class SearchStateController extends StateManager {

    private static final boolean DEBUG = (SearchBoxApp.DEBUG & true);
    private static final String TAG = "SearchStateController";
    /**
     * Holds the most recently constructed controller, or null after its owner releases it.
     */
    private static SearchStateController sInstance;
    private BrowserState mBrowserState;
    private final MainPageHost mMainContext;
    private SearchFrameState mSearchFrameState;

    public static SearchStateController getInstance() {
        if (DEBUG) {
            Log.d(TAG, "StateController#getInstance(), sInstance = " + sInstance);
        }
        return sInstance;
    }

    public static void setInstance(SearchStateController instance) {
        if (DEBUG) {
            Log.d(TAG, "StateController#setInstance(), instance = " + instance);
        }
        sInstance = instance;
    }

    public static void release(MainPageHost context) {
        if (sInstance != null) {
            if (context == sInstance.mMainContext) {
                sInstance = null;
                if (DEBUG) {
                    Log.d(TAG, "StateController#release(), sInstance = null =====");
                }
            } else if (DEBUG) {
                Log.d(TAG, "StateController#release(), context != sInstance.mFragmentContext, do NOT release");
            }
        }
    }

    public SearchStateController(MainPageHost context, StateContainer mainContainer) {
        super(context.getAndroidActivity(), mainContainer);
        mMainContext = context;
        mBrowserState = new BrowserState(mMainContext);
        setInstance(this);
    }

    public void switchToSearchFrame(Intent intent) {
        // A new search frame is pushed unless the current one is already on top. Calling this
        // twice in a row adds nothing, but if the existing frame sits lower in the stack, a second
        // one is pushed.
        if (mSearchFrameState == null || mSearchFrameState != getTopState()) {
            mSearchFrameState = new SearchFrameState(mMainContext);
            mSearchFrameState.setIntent(intent);
            startState(mSearchFrameState, null);
        }
    }

    public void switchToBrowser() {
        // Finishes whatever search frame is current, which may be null, before bringing up the
        // shared browser state.
        finishState(mSearchFrameState);
        startState(mBrowserState, null);
    }

    public void finishSearchFrame() {
        SearchFrameState item = mSearchFrameState;
        // The field is cleared before finishing, so later calls such as switchToSearchFrame build
        // a fresh frame. If finishing leaves no states, the host activity finishes too.
        mSearchFrameState = null;
        finishState(item);
        if (getStateCount() == 0)
            mMainContext.getAndroidActivity().finish();
    }

    public void finishSearchState() {
        mMainContext.getAndroidActivity().finish();
    }

    public void handleIntentForSearch(final Intent intent) {
        mBrowserState.handleIntent(intent);
    }

    public BrowserState getBrowserState() {
        return mBrowserState;
    }

    public boolean isBrowserForeground() {
        return getTopState() == mBrowserState;
    }

    @Override
    public void destroy() {
        super.destroy();
        if (mSearchFrameState != null) {
            mSearchFrameState.activityDestroy();
        }
        if (mBrowserState != null) {
            mBrowserState.activityDestroy();
        }
    }

    public boolean isReplaceCurWindow() {
        // 如果搜索框打开
        if (getTopState() == mSearchFrameState) {
            // Browser 不在搜索框正下方时，视为新开一个窗口
            int browserIndex = getStateIndex(BrowserState.class);
            // For example, with three states and the browser at index 1, 1 == 3 - 2, so this
            // returns false. With the browser at index 0, or with no browser state at all, it
            // returns true.
            if (browserIndex < 0 || browserIndex != getStateCount() - 2) {
                return true;
            }
            return false;

        }
        return false;
    }

    public void startNewState(Class<? extends ActivityState> newStateClass, Bundle bundle, boolean anim) {
        // The transition is set before the state starts.
        if (anim) {
            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }

        startState(newStateClass, bundle);
    }

    private void clearStatesIfNeed(ActivityState exceptState) {
        if (DEBUG) {
            Log.i(TAG, "  StateController#clearStatesIfNeed(),  clear states, exceptState = " + exceptState);
        }
        clearStates(exceptState);
    }

    @Override
    protected ActivityState createState(Class<? extends ActivityState> newStateClass) {
        ActivityState state = null;
        if (newStateClass == BrowserState.class) {
            state = mBrowserState;

        } else if (newStateClass == SearchFrameState.class) {
            if (mSearchFrameState == null) {
                mSearchFrameState = new SearchFrameState(mMainContext);
            }

            state = mSearchFrameState;
        }
        return state;
    }
}
