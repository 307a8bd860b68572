/*
 * Deferred runnable that reopens the camera on the given holder, and skips the reopen if the
 * scanner view is no longer resumed when it runs.
 */
package com.baidu.searchbox.qrcode.ui;

import android.view.SurfaceHolder;

class ScannerRestartTask implements Runnable {
    final ScannerView scannerView;
    final SurfaceHolder holder;

    ScannerRestartTask(ScannerView scannerView, SurfaceHolder holder) {
        this.scannerView = scannerView;
        this.holder = holder;
    }

    @Override
    public void run() {
        if (this.scannerView.isResumed()) {
            this.scannerView.openCamera(this.holder);
        }
    }
}
