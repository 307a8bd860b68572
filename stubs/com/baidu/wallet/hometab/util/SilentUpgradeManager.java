/*
 * Stand-in for the wallet SDK's helper that decodes the pay order of an outside pay link (the
 * wallet plugin is an outside payment service).
 */
package com.baidu.wallet.hometab.util;

import android.util.Base64;

/**
 * Decodes the Base64 text that an outside pay link carries.
 */
public final class SilentUpgradeManager {

    private SilentUpgradeManager() {
    }

    /** The bytes of the Base64 text; throws IllegalArgumentException on bad input. */
    public static byte[] decode(String encoded) {
        return Base64.decode(encoded, Base64.DEFAULT);
    }
}
