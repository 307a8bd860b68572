/*
 * Observable that marks itself changed on every notify and passes the data to its superclass only
 * when at least one observer is registered.
 */
package com.baidu.searchbox.account.friend.data;

import com.baidu.searchbox.observer.UiThreadObservable;

class GuardedObservable extends UiThreadObservable {

    final FriendNewsManager outer;

    GuardedObservable(FriendNewsManager outer) {
        this.outer = outer;
    }

    @Override
    public void notifyObservers(Object data) {
        setChanged();
        if (countObservers() > 0)
            super.notifyObservers(data);
    }
}
