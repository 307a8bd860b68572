package com.baidu.fresco.custom;

import com.facebook.imageformat.ImageFormat;

import java.nio.charset.Charset;

/**
 * Recognises the app's own image container: the bytes "BDIMG" followed by an ordinary encoded
 * picture. ImageUtils.initFresco registers it with the pipeline beside CustomFormatDecoder.
 */
public class CustomFormatChecker implements ImageFormat.FormatChecker {

    /** The format that the pipeline hands to CustomFormatDecoder. */
    public static final ImageFormat FORMAT = new ImageFormat("BDIMG", "bdimg");

    /** Leading bytes that mark the container. */
    static final byte[] HEADER = "BDIMG".getBytes(Charset.forName("US-ASCII"));

    @Override
    public int getHeaderSize() {
        return HEADER.length;
    }

    /**
     * Returns FORMAT when the first bytes are the header, else null so that the built-in
     * checkers decide.
     */
    @Override
    public ImageFormat determineFormat(byte[] headerBytes, int headerSize) {
        if (headerBytes == null || headerSize < HEADER.length) {
            return null;
        }
        for (int i = 0; i < HEADER.length; i++) {
            if (headerBytes[i] != HEADER[i]) {
                return null;
            }
        }
        return FORMAT;
    }
}
