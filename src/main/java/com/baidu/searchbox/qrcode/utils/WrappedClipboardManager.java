/*
 * Picks a clipboard implementation by platform level. newInstance stores the application context
 * in the shared static field that the subclass constructors read, then returns the Honeycomb or
 * legacy variant.
 */
package com.baidu.searchbox.qrcode.utils;

import android.content.Context;

public abstract class WrappedClipboardManager {

    protected static Context sTheApp;

    public static WrappedClipboardManager newInstance(Context context) {
        sTheApp = context.getApplicationContext();

        return APIUtils.hasHoneycomb() ? new HoneycombClipboardManager() : new LegacyClipboardManager();
    }

    public abstract void setText(CharSequence text);

}
