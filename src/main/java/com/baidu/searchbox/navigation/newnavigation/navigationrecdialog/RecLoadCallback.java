/*
 * Receives the locally loaded navigation for an add. A result that has navigation data goes to
 * applyLoaded, together with the recommended items and the listener captured at construction. An
 * error, a null result or a null navigation ends the flow through showAddFailed.
 */
package com.baidu.searchbox.navigation.newnavigation.navigationrecdialog;

import com.baidu.searchbox.navigation.newnavigation.NavigationResult;
import com.baidu.searchbox.navigation.newnavigation.control.ResultCallback;

import java.util.List;

/**
 * 本地读取导航结果回调
 */
class RecLoadCallback implements ResultCallback {
    final RecDialogManager manager;
    final List items;
    final RecDialogListener listener;

    RecLoadCallback(RecDialogManager manager, List items, RecDialogListener listener) {

        this.manager = manager;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public void onSuccess(NavigationResult result) {
        if(result==null || result.navigation==null) {
            manager.showAddFailed(listener);
        } else {
            manager.applyLoaded(items, result, listener);
        }
    }

    @Override
    public void onError(int errornum) {
        manager.showAddFailed(listener);
    }
}
