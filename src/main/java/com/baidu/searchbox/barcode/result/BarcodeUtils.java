/*
 * Reports barcode scan statistics, and separately turns URL-encoded Base64 text back into a
 * string. reportScanStatistics sends one record pairing a format code with the decode source's
 * value. When the scanned text is non-empty, it sends a second record pairing the same code with
 * up to 500 characters of that text. Both records go through the caller's ResultActions;
 * decodeUrlBase64 stands apart and keeps no state.
 */
package com.baidu.searchbox.barcode.result;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.barcode.entry.ResultActions;
import com.baidu.searchbox.qrcode.decode.DecodeSource;
import com.baidu.util.Base64Encoder;
import com.google.zxing.searchbox.BarcodeFormat;
import com.google.zxing.searchbox.Result;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public final class BarcodeUtils {
    private static final boolean DEBUG = SearchBoxApp.DEBUG & true;

    public static void reportScanStatistics(Context mContext, ResultActions scanner,
                                            DecodeSource source, Result result) {
        // One list is reused for both records; it is cleared before the second so that record
        // holds exactly the code and the text.
        List<String> content = new ArrayList<String>();
        content.add(String.valueOf(BarcodeUtils.getBarcodeTypeCode(result)));

        content.add(String.valueOf(source.getValue()));
        scanner.addStatistic(mContext, 12, content);

        String text = result.getText();
        if (!TextUtils.isEmpty(text)) {
            // Caps the reported text, e.g. a 1200-character scan sends only its first 500
            // characters.
            if (text.length() > 500) {
                text = text.substring(0, 500);
            }
            content.clear();
            content.add(String.valueOf(getBarcodeTypeCode(result)));
            content.add(text);
            scanner.addStatistic(mContext, 13, content);
        }
    }

    /**
     * Yields 1 for QR_CODE and 0 for any other format, so every one-dimensional format shares code
     * 0.
     */
    static int getBarcodeTypeCode(Result result) {
        int resultType = 0;
        BarcodeFormat format = result.getBarcodeFormat();
        switch (format) {
            case QR_CODE:
                resultType = 1;
                break;
            default:
                break;
        }
        return resultType;
    }

    /**
     * Returns null for null or empty input, when URL decoding throws, or when Base64 decoding
     * returns null; otherwise it returns the decoded bytes as a string in the platform default
     * charset.
     */
    public static String decodeUrlBase64(String url) {
        String decodeString = null;
        if (!TextUtils.isEmpty(url)) {
            String result = null;
            try {
                // Percent escapes become characters again, e.g. %2B becomes '+' and %3D becomes
                // '=', before Base64 decoding.
                result = URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (DEBUG)
                Log.d("Utility", "URLDecoded content: " + result);
            if (!TextUtils.isEmpty(result)) {
                byte[] strd = Base64Encoder.B64Decode(result
                        .trim().getBytes());
                if (strd != null)
                    decodeString = new String(strd);
                if (DEBUG)
                    Log.d("Utility", "B64Decoded content: " + decodeString);
            }
        }
        return decodeString;
    }
}
