package com.baidu.android.common.security;

import com.baidu.searchbox.util.ByteCodec;

import java.io.UnsupportedEncodingException;

/**
 * Base64 text of byte arrays, without line breaks.
 */
public final class Base64 {

    private Base64() {
    }

    /** The Base64 text of the bytes in the given charset; callers handle an unknown charset. */
    public static String encode(byte[] data, String charset) throws UnsupportedEncodingException {
        return new String(ByteCodec.encode(data, ByteCodec.NO_WRAP), charset);
    }
}
