package com.baidu.idl.barcode;

/**
 * Stand-in for the native barcode SDK's result: the code's bytes, their character set, the kind of
 * code (the scanner's BarcodeFormat values: 1 EAN-8, 2 UPC-E, 4 UPC-A, 5 EAN-13, 7 ITF, 8 Code 39,
 * 9 Code 128, 10 QR code) and where it lay in the picture (left, top, right, bottom).
 */
public class BarcodeResult {
    public byte[] code;
    public String encoding;
    public int codeType;
    public int[] rect;
}
