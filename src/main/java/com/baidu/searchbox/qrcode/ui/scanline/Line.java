/*
 * Draws a blinking horizontal line across the vertical middle of the scan bound. The constructor
 * builds a stroke Paint from a resource colour and width. Each draw advances the alpha through
 * SCANNER_ALPHA, builds the path from the bound the first time a usable bound exists, draws it,
 * and schedules the next frame.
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
 * 扫描线，在扫描区中间显示一条闪烁的水平线
 *
 */
public class Line extends ScanLine {

    private Path path = new Path();
    private int alphaIndex = 0;
    /**
     * Serves as the stroke width and also in centring the line vertically.
     */
    private final int lineWidth;
    Line(Context context) {
        super(context);
        Resources resources = context.getResources();
        int scanLineColor = resources.getColor(ResUtils.getColorResId(context, "viewfinder_laser"));
        lineWidth= resources.getDimensionPixelSize(ResUtils.getDimenResId(context, "barcode_scan_line_width"));

        Paint pt = new Paint(Paint.ANTI_ALIAS_FLAG);
        pt.setDither(true);
        pt.setStyle(Paint.Style.STROKE);
        pt.setColor(scanLineColor);
        pt.setStrokeWidth(lineWidth);

        setPaint(pt);
    }

    @Override
    public void draw(Canvas canvas) {
        Paint paint = getPaint();
        paint.setAlpha(SCANNER_ALPHA[alphaIndex]);
        alphaIndex = (alphaIndex + 1) % SCANNER_ALPHA.length;

        if (path.isEmpty()) {
            Rect scanRect = getBound();
            // With a null or empty bound the path stays empty and nothing visible is drawn; the
            // build is tried again on the next draw.
            if (scanRect != null && !scanRect.isEmpty()) {
                // Insets 1 px from each side. For y, a top of 100, height 300 and lineWidth 4 give
                // 100 + (300 - 4) / 2 = 248.
                int leftX = scanRect.left + 1;
                int rightX = scanRect.right - 1;
                int y = scanRect.top + (scanRect.height() - lineWidth) / 2;
                path.moveTo(leftX, y);
                path.lineTo(rightX, y);
            }
        }
        
        // The path is cached, so a later change to the bound does not move the line.
        canvas.drawPath(path, paint);
        postInvalidateDelayed(ANIMATION_DELAY);
    }
}
