/*
 * Hosts the main screen as a fragment whose content is driven by a StateController. onCreate
 * inflates the layout, builds the controller over the content frame, then picks home, browser, a
 * tab or the search frame from the launch intent or, after recreation, from saved state that is
 * not older than a configurable limit. Most other methods forward to the controller after a null
 * check, and the lifecycle callbacks pause, resume, save and destroy it in step with the fragment.
 * Browser and search intents may pause the controller instead of resuming it when they carry
 * search prefetch data.
 */
package com.baidu.searchbox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.android.common.logging.Log;
import com.baidu.browser.Browser;
import com.baidu.browser.BrowserState;
import com.baidu.browser.search2.PrefetchData;
import com.baidu.performance.StartupSpeedStats;
import com.baidu.searchbox.home.HomeFeedToolView;
import com.baidu.searchbox.main.StateController;
import com.baidu.searchbox.net.NetConfigStore;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.schemedispatch.SchemeUtility;
import com.baidu.searchbox.ui.TargetView;
import com.baidu.searchbox.ui.multiwindow.FromType;
import com.baidu.searchbox.ui.state.StateContainer;
import com.baidu.searchbox.util.Utility;
import com.baidu.searchbox.util.speedflow.FlowSpeedLogger;
import com.baidu.searchbox.util.speedflow.FlowSpeedLoggerHolder;

public class MainFragment extends BaseFragment implements MainPageHost, StateContainer {

    /**
     * Mirrors the global debug flag; the & true leaves its value unchanged.
     */
    private static final boolean DEBUG = AppConfig.GLOBAL_DEBUG & true;
    public static final String FRAGMENT_TAG = "Main";

    private static final String TAG = "MainFragment";
    /**
     * These three bundle keys are written in onSaveInstanceState and read back in onCreate to
     * decide whether to restore the browser.
     */
    private static final String STATE_IS_BROWSER = "maint_state_is_browser";
    private static final String STATE_HAS_BROWSER = "maint_state_has_browser";
    private static final String STATE_SAVE_TIME = "maint_state_save_time";
    /**
     * Default restore window in minutes: 5 * 60 = 300 minutes, or five hours. The "btoh_min"
     * config value can replace it.
     */
    private static final int STATE_ABADON_BROWSER_DURATION_IN_MINUTES = 5 * 60;

    public static final String INTENT_EXTRA_KEY_IS_INITIAL_INTENT = "is_initial_intent";

    /**
     * The controller of the states shown in this fragment.
     */
    public StateController mStateController;
    private FrameLayout mContentView;
    private View mRootView;
    private TargetView mCurrentFrame = TargetView.NONE;

    /**
     * One-shot flag set by notifyInitialUIReady so the host's UI initialisation runs at most once
     * per fragment.
     */
    private boolean mHasNotifiedInitialUIReady = false;

