package com.baidu.bainuosdk.local;

/**
 * Marker for classes whose fields and names must be kept as written, because they are read by
 * reflection (Gson beans, JS-facing classes).
 */
public interface KeepAttr {
}
