/*
 * Handles the confirm button of the force-update dialog. It re-checks connectivity at click time,
 * because the network may have dropped while the dialog was open. It then either shows a long
 * no-network toast or starts an immediate install with the progress toast. No caller callback is
 * involved.
 */
package com.baidu.searchbox.aps.center.activator;

import android.content.DialogInterface;

import com.baidu.searchbox.aps.base.utils.CommonUtils;
import com.baidu.searchbox.aps.base.utils.ResourceUtils;

final class ForceUpdateConfirmListener implements DialogInterface.OnClickListener {
    final String packageName;

    ForceUpdateConfirmListener(String packageName) {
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
