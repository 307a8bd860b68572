/*
 * Lists barcode symbologies, each tied to an integer code, and maps either an integer code or an
 * exact constant name back to a constant.
 */
package com.google.zxing.searchbox;

public enum BarcodeFormat {
    UNKNOW(0),
    AZTEC(0),
    CODABAR(0),
    CODE_39(8),
    CODE_93(0),
    CODE_128(9),
    DATA_MATRIX(0),
    EAN_8(1),
    EAN_13(5),
    ITF(7),
    MAXICODE(0),
    PDF_417(0),
    QR_CODE(10),
    RSS_14(0),
    RSS_EXPANDED(0),
    UPC_A(4),
    UPC_E(2),
    UPC_EAN_EXTENSION(0);
    
    private int value;

    public int getValue() {
        return this.value;
    }

    private BarcodeFormat(int value) {
        this.value = value;
    }

    /**
     * Returns the first constant in declaration order with a matching value. Many constants share
     * 0, so convert(0) yields UNKNOW, as does any code that matches nothing.
     */
    public static BarcodeFormat convert(int codeType) {
        BarcodeFormat codeFormat = UNKNOW;
        for (BarcodeFormat c : values()) {
            if (c.getValue() == codeType) {
                return c;
            }
        }
        return codeFormat;
    }

    /**
     * The name match is case-sensitive; null or unknown names give UNKNOW.
     */
    public static BarcodeFormat convert(String barcodeFormat) {
        BarcodeFormat codeFormat = UNKNOW;
        for (BarcodeFormat c : values()) {
            if (c.name().equals(barcodeFormat)) {
                return c;
            }
        }
        return codeFormat;
    }
}
