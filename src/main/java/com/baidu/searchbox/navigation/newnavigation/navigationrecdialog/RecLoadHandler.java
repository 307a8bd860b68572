/*
 * Decides whether a fetched recommendation is worth showing. ready becomes true only when needsAdd
 * still finds items to add, and that check first prunes already-added types from
 * response.data.items. Any failure clears ready but keeps the previous recommendation.
 */
package com.baidu.searchbox.navigation.newnavigation.navigationrecdialog;

/**
 * 网络获取导航数据成功，则判断是否需要添加，
 */
class RecLoadHandler implements NavigationRecListener {

    final RecDialogManager manager;

    RecLoadHandler(RecDialogManager manager) {

        this.manager = manager;
    }

    @Override
    public void onSuccess(NavigationRecResponse response) {
        if(response!= null && response.data != null && manager.needsAdd(response.data.items)) {
            manager.recommendation = response.data;
            manager.ready = true;
        } else {
            manager.ready = false;
        }
    }

    @Override
    public void onError(int errno) {
        manager.ready = false;
    }
}
