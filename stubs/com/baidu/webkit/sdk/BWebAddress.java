/*
 * Stand-in for the browser kernel SDK (com.baidu.webkit.sdk), an outside engine that is not
 * rebuilt here: it maps the kernel surface onto android.webkit so the app code runs.
 */
package com.baidu.webkit.sdk;

import com.baidu.webkit.sdk.internal.IWebAddressBridge;

/** A parsed web address, built by the current engine. */
public class BWebAddress {
    private final IWebAddressBridge mBridge;

    public BWebAddress(String address) {
        mBridge = BWebKitFactory.creteWebAddress(address);
    }

    public IWebAddressBridge getBridge() {
        return mBridge;
    }

    @Override
    public String toString() {
        return mBridge != null ? mBridge.toString() : "";
    }
}
