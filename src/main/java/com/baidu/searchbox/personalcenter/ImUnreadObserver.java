/*
 * Observer for IM unread changes that refreshes only the header's friend tip, asynchronously,
 * rather than the whole header UI.
 */
package com.baidu.searchbox.personalcenter;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.observer.DataObserver;

import java.util.Observable;

class ImUnreadObserver implements DataObserver {
    final PersonCenterHeaderView headerView;

    ImUnreadObserver(PersonCenterHeaderView headerView) {
        this.headerView = headerView;
    }

    @Override // com.baidu.searchbox.observer.DataObserver
    public void update(Observable observable, Object data) {
        // Logs in debug builds only. There, getClass is called on the observable, so it must not
        // be null.
        if (PersonCenterHeaderView.DEBUG) {
            Log.i("PersonCenterHeaderView", "PersonCenterHeaderView.im.update(observable=" + observable.getClass().getSimpleName() + ", data=" + data + ")");
        }
        this.headerView.updateFriendTipAsync();
    }
}
