/*
 * A Runnable that, when run, applies the layout params stored in a CategoryQRCodeFinderView to its
 * qrLayout, reading both fields at run time.
 */
package com.baidu.searchbox.qrcode.ui.preview;

/**
 * 将布局参数应用到二维码布局
 */
class LayoutParamsApplier implements Runnable {
    final CategoryQRCodeFinderView finderView;
    
    LayoutParamsApplier(CategoryQRCodeFinderView finderView){
        this.finderView = finderView;
    }

    @Override
    public void run() {
        finderView.qrLayout.setLayoutParams(finderView.qrLayoutParams);
    }
}
