/*
 * Compresses a short JSON byte array with GzipUtils, inflates it again with the JDK's
 * GZIPInputStream and checks that the bytes match; it also checks that null input gives null.
 */
package com.baidu.searchbox.util.compress;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;

/** Gzip compression of request bodies: the output is a complete gzip stream, and bad input gives null. */
public class GzipUtilsTest {

    @Test
    public void compressGivesCompleteGzipStream() throws Exception {
        byte[] data = "{\"items\":[1,2,3],\"items2\":[1,2,3]}".getBytes("UTF-8");
        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(GzipUtils.compress(data)));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[64];
        int n;
        // GZIPInputStream checks the trailer at end of stream and fails if it is missing, so a
        // clean read to the end proves the stream is complete.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        assertArrayEquals(data, out.toByteArray());
        assertNull(GzipUtils.compress(null));
    }
}
