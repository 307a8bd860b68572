/*
 * Guards calls to features behind a switch. check with enable false throws
 * UnavailableFunctionException in debug builds; in other builds it returns without effect, so
 * callers carry on.
 */
package com.baidu.android.common.util;

import android.util.Log;

import com.baidu.searchbox.NoProGuard;
import com.baidu.searchbox.SearchBoxApp;

public final class SwitcherUtils {
    public static final String DEFAULT_MSG = "the switcher is turn off,the method must not be called!";
    public static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

    private SwitcherUtils() {
    }

    public static void check(boolean enable, String message) {
        if (!enable) {
            if (DEBUG) {
                throw new UnavailableFunctionException(message);
            }
            if (DEBUG) {
                Log.e("SwitcherUtils", message);
            }
        }
    }

    public static void check(boolean enable) {
        check(enable, DEFAULT_MSG);
    }

    /**
     * Extends RuntimeException, so callers of check need no throws clause or catch.
     */
    public static class UnavailableFunctionException extends RuntimeException implements NoProGuard {

        private static final long serialVersionUID = 1L;

        public UnavailableFunctionException(String detailMessage) {
            super(detailMessage);
        }

    }

}
