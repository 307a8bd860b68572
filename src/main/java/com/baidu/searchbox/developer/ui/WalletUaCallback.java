package com.baidu.searchbox.developer.ui;

import android.widget.Toast;

import com.baidu.searchbox.wallet.WalletManager;

/**
 * Receives the wallet UA that {@link WalletUaListener} asked for and shows it in a toast.
 */
class WalletUaCallback implements WalletManager.AuthResultListener {
    final WalletUaListener listener;

    WalletUaCallback(WalletUaListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAuthResult(int status, String msg) {
        Toast.makeText(listener.tab.getContext(), "status:" + status + " UA:" + msg, Toast.LENGTH_LONG).show();
    }
}
