package com.baidu.searchbox;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Activity lifecycle callbacks that also tell when the app as a whole comes to the foreground
 * (its first activity starts) and goes to the background (its last started activity stops).
 * Subclasses override the hooks they need; each lifecycle method is empty here but for the count.
 */
public class ForegroundCallbacks implements Application.ActivityLifecycleCallbacks {

    /** Activities started and not yet stopped. */
    private int mStartedCount = 0;

    /** Called when the app comes to the foreground; calls {@link #onForeground}. */
    public void onBackgroundToForeground(Activity activity) {
        onForeground(activity);
    }

    /** Called when the app goes to the background; calls {@link #onBackground}. */
    public void onForegroundToBackground(Activity activity) {
        onBackground(activity);
    }

    public void onForeground(Activity activity) {
    }

    public void onBackground(Activity activity) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mStartedCount++;
        if (mStartedCount == 1) {
            onBackgroundToForeground(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (mStartedCount > 0) {
            mStartedCount--;
            if (mStartedCount == 0) {
                onForegroundToBackground(activity);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
