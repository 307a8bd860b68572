/*
 * Parses the report response. With error code 0 and non-null data, it reads the object under key
 * "119" and copies its error_code and request_id strings into a ReportResult. Anything else yields
 * null, including a null stream.
 */
package com.baidu.searchbox.liveshow.userinfo.parser;

import com.baidu.searchbox.liveshow.userinfo.model.ReportResult;
import com.baidu.searchbox.net.ResponseEnvelope;
import com.baidu.searchbox.net.request.StreamParser;
import com.baidu.searchbox.util.Utility;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportResultParser implements StreamParser {
    @Override // com.baidu.searchbox.net.request.StreamParser
    public Object parse2(Object obj) {
        // Any non-InputStream argument makes this cast throw ClassCastException.
        return parseReportResult((InputStream) obj);
    }

    public ReportResult parseReportResult(InputStream inputStream) {
        JSONObject data;
        if (inputStream != null) {
            ResponseEnvelope response = ResponseEnvelope.fromJson(Utility.streamToString(inputStream));
            if (response != null && response.getErrorCode() == 0 && (data = response.getData()) != null) {
                try {
                    // Both strings are required. If either key, or the object under "119", is
                    // missing, the JSONException is printed and null is returned, so a partly
                    // filled ReportResult never reaches ReportResponseHandler.
                    JSONObject jSONObject2 = data.getJSONObject("119");
                    ReportResult reportResult = new ReportResult();
                    reportResult.errorCode = jSONObject2.getString("error_code");
                    reportResult.requestId = jSONObject2.getString("request_id");
                    return reportResult;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
        return null;
    }
}
