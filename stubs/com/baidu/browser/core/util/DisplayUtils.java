/*
 * Stand-in for the browser kernel's core library (com.baidu.browser.core), an outside SDK that is
 * not rebuilt here.
 */
package com.baidu.browser.core.util;

import android.content.Context;

/** Screen unit conversion of the kernel's core library. */
public final class DisplayUtils {
    private DisplayUtils() {
    }

    /** dp to pixels on this screen, rounded to the nearest pixel. */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
