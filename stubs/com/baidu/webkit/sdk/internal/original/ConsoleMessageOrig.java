/*
 * Stand-in for the browser kernel SDK (com.baidu.webkit.sdk), an outside engine that is not
 * rebuilt here: it maps the kernel surface onto android.webkit so the app code runs.
 */
package com.baidu.webkit.sdk.internal.original;

import android.webkit.ConsoleMessage;

import com.baidu.webkit.sdk.BConsoleMessage;

/** A platform console message as a BConsoleMessage. */
class ConsoleMessageOrig extends BConsoleMessage {
    private final ConsoleMessage mMessage;

    ConsoleMessageOrig(ConsoleMessage message) {
        mMessage = message;
    }

    @Override
    public int lineNumber() {
        return mMessage.lineNumber();
    }

    @Override
    public String message() {
        return mMessage.message();
    }

    @Override
    public BMessageLevel messageLevel() {
        switch (mMessage.messageLevel()) {
            case TIP:
                return BMessageLevel.TIP;
            case WARNING:
                return BMessageLevel.WARNING;
            case ERROR:
                return BMessageLevel.ERROR;
            case DEBUG:
                return BMessageLevel.DEBUG;
            default:
                return BMessageLevel.LOG;
        }
    }

    @Override
    public String sourceId() {
        return mMessage.sourceId();
    }
}
