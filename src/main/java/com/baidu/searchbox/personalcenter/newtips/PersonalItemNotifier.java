/*
 * A UiThreadObservable that marks itself changed on every notifyObservers call, then passes the
 * data on only while at least one observer is registered.
 */
package com.baidu.searchbox.personalcenter.newtips;

import com.baidu.searchbox.observer.UiThreadObservable;

class PersonalItemNotifier extends UiThreadObservable {
    final PersonalItemObservable itemObservable;

    PersonalItemNotifier(PersonalItemObservable itemObservable) {
        this.itemObservable = itemObservable;
    }

    @Override
    public void notifyObservers(Object data) {
        setChanged();
        if (countObservers() > 0) {
            super.notifyObservers(data);
        }
    }
}
