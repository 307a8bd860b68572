/*
 * Stand-in for the browser kernel's app-facing layer (the "sailor" SDK, com.baidu.browser.sailor),
 * an outside engine that is not rebuilt here.
 */
package com.baidu.browser.sailor.platform.eventcenter;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the kernel's page events (page started 5, error 6, history 8, page finished 10, ...) to
 * the listeners subscribed to their type: at once with sendEvent, on the main thread later with
 * postEvent.
 */
public class BdSailorEventCenter {

    private final SparseArray<List<BdSailorEventListener>> mListeners = new SparseArray<>();

    public synchronized void subscribeEvent(int eventType, BdSailorEventListener listener) {
        List<BdSailorEventListener> list = mListeners.get(eventType);
        if (list == null) {
            list = new ArrayList<>();
            mListeners.put(eventType, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    private synchronized List<BdSailorEventListener> listenersOf(int eventType) {
        List<BdSailorEventListener> list = mListeners.get(eventType);
        return list == null ? new ArrayList<BdSailorEventListener>() : new ArrayList<>(list);
    }

    public void sendEvent(int eventType, BdSailorEventArgs<?> args) {
        for (BdSailorEventListener listener : listenersOf(eventType)) {
            listener.onSailorEventReceived(eventType, args);
        }
    }

    public void postEvent(final int eventType, final BdSailorEventArgs<?> args) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                sendEvent(eventType, args);
            }
        });
    }
}
