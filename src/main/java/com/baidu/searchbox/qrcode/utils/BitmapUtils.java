package com.baidu.searchbox.qrcode.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Builds bitmaps from camera pictures and saves decode frames for debugging.
 */
public final class BitmapUtils {

    private BitmapUtils() {
        super();
    }

    /**
     * Saves bitmap as a PNG under the external "barcode_debug" folder, named by the time; false
     * when it cannot be written.
     */
    public static boolean saveBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        File dir = new File(Environment.getExternalStorageDirectory(), "barcode_debug");
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir, System.currentTimeMillis() + ".png"));
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        } finally {
            Utility.closeSafely(out);
        }
    }

    /**
     * Decodes a camera picture no larger than the display needs and turns it upright by
     * orientation degrees (0, 90, 180 or 270, from its EXIF data); null when it cannot be decoded.
     */
    public static Bitmap createBitmap(Context context, byte[] data, int orientation) {
        if (data == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int maxSide = Math.max(DensityUtils.getDisplayWidth(context), DensityUtils.getDisplayHeight(context));
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        try {
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            if (bitmap == null || orientation % 360 == 0) {
                return bitmap;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(orientation);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (rotated != bitmap) {
                bitmap.recycle();
            }
            return rotated;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}
