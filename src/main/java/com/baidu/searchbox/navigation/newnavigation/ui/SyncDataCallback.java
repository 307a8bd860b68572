/*
 * Callback for a remote sync. On success it shows the result from page 1 without the refresh flag;
 * errors only go to the debug log and leave the panel unchanged.
 */
package com.baidu.searchbox.navigation.newnavigation.ui;

import android.util.Log;

import com.baidu.searchbox.navigation.newnavigation.NavigationResult;
import com.baidu.searchbox.navigation.newnavigation.control.ResultCallback;

class SyncDataCallback implements ResultCallback {
        final NSNavigationPanel panel;

        SyncDataCallback(NSNavigationPanel nSNavigationPanel) {
            this.panel = nSNavigationPanel;
        }

        @Override
        public void onSuccess(NavigationResult navigationResult) {
            // Page 1 is the first real page, since the pager keeps position 0 as a wrap-around
            // page.
            this.panel.showRecommendData(navigationResult, 1, false);
        }

        @Override
        public void onError(int errNo) {
            if (NSNavigationPanel.DEBUG) {
                Log.d("NSNavigationPanel", "sync errCode: " + errNo);
            }
        }
}
