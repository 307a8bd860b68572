/*
 * Viewfinder overlay for taking pictures that draws nothing. The base onDraw still calls every
 * hook, but each one is empty, and because calculate leaves mPreviewRect untouched, the preview
 * rectangle stays as initialized.
 */
package com.baidu.searchbox.qrcode.ui.preview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * 什么也不做的扫描框
 *
 */
public class TakePictureFindView extends ViewfinderView {

    public TakePictureFindView(Context context) {
        super(context);
    }

    @Override
    protected void calculate(int left, int top, int right, int bottom,
            Rect framingRect) {
        // do nothing

    }

    @Override
    protected void onDrawFinder(Canvas canvas) {
        // do nothing
    }

    @Override
    protected void onDrawScannerLine(Canvas canvas) {
        // do nothing
    }

    @Override
    protected void onDrawTips(Canvas canvas) {
        // do nothing
    }

}
