/*
 * Stand-in for the browser kernel SDK (com.baidu.webkit.sdk), an outside engine that is not
 * rebuilt here: it maps the kernel surface onto android.webkit so the app code runs.
 */
package com.baidu.webkit.sdk.internal.original;

import com.baidu.webkit.sdk.BMockGeolocation;

/** Keeps the last mock position or error; the platform engine reads the device location itself. */
public class MockGeolocationOrig extends BMockGeolocation {
    private static MockGeolocationOrig sInstance;
    private double[] mPosition;
    private String mError;
    private boolean mUseMock;

    public static synchronized BMockGeolocation getInstance() {
        if (sInstance == null) {
            sInstance = new MockGeolocationOrig();
        }
        return sInstance;
    }

    @Override
    public void setPosition(double latitude, double longitude, double accuracy) {
        mPosition = new double[] {latitude, longitude, accuracy};
        mError = null;
    }

    @Override
    public void setError(int code, String message) {
        mError = code + ":" + message;
        mPosition = null;
    }

    @Override
    public void setUseMock() {
        mUseMock = true;
    }
}
