/*
 * Handles the install view's button by installing the video plugin at once on Wi‑Fi and otherwise
 * showing the proxy's mobile data dialog, the same choice init makes.
 */
package com.baidu.searchbox.video.pageplay;

import com.ta.utdid2.android.utils.NetworkUtils;

class InstallButtonClickHandler implements PagePlayPluginInstallView.InstallButtonClickCallback {
    final BdVideoPlayerProxy proxy;

    InstallButtonClickHandler(BdVideoPlayerProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public void onInstallButtonClick() {
        if (NetworkUtils.isWifi(this.proxy.mContext)) {
            this.proxy.startInstallVideoPlugin();
        } else {
            this.proxy.showDataDialog();
        }
    }
}
