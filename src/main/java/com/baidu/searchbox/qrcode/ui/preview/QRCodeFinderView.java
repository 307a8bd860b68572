/*
 * Draws the QR scanning frame with a cross scan line and a tip above it. On layout, calculate
 * sizes the frame at 70% of the view, clamped between 175 and 600 pixels, and keeps the secondary
 * side no larger than the primary one. It then centers the frame. The base class draws the
 * background image into that rectangle, then the scan line, then the tip, whose position depends
 * on the frame top.
 */
package com.baidu.searchbox.qrcode.ui.preview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;

import com.baidu.searchbox.qrcode.config.ActionBarType;
import com.baidu.searchbox.qrcode.config.BarcodeConfig;
import com.baidu.searchbox.qrcode.config.ScanLineType;
import com.baidu.searchbox.qrcode.utils.DensityUtils;
import com.baidu.searchbox.qrcode.utils.PortraitUtils;
import com.baidu.searchbox.qrcode.utils.ResUtils;

/**
 * 支持显示中间完整扫码框的取景框
 *
 */
public class QRCodeFinderView extends ViewfinderView {
    /**
     * Gap in pixels between the tip's bottom edge and the frame top: a dimension resource on
     * displays taller than 320, otherwise 5.
     */
    private final int centerTextBottomMargin;

    /**
     * Title bar height in pixels, used only to center the tip under a highlighted, centered action
     * bar.
     */
    private int titleBarHeight = 0;

    public QRCodeFinderView(Context context) {
        super(context);
        Resources resources = context.getResources();
        // Holds the display height from DensityUtils; a height of 320 or less falls back to a
        // fixed 5-pixel margin.
        int decorTopPadding = DensityUtils.getDisplayHeight(context);
        if (decorTopPadding > 320) {
            centerTextBottomMargin = resources.getDimensionPixelSize(ResUtils
                    .getDimenResId(context,
                            "barcode_scanner_center_text_bottom_margin"));
        } else {
            centerTextBottomMargin = 5;
        }
        titleBarHeight = resources.getDimensionPixelSize(ResUtils
                .getDimenResId(context, "qingpai_titlebar_height"));
    }

    @Override
    protected void calculate(int left, int top, int right, int bottom,
            Rect framingRect) {
        int width = right - left;
        int height = bottom - top;
        if (BarcodeConfig.isLog()) {
            Log.d(TAG, "calculate(left=" + left + ", top=" + top
                    + ", right=" + right + ", bottom=" + bottom + ", x="
                    + width + ", y=" + height + ")");
        }

        if (PortraitUtils.supportCameraPortrait()) {
            // Portrait example: a 1080x1920 view gives 756, clamped to 600. The height then
            // becomes min(600, 1344) = 600, giving a 600x600 frame.
            int finderWidth = (int) (width * 0.7f);
            if (finderWidth < MIN_FRAME_WIDTH) {
                finderWidth = MIN_FRAME_WIDTH;
            } else if (finderWidth > MAX_FRAME_WIDTH) {
                finderWidth = MAX_FRAME_WIDTH;
            }
            int finderHeight = (int) (height * 0.7f);
            finderHeight = Math.min(finderWidth, finderHeight);
            if (finderHeight < MIN_FRAME_HEIGHT) {
                finderHeight = MIN_FRAME_HEIGHT;
            } else if (finderHeight > MAX_FRAME_HEIGHT) {
                finderHeight = MAX_FRAME_HEIGHT;
            }

            // Negative padding lifts the frame 20 dp above center. At density 3 that is -60
            // pixels, so in the example topOffset = (1920-600)/2 - 60 = 600.
            int padding = (int) (getResources().getDisplayMetrics().density * -20);
            int leftOffset = (width - finderWidth) / 2;
            int topOffset = (height - finderHeight) / 2 + padding;
            framingRect.set(leftOffset, topOffset, leftOffset + finderWidth,
                    topOffset + finderHeight);
            if (BarcodeConfig.isLog()) {
                Log.d(TAG, "Calculated framing rect: " + framingRect);
            }
        } else {
            // Landscape swaps the roles: height is the primary side and caps the width, and the
            // frame is centered with no lift.
            int finderHeight = (int) (height * 0.7f);
            if (finderHeight < MIN_FRAME_WIDTH) {
                finderHeight = MIN_FRAME_WIDTH;
            } else if (finderHeight > MAX_FRAME_WIDTH) {
                finderHeight = MAX_FRAME_WIDTH;
            }
            int finderWidth = (int) (width * 0.7f);
            finderWidth = Math.min(finderWidth, finderHeight);
            if (finderWidth < MIN_FRAME_HEIGHT) {
                finderWidth = MIN_FRAME_HEIGHT;
            } else if (finderWidth > MAX_FRAME_HEIGHT) {
                finderWidth = MAX_FRAME_HEIGHT;
            }

            int leftOffset = (width - finderWidth) / 2;
            int topOffset = (height - finderHeight) / 2;
            framingRect.set(leftOffset, topOffset, leftOffset + finderWidth,
                    topOffset + finderHeight);
            if (BarcodeConfig.isLog()) {
                Log.d(TAG, "Calculated framing rect: " + framingRect);
            }
        }
    }

    @Override
    protected void onDrawScannerLine(Canvas canvas) {
        // Asks for a cross line by default; the base class lets the config override it and creates
        // the line only once.
        createScanLineIfNeed(ScanLineType.CROSS);
        if (mScanLine != null) {
            mScanLine.draw(canvas);
            // Schedules the next redraw after 200 ms, so the line keeps animating for as long as
            // it exists.
            postInvalidateDelayed(ANIMATION_DELAY);
        }
    }

    @Override
    protected void onDrawTips(Canvas canvas) {
        if (mScanTipView != null) {
            canvas.save();
            int tipHeight = mScanTipView.getMeasuredHeight();
            // By default, places the tip's bottom centerTextBottomMargin pixels above the frame.
            int top = mPreviewRect.top - tipHeight - centerTextBottomMargin;
            // 竖屏且标题栏居中高亮时，提示语居中于标题栏和扫码框之间
            if (mBarcodeConfig != null && PortraitUtils.supportCameraPortrait()
                    && mBarcodeConfig.getActionBarType() == ActionBarType.ACTION_BAR_CENTER_HIGHLIGHT) {
                // Uses the midpoint between the title bar bottom and the frame top, minus half the
                // tip height. For example, frame top 600, title bar 150 and tip 40 give 375 - 20 =
                // 355.
                top = (int) ((mPreviewRect.top + titleBarHeight) / 2f - tipHeight / 2f);
            }

            // The tip draws at the canvas origin, so the translate positions it; save and restore
            // keep the shift out of later drawing.
            canvas.translate(0, top);

            mScanTipView.draw(canvas);

            canvas.restore();

        }
    }
}
