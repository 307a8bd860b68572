/*
 * Observer that reacts to each push data change by asking the header view to refresh its whole UI
 * asynchronously.
 */
package com.baidu.searchbox.personalcenter;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.observer.DataObserver;

import java.util.Observable;

class PushObserver implements DataObserver {
    final PersonCenterHeaderView headerView;

    PushObserver(PersonCenterHeaderView headerView) {
        this.headerView = headerView;
    }

    @Override // com.baidu.searchbox.observer.DataObserver
    public void update(Observable observable, Object data) {
        // Logs in debug builds only. There, getClass is called on the observable, so it must not
        // be null.
        if (PersonCenterHeaderView.DEBUG) {
            Log.i("PersonCenterHeaderView", "PersonCenterHeaderView.push.update(observable=" + observable.getClass().getSimpleName() + ", data=" + data + ")");
        }
        this.headerView.refreshUiAsync();
    }
}
