package com.baidu.searchbox.update;

import android.content.DialogInterface;

/**
 * Closes the package-ready activity once its prompt goes away, whichever button was pressed.
 */
class PackageReadyDismissListener implements DialogInterface.OnDismissListener {
    final UpdatePackageReadyActivity activity;

    PackageReadyDismissListener(UpdatePackageReadyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
