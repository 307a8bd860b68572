/*
 * Viewfinder for question mode. Instead of the background image it draws a 3x3 grid of dim white
 * lines over the whole view, with no scan line and no animation, and draws the tip rotated beside
 * an edge. onRotationChanged stores the angle, re-measures and lays out the tip view, then
 * invalidates so onDrawTips redraws it; while the angle is 0 the tip is not drawn. calculate still
 * sizes a centered frame nearly as large as the view, clamped between 175 and 600 pixels.
 */
package com.baidu.searchbox.qrcode.ui.preview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import com.baidu.searchbox.qrcode.config.BarcodeConfig;
import com.baidu.searchbox.qrcode.config.ScanLineType;
import com.baidu.searchbox.qrcode.ui.widget.RotateObserver;
import com.baidu.searchbox.qrcode.utils.DensityUtils;
import com.baidu.searchbox.qrcode.utils.PortraitUtils;
import com.baidu.searchbox.qrcode.utils.ResUtils;

/**
 * 绘制九宫格线、提示语随旋转角度显示的取景框
 *
 */
public class QuestionFinderView extends ViewfinderView implements RotateObserver {
    /**
     * Distance in pixels from the view edge to the rotated tip: a dimension resource when the
     * display height exceeds 320, otherwise 5.
     */
    private final int tipMargin;

    private int strokeWidth = 2;
    private final int ALPHA_FULL = 255;
    /**
     * 0.75 times 255, truncated to 191, which makes the grid lines translucent white.
     */
    private final int ALPHA_DIM = (int) (0.75 * ALPHA_FULL);

    private Paint linePaint;

    private int lineColor = Color.argb(ALPHA_DIM, 255, 255, 255);
    private final int GRID_DIVISION = 3;
    /**
     * Dividing each direction into 3 parts needs 2 lines, which onDrawFinder draws explicitly.
     */
    private final int GRID_LINE_COUNT = GRID_DIVISION - 1;

    // Rotation
    private final int ROTATION = 90;
    // 提示语的旋转角度，为0时不绘制提示语
    private int rotation;

    {
        // The instance initializer runs before the constructor body, so the paint exists before
        // any drawing happens.
        if (linePaint == null) {
            linePaint = new Paint();
            linePaint.setColor(lineColor);
            linePaint.setAntiAlias(true);
        }

    }

    public QuestionFinderView(Context context) {
        super(context);
        Resources resources = context.getResources();
        int decorTopPadding = DensityUtils.getDisplayHeight(context);

        if (decorTopPadding > 320) {
            tipMargin = resources.getDimensionPixelSize(ResUtils
                    .getDimenResId(context,
                            "barcode_scanner_center_text_bottom_margin"));
        } else {
            tipMargin = 5;
        }
    }

    @Override
    protected void calculate(int left, int top, int right, int bottom,
            Rect framingRect) {
        int x = right - left;
        int y = bottom - top;
        if (BarcodeConfig.isLog()) {
            Log.d(TAG, "calculate(left=" + left + ", top=" + top
                    + ", right=" + right + ", bottom="
                    + bottom + ", x=" + x + ", y=" + y + ")");
        }

        if (PortraitUtils.supportCameraPortrait()) {
            // Portrait: the frame takes the full view width, clamped to 175-600, and the smaller
            // of that value and the view height as its height, clamped the same way. For example,
            // 1080x1920 gives 600x600 at left 240, top 660.
            int fixWidth = x;
            if(fixWidth < MIN_FRAME_WIDTH){
                fixWidth = MIN_FRAME_WIDTH;
            }
            else if (fixWidth > MAX_FRAME_WIDTH) {
                fixWidth = MAX_FRAME_WIDTH;
            }
            int maxEdge = Math.min(fixWidth,y);
            int previewHeight = maxEdge;
            
            if(previewHeight < MIN_FRAME_HEIGHT){
                previewHeight = MIN_FRAME_HEIGHT;
            }
            else if (previewHeight > MAX_FRAME_HEIGHT) {
                previewHeight = MAX_FRAME_HEIGHT;
             }

            int padding = (int) (getResources().getDisplayMetrics().density * 0);
            int leftOffset = (x - fixWidth) / 2;
            int topOffset = (y - previewHeight) / 2 + padding;
            framingRect.set(leftOffset, topOffset, leftOffset + fixWidth, topOffset + previewHeight);
            if (BarcodeConfig.isLog()) {
                Log.d(TAG, "Calculated framing rect: " + framingRect);
            }
        } else {
            // Landscape mirrors the portrait case, with the height as the primary side.
            int fixHeight = y;
            if(fixHeight < MIN_FRAME_WIDTH){
                fixHeight = MIN_FRAME_WIDTH;
            }
            else if (fixHeight > MAX_FRAME_WIDTH) {
                fixHeight = MAX_FRAME_WIDTH;
            }
            int maxEdge = Math.min(x,fixHeight);
            int previewWidth = maxEdge;
            
            if(previewWidth < MIN_FRAME_HEIGHT){
                previewWidth = MIN_FRAME_HEIGHT;
            }
            else if (previewWidth > MAX_FRAME_HEIGHT) {
                previewWidth = MAX_FRAME_HEIGHT;
             }

            int leftOffset = (x - previewWidth) / 2;
            int topOffset = (y - fixHeight) / 2;
            framingRect.set(leftOffset, topOffset, leftOffset + previewWidth, topOffset + fixHeight);
            if (BarcodeConfig.isLog()) {
                Log.d(TAG, "Calculated framing rect: " + framingRect);
            }
        }
    }

