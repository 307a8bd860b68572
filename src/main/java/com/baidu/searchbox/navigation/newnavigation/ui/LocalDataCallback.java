/*
 * Result callback for the panel's local data load. On success it shows the loaded data at the
 * captured page with the captured refresh flag. On either outcome it then sets up the account
 * manager.
 */
package com.baidu.searchbox.navigation.newnavigation.ui;

import android.util.Log;

import com.baidu.searchbox.navigation.newnavigation.NavigationResult;
import com.baidu.searchbox.navigation.newnavigation.control.ResultCallback;

class LocalDataCallback implements ResultCallback {
        final NSNavigationPanel panel;
        final int pageIndex;
        final boolean refresh;

        LocalDataCallback(NSNavigationPanel nSNavigationPanel, int i, boolean z) {
            this.panel = nSNavigationPanel;
            this.pageIndex = i;
            this.refresh = z;
        }

        @Override
        public void onSuccess(NavigationResult navigationResult) {
            this.panel.showRecommendData(navigationResult, this.pageIndex, this.refresh);
            // initAccountManager also runs on error, so a failed local load does not skip account
            // setup.
            this.panel.initAccountManager();
        }

        @Override
        public void onError(int errNo) {
            // The error is only logged, and only when NSNavigationPanel.DEBUG is set; nothing on
            // the panel changes.
            if (NSNavigationPanel.DEBUG) {
                Log.d("NSNavigationPanel", "loadLocalData errCode: " + errNo);
            }
            this.panel.initAccountManager();
        }
}
