/*
 * Reuses QRCodeScannerActivity as is, under a second activity class name.
 */
package com.baidu.searchbox;

public class BarcodeScannerActivity extends QRCodeScannerActivity {
}
