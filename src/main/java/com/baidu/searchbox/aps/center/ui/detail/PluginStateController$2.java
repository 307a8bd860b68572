package com.baidu.searchbox.aps.center.ui.detail;

import com.baidu.searchbox.aps.base.utils.CommonUtils;
import com.baidu.searchbox.aps.center.install.api.PluginInstallManager;
import com.baidu.searchbox.aps.center.install.api.PluginStateChangeListener;

class PluginStateController$2 extends PluginStateChangeListener {

    final PluginStateController controller;

    PluginStateController$2(PluginStateController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void onDownloadUpdate(String packageName, PluginInstallManager.DownloadProgressData data) {
        CommonUtils.runOnUiThread(new PluginStateController$2$2(this, data));
    }

    @Override
    public void onStateChanged(String packageName, int state) {
        CommonUtils.runOnUiThread(new PluginStateController$2$1(this, state));
    }
}
