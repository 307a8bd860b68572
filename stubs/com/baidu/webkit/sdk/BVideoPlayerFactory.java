/*
 * Stand-in for the browser kernel SDK (com.baidu.webkit.sdk), an outside engine that is not
 * rebuilt here: it maps the kernel surface onto android.webkit so the app code runs.
 */
package com.baidu.webkit.sdk;

import android.content.Context;

/** Makes the app's video players for the engine. */
public abstract class BVideoPlayerFactory {
    public abstract BVideoPlayer create(Context context);
}
