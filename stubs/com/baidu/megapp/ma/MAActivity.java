package com.baidu.megapp.ma;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the plugin host's base of plugin activities. It reports each step of its life to
 * the callbacks that the host app sets, so that the app can treat plugin pages like its own.
 */
public class MAActivity extends Activity {

    /** Told of each step in the life of a plugin activity. */
    public interface ActivityLifecycleCallbacks {
        void onActivityCreated(Activity activity, Bundle savedInstanceState);

        void onActivityStarted(Activity activity);

        void onActivityResumed(Activity activity);

        void onActivityPaused(Activity activity);

        void onActivityStopped(Activity activity);

        void onActivitySaveInstanceState(Activity activity, Bundle outState);

        void onActivityDestroyed(Activity activity);
    }

    private static ActivityLifecycleCallbacks sCallbacks;

    public static void setActivityLifecycleCallbacks(ActivityLifecycleCallbacks callbacks) {
        sCallbacks = callbacks;
    }

    /** The activity that shows the plugin's page. */
    public Activity getActivity() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (sCallbacks != null) {
            sCallbacks.onActivityCreated(this, savedInstanceState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (sCallbacks != null) {
            sCallbacks.onActivityStarted(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (sCallbacks != null) {
            sCallbacks.onActivityResumed(this);
        }
    }

    @Override
    protected void onPause() {
        if (sCallbacks != null) {
            sCallbacks.onActivityPaused(this);
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (sCallbacks != null) {
            sCallbacks.onActivityStopped(this);
        }
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (sCallbacks != null) {
            sCallbacks.onActivitySaveInstanceState(this, outState);
        }
    }

    @Override
    protected void onDestroy() {
        if (sCallbacks != null) {
            sCallbacks.onActivityDestroyed(this);
        }
        super.onDestroy();
    }
}
