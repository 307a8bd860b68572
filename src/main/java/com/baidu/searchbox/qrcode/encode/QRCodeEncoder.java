/*
 * Renders text as a square QR code Bitmap with ZXing's QRCodeWriter. Each public encode overload
 * guesses a character set from the data and passes it to generateBitmap, with a margin of 4 unless
 * one is given. In crop mode the encoded matrix is cut to the bounds of its set modules plus a
 * chosen margin, then scaled back to the requested size.
 */
package com.baidu.searchbox.qrcode.encode;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.baidu.searchbox.qrcode.utils.CharacterUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

public final class QRCodeEncoder {

    private QRCodeEncoder() {
    }

    /**
     * Copies the bounding box of set bits into a new matrix with margin blank modules on every
     * side; e.g. an enclosing rectangle {10, 10, 100, 100} with margin 2 gives a 104x104 matrix
     * whose columns 2..101 come from source columns 10..109.
     */
    private static BitMatrix cropMatrix(BitMatrix matrix, int margin) {
        /* !!!!!!ATTENTION!!!!!!! Assumes paddings of margin for all around; */
        int pad = 2 * margin;
        int[] rec = matrix.getEnclosingRectangle();
        int cropwidth = rec[2] + pad;
        int cropheight = rec[3] + pad;
        BitMatrix cropedMatrix = new BitMatrix(cropwidth, cropheight);
        cropedMatrix.clear();
        for (int x = margin; x < cropwidth - margin; x++) {
            for (int y = margin; y < cropheight - margin; y++) {
                if (matrix.get(x - margin + rec[0], y - margin + rec[1])) {
                    cropedMatrix.set(x, y);
                }
            }
        }
        return cropedMatrix;
    }

    private static Bitmap generateBitmap(String content, int width, String characterSet,
            int margin, boolean cropMarginMode, int cropMargin) {
        Bitmap bitmap = null;
        if (content != null) {
            // Hints, including the margin, are passed only when a character set was guessed; with
            // null hints QRCodeWriter applies its own default quiet zone.
            Map<EncodeHintType, Object> hints = null;
            if (!TextUtils.isEmpty(characterSet)) {
                hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
                hints.put(EncodeHintType.CHARACTER_SET, characterSet);
                hints.put(EncodeHintType.MARGIN, margin);
            }

            // Encoding errors and OutOfMemoryError are caught and printed, so callers get null
            // instead of an exception; null content also yields null.
            try {
                QRCodeWriter writer = new QRCodeWriter();
                BitMatrix result = writer.encode(content, BarcodeFormat.QR_CODE, width, width,
                        hints);
                if (cropMarginMode) {
                    // Negative crop margins are clamped to zero.
                    if (cropMargin < 0)
                        cropMargin = 0;
                    result = cropMatrix(result, cropMargin);
                }
                if (result != null) {
                    int w = result.getWidth();
                    int h = result.getHeight();
                    int[] pixels = new int[w * h];
                    for (int y = 0; y < h; y++) {
                        int offset = y * w;
                        for (int x = 0; x < w; x++) {
                            // Each module becomes one pixel, black if set and white otherwise, in
                            // row-major order.
                            pixels[offset + x] = result.get(x, y) ? Color.BLACK : Color.WHITE;
                        }
                    }

                    bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                    bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
                    if (cropMarginMode) {
                        // due to the crop happen, the width and height are already fixed,
                        // so we need rescale the matrix for the full view;
                        bitmap = Bitmap.createScaledBitmap(bitmap, width, width, true);
                    }
                }
            } catch (WriterException e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    public static Bitmap encode(String data, int size) {
        return encode(data, size, false, 0);
    }

    public static Bitmap encode(String data, int size, boolean cropMarginMode) {
        return encode(data, size, cropMarginMode, 0);
    }

    public static Bitmap encode(String data, int size, boolean cropMarginMode, int cropMargin) {
        String characterSet = CharacterUtils.guessCharacterSet(data);
        // The margin of 4 reaches the writer only when a character set was guessed, as
        // generateBitmap adds hints only then.
        return generateBitmap(data, size, characterSet, 4, cropMarginMode, cropMargin);
    }

    public static Bitmap encode(String data, int size, int margin) {
        String characterSet = CharacterUtils.guessCharacterSet(data);
        return generateBitmap(data, size, characterSet, margin, false, 0);
    }
}
