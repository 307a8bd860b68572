/*
 * Produces a tinted heart image: a border bitmap is drawn as-is, then the heart bitmap is drawn
 * centered over it in a solid color, and setColor displays the result. Both source bitmaps are
 * decoded on first use and kept in static fields, and every instance reuses one static Canvas and
 * one static Paint.
 */
package com.baidu.searchbox.liveshow.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.baidu.searchbox.R;

public class HeartView extends ImageView {

    private static Bitmap heartBitmap;
    private static Bitmap borderBitmap;
    private static final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private static final Canvas canvas = new Canvas();
    private int heartRes = R.drawable.liveshow_heart;
    private int borderRes = R.drawable.liveshow_heart_border;

    public HeartView(Context context) {
        super(context);
    }

    public HeartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setColor(int color) {
        Bitmap bitmap = createColoredBitmap(color);
        Drawable drawable = new BitmapDrawable(getResources(), bitmap);
        setImageDrawable(drawable);
    }

    public Bitmap createColoredBitmap(int color) {
        Bitmap bitmap = null;

        // Decoded once and shared by all instances, using the resources of whichever view asked
        // first.
        if (heartBitmap == null) {
            heartBitmap = BitmapFactory.decodeResource(getResources(), heartRes);
        }
        if (borderBitmap == null) {
            borderBitmap = BitmapFactory.decodeResource(getResources(), borderRes);
        }
        final Bitmap src = heartBitmap;
        final Bitmap colorBitmap = borderBitmap;
        final Bitmap mask = createBitmap(colorBitmap.getWidth(), colorBitmap.getHeight());
        if (mask != null) {
            final Canvas canvas = HeartView.canvas;
            canvas.setBitmap(mask);
            final Paint paint = HeartView.paint;
            canvas.drawBitmap(colorBitmap, 0, 0, paint);
            // SRC_ATOP keeps the heart's own alpha but replaces its color, so the heart's shape is
            // filled with the given color.
            paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
            // Centers the heart on the border; a 60-pixel border and a 50-pixel heart give an
            // offset of 5.
            float left = (colorBitmap.getWidth() - src.getWidth()) / 2f;
            float top = (colorBitmap.getHeight() - src.getHeight()) / 2f;
            canvas.drawBitmap(src, left, top, paint);
            // Resets the shared paint and canvas so the next call neither inherits the tint nor
            // draws into this bitmap.
            paint.setColorFilter(null);
            canvas.setBitmap(null);
            bitmap = mask;
        }
        return bitmap;
    }

    /**
     * Returns null instead of throwing when memory runs out, and createColoredBitmap then returns
     * null as well.
     */
    private static Bitmap createBitmap(int width, int height) {
        Bitmap mask = null;
        try {
            mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return mask;
    }

}
