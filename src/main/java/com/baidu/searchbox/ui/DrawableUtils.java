/*
 * Builds Drawables for the UI. It loads a stub image from the common resources and falls back to a
 * solid-color drawable if that fails. It also decodes raw image bytes, returning a
 * NinePatchDrawable when the bitmap carries a valid nine-patch chunk and a plain BitmapDrawable
 * otherwise.
 */
package com.baidu.searchbox.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.DisplayMetrics;

import com.baidu.searchbox.common.res.CommonResources;
import com.baidu.searchbox.util.NinePatchChunk;

import java.io.ByteArrayInputStream;

public final class DrawableUtils {
    public static Drawable getStubDrawable(Context context) {
        try {
            if (context != null) {
                // A null context returns null. Any exception while loading the resource gives a
                // SolidColorDrawable instead.
                return context.getResources().getDrawable(CommonResources.Ids.DrawableResources.img_stub);
            }
            return null;
        } catch (Exception e) {
            return new SolidColorDrawable(16119285);
        }
    }

    public static Drawable decodeDrawable(Context context, byte[] data, int density) {
        Drawable d = null;
        Bitmap b = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // Declaring the source density makes BitmapFactory scale to the screen dpi: data at
            // 320 on a 480-dpi screen is scaled by 1.5.
            options.inDensity = density;
            options.inTargetDensity = dm.densityDpi;
            options.inScreenDensity = dm.densityDpi;
            b = BitmapFactory.decodeStream(new ByteArrayInputStream(data), null, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        if (b != null) {
            byte[] ninePatchChunk = b.getNinePatchChunk();
            if (NinePatch.isNinePatchChunk(ninePatchChunk)) {
                NinePatchChunk chunk = NinePatchChunk.deserialize(ninePatchChunk);
                // A chunk that fails to deserialize returns null, not a plain bitmap drawable.
                if (chunk != null) {
                    d = new NinePatchDrawable(context.getResources(), b, ninePatchChunk, chunk.mPadding, null);
                }
            } else {
                d = new BitmapDrawable(context.getResources(), b);
            }
        }
        return d;
    }

    public static Drawable decodeDrawableDefault(Context context, byte[] data) {
        // Treats the bytes as authored at density 320.
        return decodeDrawable(context, data, 320);
    }
}
