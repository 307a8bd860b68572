/*
 * Finishes the scanner activity when the button it is attached to is clicked; it serves as the
 * cancel choice of the camera-permission dialog.
 */
package com.baidu.searchbox.barcode.entry;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

    final QRCodeScannerActivity activity;

    CancelClickListener(QRCodeScannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
