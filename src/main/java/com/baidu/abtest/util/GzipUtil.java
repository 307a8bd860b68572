/*
 * Compresses a byte array with GZIP in memory. It returns the compressed bytes, or null if any
 * exception occurs, including a null input.
 */
package com.baidu.abtest.util;

import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtil {

    public static byte[] gzipCompress(byte[] datas) {
        byte[] out = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            GZIPOutputStream gos = new GZIPOutputStream(baos);
            gos.write(datas);
            gos.finish();
            gos.close();
            // The buffer is read only after finish and close, so the GZIP trailer is already
            // included.
            out = baos.toByteArray();
            baos.close();
            return out;
        } catch (Exception e) {
            DebugLog.errorWithThrowable("GzipUtil", " gzip exception ", e);
            return out;
        }
    }

}
