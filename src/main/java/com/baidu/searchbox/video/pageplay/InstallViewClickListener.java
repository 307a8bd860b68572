/*
 * Forwards a click on the install view to its installButtonClickCallback, but only when a callback
 * is set and the view's installStatus equals 2.
 */
package com.baidu.searchbox.video.pageplay;

import android.view.View;

class InstallViewClickListener implements android.view.View.OnClickListener {
    final PagePlayPluginInstallView installView;

    InstallViewClickListener(PagePlayPluginInstallView pageplayplugininstallview) {
        installView = pageplayplugininstallview;
    }

    @Override
    public void onClick(View v) {
        // Both checks run before the call, so clicks in any other status are dropped.
        if (installView.installButtonClickCallback != null && installView.installStatus == 2) {
            installView.installButtonClickCallback.onInstallButtonClick();
        }
    }
}
