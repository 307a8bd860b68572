/*
 * Viewfinder for the barcode category: calculate centres a frame sized at 70% of the view, kept
 * near-square by capping the second side to the first, and onDraw dims everything outside that
 * frame. In portrait, the frame is raised by 40dp, and the layout found under
 * barcode_scanner_qr_layout gets a top margin 30dp below the frame, applied through a posted
 * LayoutParamsApplier. A CROSS scan line is redrawn every 200 ms for as long as it exists.
 */
package com.baidu.searchbox.qrcode.ui.preview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.searchbox.qrcode.config.BarcodeConfig;
import com.baidu.searchbox.qrcode.config.ScanLineType;
import com.baidu.searchbox.qrcode.utils.DensityUtils;
import com.baidu.searchbox.qrcode.utils.PortraitUtils;
import com.baidu.searchbox.qrcode.utils.ResUtils;

public class CategoryQRCodeFinderView extends ViewfinderView {

    protected static final int MAX_FRAME_WIDTH = 1000;
    protected static final int MAX_FRAME_HEIGHT = 1000;

    private Context context;
    RelativeLayout.LayoutParams qrLayoutParams;
    View qrLayout;

    public CategoryQRCodeFinderView(Context context) {
        super(context);
        this.context = context;
        // The background drawable is resolved by name at construction and stored in the inherited
        // mBkDrawable.
        int drawableResId = ResUtils.getDrawableResId(context, "barcode_scanner_center_image1");
        mBkDrawable = context.getResources().getDrawable(drawableResId);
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
            frameWidth = (int) (x * 0.7f);
            if (frameWidth < 175) {
                frameWidth = 175;
            } else if (frameWidth > MAX_FRAME_WIDTH) {
                frameWidth = MAX_FRAME_WIDTH;
            }
            // Height is capped to the width. Example at 1080x1920 and density 3: width 756, height
            // 1344 becomes 756, offsetY is -120, and the frame is (162, 462, 918, 1218).
            frameHeight = (int) (y * 0.7f);
            if (frameWidth < frameHeight) {
                frameHeight = frameWidth;
            }
            if (frameHeight < 175) {
                frameHeight = 175;
            } else if (frameHeight > MAX_FRAME_HEIGHT) {
                frameHeight = MAX_FRAME_HEIGHT;
            }
            float density = getResources().getDisplayMetrics().density;
            int offsetY = (int) (-40f * density);
            int leftOffset = (x - frameWidth) / 2;
            int topOffset = (y - frameHeight) / 2 + offsetY;
            frame.set(leftOffset, topOffset, leftOffset + frameWidth, topOffset + frameHeight);
            if (BarcodeConfig.isLog()){
                Log.d("Viewfinder", "Calculated framing rect: " + frame);
            }

            // Reaches the sibling layout through the root view, so calculate must run once this
            // view is attached to that hierarchy. The margin change is handed to a posted runnable
            // rather than applied here.
            int qrLayoutId = ResUtils.getIdResId(context, "barcode_scanner_qr_layout");
            qrLayout = getRootView().findViewById(qrLayoutId);
            qrLayoutParams = (RelativeLayout.LayoutParams) qrLayout.getLayoutParams();
            qrLayoutParams.topMargin = frame.bottom + DensityUtils.dip2px(context, 30f);
            qrLayout.post(new LayoutParamsApplier(this));
        } else {
            // Landscape sizes the height first and caps the width to it, with no vertical offset
            // and no layout update.
            frameHeight = (int) (y * 0.7f);
            if (frameHeight < 175) {
                frameHeight = 175;
            } else if (frameHeight > MAX_FRAME_HEIGHT) {
                frameHeight = MAX_FRAME_HEIGHT;
            }
            frameWidth = (int) (x * 0.7f);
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
            if (BarcodeConfig.isLog()){
                Log.d("Viewfinder", "Calculated framing rect: " + frame);
            }
        }
    }


    @Override
    protected void onDrawScannerLine(Canvas canvas) {
        createScanLineIfNeed(ScanLineType.CROSS);
        if (mScanLine != null) {
            mScanLine.draw(canvas);
            // Schedules another draw after 200 ms, so the cross keeps redrawing as long as this
            // view keeps drawing.
            postInvalidateDelayed(200);
        }
    }

    @Override
    protected void createScanLineIfNeed(ScanLineType type) {
        super.createScanLineIfNeed(type);
    }

    @Override
    protected void onDrawTips(Canvas canvas) {
        // not need!
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect frame = mPreviewRect;

        // Alpha 77 out of 255 gives roughly 30% black.
        Paint paint = new Paint();
        paint.setColor(Color.argb(77, 0, 0, 0));

        // The top and bottom bands span the full width, while the side strips cover only the
        // frame's rows, so the four rectangles never overlap.
        canvas.drawRect(new Rect(0, 0, getMeasuredWidth(), frame.top), paint);
        canvas.drawRect(new Rect(0, frame.bottom, getMeasuredWidth(), getMeasuredHeight()), paint);
        canvas.drawRect(new Rect(0, frame.top, frame.left, frame.bottom), paint);
        canvas.drawRect(new Rect(frame.right, frame.top, getMeasuredWidth(), frame.bottom), paint);

    }

}
