/*
 * Observer that PersonalSettingsManager adds to the feedback message source. Each update, whatever
 * its data, calls the manager's notifyChanged, which marks the settings entry unread and notifies.
 */
package com.baidu.searchbox.personalcenter;

import com.baidu.searchbox.observer.DataObserver;

import java.util.Observable;

class FeedbackTipObserver implements DataObserver {
    final PersonalSettingsManager manager;

    FeedbackTipObserver(PersonalSettingsManager manager) {
        this.manager = manager;
    }

    @Override // com.baidu.searchbox.observer.DataObserver
    public void update(Observable observable, Object data) {
        this.manager.notifyChanged();
    }
}
