package com.baidu.searchbox.push;

import com.baidu.searchbox.observer.UiThreadObservable;

/**
 * Each notify sets the changed flag; with no observers the flag stays set and nothing is
 * delivered.
 */
class GuardedObservable extends UiThreadObservable {
    final MessageStreamManager streamManager;

    GuardedObservable(MessageStreamManager streamManager) {
        super();
        this.streamManager = streamManager;
    }

    // Marks the state as changed before notifying, and only notifies when observers are registered
    @Override
    public void notifyObservers(Object data) {
        setChanged();
        int count = countObservers();
        if (count > 0) {
            super.notifyObservers(data);
        }
    }
}
