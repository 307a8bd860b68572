package com.baidu.searchbox.personalcenter.orders.data;

import android.content.Context;

import com.baidu.searchbox.observer.UiThreadObservable;
import com.baidu.searchbox.util.PreferenceUtils;

/**
 * Tells the personal center's order entry when the order news change, and keeps whether the
 * user has read them.
 */
public final class OrderNewsObservable {

    /** Preference that keeps whether the order news were read. */
    private static final String PREF_ORDER_READ = "new_order_center_has_read";

    private static OrderNewsObservable sInstance;

    private final UiThreadObservable mObservable = new UiThreadObservable() {
    };

    private OrderNewsObservable() {
    }

    public static synchronized OrderNewsObservable getInstance() {
        if (sInstance == null) {
            sInstance = new OrderNewsObservable();
        }
        return sInstance;
    }

    /** Drops the instance and its observers; the next getInstance starts afresh. */
    public static synchronized void release() {
        if (sInstance != null) {
            sInstance.mObservable.deleteObservers();
            sInstance = null;
        }
    }

    /** Tells the observers, on the main thread, that the order news changed. */
    public void notifyOrderChanged(Context context, boolean changed) {
        if (changed) {
            mObservable.markChanged();
            mObservable.notifyObservers();
        }
    }

    public void setHasOrderRead(Context context, boolean read) {
        PreferenceUtils.setBoolean(PREF_ORDER_READ, read);
    }
}
