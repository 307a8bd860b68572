/*
 * Parses a string of the form data:<mime>;base64,<payload> into a MIME type and decoded bytes.
 * parseDataUri returns null for empty input, a missing prefix, no comma, an unsupported header or
 * a payload that fails to decode, logging the reason only in debug builds.
 */
package com.baidu.searchbox.util;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.common.runtime.AppContextHolder;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class DataUri {
    private static final boolean DEBUG = AppContextHolder.GLOBAL_DEBUG;
    private final byte[] mData;
    private final String mimeType;

    public DataUri(String mime, byte[] data) {
        this.mimeType = mime;
        this.mData = data;
    }

    public String getMimeType() {
        return this.mimeType;
    }

    public byte[] getData() {
        return this.mData;
    }

    public static DataUri parseDataUri(String str) {
        DataUri dataUri = null;
        if (TextUtils.isEmpty(str)) {
            if (DEBUG) {
                Log.e("DataUri", "Data URI content is empty!");
            }
        } else if (str.toLowerCase().startsWith("data:")) {
            // Splits at the first comma (44), so any later commas stay in the payload.
            int commaIndex = str.indexOf(44);
            if (commaIndex == -1) {
                if (DEBUG) {
                    Log.e("DataUri", "Data URI content should contain a ','!");
                }
            } else {
                String typeSection = str.substring("data:".length(), commaIndex);
                String dataSection = str.substring(commaIndex + 1);
                byte[] data = null;
                String[] infos = typeSection.split(";");
                // Exactly one parameter is required, and it must be base64 in any case:
                // "image/png;base64" passes, "text/plain;charset=utf-8;base64" has three parts and
                // fails, and ";base64" passes with an empty MIME type.
                if (infos.length != 2 || !"base64".equalsIgnoreCase(infos[1])) {
                    if (DEBUG) {
                        Log.w("DataUri", "Only base64 type is supported in this version.");
                    }
                } else {
                    String mime = null;
                    try {
                        // Percent-escapes in the MIME type are decoded, and the raw text is kept
                        // as a fallback.
                        mime = URLDecoder.decode(infos[0], "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    if (mime == null) {
                        mime = infos[0];
                    }
                    try {
                        // A bad payload leaves data null, so null is returned.
                        data = ByteCodec.decode(dataSection, 0);
                    } catch (IllegalArgumentException e2) {
                        e2.printStackTrace();
                        if (DEBUG) {
                            Log.e("DataUri", "Cannot decode data due to bad base64 content.");
                        }
                    }
                    if (data != null) {
                        dataUri = new DataUri(mime, data);
                    }
                }
            }
        } else if (DEBUG) {
            Log.e("DataUri", "Data URI content should start with \"data:\"!");
        }
        return dataUri;
    }
}
