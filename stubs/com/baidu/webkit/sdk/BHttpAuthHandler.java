/*
 * Stand-in for the browser kernel SDK (com.baidu.webkit.sdk), an outside engine that is not
 * rebuilt here: it maps the kernel surface onto android.webkit so the app code runs.
 */
package com.baidu.webkit.sdk;

/** Answers an HTTP authentication request. */
public abstract class BHttpAuthHandler {
    public abstract void cancel();

    public abstract void proceed(String username, String password);

    public abstract boolean useHttpAuthUsernamePassword();

    /** Whether the engine asks the app not to show its own auth dialog; the platform never does. */
    public boolean suppressDialogSuper() {
        return false;
    }
}
