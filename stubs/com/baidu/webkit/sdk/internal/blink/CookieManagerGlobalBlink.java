/*
 * Stand-in for the browser kernel SDK (com.baidu.webkit.sdk), an outside engine that is not
 * rebuilt here: the Blink (Zeus) engine is never loaded here, so these classes report that.
 */
package com.baidu.webkit.sdk.internal.blink;

import android.content.Context;

/** The Blink engine's global cookie switches, kept here while no engine is loaded. */
public class CookieManagerGlobalBlink {
    private static boolean sAcceptFileSchemeCookies;

    public static void setAcceptFileSchemeCookies(Context context, boolean accept) {
        sAcceptFileSchemeCookies = accept;
    }

    public static boolean allowFileSchemeCookies(Context context) {
        return sAcceptFileSchemeCookies;
    }
}
