/*
 * Shows the network-error toast in the panel's context, with duration 1, which is
 * Toast.LENGTH_LONG.
 */
package com.baidu.searchbox.navigation.newnavigation.ui;

import android.widget.Toast;

import com.baidu.searchbox.R;

class NetworkErrorToastRunnable implements Runnable {
        final NSNavigationPanel panel;

        NetworkErrorToastRunnable(NSNavigationPanel nSNavigationPanel) {
            this.panel = nSNavigationPanel;
        }

        @Override
        public void run() {
            Toast.makeText(this.panel.getContext(), R.string.navigation_home_view_network_error_text, 1).show();
        }
}
