/*
 * Lazily created singleton that keeps an ordered list of loading-state listeners and calls each
 * one with the same boolean when notifyStateChanged runs. Listeners are called in the order they
 * were added. A listener added twice is called twice, and remove drops only its first occurrence.
 */
package com.baidu.bainuosdk.local.city;

import java.util.LinkedList;
import java.util.List;

/**
 * 城市选择 加载状态监听
 */
public class LoadingStateNotifier {
    private static LoadingStateNotifier instance;
    private List<OnStateChangedListener> listeners;

    public interface OnStateChangedListener {
        public void onStateChanged(boolean loading);
    }

    public static LoadingStateNotifier getInstance() {
        if (instance == null) {
            synchronized (LoadingStateNotifier.class) {
                if (instance == null) {
                    instance = new LoadingStateNotifier();
                }
            }
        }
        return instance;
    }

    private LoadingStateNotifier() {
        listeners = new LinkedList<OnStateChangedListener>();
    }

    public void addListener(OnStateChangedListener listener) {
        listeners.add(listener);
    }

    public void removeListener(OnStateChangedListener listener) {
        listeners.remove(listener);
    }

    public void notifyStateChanged(boolean loading) {
        // Listeners must not add or remove listeners inside the callback, because changing the
        // LinkedList during iteration throws ConcurrentModificationException.
        for (OnStateChangedListener listener : listeners) {
            listener.onStateChanged(loading);
        }
    }
}
