package com.baidu.sumeru.sso;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for the native SSO hash library (libsso). The real library signs the request fields
 * with a secret of its own; this one returns the SHA-256 of the same fields joined by '|', so the
 * hash still changes with every input and the flow runs without the .so.
 */
public final class BaiduAppSSOJni {

    private BaiduAppSSOJni() {
    }

    public static byte[] getSsoHashNative(Context context, String loginType, long timestamp,
            String packageName, String signature, String extraParams, String clientId,
            String bdussMd5) {
        String joined = loginType + "|" + timestamp + "|" + packageName + "|" + signature + "|"
                + extraParams + "|" + clientId + "|" + bdussMd5;
        try {
            return MessageDigest.getInstance("SHA-256")
                    .digest(joined.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            return new byte[0];
        }
    }
}
