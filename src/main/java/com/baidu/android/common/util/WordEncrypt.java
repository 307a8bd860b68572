/*
 * Prepares search query and timestamp strings for request parameters. It uses either a native
 * encryption routine, loaded from a bundled shared library when the class loads, or plain URL
 * encoding. Both methods encrypt only inputs of at most 53 bytes. They fall back to URLEncoder
 * when the input is longer or the native call returns null. wordEncrypt also consults a switch
 * read once from NetConfigStore and cached in static fields.
 */
package com.baidu.android.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.common.logging.Log;
import com.baidu.android.common.so.SoLoader;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.net.NetConfigStore;

public final class WordEncrypt {
    private static final boolean DEBUG = SearchBoxApp.DEBUG;
    public static final String WORD_ENCRYPT_PARAM = "cki";

    private static final String PUBLIC_KEY =
            "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBANs6+xpFfuPNIZnJVYUmBTCbgxN9HtuhG6x1CdEZztmXYQqdy86/BEUUAWhdheD4a9z806NPEHuP7942InOAdYsCAwEAAQ==";
    /**
     * Inputs longer than PUBLIC_KEY_LEN - 11 = 53 bytes are never passed to encrypt.
     */
    private static final int PUBLIC_KEY_LEN = 64;

    /**
     * Set on the first wordEncrypt call that has a context. Later changes to the stored switch are
     * not seen while this process lives.
     */
    private static boolean sIsSwitcherInited = false;
    private static boolean sIsSwitcherOpened = false;

    private WordEncrypt() {
    }

    /**
     * Implemented in the library loaded below; both callers treat a null result as failure.
     */
    private static native byte[] encrypt(byte[] src, String publicKey);

    static {
        // Runs when the class is first used, so the native method is available before any call to
        // it.
        SoLoader.load(SearchBoxApp.getAppContext(), "libbdwordencrypt_V1.so");
    }

    /**
     * Encrypts the query when the encrypt switch is on:
     * if (query or param is empty or ctx is null) return null; if (encrypt success) return
     * `encryptedQuery&param`; else return `java.net.URLEncoder.encode(query)`.
     * 
     * @param ctx
     * @param query
     * @param param
     * @return
     */
    public static String wordEncrypt(Context ctx, String query, String param) {
        String ret = null;
        if (!TextUtils.isEmpty(query) && !TextUtils.isEmpty(param)) {
            if (ctx != null) {
                // The flag is set before the read, so NetConfigStore is read at most once, even
                // when it returns the default false.
                if (!sIsSwitcherInited) {
                    sIsSwitcherInited = true;
                    sIsSwitcherOpened = NetConfigStore.getBoolean(ctx, "search_params_encrypt_switch",
                            false);
                }
                if (!sIsSwitcherOpened) {
                    if (DEBUG) {
                        Log.e("test", "before urlencode: " + query);
                    }
                    ret = java.net.URLEncoder.encode(query);
                } else {
                    byte[] src = query.getBytes();
                    // Example: a 20-byte query is encrypted, while a 60-byte one skips encryption.
                    // Its URL-encoded fallback is then returned alone, without param.
                    if (src != null && src.length <= (PUBLIC_KEY_LEN - 11)) {
                        byte[] dst = encrypt(src, PUBLIC_KEY);
                        if (dst != null) {
                            // The native bytes become a String in the platform default charset,
                            // and param is appended after '&'.
                            String encryptedQuery = new String(dst);
                            ret = encryptedQuery + "&" + param;
                            if (DEBUG) {
                                Log.e("test", "encrypted query: " + ret);
                            }
                            return ret;
                        }
                    }
                    if (DEBUG) {
                        Log.e("test", "before urlencode: " + query);
                    }
                    ret = java.net.URLEncoder.encode(query);
                }
            }
        }
        return ret;
    }

    /**
     * timestamp encrypt; falls back to URL encoding if encryption fails
     * 
     * @param ctx
     * @param timestamp
     * @return
     */
    public static String timeEncrypt(Context ctx, String timestamp) {
        String ret = null;
        if (!TextUtils.isEmpty(timestamp)) {
            if (ctx != null) {
                byte[] src = timestamp.getBytes();
                // Same 53-byte limit as wordEncrypt, but with no switch check: encryption is tried
                // whenever ctx is non-null, and ctx serves only as that gate.
                if (src != null && src.length <= (PUBLIC_KEY_LEN - 11)) {
                    byte[] dst = encrypt(src, PUBLIC_KEY);
                    if (dst != null) {
                        ret = new String(dst);
                        if (DEBUG) {
                            Log.e("test", "encrypted timestamp: " + ret);
                        }
                        return ret;
                    }
                }
                if (DEBUG) {
                    Log.e("test", "before urlencode: " + timestamp);
                }
                ret = java.net.URLEncoder.encode(timestamp);
            }
        }
        return ret;
    }

}
