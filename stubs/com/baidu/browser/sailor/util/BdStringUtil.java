/*
 * Stand-in for the browser kernel's app-facing layer (the "sailor" SDK, com.baidu.browser.sailor),
 * an outside engine that is not rebuilt here.
 */
package com.baidu.browser.sailor.util;

import java.util.Locale;

/** String helpers of the kernel. */
public final class BdStringUtil {

    private BdStringUtil() {
    }

    /** The text in upper or lower case, so that differently written names compare equal; null stays null. */
    public static String convert(String text, boolean upperCase) {
        if (text == null) {
            return null;
        }
        return upperCase ? text.toUpperCase(Locale.US) : text.toLowerCase(Locale.US);
    }
}
