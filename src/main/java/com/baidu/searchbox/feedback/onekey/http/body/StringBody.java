/*
 * Encodes its text to UTF-8 once, at construction, and writes those bytes as the part. The length
 * is their byte count, not the character count.
 */
package com.baidu.searchbox.feedback.onekey.http.body;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

/**
 * A text part of a multipart body, sent as text/plain in UTF-8.
 */
public class StringBody extends AbstractContentBody {

    private final byte[] content;

    public StringBody(String text) throws UnsupportedEncodingException {
        super("text/plain");
        if (text == null) {
            throw new IllegalArgumentException("Text may not be null");
        }
        // For example, "é" is one character but two bytes here, so getContentLength gives 2.
        this.content = text.getBytes("UTF-8");
    }

    @Override
    public String getFilename() {
        return null;
    }

    @Override
    public void writeTo(OutputStream out) {
        try {
            out.write(content);
        } catch (IOException e) {
            // Write failures surface unchecked because writeTo declares no IOException.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String getTransferEncoding() {
        return "8bit";
    }

    @Override
    public String getCharset() {
        return "UTF-8";
    }

    @Override
    public long getContentLength() {
        return content.length;
    }
}
