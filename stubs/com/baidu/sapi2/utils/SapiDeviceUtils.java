package com.baidu.sapi2.utils;

import android.util.Base64;

/**
 * Stand-in for the outside sign-in SDK (SAPI); not its code. Device helpers.
 */
public final class SapiDeviceUtils {
    private SapiDeviceUtils() {
    }

    public static final class DeviceCrypto {
        private DeviceCrypto() {
        }

        public static String base64Encode(byte[] data) {
            return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
        }
    }
}
