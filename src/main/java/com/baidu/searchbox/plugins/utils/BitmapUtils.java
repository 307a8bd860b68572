package com.baidu.searchbox.plugins.utils;

/**
 * The bitmap compression of {@link BitmapCompressor}, under the name the React Native module
 * calls it by.
 */
public final class BitmapUtils extends BitmapCompressor {
    private BitmapUtils() {
    }
}
