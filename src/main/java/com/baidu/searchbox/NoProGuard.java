package com.baidu.searchbox;

/**
 * Marker for classes and interfaces whose names and members must survive obfuscation, such as
 * JavaScript interfaces and classes read by reflection or by name.
 */
public interface NoProGuard {
}
