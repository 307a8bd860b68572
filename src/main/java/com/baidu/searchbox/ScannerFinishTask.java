/*
 * Runnable that finishes the activity held by the given QRCodeLoadCallback, then calls
 * BaseActivity.finish with the CodeScannerActivity class name.
 */
package com.baidu.searchbox;

class ScannerFinishTask implements Runnable {
    final QRCodeLoadCallback scannerHolder;

    ScannerFinishTask(QRCodeLoadCallback scannerHolder) {
        this.scannerHolder = scannerHolder;
    }

    @Override
    public void run() {
        this.scannerHolder.activity.finish();
        BaseActivity.finish("com.baidu.searchbox.CodeScannerActivity");
    }
}
