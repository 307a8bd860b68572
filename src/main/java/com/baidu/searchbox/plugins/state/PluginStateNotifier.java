/*
 * Holds a set of listeners, guarded by this object's lock, and lets subclasses broadcast a state
 * change to every one.
 */
package com.baidu.searchbox.plugins.state;

import java.util.HashSet;
import java.util.Set;

public abstract class PluginStateNotifier {

    private Set<PluginStateListener> listeners = new HashSet<>();

    public synchronized boolean addListener(PluginStateListener listener) {
        return listeners.add(listener);
    }

    public synchronized boolean removeListener(PluginStateListener listener) {
        return listeners.remove(listener);
    }

    protected synchronized void notifyStateChanged(PluginState oldState, PluginState newState) {
        if (!listeners.isEmpty()) {
            // Iterating a copy lets a listener add or remove listeners inside its callback without
            // a ConcurrentModificationException.
            for (PluginStateListener listener : new HashSet<>(listeners)) {
                listener.onStateChanged(oldState, newState);
            }
        }
    }
}
