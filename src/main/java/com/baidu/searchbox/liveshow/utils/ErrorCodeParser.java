/*
 * Turns the response body of the room-location request into an error code string: it reads the
 * stream as text, parses it as JSON and takes "error_code" from data."118" when errno is "0".
 */
package com.baidu.searchbox.liveshow.utils;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.net.request.StreamParser;
import com.baidu.searchbox.util.Utility;

import java.io.InputStream;

import org.json.JSONObject;

final class ErrorCodeParser implements StreamParser<InputStream, String> {

    @Override
    public String parse2(InputStream inputStream) {
        // CHECKSTYLE:OFF
        String errorCode = null;
        // CHECKSTYLE:ON
        try {
            String data = Utility.getStringFromInput(inputStream);
            JSONObject json = new JSONObject(data);
            JSONObject resultJson = null;
            if ("0".equals(json.optString("errno"))) {

                JSONObject dataJson = json.optJSONObject("data");
                if (dataJson != null) {
                    resultJson = dataJson.optJSONObject("118");
                }
            }
            // resultJson is set only when the response carries the "118" result, otherwise "-1"
            errorCode = resultJson != null ? resultJson.optString("error_code") : "-1";
        } catch (Exception e) {
            if (AppRuntime.DEBUG) {
                e.printStackTrace();
            }
        }
        // The result is null when reading or JSON parsing throws, "-1" when errno is not "0" or
        // data."118" is absent, and otherwise the server's error_code (empty if that key is
        // missing).
        return errorCode;
    }

}
