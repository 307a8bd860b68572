/*
 * Runnable that WalletQrListHandler starts on a background thread. It asks the grabber to save the
 * list, and only when that call returns true does it store the list's version in shared
 * preferences through WalletQrListTask.
 */
package com.baidu.searchbox.wallet.data;

class WalletQrListWriteTask implements Runnable {

    final WalletQrListHandler handler;
    final WalletQrList response;
    
    WalletQrListWriteTask(WalletQrListHandler handler, WalletQrList response) {
        this.handler = handler;
        this.response = response;
    }
    
    @Override
    public void run() {
        if (handler.grabber.saveQrList(response)) {
            WalletQrListTask.saveVersion(handler.grabber.mContext, response.getVersion());
        }
    }
    
}
