/*
 * Stand-in for the activity callbacks of the disaster-recovery SDK (com.baidu.disasterrecovery),
 * an outside library that no public repository serves. The app only holds the type; the
 * library's own bookkeeping per activity is not rebuilt, so every callback does nothing.
 */
package com.baidu.disasterrecovery;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Activity callbacks that the library registers; they keep nothing in this stand-in. */
public class DisasterRecoveryCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
