/*
 * Loads native libraries on behalf of Fresco's SoLoaderShim, sending names RNSoLoader reports as
 * supported to RNSoLoader and every other name to SoLoader, both with the stored context.
 */
package com.baidu.searchbox.util;

import android.content.Context;

import com.baidu.android.common.so.SoLoader;
import com.baidu.searchbox.reactnative.RNSoLoader;

final class LibraryLoaderAdapter implements com.facebook.common.soloader.SoLoaderShim.Handler {
    final Context context;

    LibraryLoaderAdapter(Context context){
        this.context = context;
    }

    @Override
    public void loadLibrary(String libraryName) {
        if (RNSoLoader.isSupportedSo(libraryName)) {
            RNSoLoader.loadSo(context, libraryName);
        } else {
            SoLoader.load(context, libraryName);
        }
    }
}
