/*
 * Holds one decoded barcode: its text, format, type, parsed form, bounding rect and source. The
 * BarcodeResult constructor decodes the raw bytes to text, maps the numeric code type to a
 * BarcodeFormat and that to a BarcodeType, then hands this object to ResultParser once text,
 * format and type are set. getEncodedString uses the declared encoding when it is given and
 * supported, and otherwise picks between GBK and UTF-8 by scoring each reading.
 */
package com.google.zxing.searchbox;

import android.text.TextUtils;

import com.baidu.idl.barcode.BarcodeResult;
import com.baidu.searchbox.qrcode.BarcodeType;
import com.baidu.searchbox.qrcode.decode.DecodeSource;
import com.baidu.searchbox.qrcode.history.BarcodeInfo;
import com.google.zxing.searchbox.client.result.ParsedResult;
import com.google.zxing.searchbox.client.result.ResultParser;

import java.io.UnsupportedEncodingException;

public class Result {
    private DecodeSource decodeSource;
    private BarcodeInfo barcodeInfo;
    private String text;
    private BarcodeFormat barcodeFormat;
    private BarcodeType barcodeType;
    private ParsedResult parsedResult;
    private int[] rect;

    public Result(BarcodeResult result) {
        this.text = getEncodedString(result.code, result.encoding);
        this.barcodeFormat = BarcodeFormat.convert(result.codeType);
        this.barcodeType = BarcodeType.convert(this.barcodeFormat);
        this.parsedResult = ResultParser.parseResult(this);
        // The rect array is kept as given, not copied.
        this.rect = result.rect;
    }

    /**
     * For text that is already decoded; rect, decodeSource and barcodeInfo stay null.
     */
    public Result(String text, BarcodeType barcodeType, BarcodeFormat barcodeFormat) {
        this.text = text;
        this.barcodeFormat = barcodeFormat;
        this.barcodeType = barcodeType;
        this.parsedResult = ResultParser.parseResult(this);
    }

    /**
     * Decodes the bytes both as GBK and as UTF-8, re-encodes each reading to GBK and counts bytes
     * that suggest a bad decode. Null input returns null, and if an exception occurs the bytes are
     * decoded with the platform default charset instead.
     */
    public static String getEncodedString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        String text;
        try {
            String gbkText = new String(bytes, "GBK");
            text = new String(bytes, "UTF-8");
            // count suspicious characters for each decoding and keep the one with fewer
            int gbkWrong = 0;
            byte[] reencodedGbk = gbkText.getBytes("GBK");
            // A byte of 160 or less is one character and counts as wrong when it is a control byte
            // below 32 or 63, which is '?'. A higher byte starts a two-byte character whose second
            // byte is skipped, and it counts as wrong above 215. For example, 0x3F 0xD8 0xA1
            // scores 2.
            for (int i = 0; i < reencodedGbk.length; i++) {
                int alph = reencodedGbk[i] & 255;
                if (alph <= 160) {
                    if (alph < 32 || alph == 63) {
                        gbkWrong++;
                    }
                } else if (alph > 215) {
                    gbkWrong++;
                    i++;
                } else {
                    i++;
                }
            }
            int utf8Wrong = 0;
            // The UTF-8 reading is also re-encoded as GBK, so both candidates are scored on the
            // same byte scale.
            byte[] reencodedUtf8 = text.getBytes("GBK");
            for (int i = 0; i < reencodedUtf8.length; i++) {
                int alph = reencodedUtf8[i] & 255;
                if (alph <= 160) {
                    if (alph < 32 || alph == 63) {
                        utf8Wrong++;
                    }
                } else if (alph > 215) {
                    utf8Wrong++;
                    i++;
                } else {
                    i++;
                }
            }
            // Strict less-than, so equal scores keep the UTF-8 reading.
            if (gbkWrong < utf8Wrong) {
                text = gbkText;
            }
            // After trimming and removing carriage returns, only \n line breaks remain.
            text = text.trim();
            text = text.replace("\r", "");
        } catch (UnsupportedEncodingException e) {
            text = null;
            e.printStackTrace();
        } catch (Exception e) {
            text = null;
            e.printStackTrace();
        }
        // Text is null here only when one of the catches above ran.
        if (text == null) {
            return new String(bytes);
        }
        return text;
    }

    /**
     * An empty or null encoding, or one the platform does not support, falls back to the guessing
     * overload. Otherwise the result is trimmed and stripped of \r just like the fallback.
     */
    public static String getEncodedString(byte[] bytes, String encoding) {
        String decoded = null;
        if (TextUtils.isEmpty(encoding)) {
            decoded = null;
        } else {
            try {
                decoded = new String(bytes, encoding);
                if (decoded != null) {
                    decoded = decoded.trim();
                    decoded = decoded.replace("\r", "");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        if (decoded == null) {
            return getEncodedString(bytes);
        }
        return decoded;
    }

    public BarcodeFormat getBarcodeFormat() {
        return this.barcodeFormat;
    }

    public BarcodeInfo getBarcodeInfo() {
        return this.barcodeInfo;
    }

    public BarcodeType getBarcodeType() {
        return this.barcodeType;
    }

    public DecodeSource getDecodeSource() {
        return this.decodeSource;
    }

    public ParsedResult getParsedResult() {
        return this.parsedResult;
    }

    public int[] getRect() {
        return this.rect;
    }

    public String getText() {
        return this.text;
    }

    public void setBarcodeFormat(BarcodeFormat barcodeFormat) {
        this.barcodeFormat = barcodeFormat;
    }

    public void setBarcodeInfo(BarcodeInfo barcodeInfo) {
        this.barcodeInfo = barcodeInfo;
    }

    public void setBarcodeType(BarcodeType barcodeType) {
        this.barcodeType = barcodeType;
    }

    public void setDecodeSource(DecodeSource source) {
        this.decodeSource = source;
    }

    public void setParsedResult(ParsedResult parsedResult) {
        this.parsedResult = parsedResult;
    }

    public void setRect(int[] rect) {
        this.rect = rect;
    }

    public void setText(String text) {
        this.text = text;
    }
}
