/*
 * Decodes the image at a Uri on a background thread, sized to the shorter display side. It
 * delivers the Bitmap to the Observer on the main thread.
 */
package com.baidu.searchbox.qrcode.image.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import com.baidu.searchbox.qrcode.image.util.ImageFetcher.Observer;
import com.baidu.searchbox.qrcode.utils.DensityUtils;
import com.baidu.searchbox.qrcode.utils.image.ImageUtils;

final class UriBitmapTask extends AsyncTask<Uri, Void, Bitmap> {

    final Context context;

    final Observer observer;

    UriBitmapTask(Context context, Observer observer) {
        super();
        this.context = context;
        this.observer = observer;
    }

    protected Bitmap decodeBitmap(Uri... uris) {
        // Only the first Uri is used. A null Uri skips decoding, so the observer receives null.
        final Uri uri = uris[0];
        Bitmap bitmap = null;
        if (uri != null) {
            // Uses the smaller screen dimension, for example 1080 on a 1080×1920 display. Its
            // square (1,166,400) is passed as the second limit.
            int size = Math
                    .min(DensityUtils.getDisplayHeight(context), DensityUtils.getDisplayWidth(context));
            bitmap = ImageUtils.decodeBitmapFromUri(context, uri, size, size * size);
        }
        return bitmap;
    }

    protected void deliverResult(Bitmap bitmap) {
        observer.onLoaded(bitmap);
    }

    @Override
    protected Bitmap doInBackground(Uri... uris) {
        return decodeBitmap(uris);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // Runs on the UI thread, so the observer is called there.
        deliverResult(bitmap);
    }

}
