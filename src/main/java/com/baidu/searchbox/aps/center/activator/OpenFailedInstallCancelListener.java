/*
 * Handles the cancel button of the install prompt raised after a failed open. What cancelling does
 * depends on tryState, which records how the host fared before the prompt appeared.
 */
package com.baidu.searchbox.aps.center.activator;

import android.content.DialogInterface;
import android.util.Log;

import com.baidu.searchbox.aps.base.utils.BaseConfiger;

final class OpenFailedInstallCancelListener implements DialogInterface.OnClickListener {
    final Object[] hostArgs;
    final String packageName;
    final TargetActivatorProxy.HostTryState tryState;

    OpenFailedInstallCancelListener(TargetActivatorProxy.HostTryState tryState, Object[] hostArgs, String packageName) {
        this.tryState = tryState;
        this.hostArgs = hostArgs;
        this.packageName = packageName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (BaseConfiger.isDebug())
            Log.d("TargetActivatorProxy", "handleOpenFailedInstallDialog onClick(DialogInterface, int)");
        // On a first attempt the open is still unanswered, so it goes to the host callback when
        // host args exist.
        if (this.tryState == TargetActivatorProxy.HostTryState.NO_TRY) {
            if (BaseConfiger.isDebug())
                Log.d("TargetActivatorProxy", "HostTryState:NO_TRY");
            if (this.hostArgs != null)
                TargetActivatorProxy.handleOpenFailedInHost(TargetActivatorProxy.getAppContext(), this.packageName, this.hostArgs);
        } else {
            // TRY_WITH_FAILED does nothing here. Only a prompt raised after the host already
            // succeeded is remembered as refused.
            if (this.tryState != TargetActivatorProxy.HostTryState.TRY_WITH_SUCCESS)
                return;
            if (BaseConfiger.isDebug())
                Log.d("TargetActivatorProxy", "HostTryState:TRY_WITH_SUCCESS");
            // The set is read by handleOpenFailedInstallDialog on other paths, so the write takes
            // the same TargetActivatorProxy class lock. After this, prompts for that package with
            // TRY_WITH_SUCCESS are no longer shown.
            synchronized (TargetActivatorProxy.class) {
                TargetActivatorProxy.sHasCancelDialogSet.add(this.packageName);
            }
        }
    }
}
