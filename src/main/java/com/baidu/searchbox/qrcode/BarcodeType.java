/*
 * Lists barcode categories with fixed integer codes and maps either an int code or a ZXing format
 * onto them.
 */
package com.baidu.searchbox.qrcode;

import com.google.zxing.searchbox.BarcodeFormat;

/**
 * 条码类型。
 */
public enum BarcodeType {
    /** 所有类型条码。 */
    ALL(0),
    /** 二维码。 */
    QR_CODE(1),
    /** 一维码。 */
    BAR_CODE(2),
    /** 图码。 */
    IMAGE_CODE(3);
    
    private int value;

    BarcodeType(int value) {
        this.value = value;
    }

    /**
     * Linear scan over values(). For example, convert(2) returns BAR_CODE, while convert(7)
     * matches nothing and falls back to ALL.
     */
    public static BarcodeType convert(int value) {
        for (BarcodeType item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        
        return BarcodeType.ALL;
    }
    
    public static BarcodeType convert(BarcodeFormat format) {
        // DATA_MATRIX, PDF_417, QR_CODE, MAXICODE, RSS_14 and RSS_EXPANDED map to QR_CODE; AZTEC
        // and the linear formats map to BAR_CODE, as does any other format. IMAGE_CODE and ALL are
        // never returned here, and a null format throws NullPointerException at the switch.
        switch (format) {
            case DATA_MATRIX:
            case PDF_417:
            case QR_CODE:
            case MAXICODE:
            case RSS_14:
            case RSS_EXPANDED:
                return BarcodeType.QR_CODE;
            case AZTEC:
            case CODABAR:
            case CODE_39:
            case CODE_93:
            case CODE_128:
            case EAN_8:
            case EAN_13:
            case ITF:
            case UPC_A:
            case UPC_E:
            case UPC_EAN_EXTENSION:
                return BarcodeType.BAR_CODE;
            default:
                return BarcodeType.BAR_CODE;
        }
    }

    /**
     * 实例的Enum值。
     */
    public int getValue() {
        return value;
    }
}
