package com.baidu.searchbox.feedback;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.observer.ObservableProvider;
import com.baidu.searchbox.observer.UiThreadObservable;

/**
 * Process-wide holder of the new-message flag, kept in shared preferences.
 */
public final class FeedbackMessageManager implements ObservableProvider {
    static final String KEY_NEW_MSG_COUNT = "feedback_text_newmsg";
    static final String KEY_UPDATE_TIME = "feedback_task_update";
    private static volatile FeedbackMessageManager sInstance = null;
    private NewMsgObserver observer = null;
    private Context mContext = null;

    /**
     * Notifies observers only when the update time changes and the stored count is positive.
     * Writing the count alone, or a count of 0 or -1, never notifies.
     */
    private static class NewMsgObserver extends UiThreadObservable implements SharedPreferences.OnSharedPreferenceChangeListener {
        private Context mContext = null;

        public NewMsgObserver(Context context) {
            // Holds the application context so this long-lived listener does not keep an Activity
            // alive.
            this.mContext = context.getApplicationContext();
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            if (TextUtils.equals(FeedbackMessageManager.KEY_UPDATE_TIME, key) && FeedbackPlugin.getLongPref(this.mContext, FeedbackMessageManager.KEY_NEW_MSG_COUNT) > 0) {
                setChanged();
                // setChanged is still called with no observers, so the changed flag may already be
                // set when the first observer registers.
                if (countObservers() > 0) {
                    notifyObservers();
                }
            }
        }
    }

    private FeedbackMessageManager(Context context) {
        this.mContext = context.getApplicationContext();
    }

    /**
     * Double-checked locking. It relies on sInstance being volatile. Only the first caller's
     * context is used.
     */
    public static FeedbackMessageManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (FeedbackMessageManager.class) {
                if (sInstance == null) {
                    sInstance = new FeedbackMessageManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Unregisters the listener before the instance is dropped, so a later getInstance starts with
     * no listener.
     */
    public static void release() {
        if (sInstance == null) {
            return;
        }
        if (sInstance.observer != null) {
            PreferenceManager.getDefaultSharedPreferences(sInstance.mContext).unregisterOnSharedPreferenceChangeListener(sInstance.observer);
            sInstance.observer = null;
        }
        sInstance = null;
    }

    @Override
    public UiThreadObservable getObservable() {
        return getObserver();
    }

    @Override
    public int getNotifyType() {
        return hasNewMessage();
    }

    public UiThreadObservable getObserver() {
        // The listener is created and registered at most once per instance. A second registration
        // would notify twice.
        if (this.observer == null) {
            synchronized (FeedbackMessageManager.class) {
                if (this.observer == null) {
                    this.observer = new NewMsgObserver(this.mContext);
                    PreferenceManager.getDefaultSharedPreferences(this.mContext).registerOnSharedPreferenceChangeListener(this.observer);
                }
            }
        }
        return this.observer;
    }

    public int hasNewMessage() {
        // Maps the stored count to 1 or 0. The -1 stored for an unparsable reply reads as no
        // message.
        return FeedbackPlugin.getLongPref(this.mContext, KEY_NEW_MSG_COUNT) > 0 ? 1 : 0;
    }

    @Override
    public void clearNewTip() {
        clearNewMessage();
    }

    public void clearNewMessage() {
        // Writes only the count key, so clearing never triggers the observer.
        FeedbackPlugin.putLongPref(AppRuntime.getAppContext(), KEY_NEW_MSG_COUNT, 0);
    }
}
