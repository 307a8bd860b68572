/*
 * Click listener that asks the scanner view to set up its QingPai torch, using the context
 * captured at construction rather than the clicked view's context.
 */
package com.baidu.searchbox.qrcode.ui;

import android.content.Context;
import android.view.View;

class QingPaiTorchClickListener implements View.OnClickListener {
    final ScannerView scannerView;
    final Context context;

    QingPaiTorchClickListener(ScannerView scannerView, Context context) {
        this.scannerView = scannerView;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        this.scannerView.initQingPaiTorch(this.context);
    }
}
