package com.baidu.searchbox.plugins.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Turns screenshots and portraits into JPEG files small enough to hand to plugins (feedback,
 * sharing), and loads such files back.
 */
public class BitmapCompressor {
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    private static final String TAG = "BitmapCompressor";
    private static final String DIR = "plugin_bitmaps";
    private static final int MIN_QUALITY = 10;
    private static final int QUALITY_STEP = 10;

    protected BitmapCompressor() {
    }

    /**
     * Writes the bitmap as a JPEG of at most maxBytes (lowering the quality step by step, down to
     * the lowest) into the app's cache, and returns the file's path; null when it cannot be written.
     */
    public static String compress(Bitmap bitmap, long maxBytes) {
        Context context = SearchBoxApp.getAppContext();
        if (bitmap == null || context == null) {
            return null;
        }
        byte[] data = toJpeg(bitmap, maxBytes);
        File dir = new File(context.getCacheDir(), DIR);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, "bitmap_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data);
            return file.getAbsolutePath();
        } catch (IOException e) {
            if (DEBUG) {
                Log.w(TAG, "compress", e);
            }
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // the file is complete or was not written
                }
            }
        }
    }

    /** The JPEG bytes of the bitmap at the highest quality that fits maxBytes. */
    static byte[] toJpeg(Bitmap bitmap, long maxBytes) {
        int quality = 100;
        byte[] data;
        do {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            data = out.toByteArray();
            quality -= QUALITY_STEP;
        } while (data.length > maxBytes && quality >= MIN_QUALITY);
        return data;
    }

    /** Loads the picture file; null when there is none or it cannot be read. */
    public static Bitmap loadBitmap(Context context, String path) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }
}
