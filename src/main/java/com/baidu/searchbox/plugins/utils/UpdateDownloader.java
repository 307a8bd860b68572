package com.baidu.searchbox.plugins.utils;

import android.content.pm.Signature;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Turns a package's signing certificates into the short form that plugin signatures are compared
 * in: the Base64 text of the MD5 digest over all the certificates, in order.
 */
public final class UpdateDownloader {
    private UpdateDownloader() {
    }

    /** The signature text, or null when there are no certificates. */
    public static String getSignatureString(Signature[] signatures) {
        if (signatures == null || signatures.length == 0) {
            return null;
        }
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            for (Signature signature : signatures) {
                if (signature != null) {
                    md5.update(signature.toByteArray());
                }
            }
            return Base64.encodeToString(md5.digest(), Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
