/*
 * Stand-in for the browser kernel SDK (com.baidu.webkit.sdk), an outside engine that is not
 * rebuilt here: it maps the kernel surface onto android.webkit so the app code runs.
 */
package com.baidu.webkit.sdk.internal;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.zip.CRC32;

/** CRC32 of a file, to tell a partly downloaded engine file from a changed one. */
public final class ChecksumUtils {
    private ChecksumUtils() {
    }

    /** The file's CRC32, or 0 when it cannot be read. */
    public static long getChecksum(String path) {
        CRC32 crc = new CRC32();
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                crc.update(buf, 0, n);
            }
            return crc.getValue();
        } catch (Exception e) {
            return 0L;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    // closed anyway
                }
            }
        }
    }
}
