/*
 * Stand-in for the browser kernel SDK (com.baidu.webkit.sdk), an outside engine that is not
 * rebuilt here: it maps the kernel surface onto android.webkit so the app code runs.
 */
package com.baidu.webkit.sdk;

/** Answers an SSL error: go on loading or stop. */
public abstract class BSslErrorHandler {
    public abstract void cancel();

    public abstract void proceed();
}
