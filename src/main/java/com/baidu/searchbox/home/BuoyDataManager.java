package com.baidu.searchbox.home;

import com.baidu.searchbox.AppRuntime;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the buoy data that the "buoy" config part brings (HomeBuoyParser) to the home feed view,
 * on the main thread. Listeners are dropped by release when the home view is destroyed.
 */
public class BuoyDataManager {

    private static BuoyDataManager sInstance;

    private final CopyOnWriteArrayList<HomeTabSelectCallback> mListeners = new CopyOnWriteArrayList<>();

    /** Receives buoy JSON; unbind is true for fresh data from the server. */
    public interface HomeTabSelectCallback {
        void onHomeTabSelected(String jsonInfo, boolean unbind);
    }

    private BuoyDataManager() {
    }

    public static synchronized BuoyDataManager getInstance() {
        if (sInstance == null) {
            sInstance = new BuoyDataManager();
        }
        return sInstance;
    }

    /** Forgets the instance and its listeners; the next getInstance starts empty. */
    public static synchronized void release() {
        sInstance = null;
    }

    public void addListener(HomeTabSelectCallback listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /** Posts the buoy JSON ("" when the server sent none or bad data) to every listener. */
    public void updateBuoy(final String json, final boolean unbind) {
        for (final HomeTabSelectCallback listener : mListeners) {
            AppRuntime.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    listener.onHomeTabSelected(json, unbind);
                }
            });
        }
    }
}
