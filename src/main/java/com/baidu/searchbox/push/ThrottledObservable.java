/*
 * Observable that marks itself changed on each call and passes the data on only when at least one
 * observer is registered.
 */
package com.baidu.searchbox.push;

import com.baidu.searchbox.observer.UiThreadObservable;

class ThrottledObservable extends UiThreadObservable {
    final PushSessionManager owner;

    ThrottledObservable(PushSessionManager manager) {
        owner = manager;
    }

    @Override
    public void notifyObservers(Object data) {
        setChanged();
        if (countObservers() > 0) {
            super.notifyObservers(data);
        }
    }
}
