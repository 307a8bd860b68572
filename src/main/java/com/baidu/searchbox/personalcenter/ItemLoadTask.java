package com.baidu.searchbox.personalcenter;

import com.baidu.searchbox.SearchBoxApp;

import java.util.List;

class ItemLoadTask implements Runnable {
    final PersonalCenterState state;

    ItemLoadTask(PersonalCenterState state) {
        this.state = state;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Item groups are fetched here and then handed to updateItemInUIThread for display.
        List<ItemGroup> itemgroups = this.state.mItemInfoManager.getItemGroups(SearchBoxApp.getAppContext(), false);
        this.state.updateItemInUIThread(itemgroups);
        // Then the server's list and tips: saved ones come back through ItemRefreshEvent.
        PersonalCenterItemInfoSyncExec.getInstance().startSync();
    }
}
