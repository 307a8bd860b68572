package com.baidu.searchbox.update;

import android.content.DialogInterface;

/**
 * The install button of the package-ready prompt: opens the downloaded package.
 */
class PackageReadyConfirmListener implements DialogInterface.OnClickListener {
    final UpdatePackageReadyActivity activity;
    final String path;

    PackageReadyConfirmListener(UpdatePackageReadyActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.openPackage(path);
    }
}
