/*
 * Computes a near-square frame sized at 90% of the view for categories without a dedicated finder,
 * and overrides the finder, scan-line and tip hooks with empty bodies. Portrait and landscape
 * differ in which side is sized first, and the 40dp upward shift applies only in portrait.
 */
package com.baidu.searchbox.qrcode.ui.preview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;

import com.baidu.searchbox.qrcode.config.BarcodeConfig;
import com.baidu.searchbox.qrcode.utils.PortraitUtils;

public class DefaultFinderView extends ViewfinderView {

    /**
     * Upper bound in pixels for either side of the frame; the lower bound of 175 is written
     * inline.
     */
    protected static final int MAX_FRAME_WIDTH = 1000;
    protected static final int MAX_FRAME_HEIGHT = 1000;

    public DefaultFinderView(Context context) {
        super(context);
    }

    @Override
    protected void calculate(int left, int top, int right, int bottom, Rect frame) {
        // Calculate width and height of DisplayMetrics
        int x = right - left;
        int y = bottom - top;
        if (BarcodeConfig.isLog()){
            Log.d("Viewfinder", "calculate(left=" + left + ", top=" + top + ", right="
                    + right + ", bottom=" + bottom + ", x=" + x + ", y=" + y
                    + ")");
        }

        int frameWidth;
        int frameHeight;

        if (PortraitUtils.supportCameraPortrait()) {
            // Portrait sizes the width first, caps the height to it, and clamps both to 175..1000.
            // Example at 1080x1920 and density 3: width 972, height 1728 becomes 972, top is
            // (1920-972)/2 - 120 = 354, and the frame is (54, 354, 1026, 1326).
            frameWidth = (int) (x * 0.9f);
            if (frameWidth < 175) {
                frameWidth = 175;
            } else if (frameWidth > MAX_FRAME_WIDTH) {
                frameWidth = MAX_FRAME_WIDTH;
            }
            frameHeight = (int) (y * 0.9f);
            if (frameWidth < frameHeight) {
                frameHeight = frameWidth;
            }
            if (frameHeight < 175) {
                frameHeight = 175;
            } else if (frameHeight > MAX_FRAME_HEIGHT) {
                frameHeight = MAX_FRAME_HEIGHT;
            }
            float density = getResources().getDisplayMetrics().density;
            // The negative offset moves the frame up by 40dp converted to pixels, so the shift
            // scales with screen density.
            int offsetY = (int) (-40f * density);
            int leftOffset = (x - frameWidth) / 2;
            int topOffset = (y - frameHeight) / 2 + offsetY;
            frame.set(leftOffset, topOffset, leftOffset + frameWidth, topOffset + frameHeight);
            if (BarcodeConfig.isLog()) {
                Log.d("Viewfinder", "Calculated framing rect: " + frame);
            }
        } else {
            // Landscape sizes the height first and caps the width to it. Example at 1920x1080:
            // height 972, width 1728 becomes 972, and the frame is (474, 54, 1446, 1026), centred
            // with no shift.
            frameHeight = (int) (y * 0.9f);
            if (frameHeight < 175) {
                frameHeight = 175;
            } else if (frameHeight > MAX_FRAME_HEIGHT) {
                frameHeight = MAX_FRAME_HEIGHT;
            }
            frameWidth = (int) (x * 0.9f);
            if (frameWidth > frameHeight) {
                frameWidth = frameHeight;
            }
            if (frameWidth < 175) {
                frameWidth = 175;
            } else if (frameWidth > MAX_FRAME_WIDTH) {
                frameWidth = MAX_FRAME_WIDTH;
            }
            int leftOffset = (x - frameWidth) / 2;
            int topOffset = (y - frameHeight) / 2;
            frame.set(leftOffset, topOffset, leftOffset + frameWidth,
                    topOffset + frameHeight);
            if (BarcodeConfig.isLog()) {
                Log.d("Viewfinder", "Calculated framing rect: " + frame);
            }
        }
    }


    @Override
    protected void onDrawFinder(Canvas canvas) {
    }

    @Override
    protected void onDrawScannerLine(Canvas canvas) {
    }

    @Override
    protected void onDrawTips(Canvas canvas) {

    }

}
