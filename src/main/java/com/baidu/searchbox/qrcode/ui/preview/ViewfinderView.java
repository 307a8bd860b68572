/*
 * Base overlay drawn above the camera preview. On each layout change, onLayout has the subclass's
 * calculate fill mPreviewRect, the frame rectangle that is handed to the scan line and returned by
 * getPreviewRect. onDraw then runs onDrawFinder, onDrawScannerLine and onDrawTips in that order,
 * so the tip is drawn last, on top. The config and tip view arrive through setters and may still
 * be null when drawing starts.
 */
package com.baidu.searchbox.qrcode.ui.preview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.baidu.searchbox.qrcode.config.BarcodeConfig;
import com.baidu.searchbox.qrcode.config.ScanLineType;
import com.baidu.searchbox.qrcode.ui.scanline.ScanLine;
import com.baidu.searchbox.qrcode.ui.scanline.ScanLineFactory;
import com.baidu.searchbox.qrcode.utils.ResUtils;

/**
 * This view is overlaid on top of the camera preview. It draws the viewfinder
 * rectangle, the scan line and the tips.
 *
 */
public abstract class ViewfinderView extends View implements IViewfinderView {

    /**
     * Frame size limits in pixels; subclasses clamp their computed frames to these.
     */
    protected static final int MIN_FRAME_WIDTH = 175;
    protected static final int MIN_FRAME_HEIGHT = 175;
    protected static final int MAX_FRAME_WIDTH = 600;
    protected static final int MAX_FRAME_HEIGHT = 600;

    // 扫描线重绘间隔
    protected static final long ANIMATION_DELAY = 200L;

    protected static final String TAG = "Viewfinder";

    /**
     * <pre>
     * [0x00, 0x14, 0x28, 0x3C, 0x50, 0x64, 
     * 0x78, 0x8C, 0xA0, 0xB4, 
     * 0xC8, 0xB4, 0xA0, 0x8C, 
     * 0x78, 0x64, 0x50, 0x3C, 0x28, 0x14]
     * </pre>
     */
    protected static final int[] SCANNER_ALPHA = { 0, 20, 40, 60, 80, 100, 120,
            140, 160, 180, 200, 180, 160, 140, 120, 100, 80, 60, 40, 20 };

    // 扫描框
    protected Rect mPreviewRect = new Rect();

    protected Drawable mBkDrawable;

    protected ScanLine mScanLine;
    private ScanLineType scanLineType = ScanLineType.UNKNOWN;

    protected BarcodeConfig mBarcodeConfig;

    protected View mScanTipView;

    public ViewfinderView(Context context) {
        super(context);
        int bgImgId = ResUtils.getDrawableResId(context,
                "barcode_scanner_center_image");
        // Loads the background image once from the drawable named barcode_scanner_center_image;
        // onDrawFinder stretches it to the frame.
        mBkDrawable = context.getResources().getDrawable(bgImgId);
    }

    protected abstract void calculate(int left, int top, int right, int bottom,
            Rect framingRect);

    protected void createScanLineIfNeed(ScanLineType defaultType) {
        // scanLineType is assigned only below, so it becomes NONE only when the config or the
        // caller's default asks for it; after that, no line is ever created.
        if (scanLineType == ScanLineType.NONE) {
            // 扫描线已关闭
            return;
        }
        if (mScanLine == null) {
            // The config's type wins unless it is UNKNOWN, in which case the caller's default is
            // used; for example, a default of CROSS with config UNKNOWN yields CROSS.
            ScanLineType configType = defaultType;
            if (mBarcodeConfig != null) {
                configType = mBarcodeConfig.getScanLineType();
            }

            // 配置未指定类型时使用默认类型
            if (configType != ScanLineType.UNKNOWN) {
                defaultType = configType;
            }
            scanLineType = defaultType;

            // If the factory returns null, the type is still stored and creation is retried on
            // later draws, unless that type was NONE.
            mScanLine = ScanLineFactory.newScanLine(getContext(), defaultType);
            if (mScanLine != null) {
                mScanLine.setHostView(this);
                mScanLine.setBound(mPreviewRect);
            }
        }
    }

    @Override
    public Rect getPreviewRect() {
        return mPreviewRect;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        onDrawFinder(canvas);
        onDrawScannerLine(canvas);
        onDrawTips(canvas);
    }

    protected void onDrawFinder(Canvas canvas) {
        Rect frame = mPreviewRect;
        if (mBkDrawable != null) {
            mBkDrawable.setBounds(frame);
            mBkDrawable.draw(canvas);
        }
    }

    protected abstract void onDrawScannerLine(Canvas canvas);

    /**
     * 画提示语
     *
     * @param canvas
     */
    protected abstract void onDrawTips(Canvas canvas);

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The frame is recomputed only when the bounds changed, so a plain re-layout keeps the
        // existing rectangle.
        if (changed) {
            calculate(left, top, right, bottom, mPreviewRect);
        }
    }

    @Override
    public void setBarcodeConfig(BarcodeConfig barcodeConfig) {
        mBarcodeConfig = barcodeConfig;
    }

    @Override
    public void setScanTipView(View scanTipView) {
        mScanTipView = scanTipView;
    }

}
