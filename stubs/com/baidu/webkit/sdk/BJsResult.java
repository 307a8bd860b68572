/*
 * Stand-in for the browser kernel SDK (com.baidu.webkit.sdk), an outside engine that is not
 * rebuilt here: it maps the kernel surface onto android.webkit so the app code runs.
 */
package com.baidu.webkit.sdk;

/** Result handle of a JS alert/confirm dialog; the engine adapter decides what confirm/cancel do. */
public abstract class BJsResult {
    public abstract void cancel();

    public abstract void confirm();
}
