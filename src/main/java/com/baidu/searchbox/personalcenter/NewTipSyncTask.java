/*
 * Background runnable that reloads the local item groups and gives a dot tip to each priority-1
 * item that lacks one. It notifies the shared item observable only when its all-items flag was
 * still off, then sets that flag. When the account is logged in, it finally requests the items
 * from the network.
 */
package com.baidu.searchbox.personalcenter;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.personalcenter.newtips.PersonalItemObservable;

import java.util.List;

class NewTipSyncTask implements Runnable {
    final PersonalCenterSyncAccountListener listener;

    NewTipSyncTask(PersonalCenterSyncAccountListener listener) {
        this.listener = listener;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Called to load the item groups into the manager before getAllItems reads them; the
        // returned groups are not used here.
        PersonalItemInfoManager.getInstance().getItemGroups(SearchBoxApp.getAppContext(), false);
        List<ItemInfo> list = PersonalItemInfoManager.getInstance().getAllItems();
        if (list != null) {
            for (ItemInfo info : list) {
                if (info != null) {
                    int priority = info.getPriority();
                    // Example: item a has priority 1 and no dot, and item b has priority 2. Only a
                    // gets a dot. Another priority-1 item then finds the all-items flag already
                    // set and adds its dot without a second notification.
                    if (priority == 1 && !PersonalItemObservable.getInstance().getDotNewTip(info.getTag())) {
                        PersonalItemObservable.getInstance().setDotNewTip(info.getTag(), true);
                        if (!PersonalItemObservable.getInstance().getAllItemsFlag()) {
                            PersonalItemObservable.getInstance().setAllItemsFlag(true);
                            PersonalItemObservable.getInstance().getObservable().notifyObservers();
                        }
                    }
                }
            }
        }
        // The network fetch happens only for a logged-in account, after the local tips have been
        // set.
        if (this.listener.sync.mAccountManager.isLogin()) {
            PersonalItemInfoManager.getInstance().fetchFromNetwork(false);
        }
    }
}
