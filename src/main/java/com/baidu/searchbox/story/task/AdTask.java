/*
 * Fetches an ad record for the novel reader. The task sends the caller's data string as the only
 * "data" parameter of an "ad" request and acts as its own parser. It turns the first item of the
 * response data list into a NovelAdInfo, or returns null when there is no item.
 */
package com.baidu.searchbox.story.task;

import com.baidu.searchbox.net.NetData.NetResponse;
import com.baidu.searchbox.net.ResponseEnvelope;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.story.data.NovelAdInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AdTask extends BaseTask<NovelAdInfo> implements ResponseParser {

    /**
     * Sent as is as the "data" parameter; the constructor replaces a null argument, so this field
     * is never null.
     */
    private String mData;

    public AdTask(String data) {
        super("ad");
        mData = data == null ? "" : data;
    }

    /**
     * Returns null unless both responses are present and the data list has at least one item;
     * items after the first are ignored.
     */
    public NovelAdInfo parseAd(ResponseEnvelope response2, NetResponse response) {
        NovelAdInfo result = null;
        if (response2 != null && response != null) {
            List<JSONObject> extraResults = response.getDataList();
            if (extraResults != null && extraResults.size() > 0)
                result = NovelAdInfo.parse(extraResults.get(0));
        }
        return result;
    }

    @Override
    protected List<RequestParam<?>> buildParams() {
        List<RequestParam<?>> params = new ArrayList<RequestParam<?>>(1);
        params.add(new RequestParam<String>("data", mData));
        return params;
    }

    @Override
    protected ResponseParser<NovelAdInfo> getParser() {
        return this;
    }

    @Override
    public Object parse(ResponseEnvelope responseV2, NetResponse response) {
        return parseAd(responseV2, response);
    }
}
