package com.baidu.speech.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for the speech SDK's MD5 helper: hex MD5 of bytes or of a file.
 */
public final class MD5Util {

    private MD5Util() {
    }

    /** Hex MD5 of the bytes, in lower case when asked, else upper case. */
    public static String toMd5(byte[] source, boolean lowerCase) {
        String hex = hex(digest().digest(source));
        return lowerCase ? hex : hex.toUpperCase();
    }

    /** Lower-case hex MD5 of the file's content. */
    public static String getFileMD5String(File file) throws IOException {
        MessageDigest md = digest();
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            return hex(md.digest());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                    // already read
                }
            }
        }
    }

    private static MessageDigest digest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
