/*
 * Handles the confirm button of the install prompt raised after a failed open. With a network at
 * click time it installs at once with the progress toast and no caller callback, so only the
 * shared result listener reports. Without a network it shows a long no-network toast.
 */
package com.baidu.searchbox.aps.center.activator;

import android.content.DialogInterface;

import com.baidu.searchbox.aps.base.utils.CommonUtils;
import com.baidu.searchbox.aps.base.utils.ResourceUtils;

final class OpenFailedInstallConfirmListener implements DialogInterface.OnClickListener {
    final String packageName;

    OpenFailedInstallConfirmListener(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!CommonUtils.isNetworkConnected(TargetActivatorProxy.getAppContext())) {
            CommonUtils.showToast(TargetActivatorProxy.getAppContext().getString(ResourceUtils.getHostStringId("aps_center_plugin_install_net_error")), 1);
        } else {
            TargetActivatorProxy.handleOpenFailedInstallImmediatly(TargetActivatorProxy.getAppContext(), this.packageName, true);
        }
    }
}
