/*
 * Encodes text into a square QR code bitmap with QRCodeEncoder and, when a logo drawable is given,
 * paints that logo over the centre of the code. An OutOfMemoryError is caught, so the method
 * returns null if encoding fails, or the bitmap as it stood if drawing the logo fails.
 */
package com.baidu.searchbox.barcode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.qrcode.encode.QRCodeEncoder;

public final class BarcodeBitmapUtils {

    private static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG;

    public static Bitmap createQRCodeBitmap(String contentUrl, int dimension, boolean forQr, Drawable logoBitmap) {
        Bitmap result = null;
        try {
            result = QRCodeEncoder.encode(contentUrl, dimension, forQr);

            if (logoBitmap != null) {
                // The logo must be a BitmapDrawable, because its backing bitmap is taken out by a
                // cast.
                Bitmap logo = ((BitmapDrawable) logoBitmap).getBitmap();
                // Halving the size gap centres the logo: a 400 px code with an 80 px logo is drawn
                // at (400 - 80) >> 1 = 160 on each axis.
                new Canvas(result).drawBitmap(logo, (result.getWidth() - logo.getWidth()) >> 1, (result.getHeight() - logo.getHeight()) >> 1, null);
            }
        } catch (OutOfMemoryError outOfMemoryError) {
            outOfMemoryError.printStackTrace();
        }
        return result;
    }
}
