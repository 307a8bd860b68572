/*
 * Static entry points that start a one-shot background decode from a Uri or a byte array. Each
 * reports the Bitmap through Observer.onLoaded. The private constructor keeps the class from being
 * instantiated.
 */
package com.baidu.searchbox.qrcode.image.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.baidu.searchbox.qrcode.ui.BarcodeView;

public final class ImageFetcher {

    public static final boolean DEBUG = BarcodeView.GLOBAL_DEBUG & true;

    public interface Observer {

        void onLoaded(Bitmap bitmap);
    }

    public interface SaveObserver {

        void onSaved(String path);
    }

    private ImageFetcher() {
    }

    public static void fetch(Context context, Uri uri, Observer observer) {
        // A new task is created per call because an AsyncTask instance can be executed only once.
        new UriBitmapTask(context, observer).execute(uri);
    }

    public static void fetch(Context context, byte[] data, Observer observer) {
        new ByteArrayBitmapTask(context, observer).execute(data);
    }

}
