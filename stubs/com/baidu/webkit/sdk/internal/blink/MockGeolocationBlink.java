/*
 * Stand-in for the browser kernel SDK (com.baidu.webkit.sdk), an outside engine that is not
 * rebuilt here: the Blink (Zeus) engine is never loaded here, so these classes report that.
 */
package com.baidu.webkit.sdk.internal.blink;

import android.content.Context;

import com.baidu.webkit.sdk.BMockGeolocation;

/** The Blink engine's mock location; with no engine loaded there is none. */
public class MockGeolocationBlink {
    public static BMockGeolocation getInstance(Context context) {
        return null;
    }
}
