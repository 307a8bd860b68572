/*
 * Exposes QRCodeScannerActivity's behavior unchanged under a separate final activity class.
 */
package com.baidu.searchbox;

public final class BarcodeScanner extends QRCodeScannerActivity {
}
