/*
 * Handles the confirm button of the install prompt that doInstall raises off Wi-Fi. It carries the
 * caller's delay and callback into doInstallImmediatly, so the install result still reaches that
 * caller. With no network at click time, it only shows a long toast and drops the request.
 */
package com.baidu.searchbox.aps.center.activator;

import android.content.DialogInterface;

import com.baidu.searchbox.aps.base.utils.CommonUtils;
import com.baidu.searchbox.aps.base.utils.ResourceUtils;
import com.baidu.searchbox.aps.center.install.api.PluginInstallCallback;

final class InstallConfirmListener implements DialogInterface.OnClickListener {
    /**
     * May be null. getInstallCallback queues only non-null callbacks, so a null here still gets
     * toast and restart handling but no direct result call.
     */
    final PluginInstallCallback callback;
    final long delayMillis;
    final String packageName;

    InstallConfirmListener(String packageName, long delayMillis, PluginInstallCallback callback) {
        this.packageName = packageName;
        this.delayMillis = delayMillis;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!CommonUtils.isNetworkConnected(TargetActivatorProxy.getAppContext())) {
            CommonUtils.showToast(TargetActivatorProxy.getAppContext().getString(ResourceUtils.getHostStringId("aps_center_plugin_install_net_error")), 1);
        } else {
            TargetActivatorProxy.doInstallImmediatly(TargetActivatorProxy.getAppContext(), this.packageName, this.delayMillis, this.callback, true);
        }
    }
}
