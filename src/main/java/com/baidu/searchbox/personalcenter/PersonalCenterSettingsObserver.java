/*
 * Observer that refreshes the settings tip on the shared state object when the watched data
 * changes.
 */
package com.baidu.searchbox.personalcenter;

import android.util.Log;

import com.baidu.searchbox.observer.DataObserver;

import java.util.Observable;

/**
 * Refreshes the settings news tip when the observed data changes.
 */
class PersonalCenterSettingsObserver implements DataObserver {
    final PersonalCenterState personalCenterState;

    PersonalCenterSettingsObserver(PersonalCenterState personalCenterState) {
        this.personalCenterState = personalCenterState;
    }

    @Override
    public void update(Observable observable, Object data) {
        // The debug log calls getClass on the observable, so with DEBUG on a null observable would
        // throw before the refresh runs.
        if (PersonalCenterState.DEBUG) {
            Log.i("PersonalCenterState",
                    "PersonalCenter.NewTip.mSettingsObserver.update(" +
                            "observable=" + observable.getClass().getSimpleName() +
                            ", data=" + data + ")");
        }
        // Runs on every notification; the data argument is only logged and never read.
        personalCenterState.updateSettingNews();
    }
}
