/*
 * Decodes a grey luminance buffer with zxing's MultiFormatReader, using TRY_HARDER and only the
 * formats that conf selects. It turns a hit into a BarcodeResult holding the text as UTF-8 bytes,
 * a type number from a fixed format table (0 for any other format) and the bounding box of zxing's
 * result points.
 */
package com.baidu.idl.barcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the native barcode SDK (a device library that cannot be had here): decodes a
 * grey picture with zxing core's MultiFormatReader. conf picks the kinds of code: 2 QR codes only,
 * 221 product and other one-dimensional barcodes, anything else all of them.
 */
public final class Barcode {

    private Barcode() {
    }

    /** The code found in the width x height grey bytes; null when there is none. */
    public static BarcodeResult decodeByte(byte[] grey, int width, int height, int conf) {
        if (grey == null || width <= 0 || height <= 0 || grey.length < width * height) {
            return null;
        }
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats(conf));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(grey, width, height, 0, 0, width, height, false);
        Result found;
        try {
            found = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return null;
        } finally {
            reader.reset();
        }
        BarcodeResult result = new BarcodeResult();
        result.code = found.getText().getBytes(Charset.forName("UTF-8"));
        result.encoding = "UTF-8";
        result.codeType = codeType(found.getBarcodeFormat());
        result.rect = bounds(found.getResultPoints());
        return result;
    }

    private static List<BarcodeFormat> formats(int conf) {
        List<BarcodeFormat> formats = new ArrayList<BarcodeFormat>();
        if (conf != 221) {
            formats.add(BarcodeFormat.QR_CODE);
        }
        if (conf != 2) {
            formats.add(BarcodeFormat.EAN_13);
            formats.add(BarcodeFormat.EAN_8);
            formats.add(BarcodeFormat.UPC_A);
            formats.add(BarcodeFormat.UPC_E);
            formats.add(BarcodeFormat.CODE_39);
            formats.add(BarcodeFormat.CODE_128);
            formats.add(BarcodeFormat.ITF);
        }
        return formats;
    }

    private static int codeType(BarcodeFormat format) {
        switch (format) {
            case EAN_8:
                return 1;
            case UPC_E:
                return 2;
            case UPC_A:
                return 4;
            case EAN_13:
                return 5;
            case ITF:
                return 7;
            case CODE_39:
                return 8;
            case CODE_128:
                return 9;
            case QR_CODE:
                return 10;
            default:
                return 0;
        }
    }

    private static int[] bounds(ResultPoint[] points) {
        if (points == null || points.length == 0) {
            return null;
        }
        float left = Float.MAX_VALUE;
        float top = Float.MAX_VALUE;
        float right = -Float.MAX_VALUE;
        float bottom = -Float.MAX_VALUE;
        for (ResultPoint point : points) {
            if (point == null) {
                continue;
            }
            left = Math.min(left, point.getX());
            top = Math.min(top, point.getY());
            right = Math.max(right, point.getX());
            bottom = Math.max(bottom, point.getY());
        }
        if (left > right) {
            return null;
        }
        return new int[] {(int) left, (int) top, (int) right, (int) bottom};
    }
}
