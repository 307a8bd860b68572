/*
 * Exposes the privilege tip as a new-item source for the observer framework. A process-wide
 * singleton lazily creates one PrivilegeTipsObserver and registers it on the default shared
 * preferences. When the tip text key changes and a tip is valid right now, the observer sets the
 * two read flags and notifies its observers. The unread count is 1 while PrivilegeTipsStore
 * returns non-empty text for the current time, and 0 otherwise. release unregisters the listener
 * and drops the singleton, so the next getInstance builds a new one.
 */
package com.baidu.searchbox.privilege;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.observer.ContextToggle;
import com.baidu.searchbox.observer.ObservableProvider;
import com.baidu.searchbox.observer.UiThreadObservable;

/**
 * 特权的observable
 */
public final class PrivilegeNewsObservable implements ObservableProvider, ContextToggle {

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile PrivilegeNewsObservable sInstance;
    private Context mContext;
    private PrivilegeTipsObserver mObserver;

    private PrivilegeNewsObservable(Context context) {
        // Keeps only the application context, so the singleton does not hold the caller's
        // Activity.
        mContext = context.getApplicationContext();
    }

    /**
     * The context only matters on the first call. Later calls return the existing instance and
     * ignore their argument.
     */
    public static PrivilegeNewsObservable getInstance(Context context) {
        if (sInstance == null) {
            synchronized (PrivilegeNewsObservable.class) {
                if (sInstance == null) {
                    sInstance = new PrivilegeNewsObservable(context);
                }
            }
        }
        return sInstance;
    }

    public static void release() {
        if (sInstance != null) {
            if (sInstance.mObserver != null) {
                // Unregisters from the same preferences it was registered on, so a released
                // observer stops getting change callbacks.
                PreferenceManager.getDefaultSharedPreferences(sInstance.mContext)
                    .unregisterOnSharedPreferenceChangeListener(sInstance.mObserver);
                sInstance.mObserver = null;
            }
            sInstance = null;
        }
    }

    /**
     * Creates and registers the observer only on the first call. Later calls return that same
     * instance, so there is only one registered listener per singleton.
     */
    public UiThreadObservable getNewsObserver() {
        if (mObserver == null) {
            synchronized (PrivilegeNewsObservable.class) {
                if (mObserver == null) {
                    mObserver = new PrivilegeTipsObserver();
                    PreferenceManager.getDefaultSharedPreferences(mContext)
                        .registerOnSharedPreferenceChangeListener(mObserver);
                }
            }
        }
        return mObserver;
    }

    /**
     * 获取特权的Tips个数, 1或0
     */
    public int getUnreadCount() {
        // Example: a window from 100 to 200 with text "#3" gives 1 at time 150, and 0 at time 250
        // because getTipsText returns null outside the window.
        int count = 0;
        String text = PrivilegeTipsStore.getTipsText(mContext);
        if (!TextUtils.isEmpty(text)) {
            count = 1;
        }
        return count;
    }

    /**
     * Writes synchronously with commit, so the flag is stored when this returns.
     */
    public void setReadEntrance(Context context, boolean read) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean("key_read_priv_entrance", read)
                .commit();
    }

    public void resetEntrance() {
        // Marks the entrance as read only when no tip is valid now. While a tip is valid, the flag
        // is left unchanged.
        if (TextUtils.isEmpty(PrivilegeTipsStore.getTipsText(mContext))) {
            setReadEntrance(mContext, true);
        }
    }

    @Override
    public boolean isEnabled(Context context) {
        // Reads as true until setEnabled has written a value.
        boolean isEnable = PreferenceManager.getDefaultSharedPreferences(context)
            .getBoolean("key_read_priv_newsobservable", true);
        if (DEBUG) Log.w("News", "PrivilegeNewsObservable.hasRead()=" + isEnable);
        return isEnable;
    }

    @Override
    public void setEnabled(Context context, boolean read) {
        if (DEBUG) Log.w("News", "PrivilegeNewsObservable.setHasRead(" + read + ")");
        PreferenceManager.getDefaultSharedPreferences(context)
            .edit()
            .putBoolean("key_read_priv_newsobservable", read)
            .commit();
    }

    class PrivilegeTipsObserver extends UiThreadObservable implements SharedPreferences.OnSharedPreferenceChangeListener {

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            boolean changed = false;
            // Only the tip text key counts; changes to the start and end time keys are ignored.
            // saveTips commits text and times together, so the read below sees the new window.
            if (TextUtils.equals("my_privilege_tips_text_key", key)) {
                String text = PrivilegeTipsStore.getTipsText(PrivilegeNewsObservable.this.mContext);
                // true only when a tip is valid at this moment. Clearing the text, or a tip whose
                // window has not started or has ended, notifies nobody.
                changed = !TextUtils.isEmpty(text);
                if (ObservableProvider.DEBUG) Log.d("News",
                    "PrivilegeNewItemObservable#onSharedPreferenceChanged  key = "
                        + key + ", tip text = " + text + ", changed = " + changed);
            }
            if (changed) {
                setChanged();
                // changed already requires non-empty text. So this branch is normally taken, and
                // the else branch only runs if the window ends between the two reads.
                if (PrivilegeNewsObservable.this.getUnreadCount() > 0) {
                    // These writes go to the same shared preferences and call this listener again.
                    // They use other keys, though, so they never reach setChanged or notify.
                    PrivilegeNewsObservable.this.setEnabled(PrivilegeNewsObservable.this.mContext, false);
                    PrivilegeNewsObservable.this.setReadEntrance(PrivilegeNewsObservable.this.mContext, false);
                } else {
                    PrivilegeNewsObservable.this.setEnabled(PrivilegeNewsObservable.this.mContext, true);
                    PrivilegeNewsObservable.this.setReadEntrance(PrivilegeNewsObservable.this.mContext, true);
                }

                // notifyObservers is only called when at least one observer is registered.
                if (countObservers() > 0) {
                    notifyObservers();
                }
            }
        }
    }

    /** The provider's {@link com.baidu.searchbox.observer.ObservableProvider} name for {@link #getNewsObserver()}. */
    @Override
    public UiThreadObservable getObservable() {
        return getNewsObserver();
    }

    /** The provider's {@link com.baidu.searchbox.observer.ObservableProvider} name for {@link #getUnreadCount()}. */
    @Override
    public int getNotifyType() {
        return getUnreadCount();
    }

    /** The provider's {@link com.baidu.searchbox.observer.ObservableProvider} name for {@link #resetEntrance()}. */
    @Override
    public void clearNewTip() {
        resetEntrance();
    }
}
