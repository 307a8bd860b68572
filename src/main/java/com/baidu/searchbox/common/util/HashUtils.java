package com.baidu.searchbox.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests of bytes and files as hex strings, for tokens, signatures and file checks.
 */
public final class HashUtils {

    private static final char[] HEX_LOWER = "0123456789abcdef".toCharArray();
    private static final char[] HEX_UPPER = "0123456789ABCDEF".toCharArray();

    private HashUtils() {
    }

    /** The hex digest of the bytes with the named algorithm; null for no bytes or no such algorithm. */
    public static String hashBytes(String algorithm, byte[] data, boolean upperCase) {
        if (data == null) {
            return null;
        }
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            return toHex(md.digest(data), upperCase);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    /** The hex digest of the file with the named algorithm; null if it can't be read. */
    public static String hashFile(String algorithm, File file, boolean upperCase) {
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                md.update(buffer, 0, n);
            }
            return toHex(md.digest(), upperCase);
        } catch (NoSuchAlgorithmException | IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                    // read is done
                }
            }
        }
    }

    /** The MD5 hex digest of the bytes. */
    public static String toHash(byte[] data, boolean upperCase) {
        return hashBytes("MD5", data, upperCase);
    }

    /** The bytes as hex. */
    public static String toHex(byte[] bytes, boolean upperCase) {
        char[] digits = upperCase ? HEX_UPPER : HEX_LOWER;
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[i * 2] = digits[(bytes[i] >> 4) & 0xF];
            out[i * 2 + 1] = digits[bytes[i] & 0xF];
        }
        return new String(out);
    }
}
