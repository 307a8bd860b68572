/*
 * Builds the Paint objects and sizes for the crop overlay: background, border, guidelines and
 * corners. Sizes are given in dp and turned into pixels with the device DisplayMetrics through
 * TypedValue.applyDimension.
 */
package com.baidu.searchbox.qrcode.image.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Helpers that create the Paint objects and sizes used for drawing.
 */
public class PaintUtil {

    /**
     * Returned in dp; unlike getCornerCircleRadius, no pixel conversion happens here.
     */
    public static float getCornerThickness() {
        return 5.0f;
    }

    public static float getCornerCircleRadius(Context context) {
        float cornerCircleRadiusInDp = 10.7f;
        final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // applyDimension multiplies dp by the display density, so at density 2.0 the radius is
        // 10.7 × 2.0 = 21.4 px.
        final float cornerCircleRadiusInPx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                cornerCircleRadiusInDp,
                displayMetrics);
        return cornerCircleRadiusInPx;
    }

    /**
     * Value in dp; newBorderPaint converts it to pixels.
     */
    public static float getLineThickness() {
        return 2.0f;
    }


    public static Paint newBackgroundPaint(Context context) {
        // Paint defaults to FILL style, so shapes drawn with it are filled rather than outlined.
        final Paint paint = new Paint();
        paint.setColor(Color.parseColor("#8c000000"));
        return paint;
    }

    public static Paint newBorderPaint(Context context, boolean prefSingleCropEnabled) {
        final float lineThicknessInDp = PaintUtil.getLineThickness();
        final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        final float lineThicknessInPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                lineThicknessInDp,
                displayMetrics);
        // With prefSingleCropEnabled the stroke is a fixed 1 px at any density. Otherwise it is 2
        // dp, for example 2 × 3.0 = 6 px at density 3.0.
        final float strokeThickness = prefSingleCropEnabled ? 1F : lineThicknessInPx;
        final Paint paint = new Paint();
        paint.setColor(Color.parseColor("#FFFFFFFF"));
        paint.setStrokeWidth(strokeThickness);
        // STROKE draws only the outline, so the border does not cover the crop area.
        paint.setStyle(Paint.Style.STROKE);
        return paint;
    }

    public static Paint newGuidelinePaint() {
        // Guidelines stay 1 px wide and are not scaled with density.
        final float guidelineThickness = 1F;
        final Paint paint = new Paint();
        paint.setColor(Color.parseColor("#FFFFFFFF"));
        paint.setStrokeWidth(guidelineThickness);
        return paint;
    }

    public static Paint newCornerPaint(Context context) {
        final Paint paint = new Paint();
        final float cornerThicknessInDp = PaintUtil.getCornerThickness();
        final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        final float cornerThicknessInPx =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        cornerThicknessInDp,
                        displayMetrics);
        paint.setColor(Color.WHITE);
        // Anti-aliasing smooths the edges of the corner shapes drawn with this paint.
        paint.setAntiAlias(true);
        return paint;
    }


}
