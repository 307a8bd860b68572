package com.baidu.searchbox.plugins;

import android.content.Intent;
import android.os.Bundle;

import com.baidu.searchbox.CodeScannerActivity;
import com.baidu.searchbox.plugin.api.BarcodePluginManager;

public class PluginBarcodeActivity extends CodeScannerActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only the barcode and QR types open the scanner. Any other value, including a missing
        // extra, reports failure with an empty result and finishes, opening no scanner.
        String type = getIntent().getStringExtra("qr_type");
        if ("lightapp.device.QR_TYPE.BARCODE".equals(type) || "lightapp.device.QR_TYPE.QRCODE".equals(type)) {
            super.onCreate(savedInstanceState);
        } else {
            finish();
            super.onCreate(savedInstanceState);
            BarcodePluginManager.getInstance().notifyResult(false, "");
        }
    }

    @Override
    protected void handleIntent(Intent intent) {
        // A screen finished for an unknown scan type hands nothing on to the scanner.
        if (!isFinishing()) {
            super.handleIntent(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The scanner hands back the scanned text; leaving it without one is a failed scan.
        String text = resultCode == RESULT_OK && data != null ? data.getStringExtra("result") : null;
        BarcodePluginManager.getInstance().notifyResult(text != null, text != null ? text : "");
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Leaving with back counts as a failed scan, reported before the screen closes.
        BarcodePluginManager.getInstance().notifyResult(false, "");
        super.onBackPressed();
    }
}
