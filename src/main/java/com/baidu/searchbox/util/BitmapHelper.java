package com.baidu.searchbox.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Bitmap helpers: loading from a URL, cropping, copying, drawing a drawable or a letter avatar,
 * and saving to a file.
 */
public final class BitmapHelper {

    private static final int TIMEOUT_MILLIS = 15000;

    private BitmapHelper() {
    }

    /**
     * Loads the image that a URL serves (http, https or file), scaled down by the given sample
     * size (1 = full size); null when it can't be loaded. Blocks: call it off the main thread.
     */
    public static Bitmap loadBitmap(Context context, int sampleSize, String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = Math.max(1, sampleSize);
        HttpURLConnection conn = null;
        InputStream in = null;
        try {
            URL u = new URL(url);
            if ("file".equals(u.getProtocol())) {
                return BitmapFactory.decodeFile(u.getPath(), options);
            }
            conn = (HttpURLConnection) u.openConnection();
            conn.setConnectTimeout(TIMEOUT_MILLIS);
            conn.setReadTimeout(TIMEOUT_MILLIS);
            if (conn.getResponseCode() / 100 != 2) {
                return null;
            }
            in = conn.getInputStream();
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | RuntimeException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                    // read is over
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** The centre part of the bitmap, of at most the given size; null for no bitmap. */
    public static Bitmap cropCenter(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return null;
        }
        int w = Math.min(width, bitmap.getWidth());
        int h = Math.min(height, bitmap.getHeight());
        if (w <= 0 || h <= 0) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2, w, h);
    }

    /** A mutable copy of the bitmap; null for no or a recycled bitmap. */
    public static Bitmap duplicateBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        Bitmap.Config config = bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
        return bitmap.copy(config, true);
    }

    /** The drawable drawn into a bitmap of its intrinsic size (1x1 when it has none). */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * A round avatar: a circle of the background colour with the letter centred on it.
     *
     * @param textColorRes colour resource of the letter
     * @param backgroundColor colour of the circle (ARGB)
     * @param textSize letter size in pixels
     */
    public static Bitmap createLetterBitmap(int width, int height, int textColorRes, int backgroundColor,
            String letter, int textSize) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(backgroundColor);
        canvas.drawCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, paint);
        if (!TextUtils.isEmpty(letter)) {
            Context context = com.baidu.searchbox.common.runtime.AppContextHolder.getAppContext();
            paint.setColor(context != null ? context.getResources().getColor(textColorRes) : 0xFFFFFFFF);
            paint.setTextSize(textSize);
            paint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics fm = paint.getFontMetrics();
            float baseline = height / 2f - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(letter, width / 2f, baseline, paint);
        }
        return bitmap;
    }

    /** Writes the bitmap to the file path, making its folder; true on success. */
    public static boolean saveBitmap(Bitmap bitmap, String path, int quality, Bitmap.CompressFormat format) {
        if (bitmap == null || TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                    // written or failed already
                }
            }
        }
    }
}
