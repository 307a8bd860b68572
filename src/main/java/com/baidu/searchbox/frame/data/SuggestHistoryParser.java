/*
 * Turns a JSON response stream into a RecommendList. It reads the stream to a string, unwraps the
 * response envelope, and takes the "suggest"/"history" sub-response. From each object's
 * "recommend" array it collects up to two trimmed, non-empty strings. It returns null when the
 * envelope is absent or carries a nonzero error code, when the sub-response is absent, or when it
 * holds no objects.
 */
package com.baidu.searchbox.frame.data;

import android.text.TextUtils;

import com.baidu.searchbox.frame.proto.NeighborProto.RecommendList;
import com.baidu.searchbox.frame.proto.NeighborProto.RecommendList.RecommendListBuilder;
import com.baidu.searchbox.net.ResponseEnvelope;
import com.baidu.searchbox.net.SubResponse;
import com.baidu.searchbox.net.request.StreamParser;
import com.baidu.searchbox.util.Utility;

import java.io.InputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SuggestHistoryParser implements StreamParser {
    @Override
    public Object parse2(Object data) {
        return parseHistory((InputStream) data);
    }

    public RecommendList parseHistory(InputStream is) {
        String json;
        if (is != null) {
            json = Utility.streamToString(is);
        } else {
            json = null;
        }
        ResponseEnvelope response = ResponseEnvelope.parse(json);
        if (response == null || response.getErrorCode() != 0) {
            return null;
        }
        SubResponse suggestResponse = response.getSubResponse("suggest", "history");
        if (suggestResponse == null) {
            return null;
        }
        List<JSONObject> list = suggestResponse.getJsonObjects();
        if (list == null || list.size() == 0) {
            return null;
        }
        RecommendListBuilder builder = RecommendList.newBuilder();
        int size = list.size();
        // Example: a "recommend" array of ["  a ", "", "b", "c"] adds "a" and "b". The empty
        // string is skipped without counting, and "c" is never reached because count has hit two.
        for (int i = 0; i < size; i++) {
            JSONArray recommendStrArr = list.get(i).optJSONArray("recommend");
            // Objects without a "recommend" array contribute nothing but do not stop the loop.
            if (recommendStrArr != null) {
                int count = 0;
                int j = 0;
                // At most two recommendations are taken from each entry
                while (j < recommendStrArr.length() && count < 2) {
                    String recommend = recommendStrArr.optString(j);
                    if (recommend != null) {
                        recommend = recommend.trim();
                    }
                    if (!TextUtils.isEmpty(recommend)) {
                        builder.addItem(recommend);
                        count++;
                    }
                    j++;
                }
            }
        }
        // Cannot throw here, because a freshly built RecommendList reports itself initialized. If
        // no strings were collected, the result is a non-null, empty message.
        return builder.buildChecked();
    }
}
