/*
 * Turns a response stream into a RecommendGroupData. The stream is read to a string, wrapped in a
 * ResponseEnvelope, and the "publicsrv"/"seenhance" service response is looked up. Only the first
 * item of its data list is used. Each top-level key of that item is handed to the JsonParser
 * registered for it, and every non-null result is added as a child. Unknown keys are ignored, and
 * a value that fails to parse drops just that child.
 */
package com.baidu.searchbox.search.enhancement.a;

import com.baidu.searchbox.net.NetData.NetResponse;
import com.baidu.searchbox.net.ResponseEnvelope;
import com.baidu.searchbox.net.request.StreamParser;
import com.baidu.searchbox.search.enhancement.data.IEnhancementData;
import com.baidu.searchbox.search.enhancement.data.RecommendGroupData;
import com.baidu.searchbox.util.Utility;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchEnhancementParser implements StreamParser {
    /**
     * Maps a top-level item key to the parser for its value; filled once by the constructor and
     * only read afterwards.
     */
    private HashMap<String, JsonParser<? extends IEnhancementData>> parsers =
            new HashMap<String, JsonParser<? extends IEnhancementData>>();
    
    public SearchEnhancementParser() {
        initParsers();
    }

    private void initParsers() {
        parsers.put("subscribe", new SubscribeParser());
        parsers.put("guide_recommend", new GuideRecommendParser());
        parsers.put("resource_recognition", new ResourceRecognitionParser());
    }

    public RecommendGroupData parseEnhancementData(InputStream input) {
        String jsonData = null;
        if (input != null) {
            jsonData = Utility.streamToString(input);
        }

        ResponseEnvelope response = ResponseEnvelope.fromJson(jsonData);
        // A non-zero error code, a null envelope, or a missing service response or data list all
        // end in null.
        if (response != null && response.getErrorCode() == 0) {
            NetResponse enhancement = response.getServiceResponse("publicsrv", "seenhance");
            if (enhancement != null && enhancement.getDataList() != null) {
                List<JSONObject> itemList = enhancement.getDataList();
                JSONObject item = null;
                if (itemList != null && itemList.size() > 0) {
                    item = itemList.get(0);
                }

                RecommendGroupData data = null;
                // An empty data list leaves item null, so null is returned instead of an empty
                // group.
                if (item != null) {
                    data = new RecommendGroupData();
                    parseItems(data, item);
                }
                return data;
            }
        }
        return null;
    }
    
    private void parseItems(RecommendGroupData data, JSONObject source) {
        Iterator<String> keys = source.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            JsonParser<? extends IEnhancementData> parser = parsers.get(key);
            if (parser != null) {
                try {
                    // getJSONObject throws when the key's value is not an object; the catch skips
                    // that key and the loop goes on with the rest.
                    IEnhancementData childData = parser.parse(source.getJSONObject(key));
                    if (childData != null) {
                        data.addChild(childData);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public Object parse2(Object responseRawData) {
        return parseEnhancementData((InputStream) responseRawData);
    }
}
