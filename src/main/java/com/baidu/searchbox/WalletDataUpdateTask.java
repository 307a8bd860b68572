/*
 * Runnable that asks the wallet lottery manager to refresh its data when the user is logged in.
 */
package com.baidu.searchbox;

import com.baidu.searchbox.wallet.data.WalletLotteryManager;

final class WalletDataUpdateTask implements Runnable {
    WalletDataUpdateTask() {
    }

    @Override
    public void run() {
        WalletLotteryManager.getInstance().refreshIfLoggedIn();
    }
}
