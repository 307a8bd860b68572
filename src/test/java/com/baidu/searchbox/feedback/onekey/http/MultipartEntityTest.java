/*
 * Writes a file named log.zip into a temporary folder and builds a browser-compatible multipart
 * entity with a text part and that file part. It then serialises the entity into memory. The
 * boundary is read back from the Content-Type header so the body's framing can be checked exactly.
 * The declared length is compared with the bytes written.
 */
package com.baidu.searchbox.feedback.onekey.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.searchbox.feedback.onekey.http.body.FileBody;
import com.baidu.searchbox.feedback.onekey.http.body.StringBody;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The body that the one-key log upload posts: its "data" text part and "pack" file part. */
@RunWith(RobolectricTestRunner.class)
public class MultipartEntityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void uploadBodyHoldsTextAndFilePartsBetweenBoundaries() throws Exception {
        File zip = folder.newFile("log.zip");
        FileOutputStream fos = new FileOutputStream(zip);
        fos.write("ZIPDATA".getBytes("UTF-8"));
        fos.close();

        MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
        entity.addPart("data", new StringBody("{\"a\":1}"));
        entity.addPart("pack", new FileBody(zip));

        String type = entity.getContentType().getValue();
        // The boundary is whatever follows "boundary=" in the header; for "multipart/form-data;
        // boundary=XYZ" it is XYZ.
        String boundary = type.substring(type.indexOf("boundary=") + "boundary=".length());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        entity.writeTo(out);
        String body = out.toString("UTF-8");

        assertTrue(type.startsWith("multipart/form-data"));
        // Each part opens with two dashes, the boundary and CRLF; the text part has only a
        // Content-Disposition header, then a blank line, its value and CRLF.
        assertTrue(body.startsWith("--" + boundary + "\r\nContent-Disposition: form-data; name=\"data\"\r\n\r\n{\"a\":1}\r\n"));
        assertTrue(body.contains("name=\"pack\"; filename=\"log.zip\"\r\n"));
        // The file's bytes are followed by the closing delimiter, which is the boundary with two
        // trailing dashes.
        assertTrue(body.contains("\r\n\r\nZIPDATA\r\n--" + boundary + "--\r\n"));
        // The declared length must equal the bytes actually written, or a reader trusting
        // Content-Length would cut the body short or wait for more.
        assertEquals(out.size(), entity.getContentLength());
    }
}
