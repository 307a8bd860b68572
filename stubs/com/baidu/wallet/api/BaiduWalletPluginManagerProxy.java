/*
 * Stand-in for the wallet SDK's plugin manager proxy (the wallet plugin is an outside payment
 * service). It builds the wallet user agent from the plugin version and the device.
 */
package com.baidu.wallet.api;

import android.content.Context;
import android.os.Build;

/**
 * Gives the wallet user agent that the app sends with wallet requests.
 */
public final class BaiduWalletPluginManagerProxy {

    private static BaiduWalletPluginManagerProxy sInstance;

    private BaiduWalletPluginManagerProxy() {
    }

    public static synchronized BaiduWalletPluginManagerProxy getInstance() {
        if (sInstance == null) {
            sInstance = new BaiduWalletPluginManagerProxy();
        }
        return sInstance;
    }

    /** Drops the instance; the next getInstance makes a new one. */
    public static synchronized void releaseProxyInstance() {
        sInstance = null;
    }

    /**
     * The wallet user agent: model, system version and wallet plugin version, joined by "_".
     */
    public String getWalletUA(Context context, String versionCode) {
        return Build.MODEL + "_" + Build.VERSION.RELEASE + "_" + Build.VERSION.SDK_INT
                + "_BaiduWallet-" + versionCode;
    }
}
