/*
 * Contract for a decoder that measures an image source as a Point size and decodes rectangular
 * regions of it, with an availability check and explicit release through recycle.
 */
package com.baidu.searchbox.discovery.picture.decoder;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

import java.io.IOException;

public interface ImageDecoder {
    Bitmap decodeRegion(Rect rect, int i);

    Point measureUri(Context context, Uri uri) throws PackageManager.NameNotFoundException, IOException;

    boolean isAvailable();

    void recycle();

    Point measureBitmap(Context context, Bitmap bitmap) throws IOException;
}