    /**
     * Adds a new instance under FRAGMENT_TAG to the activity's content root.
     * commitAllowingStateLoss lets this proceed even after the activity state was saved.
     * executePendingTransactions applies the add before the instance is returned.
     */
    public static MainFragment newMainFragment(FragmentActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        MainFragment mainfragment = new MainFragment();

        FragmentTransaction ft = fm.beginTransaction();
        ft.add(android.R.id.content, mainfragment, MainFragment.FRAGMENT_TAG);
        ft.commitAllowingStateLoss();
        fm.executePendingTransactions();

        return mainfragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public FrameLayout getStateContainer() {
        return mContentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Starts the startup timing bracket that recordMainFragEnd closes at the end of onCreate.
        StartupSpeedStats.getInstance().recordMainFragStart();
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();

        FlowSpeedLogger mFlowSpeedLogger = null;
        // A logger is only fetched when the holder already has an instance; none is created here.
        if (FlowSpeedLoggerHolder.hasInstance()) {
            mFlowSpeedLogger = FlowSpeedLoggerHolder.getInstance(
                    activity.getApplicationContext());
            if (mFlowSpeedLogger != null) {
                mFlowSpeedLogger
                        .addPoint(18);
            }
        }

        // The root view is inflated here rather than in onCreateView. That way the content frame
        // exists before the controller is built and before the first state is switched in below.
        // onCreateView later returns this same view.
        LayoutInflater inflater = getLayoutInflater(savedInstanceState);
        mRootView = inflater.inflate(R.layout.main_fragment, null);
        mContentView = (FrameLayout) mRootView
                .findViewById(R.id.main_fragment_content);
        if (mContentView != null) {
            mContentView.setPersistentDrawingCache(ViewGroup.PERSISTENT_ANIMATION_CACHE);
        }

        // The controller must exist before the switch below, since each switch method does nothing
        // while it is null.
        mStateController = new StateController(this, this);

        Intent intent = activity.getIntent();
        // The target comes from the intent first; saved state below may override it with BROWSER.
        TargetView tv = Utility.getTargetView(intent);

        if (null != savedInstanceState) {
            // A missing save time reads as 0, so the paused time equals the current epoch time,
            // far beyond any window, and nothing is restored.
            long saveTime = savedInstanceState.getLong(STATE_SAVE_TIME, 0);
            int restoreDuration = STATE_ABADON_BROWSER_DURATION_IN_MINUTES;
            try {
                // The server value replaces the 300-minute default. On a parse failure the default
                // stays in place, except that debug builds throw instead.
                restoreDuration = Integer.parseInt(
                        NetConfigStore.getConfig(activity.getApplicationContext(), "btoh_min",
                                String.valueOf(STATE_ABADON_BROWSER_DURATION_IN_MINUTES)));
            } catch (NumberFormatException e) {
                RuntimeException exception = new RuntimeException(
                        "RESTORE_HOME set by server is not a number");
                if (DEBUG) {
                    throw exception;
                }
            }
            long nowInMilliseonds = System.currentTimeMillis();
            long pausedTimeInMilliseconds = nowInMilliseonds - saveTime;
            // Example: 300 * 60000L = 18,000,000 ms. State saved 2 hours ago (7,200,000 ms) is
            // restored; state saved 6 hours ago is not. The long literal keeps the product from
            // overflowing int for large configured values. The > 0 test rejects a save time later
            // than now.
            if (pausedTimeInMilliseconds < restoreDuration * 60000L
                    && pausedTimeInMilliseconds > 0) {
                boolean isBrowser = savedInstanceState.getBoolean(STATE_IS_BROWSER, false);
                boolean hasbrowser = savedInstanceState.getBoolean(STATE_HAS_BROWSER, false);
                // Only when the browser was in front does the controller restore its states, and
                // the target is forced to BROWSER so the switch brings it forward.
                if (isBrowser) {
                    mStateController.restoreState(savedInstanceState);
                    tv = TargetView.BROWSER;
                }
            }
        }

        // switch to home or browser according to the intent
        switch (tv) {
            // NONE falls through to home, so an intent without a target opens home without
            // animation.
            case HOME:
            case NONE:
                this.switchToHome(false);
                break;

            // Both browser and search targets show the browser first, then hand it the intent.
            case BROWSER:
            case SEARCH:
                switchToBrowser();
                this.handleIntentForBrowser(intent);
                break;
            // Tab launches read the tab tag from extra_target_tab. When the launch came from a
            // notification, a statistics event is also recorded.
            case TAB:
                String tag = intent.getStringExtra("extra_target_tab");
                if (AppConfig.GLOBAL_DEBUG) {
                    Log.d(TAG, "oncreate() and tag = " + tag);
                }
                this.switchToTabByTag(tag);
                if (intent != null) {
                    boolean isPush = intent.getBooleanExtra("notification_src", false);
                    if (isPush) {
                        StatisticsHelper.recordEvent(activity, "012306");
                    }
                }
                break;
            case SEARCHFRAME:
                this.switchToSearchFrame(intent);
                break;
        }

        if (mFlowSpeedLogger != null) {
            mFlowSpeedLogger.addPoint(19);
        }

        // After the initial state is chosen, an intent that asks for a fragment has it shown
        // through a posted task.
        if (HomeFragmentSwitchUtil.hasInvokeFragment(intent)) {
            switchToFragment();
        }
        StartupSpeedStats.getInstance().recordMainFragEnd();
    }

    /**
     * Posts a MainFragmentShowTask carrying the activity's current intent. The host is cast to
     * MainActivity, so this requires that host type.
     */
    public void switchToFragment() {
        MainActivity activity = (MainActivity) getActivity();
        Intent intent = activity.getIntent();
        activity.post(new MainFragmentShowTask(this, activity, intent));
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        FlowSpeedLogger mFlowSpeedLogger = null;
        if (activity != null) {
            if (FlowSpeedLoggerHolder.hasInstance()) {
                mFlowSpeedLogger = FlowSpeedLoggerHolder.getInstance(
                        activity.getApplicationContext());
                if (mFlowSpeedLogger != null) {
                    mFlowSpeedLogger
                            .addPoint(20);
                }
            }

        }
        // Reuses the view that already exists; otherwise returns the root inflated in onCreate.
        View root = getView();
        if (root == null) {
            root = mRootView;
            // A view can have only one parent, so it is detached from any earlier container before
            // the fragment manager attaches it again.
            ViewGroup parent = (ViewGroup) root.getParent();
            if (parent != null) {
                parent.removeView(root);
            }
        }
        if (mFlowSpeedLogger != null) {
            mFlowSpeedLogger.addPoint(21);
        }
        return root;
    }

    /**
     * handle browser intent
     * @param intent
     */
    @Override
    public void handleIntentForBrowser(Intent intent) {
        if (intent != null) {
            if (intent.getData() != null) {
                // Share scheme URIs are tried first; if the scheme handler takes one, the intent
                // goes no further.
                if (SchemeUtility.handleUrlForScheme(mActivity, intent.getData().toString(),
                                 "share")) {
                    return;
                }
            }

            // Only BROWSER and SEARCH targets reach the controller; other targets are ignored
            // here.
            TargetView tv = Utility.getTargetView(intent);
            if (tv == TargetView.BROWSER || tv == TargetView.SEARCH) {
                if (mStateController != null) {
                    mStateController.handleIntentForBrowser(intent);
                    // Search prefetch data pauses the controller and skips the resume. Otherwise a
                    // paused controller is resumed after it has taken the intent.
                    if (!handlePrefetch(intent.getStringExtra("prefetch"))
                            && !mStateController.isResumed()) {
                        this.resume();
                        if (DEBUG) {
                            Log.d(TAG, "MainFragment#handleIntentForBrowser(), "
                                    + " handle intent for browser, the mStateController is paused, "
                                    + " resume it!!!");
                        }
                    }
                }
            }
        }
    }

    /**
     * handle search intent
     * @param intent
     */
    public void handleIntentForSearch(Intent intent) {
        if (intent != null) {
            mStateController.handleIntentForSearch(intent);

            // Same prefetch-or-resume rule as for browser intents, but without filtering by target
            // view.
            if (!handlePrefetch(intent.getStringExtra("prefetch"))
                            && !mStateController.isResumed()) {
                this.resume();
                if (DEBUG) {
                    Log.d(TAG, "MainFragment#handleIntentForBrowser(), "
                            + " handle intent for browser, the mStateController is paused, "
                            + " resume it!!!");
                }
            }
        }
    }

    /**
     * Returns true only when the string is non-empty, PrefetchData.fromJson yields a non-null
     * result and that result is of search type; pausing is the side effect. A null or empty string
     * returns false without parsing.
     */
    private boolean handlePrefetch(String prefetchData) {
        if (!TextUtils.isEmpty(prefetchData)) {
            PrefetchData data = PrefetchData.fromJson(prefetchData);
            if (data != null && data.isSearchType()) {
                pause();
                if (DEBUG) {
                    Log.e("SearchPrefetch", "MainFragment: handleIntentForSearch pause");
                }
                return true;
            }
        }
        return false;
    }
    /**
     * handle intent from plugin unit
     * @param intent
     */
    @Override
    public void handleIntentFromPluginUnit(Intent intent) {
        // Only PLUGIN targets are handled. The intent is then passed to the browser state if one
        // exists and is dropped otherwise.
        TargetView tv = Utility.getTargetView(intent);
        if (tv != TargetView.PLUGIN) {
            return;
        }
        if (intent != null && mStateController != null) {
            BrowserState state = mStateController.getBroswerState();
            if (state != null) {
                state.handleIntentFromPluginUnit(intent);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Records whether the browser is in front and whether a browser state exists, plus the
        // save time used for the age check in onCreate. The controller then writes its own state
        // into the same bundle.
        outState.putBoolean(STATE_IS_BROWSER, mStateController.isBrowserForeground());
        outState.putBoolean(STATE_HAS_BROWSER,
                 mStateController.hasStateClass(BrowserState.class));
        outState.putLong(STATE_SAVE_TIME, System.currentTimeMillis());
        if (mStateController != null) {
            mStateController.saveState(outState);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (DEBUG) {
            Log.i(TAG,  TAG + " onResume");
        }

        if (mStateController != null) {
            // The controller is resumed before closeBrowserIfNeed runs, with speed checkpoints
            // logged around that check.
            mStateController.resume();
        }

        FlowSpeedLogger mFlowSpeedLogger = null;
        FragmentActivity activity = getActivity();
        if (activity != null && FlowSpeedLoggerHolder.hasInstance()) {
            mFlowSpeedLogger = FlowSpeedLoggerHolder.getInstance(
                    activity.getApplicationContext());
            if (mFlowSpeedLogger != null) {
                mFlowSpeedLogger.addPoint(22);
            }
        }
        if (mStateController != null) {
            mStateController.closeBrowserIfNeed();
        }

        if (mFlowSpeedLogger != null) {
            mFlowSpeedLogger.addPoint(23);
        }
    }

    @Override
    public void onPause() {
        if (DEBUG) {
            Log.i(TAG,  TAG + " onPause");
        }
        // The base pause runs before the controller is paused.
        super.onPause();
        if (mStateController != null) {
            mStateController.pause();
        }
    }

    /**
     * Pause the fragment.
     */
    public void pause() {
        // Also called by handlePrefetch to hold the controller while search prefetch data is
        // pending; it does nothing while the controller is null.
        if (mStateController != null) {
            mStateController.pause();
        }
    }

    /**
     * Resume the fragment.
     */
    public void resume() {
        // Used by the intent handlers to wake a paused controller; it does nothing while the
        // controller is null.
        if (mStateController != null) {
            mStateController.resume();
        }
    }

    public boolean isHomeShow() {
        // Home counts as shown only when home is in front and its tool view exists.
        return isHome() && getHomeToolView() != null;
    }

    @Override
    public boolean isBrowser() {
        return mStateController != null && mStateController.isBrowserForeground();
    }

    @Override
    public boolean isHome() {
        return mStateController != null && mStateController.isHomeForeground();
    }

    @Override
    public boolean isHomeInit() {
        // Always true; home needs no separate initialisation check here.
        return true;
    }

    @Override
    public void switchToHomeTab(boolean smooth) {
        this.switchToHome(smooth);
    }

    @Override
    public void switchToHomeTab(boolean smooth, boolean toFeedTop) {
        // The feed is scrolled to its top, if its tool view exists, before switching to home.
        if (toFeedTop) {
            HomeFeedToolView feedTool = getHomeToolView();
            if (feedTool != null) {
                feedTool.gotoHomeTabTop();
            }
        }
        this.switchToHome(smooth);
    }

    @Override
    public void switchToHome(boolean smooth) {
        // Nothing happens when home is already in front; when the controller is null, isHome is
        // false and the inner check skips the call.
        if (!isHome()) {
            if (mStateController != null) {
                mStateController.switchToHome(smooth);
            }
        }
    }

    @Override
    public void finishBrowserState() {
        if (mStateController != null) {
            mStateController.finishBrowserState();
        }
    }

    public HomeFeedToolView getHomeToolView() {
        return (mStateController != null) ? mStateController.getHomeToolView() : null;
    }

    /**
     * Get the {@link Browser} instance in this fragment.
     *
     * @return The {@link Browser} instance, can be null if there's no browser created yet.
     */
    @Override
    public Browser getBrowser() {
        if (mStateController != null) {
            BrowserState broswerState = mStateController.getBroswerState();
            if (broswerState != null) {
                return broswerState.getBrowser();
            }
        }
        return null;
    }

    @Override
    public void switchToBrowser() {
        if (mStateController != null) {
            mStateController.switchToBrowser();
        }
    }

    /**
     * Following the tag to switch to the destination tab directly.
     */
    public void switchToTabByTag(String tag) {
        // Has no effect unless the home tool view exists. Otherwise it shows home without
        // animation, then maps the tag to an index and the index to a state name.
        // "DiscoveryHomeState" gives 0 and switches to "SiteNuomiState", and "PersonalCenterState"
        // gives 1 and switches to "PersonalCenterState". Any other tag gives -1 and stays on home.
        HomeFeedToolView feedTool = getHomeToolView();
        if (feedTool != null) {
            this.switchToHome(false);
            int tabIndex = 0;

            switch (tag) {
                case "DiscoveryHomeState":
                    tabIndex = 0;
                    break;

                case "PersonalCenterState":
                    tabIndex = 1;
                    break;
                default:
                    tabIndex = -1;
                    break;
            }

            switch (tabIndex) {
                case 0:
                    HomeFragmentSwitchUtil.switchState(getAndroidActivity(),
                            "SiteNuomiState", null);
                    break;

                case 1:
                    HomeFragmentSwitchUtil.switchState(getAndroidActivity(),
                            "PersonalCenterState", null);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void switchToSearchFrame(Intent intent) {
        if (mStateController != null) {
            mStateController.switchToSearchFrame(intent);
        }
    }

    @Override
    public void finishSearchFrame() {
        if (mStateController != null) {
            mStateController.finishSearchFrame();
        }
    }

    @Override
    public void finishMultiWindow() {
        if (mStateController != null) {
            mStateController.finishMultiWindow();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key events reaching a fragment that is not resumed are reported as unhandled.
        if (!isResumed()) {
            return false;
        }

        boolean ret = true;

        // The search key is always consumed and opens the search frame.
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            this.startSearch();
        } else {
            // The controller gets the key first; the base handler runs only when the controller is
            // absent or declines it.
            if (mStateController == null || !mStateController.keyDown(keyCode, event)) {
                ret = super.onKeyDown(keyCode, event);
            }
        }
        return ret;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (!isResumed()) {
            return false;
        }

        if (mStateController == null || !mStateController.keyUp(keyCode, event)) {
            return super.onKeyUp(keyCode, event);
        }
        return true;
    }

    private void startSearch() {
        // The intent targets SearchActivity with REORDER_TO_FRONT, but it is handed to the
        // controller's search frame rather than started as an activity here.
        Intent intent = new Intent();
        intent.setClass(this.getActivity(), SearchActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        switchToSearchFrame(intent);
    }

    @Override
    public void onLowMemory() {
        // The controller trims its memory before the base class handles the event.
        if (mStateController != null) {
            mStateController.lowMemory();
        }
        super.onLowMemory();
    }

    @Override
    public void onDestroyView() {
        // The controller releases its views before the base class destroys the fragment's view.
        if (mStateController != null) {
            mStateController.destroyView();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The controller is destroyed, then StateController.release is called with this fragment,
        // both before the base onDestroy.
        if (mStateController != null) {
            mStateController.destroy();
        }
        StateController.release(this);
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Focus changes are ignored while the fragment is not visible.
        if (!isVisible()) {
            return;
        }

        if (mStateController != null) {
            mStateController.windowFocusChanged(hasFocus);
        }
    }

    @Override
    public void switchToMultiWindow(FromType ft) {
        if (null != mStateController) {
            mStateController.switchToMultiWindow(ft);
        }
    }

    @Override
    public void restoreState(Bundle extras) {

    }

    @Override
    public Activity getAndroidActivity() {
        return mActivity;
    }

    @Override
    public void release() {

    }

    @Override
    public boolean isReplaceCurWindow() {
        // Reports false when there is no controller.
        return mStateController != null ? mStateController.isReplaceCurWindow() : false;
    }

    public boolean hasNotifiedInitialUIReady() {
        return mHasNotifiedInitialUIReady;
    }

    @Override
    public void notifyInitialUIReady() {
        // Runs at most once, and only when the host is MainActivity. The flag is copied to the
        // home tool view only if that view exists at this moment.
        if (!mHasNotifiedInitialUIReady && mActivity instanceof MainActivity) {
            ((MainActivity) getActivity()).initUiAndGlobalEnv();
            mHasNotifiedInitialUIReady = true;
            HomeFeedToolView feedToolView = getHomeToolView();
            if (feedToolView != null) {
                feedToolView.setHasNotifiedInitialUIReady(true);
            }
        }
    }

    @Override
    public void setVoiceViewScrolledUp() {
        if (mStateController != null) {
            // Forwarded only when a browser state exists; otherwise the call has no effect.
            BrowserState state = mStateController.getBroswerState();
            if (state != null) {
                state.setVoiceViewScrolledUp();
            }
        }
    }

    public void overridePendingTransition(int enterAnim, int exitAnim) {
        if (mStateController != null) {
            mStateController.overridePendingTransition(enterAnim, exitAnim);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity and permission results go only to the controller, and only when it exists.
        if (mStateController != null) {
            mStateController.activityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        if (mStateController != null) {
            mStateController.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
