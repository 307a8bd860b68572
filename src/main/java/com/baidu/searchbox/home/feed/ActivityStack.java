/*
 * Keeps weak references to activities in a first-in, first-out queue capped at maxSize, finishing
 * the oldest one when a push would exceed the cap. pushActivity2 evicts through popActivity2
 * before adding, and removeActivity drops one entry by identity. Weak references let a destroyed
 * activity be collected while still queued; such entries are skipped when popped.
 */
package com.baidu.searchbox.home.feed;

import android.app.Activity;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;

import java.lang.ref.WeakReference;
import java.util.concurrent.LinkedBlockingQueue;

public class ActivityStack {

    public static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    private LinkedBlockingQueue<WeakReference<Activity>> activityStack
            = new LinkedBlockingQueue<>();
    private int maxSize = 5;

    public ActivityStack() {
        this(5);
    }

    /**
     * A negative maxSize falls back to 5; zero or any positive value is kept as given.
     */
    public ActivityStack(int maxSize) {
        if (maxSize < 0) {
            this.maxSize = 5;
        } else {
            this.maxSize = maxSize;
        }
    }

    public int getSize() {
        return null == activityStack ? 0 : activityStack.size();
    }

    /**
     * Removes the head, which is the oldest push, and finishes it if still reachable; remove()
     * throws on an empty queue, so callers must ensure an element exists.
     */
    public void popActivity2() {
        if (null != activityStack) {
            Activity activity = null;
            WeakReference<Activity> activityReference = activityStack.remove();
            if (activityReference != null) {
                activity = activityReference.get();
            }
            if (activity != null) {
                if (DEBUG) {
                    Log.i("ScreenManager", "popActivity()-> activity = " + activity);
                }
                activity.finish();
            }
        }
    }

    /**
     * Matches by reference identity, not equals, and removes only the first matching entry before
     * breaking out.
     */
    public void removeActivity(Activity activity) {
        if (null == activityStack || activityStack.size() < 1) {
            return;
        }
        Activity activityTemp = null;
        if (activity == null) {
            return;
        }

        for (WeakReference<Activity> activityReference : activityStack) {
            if (activityReference != null) {
                activityTemp = activityReference.get();
            }
            if (activity == activityTemp) {
                if (DEBUG) {
                    Log.i("ScreenManager", "popActivity(activity)-> activity = " + activity);
                }
                activityStack.remove(activityReference);
                break;
            }
        }
    }

    /**
     * With maxSize 5, the sixth push finishes the first activity, leaving five. The default queue
     * is unbounded, so put does not wait.
     */
    public void pushActivity2(Activity activity) {
        try {
            if (activityStack.size() >= maxSize) {
                popActivity2();
            }
            if (DEBUG) {
                Log.i("ScreenManager", "pushActivity()-> activity = " + activity);
            }
            activityStack.put(new WeakReference<Activity>(activity));
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

}
