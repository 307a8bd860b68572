/*
 * Decodes image bytes into a Bitmap on a background thread, using the orientation read from the
 * same bytes. It then hands the result to the Observer on the main thread.
 */
package com.baidu.searchbox.qrcode.image.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.baidu.searchbox.qrcode.image.util.ImageFetcher.Observer;
import com.baidu.searchbox.qrcode.utils.BitmapUtils;

final class ByteArrayBitmapTask extends AsyncTask<byte[], Void, Bitmap> {

    final Context context;

    final Observer observer;

    ByteArrayBitmapTask(Context context, Observer observer) {
        super();
        this.context = context;
        this.observer = observer;
    }

    protected Bitmap decodeBitmap(byte[]... data) {
        // Only the first array passed to execute is decoded, and any others are ignored.
        final byte[] byteArray = data[0];
        final int orientation = Exif.getOrientation(byteArray);
        final Bitmap bitmap = BitmapUtils.createBitmap(context, data[0], orientation);
        return bitmap;
    }

    protected void deliverResult(Bitmap bitmap) {
        observer.onLoaded(bitmap);
    }

    @Override
    protected Bitmap doInBackground(byte[]... data) {
        return decodeBitmap(data);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // onPostExecute runs on the UI thread, so Observer.onLoaded is called there.
        deliverResult(bitmap);
    }

}
