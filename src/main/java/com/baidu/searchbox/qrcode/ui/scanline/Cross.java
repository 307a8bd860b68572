/*
 * Draws a blinking plus-shaped mark centred in the scan bound. The constructor builds a stroke
 * Paint from a resource colour and width and hands it to ScanLine. Each draw call steps the alpha
 * through SCANNER_ALPHA, builds the cross path once in its own coordinates, and translates the
 * canvas so the path is centred. It then schedules the next frame through the host view.
 */
package com.baidu.searchbox.qrcode.ui.scanline;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import com.baidu.searchbox.qrcode.utils.ResUtils;

/**
 * 扫描线，实现了显示一个交叉样式
 * 
 * 
 */
public class Cross extends ScanLine {
    private Path path = new Path();
    private int alphaIndex = 0;
    /**
     * Integer division of the configured length, so an odd length such as 25 gives 12, and the
     * cross spans 24 px on each axis.
     */
    private final int halfLength;

    Cross(Context context) {
        super(context);

        Resources resources = context.getResources();
        halfLength = resources.getDimensionPixelSize(ResUtils.getDimenResId(context, "barcode_cross_length")) / 2;
        int scanLineColor = resources.getColor(ResUtils.getColorResId(context, "viewfinder_laser"));
        int width = resources.getDimensionPixelSize(ResUtils.getDimenResId(context, "barcode_cross_width"));

        Paint pt = new Paint(Paint.ANTI_ALIAS_FLAG);
        pt.setDither(true);
        pt.setStyle(Paint.Style.STROKE);
        pt.setColor(scanLineColor);
        pt.setStrokeWidth(width);

        setPaint(pt);
    }

    @Override
    public void draw(Canvas canvas) {
        Paint paint = getPaint();
        paint.setAlpha(SCANNER_ALPHA[alphaIndex]);
        // Wraps the index over the 20 alpha entries, so the alpha climbs from 0 to 200 and falls
        // back before repeating.
        alphaIndex = (alphaIndex + 1) % SCANNER_ALPHA.length;

        // The path uses its own origin, so it is built once and never depends on the bound.
        if (path.isEmpty()) {
            path.moveTo(0, halfLength);
            path.lineTo(halfLength * 2, halfLength);
            path.moveTo(halfLength, 0);
            path.lineTo(halfLength, halfLength * 2);
        }

        // setBound must have been called before the first draw, because the bound is read directly
        // here.
        Rect scanRect = getBound();
        // Centres the cross: with left 100, width 300 and halfLength 20, left = 100 + (300 - 40) /
        // 2 = 230.
        int left = scanRect.left + (scanRect.width() - halfLength * 2) / 2;
        int top = scanRect.top + (scanRect.height() - halfLength * 2) / 2;

        // save/restore keeps the translation from leaking into later drawing on the same canvas.
        canvas.save();
        canvas.translate(left, top);
        canvas.drawPath(path, paint);
        canvas.restore();

        postInvalidateDelayed(ANIMATION_DELAY);
    }
}
