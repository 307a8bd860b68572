/*
 * Opens the code scanner only when the intent's "qr_type" asks for a barcode or QR code; any other
 * or missing type reports result 6 with an empty string to the web-app container and finishes.
 */
package com.baidu.browser.lightapp;

import android.os.Bundle;

import com.baidu.browser.lightapp.open.WebappContainerManager;
import com.baidu.searchbox.barcode.entry.CodeScannerActivity;

public class LightAppBarcodeActivity extends CodeScannerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        String qrType = getIntent().getStringExtra("qr_type");

        if ("lightapp.device.QR_TYPE.BARCODE".equals(qrType) || "lightapp.device.QR_TYPE.QRCODE".equals(qrType)) {

            super.onCreate(savedInstanceState);

        } else {

            WebappContainerManager.getInstance().handleResult(6, "", false);

            finish();

            // Activity still requires super.onCreate even while finishing.
            super.onCreate(savedInstanceState);
        }
    }

}
