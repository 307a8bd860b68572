/*
 * Process-wide singleton that broadcasts a history-changed signal: callers register ChangeListener
 * objects, and notifyListeners calls onChanged on each one in registration order, on the calling
 * thread.
 */
package com.baidu.searchbox.video.history;

import android.content.Context;

import com.baidu.searchbox.SearchBoxApp;

import java.util.ArrayList;

public final class VideoHistoryNotifier {

    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG & true;

    private static volatile VideoHistoryNotifier instance;
    private Context mContext;
    private ArrayList<ChangeListener> listeners;

    /**
     * The volatile field lets the unlocked first check skip the lock once the instance exists; the
     * context passed on later calls is ignored.
     */
    public static VideoHistoryNotifier getInstance(Context context) {
        if (null == instance) {
            synchronized (VideoHistoryNotifier.class) {
                if (null == instance) {
                    instance = new VideoHistoryNotifier(context);
                }
            }
        }
        return instance;
    }

    private VideoHistoryNotifier(Context context) {
        // Keeps only the application context, so the long-lived singleton does not hold on to a
        // caller's activity.
        mContext = context.getApplicationContext();
        listeners = new ArrayList<ChangeListener>();
    }

    public void addListener(ChangeListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ChangeListener listener) {
        listeners.remove(listener);
    }

    public void notifyListeners() {
        // A listener must not add or remove listeners from onChanged, because changing the
        // ArrayList during this loop makes its iterator throw ConcurrentModificationException.
        for (ChangeListener listener : listeners) {
            listener.onChanged();
        }
    }

    public interface ChangeListener {
        public void onChanged();
    }
}
