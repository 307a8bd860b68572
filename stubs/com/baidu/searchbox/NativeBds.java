package com.baidu.searchbox;

/**
 * Stand-in for the app's native library that decrypts downloaded novel chapters. The library
 * cannot be had here and its output cannot be computed, so every call fails and the callers
 * take their error path (an empty chapter).
 */
public final class NativeBds {

    private NativeBds() {
    }

    /**
     * Decrypts {@code data} with the key named by {@code prefix}; always fails in this stand-in.
     */
    public static byte[] c(String prefix, byte[] data) {
        throw new UnsupportedOperationException("native chapter decryption is not available");
    }
}
