/*
 * Handles the single button of the disabled-plugin dialog. When host arguments exist and the
 * dialog is the first response to a failed open (NO_TRY), it passes that open to the host's
 * failure callback. Otherwise the click only closes the dialog.
 */
package com.baidu.searchbox.aps.center.activator;

import android.content.DialogInterface;

final class DisabledDialogClickListener implements DialogInterface.OnClickListener {
    final Object[] hostArgs;
    final String packageName;
    final TargetActivatorProxy.HostTryState tryState;

    DisabledDialogClickListener(Object[] hostArgs, TargetActivatorProxy.HostTryState tryState, String packageName) {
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
