package com.baidu.util;

import com.baidu.searchbox.util.ByteCodec;

/**
 * Base64 of byte arrays on one line, for request fields and payloads.
 */
public final class Base64Encoder {

    private Base64Encoder() {
    }

    /** The Base64 text of the bytes, without line breaks. */
    public static byte[] B64Encode(byte[] data) {
        return ByteCodec.encode(data, ByteCodec.NO_WRAP);
    }

    /** The bytes of Base64 text; null if it is no valid Base64. */
    public static byte[] B64Decode(byte[] data) {
        try {
            return ByteCodec.decode(data, ByteCodec.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
