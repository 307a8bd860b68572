/*
 * Runs a lightweight activity that holds the search frame and browser states in one frame layout,
 * driven by a SearchStateController built in onCreate. Incoming intents are routed by target view,
 * either to the browser or to the search frame. Lifecycle, key, permission, low-memory and
 * activity-result events are passed on to the controller. Home and multi-window requests end this
 * activity; home also brings MainActivity forward. The controller is paused in onStop and resumed
 * in onStart. The two download receivers are registered only between onResume and onPause.
 */
package com.baidu.browser.search;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.baidu.android.common.logging.Log;
import com.baidu.browser.Browser;
import com.baidu.browser.BrowserState;
import com.baidu.browser.search2.PrefetchData;
import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.MainActivity;
import com.baidu.searchbox.MainPageHost;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.common.util.IntentUtils;
import com.baidu.searchbox.home.HomeFeedToolView;
import com.baidu.searchbox.ui.TargetView;
import com.baidu.searchbox.ui.multiwindow.FromType;
import com.baidu.searchbox.ui.state.StateContainer;
import com.baidu.searchbox.util.Utility;

public class LightSearchActivity extends BaseActivity implements MainPageHost, StateContainer {

    private static final String TAG = "LightSearchActivity";
    private static final String STATE_HAS_BROWSER = "maint_state_has_browser";
    FrameLayout mContentView;
    SearchStateController mStateController;
    /**
     * Each receiver is created once per activity, so the same instance registered in onResume can
     * later be unregistered in onPause.
     */
    private BroadcastReceiver mVideoContinueReceiver = new VideoContinueReceiver(this);
    private BroadcastReceiver mAppCompleteReceiver = new AppCompleteReceiver(this);
    /**
     * Package-visible because both download receivers read it to decide whether to log.
     */
    static final boolean DEBUG = (SearchBoxApp.GLOBAL_DEBUG & true);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setNextPendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_fragment);
        mContentView = (FrameLayout) findViewById(R.id.main_fragment_content);
        // Must come after mContentView is set, because the controller receives this activity as
        // its StateContainer, and getStateContainer returns mContentView. Building the controller
        // also makes it the static SearchStateController instance.
        mStateController = new SearchStateController(this, this);

        // When the intent is to be skipped, nothing is handled at all, and that includes restoring
        // a saved instance state.
        if (IntentUtils.shouldSkipIntent(this)) {
        } else {
            handleIntent(getIntent(), savedInstanceState);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent, null);
    }

    /**
     * A saved bundle takes priority: the state is restored and the intent is ignored. onNewIntent
     * always passes null, so new intents are always routed by target view. SEARCH and BROWSER load
     * the intent into the browser state, while SEARCHFRAME and every other target open the search
     * frame.
     */
    private void handleIntent(Intent intent, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mStateController.restoreState(savedInstanceState);
        } else {
            TargetView targetView = Utility.getTargetView(intent);
            switch (targetView) {
                case SEARCH:
                case BROWSER:
                    handleIntentForSearch(intent);
                    break;
                case SEARCHFRAME:
                    switchToSearchFrame(intent);
                    break;
                default:
                    switchToSearchFrame(intent);
                    break;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the controller's states into the same bundle that handleIntent later passes to
        // restoreState.
        mStateController.saveState(outState);
    }

    /**
     * Loads the intent into the browser state, then resumes the controller. It skips the resume
     * when a search-type prefetch has just paused the controller, or when the controller is
     * already resumed.
     */
    public void handleIntentForSearch(Intent intent) {
        if (intent != null) {
            mStateController.handleIntentForSearch(intent);
            if (!handlePrefetch(intent.getStringExtra("prefetch")) && !mStateController.isResumed()) {
                resume();
                if (DEBUG) {
                    Log.d(TAG, "MainFragment#handleIntentForBrowser(),  handle intent for browser, the mStateController is paused,  resume it!!!");
                }
            }
        }
    }

    /**
     * Returns true only when the extra parses into a search-type PrefetchData, and in that case
     * the controller is paused. A null or empty string, a failed parse, or a non-search type all
     * return false and leave the controller as it was.
     */
    private boolean handlePrefetch(String extraString) {
        if (!TextUtils.isEmpty(extraString)) {
            PrefetchData prefetchData = PrefetchData.fromJson(extraString);
            if (prefetchData != null && prefetchData.isSearchType()) {
                mStateController.pause();
                if (DEBUG) {
                    Log.e("SearchPrefetch", "LightSearchActivity: handleIntentForSearch pause");
                }
                return true;
            }
        }
        return false;
    }

    public void resume() {
        mStateController.resume();
    }

    @Override
    public boolean isHome() {
        return false;
    }

    @Override
    public boolean isBrowser() {
        return mStateController.isBrowserForeground();
    }

    /**
     * Every home navigation, in all three forms, ignores its flags and leaves this activity
     * through goHome.
     */
    @Override
    public void switchToHome(boolean delay) {
        goHome();
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity to the front and removes any
     * activities above it in the task. This activity then finishes itself.
     */
    private void goHome() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void switchToHomeTab(boolean animationOut) {
        goHome();
    }

    @Override
    public void switchToHomeTab(boolean animationOut, boolean gotoTopAfterAnim) {
        goHome();
    }

    @Override
    public void switchToSearchFrame(Intent intent) {
        mStateController.switchToSearchFrame(intent);
    }

    @Override
    public void switchToBrowser() {
        mStateController.switchToBrowser();
    }

    @Override
    public void switchToMultiWindow(FromType fromType) {
        finish();
    }

    @Override
    public void notifyInitialUIReady() {
    }

    @Override
    public void finishSearchFrame() {
        mStateController.finishSearchFrame();
    }

    @Override
    public void finishBrowserState() {
        finish();
    }

    @Override
    public void finishMultiWindow() {
    }

    @Override
    public Activity getAndroidActivity() {
        return this;
    }

    /**
     * Returns null when the controller has no browser state.
     */
    @Override
    public Browser getBrowser() {
        BrowserState state = mStateController.getBrowserState();
        return state != null ? state.getBrowser() : null;
    }

    @Override
    public boolean isReplaceCurWindow() {
        return false;
    }

    public HomeFeedToolView getHomeToolView() {
        return null;
    }

    @Override
    public void handleIntentForBrowser(Intent intent) {
    }

    @Override
    public FrameLayout getStateContainer() {
        return this.mContentView;
    }

    /**
     * The states follow visibility rather than focus: they pause when the activity stops and
     * resume when it starts again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        mStateController.pause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mStateController.resume();
    }

    /**
     * Registration here must stay paired with unregistration in onPause. unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered.
     */
    @Override
    public void onResume() {
        super.onResume();
        registerVideoDownloadReceiver();
        registerAppDownloadReceiver();
    }

    @Override
    public void onPause() {
        if (DEBUG) {
            Log.i(TAG, "MainFragment onPause");
        }
        unregisterVideoDownloadReceiver();
        unregisterAppDownloadReceiver();
        super.onPause();
    }

    private void registerVideoDownloadReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.baidu.searchbox.download.VIDEO_CONTINUE");
        registerReceiver(this.mVideoContinueReceiver, filter);
    }

    private void unregisterVideoDownloadReceiver() {
        unregisterReceiver(this.mVideoContinueReceiver);
    }

    private void registerAppDownloadReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.baidu.searchbox.download.APP_COMPLETE");
        // Once a scheme is set, the filter matches only intents whose data URI uses the downloadid
        // scheme, so APP_COMPLETE broadcasts without data are not received.
        intentFilter.addDataScheme("downloadid");
        registerReceiver(this.mAppCompleteReceiver, intentFilter);
    }

    private void unregisterAppDownloadReceiver() {
        unregisterReceiver(this.mAppCompleteReceiver);
    }

    @Override
    public void onDestroy() {
        // Views are torn down before the controller's states are destroyed. release then clears
        // the static controller only if it still belongs to this activity.
        mStateController.destroyView();
        mStateController.destroy();
        SearchStateController.release(this);
        super.onDestroy();
    }

    @Override
    public void setVoiceViewScrolledUp() {
        // getBrowserState is not null here, because the controller creates its browser state in
        // its constructor and never clears it.
        mStateController.getBrowserState().setVoiceViewScrolledUp();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mStateController.activityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean isHomeInit() {
        return false;
    }

    @Override
    public void handleIntentFromPluginUnit(Intent intent) {
    }

    @Override
    public void onLowMemory() {
        mStateController.lowMemory();
        super.onLowMemory();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        // The search key always opens a fresh search frame and is reported as consumed. Other keys
        // go to the controller first and fall back to the default handling only when it does not
        // consume them.
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            startSearch();
        } else {
            if (!mStateController.keyDown(keyCode, event))
                ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Same order as onKeyDown: the controller gets the first chance, then the default
        // handling.
        boolean handled = mStateController.keyUp(keyCode, event);
        if (!handled) {
            handled = super.onKeyUp(keyCode, event);
        }
        return handled;
    }

    private void startSearch() {
        // The empty intent opens the search frame with no extras.
        switchToSearchFrame(new Intent());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mStateController.windowFocusChanged(hasFocus);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The controller sees the permission result before the default handling.
        mStateController.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void restoreState(Bundle bundle) {
    }

    @Override
    public void release() {
    }
}
