/*
 * Reads a whole input stream into a string and turns it into a ResponseEnvelope. parse2 is the
 * StreamParser entry point; it casts its argument to InputStream, so any other type throws
 * ClassCastException.
 */
package com.baidu.searchbox.sociality.data;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.net.ResponseEnvelope;
import com.baidu.searchbox.net.request.StreamParser;
import com.baidu.searchbox.util.Utility;

import java.io.InputStream;

public class BaseResponseParser implements StreamParser {
    private static final boolean DEBUG;

    @Override
    public Object parse2(Object chain) {
        return parseResponse((InputStream) chain);
    }

    static {
        DEBUG = SearchBoxApp.DEBUG;
    }

    public ResponseEnvelope parseResponse(InputStream inputStream) {
        String response = "";
        try {
            response = Utility.getStringFromInput(inputStream);
        } catch (Exception exception) {
            if (DEBUG) {
                exception.printStackTrace();
            }
        }
        if (DEBUG) {
            Log.d("BaseDataResponseParser", "response: " + response);
        }
        return ResponseEnvelope.parse(response);
    }
}
