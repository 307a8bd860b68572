/*
 * Stand-in for the browser kernel's core library (com.baidu.browser.core), an outside SDK that is
 * not rebuilt here.
 */
package com.baidu.browser.core.util;

import android.content.Context;

/** Converts dp to pixels for the screen of the context. */
public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
