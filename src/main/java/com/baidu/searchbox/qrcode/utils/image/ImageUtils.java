package com.baidu.searchbox.qrcode.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.baidu.searchbox.qrcode.utils.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loads pictures the user picks and saves the pictures the scanner hands back.
 */
public final class ImageUtils {

    private ImageUtils() {
        super();
    }

    /**
     * Decodes the picture at uri, scaled down by powers of two until its shorter side is near
     * minSideLength and it holds no more than maxNumOfPixels; null when it cannot be read.
     */
    public static Bitmap decodeBitmapFromUri(Context context, Uri uri, int minSideLength, int maxNumOfPixels) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        if (!decode(context, uri, options)) {
            return null;
        }
        int width = options.outWidth;
        int height = options.outHeight;
        if (width <= 0 || height <= 0) {
            return null;
        }
        int sample = 1;
        while (Math.min(width, height) / (sample * 2) >= minSideLength
                || (long) (width / sample) * (height / sample) > maxNumOfPixels) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            return in == null ? null : BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        } catch (SecurityException e) {
            return null;
        } catch (OutOfMemoryError e) {
            return null;
        } finally {
            Utility.closeSafely(in);
        }
    }

    private static boolean decode(Context context, Uri uri, BitmapFactory.Options options) {
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return false;
            }
            BitmapFactory.decodeStream(in, null, options);
            return true;
        } catch (IOException e) {
            return false;
        } catch (SecurityException e) {
            return false;
        } finally {
            Utility.closeSafely(in);
        }
    }

    /** Saves bitmap as a JPEG named fileName in dir; the file's uri, or null when it fails. */
    public static Uri saveBitmap(Bitmap bitmap, String dir, String fileName) {
        if (bitmap == null) {
            return null;
        }
        File file = new File(dir, fileName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out) ? Uri.fromFile(file) : null;
        } catch (IOException e) {
            return null;
        } finally {
            Utility.closeSafely(out);
        }
    }

    /** Writes the picture's bytes as they are to fileName in dir; the file's uri, or null. */
    public static Uri saveImage(byte[] data, String dir, String fileName) {
        if (data == null) {
            return null;
        }
        File file = new File(dir, fileName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data);
            return Uri.fromFile(file);
        } catch (IOException e) {
            return null;
        } finally {
            Utility.closeSafely(out);
        }
    }
}
