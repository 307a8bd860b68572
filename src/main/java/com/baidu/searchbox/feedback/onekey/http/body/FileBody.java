/*
 * Streams a file into a multipart body in 4 KB chunks. The file is opened anew on each write, so
 * the part can be written more than once, and its name becomes the part's filename.
 */
package com.baidu.searchbox.feedback.onekey.http.body;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A file part of a multipart body, sent as application/octet-stream under the file's name.
 */
public class FileBody extends AbstractContentBody {

    private final File file;

    public FileBody(File file) {
        super("application/octet-stream");
        if (file == null) {
            // Rejecting null here lets getFilename, writeTo and getContentLength use the file
            // without checks.
            throw new IllegalArgumentException("File may not be null");
        }
        this.file = file;
    }

    @Override
    public String getFilename() {
        return file.getName();
    }

    @Override
    public void writeTo(OutputStream out) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // A read failure, such as a missing file, is rethrown unchecked because writeTo
            // declares no IOException, and the stream is still closed in finally.
            throw new IllegalStateException(e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // nothing left to do
                }
            }
        }
    }

    @Override
    public String getTransferEncoding() {
        return "binary";
    }

    @Override
    public String getCharset() {
        return null;
    }

    @Override
    public long getContentLength() {
        // The length is read from the file when called, and is 0 if the file does not exist.
        return file.length();
    }
}
