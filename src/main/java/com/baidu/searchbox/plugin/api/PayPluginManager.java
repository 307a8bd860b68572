package com.baidu.searchbox.plugin.api;

import com.baidu.searchbox.NoProGuard;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.wallet.WalletManager;

/**
 * Host pay manager (manager id 8) that plugins reach through PluginInvoker.invokeHost, and the
 * listener types of its calls, which PluginUtility carries across processes.
 */
public final class PayPluginManager implements NoProGuard {

    /** Told the result of a payment: a code and a message. */
    public interface PayPluginCallback {
        void onResult(int resultCode, String msg);
    }

    /** Told which button of a pay dialog was clicked. */
    public interface IDialogListener {
        void onClicked(int which);
    }

    /** Hears the wallet's pay page: back, an action link, and the pay result. */
    public interface IPluginPayListener {
        /** Returns true when the back click was handled. */
        boolean onBackClicked(String result);

        void onActionClicked(String resultActionURL, int index);

        void onPay(String notifyStype, int code, String message);
    }

    private PayPluginManager() {
    }

    /** Asks the wallet plugin for its user agent; the answer goes to the listener. */
    public static void getWalletUA(WalletManager.AuthResultListener listener) {
        WalletManager.getInstance(SearchBoxApp.getAppContext()).getWalletUA(listener);
    }
}