    /**
     * Left empty, so this view never creates a scan line.
     */
    @Override
    protected void createScanLineIfNeed(ScanLineType defaultType) {
        // 不使用扫描线
    }

    @Override
    public boolean needAnimation() {
        return false;
    }

    @Override
    protected void onDrawFinder(Canvas canvas) {
        // The grid spans the whole measured view, not mPreviewRect; a width of 1080, for example,
        // puts the vertical lines at 360 and 720.
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // Line
        int firstHERLineX = width / GRID_DIVISION;
        int HERStep = width / GRID_DIVISION;
        int firstHERlineSpace = firstHERLineX;
        canvas.drawLine(firstHERlineSpace, 0, firstHERlineSpace, height,
                linePaint);
        int secondHERlineSpace = firstHERlineSpace + HERStep;
        canvas.drawLine(secondHERlineSpace, 0, secondHERlineSpace, height,
                linePaint);

        // Line
        int firstVERLineY = height / GRID_DIVISION;
        int VERStep = height / GRID_DIVISION;
        int firstVERlineSpace = firstVERLineY;
        canvas.drawLine(0, firstVERlineSpace, width, firstVERlineSpace,
                linePaint);
        int secondVERlineSpace = firstVERlineSpace + VERStep;
        canvas.drawLine(0, secondVERlineSpace, width, secondVERlineSpace,
                linePaint);
    }

    @Override
    protected void onDrawScannerLine(Canvas canvas) {
        createScanLineIfNeed(ScanLineType.CROSS);
        if (mScanLine != null) {
            mScanLine.draw(canvas);
            postInvalidateDelayed(ANIMATION_DELAY);
        }
    }

    @Override
    protected void onDrawTips(Canvas canvas) {
        if (mScanTipView != null && rotation != 0) {
            canvas.save();
            int left = 0, top = 0;

            // A positive angle rotates the tip clockwise about its origin, so its height extends
            // left from the origin and its width runs downward. Placing the origin at tip height
            // plus margin from the left edge, and at (height - tipWidth)/2 from the top, centers
            // it: with height 1920 and tip width 400, top is 760.
            if (rotation > 0) {
                int tipHeight = mScanTipView.getMeasuredHeight();
                left = tipHeight + tipMargin;

                int tipWidth = mScanTipView.getMeasuredWidth();
                int selfHeight = getMeasuredHeight();
                top = (selfHeight - tipWidth) / 2;
            } else {
                // A negative angle makes the tip run upward with its height extending right. The
                // origin therefore sits tipMargin + tipHeight in from the right edge, at the lower
                // end of the centered span.
                int tipHeight = mScanTipView.getMeasuredHeight();
                int selfWidth = getMeasuredWidth();
                left = selfWidth - tipMargin - tipHeight;

                int tipWidth = mScanTipView.getMeasuredWidth();
                int selfHeight = getMeasuredHeight();
                top = (selfHeight + tipWidth) / 2;
            }

            // Translating before rotating makes the rotation pivot on the tip's own origin rather
            // than the view's.
            canvas.translate(left, top);

            // 按旋转角度旋转提示语
            canvas.rotate(rotation);

            mScanTipView.draw(canvas);

            canvas.restore();
        }
    }

    @Override
    public void onRotationChanged(int degree) {
        rotation = degree;
        // UNSPECIFIED specs let the tip take its natural size; laying it out at 0,0 then fixes the
        // measured width and height that onDrawTips reads.
        mScanTipView.measure(MeasureSpec.makeMeasureSpec(0,
                MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0,
                MeasureSpec.UNSPECIFIED));
        mScanTipView.layout(0, 0, mScanTipView.getMeasuredWidth(),
                mScanTipView.getMeasuredHeight());
        // Invalidating triggers onDraw, which redraws the tip at the new angle.
        invalidate();
    }
}
