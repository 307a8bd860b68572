package com.baidu.searchbox.qrcode.ui;

import android.view.View;

import com.baidu.searchbox.qrcode.config.ToolType;

class PickToolClickListener implements View.OnClickListener {
    final ScannerView scannerView;

    PickToolClickListener(ScannerView scannerView) {
        this.scannerView = scannerView;
    }

    @Override
    public void onClick(View view) {
        // Fall back to the built-in gallery unless the client handles the pick tool itself
        if (this.scannerView.mCallbackClient == null || !this.scannerView.mCallbackClient.onToolsClick(view, ToolType.PICK)) {
            // Reached both when no callback client is set and when its onToolsClick returns false
            // for ToolType.PICK.
            this.scannerView.openGallery();
        }
    }
}
