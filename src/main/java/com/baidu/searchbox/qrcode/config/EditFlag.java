/*
 * Three edit modes held by BarcodeConfig and its builder; unset means null.
 */
package com.baidu.searchbox.qrcode.config;

public enum EditFlag {
    EDIT, EDIT_QUESTION, EDIT_OCR
}
