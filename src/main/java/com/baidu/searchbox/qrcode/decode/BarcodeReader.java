/*
 * Turns an image into a barcode Result by reducing it to one grey byte per pixel and passing those
 * bytes, with a config value chosen from the barcode type, to the native Barcode.decodeByte. The
 * Bitmap entry points read the ARGB pixels, convert them and call the byte entry points, which
 * check the input and map the type. Every failure, thrown or not, ends in a null return rather
 * than an exception.
 */
package com.baidu.searchbox.qrcode.decode;

import android.graphics.Bitmap;
import android.util.Log;

import com.baidu.idl.barcode.Barcode;
import com.baidu.idl.barcode.BarcodeResult;
import com.baidu.searchbox.qrcode.BarcodeType;
import com.baidu.searchbox.qrcode.ui.BarcodeView;
import com.baidu.searchbox.qrcode.utils.PixelUtils;
import com.google.zxing.searchbox.Result;

public final class BarcodeReader  {

    public static final int CONF_BARCODE = 221;

    public static final boolean DEBUG = BarcodeView.GLOBAL_DEBUG & true;

    public static final String TAG = "Decode";

    /**
     * Defaults to BarcodeType.ALL, while the byte-array overload defaults to QR_CODE.
     */
    public Result decode(final Bitmap bitmap) {
        return decode(bitmap, BarcodeType.ALL);
    }

    public Result decode(final Bitmap bitmap, final BarcodeType type) {
        Result result = null;
        if (bitmap != null) {
            try {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();

                // One int per pixel, so a 1000x800 bitmap needs 800,000 ints before the grey
                // conversion.
                int[] pixels = new int[width * height];

                bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                byte[] resizePixels = PixelUtils.convertArgbsToGreys(pixels, width, height);

                // The caller's bitmap is recycled here, before decoding, so it cannot be drawn or
                // read again after this call.
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }

                result = decode(resizePixels, width, height, type);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                // Running out of memory while allocating the pixel arrays ends here, and the
                // method returns null.
                e.printStackTrace();
            }
        }
        return result;
    }

    public Result decode(final byte[] pixels, final int width, final int height) {
        return decode(pixels, width, height, BarcodeType.QR_CODE);
    }

    public Result decode(final byte[] pixels, final int width, final int height,
                         final BarcodeType type) {
        Result result = null;
        // Empty input or a non-positive size returns null without calling the native decoder.
        if (pixels == null || pixels.length <= 0 || width <= 0 || height <= 0) {
            return result;
        }

        try {
            int conf = CONF_BARCODE;
            // Chooses the value passed to the native decoder: QR_CODE gives 2, BAR_CODE gives 221,
            // and every other type, such as ALL, gives 223.
            switch (type) {
            case QR_CODE:
                conf = 2;
                break;

            case BAR_CODE:
                conf = 221;
                break;

            default:
                conf = 223;
                break;
            }

            BarcodeResult decodeResult = Barcode.decodeByte(pixels, width, height, conf);
            if (decodeResult != null) {
                result = new Result(decodeResult);
            }

            if (DEBUG) {
                if (decodeResult == null) {
                    Log.e("Decode", "decode failed for decode, size: " + width + "x" + height);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
