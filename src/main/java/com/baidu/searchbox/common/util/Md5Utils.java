package com.baidu.searchbox.common.util;

import java.io.File;

/**
 * MD5 digests as hex strings, for ids, tokens and file checks.
 */
public final class Md5Utils {

    private Md5Utils() {
    }

    /** The MD5 hex digest of the bytes, upper case if asked; null for no bytes. */
    public static String toMd5(byte[] data, boolean upperCase) {
        return HashUtils.hashBytes("MD5", data, upperCase);
    }

    /** The MD5 hex digest of the file, upper case if asked; null if it can't be read. */
    public static String toMd5(File file, boolean upperCase) {
        return HashUtils.hashFile("MD5", file, upperCase);
    }
}
