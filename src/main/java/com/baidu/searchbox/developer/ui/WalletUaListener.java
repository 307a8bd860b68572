/*
 * Requests the wallet user agent from PayPluginManager and hands over a WalletUaCallback that
 * holds this listener to receive the result.
 */
package com.baidu.searchbox.developer.ui;

import android.view.View;

import com.baidu.searchbox.plugin.api.PayPluginManager;

class WalletUaListener implements View.OnClickListener {
    final DebugFeaturesLayout tab;

    WalletUaListener(DebugFeaturesLayout tab) {
        this.tab = tab;
    }

    public void onClick(View view) {
        PayPluginManager.getWalletUA(new WalletUaCallback(this));
    }
}
