/*
 * Lays out and draws the barcode viewfinder: calculate sizes a frame from the view bounds, and the
 * draw hooks place the scan tip above that frame and paint a plain scan line. Whether the camera
 * runs in portrait, as reported by PortraitUtils, decides both the margins read in the constructor
 * and which frame formula calculate uses. In portrait, adjustFrameRect then widens the computed
 * frame so that its left edge sits at frameLeftMargin.
 */
package com.baidu.searchbox.qrcode.ui.preview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;

import com.baidu.searchbox.qrcode.config.BarcodeConfig;
import com.baidu.searchbox.qrcode.config.ScanLineType;
import com.baidu.searchbox.qrcode.utils.DensityUtils;
import com.baidu.searchbox.qrcode.utils.PortraitUtils;
import com.baidu.searchbox.qrcode.utils.ResUtils;

/**
 *  描述： 二维码、条形码扫描器的自定义绘制
 */
public class BarcodeFinderView extends ViewfinderView {
    private final int frameLeftMargin;
    private final int actionBarHeight;
    private final int centerTextBottomMargin;

    public BarcodeFinderView(Context context) {
        super(context);
        Resources resources = context.getResources();
        // Portrait mode reserves no action-bar space; otherwise the action-bar height is left out
        // of the width when the frame is centred.
        if (PortraitUtils.supportCameraPortrait()) {
            actionBarHeight = 0;
        } else {
            actionBarHeight = resources.getDimensionPixelSize(ResUtils.getDimenResId(context, "barcode_scanner_actionbar_height"));
        }
        if (PortraitUtils.supportCameraPortrait()) {
            frameLeftMargin = resources.getDimensionPixelSize(ResUtils.getDimenResId(context, "barcode_scanner_frame_left_margin"));
        } else {
            frameLeftMargin = resources.getDimensionPixelSize(ResUtils.getDimenResId(context, "barcode_scanner_frame_left_margin_v7"));
        }
        int height = DensityUtils.getDisplayHeight(context);
        // Displays 320 pixels tall or less use a fixed 5-pixel gap between the tip and the frame
        // instead of the dimension resource.
        if (height > 320) {
            centerTextBottomMargin = resources.getDimensionPixelSize(ResUtils.getDimenResId(context, "barcode_scanner_center_text_bottom_margin"));
        } else {
            centerTextBottomMargin = 5;
        }
    }


    /**
     * Pushes both edges outward by delta = left - frameLeftMargin, so the width grows by 2 * delta
     * and the centre stays put. Example: left 240, width 600 and margin 100 give delta 140, left
     * 100 and right 980. Returns false only for a null frame.
     */
    protected boolean adjustFrameRect(Rect frame) {
        if (frame != null) {
            int frameWidth = frame.width();
            int delta = frame.left - frameLeftMargin;
            frame.left = frameLeftMargin;
            frame.right = frameWidth + frame.left + 2 * delta;
            return true;
        }
        return false;
    }


    @Override
    protected void calculate(int left, int top, int right, int bottom, Rect frame) {
        // Calculate width and height of DisplayMetrics
        int x = right - left;
        int y = bottom - top;
        if (BarcodeConfig.isLog()) {
            Log.d("Viewfinder", "calculate(left=" + left + ", top=" + top + ", right="
                    + right + ", bottom=" + bottom + ", x=" + x + ", y=" + y
                    + ")");
        }

        int frameWidth;
        int frameHeight;

        if (PortraitUtils.supportCameraPortrait()) {
            // Width starts at 70% of the view and height at 40%, each clamped to 175..600 pixels.
            // adjustFrameRect below then replaces the width, so the final width no longer follows
            // that clamp.
            frameWidth = (int) (x * (1 - 0.3f));
            if (frameWidth < 175) {
                frameWidth = 175;
            } else if (frameWidth > 600) {
                frameWidth = 600;
            }
            frameHeight = (int) (y * 0.4f);
            if (frameHeight < 175) {
                frameHeight = 175;
            } else if (frameHeight > 600) {
                frameHeight = 600;
            }
            // Centres the frame in the width left after actionBarHeight, which is 0 in this
            // branch.
            int leftOffset = (x - actionBarHeight - frameWidth) / 2;
            int topOffset = (y - frameHeight) / 2;
            frame.set(leftOffset, topOffset, leftOffset + frameWidth, topOffset + frameHeight);
            adjustFrameRect(frame);
        } else {
            // Landscape width is whatever remains after both side margins and the action bar,
            // clamped to 175..600.
            frameWidth = x - 2 * frameLeftMargin - actionBarHeight;
            if (frameWidth < 175) {
                frameWidth = 175;
            } else if (frameWidth > 600) {
                frameWidth = 600;
            }
            frameHeight = (int) (y * 0.4f);
            if (frameHeight < 175) {
                frameHeight = 175;
            } else if (frameHeight > 600) {
                frameHeight = 600;
            }
            int leftOffset = (x - actionBarHeight - frameWidth) / 2;
            int topOffset = (y - frameHeight) / 2;
            frame.set(leftOffset, topOffset, leftOffset + frameWidth,
                    topOffset + frameHeight);
        }

        if (BarcodeConfig.isLog()) {
            Log.d("Viewfinder", "Calculated framing rect: " + frame);
        }

    }

    @Override
    protected void onDrawTips(Canvas canvas) {
        if (mScanTipView != null) {
            canvas.save();
            int tipViewHeight = mScanTipView.getMeasuredHeight();
            // Shifts the canvas so the tip view's bottom ends centerTextBottomMargin above the
            // preview frame; save and restore keep the shift from affecting later drawing.
            canvas.translate(0, mPreviewRect.top - tipViewHeight - centerTextBottomMargin);
            mScanTipView.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    protected void onDrawFinder(Canvas canvas) {
    }

    @Override
    protected void onDrawScannerLine(Canvas canvas) {
        // Drawing is skipped while mScanLine is still null after the creation call.
        createScanLineIfNeed(ScanLineType.LINE);
        if (mScanLine != null) {
            mScanLine.draw(canvas);
        }
    }
}
