/*
 * Stand-in for the browser kernel SDK (com.baidu.webkit.sdk), an outside engine that is not
 * rebuilt here: the Blink (Zeus) engine is never loaded here, so these classes report that.
 */
package com.baidu.webkit.sdk.internal.blink;

import com.baidu.webkit.sdk.BLoadErrorCode;

/** Loads classes of the Blink engine's package; with no engine installed none are found. */
public class ReflectUtilsBlink {
    private static final BLoadErrorCode sLoadErrorCode = new BLoadErrorCode();

    public static Class<?> loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (Throwable t) {
            sLoadErrorCode.set(18, String.valueOf(t));
            return null;
        }
    }

    public static BLoadErrorCode getLoadErrorCode() {
        return sLoadErrorCode;
    }
}
