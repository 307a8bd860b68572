/*
 * Contract for rendering text as a BitMatrix of a given barcode format and size, optionally
 * steered by a hints map.
 */
package com.google.zxing.searchbox;

import com.google.zxing.common.BitMatrix;

import java.util.Map;

public interface Writer {
    BitMatrix encode(String contents, BarcodeFormat format, int width, int height) throws WriterException;

    BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map hints) throws WriterException;
}
