/*
 * Removes the package from sHasShowDialogSet when the install prompt closes. It uses the class
 * lock that doInstallDialog also uses, so a later open attempt for the same package can show the
 * prompt again.
 */
package com.baidu.searchbox.aps.center.activator;

import android.content.DialogInterface;

final class InstallDialogDismissListener implements DialogInterface.OnDismissListener {
    final String packageName;

    InstallDialogDismissListener(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        synchronized (TargetActivatorProxy.class) {
            if (TargetActivatorProxy.sHasShowDialogSet.contains(this.packageName))
                TargetActivatorProxy.sHasShowDialogSet.remove(this.packageName);
            return;
        }
    }
}
