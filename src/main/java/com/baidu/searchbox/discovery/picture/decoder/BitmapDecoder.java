/*
 * Contract for decoding the image at a Uri into a whole Bitmap; package lookup and I/O failures
 * reach callers.
 */
package com.baidu.searchbox.discovery.picture.decoder;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.IOException;

public interface BitmapDecoder {
    Bitmap decodeBitmap(Context context, Uri uri) throws PackageManager.NameNotFoundException, IOException;
}
