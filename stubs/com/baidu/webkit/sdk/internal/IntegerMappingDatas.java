/*
 * Stand-in for the browser kernel SDK (com.baidu.webkit.sdk), an outside engine that is not
 * rebuilt here: it maps the kernel surface onto android.webkit so the app code runs.
 */
package com.baidu.webkit.sdk.internal;

import android.util.SparseIntArray;

/** Maps engine-specific numbers (such as error codes) onto the SDK's. */
public class IntegerMappingDatas {
    private final SparseIntArray mMap = new SparseIntArray();

    public synchronized void addMapping(int engineValue, int genericValue) {
        mMap.put(engineValue, genericValue);
    }

    public synchronized int convertToGenericData(int engineValue, int defValue) {
        return mMap.get(engineValue, defValue);
    }
}
