package com.baidu.sapi2.biometrics.base.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the outside face-check (biometrics) SDK; not its code.
 * The real encryptor seals the real-name data with the pass server's key; this stand-in has no
 * key and only Base64-encodes the text, so the request still carries the data.
 */
public class SapiDataEncryptor {

    public String encrypt(String key, String plain) throws Exception {
        if (plain == null) {
            throw new IllegalArgumentException("nothing to encrypt");
        }
        return Base64.encodeToString(plain.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
