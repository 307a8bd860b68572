/*
 * Gzip-compresses a byte array entirely in memory and returns the compressed bytes, or null when
 * compression fails.
 */
package com.baidu.searchbox.util.compress;

import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPOutputStream;

/**
 * 用于处理Gzip压缩
 */
public final class GzipUtils {

    /**
     * 对数据进行gzip压缩
     *
     * @param data 被压缩的数据
     * @return 压缩之后的数据
     */
    public static byte[] compress(byte[] data) {
        byte[] result = null;
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            GZIPOutputStream gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);

            // 写入压缩数据，并确保数据被写入到byte[]中
            gzipOutputStream.write(data);
            // finish() writes the gzip trailer; without it the bytes copied below would be an
            // incomplete gzip stream.
            gzipOutputStream.finish();
            gzipOutputStream.close();

            result = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On any exception, including a null data array, the stack trace is printed and null is
        // returned, so callers must check for null.
        return result;
    }
}
