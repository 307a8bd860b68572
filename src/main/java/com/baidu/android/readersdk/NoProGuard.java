package com.baidu.android.readersdk;

/**
 * Marker for the reader's classes and callbacks whose names must stay as they are when the code
 * is shrunk (they are read by reflection or through the reader's public API).
 */
public interface NoProGuard {
}
