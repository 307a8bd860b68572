/*
 * Shows the panel's recommendation dialog only if the home page is in front, the context is an
 * Activity that is not finishing, and the dialog exists. These checks run at run time, not when
 * the runnable was created.
 */
package com.baidu.searchbox.navigation.newnavigation.ui;

import android.app.Activity;
import android.content.Context;

import com.baidu.searchbox.MainPageHost;
import com.baidu.searchbox.home.fragment.MainContextHolder;
import com.baidu.searchbox.main.StateController;

class ShowPanelRunnable implements Runnable {
        final NSNavigationPanel panel;

        ShowPanelRunnable(NSNavigationPanel nSNavigationPanel) {
            this.panel = nSNavigationPanel;
        }

        @Override
        public void run() {
            Context context = this.panel.getContext();
            // The state controller is asked first. The main-page host check runs only when there
            // is no controller or it reports home as not in the foreground.
            if (StateController.getInstance() != null && StateController.getInstance().isHomeForeground()) {
                if ((context instanceof Activity) && !((Activity) context).isFinishing() && this.panel.recommendDialog != null) {
                    this.panel.recommendDialog.show();
                }
            } else if (context instanceof MainContextHolder) {
                MainPageHost mainContext = ((MainContextHolder) context).getMainContext();
                if (mainContext != null && mainContext.isHome() && (context instanceof Activity)
                        && !((Activity) context).isFinishing() && this.panel.recommendDialog != null) {
                    this.panel.recommendDialog.show();
                }
            }
        }
}
