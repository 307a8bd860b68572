/*
 * Handles the confirm button of the restart prompt shown after a plugin install. It asks
 * AppRestarter to restart the app for this package.
 */
package com.baidu.searchbox.aps.center.activator;

import android.content.DialogInterface;

import com.baidu.searchbox.aps.center.restart.AppRestarter;

final class RestartConfirmListener implements DialogInterface.OnClickListener {
    final String packageName;

    RestartConfirmListener(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppRestarter.restartApp(this.packageName);
    }
}
