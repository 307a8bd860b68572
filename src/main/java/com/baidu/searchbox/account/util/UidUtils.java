package com.baidu.searchbox.account.util;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.baidu.searchbox.AppRuntime;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Turns a user's numeric uid into the public key (uk) that the social and IM services use, and
 * back. A uk is the URL-safe Base64 form of a prefix (such as "baiduuid_" or "tel_") joined to
 * the id, so the same prefix must be given both ways. Also encrypts request payloads with a key.
 */
public final class UidUtils {
    private static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG;
    private static final String TAG = "UidUtils";
    private static final int BASE64_FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

    private UidUtils() {
    }

    /**
     * Encodes a uid as a uk under the given prefix. Empty input is returned as given.
     */
    public static String encodeUid(String uid, String prefix) {
        if (TextUtils.isEmpty(uid)) {
            return uid;
        }
        String plain = (prefix == null ? "" : prefix) + uid;
        return Base64.encodeToString(plain.getBytes(StandardCharsets.UTF_8), BASE64_FLAGS);
    }

    /**
     * Decodes a uk made by {@link #encodeUid} with the same prefix back into the uid. A value
     * that is not such a uk (for example a plain uid) is returned as given.
     */
    public static String decodeUid(String uk, String prefix) {
        if (TextUtils.isEmpty(uk)) {
            return uk;
        }
        String head = prefix == null ? "" : prefix;
        try {
            String plain = new String(Base64.decode(uk, BASE64_FLAGS), StandardCharsets.UTF_8);
            if (plain.startsWith(head) && plain.length() > head.length()) {
                return plain.substring(head.length());
            }
        } catch (IllegalArgumentException e) {
            if (DEBUG) {
                Log.d(TAG, "not an encoded uid: " + uk);
            }
        }
        return uk;
    }

    /**
     * Encrypts data with AES under a key derived (MD5) from the given key string, as URL-safe
     * Base64.
     *
     * @throws Exception when the cipher is unavailable
     */
    public static String encrypt(String data, String key) throws Exception {
        byte[] keyBytes = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
        byte[] out = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(out, BASE64_FLAGS);
    }

    /**
     * Seals a payload for upload with the given key: the encrypted form of {@link #encrypt}, or
     * null when encryption fails.
     */
    public static String sign(String data, String key) {
        if (data == null) {
            return null;
        }
        try {
            return encrypt(data, key);
        } catch (Exception e) {
            if (DEBUG) {
                Log.e(TAG, "sign failed", e);
            }
            return null;
        }
    }
}
