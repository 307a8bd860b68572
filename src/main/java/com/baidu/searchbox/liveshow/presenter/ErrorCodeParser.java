/*
 * Reads a JSON response body from a stream and pulls out its errorCode field as a string, through
 * the request layer's StreamParser hook.
 */
package com.baidu.searchbox.liveshow.presenter;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.net.request.StreamParser;
import com.baidu.searchbox.util.Utility;

import java.io.InputStream;

import org.json.JSONObject;

final class ErrorCodeParser implements StreamParser {
    ErrorCodeParser() {
    }

    /**
     * The cast means any argument that is not an InputStream throws ClassCastException before
     * parsing starts.
     */
    public Object parse2(Object object) {
        InputStream inputStream = (InputStream) object;
        return parseErrorCode(inputStream);
    }

    /**
     * There are three outcomes: the field's text, an empty string when the key is absent
     * (optString's default), or null when reading or parsing throws. Stack traces print only in
     * debug builds.
     */
    public String parseErrorCode(InputStream in) {
        String errorCode = null;

        try {
            String json = Utility.getStringFromInput(in);
            JSONObject object = new JSONObject(json);
            errorCode = object.optString("errorCode");
        } catch (Exception ex) {
            if(SearchBoxApp.DEBUG) {
                ex.printStackTrace();
            }
        }

        return errorCode;
    }
}
