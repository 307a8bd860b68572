/*
 * Stand-in for the browser kernel SDK (com.baidu.webkit.sdk), an outside engine that is not
 * rebuilt here: it maps the kernel surface onto android.webkit so the app code runs.
 */
package com.baidu.webkit.sdk;

/** Lets the app feed positions to pages instead of the device's location service. */
public abstract class BMockGeolocation {

    public static BMockGeolocation getInstance() {
        return BWebKitFactory.getMockGeolocationInstance();
    }

    public abstract void setPosition(double latitude, double longitude, double accuracy);

    public abstract void setError(int code, String message);

    public abstract void setUseMock();
}
