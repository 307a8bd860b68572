/*
 * Reads a whole response stream into a String with Utility.streamToString, returning null when the
 * stream is null.
 */
package com.baidu.searchbox.net.parser;

import com.baidu.searchbox.net.request.StreamParser;
import com.baidu.searchbox.util.Utility;

import java.io.InputStream;

public class StringResponseParser implements StreamParser {
    @Override
    public Object parse2(Object o) {
        // The input must be an InputStream, or the cast fails.
        return readString((InputStream) o);
    }

    public String readString(InputStream is) {
        if (is != null) {
            return Utility.streamToString(is);
        }
        return null;
    }
}
