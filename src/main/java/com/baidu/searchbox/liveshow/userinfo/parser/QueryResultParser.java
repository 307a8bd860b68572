/*
 * Parses the room status response. From an envelope with error code 0 and non-null data, it reads
 * the nested object under key "150" and copies its error_code string into a QueryResult. Every
 * other outcome returns null.
 */
package com.baidu.searchbox.liveshow.userinfo.parser;

import com.baidu.searchbox.common.util.StreamUtils;
import com.baidu.searchbox.liveshow.userinfo.model.QueryResult;
import com.baidu.searchbox.net.ResponseEnvelope;
import com.baidu.searchbox.net.request.StreamParser;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryResultParser implements StreamParser {
    @Override // com.baidu.searchbox.net.request.StreamParser
    public Object parse2(Object obj) {
        // The argument must be an InputStream, or the cast throws ClassCastException.
        return parseQueryResult((InputStream) obj);
    }

    public QueryResult parseQueryResult(InputStream inputStream) {
        JSONObject data;
        if (inputStream != null) {
            ResponseEnvelope response = ResponseEnvelope.fromJson(StreamUtils.streamToString(inputStream));
            if (response != null && response.getErrorCode() == 0 && (data = response.getData()) != null) {
                try {
                    // getJSONObject throws JSONException when "150" is missing or is not an
                    // object, and getString throws when error_code is missing. The catch only
                    // prints the trace, and control then falls through to the null return below.
                    JSONObject jSONObject2 = data.getJSONObject("150");
                    QueryResult queryResult = new QueryResult();
                    queryResult.errorCode = jSONObject2.getString("error_code");
                    return queryResult;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
        return null;
    }
}
