/*
 * Handles the cancel button of the force-update dialog. When host arguments were supplied and the
 * dialog was raised on the first open attempt (NO_TRY), declining the update hands the open to the
 * host's failure callback. Otherwise nothing happens.
 */
package com.baidu.searchbox.aps.center.activator;

import android.content.DialogInterface;

final class ForceUpdateCancelListener implements DialogInterface.OnClickListener {
    final Object[] hostArgs;
    final String packageName;
    final TargetActivatorProxy.HostTryState tryState;

    ForceUpdateCancelListener(Object[] hostArgs, TargetActivatorProxy.HostTryState tryState, String packageName) {
        this.hostArgs = hostArgs;
        this.tryState = tryState;
        this.packageName = packageName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if ((this.hostArgs == null) || (this.tryState != TargetActivatorProxy.HostTryState.NO_TRY))
            return;
        TargetActivatorProxy.handleOpenFailedInHost(TargetActivatorProxy.getAppContext(), this.packageName, this.hostArgs);
    }
}
