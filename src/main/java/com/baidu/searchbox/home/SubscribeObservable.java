/*
 * Acts as the PersonalTipSource for the subscription tip. The time window is written by
 * setTimeRange into the default shared preferences and compared against the current time in
 * seconds, while the read and enabled flags are stored through PreferenceUtils. One instance,
 * bound to the application context, registers a preference listener that doubles as the observable
 * handed out by getObservable. A change to the stored end time clears both flags, and a change to
 * either flag notifies observers; markRead sets both flags back to true.
 */
package com.baidu.searchbox.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.observer.UiThreadObservable;
import com.baidu.searchbox.personalcenter.newtips.PersonalTipSource;
import com.baidu.searchbox.util.PreferenceUtils;

public class SubscribeObservable implements PersonalTipSource {
    private static final boolean DEBUG = (AppRuntime.GLOBAL_DEBUG & true);
    private static SubscribeObservable sInstance = null;
    private PreferenceChangeListener changeListener;
    private final Context mContext;

    private SubscribeObservable(Context context) {
        // The application context is kept, so the static instance does not hold on to the caller's
        // context.
        this.mContext = context.getApplicationContext();
        this.changeListener = new PreferenceChangeListener();
        PreferenceManager.getDefaultSharedPreferences(this.mContext).registerOnSharedPreferenceChangeListener(this.changeListener);
    }

    public static SubscribeObservable getInstance(Context context) {
        // Double-checked creation: only the first caller's context is used, and later calls ignore
        // their argument.
        if (sInstance == null) {
            synchronized (SubscribeObservable.class) {
                if (sInstance == null) {
                    sInstance = new SubscribeObservable(context);
                }
            }
        }
        return sInstance;
    }

    public void setHasMyFocusRead(Context context, boolean hasRead) {
        if (DEBUG) {
            Log.d("News", "SubscribeObservable.setHasMyFocusRead()=" + hasRead);
        }
        PreferenceUtils.setBoolean("Key_myfocus_read", hasRead);
    }

    @Override // com.baidu.searchbox.personalcenter.newtips.PersonalTipSource
    public boolean hasRobotRead(Context context) {
        // Reads the flag written by setHasMyFocusRead, false when never written.
        boolean hasMyFocusRead = PreferenceUtils.getBoolean("Key_myfocus_read", false);
        if (DEBUG) {
            Log.d("News", "SubscribeObservable.hasMyFocusRead()=" + hasMyFocusRead);
        }
        return hasMyFocusRead;
    }

    /**
     * Unregisters the listener from the given context's default preferences and drops the
     * instance, so the next getInstance builds a new one and registers again.
     */
    public static void release(Context context) {
        if (sInstance != null) {
            synchronized (SubscribeObservable.class) {
                if (sInstance.changeListener != null) {
                    PreferenceManager.getDefaultSharedPreferences(context).unregisterOnSharedPreferenceChangeListener(sInstance.changeListener);
                }
                sInstance = null;
            }
        }
    }

    private class PreferenceChangeListener extends UiThreadObservable implements SharedPreferences.OnSharedPreferenceChangeListener {
        @Override
        public void onSharedPreferenceChanged( SharedPreferences sharedPreferences,  String key) {
            // A new end time, as written by setTimeRange, clears the read and enabled flags, so
            // queryUpdatesCount can report the tip again once the start time is reached.
            if (key.equals("mysub_endTime")) {
                if (SubscribeObservable.DEBUG) {
                    Log.d("News", "SubscribeObservable onSharedPreferenceChanged  key " + key);
                }
                setChanged();
                SubscribeObservable.this.setHasMyFocusRead(SubscribeObservable.this.mContext, false);
                SubscribeObservable.this.setEnabled(SubscribeObservable.this.mContext, false);
            }
            // Observers registered through getObservable hear about changes to the read flag and
            // the enabled flag; the end-time branch above marks a change but notifies no one
            // itself.
            if (key.equals("Key_myfocus_read") || key.equals("key_read_myfocus_news_observable")) {
                Log.d("News", "SubscribeObservable onSharedPreferenceChanged  key " + key);
                setChanged();
                if (countObservers() > 0) {
                    if (SubscribeObservable.DEBUG) {
                        Log.d("News", "SubscribeObservable countObservers num: " + countObservers() + " to be notified");
                    }
                    notifyObservers();
                }
            }
        }
    }

    @Override // com.baidu.searchbox.personalcenter.newtips.PersonalTipSource
    public UiThreadObservable getObservable() {
        return this.changeListener;
    }

    @Override // com.baidu.searchbox.personalcenter.newtips.PersonalTipSource
    public int queryUpdatesCount() {
        // Example: start time reached and read flag false gives 1; a true read flag, an unset
        // start time or a start time in the future gives 0.
        int count = 1;
        boolean hasNewTip = hasNewTip(this.mContext);
        boolean hasUnreadFlag = !hasRobotRead(this.mContext);
        if (DEBUG) {
            Log.d("News", "SubscribeObservable.queryUpdatesCount hasNewTip " + hasNewTip + " , hasUnreadFlag " + hasUnreadFlag);
        }
        if (!hasUnreadFlag || !hasNewTip) {
            count = 0;
        }
        return count;
    }

    @Override // com.baidu.searchbox.personalcenter.newtips.PersonalTipSource
    public void markRead() {
        // Both flags become true until a new end time resets them.
        setEnabled(this.mContext, true);
        setHasMyFocusRead(this.mContext, true);
    }

    @Override // com.baidu.searchbox.personalcenter.newtips.PersonalTipSource
    public boolean isEnabled(Context context) {
        boolean enabled = PreferenceUtils.getBoolean("key_read_myfocus_news_observable", true);
        if (DEBUG) {
            Log.d("News", "SubScribeNewsObservable.hasRead()=" + enabled);
        }
        return enabled;
    }

    @Override // com.baidu.searchbox.personalcenter.newtips.PersonalTipSource
    public void setEnabled(Context context, boolean enabled) {
        if (DEBUG) {
            Log.d("News", "SubScribeNewsObservable.setHasRead()=" + enabled);
        }
        PreferenceUtils.setBoolean("key_read_myfocus_news_observable", enabled);
    }

    public void setTimeRange(long startTime, long endTime) {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this.mContext).edit();
        edit.putLong("mysub_startTime", startTime);
        edit.putLong("mysub_endTime", endTime);
        // commit writes synchronously, and a changed mysub_endTime reaches the listener registered
        // in the constructor.
        edit.commit();
    }

    public boolean hasNewTip(Context context) {
        long startTime = PreferenceManager.getDefaultSharedPreferences(context).getLong("mysub_startTime", -1);
        long currentTimeSecond = System.currentTimeMillis() / 1000;
        if (DEBUG) {
            Log.d("News", "SubscribeObservable.hasNewTip -> currentTimeSecond " + currentTimeSecond);
        }
        // A start of 100 at second 150 gives true, a start of 200 gives false, and the unset value
        // -1 always gives false; the end time is not checked here.
        boolean inRange = startTime <= currentTimeSecond && startTime > -1;
        if (DEBUG && inRange) {
            Log.d("News", "SubscribeObservable.hasNewTip-> currentTime is in valid range");
        }
        return inRange;
    }

    public boolean isSubscribeExpired() {
        // With no end time stored, the default 0 makes this true; an end of 200 counts as expired
        // from second 200 on.
        return System.currentTimeMillis() / 1000 >= PreferenceManager.getDefaultSharedPreferences(this.mContext).getLong("mysub_endTime", 0);
    }
}
