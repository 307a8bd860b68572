package com.baidu.searchbox.aps.center.ui.detail;

import android.text.TextUtils;

import com.baidu.searchbox.aps.center.activator.TargetActivatorProxy;
import com.baidu.searchbox.aps.center.install.api.PluginInstallCallback;

class PluginStateController$1 implements PluginInstallCallback {

    final PluginStateController controller;

    PluginStateController$1(PluginStateController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void onResult(String packageName, int resultCode, String message) {
        if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(this.controller.getPackageName())) {
            if (resultCode == 3) {
                TargetActivatorProxy.doRestart(this.controller.appContext, packageName);
            }
        }

    }
}
