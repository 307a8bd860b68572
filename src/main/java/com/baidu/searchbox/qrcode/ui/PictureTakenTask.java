/*
 * UI-thread runnable for captured picture bytes. It dispatches them and reports a take-picture
 * tool click to the client, unless take-picture mode saves them and finishes.
 */
package com.baidu.searchbox.qrcode.ui;

import android.util.Log;

import com.baidu.searchbox.qrcode.config.ToolType;
import com.baidu.searchbox.qrcode.config.UIType;

class PictureTakenTask implements Runnable {
    final PictureTakenCallback parentCallback;
    final byte[] data;

    PictureTakenTask(PictureTakenCallback parentCallback, byte[] data) {
        this.parentCallback = parentCallback;
        this.data = data;
    }

    @Override
    public void run() {
        if (ScannerView.DEBUG) {
            Log.d("ScannerView", "onPictureTaken");
        }

        // Saving is tried only in take-picture mode because && short-circuits, and a false return
        // from saveAndFinish falls through to dispatch.
        if (!(parentCallback.scannerView.uiType == UIType.UI_TAKE_PICTURE && parentCallback.scannerView.saveAndFinish(this.data))) {
            parentCallback.scannerView.dispatchData(this.data);
            if (parentCallback.scannerView.mCallbackClient != null) {
                parentCallback.scannerView.mCallbackClient.onToolsClick(parentCallback.scannerView.clickedToolView, ToolType.TAKE_PICTURE);
            }
        }

    }
}
