/*
 * Removes the package from sHasRestartDialogSet when the restart prompt closes. It uses the class
 * lock that doRestart uses, so doRestart can show the prompt again on a later install result.
 */
package com.baidu.searchbox.aps.center.activator;

import android.content.DialogInterface;

final class RestartDialogDismissListener implements DialogInterface.OnDismissListener {
    final String packageName;

    RestartDialogDismissListener(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        synchronized (TargetActivatorProxy.class) {
            if (TargetActivatorProxy.sHasRestartDialogSet.contains(this.packageName))
                TargetActivatorProxy.sHasRestartDialogSet.remove(this.packageName);
            return;
        }
    }
}
