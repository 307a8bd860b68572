/*
 * Exposes one preference flag, new_header_background_notify, both as a UI-thread observable and as
 * a read/unread toggle for the header background new-tip. A process-wide singleton holds the
 * application context. getNewTipObservable lazily creates the inner observable and registers it on
 * the default preferences, so any write to the flag, such as clearNewTip, reaches it, rewrites the
 * read key to the inverse of the flag and notifies observers. release unregisters that listener
 * and drops the singleton, and a later getInstance builds a fresh one.
 */
package com.baidu.searchbox.headerbackground;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.observer.ContextToggle;
import com.baidu.searchbox.observer.ObservableProvider;
import com.baidu.searchbox.observer.UiThreadObservable;

public final class HeaderNewsObservable implements ObservableProvider, ContextToggle{

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile HeaderNewsObservable instance;

    /**
     * Always the application context, taken in the constructor, so the long-lived singleton does
     * not keep a caller's shorter-lived context.
     */
    private Context mContext;

    private NewTipObservable newTipObservable;

    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG & true;

    class NewTipObservable extends UiThreadObservable implements
            SharedPreferences.OnSharedPreferenceChangeListener {

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // The listener fires for every key written to the default preferences file, and all
            // keys except the new-tip flag are ignored here.
            if (!TextUtils.equals("new_header_background_notify", key)) {
                return;
            }

            setChanged();

            // Read state is the inverse of the flag: a true flag gives count 1 and marks the tip
            // unread, while a false flag gives count 0 and marks it read.
            if (HeaderNewsObservable.this.queryUpdatesCount() > 0) {
                setEnabled(mContext, false);
            } else {
                setEnabled(mContext, true);
            }

            // Observers are told only when at least one is registered, but the read key above is
            // updated either way.
            if (countObservers() > 0) {
                notifyObservers();
            }
        }
    }

    private HeaderNewsObservable(Context context) {
        mContext = context.getApplicationContext();

    }

    public static HeaderNewsObservable getInstance(Context context) {
        if (instance == null) {
            synchronized (HeaderNewsObservable.class) {
                if (instance == null) {
                    instance = new HeaderNewsObservable(context);
                }
            }
        }
        return instance;
    }

    public UiThreadObservable getNewTipObservable() {
        if (newTipObservable == null) {
            // Locks on the class, the same monitor getInstance uses, so two threads cannot both
            // create and register a separate observable.
            synchronized (HeaderNewsObservable.class) {
                if (newTipObservable == null) {
                    newTipObservable = new NewTipObservable();
                    PreferenceManager.getDefaultSharedPreferences(mContext).registerOnSharedPreferenceChangeListener(newTipObservable);
                }
            }
        }
        return newTipObservable;
    }

    /**
     * Returns 1 when the new-tip flag is set and 0 otherwise; the timing only feeds the debug log.
     */
    public int queryUpdatesCount() {
        long start = System.currentTimeMillis();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        boolean isNewTip = sp.getBoolean("new_header_background_notify", false);
        int count = 0;
        count = isNewTip ? 1 : 0;

        long cost = System.currentTimeMillis() - start;
        if (DEBUG) {
            Log.d("News", "HeaderNewTipObservable.queryUpdatesCount() cost " + cost
                    + " ms, count=" + count);
        }
        return count;
    }

    @Override
    public void clearNewTip() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("new_header_background_notify", false);
        editor.commit();
    }

    /**
     * The listener is unregistered before the reference is cleared, so later flag writes no longer
     * reach the discarded observable.
     */
    public static void release() {
        if(instance != null){
            if(instance.newTipObservable != null){
                PreferenceManager.getDefaultSharedPreferences(instance.mContext).unregisterOnSharedPreferenceChangeListener(instance.newTipObservable);
                instance.newTipObservable = null;
            }
            instance = null;
        }
    }

    /**
     * Preference key shared by isEnabled and setEnabled; true means the tip has been read, and it
     * defaults to false when absent.
     */
    private static final String KEY_READ_HeaderNewsObservable = "key_read_headernewsobservable";

    @Override
    public boolean isEnabled(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        boolean hasRead = sp.getBoolean(KEY_READ_HeaderNewsObservable, false);
        if (DEBUG) {
            Log.w("News", "HeaderNewsObservable.hasRead()=" + hasRead);
        }
        return hasRead;
    }

    /**
     * Stores hasRead under the read key with a synchronous commit; the new-tip listener calls this
     * on every flag change, so any value set here by hand is replaced the next time the flag is
     * written.
     */
    @Override
    public void setEnabled(Context context, boolean hasRead) {
        if (DEBUG) {
            Log.w("News", "HeaderNewsObservable.setHasRead(" + hasRead + ")");
        }
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        if(hasRead){
            editor.putBoolean(KEY_READ_HeaderNewsObservable, true);
        }else{
            editor.putBoolean(KEY_READ_HeaderNewsObservable, false);
        }
        editor.commit();
    }

    /** The provider's {@link com.baidu.searchbox.observer.ObservableProvider} name for {@link #getNewTipObservable()}. */
    @Override
    public UiThreadObservable getObservable() {
        return getNewTipObservable();
    }

    /** The provider's {@link com.baidu.searchbox.observer.ObservableProvider} name for {@link #queryUpdatesCount()}. */
    @Override
    public int getNotifyType() {
        // The result is therefore only ever 0 or 1.
        return queryUpdatesCount();
    }
}
