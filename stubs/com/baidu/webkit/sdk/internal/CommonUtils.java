/*
 * Stand-in for the browser kernel SDK (com.baidu.webkit.sdk), an outside engine that is not
 * rebuilt here: it maps the kernel surface onto android.webkit so the app code runs.
 */
package com.baidu.webkit.sdk.internal;

/** Version-string and byte helpers. */
public final class CommonUtils {
    private CommonUtils() {
    }

    /** "a.b.c.d" to one number, three decimal digits a part, so numbers compare as versions do. */
    public static long versionStrToNum(String version) {
        if (version == null) {
            return 0L;
        }
        long num = 0L;
        String[] parts = version.trim().split("\\.");
        for (int i = 0; i < 4; i++) {
            long part = 0L;
            if (i < parts.length) {
                try {
                    part = Long.parseLong(parts[i].trim());
                } catch (NumberFormatException e) {
                    part = 0L;
                }
            }
            num = num * 1000L + Math.min(part, 999L);
        }
        return num;
    }

    /** The SDK and kernel match when their first three version parts are the same. */
    public static boolean isSdkMatchKernel(String sdkVersion, String kernelVersion) {
        if (sdkVersion == null || kernelVersion == null) {
            return false;
        }
        return versionStrToNum(sdkVersion) / 1000L == versionStrToNum(kernelVersion) / 1000L;
    }

    /** A big-endian two-byte unsigned number at pos. */
    public static int read2BytesNum(byte[] data, int pos) {
        return ((data[pos] & 0xff) << 8) | (data[pos + 1] & 0xff);
    }
}
