/*
 * Hosts the home feed screen as an activity state, creating its HomeFeedToolView once and then
 * reusing it. Lifecycle calls and key events from the host are forwarded to that view. The view
 * comes into existence either through onCreateView or through getHomeFeedToolView; only the latter
 * records startup timing points. A private tag object ties this instance to the shared
 * ThemeManager from construction until onDestroy.
 */
package com.baidu.searchbox.home;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.performance.StartupSpeedStats;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.MainPageHost;
import com.baidu.searchbox.MainTabManager;
import com.baidu.searchbox.R;
import com.baidu.searchbox.introduction.manager.IntroductionMaskManager;
import com.baidu.searchbox.navigation.newnavigation.navigationrecdialog.RecDialogManager;
import com.baidu.searchbox.theme.ThemeManager;
import com.baidu.searchbox.ui.state.ActivityState;
import com.baidu.searchbox.util.speedflow.FlowSpeedLogger;
import com.baidu.searchbox.util.speedflow.FlowSpeedLoggerHolder;

public class HomeViewState extends ActivityState {
    private static final boolean DEBUG = AppRuntime.DEBUG & true;
    private static final String TAG = "HomeViewState";
    private final Context mContext;
    private HomeFeedToolView mHomeFeedToolView;
    private final MainPageHost mMainContext;
    /**
     * Identity key handed to ThemeManager.setTag in the constructor and to ThemeManager.release in
     * onDestroy, so both calls must keep using this same object.
     */
    private final Object mTag = new Object();
    private ThemeManager mThemeManager;

    public HomeViewState(MainPageHost mainContext) {
        Context context;
        Context androidActivity = mainContext.getAndroidActivity();
        // Falls back to the application context when the host has no activity, so inflation and
        // RecDialogManager always get a context.
        if (androidActivity == null) {
            context = AppRuntime.getAppContext();
        } else {
            context = androidActivity;
        }
        this.mContext = context;
        this.mMainContext = mainContext;
        this.mThemeManager = ThemeManager.getInstance();
        this.mThemeManager.setTag(this.mTag);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (DEBUG) {
            Log.i(TAG, "HomeViewState#onCreateView() ===== ");
        }
        // Reuses an existing view, for example one already made by getHomeFeedToolView, so
        // repeated calls return the same instance.
        if (this.mHomeFeedToolView == null) {
            createHomeFeedToolView(this.mContext);
        }
        return this.mHomeFeedToolView;
    }

    @Override
    public int getLaunchMode() {
        return 2;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.mHomeFeedToolView != null) {
            this.mHomeFeedToolView.onResume();
        }
        // Both managers are asked to schedule their UI on every resume, not only the first.
        IntroductionMaskManager.getInstance().scheduleShow();
        RecDialogManager.getInstance(this.mContext).scheduleShow();
        if (DEBUG) {
            Log.i(TAG, "HomeViewState#onResume() =====");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.mHomeFeedToolView != null) {
            this.mHomeFeedToolView.onPause();
        }
        if (DEBUG) {
            Log.i(TAG, "HomeViewState#onPause() =====");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The theme tag is released before the view is destroyed.
        ThemeManager.release(this.mTag);
        if (this.mHomeFeedToolView != null) {
            this.mHomeFeedToolView.onDestroy();
        }
        if (DEBUG) {
            Log.i(TAG, "HomeViewState#onDestroy() =====");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (DEBUG) {
            Log.i(TAG, "HomeViewState#onKeyDown(), keyCode = " + keyCode);
        }
        // Expects the view to exist already, because this dereferences the field directly instead
        // of calling getHomeFeedToolView.
        return this.mHomeFeedToolView.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (DEBUG) {
            Log.i(TAG, "HomeViewState#onKeyUp(), keyCode = " + keyCode);
        }
        boolean ret = false;
        // 82 is the menu key
        if (keyCode == 82) {
            // Goes through the getter, so a menu key press can create the view if it does not
            // exist yet.
            HomeFeedToolView homeFeedToolView = getHomeFeedToolView();
            if (homeFeedToolView.isFeedBarShowing()) {
                // The menu key is never reported as consumed: ret stays false even when the feed
                // bar menu is toggled.
                homeFeedToolView.toggleFeedBarMenu();
            }
        } else if (this.mHomeFeedToolView.onKeyUp(keyCode, event)) {
            ret = true;
        }
        return ret;
    }

    public HomeFeedToolView getHomeFeedToolView() {
        if (this.mHomeFeedToolView != null) {
            return this.mHomeFeedToolView;
        }
        // Timing is recorded only on the call that creates the view; later calls return early
        // above.
        StartupSpeedStats.getInstance().recordGetHomeTabStart();
        FlowSpeedLogger logger = null;
        // Points are logged only when a logger instance already exists, so every addPoint below is
        // skipped otherwise.
        if (this.mContext != null && FlowSpeedLoggerHolder.hasInstance()) {
            logger = FlowSpeedLoggerHolder.getInstance(this.mContext.getApplicationContext());
            if (logger != null) {
                logger.addPoint(24);
            }
        }
        createHomeFeedToolView(this.mContext);
        if (logger != null) {
            logger.addPoint(25);
        }
        // The third point is added only while MainTabManager has no instance.
        if (!MainTabManager.hasInstance() && logger != null) {
            logger.addPoint(26);
        }
        return this.mHomeFeedToolView;
    }

    private void createHomeFeedToolView(Context context) {
        // Inflated with a null parent, so the view is not attached here and the caller places it.
        this.mHomeFeedToolView = (HomeFeedToolView) LayoutInflater.from(context).inflate(R.layout.home_feed_tool_view, null);
        this.mHomeFeedToolView.setFragmentContext(this.mMainContext);
    }
}
