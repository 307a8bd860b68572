/*
 * Stand-in for the browser kernel SDK (com.baidu.webkit.sdk), an outside engine that is not
 * rebuilt here: its HTTP/2 channel is not part of this app.
 */
package com.baidu.webkit.sdk.internal.wormholeSDK;

import android.content.Context;

import com.baidu.webkit.sdk.BWebKitFactory;

/** The kernel's HTTP/2 channel; callers read only the context that the kernel was started with. */
public class Http2Wormhole {
    /** The application context given to BWebKitFactory.init, read when this class is first used. */
    public static Context mContext = BWebKitFactory.getContext();
}
