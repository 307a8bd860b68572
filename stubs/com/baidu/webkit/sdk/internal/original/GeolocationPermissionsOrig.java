/*
 * Stand-in for the browser kernel SDK (com.baidu.webkit.sdk), an outside engine that is not
 * rebuilt here: it maps the kernel surface onto android.webkit so the app code runs.
 */
package com.baidu.webkit.sdk.internal.original;

import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;

import com.baidu.webkit.sdk.BGeolocationPermissions;
import com.baidu.webkit.sdk.BValueCallback;

import java.util.Set;

/** The platform GeolocationPermissions. */
public class GeolocationPermissionsOrig extends BGeolocationPermissions {
    private static GeolocationPermissionsOrig sInstance;

    /** Lets the app answer the platform's permission prompt. */
    static class CallbackOrigWrapper implements BGeolocationPermissions.BCallback {
        private final GeolocationPermissions.Callback mCallback;

        CallbackOrigWrapper(GeolocationPermissions.Callback callback) {
            mCallback = callback;
        }

        @Override
        public void invoke(String origin, boolean allow, boolean retain) {
            mCallback.invoke(origin, allow, retain);
        }
    }

    public static synchronized BGeolocationPermissions getInstance() {
        if (sInstance == null) {
            sInstance = new GeolocationPermissionsOrig();
        }
        return sInstance;
    }

    private static GeolocationPermissions platform() {
        return GeolocationPermissions.getInstance();
    }

    @Override
    public void getOrigins(final BValueCallback<Set<String>> callback) {
        platform().getOrigins(new ValueCallback<Set<String>>() {
            @Override
            public void onReceiveValue(Set<String> value) {
                callback.onReceiveValue(value);
            }
        });
    }

    @Override
    public void getAllowed(String origin, final BValueCallback<Boolean> callback) {
        platform().getAllowed(origin, new ValueCallback<Boolean>() {
            @Override
            public void onReceiveValue(Boolean value) {
                callback.onReceiveValue(value);
            }
        });
    }

    @Override
    public void clear(String origin) {
        platform().clear(origin);
    }

    @Override
    public void allow(String origin) {
        platform().allow(origin);
    }

    @Override
    public void clearAll() {
        platform().clearAll();
    }
}
