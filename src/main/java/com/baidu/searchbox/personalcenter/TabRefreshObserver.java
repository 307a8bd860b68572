/*
 * Observer that recomputes the new-tip state of all personal items on every update, ignoring the
 * data it is given.
 */
package com.baidu.searchbox.personalcenter;

import com.baidu.searchbox.observer.DataObserver;

import java.util.Observable;

class TabRefreshObserver implements DataObserver {
    final PersonalNewTipsManager manager;

    TabRefreshObserver(PersonalNewTipsManager manager) {
        this.manager = manager;
    }

    @Override // com.baidu.searchbox.observer.DataObserver
    public void update(Observable observable, Object data) {
        this.manager.updatePersonalItemNews();
    }
}
