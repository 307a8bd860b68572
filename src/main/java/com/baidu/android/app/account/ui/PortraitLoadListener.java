/*
 * Callback for PortraitDataManager.fetchPortraits that hands fetched portraits to the selector's
 * grid adapter.
 */
package com.baidu.android.app.account.ui;

import com.baidu.android.app.account.b.PortraitDataManager;

import java.util.List;

class PortraitLoadListener implements PortraitDataManager.PortraitCallback {
    final PortraitSelectorView selectorView;

    PortraitLoadListener(PortraitSelectorView selectorView) {
        this.selectorView = selectorView;
    }

    @Override
    public void onPortraitsReady(List<PortraitDataManager.PortraitItem> list) {
        // A null or empty result leaves the adapter untouched.
        if (list != null && list.size() > 0) {
            this.selectorView.portraitAdapter.addItems(list);
        }
    }
}
