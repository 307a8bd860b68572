/*
 * Loads each tab's data lazily the first time its page is selected, and routes the contacts tab
 * through the READ_CONTACTS permission flow.
 */
package com.baidu.searchbox.account.friendselect;

import android.Manifest;

import com.baidu.searchbox.ui.viewpager.BdPagerTabHost;

class PageChangeListener implements BdPagerTabHost.OnPageChangeListener {
    final LinkmanListActivity activity;

    PageChangeListener(LinkmanListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
    @Override
    public void onPageSelected(int pageId) {
        switch (pageId) {
            case 0:
                if (!activity.localListView.hasLoadData()) {
                    activity.loadTab(0);
                }
                break;
            case 1:
                if (!activity.contactsListView.hasLoadData()) {
                    // On the contacts tab it first shows the explanation dialog if that is needed,
                    // otherwise requests the permission with code 1, otherwise loads directly.
                    if (activity.shouldShowContactsPermDialog()) {
                        activity.showContactsPermDialog();
                    } else if (activity.hasNoContactsPermission()) {
                        activity.requestPermission(new String[]{Manifest.permission.READ_CONTACTS},
                                1);
                    } else {
                        activity.loadTab(1);
                    }
                }
                // The tab is marked as loaded on every path, even when only a dialog or a request
                // was shown, so later selections do not prompt again.
                activity.contactsListView.setHasLoadData(true);
                break;
            default:
                break;
        }
    }
}
