package com.baidu.searchbox.qrcode.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads streams into strings.
 */
public final class StreamUtils {

    private StreamUtils() {
        super();
    }

    /** The whole stream read as UTF-8 and closed; null when it cannot be read. */
    public static String streamToString(InputStream in) {
        if (in == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try {
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            Utility.closeSafely(in);
        }
    }
}
